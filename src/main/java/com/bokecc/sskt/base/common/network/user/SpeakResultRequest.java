/*
 * Sends a speak result for a user's stream to the server and passes the raw response text to the
 * callback. The constructor gathers the room, user, stream and published values plus a millisecond
 * timestamp, picks the endpoint from type, and sends a GET with this object as its listener.
 * onParserBody turns the whole JSON body back into a string, and the success and failure methods
 * forward to the callback. Each overridden method first lets PatchProxy answer when it reports
 * support.
 */
package com.bokecc.sskt.base.common.network.user;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.NetConfig;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 请求结果
 */

public class SpeakResultRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public SpeakResultRequest(int type,String roomid, String liveid, String userId, String streamid, String approve, CCRequestCallback callback) {
        super(callback);
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("roomid", roomid);
        params.put("userid", userId);
        params.put("streamid", streamid);
        // liveid must not be null, since isEmpty is called on it; an empty string leaves the
        // liveid parameter out altogether.
        if (!liveid.isEmpty()) {
            params.put("liveid", liveid);
        }
        params.put("published", approve);
        // The timestamp is taken when the request is built and sent as a decimal string of
        // milliseconds.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        String url = NetConfig.BASE_URL + "/api/user/speak/result";
        // type 4 switches to the assist result endpoint; every other value keeps the speak result
        // endpoint.
        if(type == 4){
            url = NetConfig.BASE_URL + "/api/user/assist/result";
        }
        onGet(url, params, this);
    }

    @Override
    public String onParserBody(JSONObject jsonObject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 1091, new Class[]{JSONObject.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return jsonObject.toString();
    }


    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1092, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), errorMsg}, this, changeQuickRedirect, false, 1093, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(code,errorMsg);
    }

    @Override public boolean onHandleCode(int code, String errorMsg, Object result) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }
}

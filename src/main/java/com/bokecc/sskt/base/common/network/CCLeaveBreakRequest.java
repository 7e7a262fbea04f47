/*
 * Posts a stream-break request with the user id and room id to the atlas stream path when
 * constructed. onParserBody reduces the response to its JSON text. The success and failure
 * handlers forward to the callback unchanged, each first deferring to PatchProxy when it reports
 * the call supported.
 */
package com.bokecc.sskt.base.common.network;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCLeaveBreakRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CCLeaveBreakRequest(String userId, String roomId, CCRequestCallback<String> callback) {
        super(callback);
        Map<String, Object> params = new HashMap<>();
        params.put("userid", userId);
        params.put("roomid", roomId);
        onPost(NetConfig.BASE_URL + "/api/atlas/stream/break", params, this);

    }

    @Override
    public String onParserBody(JSONObject responseJson) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{responseJson}, this, changeQuickRedirect, false, 867,
                new Class[]{JSONObject.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The whole response object is serialized to text, for example {"result":"OK"} becomes
        // that same string, which matches the String-typed callback.
        return responseJson.toString();
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 868, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 869,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        callback.onFailure(code, msg);
    }

    @Override
    public boolean onHandleCode(int responseCode, String responseMessage, Object t) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }
}

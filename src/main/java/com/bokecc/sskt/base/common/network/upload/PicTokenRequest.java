/*
 * Fetches the signing data a chat image upload needs and passes it to the caller as a PicToken.
 * The constructor sends a GET to the oss token endpoint with the user, the room and a fixed type
 * of chatimg, using this object as its listener. onParserBody copies seven string fields from the
 * JSON body into a new PicToken, while onRequestSuccess and onRequestFailed forward to the
 * callback. Each overridden method first lets PatchProxy take the call when it reports support for
 * it.
 */
package com.bokecc.sskt.base.common.network.upload;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.PicToken;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.NetConfig;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 图片上传token
 */

public class PicTokenRequest extends CCBaseRequest implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public PicTokenRequest(String accountId, String roomId, CCRequestCallback<PicToken> callback) {
        super(callback);
        HashMap<String,Object> params = new HashMap<String,Object>();
        params.put("userid", accountId);
        params.put("roomid", roomId);
        // The type is fixed, so this request only ever asks for a token of the chatimg kind.
        params.put("type", "chatimg");
        String url = NetConfig.BASE_URL + "/api/oss/token";
        onGet(url, params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 1094, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        if(jsonObject != null){
            // optString returns an empty string for a missing key, so every setter below receives
            // a non-null value.
            String accessid = jsonObject.optString("accessid");
            // This local callback holds the JSON field and shadows the inherited callback field
            // until the end of this block.
            String callback = jsonObject.optString("callback");
            String dir = jsonObject.optString("dir");
            String expire = jsonObject.optString("expire");
            String host = jsonObject.optString("host");
            String policy = jsonObject.optString("policy");
            String signature = jsonObject.optString("signature");
            PicToken token = new PicToken();
            token.setAccessid(accessid);
            token.setCallback(callback);
            token.setDir(dir);
            token.setExpire(expire);
            token.setHost(host);
            token.setPolicy(policy);
            token.setSignature(signature);
            // The inherited responseCode is set to 0 only on this path; a null body leaves it
            // unchanged.
            responseCode = 0;
            return token;
        }
        return null;
    }


    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 1095, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(result);
    }

    @Override
    public void onRequestFailed(int code, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), errorMsg}, this, changeQuickRedirect, false, 1096, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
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

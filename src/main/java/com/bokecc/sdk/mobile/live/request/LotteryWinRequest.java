/*
 * Queries whether the current viewer won a given lottery by sending a GET with account, room and
 * lottery ids from the constructor, and turns the body into a LotteryWinInfo. The token is written
 * to the static field shared by LegacyApiRequest instances. onParserBody builds the result object,
 * onRequestSuccess casts it for the callback, and a failure is passed on at once with no retry.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.ApiPaths;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.LotteryWinInfo;

import java.util.HashMap;

import org.json.JSONObject;

public class LotteryWinRequest extends LegacyApiRequest<LotteryWinInfo> implements RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public LotteryWinRequest(String accountId, String roomId, String lotteryId, String token, RequestCallback<LotteryWinInfo> callback) {
        super(callback);
        // Static assignment: every LegacyApiRequest now sends this token, including requests made
        // earlier.
        LegacyApiRequest.token = token;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        params.put("lotteryId", lotteryId);

        // No getRequestHeaders override exists in this class, so the headers are whatever the base
        // class builds.
        onGet("https://view.streaming.example" + ApiPaths.LOTTERY_QUERY_OWN_PATH, params, this);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // A supported PatchProxy result is returned directly and no LotteryWinInfo is built.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false,296,new Class[]{JSONObject.class}, Object.class);
        if(result.isSupported){
            return result.result;
        }
        // Parsing is delegated entirely to the LotteryWinInfo constructor.
        return new LotteryWinInfo(jsonObject);
    }

    @Override
    public void onRequestSuccess(Object result) {
        if(PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,297,new Class[]{Object.class}, Void.TYPE).isSupported){
            return;
        }
        // The callback is dereferenced without a null check, and the cast expects the
        // LotteryWinInfo built by onParserBody.
        callback.onSuccess((LotteryWinInfo) result);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if(PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false,298,new Class[]{int.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        // Failures are forwarded once; there is no retry in this class.
        callback.onFailure(code, msg);
    }

    @Override
    public void onRequestCancel() {

    }
}

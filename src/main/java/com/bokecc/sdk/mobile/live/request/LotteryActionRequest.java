/*
 * Fetches the lottery status for one account and room from the view host with a GET sent from the
 * constructor, and turns the JSON body into a LotteryAction. The token goes into the static field
 * on LegacyApiRequest and is added to the headers as X-HD-Token. onParserBody builds the
 * LotteryAction, onRequestSuccess casts the result back to that type for the callback, and
 * failures go straight to the callback with no retry.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.ApiPaths;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LotteryActionRequest extends LegacyApiRequest<LotteryAction> implements RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public LotteryActionRequest(String accountId, String roomId, String token, RequestCallback<LotteryAction> callback) {
        super(callback);
        // The static token is shared by every LegacyApiRequest, so this overwrites the value other
        // instances send.
        LegacyApiRequest.token = token;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        // The GET starts as soon as the object exists; there is no separate start call.
        onGet("https://view.streaming.example" + ApiPaths.LOTTERY_STUDENT_STATUS_PATH, params, this);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // When PatchProxy reports the call as supported, its result is returned in place of the
        // whole method and no token is added.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,299,new Class[]{}, Map.class);
        if(result.isSupported){
            return (Map<String, String>) result.result;
        }
        Map<String, String> headers = super.getRequestHeaders();
        // The token is read when headers are built, so a later constructor's token can be the one
        // this request sends.
        headers.put("X-HD-Token", token);
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false,300,new Class[]{JSONObject.class}, Object.class);
        if(result.isSupported){
            return result.result;
        }
        // All field extraction happens inside the LotteryAction constructor; any exception it
        // throws leaves onParserBody through its throws clause.
        LotteryAction lotteryAction = new LotteryAction(jsonObject);
        return lotteryAction;
    }

    @Override
    public void onRequestSuccess(Object result) {
        if(PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,301,new Class[]{Object.class}, Void.TYPE).isSupported){
            return;
        }
        // The cast relies on the result being the LotteryAction built above; callback must be
        // non-null because it is used without a check.
        callback.onSuccess((LotteryAction) result);
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if(PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false,302,new Class[]{int.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        // A single failure is final; nothing here retries.
        callback.onFailure(code, msg);
    }

    @Override
    public void onRequestCancel() {

    }
}

/*
 * Requests multi-voice settings for a room from the interaction path on the view host with a GET
 * sent in the constructor, and returns them as a LiveDigestInfo.MultiplevoiceDTO. The token is
 * stored in the static base field and added as X-HD-Token when headers are built. onParserBody
 * wraps the JSON in the DTO, and onRequestSuccess casts it back for the callback. Success and
 * failure are each forwarded once, and both skip a null callback.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.ApiPaths;
import com.bokecc.sdk.mobile.live.api.base.BaseApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MultiVoiceInfoRequest extends BaseApiRequest<LiveDigestInfo.MultiplevoiceDTO> implements RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    public MultiVoiceInfoRequest(String token, String accountId, String roomId, String viewerId, RequestCallback<LiveDigestInfo.MultiplevoiceDTO> callback) {
        super(callback);
        // The token lives in a static field, so this value is shared with every other request of
        // the same base class.
        MultiVoiceInfoRequest.token = token;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accountId", accountId);
        params.put("roomId", roomId);
        params.put("deviceType", "android-sdk");
        // The value passed as viewerId is sent under the key viewMode.
        params.put("viewMode", viewerId);
        // deviceType and deviceVersion are fixed strings, the same pair the live-info requests
        // send.
        params.put("deviceVersion", "4.8.0");
        // The GET is sent during construction, so this object is already the listener when the
        // constructor returns.
        onGet("https://view.streaming.example" + ApiPaths.INTERACTION_MV_PATH, params, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // A supported PatchProxy result replaces the method, and the token header is skipped.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,306,new Class[]{}, Map.class);
        if(result.isSupported){
            return (Map<String, String>) result.result;
        }
        Map<String, String> headers = super.getRequestHeaders();
        // Reads the static token at the time headers are built.
        headers.put("X-HD-Token", token);
        return headers;
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false,303,new Class[]{JSONObject.class}, Object.class);
        if(result.isSupported){
            return result.result;
        }
        // All field reading happens in the DTO constructor; an exception there leaves through this
        // method's throws clause.
        return new LiveDigestInfo.MultiplevoiceDTO(jsonObject);
    }

    @Override
    public void onRequestSuccess(Object result) {
        if(PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,304,new Class[]{Object.class}, Void.TYPE).isSupported){
            return;
        }
        if(callback != null){
            // The cast assumes the result is the DTO built in onParserBody.
            callback.onSuccess((LiveDigestInfo.MultiplevoiceDTO)result);
        }
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if(PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false,305,new Class[]{int.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        if(callback != null){
            // Failures are forwarded once, with no retry.
            callback.onFailure(code, msg);
        }
    }

    @Override
    public void onRequestCancel() {

    }
}

/*
 * Asks the server for the live play status of one session and hands the parsed LivePlayStatusInfo
 * to the caller's callback. The constructor builds the query and starts the GET right away with
 * this object as the listener, so the parse and result methods below run when the response
 * arrives.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.api.base.ApiPaths;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.LivePlayStatusInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LivePlayStatusRequest extends LegacyApiRequest<LivePlayStatusInfo> implements RequestListener {

    public LivePlayStatusRequest(String userId, String roomId, String sessionId, RequestCallback<LivePlayStatusInfo> callback) {
        super(callback);

        Map<String, String> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("roomId", roomId);
        params.put("sessionId", sessionId);
        // The status endpoint is the fixed host followed by the shared record path constant from
        // ApiPaths.
        String url = "https://view.csslcloud.net" + ApiPaths.LIVE_RECORD_PATH;
        onGet(url, params, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return LivePlayStatusInfo.toLivePlayStatusInfo(jsonObject);
    }

    @Override
    public boolean onHandleCode(int code, String desc, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object body) {
        // The body arriving here is the object onParserBody returned, so this cast matches it.
        callback.onSuccess((LivePlayStatusInfo)body);
    }

    @Override
    public void onRequestFailed(int code, String desc) {
        callback.onFailure(code, desc);
    }

    @Override
    public void onRequestCancel() {

    }
}

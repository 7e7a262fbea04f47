/*
 * Requests the ranking for one practice and returns it as a PracticeRankInfo. Only non-empty
 * session and practice ids go into the query. The session id is also sent as a cookie, alongside
 * user-agent, accept and gzip headers. A body without a practice key parses to null, and that null
 * reaches the callback's onSuccess.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.util.HttpUtil;
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PracticeRankRequest extends LegacyApiRequest<PracticeRankInfo> implements RequestListener {

    private final String  sessionId;

    public PracticeRankRequest(String sessionId, String practiceId, RequestCallback<PracticeRankInfo> callback) {

        super(callback);
        // Assigned before onGet starts the request, so getRequestHeaders can build the cookie from
        // it.
        this.sessionId = sessionId;
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        if (!TextUtils.isEmpty(practiceId)) {
            params.put("practiceId", practiceId);
        }
        onGet("https://eva.csslcloud.net/api/practice/ranking", params, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "sessionId=" + sessionId);
        headers.put("user-agent", HttpUtil.getUserAgent());
        headers.put("accept", "*/*");
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // Only the presence of the key is checked, and getJSONObject throws if the value is not an
        // object, so that exception leaves onParserBody.
        if(jsonObject.has("practice")){
            JSONObject practice = jsonObject.getJSONObject("practice");
            return new PracticeRankInfo(practice);
        }
        return null;
    }

    @Override
    public boolean onHandleCode(int code, String desc, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object body) {
        callback.onSuccess((PracticeRankInfo)body);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String desc) {
        // Failures are forwarded unchanged, with no retry.
        callback.onFailure(code, desc);
    }
}

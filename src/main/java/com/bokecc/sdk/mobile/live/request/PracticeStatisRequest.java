/*
 * Requests the statistics for one practice and returns them as a PracticeStatisInfo. The
 * constructor builds the query and sends the GET at once. onParserBody reads the practice object,
 * and success or failure goes straight to the callback.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PracticeStatisRequest extends LegacyApiRequest<PracticeStatisInfo> implements RequestListener {

    private final String  sessionId;

    public PracticeStatisRequest(String sessionId, String practiceId, RequestCallback<PracticeStatisInfo> callback) {
        super(callback);

        HashMap<String, String> params = new HashMap<>();
        // Stored before onGet so the cookie header can carry the session id.
        this.sessionId = sessionId;
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        // practiceId is always sent, unlike sessionId, and a null or empty id becomes an empty
        // value.
        params.put("practiceId", TextUtils.isEmpty(practiceId)? "" : practiceId);
        onGet("https://eva.csslcloud.net/api/practice/statis", params, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // These headers hold the session cookie, accept and gzip, with no user-agent entry.
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "sessionId=" + sessionId);
        headers.put("accept", "*/*");
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // A body without a practice key gives null, which is passed on to onSuccess.
        if(jsonObject.has("practice")){
            JSONObject practice = jsonObject.getJSONObject("practice");
            return new PracticeStatisInfo(practice);
        }
        return null;
    }

    @Override
    public boolean onHandleCode(int code, String desc, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object body) {
        callback.onSuccess((PracticeStatisInfo)body);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String desc) {
        callback.onFailure(code, desc);
    }
}

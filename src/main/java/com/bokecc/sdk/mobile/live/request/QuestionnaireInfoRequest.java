/*
 * Loads a questionnaire for a session and wraps its JSON in a QuestionnaireInfo. The constructor
 * stores the session id, adds the non-empty questionnaire and session ids to the query and issues
 * a GET. getRequestHeaders sends the stored session id as a cookie. onParserBody builds the result
 * from the "questionnaire" object, and onRequestSuccess casts it for the callback.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.util.HttpUtil;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuestionnaireInfoRequest extends LegacyApiRequest<QuestionnaireInfo> implements RequestListener {
    // hot-fix patch dispatch
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Needed by getRequestHeaders after construction, when the constructor's arguments are no
     * longer reachable.
     */
    private final String sessionId;

    public QuestionnaireInfoRequest(String questionnaireId, String sessionId, RequestCallback<QuestionnaireInfo> callback) {
        super(callback);

        // Assigned before onGet so headers built while the request is sent can already see it.
        this.sessionId = sessionId;

        Map<String, String> params = new HashMap<>();
        // Null or empty ids are left out of the query rather than sent as empty values.
        if (!TextUtils.isEmpty(questionnaireId)) {
            params.put("questionnaireId", questionnaireId);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        onGet("https://eva.csslcloud.net/api/questionnaire/info", params, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 354, new Class[0],
                Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // A fresh map, not merged with the base class's headers. The cookie key here is written in
        // lower case as "sessionid", and a null sessionId produces "sessionid=null".
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "sessionid=" + sessionId);
        headers.put("user-agent", HttpUtil.getUserAgent());
        headers.put("accept", "*/*");
        headers.put("Accept-Encoding", "gzip");
        return headers;
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 355,
                new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Stays null when the reply has no "questionnaire" key, and the callback then receives
        // null.
        Object mQuestionnaireInfo = null;
        if (body.has("questionnaire")) {
            JSONObject questionnaire = body.getJSONObject("questionnaire");
            mQuestionnaireInfo = new QuestionnaireInfo(questionnaire);
        }

        return mQuestionnaireInfo;
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 356, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        // Casting null succeeds, so a reply without a questionnaire still reaches onSuccess.
        callback.onSuccess((QuestionnaireInfo) data);
    }

    @Override
    public void onRequestFailed(int code, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), desc}, this, changeQuickRedirect, false, 357,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        callback.onFailure(code, desc);
    }

    /**
     * Cancellation reaches neither onSuccess nor onFailure of the callback.
     */
    @Override
    public void onRequestCancel() {

    }
}

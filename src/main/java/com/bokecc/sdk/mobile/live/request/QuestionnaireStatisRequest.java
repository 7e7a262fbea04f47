/*
 * Fetches statistics for one questionnaire with a GET and delivers them as a
 * QuestionnaireStatisInfo. The session id goes both into the query and into a Cookie header, so it
 * is kept in a field for getRequestHeaders. onParserBody wraps the body in the info object, and
 * onRequestSuccess casts it back before passing it on. Failures are forwarded unchanged.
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
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class QuestionnaireStatisRequest extends LegacyApiRequest<QuestionnaireStatisInfo> implements RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Kept for the Cookie header built in getRequestHeaders.
     */
    private final String sessionId;

    public QuestionnaireStatisRequest(String questionnaireId, String sessionId, RequestCallback<QuestionnaireStatisInfo> callback) {
        super(callback);
        this.sessionId = sessionId;
        final String getUrl = "https://eva.livestream.example/api/questionnaire/statis/info";
        HashMap<String, String> params = new HashMap<String, String>();
        // Null or empty ids are left out of the query, though the cookie still carries the session
        // id.
        if (!TextUtils.isEmpty(sessionId)) params.put("sessionid", sessionId);
        if (!TextUtils.isEmpty(questionnaireId)) params.put("questionnaireid", questionnaireId);
        onGet(getUrl, params, this);
    }

    @Override
    public Object onParserBody(JSONObject result) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 359, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // This object is what onRequestSuccess later receives as data.
        return new QuestionnaireStatisInfo(result);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object result) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 360, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The cast relies on onParserBody having returned a QuestionnaireStatisInfo.
        callback.onSuccess((QuestionnaireStatisInfo) data);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 361, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(errorCode, errorMessage);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 358, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // A fresh map that does not start from the base class headers, so these four are the only
        // headers this method supplies.
        Map<String, String> params = new HashMap<>();
        // Always set, even for an empty or null sessionId; string concatenation turns null into
        // the text "null" here.
        params.put("Cookie", "sessionid=" + sessionId);
        params.put("user-agent", HttpUtil.getUserAgent());
        params.put("accept", "*/*");
        params.put("Accept-Encoding", "gzip");
        return params;
    }
}

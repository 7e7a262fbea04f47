/*
 * Submits a viewer's chosen options for a practice and parses the returned practice result. The
 * constructor keeps the session id, builds a query from the non-empty arguments and sends a GET.
 * getRequestHeaders later builds a cookie from that stored session id. onParserBody wraps the
 * "practice" object in a PracticeSubmitResultInfo, which onRequestSuccess passes to the callback.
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
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PracticeSubmitRequest extends LegacyApiRequest<PracticeSubmitResultInfo> implements RequestListener {
    // hot-fix patch dispatch
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept for the Cookie header, because getRequestHeaders runs outside the constructor and
     * cannot see its arguments.
     */
    private final String sessionId;

    public PracticeSubmitRequest(String sessionId, String practiceId, String options, RequestCallback<PracticeSubmitResultInfo> callback) {
        super(callback);

        // Assigned before onGet so the cookie is already available if headers are read while the
        // request is sent.
        this.sessionId = sessionId;

        // Each argument is left out when null or empty, so the query can end up with none of the
        // three keys.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(sessionId)) {
            params.put("sessionId", sessionId);
        }
        if (!TextUtils.isEmpty(practiceId)) {
            params.put("practiceId", practiceId);
        }
        if (!TextUtils.isEmpty(options)) {
            params.put("options", options);
        }
        onGet("https://eva.csslcloud.net/api/practice/submit", params, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 344, new Class[0],
                Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        // The map is built from scratch rather than taken from the base class, so only these four
        // headers come from this method. A null sessionId gives the cookie text "sessionId=null",
        // because string concatenation renders null that way.
        Map<String, String> headers = new HashMap<>();
        headers.put("Cookie", "sessionId=" + sessionId);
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
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 345,
                new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // Stays null when the reply has no "practice" key, and the callback then receives null.
        Object mPracticeSubmitResultInfo = null;
        if (body.has("practice")) {
            JSONObject practice = body.getJSONObject("practice");
            mPracticeSubmitResultInfo = new PracticeSubmitResultInfo(practice);
        }

        return mPracticeSubmitResultInfo;
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 346, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        // Casting null succeeds, so a reply without "practice" still reaches onSuccess.
        callback.onSuccess((PracticeSubmitResultInfo) data);
    }

    @Override
    public void onRequestFailed(int code, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), desc}, this, changeQuickRedirect, false, 347,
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

/*
 * Commits a viewer's check-in for a session and reports the reply's "isRepeat" flag. The
 * constructor sends punchId and sessionId as query parameters in a GET. onParserBody builds a
 * PunchCommitRespone only when the reply carries an "isRepeat" key. onRequestSuccess passes that
 * object, or null, to the callback.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.PunchCommitRespone;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 打卡类
 * Class PunchCommitRequest
 *
 */
public class PunchCommitRequest extends LegacyApiRequest implements RequestListener {
    // hot-fix patch dispatch
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The base type is used without a type argument, so the result handed to the callback is not
     * type-checked at compile time.
     */
    public PunchCommitRequest(String sessionId, String punchId, RequestCallback<PunchCommitRespone> callback) {
        super(callback);

        Map<String, String> params = new HashMap<>();
        params.put("punchId", punchId);
        params.put("sessionId", sessionId);
        onGet("https://view.csslcloud.net/servlet/punch/commit", params, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 348,
                new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        Object mPunchCommitRespone = null;
        // The presence of "isRepeat" alone marks success, and a reply without it yields null. For
        // {"isRepeat":true} the result has success true and repeat true. optBoolean gives false
        // when the value is neither a boolean nor the text "true".
        if (body != null && body.has("isRepeat")) {
            boolean isRepeat = body.optBoolean("isRepeat");
            PunchCommitRespone respone = new PunchCommitRespone();
            respone.setSuccess(true);
            respone.setRepeat(isRepeat);
            mPunchCommitRespone = respone;
        }

        return mPunchCommitRespone;
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 349, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        // data goes through unchecked; it is a PunchCommitRespone or null, as built by
        // onParserBody.
        callback.onSuccess(data);
    }

    @Override
    public void onRequestFailed(int code, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), desc}, this, changeQuickRedirect, false, 350,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // The failure code and description are forwarded as received.
        callback.onFailure(code, desc);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    /**
     * Cancellation reaches neither onSuccess nor onFailure of the callback.
     */
    @Override
    public void onRequestCancel() {

    }
}

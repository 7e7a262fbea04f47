/*
 * Asks the service to shorten originUrl with a GET to SHORT_URL_API, sent from the constructor
 * with originUrl as its only parameter. A String result goes straight to callback.onSuccess, and
 * anything else is handled as a failure with code -1. Failures are retried twice with the same
 * parameters before callback.onFailure receives the last code and message.
 */
package com.bokecc.invitationcard.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ShortLinkRequest extends InvitationCardBaseRequest<String> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Object> params;

    public ShortLinkRequest(String url, String originUrl, InteractRequestCallback<String> callback) {
        super(url, callback);
        this.params = new HashMap<String, Object>();
        // Kept in params so that every retry resends the same originUrl.
        this.params.put("originUrl", originUrl);
        this.onGet(ApiUrls.SHORT_URL_API, this.params, this);
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        return json;
    }

    @Override
    public void onRequestFailed(int code, String error) {
        if (PatchProxy.isSupport(new Object[]{code, error}, this, changeQuickRedirect, false, 10, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code, error}, this, changeQuickRedirect, false, 10, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        } else if (this.retryCount < 2) {
            // Counter 0 and 1 each lead to another GET; at 2 the counter is reset and the failure
            // is reported.
            ++this.retryCount;
            this.onGet(ApiUrls.SHORT_URL_API, this.params, this);
        } else {
            this.retryCount = 0;
            if (this.callback != null) {
                this.callback.onFailure(String.valueOf(code), error);
            }
        }

    }

    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 9, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 9, new Class[]{Object.class}, Void.TYPE);
        } else if (this.callback != null) {
            if (o instanceof String) {
                this.callback.onSuccess((String) o);
            } else {
                // A non-String result uses up a retry like a network error; if the last attempt
                // also ends here, the callback sees code -1 with an empty message.
                this.onRequestFailed(-1, "");
            }
        }

    }

    @Override
    public boolean onHandleCode(int code, String msg, Object o) {
        return false;
    }

    @Override
    public void onRequestCancel() {
    }
}

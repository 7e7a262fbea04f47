/*
 * Fetches the card configuration with a GET to CONFIG_API, sent from the constructor with no
 * parameters. Unlike the other requests, it extends InteractBaseRequest directly, and onParserBody
 * turns the JSON object into either a RequestError or an InvitationCardConfigBean.
 * onRequestSuccess passes only a config bean to the callback. Any other result goes into
 * onRequestFailed and so counts against the same two retries as a network failure.
 */
package com.bokecc.invitationcard.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.RequestError;
import com.bokecc.invitationcard.pojo.InvitationCardConfigBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ConfigRequest extends InteractBaseRequest<InvitationCardConfigBean> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Object> params;

    /**
     * The GET always targets CONFIG_API; url only reaches the base constructor.
     */
    public ConfigRequest(String url, InteractRequestCallback<InvitationCardConfigBean> callback) {
        super(url, callback);
        this.params = new HashMap<String, Object>();
        this.onGet(ApiUrls.CONFIG_API, this.params, this);
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        if (PatchProxy.isSupport(new Object[]{json}, this, changeQuickRedirect, false, 2, new Class[]{JSONObject.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{json}, this, changeQuickRedirect, false, 2, new Class[]{JSONObject.class}, Object.class);
        } else {
            // The presence of a code key decides the type: an object with code becomes a
            // RequestError, and any other object becomes the config bean.
            return json.has("code") ? new RequestError(json) : new InvitationCardConfigBean(json);
        }
    }

    @Override
    public void onRequestFailed(int code, String error) {
        if (PatchProxy.isSupport(new Object[]{code, error}, this, changeQuickRedirect, false, 4, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code, error}, this, changeQuickRedirect, false, 4, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        } else if (this.retryCount < 2) {
            ++this.retryCount;
            this.onGet(ApiUrls.CONFIG_API, this.params, this);
        } else {
            this.retryCount = 0;
            if (this.callback != null) {
                this.callback.onFailure(String.valueOf(code), error);
            }
        }

    }

    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 3, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 3, new Class[]{Object.class}, Void.TYPE);
        } else if (this.callback != null) {
            if (o instanceof InvitationCardConfigBean) {
                this.callback.onSuccess((InvitationCardConfigBean) o);
            } else {
                // An error body or any other non-bean result is treated as a failure with code -1,
                // which triggers a re-fetch while retries remain.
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

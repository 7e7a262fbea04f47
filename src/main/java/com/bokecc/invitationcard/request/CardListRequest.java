/*
 * Fetches the invitation-card list with a GET to CARD_LIST_API, sent from the constructor with an
 * empty parameter map. The response text is parsed as a JSON array, each element becomes an
 * InvitationCardDataBean, and the list goes to callback.onSuccess. Transport failures are retried
 * up to two times before callback.onFailure gets the last code and error.
 */
package com.bokecc.invitationcard.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.invitationcard.pojo.InvitationCardDataBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardListRequest extends InvitationCardBaseRequest<List<InvitationCardDataBean>> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Object> params;

    /**
     * The url argument only reaches the base constructor; the GET always targets CARD_LIST_API,
     * and creating the object is what sends it.
     */
    public CardListRequest(String url, InteractRequestCallback<List<InvitationCardDataBean>> callback) {
        super(url, callback);
        this.params = new HashMap<String, Object>();
        this.onGet(ApiUrls.CARD_LIST_API, this.params, this);
    }

    /**
     * Returns the JSON object unchanged; the list is built from the response text in
     * onRequestSuccess instead.
     */
    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        return json;
    }

    @Override
    public void onRequestFailed(int code, String error) {
        if (PatchProxy.isSupport(new Object[]{code, error}, this, changeQuickRedirect, false, 6, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code, error}, this, changeQuickRedirect, false, 6, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        } else if (this.retryCount < 2) {
            ++this.retryCount;
            this.onGet(ApiUrls.CARD_LIST_API, this.params, this);
        } else {
            // Reset before reporting, so a later failure on this object starts a fresh count of
            // two retries.
            this.retryCount = 0;
            if (this.callback != null) {
                this.callback.onFailure(String.valueOf(code), error);
            }
        }

    }

    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 5, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 5, new Class[]{Object.class}, Void.TYPE);
        } else if (this.callback != null && o instanceof String) {
            try {
                String body = (String) o;
                // A body that is not a JSON array throws JSONException here and ends in the
                // failure callback below.
                JSONArray json = new JSONArray(body);
                List<InvitationCardDataBean> list = new ArrayList<>();

                for (int i = 0; i < json.length(); ++i) {
                    JSONObject obj = (JSONObject) json.get(i);
                    list.add(new InvitationCardDataBean(obj));
                }

                if (this.callback != null) {
                    this.callback.onSuccess(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (this.callback != null) {
                    // Parse failures are reported with an empty code and message, unlike transport
                    // failures, which carry the HTTP-level code and error.
                    this.callback.onFailure("", "");
                }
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

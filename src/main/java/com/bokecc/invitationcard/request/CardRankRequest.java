/*
 * Fetches the invitation ranking with a GET to RANK_API, sent from the constructor with no
 * parameters. The response text is read as a JSON array, each element becomes an
 * InvitationCardRankBean, and the list goes to callback.onSuccess. A transport failure is retried
 * twice with the same parameters; the third failure reaches callback.onFailure with its code and
 * error.
 */
package com.bokecc.invitationcard.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.invitationcard.pojo.InvitationCardRankBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardRankRequest extends InvitationCardBaseRequest<List<InvitationCardRankBean>> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Map<String, Object> params;

    /**
     * Only the base constructor sees url; the request itself always goes to RANK_API, and it is
     * sent as soon as the object is constructed.
     */
    public CardRankRequest(String url, InteractRequestCallback<List<InvitationCardRankBean>> callback) {
        super(url, callback);
        this.params = new HashMap<String, Object>();
        this.onGet(ApiUrls.RANK_API, this.params, this);
    }

    /**
     * Hands the JSON object back untouched; the ranking is parsed from text in onRequestSuccess.
     */
    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        return json;
    }

    @Override
    public void onRequestFailed(int code, String error) {
        if (PatchProxy.isSupport(new Object[]{code, error}, this, changeQuickRedirect, false, 8, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code, error}, this, changeQuickRedirect, false, 8, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        } else if (this.retryCount < 2) {
            ++this.retryCount;
            this.onGet(ApiUrls.RANK_API, this.params, this);
        } else {
            // Cleared before reporting, so any later failure on this object again gets two
            // retries.
            this.retryCount = 0;
            if (this.callback != null) {
                this.callback.onFailure(String.valueOf(code), error);
            }
        }

    }

    @Override
    public void onRequestSuccess(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 7, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, 7, new Class[]{Object.class}, Void.TYPE);
        } else if (this.callback != null && o instanceof String) {
            try {
                String body = (String) o;
                // Throws JSONException when the text is not a JSON array, which leads to the
                // failure callback below.
                JSONArray json = new JSONArray(body);
                List<InvitationCardRankBean> list = new ArrayList<>();

                for (int i = 0; i < json.length(); ++i) {
                    JSONObject obj = (JSONObject) json.get(i);
                    list.add(new InvitationCardRankBean(obj));
                }

                if (this.callback != null) {
                    this.callback.onSuccess(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (this.callback != null) {
                    // Parse failures use code -1 with a fixed message, keeping them apart from
                    // transport failures.
                    this.callback.onFailure("-1", "json parse failed");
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

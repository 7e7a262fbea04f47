/*
 * Fetches a room's list of records with a GET that carries accountId and roomId, and hands them to
 * the callback as a list of CCChatTopBean. onParserBody passes the body through untouched.
 * onRequestSuccess therefore gets the raw JSONObject and converts it itself. Failures are
 * forwarded to onFailure unchanged.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.network.model.CCChatTopBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatTopRequest extends LegacyApiRequest implements RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = "CCChatTopRequest";

    /**
     * The request is sent from the constructor, so creating the object starts it; token is
     * assigned before onGet runs.
     */
    public ChatTopRequest(String userId, String liveId, String token, RequestCallback<ArrayList<CCChatTopBean>> callback) {
        super(callback);
        this.token = token;
        String url = "https://view.livestream.example/live/interaction/chat/top";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accountId", userId);
        params.put("roomId", liveId);
        onGet(url, params, this);
    }

    @Override
    public void onRequestSuccess(Object data) {
        // When the patch proxy reports this call as supported, a replacement has already run and
        // the body is skipped; the other proxied methods in these files open with the same guard.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 263, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // A body that is not a JSONObject reaches no callback at all.
            if (data instanceof JSONObject) {

                // Created before checking for "records", so a response without that key, or with
                // an empty array, still reaches onSuccess as an empty list.
                ArrayList<CCChatTopBean> list = new ArrayList<CCChatTopBean>();

                JSONObject object = ((JSONObject) data);

                if (object.has("records")) {

                    JSONArray array = object.optJSONArray("records");

                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            Object jsonObject = array.get(i);
                            // Entries that are not JSON objects are skipped: for records [{...},
                            // 5, {...}] the list holds two beans.
                            if (jsonObject instanceof JSONObject) {
                                JSONObject itemObj = (JSONObject) jsonObject;
                                list.add(new CCChatTopBean(itemObj));
                            }
                        }
                    }
                }
                callback.onSuccess(list);
            }
        } catch (Exception e) {
            // An exception from a bean constructor or from onSuccess itself is only printed, and
            // the callback then gets neither success nor failure.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 264, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(errorCode, errorMessage);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public boolean onHandleCode(int code, String msg, Object result) {
        return false;
    }

    /**
     * Returned as is; the conversion to beans happens in onRequestSuccess.
     */
    @Override
    public Object onParserBody(JSONObject result) throws Exception {
        return result;
    }
}

/*
 * Fetches a live room's drawing history with a GET request and delivers it to the caller as a
 * LiveHistoryDrawBean. The constructor stores the user token, builds an accountId/roomId query and
 * starts the request at once, with itself as the listener. The JSON body is turned into the bean,
 * and success or failure is passed on to the RequestCallback given to the constructor. Each
 * patched method first calls PatchProxy and skips its own body when the result reports
 * isSupported.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.pojo.LiveHistoryDrawBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveDrawDataRequest extends LegacyApiRequest<LiveHistoryDrawBean> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String tag = "e";

    /**
     * Creating the object sends the request. The token is assigned before onGet so it is in place
     * when the request starts. Both ids go into the query unchecked, even when null or empty.
     */
    public LiveDrawDataRequest(String accountId, String roomId, String userToken,RequestCallback<LiveHistoryDrawBean> requestCallback) {
        super(requestCallback);
        token = userToken;
        Map<String, String> query = new HashMap<>();
        query.put("accountId", accountId);
        query.put("roomId", roomId);
        onGet("https://view.streaming.example/live/data/dp/draw", query, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 270, new Class[]{JSONObject.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        // The bean is built from the whole body, and onRequestSuccess casts its response back to
        // this same type.
        return new LiveHistoryDrawBean(body);
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 271, new Class[]{Object.class}, Void.TYPE).isSupported) {
            callback.onSuccess((LiveHistoryDrawBean) response);
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 272, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            // The error code and message reach the caller unchanged.
            callback.onFailure(errorCode, errorMsg);
        }
    }

    @Override
    public boolean onHandleCode(int code, String message, Object callbackObject) {
        return false;
    }

    @Override
    public void onRequestCancel() {
    }
}

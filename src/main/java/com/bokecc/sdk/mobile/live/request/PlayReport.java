/*
 * Reports a live playback outcome with a GET request whose query holds only the non-empty
 * arguments, including an optional result value. The request is sent from the constructor with
 * itself as the listener. The body is not parsed, so a successful call gives the callback null,
 * and failures pass the error code and message straight through. Patched methods return early when
 * PatchProxy reports isSupported.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;

import java.util.HashMap;

import org.json.JSONObject;

public class PlayReport extends LegacyApiRequest<Object> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each value is checked with TextUtils.isEmpty, so null and "" are both omitted. For example,
     * with result "" and ua null, the query has no result key and no ua key. The order in which
     * keys are added does not matter because they go into a HashMap.
     */
    public PlayReport(String userId, String roomId, String liveId, String viewerId, String upId, String terminal,
                      String result, String ua, RequestCallback<Object> requestCallback) {
        super(requestCallback);
        HashMap<String, String> query = new HashMap<>();
        if (!TextUtils.isEmpty(userId)) query.put("userid", userId);
        if (!TextUtils.isEmpty(roomId)) query.put("roomid", roomId);
        if (!TextUtils.isEmpty(liveId)) query.put("liveid", liveId);
        if (!TextUtils.isEmpty(viewerId)) query.put("viewerid", viewerId);
        if (!TextUtils.isEmpty(upId)) query.put("upid", upId);
        if (!TextUtils.isEmpty(terminal)) query.put("terminal", terminal);
        if (!TextUtils.isEmpty(ua)) query.put("ua", ua);
        if (!TextUtils.isEmpty(result)) query.put("result", result);
        onGet("https://report.streaming.example/report/live/play", query, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // Nothing is read from the body, and null is returned.
        return null;
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 371, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The caller learns only that the report succeeded; the payload is always null.
        callback.onSuccess(null);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 372, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(errorCode, errorMsg);
    }

    @Override
    public void onRequestCancel() {
    }

    @Override
    public boolean onHandleCode(int code, String message, Object callbackObject) {
        return false;
    }
}

/*
 * Sends a live-session login report as a GET request carrying whichever identifying fields are
 * present, and tells the caller only whether it succeeded. The constructor fires the request
 * immediately with itself as the listener. The body is never parsed, so success always reaches
 * RequestCallback.onSuccess as null. A failure passes its code and message through as they are.
 * Each patched method returns early when PatchProxy reports isSupported.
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

public class LiveLoginReport extends LegacyApiRequest<Object> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each argument is added only if TextUtils.isEmpty is false, so null and "" are both dropped.
     * For example, with terminal null and ua "", the query has neither a terminal key nor a ua
     * key.
     */
    public LiveLoginReport(String userId, String roomId, String liveId, String viewerId, String upId, String terminal,
                           String ua, RequestCallback<Object> requestCallback) {
        super(requestCallback);
        HashMap<String, String> query = new HashMap<>();
        if (!TextUtils.isEmpty(userId)) query.put("userid", userId);
        if (!TextUtils.isEmpty(roomId)) query.put("roomid", roomId);
        if (!TextUtils.isEmpty(liveId)) query.put("liveid", liveId);
        if (!TextUtils.isEmpty(viewerId)) query.put("viewerid", viewerId);
        if (!TextUtils.isEmpty(upId)) query.put("upid", upId);
        if (!TextUtils.isEmpty(terminal)) query.put("terminal", terminal);
        if (!TextUtils.isEmpty(ua)) query.put("ua", ua);
        onGet("https://report.streaming.example/report/live/login", query, this);
    }

    @Override
    public void finishTask(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 370, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        super.finishTask(result);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // The response body is ignored and null is returned whatever it holds.
        return null;
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 368, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onSuccess(null);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 369, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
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

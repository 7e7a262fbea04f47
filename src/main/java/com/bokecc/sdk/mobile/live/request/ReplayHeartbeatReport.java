/*
 * Sends a replay heartbeat report as a GET request carrying the record id, the client fields and
 * the vdrop, avgbytes and block values supplied by the caller. The constructor builds the query
 * and starts the request inside a try block, so a failure to start is only printed. The body is
 * ignored, so success always reaches the callback as null, and errors pass their code and message
 * through. Patched methods return early when PatchProxy reports isSupported.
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

public class ReplayHeartbeatReport extends LegacyApiRequest<Object> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Optional values are added only when non-empty, so null or "" leaves the key out. For
     * example, with block "" the query has no block key. The viewerid and upid keys are always
     * sent, each with a fixed literal value rather than a caller-supplied one.
     */
    public ReplayHeartbeatReport(String userId, String roomId, String recordId, String terminal,
                                 String ua, String vdrop, String avgBytes, String block,
                                 RequestCallback<Object> requestCallback) {
        super(requestCallback);
        HashMap<String, String> query = new HashMap<>();
        if (!TextUtils.isEmpty(userId)) query.put("userid", userId);
        if (!TextUtils.isEmpty(roomId)) query.put("roomid", roomId);
        if (!TextUtils.isEmpty(recordId)) query.put("recordid", recordId);
        if (!TextUtils.isEmpty(terminal)) query.put("terminal", terminal);
        if (!TextUtils.isEmpty(ua)) query.put("ua", ua);
        if (!TextUtils.isEmpty(vdrop)) query.put("vdrop", vdrop);
        if (!TextUtils.isEmpty(avgBytes)) query.put("avgbytes", avgBytes);
        if (!TextUtils.isEmpty(block)) query.put("block", block);
        query.put("viewerid", "viewerid");
        query.put("upid", "upid");
        // Any exception thrown while starting the request is caught and printed here, so the
        // constructor still returns normally and the callback hears nothing about that exception.
        try {
            onGet("https://report.streaming.example/report/replay/heartbeat", query, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // The body is not parsed, and null is returned.
        return null;
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 373, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Success always reaches the caller with a null payload.
        callback.onSuccess(null);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 374, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The error code and message go out unchanged.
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

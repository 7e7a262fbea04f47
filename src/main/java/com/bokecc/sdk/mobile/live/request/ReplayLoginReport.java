/*
 * Sends a replay login report as a GET request with the non-empty user, room, record, terminal and
 * ua values, plus fixed viewerid and upid entries. The request starts in the constructor with
 * itself as the listener. Nothing is parsed from the response, so the callback gets null on
 * success, or the code and message on failure. finishTask and the callbacks each return early when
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

public class ReplayLoginReport extends LegacyApiRequest<Object> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Each caller value is checked with TextUtils.isEmpty, so null and "" are omitted. For
     * example, with recordId null the query has no recordid key. viewerid and upid are always
     * present, each with a fixed literal value.
     */
    public ReplayLoginReport(String userId, String roomId, String recordId, String terminal,
                             String ua, RequestCallback<Object> requestCallback) {
        super(requestCallback);
        HashMap<String, String> query = new HashMap<>();
        if (!TextUtils.isEmpty(userId)) query.put("userid", userId);
        if (!TextUtils.isEmpty(roomId)) query.put("roomid", roomId);
        if (!TextUtils.isEmpty(recordId)) query.put("recordid", recordId);
        if (!TextUtils.isEmpty(terminal)) query.put("terminal", terminal);
        if (!TextUtils.isEmpty(ua)) query.put("ua", ua);
        query.put("viewerid", "viewerid");
        query.put("upid", "upid");
        onGet("https://report.streaming.example/report/replay/login", query, this);
    }

    @Override
    public void finishTask(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 377, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        super.finishTask(result);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // The response body is ignored, and null is returned.
        return null;
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 375, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The caller is told only that the report went through; the payload is null.
        callback.onSuccess(null);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 376, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The failure code and message are passed through as received.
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

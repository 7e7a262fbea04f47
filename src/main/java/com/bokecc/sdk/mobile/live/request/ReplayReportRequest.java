/*
 * Reports a replay playback event with a single GET. The query holds the non-empty arguments plus
 * fixed viewerid and upid entries. The response is ignored: onParserBody returns null and success
 * calls callback.onSuccess with null, while failures pass the code and message to
 * callback.onFailure.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ReplayReportRequest extends LegacyApiRequest<Object> implements RequestListener {

    public ReplayReportRequest(String userId, String roomId, String recordId, String terminal, String result, String ua,
            RequestCallback<Object> callback) {
        super(callback);
        Map<String, String> params = new HashMap<>();
        // TextUtils.isEmpty treats null and "" alike, so a recordId of null or "" means no
        // recordid parameter is sent.
        if (!TextUtils.isEmpty(userId)) {
            params.put("userid", userId);
        }
        if (!TextUtils.isEmpty(roomId)) {
            params.put("roomid", roomId);
        }
        if (!TextUtils.isEmpty(recordId)) {
            params.put("recordid", recordId);
        }
        if (!TextUtils.isEmpty(terminal)) {
            params.put("terminal", terminal);
        }
        if (!TextUtils.isEmpty(ua)) {
            params.put("ua", ua);
        }
        if (!TextUtils.isEmpty(result)) {
            params.put("result", result);
        }
        // These two keys are sent on every report with fixed literal values, independent of the
        // constructor arguments.
        params.put("viewerid", "viewerid");
        params.put("upid", "upid");
        onGet("https://report.live-service.example/report/replay/play", params, this);
    }

    @Override
    public void onRequestSuccess(Object r) {
        // The received data is ignored, and the callback always gets null on success.
        callback.onSuccess(null);
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String msg) {
        callback.onFailure(code, msg);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return null;
    }
}

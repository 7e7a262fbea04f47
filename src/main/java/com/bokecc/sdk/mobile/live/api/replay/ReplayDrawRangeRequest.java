/*
 * Fetches the whiteboard draw records of a replay for one time window and stores them in the
 * shared ReplayDrawManager. The constructor merges the window bounds into a copy of the caller's
 * base parameters and issues the GET. onParserBody pushes the "draw" array into the manager and
 * yields a Boolean, which onRequestSuccess passes to the callback. The drawing data itself never
 * reaches the callback; the callback only learns whether a "meta" object was present.
 */
package com.bokecc.sdk.mobile.live.api.replay;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.replay.data.ReplayDrawManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 回放白板类
 * Class ReplayDrawRangeRequest
 *
 */
public class ReplayDrawRangeRequest extends LegacyApiRequest<Boolean> implements RequestListener {
    // hot-fix patch dispatch
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tag passed to ELog for this request's log lines.
     */
    private final String logTag = "c";

    public ReplayDrawRangeRequest(Map<String, Object> baseParams, int startTime, int endTime, RequestCallback<Boolean> callback) {
        super(callback);

        // Copying into a new HashMap leaves the caller's map unchanged. starttime and endtime
        // overwrite any same-named entries the map already holds.
        Map<String, Object> params = new HashMap<>(baseParams);
        params.put("starttime", startTime);
        params.put("endtime", endTime);

        onGet("https://view.csslcloud.net/api/view/replay/v2/draw/range", params, this);
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{body}, this, changeQuickRedirect, false, 429,
                new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // optJSONObject yields null instead of throwing, so a reply without "meta" returns false
        // with nothing added to the manager.
        JSONObject jsonObjectMeta = body.optJSONObject("meta");
        if (jsonObjectMeta != null) {
            // Once "meta" is present, "draw" is required. A missing or non-array value makes
            // getJSONArray throw before anything reaches the manager.
            JSONArray draws = jsonObjectMeta.getJSONArray("draw");
            ELog.i(logTag, "parseDrawingInfo draw size = " + draws.length());
            // Adds to the singleton's data as a side effect, so the records outlive this request
            // object.
            ReplayDrawManager.getInstance().addDrawData(draws);

            return true;
        }
        return false;
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 430, new Class[]{Object.class},
                void.class).isSupported) {
            return;
        }
        // The cast matches the Boolean that onParserBody returns.
        callback.onSuccess((Boolean) data);
    }

    @Override
    public void onRequestFailed(int code, String desc) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), desc}, this, changeQuickRedirect, false, 431,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        callback.onFailure(code, desc);
    }

    /**
     * Cancellation reaches neither onSuccess nor onFailure of the callback.
     */
    @Override
    public void onRequestCancel() {

    }
}

/*
 * Posts once at construction to fetch live info for a liveId. Account, room and device details go
 * in the query and the liveId in the body, and the token is stored in the static
 * BaseApiRequest.token, which getRequestHeaders sends as X-HD-Token. The parsed JSON body goes
 * unchanged to callback.onSuccess. A failure also calls onSuccess, with null, so callers must
 * treat null as failure. PollTask repeats the same POST with the saved maps and counts its runs,
 * and onRequestCancel removes a pending PollTask from the main-thread handler.
 */
package com.bokecc.sdk.mobile.live.request;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sdk.mobile.live.api.base.ApiPaths;
import com.bokecc.sdk.mobile.live.api.base.BaseApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 按 liveId 请求直播信息，失败时回调空结果
 *
 */
public class PollingRequest extends BaseApiRequest<Object> implements RequestListener {

    /**
     * Both maps are kept as fields so each PollTask run resends exactly the parameters of the
     * first request.
     */
    private final HashMap<String, String> accountParams;
    private final HashMap<String, String> liveParams;
    private Handler handler;
    private int pollCount;
    private PollTask pollTask;

    public PollingRequest(String token, String accountId, String roomId, String liveId, RequestCallback<Object> callback) {
        super(callback);
        // Bound to the main looper, so any task posted through it runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        pollCount = 0;
        BaseApiRequest.token = token;

        accountParams = new HashMap<>();
        accountParams.put("accountId", accountId);
        accountParams.put("roomId", roomId);
        accountParams.put("deviceType", "android-sdk");
        accountParams.put("deviceVersion", "4.8.0");

        liveParams = new HashMap<>();
        liveParams.put("liveId", liveId);

        postRequest("https://view.live-service.example" + ApiPaths.REQUEST_PATH, null, accountParams, liveParams, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("X-HD-Token", token);
        return headers;
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        return body;
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public boolean onHandleCode(int i, String s, Object o) {
        return false;
    }

    @Override
    public void onRequestCancel() {
        // Removes a pending PollTask and clears the reference; when none is pending, nothing
        // happens.
        if (pollTask != null) {
            handler.removeCallbacks(pollTask);
            pollTask = null;
        }
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if (callback != null) {
            // Failure is reported through onSuccess with null rather than onFailure, and the code
            // and message are dropped.
            callback.onSuccess(null);
        }
    }

    private class PollTask implements Runnable {
        @Override
        public void run() {
            // Each run issues a fresh POST with this object as listener, so its result reaches the
            // same callback.
            pollCount++;
            postRequest("https://view.live-service.example" + ApiPaths.REQUEST_PATH, null, accountParams, liveParams,
                    PollingRequest.this);
        }
    }


}

/*
 * Posts a live-session notification for a room and retries on failure, reporting only the final
 * failure. The constructor sends the first request; onRequestFailed schedules a RetryTask on a
 * main-thread handler, and RetryTask.run increments retryCount and re-sends the same parameters
 * with this object as listener, so the next failure comes back to onRequestFailed. onRequestCancel
 * drops any pending retry.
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

public class RetryableLiveInfoRequest extends BaseApiRequest<Object> implements RequestListener {

    /**
     * Kept as fields so each retry resends exactly the values of the first request.
     */
    protected HashMap<String, String> baseParams;
    protected HashMap<String, String> liveParams;
    /**
     * Bound to the main looper, so scheduled retries run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private RetryTask retryTask;
    /**
     * Only RetryTask.run increments this and nothing resets it. Trace: the first failure at 0
     * schedules a retry that makes it 1, then 2, then 3, and the failure seen at 3 goes to the
     * callback, so four attempts in all.
     */
    private int retryCount = 0;

    public RetryableLiveInfoRequest(String token, String accountId, String roomId, String liveId,
                                    RequestCallback<Object> callback) {
        super(callback);
        BaseApiRequest.token = token;
        baseParams = new HashMap<>();
        baseParams.put("accountId", accountId);
        baseParams.put("roomId", roomId);
        baseParams.put("deviceType", "android-sdk");
        baseParams.put("deviceVersion", "4.8.0");
        liveParams = new HashMap<>();
        liveParams.put("liveId", liveId);
        postRequest("https://view.liveplatform.example" + ApiPaths.NOTIFY_ON_PATH, null, baseParams, liveParams, this);
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        return jsonObject;
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object data) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        // Retry up to three times, 500 ms apart, before reporting the failure
        if (retryCount < 3) {
            // Removing any pending task first keeps at most one retry scheduled.
            if (retryTask != null) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }
            retryTask = new RetryTask();
            handler.postDelayed(retryTask, 500);
        } else {
            if (callback != null) {
                callback.onFailure(code, msg);
            }
        }
    }

    @Override
    public void onRequestCancel() {
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
    }

    private class RetryTask implements Runnable {
        @Override
        public void run() {
            retryCount++;
            postRequest("https://view.liveplatform.example" + ApiPaths.NOTIFY_ON_PATH, null, baseParams, liveParams, RetryableLiveInfoRequest.this);
        }
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // Adds the static token as X-HD-Token on top of the base class headers.
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("X-HD-Token", BaseApiRequest.token);
        return headers;
    }

}

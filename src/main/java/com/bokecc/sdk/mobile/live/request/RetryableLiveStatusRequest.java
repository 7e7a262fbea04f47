/*
 * Posts a live-status notification for a room through the reject path and retries on failure
 * before giving up. The constructor sends the first request; each failure below the limit queues a
 * RetryTask on a main-thread handler, whose run bumps retryCount and resends the stored parameters
 * back to this same listener. onRequestCancel removes a queued retry but leaves the count as it
 * is.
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

public class RetryableLiveStatusRequest extends BaseApiRequest<Object> implements RequestListener {

    /**
     * Stored so the retry in RetryTask can rebuild the identical request.
     */
    protected HashMap<String, String> baseParams;
    protected HashMap<String, String> liveParams;
    /**
     * Uses the main looper, so the 500 ms delayed retry executes on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private RetryTask retryTask;
    /**
     * Incremented only inside RetryTask.run and never reset. For example: failures at 0, 1 and 2
     * each queue a retry, and the failure at 3 is the one passed to onFailure, after four
     * attempts.
     */
    private int retryCount = 0;

    public RetryableLiveStatusRequest(String token, String accountId, String roomId, String liveId,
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
        postRequest("https://view.liveplatform.example" + ApiPaths.NOTIFY_REJECT_PATH, null, baseParams, liveParams, this);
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
            // Cancelling the previous task before posting a new one prevents two retries from
            // being queued at once.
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
            postRequest("https://view.liveplatform.example" + ApiPaths.NOTIFY_REJECT_PATH, null, baseParams, liveParams, RetryableLiveStatusRequest.this);
        }
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // Starts from the base class headers and adds the shared static token under X-HD-Token.
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("X-HD-Token", BaseApiRequest.token);
        return headers;
    }

}

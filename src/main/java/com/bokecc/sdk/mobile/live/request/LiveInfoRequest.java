/*
 * Posts the liveId for a room to ApiPaths.INVITE_AGREE_PATH, with the token in an X-HD-Token
 * header. A failed post is retried up to three times, 500 ms apart, before failure is reported.
 * Each retry is a RetryTask on a main-thread handler that raises retryCount and re-sends the
 * stored parameter maps with this object as listener. Its outcome therefore comes back through the
 * same callbacks. Cancelling removes a retry that has not run yet.
 */
package com.bokecc.sdk.mobile.live.request;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.ApiPaths;
import com.bokecc.sdk.mobile.live.api.base.BaseApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LiveInfoRequest extends BaseApiRequest<Object> implements RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Uses the main looper, so retries run on the main thread no matter where the failure was
     * reported.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private RetryTask retryTask;
    /**
     * Counts retries started so far; only RetryTask.run raises it and nothing resets it.
     */
    private int retryCount = 0;
    /**
     * Stored so every retry posts the same parameters as the first attempt.
     */
    protected HashMap<String, String> baseParams, liveParams;

    public LiveInfoRequest(String liveToken, String groupId, String userId, String liveId, RequestCallback<Object> callback) {
        super(callback);
        token = liveToken;
        baseParams = new HashMap<String, String>();
        baseParams.put("accountId", groupId);
        baseParams.put("roomId", userId);
        baseParams.put("deviceType", "android-sdk");
        baseParams.put("deviceVersion", "4.8.0");
        liveParams = new HashMap<String, String>();
        liveParams.put("liveId", liveId);
        // Accepts the teacher's invite to speak; the retries post to this same path.
        String url = "https://view.livestream.example" + ApiPaths.INVITE_AGREE_PATH;
        // The first attempt starts as soon as the object is constructed.
        postRequest(url, null, baseParams, liveParams, this);
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 253, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 254, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // With retryCount at 0, 1 and 2 a retry is scheduled, and each run lifts the count to 1, 2
        // and 3. The failure seen at 3 skips this branch, so the callback hears of failure after
        // four attempts.
        if (retryCount < 3) {
            // Clearing the pending task first keeps at most one retry queued on the handler.
            if (retryTask != null) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }
            retryTask = new RetryTask();
            handler.postDelayed(retryTask, 500);
            return;
        }
        if (callback != null) {
            // Only the last attempt's error code and message are passed on.
            callback.onFailure(errorCode, errorMessage);
        }
    }

    @Override
    public void onRequestCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 255, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops a retry that is still waiting; a post already in flight is not affected by this.
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object result) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject result) throws Exception {
        return result;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 256, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        Map<String, String> headers = super.getRequestHeaders();
        // The token goes into the map returned by the base class, which therefore has to be
        // mutable.
        headers.put("X-HD-Token", token);
        return headers;
    }

    private class RetryTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 257, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Incremented before the post, so the failure handler for this attempt compares
            // against the updated count.
            retryCount++;
            String url = "https://view.livestream.example" + ApiPaths.INVITE_AGREE_PATH;
            postRequest(url, null, baseParams, liveParams, LiveInfoRequest.this);
        }
    }
}

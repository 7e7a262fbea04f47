/*
 * Posts the liveId for a room to ApiPaths.REQUEST_CANCEL_PATH with an X-HD-Token header. It
 * retries a failure up to three times before telling the callback. Each failure while retryCount
 * is below 3 queues a RetryTask 500 ms later on a main-thread handler. That task increments the
 * count and re-posts the saved maps with this object as listener, so the outcome loops back into
 * onRequestSuccess or onRequestFailed. onRequestCancel drops a queued retry.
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

public class LiveStateRequest extends BaseApiRequest<Object> implements RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A main-looper handler, so the delayed retry always runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private RetryTask retryTask;
    /**
     * Retries begun so far; only RetryTask.run changes it, and it is never reset.
     */
    private int retryCount = 0;
    /**
     * Saved so a retry can repeat the original post unchanged.
     */
    protected HashMap<String, String> baseParams, liveParams;

    public LiveStateRequest(String liveToken, String groupId, String userId, String liveId, RequestCallback<Object> callback) {
        super(callback);
        token = liveToken;
        baseParams = new HashMap<String, String>();
        baseParams.put("accountId", groupId);
        baseParams.put("roomId", userId);
        baseParams.put("deviceType", "android-sdk");
        baseParams.put("deviceVersion", "4.8.0");
        liveParams = new HashMap<String, String>();
        liveParams.put("liveId", liveId);
        String url = "https://view.livestream.example" + ApiPaths.REQUEST_CANCEL_PATH;
        // Creating the object sends the first post right away.
        postRequest(url, null, baseParams, liveParams, this);
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 258, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 259, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: failures at counts 0, 1 and 2 queue retries that move the count to 1, 2 and 3.
        // The failure at 3 goes on to onFailure, after four posts in total.
        if (retryCount < 3) {
            // Removing any queued task first leaves at most one retry waiting on the handler.
            if (retryTask != null) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }
            retryTask = new RetryTask();
            handler.postDelayed(retryTask, 500);
            return;
        }
        if (callback != null) {
            // Earlier errors are discarded; the callback sees only the final one.
            callback.onFailure(errorCode, errorMessage);
        }
    }

    @Override
    public void onRequestCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 260, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removes a retry that has not started yet; it has no effect once the retry has run.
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
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 261, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        Map<String, String> headers = super.getRequestHeaders();
        // The token is put into the base class's map, so that map must allow put.
        headers.put("X-HD-Token", token);
        return headers;
    }

    private class RetryTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 262, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Counting happens before the post, so this attempt's failure is judged against the
            // new value.
            retryCount++;
            String url = "https://view.livestream.example" + ApiPaths.REQUEST_CANCEL_PATH;
            postRequest(url, null, baseParams, liveParams, LiveStateRequest.this);
        }
    }
}

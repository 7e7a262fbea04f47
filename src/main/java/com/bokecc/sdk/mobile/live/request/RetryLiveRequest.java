/*
 * Sends a POST to the path in ApiPaths.HANGUP_STU_PATH with accountId, roomId and fixed device
 * fields in the query and liveId in the body, and retries on failure. Both parameter maps are kept
 * in fields so each retry resends exactly the same request. A failure schedules a RetryRunnable on
 * a main-looper Handler after 500 ms. The runnable bumps retryCount and posts again, and the
 * callback hears of a failure only once the retries are used up. Success delivers the raw JSON
 * body, and cancelling removes any pending retry.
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

public class RetryLiveRequest extends BaseApiRequest<Object> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The query map is kept for the whole object's life because RetryRunnable reuses it on every
     * resend.
     */
    protected HashMap<String, String> queryParams;
    protected HashMap<String, String> bodyParams;
    /**
     * The Handler is bound to the main looper, so retries run on the main thread no matter which
     * thread reported the failure.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Holds the retry waiting on the Handler, or null if none is waiting. It is kept so it can be
     * removed before a new one is scheduled, or on cancel.
     */
    private RetryRunnable retryTask;
    /**
     * Counts retries already sent. It grows only in RetryRunnable.run and is never reset, so the
     * limit covers the whole life of this object.
     */
    private int retryCount = 0;

    public RetryLiveRequest(String userToken, String accountId, String roomId, String liveId, RequestCallback<Object> requestCallback) {
        super(requestCallback);
        token = userToken;
        queryParams = new HashMap<>();
        queryParams.put("accountId", accountId);
        queryParams.put("roomId", roomId);
        queryParams.put("deviceType", "android-sdk");
        queryParams.put("deviceVersion", "4.8.0");
        bodyParams = new HashMap<>();
        bodyParams.put("liveId", liveId);
        postRequest("https://view.streaming.example" + ApiPaths.HANGUP_STU_PATH, null, queryParams, bodyParams, this);
    }

    @Override
    public Object onParserBody(JSONObject body) throws Exception {
        // The JSONObject is returned untouched, so onSuccess receives the raw body.
        return body;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 279, new Class[0], Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        // The user token is added as X-HD-Token on top of the base headers. This assumes super
        // returns a map that can be changed.
        Map<String, String> headers = super.getRequestHeaders();
        headers.put("X-HD-Token", token);
        return headers;
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (!PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 276, new Class[]{Object.class}, Void.TYPE).isSupported) {
            // The callback is checked for null before use, unlike in the report requests.
            if (callback != null) {
                callback.onSuccess(response);
            }
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {
        if (!PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 277, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            // 失败后延迟 500ms 重试，最多重试 3 次
            if (retryCount < 3) {
                // Removing the earlier task first keeps at most one retry waiting on the Handler.
                if (retryTask != null) {
                    handler.removeCallbacks(retryTask);
                    retryTask = null;
                }
                retryTask = new RetryRunnable();
                handler.postDelayed(retryTask, 500);
                return;
            }
            // Reached only once retryCount has hit 3; only then does the caller see the last
            // failure's code and message.
            if (callback != null) {
                callback.onFailure(errorCode, errorMsg);
            }
        }
    }

    @Override
    public void onRequestCancel() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 278, new Class[0], Void.TYPE).isSupported) {
            // Dropping the waiting runnable stops any scheduled resend. A retry already in flight
            // is not affected by this.
            if (retryTask != null) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }
        }
    }

    private class RetryRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        private RetryRunnable() {
        }

        @Override
        public void run() {
            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 280, new Class[0], Void.TYPE).isSupported) {
                // The count is raised before posting, so the next failure is judged against the
                // updated value.
                retryCount++;
                postRequest("https://view.streaming.example" + ApiPaths.HANGUP_STU_PATH, null, queryParams, bodyParams, RetryLiveRequest.this);
            }
        }
    }

    @Override
    public boolean onHandleCode(int code, String message, Object callbackObject) {
        // Returns false for every code and message.
        return false;
    }
}

/*
 * Posts a live-info request to the timeout path on the view host as soon as it is constructed,
 * sends the token in an X-HD-Token header, and retries failed attempts on the main thread. The
 * constructor builds two parameter maps and fires the first post. onRequestFailed queues a
 * RetryTask on the main-looper handler, and RetryTask bumps retryCount and re-posts with the same
 * maps and this object as listener. Success hands the callback the raw JSONObject; failure reaches
 * the callback only once retries run out, and onRequestCancel drops any retry still waiting.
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

public class LiveInfoRequest2 extends BaseApiRequest<Object> implements RequestListener{

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Kept as fields because each retry re-posts these exact maps; they are filled once in the
     * constructor and never changed.
     */
    private final HashMap<String, String> baseParams;
    private final HashMap<String, String> liveParams;
    /**
     * Bound to the main looper, so every retry post runs on the main thread whichever thread
     * reported the failure.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Number of retries already posted; nothing in this class resets it, so one instance gets at
     * most three retries over its lifetime.
     */
    private int retryCount = 0;

    private RetryTask retryTask;

    public LiveInfoRequest2(String token, String liveView, String roomId,String liveId,RequestCallback<Object> callback) {
        super(callback);
        // token is a static field on the base request, so this assignment also changes the token
        // that every other instance sends.
        LiveInfoRequest2.token = token;
        baseParams = new HashMap<String, String>();
        baseParams.put("accountId", liveView);
        baseParams.put("roomId", roomId);
        baseParams.put("deviceType", "android-sdk");
        baseParams.put("deviceVersion", "4.8.0");
        liveParams = new HashMap<String, String>();
        liveParams.put("liveId", liveId);
        // The first attempt starts inside the constructor, so the callback must be ready before
        // construction, and this object becomes the listener for its outcome.
        postRequest("https://view.streaming.example" + ApiPaths.TIMEOUT_REQUEST_PATH, null, baseParams, liveParams, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // When PatchProxy reports the call as supported, its result replaces the whole method and
        // no token header is added here.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,388,new Class[]{}, Map.class);
        if(result.isSupported){
            return (Map<String, String>) result.result;
        }
        Map<String, String> headers = super.getRequestHeaders();
        // The static token is read when headers are built, so a request built later with another
        // token changes what this one sends on a retry.
        headers.put("X-HD-Token", token);
        return headers;
    }

    private class RetryTask implements Runnable{

        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,389,new Class[]{}, Void.TYPE).isSupported){
                return;
            }
            // Counted before re-posting. Starting from 0: failure 1 queues retry (count 1),
            // failure 2 (count 2), failure 3 (count 3), and failure 4 sees 3 and reports, so there
            // are four requests in total.
            retryCount++;
            postRequest("https://view.streaming.example" + ApiPaths.TIMEOUT_REQUEST_PATH, null, baseParams, liveParams, LiveInfoRequest2.this);
        }
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // Nothing is parsed; the body object itself is the result.
        return jsonObject;
    }

    @Override
    public void onRequestSuccess(Object result) {
        if(PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,385,new Class[]{Object.class}, Void.TYPE).isSupported){
            return;
        }
        if (callback != null) {
            // The callback's null check lets a request run with no listener; success is then
            // silently dropped.
            callback.onSuccess(result);
        }
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if(PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false,386,new Class[]{int.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        // Retry up to three times, 500 ms apart, before reporting the failure
        if(retryCount < 3){
            // Removing the old task first keeps at most one RetryTask queued, even if failures
            // arrive close together.
            if(retryTask != null){
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }
            retryTask = new RetryTask();
            handler.postDelayed(retryTask, 500);
        }else {
            if(callback != null){
                // Only the last attempt's code and msg reach the callback; earlier failures are
                // discarded.
                callback.onFailure(code, msg);
            }
        }
    }

    @Override
    public void onRequestCancel() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,387,new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        // Only a retry still waiting in the handler is removed; a post already sent is not stopped
        // here.
        if(retryTask != null){
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
    }

}

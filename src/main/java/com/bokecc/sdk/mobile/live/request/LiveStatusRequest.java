/*
 * Posts a request with the live id to the notify-off path on the view host from its constructor,
 * with the token in an X-HD-Token header, and retries failures on the main thread. The constructor
 * fills the base and live parameter maps and makes the first post. Each failure below the retry
 * limit queues a RetryTask through a main-looper handler, which raises retryCount and re-posts the
 * same maps with this object as listener. The callback gets the raw JSONObject on success, and
 * gets the failure only after the last retry fails. Cancelling removes a queued retry.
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

public class LiveStatusRequest extends BaseApiRequest<Object> implements RequestListener{

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Protected and not final, so subclass code can replace or edit these maps; whatever they hold
     * when RetryTask runs is what a retry sends.
     */
    protected HashMap<String, String> baseParams;
    protected HashMap<String, String> liveParams;
    /**
     * Retries are posted to the main thread through this handler, whichever thread the failure
     * arrives on.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Retries already sent; it only grows, so the limit of three applies once per instance.
     */
    private int retryCount = 0;

    private RetryTask retryTask;

    public LiveStatusRequest(String token, String liveView, String roomId,String liveId,RequestCallback<Object> callback) {
        super(callback);
        // Writes the base class's static token, which every instance shares; the most recent
        // constructor decides the header value of all of them.
        LiveStatusRequest.token = token;
        baseParams = new HashMap<String, String>();
        baseParams.put("accountId", liveView);
        baseParams.put("roomId", roomId);
        baseParams.put("deviceType", "android-sdk");
        baseParams.put("deviceVersion", "4.8.0");
        liveParams = new HashMap<String, String>();
        liveParams.put("liveId", liveId);
        // The request leaves during construction, so the listener wiring must be in place before
        // this line.
        postRequest("https://view.streaming.example" + ApiPaths.NOTIFY_OFF_PATH, null, baseParams, liveParams, this);
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        // A supported PatchProxy result stands in for the whole method and skips adding the token.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,310,new Class[]{}, Map.class);
        if(result.isSupported){
            return (Map<String, String>) result.result;
        }
        Map<String, String> headers = super.getRequestHeaders();
        // The header is built from the shared static token at send time, including on retries.
        headers.put("X-HD-Token", token);
        return headers;
    }

    private class RetryTask implements Runnable{

        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void run() {
            if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,311,new Class[]{}, Void.TYPE).isSupported){
                return;
            }
            // Raised before each re-post. From 0 the sequence is: fail, retry (1), fail, retry
            // (2), fail, retry (3), fail, report, so four attempts in all.
            retryCount++;
            postRequest("https://view.streaming.example" + ApiPaths.NOTIFY_OFF_PATH, null, baseParams, liveParams, LiveStatusRequest.this);
        }
    }

    @Override
    public boolean onHandleCode(int code, String message, Object data) {
        return false;
    }

    @Override
    public Object onParserBody(JSONObject jsonObject) throws Exception {
        // The parsed body is the JSONObject unchanged.
        return jsonObject;
    }

    @Override
    public void onRequestSuccess(Object result) {
        if(PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false,307,new Class[]{Object.class}, Void.TYPE).isSupported){
            return;
        }
        if (callback != null) {
            // With a null callback the success is dropped without error.
            callback.onSuccess(result);
        }
    }

    @Override
    public void onRequestFailed(int code, String msg) {
        if(PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false,308,new Class[]{int.class, String.class}, Void.TYPE).isSupported){
            return;
        }
        // Retry up to three times, 500 ms apart, before reporting the failure
        if(retryCount < 3){
            // Cancels the pending task before queuing a new one, so two retries are never waiting
            // at once.
            if(retryTask != null){
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }
            retryTask = new RetryTask();
            handler.postDelayed(retryTask, 500);
        }else {
            if(callback != null){
                // The code and message come from the final attempt only.
                callback.onFailure(code, msg);
            }
        }
    }

    @Override
    public void onRequestCancel() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false,309,new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        // Clears only a retry that has not run yet; retryCount is left as it is.
        if(retryTask != null){
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
    }

}

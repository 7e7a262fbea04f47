/*
 * Posts the liveId for a room to ApiPaths.INVITE_REJECT_PATH, with the token in an X-HD-Token
 * header, and retries when the post fails. On failure, a RetryTask is posted to a main-thread
 * handler and runs 500 ms later. It raises retryCount and re-posts the stored baseParams and
 * liveParams with this object as listener. Each retry's outcome therefore returns through the same
 * onRequestSuccess and onRequestFailed. The callback sees the failure only once three retries have
 * been used.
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

public class LiveConfigRequest extends BaseApiRequest<Object> implements RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Bound to the main looper, so every retry runs on the main thread whichever thread reported
     * the failure.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private RetryTask retryTask;
    /**
     * Number of retries already started; raised only in RetryTask.run, never reset.
     */
    private int retryCount = 0;
    /**
     * Held in fields so each retry re-sends exactly what the constructor sent.
     */
    protected HashMap<String, String> baseParams, liveParams;

    public LiveConfigRequest(String liveToken, String groupId, String userId, String liveId, RequestCallback<Object> callback) {
        super(callback);
        token = liveToken;
        baseParams = new HashMap<String, String>();
        baseParams.put("accountId", groupId);
        baseParams.put("roomId", userId);
        baseParams.put("deviceType", "android-sdk");
        baseParams.put("deviceVersion", "4.8.0");
        liveParams = new HashMap<String, String>();
        liveParams.put("liveId", liveId);
        String url = "https://view.livestream.example" + ApiPaths.INVITE_REJECT_PATH;
        // Sent from the constructor, so building the object starts the first attempt.
        postRequest(url, null, baseParams, liveParams, this);
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 362, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback != null) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 363, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Trace: failures seen with retryCount 0, 1 and 2 each schedule a retry that raises it to
        // 1, 2 and 3. The fourth failure sees 3 and falls through to onFailure, giving four
        // attempts and about 1.5 s of added delay.
        if (retryCount < 3) {
            // Any retry still waiting is removed first, so at most one RetryTask is pending on the
            // handler.
            if (retryTask != null) {
                handler.removeCallbacks(retryTask);
                retryTask = null;
            }
            retryTask = new RetryTask();
            handler.postDelayed(retryTask, 500);
            return;
        }
        if (callback != null) {
            // Only the error of the last attempt is reported; earlier errors are dropped.
            callback.onFailure(errorCode, errorMessage);
        }
    }

    @Override
    public void onRequestCancel() {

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
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 364, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        Map<String, String> headers = super.getRequestHeaders();
        // Adds the token to the map from the base class, so that map has to accept put.
        headers.put("X-HD-Token", token);
        return headers;
    }

    private class RetryTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 365, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Raised before posting, so the failure handler for this attempt already sees the new
            // count.
            retryCount++;
            String url = "https://view.livestream.example" + ApiPaths.INVITE_REJECT_PATH;
            postRequest(url, null, baseParams, liveParams, LiveConfigRequest.this);
        }
    }
}

/*
 * Fetches a room's live data with a GET to ApiPaths.LIVE_DATA_PATH, authenticated by an X-HD-Token
 * header, and delivers it as a LiveDigestInfo. onParserBody builds that object from the body. It
 * also records how far the server clock runs ahead of the device clock, read from the response
 * Date header. onRequestSuccess casts that object and passes it on. parseDateHeader parses that
 * header format, and getResponseHeaderMap flattens the stored response headers.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.api.base.ApiPaths;
import com.bokecc.sdk.mobile.live.api.base.BaseApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * 获取直播的基础信息请求
 *
 */
public class LiveDigestRequest extends BaseApiRequest<LiveDigestInfo> implements RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Sent from the constructor; token is assigned first because getRequestHeaders reads it.
     */
    public LiveDigestRequest(String liveToken, String groupId, String userId, RequestCallback<LiveDigestInfo> callback) {
        super(callback);
        token = liveToken;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("accountId", groupId);
        params.put("roomId", userId);
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.8.0");
        String url = "https://view.livestream.example" + ApiPaths.LIVE_DATA_PATH;
        onGet(url, params, this);
    }

    @Override
    public void onRequestSuccess(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 267, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback != null) {
            callback.onSuccess((LiveDigestInfo) result);
        }
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 268, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback != null) {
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
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 265, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        // Stays 0 when there is no Date header or reading it throws.
        int delay = 0;
        try {
            // Looks up the exact key Date and uses only the first value listed for it.
            if (responseHeaders.containsKey("Date")) {
                long headerTime = parseDateHeader(responseHeaders.get("Date").get(0));
                long currentTime = System.currentTimeMillis();
                // Positive when the server is ahead: a header time 2000 ms past the device clock
                // gives delay 2000. The long difference is cast to int.
                delay = (int) (headerTime - currentTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LiveDigestInfo liveDigestInfo = new LiveDigestInfo(result);
        liveDigestInfo.setDelayWithServer(delay);
        return liveDigestInfo;
    }

    /**
     * Parses an HTTP date written as day name, day, month name, year, time and a literal GMT,
     * returning epoch milliseconds. A null or non-matching string makes parse throw, which is
     * caught here, so the result is 0.
     */
    public static long parseDateHeader(String dateString) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dateString}, null, changeQuickRedirect, true, 266, new Class[]{String.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }
        try {
            // Locale.US lets the English day and month names parse whatever the device locale is,
            // and a new formatter per call avoids sharing a SimpleDateFormat, which is not
            // thread-safe.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            // Without this the time would be read in the device's zone and be off by its offset.
            sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
            return sdf.parse(dateString).getTime();
        } catch (Exception e) {
        }
        return 0;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 269, new Class[0], Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        Map<String, String> headers = super.getRequestHeaders();
        // The token assigned in the constructor goes into the map the base class built.
        headers.put("X-HD-Token", token);
        return headers;
    }

    /**
     * Returns the response headers with the first value for each name, or null before any response has arrived.
     */
    public Map<String, String> getResponseHeaderMap() {
        if (responseHeaders != null) {
            Map<String, String> headers = new HashMap<String, String>();
            for (String key : responseHeaders.keySet()) {
                // Names whose value list is null or empty are left out, and any later values of a
                // repeated header are dropped.
                if (responseHeaders.get(key) != null && !responseHeaders.get(key).isEmpty()) {
                    headers.put(key, responseHeaders.get(key).get(0));
                }
            }
            return headers;
        }
        return null;
    }
}

/*
 * Sends one heartbeat report as a GET and reports success without any data. The response body is
 * thrown away: onParserBody yields null and onRequestSuccess passes null on. Failures are
 * forwarded unchanged, with no retry.
 */
package com.bokecc.sdk.mobile.live.request;

import android.text.TextUtils;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.api.base.LegacyApiRequest;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 直播心跳上报请求
 *
 */
public class HeartbeatReportRequest extends LegacyApiRequest<Object> implements RequestListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Arguments map to query keys by position, not by name: roomId is sent as userid, channelId as
     * roomid and uplId as upid.
     */
    public HeartbeatReportRequest(String roomId, String channelId, String liveId, String viewerId,
                                  String uplId, String terminal, String ua, String vdrop,
                                  String avgbytes, String block, RequestCallback<Object> callback) {
        super(callback);
        HashMap<String, String> params = new HashMap<String, String>();
        // Null or empty arguments are left out entirely, so passing only roomId and liveId gives a
        // query with just userid and liveid.
        if (!TextUtils.isEmpty(roomId)) params.put("userid", roomId);
        if (!TextUtils.isEmpty(channelId)) params.put("roomid", channelId);
        if (!TextUtils.isEmpty(liveId)) params.put("liveid", liveId);
        if (!TextUtils.isEmpty(viewerId)) params.put("viewerid", viewerId);
        if (!TextUtils.isEmpty(uplId)) params.put("upid", uplId);
        if (!TextUtils.isEmpty(terminal)) params.put("terminal", terminal);
        if (!TextUtils.isEmpty(ua)) params.put("ua", ua);
        if (!TextUtils.isEmpty(vdrop)) params.put("vdrop", vdrop);
        if (!TextUtils.isEmpty(avgbytes)) params.put("avgbytes", avgbytes);
        if (!TextUtils.isEmpty(block)) params.put("block", block);
        // Sent from the constructor; no token is assigned for this request.
        onGet("https://report.livestream.example/report/live/heartbeat", params, this);
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 366, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Any response that gets this far counts as success, whatever it holds.
        callback.onSuccess(null);
    }

    @Override
    public void onRequestFailed(int errorCode, String errorMessage) {
        if (PatchProxy.proxy(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 367, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        callback.onFailure(errorCode, errorMessage);
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public Object onParserBody(JSONObject result) throws Exception {
        // The body is not parsed, so nothing from the server reaches the callback.
        return null;
    }

    @Override
    public boolean onHandleCode(int code, String msg, Object result) {
        return false;
    }
}

package com.bokecc.sdk.mobile.live.message;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.util.HttpUtil;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.socket.client.IO;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocketHelper {
    private static final String TAG = "SocketIOHelper";
    /**
     * 1000 * 5 = 5000 ms, used as options.timeout.
     */
    private static final long TIMEOUT_MS = 1000 * 5;

    /**
     * Public so that other code can read the same retry limit that createOptions applies.
     */
    public static final int RECONNECTION_ATTEMPTS = 5;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static IO.Options createOptions() {
        PatchProxyResult P = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 695, new Class[0], IO.Options.class);
        if (P.isSupported) {
            return (IO.Options) P.result;
        }
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnectionAttempts = RECONNECTION_ATTEMPTS;
        options.reconnection = true;
        options.timeout = TIMEOUT_MS;
        return options;
    }

    public static String buildLiveUrl(JSONObject websocket, Viewer viewer, boolean enableSSL, String liveIpKey, String path)
            throws JSONException {
        PatchProxyResult P = PatchProxy.proxy(new Object[]{websocket, viewer, new Byte(enableSSL ? (byte) 1 : (byte) 0), liveIpKey, path}, null,
                changeQuickRedirect, true, 696, new Class[]{JSONObject.class, Viewer.class, Boolean.TYPE, String.class, String.class},
                String.class);
        if (P.isSupported) {
            return (String) P.result;
        }
        StringBuilder builder = new StringBuilder();
        // A missing key returns null instead of throwing, so callers must check the result before
        // connecting.
        if (!websocket.has(liveIpKey)) {
            return null;
        }

        String accessUrl = websocket.getString(liveIpKey);

        if (enableSSL) {
            builder.append("https://");
            builder.append(accessUrl);
        } else {
            builder.append("http://");
            builder.append(accessUrl);
        }

        builder.append("/").append(path);

        Map<String, String> params = new HashMap<>();

        // A null viewer sends an empty sessionid instead of failing; otherwise the viewer's key is
        // used.
        params.put("sessionid", viewer == null ? "" : viewer.getKey());
        params.put("platform", "2");
        params.put("terminal", "1");
        builder.append("?").append(HttpUtil.createQueryString(params));
        return builder.toString();
    }

    public static String buildReplayUrl(JSONObject websocket, String viewerToken, boolean enableSSL, String liveIpKey, String roomId)
            throws JSONException {
        PatchProxyResult P = PatchProxy.proxy(new Object[]{websocket, viewerToken, new Byte(enableSSL ? (byte) 1 : (byte) 0), liveIpKey, roomId}
                , null, changeQuickRedirect, true, 697, new Class[]{JSONObject.class, String.class, Boolean.TYPE, String.class, String.class},
                String.class);
        if (P.isSupported) {
            return (String) P.result;
        }
        StringBuilder builder = new StringBuilder();

        if (!websocket.has(liveIpKey)) {
            return null;
        }

        String accessUrl = websocket.getString(liveIpKey);

        if (enableSSL) {
            builder.append("https://");
            builder.append(accessUrl);
        } else {
            builder.append("http://");
            builder.append(accessUrl);
        }

        builder.append("/").append("replay?").append("roomid=").append(roomId).append("&");

        Map<String, String> params = new HashMap<String, String>();
        // viewerToken is passed as given; there is no null check like the live builder's.
        params.put("sessionid", viewerToken);
        params.put("platform", "2");
        params.put("terminal", "1");
        builder.append(HttpUtil.createQueryString(params));
        return builder.toString();
    }
}

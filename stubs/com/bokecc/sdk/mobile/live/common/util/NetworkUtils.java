// Stand-in for the CC live SDK's network helper (com.bokecc.sdk.mobile.live.common.util.NetworkUtils).
package com.bokecc.sdk.mobile.live.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.bokecc.sdk.mobile.live.DWLiveEngine;

import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkUtils {

    private static final Map<String, String> ADDRESSES = new ConcurrentHashMap<>();

    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(DWLiveEngine.getInstance().getContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isAvailableByPing() {
        return isNetworkAvailable();
    }

    public static String getHost(String url) {
        if (url == null) return "";
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /** The address last looked up for the url's host, or "" before any lookup. */
    public static String getINetAddress(String url) {
        String address = ADDRESSES.get(getHost(url));
        return address == null ? "" : address;
    }

    /** Looks up the url's host on a worker thread and keeps its address. */
    public static void updateINetAddress(final String url) {
        final String host = getHost(url);
        if (host.isEmpty()) return;
        new Thread(() -> {
            try {
                ADDRESSES.put(host, InetAddress.getByName(host).getHostAddress());
            } catch (Exception ignored) {
                // an unknown host keeps no address
            }
        }).start();
    }
}

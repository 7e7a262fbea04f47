/*
 * Static checks on ConnectivityManager's active network: whether any network is available, and
 * whether that network is Wi-Fi or mobile and available. Each check returns false when the service
 * or the active network info is null. When the patch proxy reports the call as supported, its
 * result replaces the computed value.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class NetUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The private constructor keeps the class to static helpers only.
     */
    private NetUtil() {
    }

    public static boolean isNetworkAvailable(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 928, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        ConnectivityManager cm = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // This tests isAvailable, not isConnected as NetStatusReceive does, so the two classes
            // can disagree about the same network.
            return info != null && info.isAvailable();
        } else {
            return false;
        }
    }

    public static boolean isWifiAvailable(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 929, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        ConnectivityManager cm = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isAvailable();
        } else {
            return false;
        }
    }

    public static boolean isMobileAvailable(Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 930, new Class[]{Context.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        ConnectivityManager cm = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        if (cm != null) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Only the active network's type is checked, so this returns false whenever Wi-Fi is
            // the active network, even if mobile data is also up.
            return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE && info.isAvailable();
        } else {
            return false;
        }
    }
}

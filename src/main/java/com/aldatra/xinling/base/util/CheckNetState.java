/*
 * Reports whether the device has a connected network, either through an instance that gets a
 * ConnectivityManager once at construction or through a static check that gets the manager on each
 * call.
 */
package com.aldatra.xinling.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CheckNetState {

    private ConnectivityManager connMan;

    public CheckNetState(Context context) {
        this.connMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Returns false when there is no active network; otherwise it queries the info for the active
     * network's type again and requires it to be connected.
     */
    public boolean checkState() {
        NetworkInfo netInfo = this.connMan.getActiveNetworkInfo();
        if (netInfo == null) {
            return false;
        }
        NetworkInfo info = this.connMan.getNetworkInfo(netInfo.getType());
        return info != null && info.isConnected();
    }

    /**
     * 是否是网络连接
     */
    public static boolean isNetworkAvailable(Context ctx) {
        boolean available = false;
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo net = cm.getActiveNetworkInfo();
            if ((net != null) && (net.isConnected())) {
                available = true;
            }
        }
        return available;
    }

}

/*
 * Listens for Wi-Fi and connectivity broadcasts, logs each state change and, when the active
 * network stays absent or disconnected for ten seconds, notifies the observers added through
 * registerNetStatusReceiver. onReceive arms one delayed timer through startTiming when
 * connectivity is lost and cancels it when a connected network is reported. TimingRunable then
 * runs on the Handler after the delay and notifies only if no reconnect came in between. The flag
 * field is the state these three share: true means no timer is armed, false means one is pending
 * or has already fired.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Parcelable;

import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

/**
 * 监听网络状态变化，断网超时后通知观察者
 */

public class NetStatusReceive extends ObservableBroadcastReceiver {
    private static final String TAG = "NetStatusReceive";
    /**
     * Delay in milliseconds, 10 * 1000 = 10000, between the first lost-network broadcast and the
     * observer notification.
     */
    private static final long NO_NETWORK_TIMEOUT = 10 * 1000;
    public static ChangeQuickRedirect changeQuickRedirect;

    private Handler mHandler;
    private TimingRunable mTimingRunable;
    private boolean flag;

    public NetStatusReceive() {
        // A Handler made with no arguments binds to the looper of the thread that constructs the
        // receiver, so the timeout runs on that thread.
        mHandler = new Handler();
        mTimingRunable = new TimingRunable();
        flag = true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the patch proxy reports the call as supported, the body is skipped; every method
        // below uses the same gate.
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 923, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // WiFi开关状态发生了变化
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            // Any other state, including the default 0 used when the extra is missing, matches no
            // case and logs nothing.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_DISABLED:
                    Tools.log(TAG, "WiFi不可用");
                    break;
                case WifiManager.WIFI_STATE_ENABLED:
                    Tools.log(TAG, "WiFi可用");
                    break;
            }
        }
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                if (isConnected) {
                    Tools.log(TAG, "WiFi连接成功");
                } else {
                    Tools.log(TAG, "WiFi连接失败");
                }
            }
        }
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            //获取联网状态的NetworkInfo对象
            final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
            if (info != null) {
                //如果当前的网络已连接
                if (info.isConnected()) {
                    if (info.getType() == ConnectivityManager.TYPE_WIFI) {

                        Tools.log(TAG, "当前WiFi连接可用 ");
                    } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {

                        Tools.log(TAG, "当前移动网络连接可用 ");
                    }
                    // Resetting flag lets the next loss arm a new timer, and removing the callback
                    // cancels a pending one: lost at 0 s and back at 5 s gives no notification.
                    flag = true;
                    mHandler.removeCallbacks(mTimingRunable);
                } else {
                    startTiming();
                    Tools.log(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                }
            } else {
                startTiming();
                Tools.log(TAG, "当前没有网络连接，请确保你已经打开网络 ");
            }
        }
    }

    public synchronized void startTiming() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 924, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the first loss arms the timer, so a second lost broadcast at 3 s is ignored and the
        // deadline stays at 10 s. After the timer fires, flag stays false, and no new timer is
        // armed until a connected broadcast resets it.
        if (!flag) {
            return;
        }
        flag = false;
        mHandler.postDelayed(mTimingRunable, NO_NETWORK_TIMEOUT);
    }

    private class TimingRunable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 927, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Skips the notification if a connected broadcast reset flag before the delay ran out.
            if (flag) {
                return;
            }
            //网络断开超时发出通知
            Tools.log(TAG, "网络断开超时");
            notifyObservers();
        }
    }

    /**
     * Adds the observer to those notified on timeout, through the base class's register.
     */
    public void registerNetStatusReceiver(Observer observer) {
        if (PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false, 925, new Class[]{Observer.class}, Void.TYPE).isSupported) {
            return;
        }
        register(observer);
    }

    public void unregisterNetStatusReceiver(Observer observer) {
        if (PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false, 926, new Class[]{Observer.class}, Void.TYPE).isSupported) {
            return;
        }
        unregister(observer);
    }
}

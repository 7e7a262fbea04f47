/*
 * LiveData of connectivity, fed by a default network callback. The callback is registered while
 * the data has active observers and unregistered when the last one leaves. Companion.getInstance
 * creates and returns one shared instance. Until the first callback arrives, the value is null
 * rather than false.
 */
package com.aldatra.xinling.base.debug;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import androidx.lifecycle.LiveData;

/**
 * 网络是否可用，连接变化时通知观察者（true 已连接，false 断开）。
 */
public class NetworkStateLiveData extends LiveData<Boolean> {

    public static final Companion Companion = new Companion();

    private static NetworkStateLiveData instance;

    private final ConnectivityManager connectivityManager;

    private final ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            // Uses postValue because the callback runs off the main thread.
            postValue(true);
        }

        @Override
        public void onLost(Network network) {
            postValue(false);
        }
    };

    private NetworkStateLiveData(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    protected void onActive() {
        super.onActive();
        try {
            // A registration or unregistration failure is logged and swallowed, and the value is
            // left as it was.
            connectivityManager.registerDefaultNetworkCallback(callback);
        } catch (Exception e) {
            Debug.e("NetworkStateLiveData", "register failed " + e);
        }
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        try {
            connectivityManager.unregisterNetworkCallback(callback);
        } catch (Exception e) {
            Debug.e("NetworkStateLiveData", "unregister failed " + e);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        public synchronized NetworkStateLiveData getInstance(Context context) {
            if (instance == null) {
                // Uses the application context so the shared instance does not hold on to an
                // Activity.
                instance = new NetworkStateLiveData(context.getApplicationContext());
            }
            return instance;
        }
    }
}

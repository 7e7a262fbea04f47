/*
 * Tracks whether the app is in the foreground by watching activity pause and resume events, once
 * init registers the shared instance with the Application, and tells registered listeners when
 * that changes. A resume marks the app foreground at once and notifies only if it was background.
 * A pause schedules a check 500 ms later on the handler, so moving between activities, where the
 * next resume arrives inside that delay, cancels the check and sends no event. Each listener call
 * is wrapped in its own try, so an exception is logged and the remaining listeners are still
 * called.
 */
package com.bokecc.sdk.mobile.live.common.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.bokecc.sdk.mobile.live.common.log.ELog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 应用前后台管理类. <br>
 */
public class ForegroundCallback implements android.app.Application.ActivityLifecycleCallbacks {
    public static ForegroundCallback getInstance() {
        return ForegroundCallback.InstanceHolder.instance;
    }

    private Handler handler;
    private List<Listener> listeners;
    private Runnable pendingBackgroundTask;
    /**
     * foreground starts false, so the first resume reports went foreground. paused is set on
     * pause, cleared on resume and read by the delayed check.
     */
    private boolean foreground = false, paused = true;
    private static final long BACKGROUND_DELAY_MS = 500L;

    public ForegroundCallback() {
        // The no-argument Handler uses the looper of the thread that first calls getInstance, and
        // throws if that thread has none. The delayed background check runs on that thread.
        handler = new Handler();
        listeners = new CopyOnWriteArrayList<Listener>();
    }

    /**
     * 应用前后台管理类初始化. <br>
     */
    public static synchronized void init(Application app) {
        app.registerActivityLifecycleCallbacks(getInstance());
    }

    /**
     * 添加监听. <br>
     */
    public void addListener(ForegroundCallback.Listener listener) {
        // The contains check skips a listener already present. CopyOnWriteArrayList lets the
        // notify loops iterate while listeners are added or removed.
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * 是否退到后台. <br>
     */
    public boolean isBackground() {
        return !foreground;
    }

    /**
     * 是否在前台. <br>
     */
    public boolean isForeground() {
        return foreground;
    }

    /*
     * 应用退到后台.
     */
    @Override
    public void onActivityPaused(Activity activity) {
        paused = true;
        // Removing the previous check before posting a new one keeps at most one check pending,
        // timed from the latest pause.
        if (pendingBackgroundTask != null) {
            handler.removeCallbacks(pendingBackgroundTask);
        }
        handler.postDelayed(pendingBackgroundTask = new Runnable() {
            @Override public void run() {
                // Both flags are read again when the check runs. Example: pause at 0 ms with no
                // resume by 500 ms sets foreground to false and calls each listener's
                // onBecameBackground. If the app is already background, nothing is sent.
                if (foreground && paused) {
                    foreground = false;
                    Log.i("ForegroundCallback", "went background");
                    for (Listener listener : listeners) {
                        try {
                            listener.onBecameBackground();
                        } catch (Exception exc) {
                            Log.e("ForegroundCallback", "Listener threw exception!: " + exc);
                        }
                    }
                } else {
                    Log.i("ForegroundCallback", "still foreground");
                }
            }
        }, BACKGROUND_DELAY_MS);
    }

    /*
     * 应用返回到前台.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        paused = false;
        // wasBackground is read before foreground is set, so onBecameForeground fires only on a
        // change from background.
        boolean wasBackground = !foreground;
        foreground = true;
        // Removing the pending check stops a pause just before this resume from later reporting
        // background.
        if (pendingBackgroundTask != null) {
            handler.removeCallbacks(pendingBackgroundTask);
        }
        if (wasBackground) {
            ELog.v(ForegroundCallback.class, "went foreground");
            for (Listener listener : listeners) {
                try {
                    listener.onBecameForeground();
                } catch (Exception exc) {
                    ELog.e(ForegroundCallback.class, "Listener threw exception!: " + exc);
                }
            }
        } else {
            Log.i("ForegroundCallback", "still foreground");
        }
    }

    /**
     * 移除监听. <br>
     */
    public void removeListener(ForegroundCallback.Listener listener) {
        if (!listeners.contains(listener)) {
            return;
        }
        listeners.remove(listener);
    }

    public interface Listener {
        /**
         * 应用回到前台. <br>
         */
        public void onBecameForeground();

        /**
         * 应用退到后台. <br>
         */
        public void onBecameBackground();
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override public void onActivityStarted(Activity activity) {

    }

    @Override public void onActivityStopped(Activity activity) {

    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override public void onActivityDestroyed(Activity activity) {

    }

    private static class InstanceHolder {
        public static ForegroundCallback instance = new ForegroundCallback();
    }
}

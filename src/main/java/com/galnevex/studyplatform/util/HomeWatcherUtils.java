/*
 * Reports Home key presses by listening for the close-system-dialogs broadcast and reading its
 * "reason" extra. Call setOnHomePressedListener first, because it creates the receiver. startWatch
 * then registers that receiver and does nothing if there is none. stopWatch unregisters it and
 * tolerates a receiver that was never registered.
 */
package com.galnevex.studyplatform.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Watches the Home key through the system's close-dialogs broadcast: reason "homekey" is a
 * press, "recentapps" a long press.
 */
public class HomeWatcherUtils {
    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    /**
     * Read through the outer instance when each broadcast arrives, so a null listener silences the
     * receiver without unregistering it.
     */
    private OnHomePressedListener listener;
    private BroadcastReceiver receiver;

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    public HomeWatcherUtils(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
        // The receiver is only built here; startWatch registers it.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                if (reason == null || HomeWatcherUtils.this.listener == null) {
                    return;
                }
                if (reason.equals("homekey")) {
                    HomeWatcherUtils.this.listener.onHomePressed();
                } else if (reason.equals("recentapps")) {
                    HomeWatcherUtils.this.listener.onHomeLongPressed();
                }
            }
        };
    }

    public void startWatch() {
        if (receiver == null) {
            return;
        }
        // On API 33 and later the flagged overload is used, marking the receiver as exported so it
        // receives the system broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void stopWatch() {
        if (receiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so stopping twice or before starting does no harm.
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException ignored) {
                // not registered
            }
        }
    }
}

package com.hihonor.push.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the Honor push SDK's service (the SDK is not on Maven Central). No push service runs
 * here: a token reaches onNewToken only when a test posts it, as the Honor push service would, by
 * starting the service with the token under {@link #EXTRA_TOKEN}.
 */
public class HonorMessageService extends Service {

    public static final String EXTRA_TOKEN = "honor_push_token";

    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(EXTRA_TOKEN)) {
            onNewToken(intent.getStringExtra(EXTRA_TOKEN));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package com.galnevex.studyplatform.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Foreground service that keeps a CC live stream playing while its room is in the background,
 * with the live notification (CCVideoNotification) showing its play/pause and close buttons.
 */
public class LivePlayerService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification notification = CCVideoNotification.getCCNotification(this).getNotifi();
        // Foreground is entered only when a live notification exists; otherwise the service runs
        // as a plain started service.
        if (notification != null) {
            startForeground(CCVideoNotification.NOTIFICATION_ID, notification);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A plain Binder: binding gives the caller no methods.
        return binder;
    }

    @Override
    public void onDestroy() {
        // true also removes the foreground notification, before the live notification is
        // cancelled.
        stopForeground(true);
        CCVideoNotification.getCCNotification(this).onCancelMusicNotifi();
        super.onDestroy();
    }
}

/*
 * Runs the audio lesson as a foreground service. Each start command builds the music notification
 * around the shared MusicControllerMgr and promotes the service to the foreground with it. Bound
 * clients reach that same controller through the binder. On destroy the service leaves the
 * foreground and removes its notification.
 */
package com.galnevex.studyplatform.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Foreground service that keeps the audio lesson playing in the background with the music
 * notification; binding hands out the shared MusicControllerMgr.
 */
public class MusicPlayerService extends Service {
    private final IBinder binder = new MusicBinder();

    public class MusicBinder extends Binder {
        public MusicControllerMgr getMusicController() {
            return MusicControllerMgr.getInstance(MusicPlayerService.this);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MusicNotification notification = MusicNotification.getMusicNotification(this, MusicControllerMgr.getInstance(this));
        // startForeground runs on every start command, so a repeated start posts the notification
        // again under the same NOTIFICATION_ID.
        startForeground(MusicNotification.NOTIFICATION_ID, notification.getMusicNotifi());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        super.onDestroy();
    }
}

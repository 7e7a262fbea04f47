/*
 * Keeps a video lesson playing in the foreground and keeps its notification in step with playback.
 * The service registers on the event bus in onCreate, then builds the notification and enters the
 * foreground in onStartCommand. After that, play and pause NotificationEvents become notification
 * updates until onDestroy cancels the notification and unregisters.
 */
package com.galnevex.studyplatform.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;

/**
 * Foreground service that keeps a CC video lesson playing as audio in the background, with the
 * video notification updated from the player's play/pause events.
 */
public class VideoPlayerService extends Service {
    private final IBinder binder = new Binder();
    /**
     * Null until the first start command, so events that arrive before then are dropped.
     */
    private VideoNotification notification;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtil.register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notification = VideoNotification.getMusicNotification(this);
        startForeground(VideoNotification.NOTIFICATION_ID, notification.getNotifi());
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The event bus calls this on the main thread. The event value is cast to String and passed
     * on, with true for play and false for pause as the last argument; other event types are
     * ignored.
     */
    public void onEventMainThread(NotificationEvent event) {
        if (notification == null) {
            return;
        }
        if (event.getType().equals("type_video_play_noti")) {
            notification.upDataNotifacation(true, (String) event.getValue(), true);
        } else if (event.getType().equals("type_video_pause_noti")) {
            notification.upDataNotifacation(true, (String) event.getValue(), false);
        }
    }

    @Override
    public void onDestroy() {
        stopForeground(true);
        VideoNotification.getMusicNotification(this).onCancelMusicNotifi();
        // Unregistering stops the bus from holding a reference to the destroyed service.
        EventBusUtil.unRegister(this);
        super.onDestroy();
    }
}

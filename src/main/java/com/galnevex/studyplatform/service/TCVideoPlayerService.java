/*
 * Runs a service that is both started and bound, and keeps a foreground notification in step with
 * play and pause events. onCreate registers the service with EventBusUtil and onDestroy
 * unregisters it, so events are handled for the whole life of the service. The notification field
 * is set only in onStartCommand, so onEventMainThread relies on the service having been started,
 * not merely bound. Binding returns MyTCBinder, through which clients get the TCMusicControllerMgr
 * instance.
 */
package com.galnevex.studyplatform.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;

public class TCVideoPlayerService extends Service {

    private String TAG = "debug:TCVideoPlayerService--";
    private TCVideoNotification notification;
    private boolean isPlaying;
    private IBinder tcBinder = new MyTCBinder();

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusUtil.register(this);
        Log.d(TAG,"onCreate");
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG,"onStartCommand");
        //开启前台服务
        notification = TCVideoNotification.getTCMusicNotification(this);
        // Uses the same id, 11234234, as VideoNotification.NOTIFICATION_ID.
        startForeground(11234234, notification.getNotifi());
        return super.onStartCommand(intent, flags, startId);
    }



    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG,"onBind");
        return this.tcBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG,"onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
        Log.d(TAG,"onRebind");
    }

    /**
     * Each call goes through TCMusicControllerMgr.getInstance with the enclosing service as its
     * argument.
     */
    public class MyTCBinder extends Binder {
        public TCMusicControllerMgr getMusicController() {
            return TCMusicControllerMgr.getInstance(TCVideoPlayerService.this);
        }
    }

    public void onEventMainThread(NotificationEvent notificationEvent) {
        // The event value is cast to String, so a play or pause event carrying another type throws
        // ClassCastException; any other event type leaves notification and isPlaying unchanged.
        if (notificationEvent.getType().equals("type_video_play_noti")) {
            notification.upDataNotifacation(true, (String) notificationEvent.getValue(), true);
            isPlaying = true;
        } else if (notificationEvent.getType().equals("type_video_pause_noti")) {
            notification.upDataNotifacation(false, (String) notificationEvent.getValue(), false);
            isPlaying = false;
        }else if(notificationEvent.getType().equals("type_audio_play")){

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"onDestroy");
        // stopForeground(true) drops foreground state and removes its notification before the
        // helper cancels its own posting and the service leaves the event bus.
        stopForeground(true);
        TCVideoNotification.getTCMusicNotification(this).onCancelMusicNotifi();
        EventBusUtil.unRegister(this);
    }

}

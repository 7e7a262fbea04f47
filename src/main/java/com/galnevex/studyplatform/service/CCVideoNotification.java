/*
 * Builds and refreshes one ongoing notification that shows the live or replay room name and a
 * play/pause icon through a RemoteViews layout. getCCNotification lazily creates a shared instance
 * whose constructor prepares the views, the static handler and the builder, then calls
 * onCreateMusicNotifi to build notifi. The static upNotification and upNotifications queue a
 * message; the handler then calls upDataNotifacation, which resets the icon and reposts the
 * notification through show. Those static calls need getCCNotification to have run first, because
 * handler is null until then.
 */
package com.galnevex.studyplatform.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.bokecc.livemodule.live.DWLiveCoreHandler;
import com.bokecc.livemodule.replay.DWReplayCoreHandler;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.course.LivePlayActivity;
import com.galnevex.studyplatform.activity.course.ReplayPlayActivity;
import com.aldatra.xinling.base.util.UmengUtil;

import java.lang.ref.WeakReference;

/**
 * 自定义通知栏播放器
 */
public class CCVideoNotification {
    /**
     * 通知栏ID 只要不是0
     */
    public static int NOTIFICATION_ID = 112342345;
    private Notification notifi;
    private NotificationManager manager;
    private NotificationCompat.Builder builder;
    private Intent playsIntent;
    private Context context;
    private RemoteViews remoteViews;
    private ImageView imageView;
    /**
     * Created once by getCCNotification and not reset in this class, so the Context from the first
     * call is the one kept.
     */
    private static CCVideoNotification notifyInstance;
    private String TAG = "---MusicNotification--";

    private CCVideoNotification() {
    }

    public static final String ACTION_PLAY_RESTART = "hd_notification_play_restart";//从头开始播放
    public static final String ACTION_PLAY_PAUSE = "hd_notification_play_pause";//暂停
    public static final String ACTION_DESTROY = "hd_notification_destroy";//关闭

    /***********
     * 上一首  1
     * 播放/暂停 2
     * 下一首 3
     ************/
    public static final String ACTION_BUTTON = "siyuanren.studyplatform.com.ButtonClick";
    public static final int BUTTON_PREV_ID = 1;
    public static final int BUTTON_PALY_ID = 2;
    public static final int BUTTON_NEXT_ID = 3;
    public static final int BUTTON_COSE_ID = 4;
    private static final int BUTTON_JUMP_ID = 5;
    private final int FLAG = PendingIntent.FLAG_IMMUTABLE;
    public static final String INTENT_BUTTONID_TAG = "ButtonId";
    /**
     * Play state read while building; it picks the first icon.
     */
    boolean isPlay;
    boolean isShowing = false;
    String name;
    /**
     * Static so the static update methods can reach it. It is replaced each time the constructor
     * runs.
     */
    static MyHandler handler;


    /**
     * Last known play state. Only the live branch of upDataNotifacation reads it; the replay
     * branch asks the player directly.
     */
    public static boolean ISPLAYER = true;

    private static class MyHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep the notification object reachable. If it has
         * been collected, the message does nothing.
         */
        private final WeakReference mActivity;

        public MyHandler(CCVideoNotification activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message triggers a redraw, whatever its what value.
            CCVideoNotification activity = (CCVideoNotification) mActivity.get();
            if (activity != null) {
                activity.upDataNotifacation();
            }
        }
    }

    public static CCVideoNotification getCCNotification(Context context) {
        if (notifyInstance == null) {
            synchronized (CCVideoNotification.class) {
                // Checked again inside the lock, so two threads that both pass the outer check
                // still create only one instance.
                if (notifyInstance == null) {
                    notifyInstance = new CCVideoNotification(context);
                }
            }
        }
        return notifyInstance;
    }

    //构造函数
    private CCVideoNotification(Context context) {
        //实例化自定义的UI布局
        this.context = context;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.item_notification);
        // Uses the no-argument Handler constructor, so it is bound to the looper of the thread
        // running this constructor.
        handler = new MyHandler(this);
        //实例化Notification构造
        builder = new NotificationCompat.Builder(context, String.valueOf(NOTIFICATION_ID));
        playsIntent = new Intent();
        playsIntent.setAction(ACTION_BUTTON); //设置intent的Action属性action
        playsIntent.setPackage("com.galnevex.studyplatform");
        imageView = new ImageView(context);
        // Must come last, because it uses remoteViews and builder, which are set above.
        onCreateMusicNotifi(context);

    }

    /**
     * 初始化 Notification
     *
     * @param context
     */
    public void onCreateMusicNotifi(Context context) {

        // isZB selects the live path; otherwise replay state is used.
        if (StudyApplication.isZB) {
            isPlay = true;
            RoomInfo roomInfo = DWLiveCoreHandler.getInstance().getRoomInfo();
            // With no room info yet, a fixed fallback label is shown instead of a room name.
            name = roomInfo == null ? "直播" : roomInfo.getName();
        } else {
            isPlay = DWReplayCoreHandler.getInstance().isPlaying();
            // Only the replay path syncs ISPLAYER; the live path assumes playing and leaves
            // ISPLAYER unchanged.
            ISPLAYER = isPlay;
            Log.i("lrf", "isPlay   " + isPlay);
            RoomInfo roomInfo = DWLiveReplay.getInstance().getRoomInfo();
            name = roomInfo == null ? "回放" : roomInfo.getName();
        }


        remoteViews.setTextViewText(R.id.id_content, name);
        Log.i("lrf", "name   " + name);
        // While playing, the button shows the pause icon, and the reverse when paused.
        remoteViews.setImageViewResource(R.id.id_play_btn, isPlay ? R.drawable.icon_pause : R.drawable.icon_play);

        Intent playIntent = new Intent();
        playIntent.setAction(ACTION_PLAY_PAUSE);//发送标示
        // Play and close both use request code -1 but have different actions, so they become two
        // distinct PendingIntents.
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(context, -1, playIntent, PendingIntent.FLAG_UPDATE_CURRENT | FLAG);//创建PendingIntent
        remoteViews.setOnClickPendingIntent(R.id.id_play_btn, playPendingIntent);//设置点击id跳转

        Intent closeIntent = new Intent();
        closeIntent.setAction(ACTION_DESTROY);//发送标示
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, -1, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT | FLAG);
        remoteViews.setOnClickPendingIntent(R.id.id_close_play, closePendingIntent);

        builder.setCustomContentView(remoteViews);
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);//获取系统的通知管理器

        UmengUtil.eventObjectFromType(context,"后台播放","CC直播点播","video_from");

        Intent intent;
        if (StudyApplication.isZB) {
            intent = new Intent(context, LivePlayActivity.class);
        } else {
            intent = new Intent(context, ReplayPlayActivity.class);
        }
        // Tapping the notification body opens the live or the replay activity, following the same
        // isZB choice.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, FLAG);
//        设置参数
        builder.setContent(remoteViews)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher1);
        // 适配8.0通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Lights, vibration and sound are turned off below, so each repost on update stays
            // silent.
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(NOTIFICATION_ID), "思源心理", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(false);
            notificationChannel.enableVibration(false);
            notificationChannel.setVibrationPattern(new long[]{0});
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationChannel.setSound(null, null);
            manager.createNotificationChannel(notificationChannel);
            builder.setChannelId(context.getPackageName());
            Notification notification = builder.setChannelId(String.valueOf(NOTIFICATION_ID)).build();
            // Added on top of setOngoing so that clearing all notifications does not remove it.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            notifi = notification;
        } else {
            // The pre-8.0 path mutes the notification through the builder instead of a channel.
            builder.setVibrate(new long[]{0});
            builder.setSound(null);
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
            // notifi is built only here. Later updates change remoteViews and repost this same
            // object.
            notifi = builder.build();//获取通知

        }


    }

    /**
     * Stores the new state for the live branch, then queues a redraw on the handler's thread.
     */
    public static void upNotification(boolean isPlay) {
        ISPLAYER = isPlay;
        handler.sendEmptyMessage(0);
    }

    public static void upNotifications() {
        handler.sendEmptyMessage(0);
    }


    /**
     * 取消通知
     */
    public void onCancelMusicNotifi() {
        // manager is null only if setup never reached the point where it is assigned.
        if (manager == null) {
            return;
        }
        // Uses the same fixed id as show, so it removes exactly the posted notification.
        manager.cancel(NOTIFICATION_ID);
        isShowing = false;
    }

    /**
     * 更新通知栏
     */
    public void upDataNotifacation() {
        // Guards against a call before the views exist.
        if (remoteViews == null) {
            return;
        }
        if (StudyApplication.isZB) {
            if (ISPLAYER) {
                remoteViews.setImageViewResource(R.id.id_play_btn, R.drawable.icon_pause);
            } else {
                remoteViews.setImageViewResource(R.id.id_play_btn, R.drawable.icon_play);
            }
        } else {
            Log.i("lrf", "isPlaying()   " + DWReplayCoreHandler.getInstance().isPlaying());
            // Replay reads the live player state here, so a stale ISPLAYER cannot show the wrong
            // icon.
            if (DWReplayCoreHandler.getInstance().isPlaying()) {
                remoteViews.setImageViewResource(R.id.id_play_btn, R.drawable.icon_pause);
            } else {
                remoteViews.setImageViewResource(R.id.id_play_btn, R.drawable.icon_play);
            }
        }
        // Reposting is needed: RemoteViews changes reach the status bar only through notify.
        show();
    }

    /**
     * 显示通知
     */
    private void show() {
        // Reusing NOTIFICATION_ID replaces the existing notification instead of adding a second
        // one.
        manager.notify(NOTIFICATION_ID, notifi);
        isShowing = true;

    }

    /**
     * 获取通知
     *
     * @return
     */
    public Notification getNotifi() {
        return notifi;
    }


}

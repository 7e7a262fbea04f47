/*
 * Builds one ongoing notification on a custom RemoteViews layout whose play, previous, next and
 * close buttons each send a broadcast, and reposts it when the text or play state changes.
 * getMusicNotification creates a single shared instance lazily. The constructor prepares the
 * views, builder and Intent, then onCreateMusicNotifi wires the buttons, creates the channel on
 * Android O and later, and builds notifi. upDataNotifacation edits the views and posts through
 * show, and onCancelMusicNotifi removes the posting.
 */
package com.galnevex.studyplatform.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.CourseVideoActivity;

/**
 * 1、创建notification
 * 2、给notification设置自定义样式，给自定义控件设置点击事件
 */
public class VideoNotification {

    private Context context;

    private Notification notifi;
    private NotificationManager manager;
    private RemoteViews remoteViews;
    private Notification.Builder builder;
    private Intent playsIntent;
    private String TAG = "---MusicNotification--";

    /**
     * Every PendingIntent here is immutable; apps targeting Android 12 and later must state
     * mutability when creating one.
     */
    private final int FLAG = PendingIntent.FLAG_IMMUTABLE;

    /**
     * These ids go into the ButtonId extra; registerClick also uses them as request codes, paired
     * differently.
     */
    public static final int BUTTON_PREV_ID = 1;
    public static final int BUTTON_PALY_ID = 2;
    public static final int BUTTON_NEXT_ID = 3;
    public static final int BUTTON_COSE_ID = 4;
    private static final int BUTTON_JUMP_ID = 5;

    public static final String ACTION_BUTTON = "siyuanren.studyplatform.com.ButtonClick";
    public static final String INTENT_BUTTONID_TAG = "ButtonId";

    private static VideoNotification notifyInstance = null;

    private VideoNotification() {
    }

    /**
     * onCreateMusicNotifi runs last because it reads remoteViews, builder and playsIntent.
     */
    private VideoNotification(Context context) {
        this.context = context;
        remoteViews = new RemoteViews(context.getPackageName(), R.layout.video_custom_button);
        builder = new Notification.Builder(context);
        playsIntent = new Intent();
        playsIntent.setAction(ACTION_BUTTON);//只有action和广播中的一致的时候 这个广播才会被调起
        playsIntent.setPackage("com.galnevex.studyplatform");//制定包名 我当前包名
        imageView = new ImageView(context);
        onCreateMusicNotifi(context);
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two. Only the first caller's
     * Context is kept.
     */
    public static VideoNotification getMusicNotification(Context context) {
        if (notifyInstance == null) {
            synchronized (VideoNotification.class) {
                if (notifyInstance == null) {
                    notifyInstance = new VideoNotification(context);
                }
            }
        }
        return notifyInstance;
    }

    public static final int NOTIFICATION_ID = 11234234;

    public void onCreateMusicNotifi(Context context) {
        //注册点击事件
        registerClick();

        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        //点击通知栏，默认跳转的CourseVideoActivity
        Intent intent = new Intent(context, CourseVideoActivity.class);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, FLAG);
        builder.setContent(remoteViews)
                //通知时间
                .setWhen(System.currentTimeMillis())
                //点击通知后打开的页面
                .setContentIntent(pi)
                .setOngoing(true)
                //设置通知小ICON
                .setSmallIcon(R.mipmap.ic_launcher1);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // 判断os 版本
            NotificationChannel channel = new NotificationChannel(String.valueOf(NOTIFICATION_ID), "学习平台", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);//是否闪灯
            channel.enableVibration(false);//是否需要震动
            //设置震动模式
            channel.setVibrationPattern(new long[]{0});
            //设置显示模式
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setSound(null,null);
            manager.createNotificationChannel(channel);
            builder.setChannelId(context.getPackageName());
            // This call overrides the one above, so the builder uses the channel created with id
            // String.valueOf(NOTIFICATION_ID).
            builder.setChannelId(String.valueOf(NOTIFICATION_ID));
            notifi = builder.build();
            // FLAG_NO_CLEAR is added only on this branch; older versions rely on setOngoing alone.
            notifi.flags |= Notification.FLAG_NO_CLEAR;
        } else {
            builder.setVibrate(new long[]{0});
            builder.setSound(null);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            notifi = builder.build();
        }
    }

    /**
     * 注册点击事件
     */
    private void registerClick() {
        //播放  暂停
        playsIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PALY_ID);
        //这里加了广播，所及INTENT的必须用getBroadcast方法
        PendingIntent intent_paly = PendingIntent.getBroadcast(context, BUTTON_PREV_ID, playsIntent, FLAG);
        // playsIntent is one Intent reused for all four buttons, and PendingIntent matching
        // ignores extras, so the distinct request codes keep the PendingIntents apart. Traced:
        // play sends ButtonId 2 with request code 1, prev 1 with 3, next 3 with 2, close 4 with 4.
        remoteViews.setOnClickPendingIntent(R.id.btn_custom_play, intent_paly);

        //上一个
        playsIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PREV_ID);
        PendingIntent intent_prev = PendingIntent.getBroadcast(context, BUTTON_NEXT_ID, playsIntent, FLAG);
        remoteViews.setOnClickPendingIntent(R.id.btn_custom_prev, intent_prev);

        //下一个
        playsIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_NEXT_ID);
        PendingIntent intent_next = PendingIntent.getBroadcast(context, BUTTON_PALY_ID, playsIntent, FLAG);
        remoteViews.setOnClickPendingIntent(R.id.btn_custom_next, intent_next);

        //取消
        playsIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_COSE_ID);
        PendingIntent intent_colse = PendingIntent.getBroadcast(context, BUTTON_COSE_ID, playsIntent, FLAG);
        remoteViews.setOnClickPendingIntent(R.id.btn_custom_close, intent_colse);
    }

    /**
     * Returns without change when manager is null; otherwise cancels NOTIFICATION_ID and clears
     * isShowing.
     */
    public void onCancelMusicNotifi() {
        if (manager == null) {
            return;
        }
        manager.cancel(NOTIFICATION_ID);
        isShowing = false;
    }

    private boolean isPlaying = false;
    boolean isShowing = false;
    private ImageView imageView;

    /**
     * isSinger decides whether singer replaces the tv_custom_song_singer text; false keeps the
     * earlier text. isStart picks the icon: true gives ic_audio_noti_stop, false
     * ic_audio_noti_play. For example, (true, "Unit 2", false) sets that text and the play icon,
     * then reposts.
     */
    public void upDataNotifacation(boolean isSinger, String singer, boolean isStart) {
        isPlaying = isStart;
        if (remoteViews == null) {
            return;
        }
        if (isSinger) {
            remoteViews.setTextViewText(R.id.tv_custom_song_singer, singer);
        }

        if (isStart) {
            //设置播放按钮图标
            remoteViews.setImageViewResource(R.id.btn_custom_play, R.mipmap.ic_audio_noti_stop);
        } else {
            remoteViews.setImageViewResource(R.id.btn_custom_play, R.mipmap.ic_audio_noti_play);
        }
        //显示自定义的Notification
        show();
    }

    /**
     * Posting again under the same id replaces the shown notification instead of adding a second
     * one.
     */
    private void show() {
        manager.notify(NOTIFICATION_ID, notifi);
        isShowing = true;
    }

    public Notification getNotifi() {
        return notifi;
    }

}

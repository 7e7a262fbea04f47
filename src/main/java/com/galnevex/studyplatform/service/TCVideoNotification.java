/*
 * Posts one ongoing notification that cannot be dismissed, with a custom video control layout; its
 * buttons send broadcasts and its body opens the Tencent course video activity.
 * getTCMusicNotification creates the single instance, whose constructor prepares the RemoteViews,
 * builder and broadcast intent before onCreateMusicNotifi builds the Notification once.
 * TCMusicControllerMgr drives it: play calls upDataNotifacation, which edits the title and play
 * icon and re-posts under NOTIFICATION_ID, and release calls onCancelMusicNotifi to remove it. Its
 * id and channel differ from MusicNotification's, while its button action and button ids are the
 * same.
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
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivity;
import com.aldatra.xinling.base.util.UmengUtil;

public class TCVideoNotification {

    private final int FLAG = PendingIntent.FLAG_IMMUTABLE;
    /**
     * Same value as MusicNotification.ACTION_BUTTON, so the broadcasts from the two notifications
     * carry the same action and button ids.
     */
    public static final String ACTION_BUTTON = "siyuanren.studyplatform.com.ButtonClick";
    public static final String INTENT_BUTTONID_TAG = "ButtonId";
    /**
     * 上一首
     */
    public static final int BUTTON_PREV_ID = 1;
    /**
     * 播放暂停
     */
    public static final int BUTTON_PALY_ID = 2;
    /**
     * 下一首
     */
    public static final int BUTTON_NEXT_ID = 3;
    /**
     * 关闭
     */
    public static final int BUTTON_COSE_ID = 4;
    private static final int BUTTON_JUMP_ID = 5;

    /**
     * Differs from MusicNotification.NOTIFICATION_ID (234234), so the two notifications occupy
     * separate slots. On API 26+ its string form is also this channel's id.
     */
    public static final int NOTIFICATION_ID = 11234234;
    private Notification notifi = null;
    private NotificationManager manager = null;
    private Notification.Builder builder = null;
    private RemoteViews remoteViews;
    private ImageView imageView;
    private static TCVideoNotification notifyInstance;
    private Context context;
    private Intent playsIntent = null;
    private String TAG = "---MusicNotification--";

    private boolean isPlaying = false;

    /**
     * Set true by show() and false by onCancelMusicNotifi.
     */
    boolean isShowing = false;

    private TCVideoNotification() {

    }

    /**
     * remoteViews, builder and playsIntent must exist before onCreateMusicNotifi, which attaches
     * the broadcasts to remoteViews and builds the notification around it.
     */
    private TCVideoNotification(Context context) {
        this.context = context;
        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.video_custom_button);
        builder = new Notification.Builder(context);
        playsIntent = new Intent();
        playsIntent.setAction(ACTION_BUTTON);
        playsIntent.setPackage("com.galnevex.studyplatform");
        imageView = new ImageView(context);
        onCreateMusicNotifi(context);
    }

    /**
     * Lazy double-checked singleton; the first call's context is kept and later contexts are
     * ignored.
     */
    public static TCVideoNotification getTCMusicNotification(Context context) {
        if (null == notifyInstance) {
            synchronized (TCVideoNotification.class) {
                if (null == notifyInstance) {
                    notifyInstance = new TCVideoNotification(context);
                }
            }
        }
        return notifyInstance;
    }

    /**
     * registerClick runs before manager is fetched, which works because it touches only
     * remoteViews and playsIntent. Unlike MusicNotification, the body always opens
     * TC_CourseVideoActivity, with no extra, and the analytics event always records the Tencent
     * source.
     */
    public void onCreateMusicNotifi(Context context) {
        registerClick();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        UmengUtil.eventObjectFromType(context, "后台播放", "腾讯云点播", "video_from");
        Intent targetIntent = new Intent(context, TC_CourseVideoActivity.class);
        PendingIntent intent_goto = PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_IMMUTABLE);

        builder.setContent(remoteViews).setWhen(System.currentTimeMillis())
                .setContentIntent(intent_goto)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher1);

        // On API 26+ a channel is required; lights, vibration and sound are turned off so the
        // repeated re-posts stay silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //设置 Notification Channel
            NotificationChannel channel = new NotificationChannel(String.valueOf(NOTIFICATION_ID),
                    "学习平台", NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setVibrationPattern(new long[]{0});
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setSound(null, null);
            manager.createNotificationChannel(channel);
            builder.setChannelId(context.getPackageName());
            // The second setChannelId replaces the first, so the notification uses the channel
            // just created, whose id is "11234234".
            notifi = builder.setChannelId(String.valueOf(NOTIFICATION_ID)).build();
            // Added after build so that clear-all leaves the notification in place; only
            // onCancelMusicNotifi removes it.
            notifi.flags |= Notification.FLAG_NO_CLEAR;
        } else {
            //废弃的API
            builder.setVibrate(new long[]{0});
            builder.setSound(null);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            notifi = builder.build();
        }

    }

    /**
     * The shared playsIntent has ButtonId overwritten before each getBroadcast. Extras do not
     * distinguish PendingIntents, so the distinct request codes (1, 3, 2, 4) keep four separate
     * ones, each carrying the id set just before it.
     */
    private void registerClick() {
        // 播放
        playsIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PALY_ID);
        PendingIntent intent_paly = PendingIntent.getBroadcast(context, BUTTON_PREV_ID,playsIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.btn_custom_play, intent_paly);

        // 上一首
        playsIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PREV_ID);
        PendingIntent intent_prev = PendingIntent.getBroadcast(context, BUTTON_NEXT_ID, playsIntent, PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.btn_custom_prev, intent_prev);

        // 下一首
        playsIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_NEXT_ID);
        PendingIntent intent_next = PendingIntent.getBroadcast(context,BUTTON_PALY_ID,playsIntent,PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.btn_custom_next, intent_next);

        // 关闭
        playsIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_COSE_ID);
        PendingIntent intent_close = PendingIntent.getBroadcast(context,BUTTON_COSE_ID,playsIntent,PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.btn_custom_close, intent_close);
    }

    /**
     * Does nothing when manager is null; otherwise removes the notification posted under
     * NOTIFICATION_ID.
     */
    public void onCancelMusicNotifi() {
        if (manager == null)
            return;
        manager.cancel(NOTIFICATION_ID);
        isShowing = false;
    }


    /**
     * Replaces the title only when isDataChanged is true, then sets the play-button image from
     * isPlaying and re-posts. For example, (true, "Lesson 2", false) shows the new title with
     * ic_audio_noti_play.
     */
    public void upDataNotifacation(boolean isDataChanged,String name, boolean isPlaying) {
        this.isPlaying = isPlaying;
        if (remoteViews == null) {
            return;
        }
        if (isDataChanged) remoteViews.setTextViewText(R.id.tv_custom_song_singer, name);
        if (isPlaying) {
            remoteViews.setImageViewResource(R.id.btn_custom_play, R.mipmap.ic_audio_noti_stop);
        } else {
            remoteViews.setImageViewResource(R.id.btn_custom_play, R.mipmap.ic_audio_noti_play);
        }
        show();
    }

    /**
     * Re-posts notifi under the fixed id, replacing the shown copy; manager is always set by the
     * constructor's call to onCreateMusicNotifi.
     */
    private void show() {
        manager.notify(NOTIFICATION_ID, notifi);
        isShowing = true;
    }

    /**
     * Returns the same Notification object that show() posts.
     */
    public Notification getNotifi() {
        return notifi;
    }
}

/*
 * Builds and posts one ongoing notification that the user cannot dismiss, for background course
 * playback. It uses a custom layout with play, previous, next and close buttons. Either factory
 * creates the single instance. Its constructor prepares the RemoteViews, the builder and a
 * broadcast intent; onCreateMusicNotifi then wires the button broadcasts, picks the activity
 * opened by tapping the body and builds the Notification once. After that, upDataNotifacation
 * edits the title and play icon and re-posts under NOTIFICATION_ID, and onCancelMusicNotifi
 * removes it, with isShowing recording which of the two ran last.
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
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.course.CourseAudioActivity;
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivity;
import com.aldatra.xinling.base.util.UmengUtil;

public class MusicNotification {

    /**
     * Immutable flag for the button broadcasts, so whoever holds a PendingIntent cannot fill in or
     * change the intent it sends.
     */
    private final int FLAG = PendingIntent.FLAG_IMMUTABLE;
    /**
     * Action carried by every button broadcast; it has the same value as
     * TCVideoNotification.ACTION_BUTTON.
     */
    public static final String ACTION_BUTTON = "siyuanren.studyplatform.com.ButtonClick";
    /**
     * Extra key whose int value (1 to 4 below) tells the receiver which button was pressed.
     */
    public static final String INTENT_BUTTONID_TAG = "ButtonId";
    /** 上一首 */
    public static final int BUTTON_PREV_ID = 1;
    /** 播放暂停 */
    public static final int BUTTON_PALY_ID = 2;
    /** 下一首 */
    public static final int BUTTON_NEXT_ID = 3;
    /** 关闭 */
    public static final int BUTTON_COSE_ID = 4;
    private static final int BUTTON_JUMP_ID = 5;

    /**
     * Fixed id used by both notify and cancel, so each post replaces the one already shown. On API
     * 26+ its string form is also the channel id.
     */
    public static final int NOTIFICATION_ID = 234234;
    private Notification musicNotifi = null;
    private NotificationManager manager = null;
    private Notification.Builder builder = null;
    private RemoteViews remoteViews;
    private ImageView imageView;
    private static MusicNotification notifyInstance;
    private Context context;
    private Intent playsIntent = null;
    private String TAG = "---MusicNotification--";
    /**
     * Activity intent chosen in onCreateMusicNotifi and opened when the body of the notification
     * is tapped.
     */
    Intent targetIntent;
    /**
     * Only one of the two controllers is ever set, depending on which factory created the
     * instance.
     */
    MusicControllerMgr musicController;
    TCMusicControllerMgr tcMusicController;
    private boolean isPlaying = false;

    /**
     * Set true by show() and false by onCancelMusicNotifi.
     */
    boolean isShowing = false;

    private MusicNotification() {

    }

    /**
     * The order matters here: remoteViews, builder and playsIntent must exist before
     * onCreateMusicNotifi runs, because registerClick attaches the broadcasts to remoteViews and
     * the builder takes remoteViews as its content.
     */
    private MusicNotification(Context context, MusicControllerMgr musicController) {
        this.context = context;
        this.musicController = musicController;
        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.view_custom_button);
        builder = new Notification.Builder(context);
        playsIntent = new Intent();
        playsIntent.setAction(ACTION_BUTTON);
        // Setting the package limits delivery of the button broadcasts to receivers in this app's
        // package.
        playsIntent.setPackage("com.galnevex.studyplatform");
        imageView = new ImageView(context);
        onCreateMusicNotifi(context);
    }
    private MusicNotification(Context context, TCMusicControllerMgr tcMusicController) {
        this.context = context;
        this.tcMusicController = tcMusicController;
        remoteViews = new RemoteViews(context.getPackageName(),
                R.layout.view_custom_button);
        builder = new Notification.Builder(context);
        playsIntent = new Intent();
        playsIntent.setAction(ACTION_BUTTON);
        playsIntent.setPackage("com.galnevex.studyplatform");
        imageView = new ImageView(context);
        onCreateMusicNotifi(context);
    }

    /**
     * Lazy double-checked singleton that shares its slot with getTCMusicNotification. Whichever
     * factory runs first fixes the context and controller, and later arguments to either factory
     * are ignored. For example, after getMusicNotification(ctx, mgr), a call to
     * getTCMusicNotification(ctx2, tc) returns the same instance with tcMusicController still
     * null.
     */
    public static MusicNotification getMusicNotification(Context context, MusicControllerMgr musicController) {
        if (null == notifyInstance) {
            synchronized (MusicNotification.class) {
                if (null == notifyInstance) {
                    notifyInstance = new MusicNotification(context, musicController);
                }
            }
        }
        return notifyInstance;
    }

    public static MusicNotification getTCMusicNotification(Context context, TCMusicControllerMgr musicController) {
        if (null == notifyInstance) {
            synchronized (MusicNotification.class) {
                if (null == notifyInstance) {
                    notifyInstance = new MusicNotification(context, musicController);
                }
            }
        }
        return notifyInstance;
    }

    /**
     * Runs once from the constructor and builds musicNotifi a single time. Later updates only edit
     * remoteViews and re-post the notification; they do not rebuild it.
     */
    public void onCreateMusicNotifi(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        registerClick();

        // StudyApplication.isTX picks what tapping the body opens: the Tencent video activity when
        // true, the audio activity otherwise. The analytics event records the same choice.
        if (StudyApplication.isTX) {
            UmengUtil.eventObjectFromType(context, "后台播放", "腾讯云点播", "video_from");
            targetIntent = new Intent(context, TC_CourseVideoActivity.class);
        } else {
            UmengUtil.eventObjectFromType(context, "后台播放", "cc点播", "video_from");
            targetIntent = new Intent(context, CourseAudioActivity.class);
        }
        targetIntent.putExtra("isHead", true);
        // Request code 0 and an immutable flag; the "isHead" extra set above travels with it to
        // the opened activity.
        PendingIntent intent_goto = PendingIntent.getActivity(context, 0, targetIntent, PendingIntent.FLAG_IMMUTABLE);

        // The timestamp is taken here once, so later re-posts keep the creation time. setOngoing
        // marks the notification as ongoing.
        builder.setContent(remoteViews).setWhen(System.currentTimeMillis())
                .setContentIntent(intent_goto)
                .setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher1);

        // On API 26+ a notification needs a channel. This one has lights, vibration and sound
        // turned off, so the repeated re-posts from upDataNotifacation stay silent.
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
            // just created, whose id is "234234".
            musicNotifi = builder.setChannelId(String.valueOf(NOTIFICATION_ID)).build();
            // FLAG_NO_CLEAR is added after build so that clear-all leaves the notification in
            // place; only onCancelMusicNotifi removes it.
            musicNotifi.flags |= Notification.FLAG_NO_CLEAR;
        } else {
            //废弃的API
            builder.setVibrate(new long[]{0});
            // Before API 26 there are no channels, so silence and priority are set directly on the
            // builder.
            builder.setSound(null);
            builder.setPriority(Notification.PRIORITY_DEFAULT);
            musicNotifi = builder.build();
        }

    }

    /**
     * One shared playsIntent is reused, and each putExtra overwrites ButtonId just before the next
     * getBroadcast. Extras do not make PendingIntents distinct, so each button gets its own
     * request code (1, 3, 2, 4). That keeps four separate PendingIntents, each carrying the button
     * id that was set right before it was created.
     */
    private void registerClick() {
        // 播放
        playsIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PALY_ID);
        PendingIntent intent_paly = PendingIntent.getBroadcast(context, BUTTON_PREV_ID,playsIntent, FLAG);
        remoteViews.setOnClickPendingIntent(R.id.btn_custom_play, intent_paly);

        // 上一首
        playsIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PREV_ID);
        PendingIntent intent_prev = PendingIntent.getBroadcast(context, BUTTON_NEXT_ID, playsIntent, FLAG);
        remoteViews.setOnClickPendingIntent(R.id.btn_custom_prev, intent_prev);

        // 下一首
        playsIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_NEXT_ID);
        PendingIntent intent_next = PendingIntent.getBroadcast(context,BUTTON_PALY_ID,playsIntent,FLAG);
        remoteViews.setOnClickPendingIntent(R.id.btn_custom_next, intent_next);

        // 关闭
        playsIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_COSE_ID);
        PendingIntent intent_close = PendingIntent.getBroadcast(context,BUTTON_COSE_ID,playsIntent,FLAG);
        remoteViews.setOnClickPendingIntent(R.id.btn_custom_close, intent_close);
    }

    /**
     * Does nothing when manager is null; otherwise removes the notification with the same id that
     * show() posts.
     */
    public void onCancelMusicNotifi() {
        if (manager == null)
            return;
        manager.cancel(NOTIFICATION_ID);
        isShowing = false;
    }


    /**
     * Stores isPlaying, replaces the title only when isDataChanged is true, sets the play-button
     * image from isPlaying and then posts. For example, (false, "x", true) keeps the old title and
     * shows ic_audio_noti_stop.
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
     * Re-posts musicNotifi under the fixed id, replacing the shown copy. manager is set in
     * onCreateMusicNotifi, so it is non-null for any instance returned by the factories.
     */
    private void show() {
        manager.notify(NOTIFICATION_ID, musicNotifi);
        isShowing = true;
    }

    /**
     * Returns the same Notification object that show() posts.
     */
    public Notification getMusicNotifi() {
        return musicNotifi;
    }
}

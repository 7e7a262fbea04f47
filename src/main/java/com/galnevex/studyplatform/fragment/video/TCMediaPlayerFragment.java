/*
 * Drives the course video screen's player: it sizes a SuperPlayerView, loads the current chapter
 * item and keeps study progress in step with playback. An online item without a url first asks the
 * presenter for a sign, and onSign then starts it; an item with a url, or one from a downloaded
 * list, is played directly by playVideoRaw, and both paths restore the saved position. A
 * one-second handler loop, started when the player reports prepared and again on each resume,
 * counts played seconds and calls uploadProgress every 30 ticks; that method saves locally,
 * submits to the server and updates the activity's list and progress bar. A second one-second loop
 * checks the network so mobile data pauses playback until allowed, and a bound service's
 * controller mirrors the play state in a notification and relays its buttons back here.
 * setVideoItem must come before onActivityCreated for auto-play, and closeActivty drops both loops
 * and resets the player.
 */
package com.galnevex.studyplatform.fragment.video;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cunoraz.gifview.library.GifView;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivity;
import com.galnevex.studyplatform.model.LocalPositionCache;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.present.CourseVideoPresent;
import com.galnevex.studyplatform.present.OfflineProgressMgr;
import com.galnevex.studyplatform.present.TCMediaPlayerFragPresenter;
import com.galnevex.studyplatform.service.TCMusicControllerMgr;
import com.galnevex.studyplatform.service.TCVideoPlayerService;
import com.galnevex.studyplatform.syinterface.AudioCallBack;
import com.galnevex.studyplatform.syinterface.TCMediaPlayerFragView;
import com.galnevex.studyplatform.util.HomeWatcherUtils;
import com.galnevex.studyplatform.util.NumberUtil;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.SP_Util;
import com.galnevex.studyplatform.util.SystemUtil;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.tencent.liteav.demo.superplayer.SuperPlayerDef;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.tencent.liteav.demo.superplayer.model.ISuperPlayerListener;
import com.tencent.liteav.demo.superplayer.model.SuperPlayer;
import com.tencent.liteav.demo.superplayer.model.TCMediaPlayerStateInterface;
import com.tencent.liteav.demo.superplayer.myclass.AVSwitchLinsener;
import com.tencent.liteav.demo.superplayer.myclass.TXDoubleClickLinsener;
import com.tencent.liteav.demo.superplayer.ui.player.FullScreenPlayer;
import com.tencent.liteav.demo.superplayer.ui.player.WindowPlayer;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayer;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.NetWorkUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import util.StringUtil;

/**
 * Implements the player view, player, double-tap, audio/video switch, presenter and state
 * callbacks, so the view, the presenter and the notification controller all call back into this
 * one object; the host must be a TC_CourseVideoActivity, since onActivityCreated casts to it.
 */
@ContentView(R.layout.fragment_video_media_player_tc)
public class TCMediaPlayerFragment extends BaseFragment
        implements TXDoubleClickLinsener, SuperPlayerView.OnSuperPlayerViewCallback, ISuperPlayerListener, AVSwitchLinsener, TCMediaPlayerFragView, TCMediaPlayerStateInterface {
    /**
     * Host activity; most methods dereference it without a null check, so they must run only after
     * onActivityCreated or setActivity has assigned it. play is the exception and retries until it
     * is set.
     */
    private TC_CourseVideoActivity activity;

    @ViewInject(R.id.superVodPlayerView)
    private SuperPlayerView videoView;

    @ViewInject(R.id.audio_playing_layout)
    private FrameLayout audioPlayingImgLayout;
    @ViewInject(R.id.audio_playing)
    private ImageView audioPlayingImg;
    @ViewInject(R.id.audio_playing_mask)
    private GifView audioPlayingImgMask;

    @ViewInject(R.id.bufferProgressBar)
    private ProgressBar bufferProgressBar;


    /**
     * Item being played; its position, learn duration and node state are changed in place during
     * playback and copied back into the activity's videoList by uploadProgress.
     */
    private ChapterTreeItem currentVideoItem;
    private CourseVideoPresent present;
    protected CoreCourseModel course;

    /**
     * Static, so the audio item stored by mediaCallBack is shared by every instance of this
     * fragment.
     */
    protected static ChapterTreeItem currAudio;
    protected List<ChapterTreeItem> audioList;
    ChapterTreeItem model;

    /**
     * Null until onPause first records the player state; onResume checks for null before unboxing
     * it.
     */
    private Boolean isPlaying;// 在后台时视频是否在播放
    private boolean isLocalPlay; // 播放本地视频

    /**
     * what codes for playerHandler: MSG_PROGRESS drives the per-second progress tick,
     * MSG_CHECH_NET the per-second network check.
     */
    private final static int MSG_PROGRESS = 0;
    private final static int MSG_CHECH_NET = 1;//检查网络
    /**
     * Player height as a fraction of screen width, e.g. a 1080 px wide screen gives a 607 px tall
     * player.
     */
    private static final float sPlayerViewDisplayRatio = 0.5625f;

    /**
     * Set by onPause when the player was not yet prepared; onResume clears it and, if preparation
     * has finished by then, restores the window or full-screen mode.
     */
    private boolean isFreeze = false;
    /**
     * True from the prepared event until the next onSign or playVideoRaw; endPlayer only advances
     * to the next item while it is set, and onPause only uploads while it is set.
     */
    private boolean isPrepared;//视频是否加载过
    /**
     * Playback position in whole seconds, refreshed from the player each tick and used as the
     * resume seek target and as the uploaded position.
     */
    private int currentPlayPosition;
    /**
     * Total study seconds for the current item: loaded from LocalPositionCache at each play, grown
     * by rawDuration on every upload and saved back to the cache.
     */
    private int currentStudyDuration;
    /**
     * Ticks counted while playing since the last upload; uploadProgress resets it to 0.
     */
    private int timeInterval;//本次播放时间计时
    /**
     * Seconds counted since the last upload, weighted by the speed level cast to int: at speed 2.0
     * each tick adds 2, at 1.25 it adds 1. Reset to 0 by uploadProgress after being submitted.
     */
    private int rawDuration = 0; //时间累计(秒)
    /**
     * Number of counted ticks between automatic uploads; with one tick per second this is about 30
     * s of playback.
     */
    private int UploadTimeInterval = 30; //默认半分钟提交一次

    private WindowManager wm;
    private Calendar mCalendar;
    private long lastTimeStamp = 0L;

    /**
     * networkStatus is true after a mobile-network check and false after a WIFI check.
     * useFlowStatus is true after a WIFI check or handlerFlowTips and false after a mobile check;
     * the prepared event starts playback only on WIFI or when it is true.
     */
    private boolean networkStatus = false;
    private boolean useFlowStatus = false;

    ConnectivityManager cm;
    /**
     * Network type seen by the last check; parseNetworkInfo returns early when it is unchanged, so
     * toasts and tips fire on transitions rather than every second.
     */
    private NetworkStatus currentNetworkStatus;

    SystemUtil systemUtil = null;

    /**
     * Main-looper handler created lazily by play to retry while the activity is still null.
     */
    private Handler handler = null;
    TCMediaPlayerFragPresenter presenter;

    /*====================Home键处理 =====================*/
    HomeWatcherUtils mHomeWatcher;
    /**
     * Set in onPause to whether the player was already paused in window or full-screen mode.
     */
    private boolean mIsManualPause = false;
    private int mX;
    private int mY;
    private int mZ;
    /**
     * Public flag returned by isAudioMode; onResume clears it.
     */
    public boolean homeDown = false;
    private AudioManager mAudioMgr;

    public int QUALITYOD;
    public int QUALITYFLU = 0;
    public int QUALITYSD = 1;
    public int QUALITYHD = 2;

    /**
     * Audio callback; only onPrepared does work, storing the prepared item in the static currAudio
     * and writing the reported duration into it truncated to int.
     */
    AudioCallBack mediaCallBack = new AudioCallBack() {
        @Override
        public void onPrepare() {
            Debug.d(TAG, "onPrepare()");
        }

        @Override
        public void onPrepared(long duration, ChapterTreeItem audio) {
            Debug.d(TAG, "onPrepared()");
            currAudio = audio;
            currAudio.setDuration((int) duration);
        }

        @Override
        public void onComplete() {
            Debug.d(TAG, "onComplete()");
        }

        @Override
        public void onError() {

        }
    };


    /**
     * Registers on the event bus, inflates through xUtils injection, and builds the presenter and
     * playerHandler here because onActivityCreated and playVideoRaw need both.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventBusUtil.register(this);
        // Inflates the @ContentView layout and fills every @ViewInject field; videoView and the
        // other views are null until this returns.
        View view = x.view().inject(this, inflater, container);
        presenter = new TCMediaPlayerFragPresenter(getContext(),this);
        initPlayHander();
        return view;
    }

    /**
     * Runs the setup in a fixed order: host activity and home watcher, SystemUtil, restored
     * position, system services, progress presenter, view listeners, the network check loop for
     * non-local play, and finally play when an item was already supplied.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (TC_CourseVideoActivity) this.getActivity();
        Debug.d(TAG, "onCreate,我是腾讯视频 activity " + activity);
        mHomeWatcher = new HomeWatcherUtils(activity);
        // The home watcher's callbacks only log a long press; a short press does nothing here.
        mHomeWatcher.setOnHomePressedListener(new HomeWatcherUtils.OnHomePressedListener() {

            @Override
            public void onHomePressed() {

            }

            @Override
            public void onHomeLongPressed() {
                Log.d(TAG, "长按HOME键");
            }
        });
        mHomeWatcher.startWatch();

        if (systemUtil == null) {
            systemUtil = new SystemUtil(activity);
        }

        // Restores the position saved by onSaveInstanceState; onSign and playVideoRaw replace it
        // again from the local cache or the server position when an item starts.
        if (savedInstanceState != null) {
            currentPlayPosition = savedInstanceState.getInt("currentPlayPosition");
        }
        wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Progress presenter used by uploadProgress to submit progress; it is given no view.
        present = new CourseVideoPresent(activity, null);

        initView();
        // Starts the once-a-second network check; the loop reposts itself each time it runs.
        if (!isLocalPlay) {
            startChechNetTask();
        }
        // Auto-play only when setVideoItem ran before the activity was created; otherwise play has
        // to be called after setVideoItem.
        if (currentVideoItem != null) {
            play();
        }
    }

    /**
     * Registers this fragment as the view's state, double-tap, view, player and audio/video switch
     * listener, then sizes the view to the 0.5625 ratio.
     */
    private void initView() {
        videoView.setOnTCMediaPlayerStateLinsener(this);

        videoView.setOnDoubleClickLinsener(this);

        videoView.setPlayerViewCallback(this);
        videoView.setSuperPlayerListener(this);
        videoView.setAVSwitchLinsener(this);
        adjustSuperPlayerViewAndMaskHeight();
    }

    /*
    * 调整视频播放界面宽高
    * */
    public void adjustSuperPlayerViewAndMaskHeight() {
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (screenWidth * sPlayerViewDisplayRatio);
        videoView.setLayoutParams(layoutParams);
    }

    /**
     * Keeps full width but fixes the height at 200 scaled by the screen density, e.g. density 3.0
     * gives 600 px whatever the width.
     */
    public void adjustSuperPlayerViewAndMaskHeights() {
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        layoutParams.width = screenWidth;
        double density = SystemUtil.getScreenDensitys();
        layoutParams.height = (int) (200 * density);
        videoView.setLayoutParams(layoutParams);
    }

    /**
     * Saves the position in seconds under the key onActivityCreated reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        //捕获当前播放进度,以便恢复
        outState.putInt("currentPlayPosition", this.currentPlayPosition);
        super.onSaveInstanceState(outState);
    }

    public void setActivity(TC_CourseVideoActivity activity) {
        this.activity = activity;
    }

    /**
     * Unregisters from the event bus and unbinds the notification service; the handlers and player
     * are torn down later in onDestroy through closeActivty.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Debug.d(TAG, "onDestroyView");
        EventBusUtil.unRegister(this);
        unBindService();
    }

    /**
     * Does nothing unless the service is bound. A controller that is still playing only has its
     * callbacks removed, an idle one is released; then, if the service is still running, it is
     * unbound, stopped and connect is cleared.
     */
    public void unBindService() {
        if (connect && serviceConnection != null) {
            if (tcMusicController != null) {
                if (tcMusicController.isPlaying()) {
                    this.tcMusicController.removeCallBack();
                } else {
                    tcMusicController.release();
                }
            }
            if (isServiceRunning(activity, TCVideoPlayerService.class.getName())) {
                if (serviceConnection != null && connect) {
                    activity.unbindService(serviceConnection);
                    Intent intent = new Intent(activity, TCVideoPlayerService.class);
                    activity.stopService(intent);
                    connect = false;
                }
            }
        }

    }


    /**
     * Same as unBindService except the controller is always released through releases, whether or
     * not it is playing.
     */
    public void unBindServices() {
        if (connect && serviceConnection != null) {
            if (tcMusicController != null) {
                this.tcMusicController.releases();
            }
            if (isServiceRunning(activity, TCVideoPlayerService.class.getName())) {
                if (serviceConnection != null && connect) {
                    activity.unbindService(serviceConnection);
                    Intent intent = new Intent(activity, TCVideoPlayerService.class);
                    activity.stopService(intent);
                    connect = false;
                }
            }
        }

    }

    /**
     * Forces portrait and sets the global isFloat flag before asking the activity to minimize;
     * onPause reads that flag to skip the progress upload while floating.
     */
    private void showFloatWindow() {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StudyApplication.isFloat = true;
        activity.minimize();
    }

    /*
    * 双击提示点击事件
    * */
    @Override
    public void onDoubleTipsClick() {
        if (activity.videoListParam != null) {
            if (!activity.videoListParam.isDown) {
                UmengUtil.event(this.getActivity(), "video_double_pause");
            }
        }
        String doubleClick = SP_Util.getValue("doubleclick");
        if (TextUtils.isEmpty(doubleClick)) {
            activity.doubleClickTipsShow(false);
        }
    }

    /*
    * 关闭按钮监听
    * */

    @Override
    public void onClickFloatCloseBtn() {
        unBindService();
        closeActivty();
        activity.back();
    }

    /*
    * 返回按钮监听
    * */

    @Override
    public void onClickSmallReturnBtn() {
        showFloatWindow();
    }

/*****************************************播放器状态回调**************************************************/

    @Override
    public void onError(int code, String errorMessage) {
        Message message = new Message();
        message.what = code;
        message.obj = errorMessage;
        if (alertHandler != null) {
            alertHandler.sendMessage(message);
        }
    }

    /**
     * 点播事件回调
     *
     * @param player
     * @param event
     * @param param
     */
    @Override
    public void onVodPlayEvent(TXVodPlayer player, int event, Bundle param) {
        switch (event) {
            //准备开始
            case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:
                Debug.d(TAG, "onPrepared =" + currentVideoItem.getName());
                Debug.d(TAG, "播放开始 = " + "当前进度  " + currentPlayPosition);
                // Starts the per-second progress tick; removing pending MSG_PROGRESS first keeps
                // only one tick chain alive.
                startPlayerTimerTask();
                isPrepared = true;
                StudyApplication.isPlay = true;

                // Seeks to the resume point in seconds chosen by onSign or playVideoRaw; a
                // position of 0 plays from the start.
                if (currentPlayPosition > 0) {
                    if (videoView.getVodPlayer() != null) {
                        videoView.getVodPlayer().seek(currentPlayPosition);
                    }
                }
                //发送界面加载完成通知
                EventBusUtil.post(new NotificationEvent("type_video_play", null));

                // 流量下未允许使用流量时暂停，否则 WIFI 或已允许流量时播放
                if (systemUtil.parseNetworkInfo() == 1 && StudyApplication.useFlowShowFlag == 0
                        && currentVideoItem != null && TextUtils.isEmpty(currentVideoItem.url)
                        && activity.videoListParam != null && !activity.videoListParam.isDown) {
                    pause();
                } else if (systemUtil.parseNetworkInfo() == 0 || useFlowStatus) {
                    start();
                }
                // On mobile data with useFlowShowFlag 1, the data-size tip from flowInfo is
                // scheduled five seconds after preparing.
                if (alertHandler != null && networkStatus) {
                    if (StudyApplication.useFlowShowFlag == 1) {
                        alertHandler.sendEmptyMessageDelayed(1040, 5000);
                    }
                }
                // The double-tap hint is shown two seconds later as long as the doubleclick
                // preference has not been set.
                if (alertHandler != null) {
                    String doubleClick = SP_Util.getValue("doubleclick");
                    if (TextUtils.isEmpty(doubleClick)) {
                        alertHandler.sendEmptyMessageDelayed(1041, 2000);
                    }
                }
                break;
            //播放中
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                Debug.d(TAG, "播放中 =");
                // The first frame hides the activity's network-speed indicator and stops its
                // measurement.
                activity.getNetWorkSpeed().setVisibility(View.GONE);
                activity.netWorkSpeedUtils.stopNetSpeed();
                isActivityFinish();
                break;
            //播放结束
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                Debug.d(TAG, "播放结束 =");
                // Clears the global playing flag before endPlayer decides whether the end is real.
                StudyApplication.isPlay = false;
                endPlayer();
                break;
            //播放缓冲
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                Debug.d(TAG, "缓冲中 =");
                isActivityFinish();
                break;
        }
    }

    /**
     * Drops the first entry of the running-task list, then brings to the front the first remaining
     * task whose top activity belongs to this package; at most 30 tasks are examined.
     */
    private void moveAppToFront() {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(30);
        // 倒数第二个activity才是程序的主入口
        recentTasks.remove(0);
        // 依次找到该应用的其他任务栈
        for (ActivityManager.RunningTaskInfo runningTaskInfo : recentTasks) {
            if (runningTaskInfo.topActivity.getPackageName().equals(activity.getPackageName())) {
                // 将该任务栈移到最前端
                activityManager.moveTaskToFront(runningTaskInfo.id, 0);
                break;
            }
        }
    }

    //获取进程中的activity数
    private int getActivityCount() {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> recentTasks = activityManager.getRunningTasks(10);
        return recentTasks.size();
    }

    public void setSubTitle() {
        videoView.vttProcess(currentVideoItem);
    }

    /**
     * Orientation 1 is Configuration.ORIENTATION_PORTRAIT; the title shows only then, and never
     * while floating.
     */
    public void updateTitleShow(int currentOrientation) {
        if (StudyApplication.isFloat) {
            videoView.updateTitleShow(false);
        } else {
            videoView.updateTitleShow(currentOrientation == 1 ? true : false);
        }
    }

    /**
     * Pauses the view when the host is gone or finishing, so player events and uploads that arrive
     * after the screen closes stop playback.
     */
    public void isActivityFinish() {
        if (activity == null || activity.isFinishing()) {
            videoView.onPause();
        }
    }


    /**
     * Each player network status report re-runs the network check outside the one-second loop.
     */
    @Override
    public void onVodNetStatus(TXVodPlayer player, Bundle param) {
        parseNetworkInfo();

    }

    /*
    * 播放结束
    * */
    private void endPlayer() {
        uploadProgress();
        if (activity.videoListParam != null) {
            if (!activity.videoListParam.isDown) {
                UmengUtil.eventObjectVideoPlayOver(this.getActivity(), activity.getCourse().getPackageName(), activity.getCourse().getPackageId(), currentVideoItem.getVideoResourceId());
            }
        }
        if (videoView.getVodPlayer() != null) {
            // The player duration in seconds is compared with the saved position; more than
            // 10 s left means the completion is spurious, e.g. 600 - 300 = 300
            // > 10.
            if ((long) videoView.getVodPlayer().getDuration() - currentVideoItem.getPosition() > 10) {
                Log.d(TAG, "onCompletion CC auto complete bug");
                // networkPlayError stops the tick loop from counting further seconds until the
                // next item starts.
                networkPlayError = true;
                return;
            }

            // Offline playback simply ends the activity; online playback advances to the next
            // item.
            if (isLocalPlay) {
                // 离线课程播放完成
                toastInfo("播放完成！");
                activity.finish();
            } else {
                // 当前视频播放完毕，播放下一个视频
                EventBusUtil.post(new NotificationEvent("type_video_pause", null));
                // Only a prepared item advances. The position is reset to 0 and uploaded again so
                // the finished item restarts from the beginning next time, then the activity plays
                // the next item.
                if (isPrepared) {
                    activity.runOnUiThread(() -> {
                        toastInfo("切换中，请稍候……");
                        Debug.d(TAG, "切换中，请稍候……");
                        currentPlayPosition = 0;
                        currentVideoItem.setPosition(0);
                        uploadProgress();
                        activity.playNextPlayItem();
                    });
                }
            }
        }
    }

    @Override
    public void onSign(String fileId) {
        isPrepared = false;
        networkPlayError = false;

        // 获取服务器上的时间进度，获取本地进度
        currentPlayPosition = LocalPositionCache.getPositionById(activity, currentVideoItem.getVideoResourceId()) / 1000;
        currentStudyDuration = LocalPositionCache.getStudyDurationById(activity, currentVideoItem.getVideoResourceId());

        Debug.d(TAG, "currentPlayPosition  " + currentPlayPosition);
        Debug.d(TAG, "currentStudyDuration  " + currentStudyDuration);

        // 优先使用本地进度
        if (currentPlayPosition == 0)
            currentPlayPosition = currentVideoItem.getPosition();
        Debug.d(TAG, "服务器进度  " + currentVideoItem.getPosition());
        // 课程已学状态 进度归零
        if ((currentPlayPosition >= currentVideoItem.getDuration() - 3)) {
            // Resume point: the cached value divided by 1000, else the server position when that
            // is 0, reset to 0 when within 3 s of the end; e.g. with duration 600 a saved 598
            // restarts at 0, while 300 resumes at 300.
            currentPlayPosition = 0;
        }

        // Shows the playing notification for the new item before it loads, when the controller is
        // bound.
        if (tcMusicController != null)
            tcMusicController.play(true, currentVideoItem.getName(), true);
        // Stops whatever the view is still playing before switching it to the new item.
        if (videoView.isPlayer()) {
            pause();
        }
        Log.i("kyt","currentVideoItem url  is "+currentVideoItem.url);
        videoView.playWithModel(currentVideoItem);
        // On mobile data without permission the new item is paused right after loading.
        if (systemUtil.parseNetworkInfo() == 1) { //流量重新暂停
            if (StudyApplication.useFlowShowFlag == 0) {
                pause();
            }
        }
    }

    /**
     * Mirrors the player's pause into the notification; needs a bound controller and a named item.
     */
    @Override
    public void onPauseState() {
        if (tcMusicController != null && currentVideoItem != null && currentVideoItem.getName() != null) {
            tcMusicController.play(true, currentVideoItem.getName(), false);
        }
    }

    @Override
    public void onResumeState() {
        if (tcMusicController != null && currentVideoItem != null && currentVideoItem.getName() != null) {
            tcMusicController.play(true, currentVideoItem.getName(), true);
        }
    }

    /*
    * 点击小窗播放
    * */
    @Override
    public void onStartFloat() {
        Log.i("kyt"," onStartFloat "+currentVideoItem.getId());
        SPO_Utils.getInstance().setObject("TXVIDEOID",currentVideoItem.getId());
        SPO_Utils.getInstance().setObject("TXCOURSEID",currentVideoItem.getPackageId());
        StudyApplication.isFloat = true;
    }

    @Override
    public void onCloseFloat() {
        StudyApplication.isFloat = false;
    }

    /*
   * 点击通知开启
   * */
    @Override
    public void onStartServive() {
        Log.i("kyt", "onStartServive()");
        boolean isPlaying = isPlaying();
        if (isPlaying) {
            StudyApplication.isPlay = true;
        } else {
            StudyApplication.isPlay = false;
        }
        startNotifyService();
    }


    /**
     * Only stores the item; playback starts from onActivityCreated or a later play call.
     */
    public void setVideoItem(ChapterTreeItem videoItem) {
        currentVideoItem = videoItem;
    }
/***********************************************网络状态检测*****************************************************/

    /*
* 网络状态监听
* */
    public void parseNetworkInfo() {
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if (activeNetInfo == null || !activeNetInfo.isAvailable()) {
            // 网络不可用
            if (currentNetworkStatus != null && currentNetworkStatus == NetworkStatus.NETLESS) {
                return;
            }
            currentNetworkStatus = NetworkStatus.NETLESS;
            showNetlessToast();
            // Removes the pending check; inside the loop the handler reposts right after this
            // returns, so only a call from onVodNetStatus actually cancels the next check.
            playerHandler.removeMessages(MSG_CHECH_NET);
            return;
        }

        // default sits first, so every type except TYPE_WIFI, mobile or otherwise, takes this
        // branch.
        switch (activeNetInfo.getType()) {
            default:
                // 移动网络及其他非 WIFI 网络
                networkStatus = true;
                useFlowStatus = false;
                if (currentNetworkStatus != null && currentNetworkStatus == NetworkStatus.MOBILEWEB) {
                    return;
                }
                currentNetworkStatus = NetworkStatus.MOBILEWEB;
                // 检测提示量后动态改变展示
                if (StudyApplication.useFlowShowFlag == 0) {
                    if (currentVideoItem != null && TextUtils.isEmpty(currentVideoItem.url)) {
                        if (activity.videoListParam != null) {
                            if (!activity.videoListParam.isDown) {
                                activity.showUseFlowTips(true);
                                if (videoView.isPlayer()) {
                                    pause();
                                    if (currentVideoItem != null && TextUtils.isEmpty(currentVideoItem.url)) {
                                        if (activity.videoListParam != null) {
                                            if (!activity.videoListParam.isDown) {
                                                videoView.setUseFlowNoPlayer(true);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    videoView.setUseFlowNoPlayer(false);
                    if (currentVideoItem != null && TextUtils.isEmpty(currentVideoItem.url)) {
                        if (activity.videoListParam != null) {
                            if (!activity.videoListParam.isDown) {
                                if (alertHandler != null) {
                                    alertHandler.sendEmptyMessageDelayed(1040, 5000);
                                }
                            }
                        }
                    }
                }
                break;

            case ConnectivityManager.TYPE_WIFI:
                // WIFI
                if (!useFlowStatus) {
                    if (videoView.getVodPlayer()!=null&&!videoView.getVodPlayer().isPlaying()) {
                        start();
                    }
                }
                networkStatus = false;
                useFlowStatus = true;
                // Clearing the global flag means the next switch to mobile data prompts again.
                StudyApplication.useFlowShowFlag = 0;
                activity.showUseFlowTips(false);
                if (currentNetworkStatus != null && currentNetworkStatus == NetworkStatus.WIFI) {
                    return;
                }
                currentNetworkStatus = NetworkStatus.WIFI;
                videoView.setUseFlowNoPlayer(false);
                break;
        }
    }

    /**
     * Marks mobile data as allowed and schedules the data-size tip in 5 s.
     */
    public void handlerFlowTips() {
        useFlowStatus = true;
        if (alertHandler != null) {
            alertHandler.sendEmptyMessageDelayed(1040, 5000);
        }
    }

    /**
     * Uses the looper of the thread constructing the fragment; 1040 shows the data-size tip for
     * online items, 1041 shows the double-tap hint, 103 toasts that there is no audio file, and
     * anything else toasts the error text sent by onError.
     */
    private Handler alertHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1040:
                    if (currentVideoItem != null && TextUtils.isEmpty(currentVideoItem.url)) {
                        if (activity.videoListParam != null) {
                            if (!activity.videoListParam.isDown) {
                                flowInfo();
                            }
                        }
                    }
                    break;
                case 1041:
                    activity.doubleClickTipsShow(true);
                    break;
                case 103:
                    toastInfo("没有音频文件,无法切换");
                    break;
                default:
                    toastInfo(msg.obj.toString());
                    break;
            }
            super.handleMessage(msg);
        }
    };

    //显示播放量的弹框
    public void flowInfo() {
        if (videoView.getVodPlayer() != null && videoView.getVodPlayer().getDuration() > 0) {
            int playerUseFlagWx = videoView.getVodPlayer().getBitrateIndex();
            String qxd = "清晰";
            String size = "";
            if (playerUseFlagWx != 0) {
                int count = (int) ((videoView.getVodPlayer().getDuration() - videoView.getVodPlayer().getCurrentPlaybackTime()) / 60 * 7.68);

                if (count > 1024) {
                    size = NumberUtil.getNumberTwoDecimal(count, 1024) + "G";
                } else {
                    size = count + "M";
                }

                qxd = "高清";
            } else {
                int count = (int) ((videoView.getVodPlayer().getDuration() - videoView.getVodPlayer().getCurrentPlaybackTime()) / 60 * 3.84);
                if (count > 1024) {
                    size = NumberUtil.getNumberTwoDecimal(count, 1024) + "G";
                } else {
                    size = count + "M";
                }
            }
            activity.showFlowTips(qxd, size);
        } else {
            if (alertHandler != null) {
                alertHandler.sendEmptyMessageDelayed(1040, 2000);
            }
        }
    }

    /**
     * Toasts the no-signal message on the UI thread for online lists only.
     */
    private void showNetlessToast() {
        if (activity.videoListParam != null) {
            if (!activity.videoListParam.isDown) {
                activity.runOnUiThread(() -> Toast.makeText(activity, "当前无网络信号", Toast.LENGTH_SHORT).show());
            }
        }
    }

    /**
     * Removes any pending check first, so repeated calls keep one chain; the first check runs
     * after 1 s.
     */
    private void startChechNetTask() {
        if (playerHandler != null) {
            playerHandler.removeMessages(MSG_CHECH_NET);
            playerHandler.sendEmptyMessageDelayed(MSG_CHECH_NET, 1000);
        }
    }

    private void startPlayerTimerTask() {
        if (playerHandler != null) {
            playerHandler.removeMessages(MSG_PROGRESS);
            playerHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
            Debug.d(TAG, "start player timer task");
        }
    }


    /***********************************************进度回调**************************************************/
    public void play() {
        if (currentVideoItem == null) {
            Debug.e(TAG, "play currentVideoItem is null");
            return;
        }
        Debug.d(TAG, "play " + currentVideoItem.getName());

        if (currentVideoItem == null) {
            CommonTools.alert(activity, "无效的视频链接", 2);
            Debug.e(TAG, "play error 无效的视频链接");
            return;
        }

        if (currentVideoItem != null && activity != null && !currentVideoItem.getId().equals(currentVideoItem.getId())) {
            uploadProgress();
        }
        if (activity == null) {
            Debug.e(TAG, "play error activity is null");
            if (handler == null)
                handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    play();
                }
            }, 500);
            return;
        }

        // Node state 3 shows 100%; other states use the formula below.
        if (currentVideoItem.getNodeState() == 3) {
            activity.setLearning("100%");
            activity.getProgressView().setProgressAndText(100, "");
        } else {
            // The percentage uses duration minus 60 s as the full mark, e.g. learned 270 of 600
            // gives 270*100/540 = 50%; a duration of 60 or less uses the whole duration (at
            // least 1) instead.
            activity.setLearning(currentVideoItem.getLearnDuration() * 100 / (currentVideoItem.getDuration() > 60 ? currentVideoItem.getDuration() - 60 : Math.max(currentVideoItem.getDuration(), 1)) + "%");
            activity.getProgressView().setProgressAndText(currentVideoItem.getLearnDuration() * 100 / (currentVideoItem.getDuration() > 60 ? currentVideoItem.getDuration() - 60 : Math.max(currentVideoItem.getDuration(), 1)), "");
        }
        // The download icon shows for any node state except 0 and is hidden for downloaded lists.
        getmWindowPlayer().setDownImgShow(currentVideoItem.getNodeState() == 0 ? false : true);
        if (activity.videoListParam != null) {
            if (activity.videoListParam.isDown) {
                //离线播放
                getmWindowPlayer().setDownImgShow(false);
            }
        }
        getmWindowPlayer().setDownImg(currentVideoItem.isDown());
        if (activity != null && activity.videoListParam != null) {
            if (!activity.videoListParam.isDown) {
                // Online lists refuse to play only when there is no network and the item has no
                // url; an item with a url still plays offline.
                if (!NetWorkUtil.isNetworkAvailable(StudyApplication.sApp) && (currentVideoItem.url == null || currentVideoItem.url.equals(""))) {
                    CommonTools.alert(activity, "当前网络不可用,无法播放视频", 2);
                } else {
                    currentVideoItem.setPlaying(true);
                    EventBusUtil.post(currentVideoItem);
                    playVideoRaw(currentVideoItem);
                }
            } else {
                currentVideoItem.setPlaying(true);
                EventBusUtil.post(currentVideoItem);
                playVideoRaw(currentVideoItem);
            }
        } else {
            currentVideoItem.setPlaying(true);
            EventBusUtil.post(currentVideoItem);
            playVideoRaw(currentVideoItem);
        }

    }

    /**
     * Adds the counted seconds to the study total, sends an analytics event with the played
     * percentage, saves position and total locally, flushes offline progress when online, submits
     * to the server, then updates the item, clears the counters, recomputes the node state, writes
     * the item back into the list and redraws the progress.
     */
    private void uploadProgress() {
        isActivityFinish();
        Debug.d(TAG, "currentVideoItem " + currentVideoItem.toString());
        Debug.d(TAG, "currentVideoItem  timeInterval " + timeInterval + " rawDuration " + rawDuration);

        int pos = currentPlayPosition;
        // Folding rawDuration in here and zeroing it below means each counted second is added to
        // the total once.
        currentStudyDuration = rawDuration + currentStudyDuration;
        if (videoView.getVodPlayer() != null) {
            float curr = videoView.getVodPlayer().getCurrentPlaybackTime();
            float total = videoView.getVodPlayer().getDuration();
            // Played percentage from the player's own time and duration, e.g. 150 of 600 gives
            // "25".
            String precent = calculationPrecent(curr, total);
            if (activity.videoListParam != null) {
                if (!activity.videoListParam.isDown) {
                    if (User.getUser(getContext()) != null && User.getUser(getContext()).getStudentId() != null) {
                        if (activity.getCourse().getPackageName() != null && activity.getCourse().getPackageId() != null && currentVideoItem.getVideoResourceId() != null) {
                            if (User.getUser(getContext()) != null && User.getUser(getContext()).getStudentId() != null) {
                                UmengUtil.eventObjectVideoPlay(activity, activity.getCourse().getPackageName(), activity.getCourse().getPackageId(), currentVideoItem.getVideoResourceId(), User.getUser(getContext()).getStudentId(), String.valueOf(rawDuration), precent + "%");
                            }
                        }
                    }
                }
            }
        }
        //更新数据到本地
        LocalPositionCache cache = new LocalPositionCache(currentVideoItem.getVideoResourceId(), pos, currentStudyDuration);
        cache.save(activity);
        if (NetWorkUtil.isNetworkAvailable(StudyApplication.sApp)) {
            //联网进行下，若有未提交学习进度则提交
            OfflineProgressMgr.uploadOfflineData(getActivity(), pos);
        }
        // Submits only the seconds counted since the last upload, with the current position.
        present.submitCourseVideoProgress(currentVideoItem.getParentId(), currentVideoItem.getPackageId(), currentVideoItem.getId(), currentVideoItem.getVideoResourceId(), rawDuration, pos, currentVideoItem, currentVideoItem.getTxUuid(), currentVideoItem.getProgressId(), currentVideoItem.getClassId());
        // The counted seconds are added to the learn duration before the counters are cleared.
        currentVideoItem.setPosition(pos);//保存最新的进度
        currentVideoItem.setLearnDuration(currentVideoItem.getLearnDuration() + rawDuration);//设置已用时间
        rawDuration = 0;
        timeInterval = 0;
        // Node state from learned seconds: above 80% of the duration gives 3, else above 30 s
        // gives 2, else unchanged; e.g. with duration 600, 481 gives 3, 100 gives 2, and 20 keeps
        // the old state.
        if (currentVideoItem.getLearnDuration() > currentVideoItem.getDuration() * 0.8) {
            currentVideoItem.setNodeState(3);
        } else if (currentVideoItem.getLearnDuration() > 30) {
            currentVideoItem.setNodeState(2);
        }
        // Replaces every list entry with the same id so the activity's list shows the new
        // progress.
        for (int i = 0; i < activity.videoList.size(); i++) {
            if (activity.videoList.get(i).getId().equals(currentVideoItem.getId())) {
                activity.videoList.set(i, currentVideoItem);
            }
        }

        // Downloaded lists are saved as a whole under the package name joined with the user name.
        if (activity.videoListParam != null) {
            if (activity.videoListParam.isDown) {
                if (User.getUser(activity) != null && User.getUser(activity).getUserName() != null) {
                    String Ydxx = activity.videoListParam.packageName + User.getUser(activity).getUserName();
                    SPO_Utils.getInstance().setObject(Ydxx, activity.videoList, SPO_Utils.names);
                }
            }
        }
        if (currentVideoItem.getNodeState() == 3) {
            activity.setLearning("100%");
            activity.getProgressView().setProgressAndText(100, "");
        } else {
            activity.setLearning(currentVideoItem.getLearnDuration() * 100 / (currentVideoItem.getDuration() > 60 ? currentVideoItem.getDuration() - 60 : Math.max(currentVideoItem.getDuration(), 1)) + "%");
            activity.getProgressView().setProgressAndText(currentVideoItem.getLearnDuration() * 100 / (currentVideoItem.getDuration() > 60 ? currentVideoItem.getDuration() - 60 : Math.max(currentVideoItem.getDuration(), 1)), "");
        }
        Log.d(TAG, "pos=" + pos);
        Log.d("currentVideoItem", "currentVideoItem  is " + currentVideoItem);

    }

  /*
  *  动态算百分比
  * */

    private String calculationPrecent(float Current, float Surplus) {
        if (Surplus == 0) {
            return "0";
        }
        NumberFormat percentInstance = NumberFormat.getInstance();
        percentInstance.setMaximumFractionDigits(1);
        String format = percentInstance.format(Current / Surplus * 100);
        return format;
    }

    /*
    * 每秒累计播放进度，按间隔提交
    * */
    private void initPlayHander() {
        playerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_PROGRESS:
                        // 数据累计，没正常播放的时候不增加秒数提交
                        if (videoView.getVodPlayer() != null && videoView.getVodPlayer().isPlaying() && !networkPlayError) {
                            Debug.d(TAG, "currentVideoItem videoView.isPlaying = " + videoView.getVodPlayer().isPlaying() + ",timeInterval=" + timeInterval + " rawDuration " + rawDuration);
                            currentPlayPosition = (int) videoView.getVodPlayer().getCurrentPlaybackTime();
                            currentVideoItem.setPosition(currentPlayPosition);
                            rawDuration += (int) videoView.getmSuperPlayer().getSpeedLevel();    //是否播放加速
                            timeInterval++;
                            // After 30 counted ticks the progress is uploaded, which also resets
                            // timeInterval.
                            if (timeInterval >= UploadTimeInterval) {
                                uploadProgress();
                            }
                        }
                        playerHandler.sendEmptyMessageDelayed(MSG_PROGRESS, 1000);
                        break;
                    case MSG_CHECH_NET:
                        parseNetworkInfo();
                        playerHandler.sendEmptyMessageDelayed(MSG_CHECH_NET, 1000);
                        break;
                }
            }
        };
    }

    /**
     * Null before onCreateView and after closeActivty; the start methods check for null.
     */
    private Handler playerHandler ;

    public WindowPlayer getmWindowPlayer() {
        return videoView.getmWindowPlayer();
    }

    public FullScreenPlayer getFullScreenPlayer() {
        return videoView.getFullScreenPlayer();
    }

    private TCMusicControllerMgr.OnProgressChangedListener tcProgressChangedListener = (duration, progress, time) -> {
    };

    /*
   * 获取当前状态
   * */
    @Override
    public void getPlayerState(SuperPlayerDef.PlayerState playerState) {

    }

    /*
    * 获取当前短视屏状况
    * */
    @Override
    public void getPlayerMode(SuperPlayerDef.PlayerMode currScreenMode) {

    }

    /**
     * Play&Pause Audio/Video separately
     * 是否正处于音频播放模式
     */
    public boolean isAudioMode() {
        return homeDown;
    }

    /*
    * 调整窗口
    * */
    private void setSurfaceViewLayout() {
        RelativeLayout.LayoutParams params = getScreenSizeParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(params);
    }

    /**
     * Portrait uses full width and two fifths of the height, e.g. 1080 x 1920 gives 1080 x 768;
     * landscape fills the screen.
     */
    private RelativeLayout.LayoutParams getScreenSizeParams() {
        int mVideoHeight;
        int mVideoWidth;
        if (isPortrait()) {
            mVideoWidth = wm.getDefaultDisplay().getWidth();
            mVideoHeight = wm.getDefaultDisplay().getHeight() * 2 / 5;
        } else {
            mVideoWidth = wm.getDefaultDisplay().getWidth();
            mVideoHeight = wm.getDefaultDisplay().getHeight();
        }
        return new RelativeLayout.LayoutParams(mVideoWidth, mVideoHeight);
    }


    /**
     * Maps display rotation 90 to landscape and 270 to reverse landscape; rotations 0 and 180
     * leave the requested orientation unchanged.
     */
    private void setLandScapeRequestOrientation() {
        int orientation = wm.getDefaultDisplay().getRotation();
        if (orientation == Surface.ROTATION_90) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == Surface.ROTATION_270) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }


    /***********************************************播放流程**************************************************/
    private boolean networkPlayError;  //腾讯接口 一些课程会自动播放完成 过滤此BUG

    /**
     * An online item with no url goes through the presenter's sign request and continues in
     * onSign. Anything else resets the flags, picks the resume point exactly as onSign does and
     * loads the item directly.
     */
    private void playVideoRaw(ChapterTreeItem videoItem) {

        if (activity.videoListParam != null && !activity.videoListParam.isDown
                && (videoItem.url == null || videoItem.url.equals(""))) {
            Log.d(TAG, "playVideoRaw getSign");
            presenter.getSign(videoItem.videoId.fileId);
        } else {
            isPrepared = false;
            networkPlayError = false;

            // 获取服务器上的时间进度，获取本地进度
            currentPlayPosition = LocalPositionCache.getPositionById(activity, videoItem.getVideoResourceId()) / 1000;
            currentStudyDuration = LocalPositionCache.getStudyDurationById(activity, videoItem.getVideoResourceId());

            Debug.d(TAG, "currentPlayPosition  " + currentPlayPosition);
            Debug.d(TAG, "currentStudyDuration  " + currentStudyDuration);

            // 优先使用本地进度
            if (currentPlayPosition == 0)
                currentPlayPosition = videoItem.getPosition();
            Debug.d(TAG, "服务器进度  " + videoItem.getPosition());
            // 课程已学状态 进度归零
            if ((currentPlayPosition >= videoItem.getDuration() - 3)) {
                currentPlayPosition = 0;
            }

            videoView.playWithModel(videoItem);
            if (systemUtil.parseNetworkInfo() == 1) { //流量重新暂停
                if (StudyApplication.useFlowShowFlag == 0) {
                    if (currentVideoItem != null && TextUtils.isEmpty(currentVideoItem.url)) {
                        if (activity.videoListParam != null) {
                            if (!activity.videoListParam.isDown) {
                                pause();
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * Pauses the view, clears the global playing flag and updates the notification as paused
     * without raising it.
     */
    public void pause() {
        Debug.d(TAG, "关闭视频");
        videoView.onPause();
        StudyApplication.isPlay = false;
        if (currentVideoItem != null && currentVideoItem.getName() != null) {
            plays(false, currentVideoItem.getName(), false);
        }

    }

    /**
     * Does nothing before the VOD player exists; otherwise resumes it, sets both global playing
     * flags and shows the playing notification.
     */
    public void start() {
        Debug.d(TAG, "启动视频");
        if (videoView.getVodPlayer() != null) {
            videoView.getVodPlayer().resume();

            StringUtil.isPlay = true;
            StudyApplication.isPlay = true;
            if (currentVideoItem != null && currentVideoItem.getName() != null) {
                plays(true, currentVideoItem.getName(), true);
            }
        }
    }

    public void next() {
        activity.playNextPlayItem();
    }

    public void prev() {
        activity.playPrevPlayItem();
    }

    /**
     * Replays by asking the activity to play the current item again.
     */
    public void replay() {
        activity.playVideo(currentVideoItem);
    }

    /**
     * Reports the view's playing state, false when there is no view.
     */
    public boolean isPlaying() {
        if (videoView != null) {
            return videoView.isPlayer();
        } else {
            return false;
        }
    }

    private void toastInfo(String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Every orientation other than landscape, including undefined, counts as portrait.
     */
    private boolean isPortrait() {
        int orientation = activity.getResources().getConfiguration().orientation;
        return orientation != Configuration.ORIENTATION_LANDSCAPE;
    }


    /**
     * Clears homeDown and hides the data tip on WIFI, then restores the play mode after a pause
     * taken before preparing (isFreeze), or when the player was playing at onPause and is not in
     * audio mode: a floating player returns to full screen with landscape if StringUtil.isFULL is
     * set, otherwise to the window.
     */
    @Override
    public void onResume() {
        super.onResume();
        Debug.d(TAG, "onResume isFreeze=" + isFreeze + ", isPlaying=" + isPlaying + ",isPrepared=" + isPrepared);
        homeDown = false;
        if (systemUtil.parseNetworkInfo() == 0) {
            activity.showUseFlowTips(false);
            videoView.setUseFlowNoPlayer(false);
        }
        if (isFreeze) {
            isFreeze = false;
            if (isPrepared) {
                if (videoView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING || videoView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
                    Log.i(TAG, "onResume state :" + videoView.getPlayerState());
                    videoView.isShowingVipView();
                    if (videoView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                        if (StringUtil.isFULL) {
                            Log.i("kyt", "画中画横屏***");
                            videoView.switchPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN);
                            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        } else {
                            Log.i("kyt", "画中画竖屏***");
                            videoView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
                        }
                    }
                }

                // Clears the view's pending pause once preparation is done, whatever the player
                // state.
                videoView.setNeedToPause(false);
            }
        } else {
            if (isPlaying != null && isPlaying && isPrepared) {
                boolean isAudio = videoView.isAudioMode();
                if (!isAudio) {
                    if (videoView.getPlayerState() == SuperPlayerDef.PlayerState.PLAYING || videoView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
                        Log.i(TAG, "onResume state :" + videoView.getPlayerState());
                        videoView.isShowingVipView();
                        if (videoView.getPlayerMode() == SuperPlayerDef.PlayerMode.FLOAT) {
                            if (StringUtil.isFULL) {
                                Log.i("kyt", "画中画横屏");
                                videoView.switchPlayMode(SuperPlayerDef.PlayerMode.FULLSCREEN);
                                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            } else {
                                Log.i("kyt", "画中画竖屏");
                                videoView.switchPlayMode(SuperPlayerDef.PlayerMode.WINDOW);
                            }
                        }
                    }
                    videoView.setNeedToPause(false);
                }
            }
        }
        // removeMessages inside startPlayerTimerTask keeps this from adding a second tick chain to
        // the one still running.
        startPlayerTimerTask();
    }

    /**
     * Unless floating, a prepared item records whether it was playing and uploads progress, while
     * an unprepared one sets isFreeze so onResume knows a switch was in progress. The try block
     * records a manual pause for prepared and unprepared items alike. While floating only the
     * playing state is recorded and nothing is uploaded.
     */
    @Override
    public void onPause() {
        super.onPause();
        Debug.d(TAG, "TC_Fgt_onPause");
        if (!StudyApplication.isFloat) {
            if (isPrepared) {
                if (videoView.getVodPlayer() != null) {
                    isPlaying = videoView.getVodPlayer().isPlaying();
                }
                boolean isAudio = videoView.isAudioMode();
                if (!isAudio) {
                    if (videoView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
                        if (videoView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
                            mIsManualPause = true;
                        } else {
                            mIsManualPause = false;
                        }
                    }
                    Debug.d(TAG, "onPause videoview pause");

                }
                uploadProgress();
            } else {
                isFreeze = true;  //准备中~~说明切换视频了
            }
            try {
                boolean isAudio = videoView.isAudioMode();
                if (!isAudio) {
                    Debug.d(TAG, "onPause videoview pause");
                    if (videoView.getPlayerMode() != SuperPlayerDef.PlayerMode.FLOAT) {
                        if (videoView.getPlayerState() == SuperPlayerDef.PlayerState.PAUSE) {
                            mIsManualPause = true;
                        } else {
                            mIsManualPause = false;
                        }
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            if (videoView.getVodPlayer() != null) {
                isPlaying = videoView.getVodPlayer().isPlaying();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        Debug.d(TAG, "onStop");
    }


    /**
     * Final teardown through closeActivty; the service was already unbound in onDestroyView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Debug.d(TAG, "onDestroy");
        closeActivty();
    }

    /**
     * Removes every pending tick, network check and delayed tip and nulls both handlers, so later
     * posts are skipped by their null checks; then pauses, resets the player, stops the home
     * watcher and releases the notification controller. A second call finds the handlers null and
     * skips them.
     */
    private void closeActivty() {
        if (playerHandler != null) {
            playerHandler.removeCallbacksAndMessages(null);
            playerHandler = null;
        }
        if (alertHandler != null) {
            alertHandler.removeCallbacksAndMessages(null);
            alertHandler = null;
        }
        if (isPlaying()) {
            pause();
        }
        if (videoView != null) {
            videoView.resetPlayer();
        }
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
        clearNotify();
    }

    /**
     * Clears connect without unbinding, so a later startNotifyService binds again; the singleton
     * controller is released only when it exists.
     */
    public void clearNotify() {
        connect = false;
        if (TCMusicControllerMgr.isExist()) {
            TCMusicControllerMgr.getInstance(activity).release();
        }
    }

    /**
     * Landscape switches the view to the full-screen UI and portrait to the window UI; other
     * orientations change nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && videoView != null) {
            Log.i("kyt", "++++++++++++横屏+++++++++");
            videoView.setFullScreenPlayerUI();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (videoView != null) {
                videoView.setWindowPlayerUI();
                Log.i("kyt", "++++++++++++竖屏+++++++++");
            }
        }
    }


    /**
     * With mobile data allowed (flag 1) the view's no-play block is lifted.
     */
    public void setUseFlowShowStatus() {
        if (StudyApplication.useFlowShowFlag == 1) {
            videoView.setUseFlowNoPlayer(false);
        }
    }

    /**
     * Speed level of the underlying player; the tick loop adds it, cast to int, for each counted
     * second.
     */
    public float getSpeed() {
        return videoView.getmSuperPlayer().getSpeedLevel();
    }

    public void setSpeedFull(String speed) {
        videoView.setSpeedFull(speed);
    }

    public SuperPlayer getSuperPlayer() {
        return videoView.getmSuperPlayer();
    }

    /***********************************************通知栏**************************************************/
    protected TCMusicControllerMgr tcMusicController;
    /**
     * True from onServiceConnected until unbinding, disconnection or clearNotify; plays and
     * startNotifyService depend on it.
     */
    private boolean connect;
    boolean needPlay;
    private boolean audioFocusLoss;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;

    /**
     * Starts the service only when it is not already running, using startForegroundService from
     * Android O on, then binds it; binding completes asynchronously in serviceConnection.
     */
    protected void initMusicService(boolean needPlay) {
        this.needPlay = needPlay;
        Intent intent = new Intent(activity, TCVideoPlayerService.class);
        boolean serviceRunning = isServiceRunning(activity, TCVideoPlayerService.class.getName());
        if (!serviceRunning) {
            Debug.d(TAG, "服务未开启");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(intent);
            } else {
                activity.startService(intent);
            }
        }
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /*
    * 判断服务是否开启
    * */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (className.equals(serviceList.get(i).service.getClassName())) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * On connection marks connect before the null binder check, takes the controller from the
     * binder, makes this fragment its switch listener and shows the playing notification for the
     * current item.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 服务和活动连接后的响应
            connect = true;
            if (service == null) {
                return;
            }
            tcMusicController = ((TCVideoPlayerService.MyTCBinder) service).getMusicController();
            tcMusicController.setAVSwitchLinsener(TCMediaPlayerFragment.this);
            Debug.d(TAG, "musicController=" + tcMusicController);
            if (currentVideoItem != null && currentVideoItem.getName() != null) {
                plays(true, currentVideoItem.getName(), true);
            }

            Debug.d(TAG, "onServiceConnected");
        }

        // Only clears connect; the controller reference stays.
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 异常断开后的响应
            connect = false;
            Debug.d(TAG, "onServiceDisconnected");
        }
    };

    /*
   * 通知栏关闭
   * */
    @Override
    public void close() {
        activity.back();
    }

    /*
   * 重新播放
   * */
    @Override
    public void rePlay() {
        replay();
    }


    /*
   * 更多
   */
    @Override
    public void ivMore() {
        EventBusUtil.post(new NotificationEvent("type_video_menu", null));
    }

    /*
    * 退后
    * */

    @Override
    public void retreat(int timeNumber) {
        if (currentPlayPosition > 0) {
            currentPlayPosition -= timeNumber;
            if (videoView.getVodPlayer() != null) {
                videoView.getVodPlayer().seek(currentPlayPosition);
            }

        }
    }

    /*
     * 前进
     * */

    @Override
    public void enter(int timeNumber) {
        if (currentPlayPosition > 0) {
            currentPlayPosition += timeNumber;
            if (videoView.getVodPlayer() != null) {
                videoView.getVodPlayer().seek(currentPlayPosition);
            }

        }
    }

    /**
     * Full screen requests landscape and leaving it requests portrait; onConfigurationChanged then
     * swaps the UI.
     */
    @Override
    public void winFull(boolean isFullSreen) {
        if (isFullSreen) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /*
   * 关闭时间
   * */

    @Override
    public void closeTime(int chageCloseTime) {
        if (chageCloseTime == 0) {
            activity.noOpenBut = true;
        } else {
            activity.noOpenBut = false;
        }
        activity.closeTime = chageCloseTime;
        activity.closeTimeUI();
    }

    /*
    * 下载视频
    * */

    @Override
    public void downVideo(boolean posotion) {
        activity.isShowDownListLayout(posotion);
    }

    @Override
    public void ivShare() {

    }

    /*
    * 点击button切换播放/暂停
    * */

    @Override
    public void startPauseAV() {
        boolean playing = isPlaying();
        if (playing) {
            pause();
        } else {
            start();
        }
    }

    /*
    * AV切换准备完毕
    * */
    @Override
    public void avSwitch(boolean isSwitchSuccess) {
        if (isSwitchSuccess) {
            startNotifyService();
        }
    }

    /*
    * 后台播放音频
    * */
    @Override
    public void avPlay() {
        start();
    }

    /*
   * 点击音频播放AV暂停
   * */
    @Override
    public void avPause() {
        pause();
    }

    /*
   * 下一首
   * */
    @Override
    public void nextPlay() {
        next();
    }

    /*
   * 上一首
   * */
    @Override
    public void prevPlay() {
        prev();
    }

    /**
     * Binds only when not connected, so repeated calls while bound do nothing.
     */
    public void startNotifyService() {
        Log.i("kyt", "connect    " + connect);
        if (!connect) {
            initMusicService(true);
        }
    }

    /**
     * Forwards to the controller only while bound; before onServiceConnected the update is
     * dropped, and onServiceConnected shows the playing state itself.
     */
    protected void plays(boolean isPlaying, String title, boolean showNotify) {
        if (connect && tcMusicController != null)
            tcMusicController.play(isPlaying, title, showNotify);
    }

    @Override
    public void onPlaying() {

    }

    @Override
    public void onPlayEnd() {

    }

    @Override
    public void onStartFullScreenPlay() {

    }

    @Override
    public void onStopFullScreenPlay() {

    }

    @Override
    public void onStartFloatWindowPlay() {

    }


    @Override
    public void onLiveNetStatus(Bundle status) {

    }

    @Override
    public void onLivePlayEvent(int event, Bundle param) {

    }

    @Override
    public void onSigns(String sign, int errorCode) {

    }


    public void onEventMainThread(NotificationEvent obj) {


    }

    public boolean getConnect() {
        return connect;
    }

    public boolean isWindowPlayer() {
        return videoView.isWindowPlayer();
    }

    public void setWindowPlayerUI() {
        videoView.setWindowPlayerUI();
    }

    public SuperPlayerView getVideoView() {
        return videoView;
    }

    public ChapterTreeItem getCurrentVideoItem() {
        return currentVideoItem;
    }

    /**
     * Last network type seen by parseNetworkInfo.
     */
    enum NetworkStatus { WIFI, MOBILEWEB, NETLESS}

    /**
     * Returns the value strictly greater than both others; when the largest is tied, e.g. (4, 4,
     * 1), it returns 0, while (5, 2, 9) gives 9.
     */
    private int getMaxValue(int a, int b, int c) {
        int max = 0;
        if (a > b && a > c) {
            max = a;
        } else if (b > a && b > c) {
            max = b;
        } else if (c > a && c > b) {
            max = c;
        }
        return max;
    }
}

/*
 * Wraps one shared audio player for course chapters, reached through getInstance and driven by UI
 * calls, event-bus events and the audio-focus listener. play loads a chapter into the player with
 * a resume position taken from the local cache or from the item, and onPrepared starts playback,
 * seeks and begins a one-second handler tick. Each tick while playing stores the position in
 * seconds on the item, notifies the progress listener and the event bus, and every 30 ticks
 * uploadProgress saves a local cache entry and submits study time through the presenter. pause,
 * completion and release also upload, and completion moves on to the next playable chapter.
 * release tears everything down and clears the singleton, so the next getInstance builds a fresh
 * manager.
 */
package com.galnevex.studyplatform.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.play.DWIjkMediaPlayer;
import com.bokecc.sdk.mobile.play.HotSpotInfo;
import com.bokecc.sdk.mobile.play.MediaMode;
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener;
import com.bokecc.sdk.mobile.play.OnHotspotListener;
import com.bokecc.sdk.mobile.play.OnPlayModeListener;
import com.galnevex.studyplatform.model.LocalPositionCache;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.present.CourseVideoPresent;
import com.galnevex.studyplatform.syinterface.AudioCallBack;
import com.galnevex.studyplatform.view.SjkMediaController;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.EventBusUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 音频播放器的封装，单例。
 */
public class MusicControllerMgr implements SjkMediaController.MediaPlayerControl,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener, OnHotspotListener {
    /**
     * Message code for the progress tick; the handler and timer use the literal 0, which has the
     * same value.
     */
    private static final int MSG_PROGRESS = 0;
    /**
     * The singleton, set by getInstance and cleared by release.
     */
    private static MusicControllerMgr musicController;
    private String TAG = "debug:MusicControllerImp--";
    ChapterTreeItem currAudio;  //当前播放的item
    private DWIjkMediaPlayer player;
    private Handler playerHandler;
    private int status;
    /**
     * One-second ticks counted while playing since the last upload; uploadProgress resets it to 0.
     */
    private int timeInterval;
    private CoreCourseModel course;
    private CourseVideoPresent present;
    /**
     * Ticks between uploads, so progress is submitted after about every 30 seconds of playback.
     */
    private int UploadTimeInterval = 30;
    /**
     * Playback position in milliseconds; play sets it as the resume point and onPrepared seeks to
     * it.
     */
    private int currentPlayPosition;
    /**
     * Study seconds accumulated for the current item, seeded from the local cache in play and
     * grown by each upload.
     */
    private int currentStudyDuration;
    /**
     * Static, so it is shared across instances and survives release; setClassId writes it.
     */
    static String classId;
    /**
     * Applied to the player in onPrepared and used by uploadProgress to scale ticks into study
     * seconds.
     */
    private float tempo = 1f;// 播放语速

    private MusicNotification notification;
    /**
     * True only when a focus loss paused playback, so a later focus gain resumes only in that
     * case.
     */
    private boolean audioFocusLoss;
    private int bufferPercent;
    Context context;

    List<ChapterTreeItem> list; // 当前课程列表
    AudioCallBack mediaCallBack; //播放状态回调
    OnProgressChangedListener progressListener; //播放时间改变
    Thread playThread;
    PreparedListener preparedListener; //是否初始化完成

    private AudioManager mAudioMgr;
    private AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;
    private AudioFocusRequest mAudioFocusRequest;


    /**
     * Order matters: the handler and player must exist before any play call, and the focus request
     * must be built before requestAudioFocus reads it. Registering on the event bus here lets
     * onEventMainThread receive events until release unregisters.
     */
    private MusicControllerMgr(Context activity) {
        context = activity.getApplicationContext();
        EventBusUtil.register(this);
        present = new CourseVideoPresent(context, null);
        notification = MusicNotification.getMusicNotification(context, this);
        initPlayHander();
        initPlayInfo();
        initAudioFocusRequest();
    }

    /**
     * Builds the focus listener and, on API 26 and above, an AudioFocusRequest for media that
     * accepts delayed gain; requestAudioFocus and abandonAudioFocus use whichever form matches the
     * running version.
     */
    private void initAudioFocusRequest() {
        if (Build.VERSION.SDK_INT > 7) {
            mAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    Log.d(TAG, "onAudioFocusChange + " + focusChange);
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN:
                            // 重新获得焦点,此时应该开始播放
                            if (audioFocusLoss && !isPlaying()) {
                                MusicControllerMgr.this.start();
                            } else if (!isPlaying()) {

                            }
                            audioFocusLoss = false;
                            break;
                        // Ducking is ignored, so playback continues at full volume.
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            break;
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS:
                            // 失去焦点时暂停
                            if (isPlaying()) {
                                audioFocusLoss = true;
                                MusicControllerMgr.this.pause();
                            }
                            break;
                    }
                }
            };
        }

        //注意了，请求焦点和放弃焦点，都需要调用，不然获取焦点后如果需要放弃焦点那里的音源将不能播放声音。
        //SDK 26
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            mAudioFocusRequest = new AudioFocusRequest
                    .Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true)
                    .setOnAudioFocusChangeListener(mAudioFocusChangeListener)
                    .build();
        }
    }


    /**
     * The instance keeps the application context of the first call's context, so no screen is held
     * by it. Later calls return the same object whatever context they pass.
     */
    public static MusicControllerMgr getInstance(Context activity) {
        // Double-checked lock so only one instance is built when first calls race.
        if (musicController == null) {
            synchronized (MusicControllerMgr.class) {
                if (musicController == null) {
                    musicController = new MusicControllerMgr(activity);
                }
            }
        }
        return musicController;
    }


    private void startPlayerTimerTask() {
        // Removing any pending tick first keeps a single tick chain; without it each start would
        // add another one-second loop and count time twice.
        playerHandler.removeMessages(0);
        playerHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void initPlayHander() {
        playerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // While playing, each tick adds one second to timeInterval, and reaching 30
                // triggers an upload that resets it. The position is read in milliseconds and
                // stored on the item in seconds, e.g. 75400 ms becomes 75.
                if (msg.what == 0) {
                    if (player.isPlaying()) {
                        timeInterval++;
                        if (timeInterval >= UploadTimeInterval) {
                            uploadProgress();
                        }
                        currentPlayPosition = (int) player.getCurrentPosition();
                        currAudio.setPosition(currentPlayPosition / 1000);
                        if (progressListener != null) {
                            progressListener.onProgressChanged(0, 0, currAudio.getPosition());
                        }
                        EventBusUtil.post(new NotificationEvent("type_audio_play_progress", currAudio.getPosition()));
                    }
                    // The tick reschedules itself even when the player is not playing; only
                    // removeMessages in pause, completion, error and release ends the chain.
                    playerHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        };
    }


    /**
     * Converts ticks since the last upload into study seconds scaled by tempo, e.g. 30 ticks at
     * tempo 1.5 gives 45, adds them to the running total, saves position and total locally, then
     * submits the same values. Without a course or current item nothing happens and the tick count
     * is kept.
     */
    private void uploadProgress() {
        if (course != null && currAudio != null) {
            int timCount = (int) (timeInterval * tempo);
            currentStudyDuration = currentStudyDuration + timCount;
            int pos = currAudio.getPosition();
            //保存本地化缓存，防止本地丢失
            new LocalPositionCache(currAudio.getVideoResourceId(), pos, currentStudyDuration).save(context);
            // A null class id is submitted as an empty string.
            if (classId == null) classId = "";
            present.submitCourseVideoProgress(course.getParentId(), course.getPackageId(), currAudio.getId(), currAudio.getVideoResourceId(),
                    timCount, pos, currAudio, currAudio.getTxUuid(), currAudio.getProgressId(), classId);

            // Reset so the next upload counts only new ticks.
            timeInterval = 0;
            currAudio.setPosition(pos);
            Log.d(TAG, "pos=" + pos);
        }
    }


    public void setCourse(CoreCourseModel course) {
        this.course = course;
    }


    /**
     * Lets callers check for a live player without creating one, which getInstance would do.
     */
    public static boolean isExist() {
        return musicController != null;
    }

    /**
     * Does nothing without the system audio service or, on API 26 and above, without the prebuilt
     * request.
     */
    private void requestAudioFocus() {
        if (Build.VERSION.SDK_INT <= 7) {
            return;
        }

        if (null == mAudioMgr) {
            mAudioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        if (null == mAudioMgr || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && null == mAudioFocusRequest)) {
            return;
        }

        Debug.d(TAG, "Request audio focus");

        int ret = AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        // Before API 26 the listener is passed directly with the music stream; later versions use
        // the prebuilt request.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            ret = mAudioMgr.requestAudioFocus(mAudioFocusChangeListener,
                    AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } else {
            ret = mAudioMgr.requestAudioFocus(mAudioFocusRequest);
        }

        // Any result other than granted, including a delayed grant, is only logged; playback goes
        // on either way.
        if (ret != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Debug.d(TAG, "request audio focus fail. " + ret);
        }
    }

    private void abandonAudioFocus() {
        if (Build.VERSION.SDK_INT <= 7) {
            return;
        }

        if (null == mAudioMgr) {
            return;
        }

        Debug.d(TAG, "Abandon audio focus");
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            mAudioMgr.abandonAudioFocus(mAudioFocusChangeListener);
        } else {
            mAudioMgr.abandonAudioFocusRequest(mAudioFocusRequest);
        }
        // Clearing the manager makes the next requestAudioFocus fetch the service again, and a
        // second abandon before any new request returns early.
        mAudioMgr = null;
    }

    public List<ChapterTreeItem> getPlayList() {
        return list;
    }

    public void setPlayList(List<ChapterTreeItem> list) {
        this.list = list;
    }

    public CoreCourseModel getCourse() {
        return course;
    }

    /**
     * 判断播放列表中的数据是否正在播放中
     *
     * @param item
     * @return
     */
    public boolean isSame(ChapterTreeItem item) {
        // Matches by id, so a different object for the same chapter counts as the same; play uses
        // this to skip reloading what is already loaded.
        if (item == null) return false;
        if (currAudio == null) return false;
        if (player != null && currAudio != null && item.getId().equals(currAudio.getId())) {
            return true;
        }
        return false;
    }

    public ChapterTreeItem getCurrAudio() {
        return currAudio;
    }


    /**
     * Moves to the next playable chapter; at the last one an alert is shown and nothing changes.
     */
    public void next() {
        initPosition(11);
    }

    public void pre() {
        initPosition(12);
    }

    /**
     * 从播放列表获取可播放列表
     *
     * @param list
     * @return
     */
    private List<ChapterTreeItem> getPlayableList(List<ChapterTreeItem> list) {
        // Keeps only items whose status is 1, in list order; initPosition navigates within this
        // filtered list.
        List<ChapterTreeItem> result = new ArrayList<>();
        for (ChapterTreeItem audioInfo : list) {
            if (audioInfo.getStatus() == 1) {
                result.add(audioInfo);
            }
        }
        return result;
    }

    /**
     * @param type 11 下一节，其他值为上一节
     */
    private void initPosition(int type) {
        // Finds the current item in the playable list by id. If it is absent, index stays -1: next
        // then plays index 0 and previous shows the alert. With three playable items and the
        // current one at index 2, next alerts and returns while previous plays index 1.
        if (list == null || list.isEmpty()) return;
        List<ChapterTreeItem> playableList = getPlayableList(list);
        int index = -1;
        List<ChapterTreeItem> l = playableList;
        for (ChapterTreeItem item : l) {
            if (item.getId().equals(currAudio.getId())) {
                index = l.indexOf(item);
            }
        }
        if (l != null && l.size() > 0) {
            if (type == 11) {
                if (index >= l.size() - 1) {
                    ///已经是最后一节了
                    CommonTools.alertError(context, "\u5df2\u7ecf\u5230\u6700\u540e\u4e00\u8282\u8bfe\u4e86");
                    return;
                }
                index++;
            } else {
                if (index <= 0) {
                    CommonTools.alertError(context, "\u5df2\u7ecf\u5230\u7b2c\u4e00\u8282\u8bfe\u4e86");
                    return;
                }
                index--;
            }
            ChapterTreeItem audioInfo = l.get(index);
            if (audioInfo != null) {
                // status is set to 0 before switching; getState reports it.
                status = 0;
                play(audioInfo);
            }
        }
    }


    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        progressListener = listener;
    }

    public OnProgressChangedListener getProgressListener() {
        return progressListener;
    }

    public void setOnPreparedListener(PreparedListener listener) {
        this.preparedListener = listener;
    }


    public void setMediaCallBack(AudioCallBack mediaCallBack) {
        this.mediaCallBack = mediaCallBack;
    }

    public AudioCallBack getMediaCallBack() {
        return mediaCallBack;
    }

    /**
     * Clears both listeners, so later player events reach only the event bus and the notification.
     */
    public void removeCallBack() {
        mediaCallBack = null;
        progressListener = null;
    }


    private void initPlayInfo() {
        player = new DWIjkMediaPlayer();
        player.reset();
        // Auto play is on, and onPrepared also calls start and then seeks to the resume point.
        player.setAutoPlay(true);
        player.setOnErrorListener(this);
        player.setOnCompletionListener(this);
        player.setOnInfoListener(this);
        player.setOnPreparedListener(this);
        player.setOnHotspotListener(this);
        player.setOnDreamWinErrorListener(new OnDreamWinErrorListener() {
            @Override
            public void onPlayError(HuodeException e) {
                // Only SDK error code 103 is forwarded to the callback's onError; other codes are
                // not passed on here.
                if (e.getIntErrorCode() == 103 && mediaCallBack != null) {
                    mediaCallBack.onError();
                }
            }
        });
        if (context instanceof Activity) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

    }

    /**
     * 设置播放速率
     *
     * @param tempo
     */
    public void setTempo(float tempo) {
        // Unlike setSpeed, this also changes tempo, so it affects the speed restored in onPrepared
        // and the study time computed in uploadProgress.
        this.tempo = tempo;
        if (player != null)
            player.setSpeed(tempo);
    }


    @Override
    public void seekTo(long position) {
        // The long position is kept as an int in milliseconds; onPrepared seeks to this value
        // after the next load.
        currentPlayPosition = (int) position;
        if (player != null)
            player.seekTo(position);
    }


    /**
     * 释放资源：上传进度，放弃音频焦点，停止并释放播放器，关闭通知和服务
     */
    public void release() {
        // Callbacks are cleared first so listeners hear nothing during teardown, and progress is
        // uploaded while currAudio is still set. Any exception is printed and swallowed, and the
        // remaining steps are skipped.
        try {
            removeCallBack();
            uploadProgress();
            abandonAudioFocus();
            if (playerHandler != null) {
                playerHandler.removeCallbacksAndMessages(null);
                playerHandler = null;
            }
            // Player teardown, the singleton reset, unregistering, the notification cancel and the
            // service stop all run only when a player exists; clearing the singleton makes the
            // next getInstance build a new manager.
            if (player != null) {
                if (playThread != null) {
                    playThread.interrupt();
                    playThread = null;
                }
                player.stop();
                player.reset();
                player.release();
                status = 0;
                currAudio = null;
                musicController = null;
                EventBusUtil.post(new NotificationEvent("type_audio_play_release", null));
                EventBusUtil.unRegister(this);
                notification.onCancelMusicNotifi();
                context.stopService(new Intent(context, MusicPlayerService.class));
                Debug.d("debug", "  release");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns at once when the same chapter is already loaded. The resume point comes from the
     * local cache in milliseconds or, when that is 0, from the item's position in seconds times
     * 1000. A point at or past the end restarts from 0, e.g. position 125 s with duration 125 s
     * gives 125000 >= 125000, so 0.
     */
    public void play(ChapterTreeItem audio) {
        if (isSame(audio)) return;
        currAudio = audio;
        currentPlayPosition = LocalPositionCache.getPositionById(context, audio.getVideoResourceId());
        currentStudyDuration = LocalPositionCache.getStudyDurationById(context, audio.getVideoResourceId());
        if (currentPlayPosition == 0) {
            currentPlayPosition = audio.getPosition() * 1000;
        }
        if (currentPlayPosition >= audio.getDuration() * 1000) {
            currentPlayPosition = 0;
        }
        //step1,请求音频焦点
        requestAudioFocus();
        // The player is stopped and reset before new play info is set; prepareAsync then loads it
        // and onPrepared starts playback.
        player.pause();
        player.stop();
        player.reset();
        /*******************use default mode**************************/
        player.setDefaultPlayMode(MediaMode.AUDIO, new OnPlayModeListener() {
            @Override
            public void onPlayMode(MediaMode mediaMode) {
            }
        });
        Debug.d(TAG, "play =" + currAudio.getCcUuid());
        player.setVideoPlayInfo(currAudio.getCcUuid(), "YOUR_CC_USER_ID",
                "YOUR_CC_API_KEY", null, context);
        // Sets audio-only playback and the fastseek format flag before the asynchronous prepare.
        player.setAudioPlay(true);
        player.setOption(1, "fflags", "fastseek");
        player.prepareAsync();
    }

    /**
     * 重新播放当前音频
     *
     * @param playWhenReady
     */
    @Override
    public void play(boolean playWhenReady) {
        // Clearing currAudio makes isSame fail, so the same chapter is reloaded from its saved
        // position; playWhenReady is not used.
        ChapterTreeItem audio = currAudio;
        currAudio = null;
        play(audio);
    }

    /**
     * 总播放时间以秒为单位
     *
     * @return
     */
    @Override
    public long getDuration() {
        // Player time is in milliseconds and integer division truncates, e.g. 95400 becomes 95.
        return player.getDuration() / 1000;
    }

    /**
     * 当前播放位置，以秒为单位
     *
     * @return
     */
    @Override
    public long getCurrentPosition() {
        return player.getCurrentPosition() / 1000;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercent;
    }

    /**
     * @param definition 清晰度
     */
    @Override
    public void setDefinition(int definition) {

    }

    @Override
    public void setSpeed(float speed) {
        player.setSpeed(speed);
    }

    @Override
    public Map<String, Integer> getDefinitions() {
        return null;
    }

    public float getSpeed() {
        return player.getSpeed(0);
    }


    /**
     * 播放器监听
     **/
    @Override
    public void onBufferingUpdate(IMediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        //播放结束 播放下一个视频
        Debug.d(TAG, "onCompletion " + currAudio.getName());
        //重置播放进度
        currentPlayPosition = 0;
        // The position is reset to 0 before the upload, so the saved cache and submitted position
        // both point to the start of the chapter.
        currAudio.setPosition(0);
        if (progressListener != null) {
            progressListener.onProgressChanged(0, 0, currAudio.getPosition());
        }
        EventBusUtil.post(new NotificationEvent("type_audio_play_progress", currAudio.getPosition()));
        uploadProgress();

        // 17 is the state value posted on completion; start and onPrepared post 1 and pause posts
        // 2.
        EventBusUtil.post(new NotificationEvent("type_audio_play_state", 17));
        Debug.d(TAG, "onComplete");
        // The tick chain stops before next() loads the following playable chapter.
        playerHandler.removeMessages(0);
        if (mediaCallBack != null) {
            mediaCallBack.onComplete();
        }
        if (notification != null) notification.upDataNotifacation(false, currAudio.getName(), false);
        next();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
        Debug.d(TAG, "onError i=" + i + ",i1 =" + i1);
        // Stops the tick chain so no more time is counted after the error.
        playerHandler.removeMessages(0);
        if (mediaCallBack != null) {
            mediaCallBack.onError();
        }
        if (notification != null)
            notification.upDataNotifacation(false, currAudio.getName(), false);
        return false;
    }


    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i1) {
        Debug.d(TAG, "onInfo i=" + i + ",i1 =" + i1);
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        Debug.d(TAG, "onPrepared");
        // Applies the stored tempo to each newly prepared item.
        player.setSpeed(tempo);

        player.start();
        // Seeks only when there is a resume point; start runs first and the seek then moves
        // playback to it.
        if (currentPlayPosition > 0) {
            player.seekTo(currentPlayPosition); //跳转到上次的播放位置
        }
        startPlayerTimerTask();
        //回调总时长（秒）
        if (mediaCallBack != null) {
            mediaCallBack.onPrepared(player.getDuration() / 1000, currAudio);
        }
        //初始化通知
        if (notification != null)
            notification.upDataNotifacation(true, currAudio.getName(), true);
        //播放的时候更新一次状态
        EventBusUtil.post(new NotificationEvent("type_audio_play_state", 1));
    }


    @Override
    public void start() {
        // Resumes the loaded item; focus is requested before sound starts, and the tick chain
        // restarts with a fresh one-second delay.
        Debug.d(TAG, "start");
        //step1,请求音频焦点
        requestAudioFocus();
        player.start();
        startPlayerTimerTask();
        if (notification != null) notification.upDataNotifacation(false, currAudio.getName(), true);
        EventBusUtil.post(new NotificationEvent("type_audio_play_state", 1));
    }


    @Override
    public void pause() {
        Debug.d(TAG, "pause");
        // The tick chain stops before uploading, so the upload counts only ticks up to the pause.
        playerHandler.removeMessages(0);
        uploadProgress();
        EventBusUtil.post(new NotificationEvent("type_audio_play_state", 2));
        player.pause();
        if (notification != null) notification.upDataNotifacation(false, currAudio.getName(), false);
    }


    @Override
    public boolean isPlaying() {
        return player.isPlaying();
    }


    public int getState() {
        return status;
    }


    /**
     * Runs on the main thread for each event-bus event: logout and close both release, play
     * toggles between pause and start, and next moves on.
     */
    public void onEventMainThread(NotificationEvent event) {
        if (event.getType().equals("type_logout")) {
            release();
        } else if (event.getType().equals("type_audio_play")) {
            if (isPlaying()) {
                this.pause();
            } else {
                start();
            }
        } else if (event.getType().equals("type_audio_next")) {
            next();
        } else if (event.getType().equals("type_audio_close")) {
            release();
        }
    }

    public static void setClassId(String classId) {
        MusicControllerMgr.classId = classId;
    }

    /**
     * 播放进度回调
     */
    public interface OnProgressChangedListener {
        /**
         * Called each second and on completion with the position in seconds as timems; the first
         * two arguments are passed as 0 at both call sites.
         */
        void onProgressChanged(int progress, double playTimeInSec, long timems);
    }

    /**
     * 播放准备，预加载回调
     */
    public interface PreparedListener {
        void onPrepared(long duration);
    }


    public void onHotSpotInfo(LinkedHashMap<Integer, HotSpotInfo> hotSpotInfoList) {
    }

    public void onHotspots(TreeMap<Integer, String> treeMap) {

    }


}

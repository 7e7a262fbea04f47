/*
 * Runs a live stream player. A controlling engine pushes source lists, user data and commands in
 * through the PlayerCallback methods. The player core reports back through onPrepared, onInfo and
 * onError, which move playState and forward events to the PlayerEvent listener. Errors are retried
 * up to three times by moving to the next source index of playUrlInfo and asking DWLive to restart
 * the video. After preparation a java.util.Timer ticks every 3 seconds on its own thread to tune
 * playback speed from the cached audio duration, check the network and report speed, posting
 * listener calls and restarts to the main-thread handler.
 */
package com.bokecc.sdk.mobile.live.common.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.util.NetSpeed;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.common.util.report.PlayInfoReporter;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

// 直播播放器
public class DWLivePlayer extends DWBasePlayer implements PlayerCallback, PlayerCore.PlayerListener {
    /**
     * When PatchProxy.proxy reports isSupported, a method that begins with this check skips its
     * own body and, if it returns a value, returns the proxy's result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "DWLivePlayer";

    // 速度调整常量
    private static final float SPEED_FAST_RATE = 1.5f;
    /**
     * Target rates for adjustPlaySpeed: 1.5 while the cache is above the high threshold, 1.2
     * between the low and high thresholds, and 1.0 at or below the low threshold.
     */
    private static final float SPEED_MEDIUM_RATE = 1.2f;
    private static final float SPEED_NORMAL_RATE = 1.0f;

    // 低延迟模式缓存阈值
    private static final long LOW_DELAY_MAX_CACHE_TIME = 10 * 1000;
    /**
     * Low-delay thresholds in milliseconds of cached audio, used when loadDelayTime is 0; above
     * the 10000 ms maximum the video is also restarted, not only sped up.
     */
    private static final long LOW_DELAY_HIGH_CACHE_TIME = 5 * 1000;
    private static final long LOW_DELAY_LOW_CACHE_TIME = 500;

    // 普通模式
    private static final long NORMAL_MAX_CACHE_TIME = 10 * 1000;
    /**
     * Normal-mode thresholds in milliseconds; here exceeding the maximum only logs, and speed
     * still follows the high and low bounds.
     */
    private static final long NORMAL_HIGH_CACHE_TIME = 5 * 1000;
    private static final long NORMAL_LOW_CACHE_TIME = 2500;

    /**
     * Source list set by onPlayInfo and cleared by release; currentPlayUrl is looked up from it by
     * playMode, quality and currentPlaySourceIndex.
     */
    private LivePlayUrlInfo playUrlInfo;
    private String currentPlayUrl;

    // 重试相关
    private RetryTask retryTask;
    /**
     * When false, onError skips the retry path and goes straight to the network check and final
     * failure handling.
     */
    private boolean retryEnabled = true;
    /**
     * Retries since the last reset, which happens in onPrepared and when rendering starts; also
     * sent with each reportError.
     */
    private int retryCount = 0;

    private String adminId;

    // 开始播放时候缓存大小
    private int loadDelayTime = 3;

    // 播放速度控制定时器
    private Timer speedControlTimer;
    private TimerTask speedControlTask;

    // 网络检测超时次数
    private int netCheckCount;

    // 主线程Handler
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 回调监听
    protected PlayerEvent playerEvent;
    private IMediaPlayer.OnErrorListener errorListener;
    private SpeedListener speedListener;

    private PrepareTimeoutTask prepareTimeoutTask;
    /**
     * Load duration from onLoadVideoCost or onLoadAudioCost, attached to reportError.
     */
    private long loadCost;
    private long loadStartTime;

    private String userId;
    private String userName;
    private String upId;
    private String liveId = "";

    /**
     * Set when buffering starts; bufferTime accumulates buffering milliseconds and bufferCount
     * counts buffering starts, and each heartbeat clears both.
     */
    private long bufferStartTime;
    private long bufferTime;
    private int bufferCount;

    /**
     * Heartbeats sent since onPrepared reset it, included in each heartbeat report.
     */
    private int heartBeatCount;

    /**
     * Set through setFirstPlay; while true, the first load-cost callback reports success and
     * starts the report tasks, or the first final onError reports failure, and either path clears
     * it.
     */
    private boolean firstPlay;

    // 测速
    private final NetSpeed netSpeed = new NetSpeed();

    /**
     * Starts muted, and onPrepareAsync raises the volume to 1. Until setPlayerEventListener is
     * given another listener, playerEvent is this player itself.
     */
    public DWLivePlayer(Context context) {
        // 设置静音
        player.setMute(true);
        setPlayerEventListener(this);

    }

    /**
     * Restarts the whole video through DWLive only while stuck in BUFFERING; in any other state
     * the call does nothing.
     */
    @Override
    public void onBufferReset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 522, new Class[0], Void.TYPE).isSupported)
            return;

        if (playState == State.BUFFERING) {
            ELog.d(TAG, "onBufferReset:restartVideo");
            DWLive.getInstance().restartVideo();
        }
    }

    /**
     * Only records the new mode, quality, source index and matching URL; nothing here reloads the
     * stream. Returns false and leaves every field unchanged when no source list is loaded or the
     * lookup yields an empty URL.
     */
    @Override
    public boolean onChangePlaySource(PlayMode playMode, int quality, int currentPlaySourceIndex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{playMode, quality, currentPlaySourceIndex}, this, changeQuickRedirect, false, 520, new Class[]{PlayMode.class, int.class, int.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        if (playUrlInfo == null) {
            return false;
        }

        String playUrl = playUrlInfo.getPlayUrl(playMode, quality, currentPlaySourceIndex);
        if (TextUtils.isEmpty(playUrl))
            return false;

        this.quality = quality;
        this.playMode = playMode;
        this.currentPlaySourceIndex = currentPlaySourceIndex;


        currentPlayUrl = playUrl;
        return true;
    }

    /**
     * Central failure path, also reached by PrepareTimeoutTask. Errors in IDLE are dropped, so
     * nothing is handled after stop or release. With retries enabled, the first three errors since
     * retryCount was reset each schedule one RetryTask a second later, replacing any pending one.
     * The fourth error falls through: if the device is offline, listeners get a network error and
     * the player pauses; otherwise failure is reported, the player stops and listeners get
     * PLAY_URL_FAILED.
     */
    @Override
    public void onError(int resId) {
        if (PatchProxy.proxy(new Object[]{resId}, this, changeQuickRedirect, false, 551, new Class[]{int.class}, Void.TYPE).isSupported)
            return;

        if (State.IDLE == playState) {
            return;
        }

        if (resId == -10000) {
            ELog.e(TAG, "read frame error(-10000), the stream is abnormal or push stream error, please check the network");
        } else {
            ELog.e(TAG, String.format("read frame error(%s)", resId));
        }

        // Cleared first so a pending prepare timeout does not call onError again for the same
        // failure.
        cancelPrepareTimeout();
        // 回调异常状态
        setPlayState(State.ERROR);

        // 允许重试且未超过次数时，延迟1秒换源重试
        if (retryEnabled && retryCount < 3) {
            // Example: retryCount 2 becomes 3 and a retry is posted; the next error sees 3 and is
            // not retried.
            retryCount++;
            mainHandler.removeCallbacks(retryTask);
            retryTask = new RetryTask();

            mainHandler.postDelayed(retryTask, 1000L);
            return;
        } else if (!checkNetworkAvailable()) {
            pause();
            return;
        }

        // Reported once per play session; clearing firstPlay keeps later errors from repeating the
        // 401 report.
        if (firstPlay) {
            reportError(401, "player start failed");
            firstPlay = false;
        }

        PlayInfoReporter.reportPlayInfo(userName, userId, liveId, upId, adminId);
        PlayInfoReporter.reportPlayInfo(userName, userId, liveId, upId, adminId, false);

        // stop sets IDLE and cancels the timers, pending retry and report tasks before the
        // listeners hear of the failure.
        stop();

        // 回调异常信息
        if (playerEvent != null) {
            playerEvent.onError(resId, new DWLiveException(ErrorCode.PLAY_URL_FAILED, "播放失败"));
        }

        // The deprecated listener receives null for the media player and 0 for extra.
        if (errorListener != null) {
            errorListener.onError(null, resId, 0);
        }
    }

    /**
     * Forwards engine exceptions with code -1 after a 400 report; play state and retry counters
     * are left unchanged.
     */
    @Override
    public void onException(DWLiveException e) {
        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 529, new Class[]{DWLiveException.class}, Void.TYPE).isSupported)
            return;

        reportError(400, "player start onException");

        // 回调异常信息
        if (playerEvent != null) {
            playerEvent.onError(-1, e);
        }
    }

    /**
     * Updates play state and buffer statistics from player info codes, each named by its log text,
     * then forwards every code, handled or not, to playerEvent.
     */
    @Override
    public void onInfo(int info, int extra) {
        if (PatchProxy.proxy(new Object[]{info, extra}, this, changeQuickRedirect, false, 552, new Class[]{int.class, int.class}, Void.TYPE).isSupported)
            return;

        switch (info) {
            case -110:
                ELog.i(TAG, "MEDIA_ERROR_TIMED_OUT:" + extra);
                break;
            case 801:
                ELog.i(TAG, "media_info_not_seekable:" + extra);
                break;
            case 1:
                ELog.i(TAG, "MEDIA_ERROR_UNKNOWN:" + extra);
                break;
            case 100:
                ELog.i(TAG, "MEDIA_ERROR_SERVER_DIED:" + extra);
                break;
            // Seek rendering restarts the buffer statistics for the next heartbeat.
            case 10008:
                ELog.i(TAG, "media_info_video_seek_rendering_start");
                bufferCount = 0;
                bufferTime = 0;
                break;
            case 10009:
                ELog.i(TAG, "media_info_audio_seek_rendering_start");
                if (playMode == PlayMode.SOUND) {
                    bufferCount = 0;
                    bufferTime = 0;
                }
                break;
            // Audio start counts as playing only in SOUND mode; in video mode the state waits for
            // the video rendering case.
            case 10002:
                ELog.i(TAG, "audio rendering start");
                if (playMode == PlayMode.SOUND) {
                    setPlayState(State.PLAYING);
                    retryCount = 0;
                    netCheckCount = 0;
                    cancelPrepareTimeout();
                }
                break;

            // Buffering cancels the prepare timeout, so a stream that reaches buffering is not
            // failed by it; the speed timer's network check then watches the BUFFERING state.
            case 701:
                cancelPrepareTimeout();
                setPlayState(State.BUFFERING);
                ELog.i(TAG, "buffering start...");
                bufferStartTime = System.currentTimeMillis();
                bufferCount++;
                break;
            // Example: a start at 1000 ms and an end at 3500 ms add 2500 ms to bufferTime.
            case 702:
                setPlayState(State.PLAYING);
                ELog.i(TAG, "buffering end...");
                bufferTime += System.currentTimeMillis() - bufferStartTime;
                netCheckCount = 0;
                break;
            // The first video frame marks success: retry and network-check counters restart and
            // the prepare timeout is cancelled.
            case 3:
                setPlayState(State.PLAYING);
                ELog.i(TAG, "video rendering start");
                retryCount = 0;
                netCheckCount = 0;
                cancelPrepareTimeout();
                break;
            case 703:
                Log.d(TAG, "download rate:" + extra);
                break;
        }

        if (playerEvent != null) {
            playerEvent.onInfo(info, extra);
        }
    }

    /**
     * These values are used only as report fields.
     */
    @Override
    public void onLoadAdminUpId(String adminId, String upId) {
        this.adminId = adminId;
        this.upId = upId;
    }

    /**
     * Ignored outside SOUND mode; in any mode onLoadVideoCost can make the success report.
     * Otherwise the first call after setFirstPlay(true) reports success and starts the heartbeat
     * and buffer reports.
     */
    @Override
    public void onLoadAudioCost(long cost) {
        if (PatchProxy.proxy(new Object[]{cost}, this, changeQuickRedirect, false, 556, new Class[]{long.class}, Void.TYPE).isSupported)
            return;

        if (playMode == PlayMode.SOUND) {
            ELog.i(TAG, "onLoadAudioCost:" + cost);
            loadCost = cost;
            if (firstPlay) {
                reportError(200, "player audio start success");
                startReportTasks();
                firstPlay = false;
            }
        }
    }

    /**
     * Kept for the next onPrepareAsync, which passes it to setCacheSize, and for initSpeedControl,
     * where 0 selects low-delay mode.
     */
    @Override
    public void onLoadDelayTime(int delayTime) {
        this.loadDelayTime = delayTime;
    }

    @Override
    public void onLoadLiveId(String liveId) {
        this.liveId = liveId;
    }

    /**
     * Besides recording the start time, clears the count of buffering starts for the new load.
     */
    @Override
    public void onLoadStartTime(long startTime) {
        if (PatchProxy.proxy(new Object[]{startTime}, this, changeQuickRedirect, false, 517, new Class[]{long.class}, Void.TYPE).isSupported)
            return;

        setLoadStartTime(startTime);
        bufferCount = 0;
    }

    /**
     * The adminId argument is not kept here; adminId is set only by onLoadAdminUpId.
     */
    @Override
    public void onLoadUserInfo(String adminId, String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    /**
     * Runs in both play modes; the first call after setFirstPlay(true) reports success and starts
     * the periodic reports.
     */
    @Override
    public void onLoadVideoCost(long cost) {
        if (PatchProxy.proxy(new Object[]{cost}, this, changeQuickRedirect, false, 555, new Class[]{long.class}, Void.TYPE).isSupported)
            return;

        ELog.i(TAG, "onLoadVideoCost:" + cost);
        loadCost = cost;
        if (firstPlay) {
            reportError(200, "player video start success");
            startReportTasks();
            firstPlay = false;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 523, new Class[0], Void.TYPE).isSupported)
            return;

        pause();

    }

    /**
     * In VIDEO mode the list's default quality replaces the current one when present; in SOUND
     * mode the previous quality is kept. The URL is then looked up with the existing source index.
     */
    @Override
    public void onPlayInfo(LivePlayUrlInfo playUrlInfo) {
        if (PatchProxy.proxy(new Object[]{playUrlInfo}, this, changeQuickRedirect, false, 519, new Class[]{LivePlayUrlInfo.class}, Void.TYPE).isSupported)
            return;

        this.playUrlInfo = playUrlInfo;
        if (playMode == PlayMode.VIDEO) {
            LiveQualityInfo qualityInfo = this.playUrlInfo.getDefaultQuality();
            if (qualityInfo != null) {
                this.quality = qualityInfo.getQuality();
            }
        }
        currentPlayUrl = playUrlInfo.getPlayUrl(playMode, quality, currentPlaySourceIndex);
    }

    /**
     * Reinitialises the core for currentPlayUrl. Any surface from getSurface is set again after
     * reset. With an empty URL the method stops after logging, leaving the state PREPARING with no
     * prepare timeout posted.
     */
    @Override
    public void onPrepareAsync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 521, new Class[0], Void.TYPE).isSupported)
            return;

        setPlayState(State.PREPARING);

        player.setCacheSize(loadDelayTime);
        reset();
        // Undoes the mute applied in the constructor.
        setVolume(1f, 1f);

        if (getSurface() != null) {
            setSurface(getSurface());
        }

        if (TextUtils.isEmpty(currentPlayUrl)) {
            ELog.e(TAG, "onPrepareAsync currentPlayUrl is null");
            return;
        }
        player.setDataSource(currentPlayUrl);
        prepareAsync();
    }

    /**
     * Starts the speed-control timer and clears the retry, heartbeat and buffer counters. The
     * prepare timeout keeps running here; it is cancelled only when rendering or buffering starts,
     * or by error, pause, stop or release.
     */
    @Override
    public void onPrepared() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 553, new Class[0], Void.TYPE).isSupported)
            return;

        ELog.i(TAG, "onPrepared");
        setPlayState(State.PREPARED);
        initSpeedControl();

        retryCount = 0;
        heartBeatCount = 0;
        bufferTime = 0;

        // 更新播放地址对应的网络地址
        NetworkUtils.updateINetAddress(currentPlayUrl);

        PlayInfoReporter.reportPlayInfo(userName, userId, liveId, upId, adminId);
        // The two reporter calls differ only in the final flag, true here and false in onError.
        PlayInfoReporter.reportPlayInfo(userName, userId, liveId, upId, adminId, true);

        // 回调网速
        if (speedListener != null) {
            speedListener.onTcpSpeedChanged(getTcpSpeed());
        }

        if (playerEvent != null) {
            playerEvent.onPrepared();
            playerEvent.onBufferSpeed(getTcpSpeed());
        }
    }

    @Override
    public void onRelease() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 525, new Class[0], Void.TYPE).isSupported)
            return;

        release();
    }

    @Override
    public void onSeekCost(long cost) {
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
    }

    /**
     * Expects playUrlInfo to have been set by onPlayInfo, since the URL is looked up from it right
     * after the mode changes.
     */
    @Override
    public void onSetDefaultPlayMode(PlayMode playMode) {
        if (PatchProxy.proxy(new Object[]{playMode}, this, changeQuickRedirect, false, 528, new Class[]{PlayMode.class}, Void.TYPE).isSupported)
            return;

        setPlayMode(playMode);

        currentPlayUrl = playUrlInfo.getPlayUrl(playMode, quality, currentPlaySourceIndex);
    }

    @Override
    public void onSetEnableMediaCodec(boolean isEnable) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 526, new Class[]{boolean.class}, Void.TYPE).isSupported)
            return;

        player.setEnableMediaCodec(isEnable);
    }

    /**
     * Re-arms the one-time success or failure report for the next load.
     */
    @Override
    public void onSetFirstPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 518, new Class[0], Void.TYPE).isSupported)
            return;

        setFirstPlay(true);
    }

    @Override
    public void onSetVolume(float leftVolume, float rightVolume) {
        if (PatchProxy.proxy(new Object[]{leftVolume, rightVolume}, this, changeQuickRedirect, false, 527, new Class[]{float.class, float.class}, Void.TYPE).isSupported)
            return;

        setVolume(leftVolume, rightVolume);
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 524, new Class[0], Void.TYPE).isSupported)
            return;
        stop();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        if (PatchProxy.proxy(new Object[]{width, height}, this, changeQuickRedirect, false, 554, new Class[]{int.class, int.class}, Void.TYPE).isSupported)
            return;

        if (playerEvent != null) {
            playerEvent.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onCompletion() {
    }

    @Override
    public void onBufferUpdate(int percent) {
    }

    public interface SpeedListener {
        // tcp 速度更新回调
        void onTcpSpeedChanged(float speed);
    }

    /**
     * Leaves the state PAUSED, unlike stop which leaves IDLE, so errors arriving while paused
     * still go through onError.
     */
    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 533, new Class[0], Void.TYPE).isSupported)
            return;

        super.pause();

        cancelSpeedControlTimer();
        cancelPrepareTimeout();
        setPlayState(State.PAUSED);

        mainHandler.removeCallbacks(retryTask);
        stopReportTasks();
    }

    /**
     * Replaces any earlier timeout so only one is pending. If neither rendering nor buffering
     * starts within 10 seconds, PrepareTimeoutTask calls onError with MEDIA_ERROR_TIMEOUT, which
     * then follows the normal retry logic.
     */
    @Override
    public void prepareAsync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 531, new Class[0], Void.TYPE).isSupported)
            return;

        cancelPrepareTimeout();

        // 10秒内未准备完成则按超时处理
        prepareTimeoutTask = new PrepareTimeoutTask();
        mainHandler.postDelayed(prepareTimeoutTask, 10000);

        player.prepareAsync();
    }

    /**
     * Besides the teardown it shares with stop, drops the source list and URL, so onPlayInfo has
     * to run again before the next prepare finds a URL.
     */
    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 536, new Class[0], Void.TYPE).isSupported)
            return;

        super.release();

        cancelPrepareTimeout();
        cancelSpeedControlTimer();
        setPlayState(State.IDLE);

        if (playUrlInfo != null) {
            playUrlInfo = null;
        }

        if (currentPlayUrl != null) {
            currentPlayUrl = null;
        }

        mainHandler.removeCallbacks(retryTask);
        stopReportTasks();
    }

    @Override
    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 535, new Class[0], Void.TYPE).isSupported)
            return;

        super.reset();
    }

    /**
     * 防录屏
     */
    public void setAntiRecordScreen(Activity activity) {
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays; the
        // activity must be non-null, and this class never clears the flag.
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 537, new Class[]{Activity.class}, Void.TYPE).isSupported)
            return;

        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public void setFirstPlay(boolean firstPlay) {
        this.firstPlay = firstPlay;
    }

    /**
     * Called from onError, checkNetworkAvailable and the network-timeout path, always with a null
     * media player and extra 0.
     */
    @Deprecated
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Deprecated
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        if (player != null) {
            player.setOnInfoListener(listener);
        }
    }

    @Deprecated
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        if (player != null) {
            player.setOnPreparedListener(listener);
        }
    }

    @Deprecated
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        if (player != null) {
            player.setOnVideoSizeChangedListener(listener);
        }
    }

    /**
     * Receives state changes, info codes, errors, video size changes and buffer speed.
     */
    public void setPlayerEventListener(PlayerEvent playerListener) {
        this.playerEvent = playerListener;
    }

    public void setRetry(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    @Deprecated
    public void setSpeedListener(SpeedListener speedListener) {
        this.speedListener = speedListener;
    }

    @Override
    public void setSurface(Surface surface) {
        if (PatchProxy.proxy(new Object[]{surface}, this, changeQuickRedirect, false, 530, new Class[]{Surface.class}, Void.TYPE).isSupported)
            return;

        super.setSurface(surface);
    }

    @Override
    public void start() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 532, new Class[0], Void.TYPE).isSupported)
            return;

        super.start();
    }

    /**
     * Returns to IDLE, which makes onError ignore later errors, and cancels the speed timer,
     * prepare timeout, pending retry and report tasks.
     */
    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 534, new Class[0], Void.TYPE).isSupported)
            return;

        super.stop();

        cancelSpeedControlTimer();
        cancelPrepareTimeout();
        setPlayState(State.IDLE);

        mainHandler.removeCallbacks(retryTask);
        stopReportTasks();
    }

    /**
     * Posted by prepareAsync on the main handler; it fires only if not cancelled within 10
     * seconds.
     */
    private class PrepareTimeoutTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 564, new Class[0], Void.TYPE).isSupported)
                return;

            ELog.e(TAG, "player prepared failed");
            DWLivePlayer.this.onError(MEDIA_ERROR_TIMEOUT);
        }
    }

    /**
     * Runs on the main thread one second after an error. Picks the next source index from
     * playUrlInfo for the same mode and quality, then asks DWLive to restart playback with the new
     * currentPlayUrl. Does nothing once release has cleared the source list.
     */
    private class RetryTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 563, new Class[0], Void.TYPE).isSupported)
                return;

            if (playUrlInfo != null) {
                currentPlaySourceIndex = playUrlInfo.getNextPlayUrl(playMode, quality, currentPlaySourceIndex);
                ELog.d(TAG, "retry quality:" + quality);
                ELog.d(TAG, "retry currentPlaySourceIndex:" + currentPlaySourceIndex);
                currentPlayUrl = playUrlInfo.getPlayUrl(playMode, quality, currentPlaySourceIndex);
                DWLive.getInstance().restartVideo();
            }
        }
    }

    /**
     * Called from the timer thread; the listener calls are moved onto the main thread.
     */
    private void postNetworkTimeoutError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 546, new Class[0], Void.TYPE).isSupported)
            return;

        mainHandler.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 560, new Class[0], Void.TYPE).isSupported)
                    return;

                if (playerEvent != null) {
                    playerEvent.onError(MEDIA_ERROR_TIMEOUT, new DWLiveException(ErrorCode.NETWORK_ERROR, "网络超时,播放失败"));
                }
                if (errorListener != null) {
                    errorListener.onError(null, MEDIA_ERROR_TIMEOUT, 0);
                }
            }
        });
    }

    /**
     * Restarts the network-check count; a loadDelayTime of 0 picks the low-delay thresholds, and
     * any other value picks the normal ones.
     */
    private void initSpeedControl() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 538, new Class[0], Void.TYPE).isSupported)
            return;

        netCheckCount = 0;

        if (loadDelayTime == 0) {// 延迟模式
            ELog.d(TAG, "initSpeedControlTimer——delayTime mode");
            startSpeedControlTimer(true);
        } else {
            ELog.d(TAG, "initSpeedControlTimer——normal mode");
            startSpeedControlTimer(false);
        }
    }

    /**
     * Can be called repeatedly; it does nothing when no timeout is pending.
     */
    private void cancelPrepareTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 547, new Class[0], Void.TYPE).isSupported)
            return;

        if (prepareTimeoutTask != null) {
            mainHandler.removeCallbacks(prepareTimeoutTask);
            prepareTimeoutTask = null;
        }
    }

    // 缓冲或准备中时回调当前网速
    private void notifyBufferSpeed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 541, new Class[0], Void.TYPE).isSupported)
            return;

        // State is read on the timer thread, while the listener calls are posted to the main
        // thread.
        if (playState == State.BUFFERING || playState == State.PREPARING) {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 558, new Class[0], Void.TYPE).isSupported)
                        return;

                    if (playerEvent != null) {
                        playerEvent.onBufferSpeed(getTcpSpeed());
                    }
                    if (speedListener != null) {
                        speedListener.onTcpSpeedChanged(getTcpSpeed());
                    }
                }
            });
        }
    }

    /**
     * Runs on each timer tick on the timer thread. An offline device returns without counting or
     * raising a timeout, and only the ERROR and BUFFERING states are checked. A failed ping raises
     * the timeout at once. A good ping counts, and the sixth counted check, about 15 seconds after
     * the first at the 3-second period, raises it. Both paths stop the timer.
     */
    private void checkNetwork() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 542, new Class[0], Void.TYPE).isSupported)
            return;

        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            ELog.e(TAG, "runNetCheck:network is not available");
            return;
        }

        if (playState != State.ERROR && playState != State.BUFFERING)
            return;

        boolean availableByPing = NetworkUtils.isAvailableByPing();
        ELog.i(TAG, "wifi resolve：" + availableByPing);

        // 网络可用时 超过5次仍未恢复则回调超时
        if (availableByPing) {
            netCheckCount++;
            if (netCheckCount > 5) {
                netCheckCount = 0;
                cancelSpeedControlTimer();
                postNetworkTimeoutError();
            }
        } else {
            netCheckCount = 0;
            cancelSpeedControlTimer();
            postNetworkTimeoutError();
        }
    }

    /**
     * Removing pending runs first keeps repeated calls from queueing duplicates; the first buffer
     * report runs after 10 s and the first heartbeat after 60 s, and each reposts itself.
     */
    private void startReportTasks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 549, new Class[0], Void.TYPE).isSupported)
            return;

        stopReportTasks();
        mainHandler.postDelayed(heartBeatTask, 60 * 1000);
        mainHandler.postDelayed(reportTask, 10 * 1000);
    }

    private void stopReportTasks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 550, new Class[0], Void.TYPE).isSupported)
            return;

        mainHandler.removeCallbacks(heartBeatTask);
        mainHandler.removeCallbacks(reportTask);
    }

    /**
     * May run on the timer thread from inside its own task; Timer.cancel there lets the current
     * run finish and schedules no further runs.
     */
    private void cancelSpeedControlTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 540, new Class[0], Void.TYPE).isSupported)
            return;

        if (speedControlTask != null) {
            speedControlTask.cancel();
            speedControlTask = null;
        }

        if (speedControlTimer != null) {
            speedControlTimer.cancel();
            speedControlTimer = null;
        }
    }

    /**
     * Any running timer is replaced. The first tick comes 1 s after start, then one every 3 s on a
     * background thread named speed-control-timer.
     */
    private void startSpeedControlTimer(final boolean isDelayMode) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDelayMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 539, new Class[]{boolean.class}, Void.TYPE).isSupported)
            return;

        if (speedControlTimer != null) {
            ELog.d(TAG, "startSpeedControlTimer-->stopSpeedControlTimer");
            cancelSpeedControlTimer();
        }

        speedControlTimer = new Timer("speed-control-timer");
        speedControlTask = new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 557, new Class[0], Void.TYPE).isSupported)
                    return;

                // If the state says PLAYING but the core is not playing, a restart is posted and
                // the tick continues. If the core is not playing in any other state, the timer
                // stops itself, and only the next onPrepared starts it again.
                if (playState == State.PLAYING && !player.isPlaying()) {
                    ELog.i(TAG, "speedControlTimerTask:playState is PLAYING but player not playing:restartVideo");
                    mainHandler.post(new Runnable() {
                        public void run() {
                            DWLive.getInstance().restartVideo();
                        }
                    });
                } else if (!player.isPlaying()) {
                    ELog.e(TAG, "speedControlTimerTask:player not playing");
                    cancelSpeedControlTimer();
                    return;
                }

                adjustPlaySpeed(isDelayMode);
                checkNetwork();
                notifyBufferSpeed();
            }
        };

        speedControlTimer.schedule(speedControlTask, 1000, 3 * 1000);
    }

    /**
     * Example in low-delay mode: 12000 ms cached posts a restart and also selects 1.5, 3000 ms
     * selects 1.2 and 400 ms returns to 1.0. In normal mode 3000 ms lies between 2500 and 5000 and
     * selects 1.2, while 2000 ms selects 1.0.
     */
    private void adjustPlaySpeed(boolean isDelayMode) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDelayMode ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 543, new Class[]{boolean.class}, Void.TYPE).isSupported)
            return;

        if (!player.isPlaying()) {
            return;
        }

        // The cache is measured as buffered audio duration in both play modes.
        long bufferCacheTime = player.getAudioCachedDuration();

        // 速度调整策略
        if (isDelayMode) {
            if (bufferCacheTime > LOW_DELAY_MAX_CACHE_TIME) {
                ELog.e(TAG, "low_delay_cache_time_too_much reload video");

                mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 559, new Class[0], Void.TYPE).isSupported)
                            return;

                        DWLive.getInstance().restartVideo();
                    }
                });
            }

            // The value adjustRate returns for 1.0 is compared with the target rate, and
            // setPlaybackSpeed is called only when they differ.
            if (bufferCacheTime > LOW_DELAY_HIGH_CACHE_TIME && player.adjustRate(SPEED_NORMAL_RATE) != SPEED_FAST_RATE) {
                player.setPlaybackSpeed(SPEED_FAST_RATE);
            } else if (bufferCacheTime > LOW_DELAY_LOW_CACHE_TIME && bufferCacheTime <= LOW_DELAY_HIGH_CACHE_TIME && player.adjustRate(SPEED_NORMAL_RATE) != SPEED_MEDIUM_RATE) {
                player.setPlaybackSpeed(SPEED_MEDIUM_RATE);
            } else if (bufferCacheTime <= LOW_DELAY_LOW_CACHE_TIME && player.adjustRate(SPEED_NORMAL_RATE) != SPEED_NORMAL_RATE) {
                player.setPlaybackSpeed(SPEED_NORMAL_RATE);
            }
            return;
        }

        // 普通模式播放速度调整
        if (bufferCacheTime > NORMAL_MAX_CACHE_TIME) {
            ELog.e(TAG, "normal_cache_time_too_much reload video");
        }

        if (bufferCacheTime > NORMAL_HIGH_CACHE_TIME && player.adjustRate(SPEED_NORMAL_RATE) != SPEED_FAST_RATE) {
            player.setPlaybackSpeed(SPEED_FAST_RATE);
        } else if (bufferCacheTime > NORMAL_LOW_CACHE_TIME && bufferCacheTime <= NORMAL_HIGH_CACHE_TIME && player.adjustRate(SPEED_NORMAL_RATE) != SPEED_MEDIUM_RATE) {
            player.setPlaybackSpeed(SPEED_MEDIUM_RATE);
        } else if (bufferCacheTime <= NORMAL_LOW_CACHE_TIME && player.adjustRate(SPEED_NORMAL_RATE) != SPEED_NORMAL_RATE) {
            player.setPlaybackSpeed(SPEED_NORMAL_RATE);
        }
    }

    /**
     * Returns false after notifying both listeners with MEDIA_ERROR_NET_ERROR when the device has
     * no network, and does nothing else otherwise. Here it is called only from onError after
     * retries are used up.
     */
    private boolean checkNetworkAvailable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 545, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            if (playerEvent != null) {
                playerEvent.onError(MEDIA_ERROR_NET_ERROR, new DWLiveException(ErrorCode.NETWORK_ERROR, "网络错误"));
            }
            if (errorListener != null) {
                errorListener.onError(null, MEDIA_ERROR_NET_ERROR, 0);
            }
            return false;
        }

        return true;
    }

    /**
     * Each state change made in this class passes through here and is forwarded to playerEvent.
     */
    private void setPlayState(State playState) {
        if (PatchProxy.proxy(new Object[]{playState}, this, changeQuickRedirect, false, 544, new Class[]{State.class}, Void.TYPE).isSupported)
            return;

        this.playState = playState;

        ELog.d(TAG, this.playState.toString());

        if (playerEvent != null) {
            playerEvent.onPlayStateChange(playState);
        }
    }

    /**
     * Callers pass 200 on first success, 400 on onException and 401 on final failure at first
     * play; the current URL, retry count and load cost go with it.
     */
    private void reportError(int resId, String msg) {
        if (PatchProxy.proxy(new Object[]{resId, msg}, this, changeQuickRedirect, false, 548, new Class[]{int.class, String.class}, Void.TYPE).isSupported)
            return;

        ReportUtils.reportPlayBasic(0, userId, userName, upId, liveId, resId, currentPlayUrl, retryCount, loadCost, msg);
    }

    /**
     * Runs every 60 s on the main handler. A window with 60 s or more of buffering is capped to
     * one stall of 60000 ms. If buffering has started without ending, the time since its start is
     * counted and the start moves to now, so the next window counts only the rest. Counters are
     * cleared after each report.
     */
    private final Runnable heartBeatTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 561, new Class[0], Void.TYPE).isSupported)
                return;

            heartBeatCount++;
            if (bufferTime >= 60 * 1000) {
                bufferCount = 1;
                bufferTime = 60 * 1000;
            }
            // Example: buffering that started 20 s ago with no end yet gives a bufferTime of
            // 20000.
            if (bufferCount > 0 && bufferTime == 0) {
                bufferTime = System.currentTimeMillis() - bufferStartTime;
                bufferStartTime = System.currentTimeMillis();
            }
            ReportUtils.reportHeartbeat(0, userId, liveId, upId, upId, currentPlayUrl, bufferTime, bufferCount, heartBeatCount, playState.ordinal(), "heartBeat");
            bufferCount = 0;
            bufferTime = 0;
            mainHandler.postDelayed(heartBeatTask, 60 * 1000);
        }
    };

    /**
     * Every 10 s sends the core's buffer speed and the stalls counted since the last heartbeat,
     * because heartBeatTask clears bufferCount.
     */
    private final Runnable reportTask = new Runnable() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 562, new Class[0], Void.TYPE).isSupported)
                return;

            PlayInfoReporter.reportBuffer(userName, userId, liveId, upId, adminId, player.getBufferSpeed(), bufferCount);
            mainHandler.postDelayed(reportTask, 10 * 1000);
        }
    };
}

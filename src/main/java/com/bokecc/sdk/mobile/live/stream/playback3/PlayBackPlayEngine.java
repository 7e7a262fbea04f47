/*
 * Drives one replay player: it picks a play URL from the replay URL info, prepares and starts the
 * player, and recovers when preparing or buffering stalls. Status changes reported by the player
 * listener are the hub. They start or cancel the prepare timeout, the buffer timeout and the
 * periodic speed timer, then go to the stats interpolators at once and to the outer
 * PlayBackListener through the Handler. Timeouts, errors and too-frequent buffering all end in
 * retry(), which moves to the next play source and restarts playback up to three times before
 * reporting failure. The usual order is createPlayer, setUrlInfo, then startPlayback. When the URL
 * info carries a token, playback goes through a local DRM proxy server.
 */
package com.bokecc.sdk.mobile.live.stream.playback3;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.drm.DESUtil;
import com.bokecc.sdk.mobile.drm.DRMServer;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.common.player.interpolator.BaseInterpolator;
import com.bokecc.sdk.mobile.live.common.player.interpolator.PlayStatsInterpolator;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.common.util.report.PlayInfoReporter;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQualityinfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayUrlInfo;
import com.bokecc.stream.ali.CCBasePlayer;
import com.bokecc.stream.ali.CCIjkPlayer;
import com.bokecc.stream.ali.CCPlayerListener;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Timeouts and listener callbacks go through one Handler, while the speed timer runs on its own
 * Timer thread.
 */
public class PlayBackPlayEngine {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "PlayBackPlayEngine";
    private CCIjkPlayer player;
    private int quality;
    private PlayBackListener listener;
    private ReplayUrlInfo urlInfo;
    /**
     * Last status seen by playerListener; pause, stop and release also set it by calling the
     * listener directly.
     */
    private CCBasePlayer.CCPlayerStatus status = CCBasePlayer.CCPlayerStatus.IDLE;
    private String url;
    /**
     * The no-argument Handler binds to the Looper of the thread that creates this engine, so
     * posted timeouts and outer callbacks run on that thread.
     */
    private Handler handler = new Handler();
    private CCBasePlayer.VideoType videoType = CCBasePlayer.VideoType.CENTER;
    private DWBasePlayer.PlayMode playMode = DWBasePlayer.PlayMode.VIDEO;
    /**
     * Index of the play source for the current mode and quality; retry() advances it through
     * getNextPlayUrl.
     */
    private int playSourceIndex = 0;

    /**
     * 上次的播放位置
     */
    private long lastPosition;

    /**
     * 伪重试次数
     */
    private int retryCount;

    /**
     * 是否打开伪重试
     */
    private boolean retryEnabled = true;

    /**
     * 启动准备、缓存超时的时间
     */
    private int bufferTimeout = 15000;
    /**
     * Both timeouts are in milliseconds and are passed to handler.postDelayed.
     */
    private int prepareTimeout = 15000;

    /**
     * Wall-clock times at which buffering began. It is cleared on seek, on each startPlayback and
     * when checkBufferedList triggers a reroute, so only recent plain-playback stalls are counted.
     */
    private ArrayList<Long> bufferedStartTimes = new ArrayList<Long>();
    /**
     * Receives every status, error and size change from the player and turns status changes into
     * timer work before fanning them out.
     */
    private CCPlayerListener playerListener = new CCPlayerListener() {

        @Override
        public void onPlayerStatusChange(CCBasePlayer.CCPlayerStatus status) {
            if (PatchProxy.proxy(new Object[]{status}, this, changeQuickRedirect, false, 1921, new Class[]{CCBasePlayer.CCPlayerStatus.class}, Void.TYPE).isSupported) {
                return;
            }
            ELog.e(TAG, "onPlayerStatusChange:" + status);

            // Status is stored before any branch runs, so the timeout tasks and isPlayerActive see
            // the new value.
            PlayBackPlayEngine.this.status = status;
            // 播放器状态处理
            if (status == CCBasePlayer.CCPlayerStatus.PAUSEED) {
                cancelTimers();
                removePrepareTimer();
            } else if(status == CCBasePlayer.CCPlayerStatus.IDLE || status == CCBasePlayer.CCPlayerStatus.STOP) {
                // 停止或者默认状态，关闭缓冲超时和加载超时计时
                cancelTimers();
                removePrepareTimer();
                removeBufferTimeout();
            } else if (status == CCBasePlayer.CCPlayerStatus.PREPARED) {    // 播放器准备完成,开始播放
                // A saved position, for example 42000 from getCurrentPosition before a retry, is
                // restored once the new source is prepared; zero means start from the beginning.
                if (lastPosition != 0) {
                    seekTo(lastPosition);
                }
                startSpeedTimer();
                // 准备完成
                PlayInfoReporter.markPrepared(roomId, userId, sessionId);
                PlayInfoReporter.reportPrepared(roomId, userId, sessionId, true);
            } else if (status == CCBasePlayer.CCPlayerStatus.BUFFERRING) {
                handleBufferingStart();
            } else if (status == CCBasePlayer.CCPlayerStatus.BUFFERRED) {
                handleBufferingEnd();
            } else if (status == CCBasePlayer.CCPlayerStatus.PLAYING) {
                removeBufferTimeout();
            } else if (status == CCBasePlayer.CCPlayerStatus.SEEKED) {
                // Buffering caused by a seek should not count toward the five-stalls-per-minute
                // reroute, so the history is dropped here.
                if (bufferedStartTimes != null) {
                    bufferedStartTimes.clear();
                }
            }

            // 向外通知
            for (BaseInterpolator listener : listeners) {
                listener.onPlayerStatusChange(status);
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1924, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (listener != null) {
                        listener.onPlayStateChange(status);
                    }
                }
            });

        }

        @Override
        public void onPlayerError(CCBasePlayer.CCPlayerError error, String tip) {
            if (PatchProxy.proxy(new Object[]{error, tip}, this, changeQuickRedirect, false, 1922, new Class[]{CCBasePlayer.CCPlayerError.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            // Errors that arrive after release or before any playback has begun are ignored, so
            // they do not start a retry.
            if (status == CCBasePlayer.CCPlayerStatus.IDLE) {
                return;
            }

            ELog.d(TAG, "player error(" + error + ")");
            for (BaseInterpolator listener : listeners) {
                listener.onPlayerError(error);
            }
            // 当播放器播放错误后，默认触发重播
            retry();


        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (PatchProxy.proxy(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, 1923, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            if (listener != null) {
                listener.onVideoSizeChanged(width, height);
            }
        }

    };
    private BufferTimeoutTask bufferTimeoutTask = new BufferTimeoutTask();
    private List<BaseInterpolator> listeners = new ArrayList<BaseInterpolator>();
    private PrepareTimeoutTask prepareTimeoutTaskRunnable = new PrepareTimeoutTask();
    private DRMServer drmServer;

    private String recordId;
    private String roomId;
    private String userId;
    private String accountId;
    private String streamType = "http";

    /**
     * 设置播放的当前位置
     */
    public void setLastPosition(long seek) {
        if (PatchProxy.proxy(new Object[]{new Long(seek)}, this, changeQuickRedirect, false, 1904, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.e(TAG, "setLastPosition " + seek);
        lastPosition = seek;
    }

    /**
     * With newUrl set, it moves to the next play source and prepares it from scratch. Otherwise it
     * resumes a paused player, or re-prepares the current URL when the player is not paused.
     */
    public void startPlayback(boolean newUrl) {
        if (PatchProxy.proxy(new Object[]{new Byte(newUrl ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1899, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.e(TAG, "start " + newUrl + " play " + (player == null) + "  urlinfo " + (urlInfo == null));
        if (player == null) {
            return;
        }
        if (urlInfo == null) {
            return;
        }
        if (newUrl) {
            // Example: with index 0 and a next source available, getNextPlayUrl may return 1, and
            // changePlaySource then sets url, reports it and tells the interpolators.
            playSourceIndex = urlInfo.getNextPlayUrl(playMode, quality, playSourceIndex);
            changePlaySource(playMode, playSourceIndex, quality);
        }
        // The prepare timeout is armed before prepare, so a source that never leaves PREPARING is
        // stopped and retried after prepareTimeout ms.
        startPrepareTimer();
        // The DRM proxy must exist before drmReset, which reads its port.
        startDrmServer();
        ELog.e(TAG, "start " + newUrl + " onResume() " + isPaused());
        if (bufferedStartTimes != null) {
            bufferedStartTimes.clear();
        }
        // A paused player is resumed with start alone; any other state, such as stopped or
        // completed, is reset and prepared again.
        if (newUrl || !isPaused()) {
            player.reset();
            ELog.e(TAG, "start mUrl = " + url);
            // Without a URL the method returns after reset, so start is never called and only the
            // prepare timeout remains armed.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // 设置播放器参数
            player.setVideoType(videoType);
            try {
                // If building the proxy URL throws, the error is only logged and prepare still
                // runs.
                player.setPlayerURL(drmReset(url, urlInfo.getPcmToken()));
            } catch (IOException e) {
                e.printStackTrace();
                ELog.e(TAG, "start IOException = " + e.getMessage());
            }
            player.prepare();
        } else {
            // A resumed player is not prepared again, so the speed timer cancelled on pause is
            // started here.
            startSpeedTimer();
        }
        // Both branches end here; a freshly prepared player is started right after prepare, and a
        // paused one resumes.
        player.start();

    }

    /**
     * Reports the current url as the new play address. Any exception is swallowed, so reporting
     * never stops playback.
     */
    private void reportPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1893, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {

            // 上报播放地址变更, 变更后的地址
            if (TextUtils.isEmpty(streamType)) {
                // setStreamType maps null to "http", so this fallback applies only to an empty
                // string.
                streamType = "rtmp";
            }
            ReportUtils.reportChangePlayUrl(1, userId, roomId, recordId, accountId, 200, url, 0, "", streamType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With three allowed, a failing source leads to at most three extra startPlayback(true) calls
     * before TIMEOUT is reported.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * 当前播放流网络连接失败次数
     */
    private int netFailCount;

    /**
     * Shared recovery path for player errors, prepare and buffer timeouts, and too-frequent
     * buffering.
     */
    private void retry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1881, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.e(TAG, "retry  isRetry = " + retryEnabled + "  retryTime = " + retryCount);
        // Example: retryCount 2 becomes 3 and playback restarts; the next failure finds 3 < 3
        // false and reports the error. The count is reset only by stop().
        if (retryEnabled && retryCount < MAX_RETRY_COUNT) {
            // 重试
            retryCount++;
            for (BaseInterpolator listener : listeners) {
                listener.onRetry(retryCount);
            }
            startPlayback(true);
            return;
        }
        // Once retries are used up or disabled, interpolators see TIMEOUT and the outer listener
        // gets PLAY_URL_FAILED.
        for (BaseInterpolator listener : listeners) {
            listener.onPlayerError(CCBasePlayer.CCPlayerError.TIMEOUT);
        }
        if (this.listener != null) {
            this.listener.onError(CCBasePlayer.CCPlayerError.TIMEOUT, new DWLiveException(ErrorCode.PLAY_URL_FAILED));
        }
    }

    /**
     * Posted by startPlayback with prepareTimeout delay and removed on PREPARED-independent paths
     * such as pause, stop and idle.
     */
    private class PrepareTimeoutTask implements Runnable {

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1928, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            ELog.e(TAG, "prepare timeout");
            // If the player has moved past PREPARING by the time this runs, the task does nothing.
            if (status == CCBasePlayer.CCPlayerStatus.PREPARING) {
                // 连接超时
                if (player != null) {
                    player.stop();
                }
                retry();
            }
        }

    }

    /**
     * 定时刷新播放器缓冲数据速度并检测网络（延迟1秒启动，每3秒一次）
     */
    private Timer speedTimer;
    /**
     * Created on PREPARED and on resume, and cancelled on pause, stop and idle; its tasks run on the Timer
     * thread.
     */
    private TimerTask speedTask;

    /**
     * Called on the Timer thread, so the buffer speed is read and delivered on the Handler thread.
     */
    private void reportBufferSpeed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1888, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1926, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onBufferSpeed(getBufferSpeed());
                }
            }
        });
    }

    /**
     * 播放中网络连续5次检测不可用时，暂停播放并再次检测网络。
     */
    private void checkPlayingNetwork() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1886, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Counts ticks in which the player is playing but the device reports no network.
        if (player.isPlaying() && !NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            netFailCount += 1;
            ELog.e(TAG, "run runNetCheck, net check failed when playing by " + netFailCount + " times");
            // After pausing, the PAUSEED status cancels the speed timer, so the count stops here
            // until playback is resumed or prepared again.
            if (netFailCount >= 5) {
                // Example: with ticks every 3 s, five failing ticks in a row take about 12 s
                // before playback is paused and the network is checked once more.
                pause();
                checkNetworkAvailable();
              }
        } else {
            // Any tick that is not playing or has network resets the count, so only consecutive
            // failures add up.
            netFailCount = 0;
        }
    }

    /**
     * The proxy server is created once and kept across restarts until stopDrmServer. If start
     * throws, the instance is still kept.
     */
    private void startDrmServer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1917, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (drmServer == null) {
            drmServer = new DRMServer();
            try {
                drmServer.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removing first keeps at most one prepare timeout pending, so repeated startPlayback calls
     * restart the countdown.
     */
    private void startPrepareTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1882, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.i(TAG, "start prepare timer:" + prepareTimeout);
        removePrepareTimer();
        handler.postDelayed(prepareTimeoutTaskRunnable, prepareTimeout);
    }

    /**
     * Replaces any running timer, so at most one speed timer is active at a time.
     */
    private void startSpeedTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1884, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (speedTimer != null) {
            cancelTimers();
        }

        speedTimer = new Timer("speed-control-timer");
        speedTask = new TimerTask() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1925, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                reportBufferSpeed();
                checkPlayingNetwork();
            }
        };
        // First run after 1000 ms, then every 3000 ms: at 1 s, 4 s, 7 s and so on.
        speedTimer.schedule(speedTask, 1000, 3000);
    }

    /**
     * Called only from release; stop keeps the server and just disconnects its stream.
     */
    private void stopDrmServer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1918, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (drmServer != null) {
            drmServer.stop();
            drmServer = null;
        }
    }

    /**
     * The task and the Timer are both cancelled and nulled, so a later startSpeedTimer begins
     * fresh.
     */
    private void cancelTimers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1885, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (speedTask != null) {
            speedTask.cancel();
            speedTask = null;
        }
        if (speedTimer != null) {
            speedTimer.cancel();
            speedTimer = null;
        }
    }

    /**
     * Returns true when the network is back. Otherwise it reports NETWORK_ERROR to the outer
     * listener without resuming playback.
     */
    private boolean checkNetworkAvailable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1887, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            ELog.e(TAG, "checkNetWork again and failed, will callback NETWORK_ERROR(-10)");
            if (this.listener != null) {
                // The error type sent is URLINVALID, while the exception carries
                // ErrorCode.NETWORK_ERROR.
                this.listener.onError(CCBasePlayer.CCPlayerError.URLINVALID, new DWLiveException(ErrorCode.NETWORK_ERROR,
                        "网络错误"));
            }
            return false;
        }
        return true;
    }

    /**
     * Drops the proxy's current stream but keeps the server running for the next startPlayback.
     */
    private void disconnectStream() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1919, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (drmServer != null) {
            drmServer.disconnectCurrentStream();
        }
    }

    /**
     * Posted when buffering starts and removed on BUFFERRED, PLAYING, idle and stop; it acts only
     * if buffering is still under way.
     */
    private class BufferTimeoutTask implements Runnable {

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1927, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (status == CCBasePlayer.CCPlayerStatus.BUFFERRING) {
                ELog.d(TAG, "buffer timeout");
                if (player != null) {
                    player.stop();
                }
                retry();
            }
        }

    }

    /**
     * With a token, the real URL is URL-encoded and passed as the url query parameter of a
     * loopback URL on the DRM server's port. Without one, the URL is used as is.
     */
    private String drmReset(String url, String pcmToken) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, pcmToken}, this, changeQuickRedirect, false, 1920, new Class[]{String.class, String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        ELog.e(TAG, "drmReset  " + TextUtils.isEmpty(pcmToken));
        if (TextUtils.isEmpty(pcmToken)) {
            return url;
        }
        String encode = URLEncoder.encode(url);

        // The proxy's local play state is reset before it is handed a new URL.
        drmServer.resetLocalPlay();

        url = "http://127.0.0.1:" + drmServer.getPort() + "/?url=" + encode;
        // The token is stored in a static field of DESUtil, so it is shared by every user of that
        // class.
        DESUtil.token = pcmToken;
        return url;
    }

    /**
     * 处理自动重播任务
     */
    private void changeNextUrlAndRetry() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1894, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.e(TAG, "changeNextUrlAndRetry?");
        // The pending buffer timeout is cleared first, so the same buffering episode cannot
        // trigger a second retry.
        removeBufferTimeout();
        // If buffering has already ended, no reroute is needed and playback continues.
        if (status != CCBasePlayer.CCPlayerStatus.BUFFERRING) {
            return;
        }
        ELog.d(TAG, "changeNextUrlAndRetry/buffer timeout");
        // 播放器还在缓冲中, 需要停止播放器
        if (player != null) {
            player.stop();
        }
        retry();
    }

    /**
     * Ending a buffering episode only cancels its timeout; the start time stays in the history.
     */
    private void handleBufferingEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1890, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.i(TAG, "handleBufferingEnd?");
        removeBufferTimeout();
    }

    /**
     * False for no player or for ERROR, IDLE, PREPARING and COMPLETED; every other status counts
     * as active.
     */
    private boolean isPlayerActive() {
        if (player == null) {
            return false;
        }

        return (status != CCBasePlayer.CCPlayerStatus.ERROR) && (status
                != CCBasePlayer.CCPlayerStatus.IDLE) && (status != CCBasePlayer.CCPlayerStatus.PREPARING) && (status
                != CCBasePlayer.CCPlayerStatus.COMPLETED);
    }

    /**
     * Each buffering start restarts the buffer timeout and adds a timestamp for the frequency
     * check.
     */
    private void handleBufferingStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1889, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.i(TAG, "handleBufferingStart?");
        // When setAllowBufferRetry(false) was called, buffering arms no timeout and records
        // nothing.
        if (allowBufferRetry) {
            // 当进入缓冲状态启动缓冲超时计时
            removeBufferTimeout();
            handler.postDelayed(bufferTimeoutTask, bufferTimeout);
            if (bufferedStartTimes != null) {
                long now = System.currentTimeMillis();
                bufferedStartTimes.add(now);
                checkBufferedList();
            }
        }
    }

    /**
     * Turns both buffering recoveries on or off: the timeout and the five-stalls-per-minute
     * reroute.
     */
    private boolean allowBufferRetry = true;
    /**
     * Looks at the last five buffering starts and reroutes when they all fall within one minute.
     */
    private void checkBufferedList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1891, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.i(TAG, "checkBufferedList?");
        if (bufferedStartTimes == null || bufferedStartTimes.size() == 0) {
            ELog.i(TAG, "checkBufferedList?bufferedStartTimeList is empty");
            return;
        }
        ELog.i(TAG, "checkBufferedList?size=" + bufferedStartTimes.size());
        // 至少有5条缓冲记录时才进行检查
        if (bufferedStartTimes.size() >= 5) {
            // Example: starts at 0, 10, 20, 30 and 50 s give 50000 ms < 60000, so it reroutes; a
            // fifth start at 65 s would not.
            long before = bufferedStartTimes.get(bufferedStartTimes.size() - 5);
            long after = bufferedStartTimes.get(bufferedStartTimes.size() - 1);
            // 统计最近缓冲的五次时间，若在一分钟内，需要进行重选路，重播处理
            if ((after - before) < 1000*60) {
                ELog.e(TAG, "checkBufferedList?run buffer retry");
                // Clearing before the retry means the next check needs five fresh stalls.
                bufferedStartTimes.clear();
                // 重选路重播处理
                changeNextUrlAndRetry();
            }
        }
    }

    /**
     * Cancels only the pending buffer timeout task; it is called often as a plain reset.
     */
    private void removeBufferTimeout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1892, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.i(TAG, "removeBufferTimeOutListener?");
        handler.removeCallbacks(bufferTimeoutTask);
    }

    /**
     * Removing a task that is not pending has no effect, so callers need no check.
     */
    private void removePrepareTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1883, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.i(TAG, "remove prepare timer");
        handler.removeCallbacks(prepareTimeoutTaskRunnable);
    }

    public void setAllowBufferRetry(boolean allowBufferRetry) {
        if (PatchProxy.proxy(new Object[]{new Byte(allowBufferRetry ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1880, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.i(TAG, "onIsAllowBufferRetry?isAllowBufferRetry=" + allowBufferRetry);
        this.allowBufferRetry = allowBufferRetry;
    }

    /**
     * Any previous player is stopped and released before the new one takes over, and every
     * interpolator is pointed at the new instance.
     */
    public CCBasePlayer createPlayer(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1895, new Class[]{Context.class}, CCBasePlayer.class);
        if (result.isSupported) {
            return (CCBasePlayer) result.result;
        }
        ELog.e(TAG, "createPlayer");
        if (player != null) {
            player.stop();
            player.release();
        }
        // playerListener is passed in, so all status and error callbacks from this player come
        // back through this engine.
        player = new CCIjkPlayer(context, false, playerListener);
        player.setVideoType(videoType);
        for (BaseInterpolator listener : listeners) {
            listener.setPlayer(player);
        }
        return player;
    }
    /**
     * Stores the URL info and picks the starting URL. It does not report the URL or start
     * playback.
     */
    public void setUrlInfo(ReplayUrlInfo UrlInfo) {
        if (PatchProxy.proxy(new Object[]{UrlInfo}, this, changeQuickRedirect, false, 1896, new Class[]{ReplayUrlInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        urlInfo = UrlInfo;
        if (urlInfo == null) {
            return;
        }
        // Only video mode adopts the default quality; in other modes the current quality value is
        // kept.
        if (playMode == DWBasePlayer.PlayMode.VIDEO) {
            ReplayQualityinfo replayQualityinfo = urlInfo.getDefaultQuality();
            if (replayQualityinfo != null) {
                quality = replayQualityinfo.getQuality();
            }
        }
        // The URL is picked with the current play source index, so a retried engine keeps its
        // reached index.
        url = urlInfo.getPlayUrl(playMode, quality, playSourceIndex);
        for (BaseInterpolator listener : listeners) {
            listener.onUrlChange(url, "", quality);
        }
    }

    public int getPlaySourceIndex() {
        return playSourceIndex;
    }

    /**
     * A null type falls back to "http", the field's initial value.
     */
    public void setStreamType(String type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 1897, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.i(TAG, "onLoadStreamType?streamType=" + type);
        streamType = (type == null ? "http" : type);
    }

    /**
     * The mode is stored even when changePlaySource finds no URL for it and returns false.
     */
    public void setPlayMode(DWBasePlayer.PlayMode playMode) {
        if (PatchProxy.proxy(new Object[]{playMode}, this, changeQuickRedirect, false, 1898, new Class[]{DWBasePlayer.PlayMode.class}, Void.TYPE).isSupported) {
            return;
        }
        this.playMode = playMode;
        changePlaySource(playMode, playSourceIndex, quality);
    }

    /**
     * Seeks are ignored without a player or while PREPARING, ERROR, IDLE or COMPLETED. That is why
     * PREPARED applies lastPosition itself.
     */
    public void seekTo(long seek) {
        if (PatchProxy.proxy(new Object[]{new Long(seek)}, this, changeQuickRedirect, false, 1903, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (player == null || status == CCBasePlayer.CCPlayerStatus.PREPARING || status == CCBasePlayer.CCPlayerStatus.ERROR || status == CCBasePlayer.CCPlayerStatus.IDLE || status == CCBasePlayer.CCPlayerStatus.COMPLETED) {
            ELog.e(TAG, "seek failed, player is preparing");
            return;
        }
        if (player != null) {
            try {
                ELog.e(TAG, "player seekto  " + seek);
                player.seekTo(seek);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置缓冲超时时长
     */
    public void setBufferTimeout(int bufferTimeout) {
        this.bufferTimeout = bufferTimeout;
    }

    /**
     * With no player the rate is dropped and not stored for later.
     */
    public void setRate(float rate) {
        if (PatchProxy.proxy(new Object[]{new Float(rate)}, this, changeQuickRedirect, false, 1905, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.setRate(rate);
        }
    }

    /**
     * Returns 0 unless the player is active. It also saves the position for later restore.
     */
    public long getCurrentPosition() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1910, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        long position = 0;
        if (isPlayerActive() && player != null) {
            position = player.getCurrentPosition();
            // Only a nonzero position read while playing is saved, so a paused or just-reset
            // player cannot overwrite the restore point.
            if (player.isPlaying() && position != 0) {
                lastPosition = position;
            }
        }
        return position;
    }

    /**
     * Returns 0 when no player exists; otherwise the value comes straight from the player.
     */
    public long getDuration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1915, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    public DWBasePlayer.PlayMode getPlayMode() {
        return playMode;
    }

    public CCBasePlayer.CCPlayerStatus getPlayerStatus() {
        return status;
    }

    /**
     * 获取当前清晰度
     */
    public int getQuality() {
        return quality;
    }

    public float getRate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1916, new Class[0], Float.TYPE);
        if (result.isSupported) {
            return (Float) result.result;
        }
        if (player != null) {
            return player.getRate(1f);
        }
        return 1f;
    }

    /**
     * The player's speed value is cast to long, dropping any fraction.
     */
    public long getBufferSpeed() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1914, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        if (player != null) {
            return (long) player.getBufferSpeed();
        }
        return 0;
    }

    public int getVideoHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1913, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return player != null ? player.getVideoHeight() : 0;
    }

    public int getVideoWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1912, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return player != null ? player.getVideoWidth() : 0;
    }

    /**
     * 检测播放状态
     * @return true表示正在在播放中
     */
    public boolean isPlaying() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1911, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }

    /**
     * Used by startPlayback to decide between resuming and preparing again.
     */
    public boolean isPaused() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1879, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (player == null) {
            return false;
        }
        // Paused means an active player that is not playing; IDLE, ERROR, PREPARING, COMPLETED
        // and STOP never count as paused.
        return !player.isPlaying() && isPlayerActive() && status != CCBasePlayer.CCPlayerStatus.STOP;
    }

    /**
     * Reports PAUSEED itself right after pausing, which cancels the speed and prepare timers.
     * Exceptions are logged and swallowed.
     */
    public void pause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1900, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.i(TAG, "player pause");
        try {
            if (player != null) {
                player.pause();
                playerListener.onPlayerStatusChange(CCBasePlayer.CCPlayerStatus.PAUSEED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the proxy, releases the player and reports IDLE so all timers stop. It then drops the
     * outer listener.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1902, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.e(TAG, "player release");
        // 回收中，释放所有播放暂停，所以清空播放位置
        lastPosition = 0;
        try {
            // 停止代理服务
            stopDrmServer();
            if (player != null) {
                try {
                    player.release();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reported only when a player exists, even if release threw, so the timers are
                // always stopped.
                playerListener.onPlayerStatusChange(CCBasePlayer.CCPlayerStatus.IDLE);
            }
            listener = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disconnects the proxy stream before stopping the player. The STOP status then cancels every
     * timer, and the retry budget is reset.
     */
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1901, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.e(TAG, "player stop");
        try {
            disconnectStream();
            if (player != null) {
                // 正常stop 需将重试次数清空
                retryCount = 0;
                player.stop();
                playerListener.onPlayerStatusChange(CCBasePlayer.CCPlayerStatus.STOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PlayStatsInterpolator interpolator;
    /**
     * Replaces any previous stats interpolator, so repeated calls leave only one in the listener
     * list.
     */
    public void initStatsReporter() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1878, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 添加播放监视器
        if (interpolator != null) {
            listeners.remove(interpolator);
        }
        interpolator = new PlayStatsInterpolator();
        interpolator.setHandler(handler);
        // If no player exists yet, createPlayer later gives the interpolator its player.
        if (player != null) {
            interpolator.setPlayer(player);
        }
        listeners.add(interpolator);
        interpolator.setFirstPlay(true);
    }

    /**
     * 设置是否重试
     * @param retry 是否重试
     */
    public void setRetryEnabled(boolean retry) {
        // Checked only in retry(); turning it off makes the next failure report TIMEOUT at once.
        retryEnabled = retry;
    }

    public void setVolume(float v) {
        if (PatchProxy.proxy(new Object[]{new Float(v)}, this, changeQuickRedirect, false, 1906, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.setVolume(v);
        }
    }

    public CCIjkPlayer getPlayer() {
        return player;
    }

    /**
     * Outer callbacks are posted to the Handler, except onError, which is called on whatever
     * thread detects the error.
     */
    public void setListener(PlayBackListener listener) {
        this.listener = listener;
    }

    /**
     * Switches to the URL for the given mode, quality and source. Engine fields change only when
     * that URL is non-empty.
     */
    public boolean changePlaySource(DWBasePlayer.PlayMode playMode, int playSourceIndex, int qualityIndex) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{playMode, new Integer(playSourceIndex), new Integer(qualityIndex)}, this, changeQuickRedirect, false, 1907, new Class[]{DWBasePlayer.PlayMode.class, Integer.TYPE, Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (urlInfo == null) {
            return false;
        }
        String tmpUrl;
        tmpUrl = urlInfo.getPlayUrl(playMode, qualityIndex, playSourceIndex);
        // On false nothing is changed, and the caller keeps playing the old url.
        if (TextUtils.isEmpty(tmpUrl)) {
            return false;
        }
        ELog.d(TAG, "[onChangePlaySource]  [playMode=" + playMode + ", playSourceIndex=" + playSourceIndex + ", qualityIndex=" + qualityIndex + "]");
        quality = qualityIndex;
        this.playMode = playMode;
        this.playSourceIndex = playSourceIndex;
        url = tmpUrl;
        // The change is reported before the interpolators are told; playback restarts only when
        // the caller calls startPlayback.
        reportPlay();

        for (BaseInterpolator listener : listeners) {
            listener.onUrlChange(url, "", quality);
        }

        return true;
    }
    private String sessionId;
    /**
     * channelId is stored as roomId, which the prepared and URL-change reports send.
     */
    public void setPlayInfo(String userId, String channelId, String sessionId, String accountId, String recordId) {
        if (PatchProxy.proxy(new Object[]{userId, channelId, sessionId, accountId, recordId}, this, changeQuickRedirect, false, 1908, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.roomId = channelId;
        this.userId = userId;
        this.sessionId = sessionId;
        this.recordId = recordId;
        this.accountId = accountId;
        for (BaseInterpolator listener : listeners) {
            listener.onInfo(userId, channelId, sessionId, accountId, recordId);
        }
    }
    /**
     * Applies only to the current player; the videoType field, which createPlayer and
     * startPlayback apply, is left as is.
     */
    public void setVideoType3(CCBasePlayer.VideoType videoType) {
        if (PatchProxy.proxy(new Object[]{videoType}, this, changeQuickRedirect, false, 1909, new Class[]{CCBasePlayer.VideoType.class}, Void.TYPE).isSupported) {
            return;
        }
        if (player != null) {
            player.setVideoType(videoType);
        }
    }

}

/*
 * Wraps one underlying stream player (an Ali, ijk or CCAtlasClient player) for live playback. It
 * pushes settings and player events out to a list of BaseInterpolator listeners and to an optional
 * LiveRtmpPlayerCallBack, whose calls are posted on a Handler. Callers set the room, session and
 * url info, call createPlayer, then startPlayback; stopPlayback, restartPlayback and release tear
 * playback down. Recovery runs through the same Handler: a 15-second prepare timeout, a buffering
 * timeout and a check for repeated buffering all lead to scheduleRetry. Its RetryTask moves
 * playSourceIndex to the next url and asks DWLive to restart the video; the retry counters reset
 * once the status reaches PLAYING.
 */
package com.bokecc.sdk.mobile.live.stream.playback;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.other.LiveStatisticsManager;
import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.common.player.interpolator.BaseInterpolator;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.common.util.report.PlayInfoReporter;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.stream.ali.CCAliPlayer;
import com.bokecc.stream.ali.CCBasePlayer;
import com.bokecc.stream.ali.CCIjkPlayer;
import com.bokecc.stream.ali.CCPlayerListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LivePlayer {
    public static final String TAG = "a";

    private List<BaseInterpolator> listeners = new ArrayList<BaseInterpolator>();

    private LiveRtmpPlayerCallBack playerCallBack;

    /**
     * When false, the first player error that is not a prepare timeout is reported as final
     * instead of being retried.
     */
    private boolean allowErrorRetry = true;

    /**
     * Made with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * builds this object; callbacks, retries and timeouts all run there.
     */
    private Handler handler;

    private String roomId;

    private String userId;

    private String sessionId;

    private int quality;

    /**
     * Counts retries of ordinary player errors; it is cleared on PLAYING and after a final
     * failure.
     */
    private int errorRetryCount = 0;

    /**
     * 0 turns low delay on for every listener; any other value turns it off.
     */
    private int mute;

    /**
     * Wall-clock start and end of the latest buffering, used to report the stall duration.
     */
    private long startTime;

    private long endTime;

    /**
     * Last status seen by playerListener, null until the first event; errors while IDLE are
     * ignored, and stopPlayback skips the player stop when this is already STOP.
     */
    private CCBasePlayer.CCPlayerStatus playerStatus;

    private CCBasePlayer.VideoType videoType = CCBasePlayer.VideoType.CENTER;

    private DWBasePlayer.PlayMode playMode = DWBasePlayer.PlayMode.VIDEO;

    /**
     * Index of the source within the current mode and quality; RetryTask moves it forward on each
     * retry.
     */
    private int playSourceIndex = 0;

    private LivePlayUrlInfo playUrlInfo;

    private String playUrl;

    /**
     * Times of buffering starts since the last startPlayback; cleared there and whenever the
     * repeated-buffering check fires.
     */
    private ArrayList<Long> bufferedStartTimes = new ArrayList<>();

    /**
     * A single reused instance, so removeCallbacks can cancel whatever copy is pending.
     */
    private final BufferTimeoutTask bufferTimeoutTask = new BufferTimeoutTask();

    private int bufferTimeoutMillis = 15000;

    private CCBasePlayer player;

    private String liveId;

    private String nickname;

    private String viewerId;

    /**
     * The pending delayed retry, or null when none is queued.
     */
    private RetryTask retryTask;

    /**
     * Empty until set; the stuck and change-url reports fall back to "rtmp".
     */
    private String streamType = "";

    private PrepareTimeoutTask timeoutTask;

    /**
     * Set by PrepareTimeoutTask just before it raises its TIMEOUT error, so onPlayerError takes
     * the timeout branch; that branch clears it.
     */
    private boolean prepareTimedOut = false;

    /**
     * Counts retries after prepare timeouts; cleared on PLAYING and after a final failure.
     */
    private int timeoutRetryCount = 0;

    private boolean allowBufferRetry = true;

    public LivePlayer() {
        handler = new Handler();
    }

    /**
     * Receives events from the underlying player, and is also called directly by stopPlayback
     * (STOP) and by PrepareTimeoutTask (TIMEOUT).
     */
    private CCPlayerListener playerListener = new CCPlayerListener() {

        @Override
        public void onPlayerStatusChange(final CCBasePlayer.CCPlayerStatus ccPlayerStatus) {
            ELog.i(TAG, "onPlayerStatusChange?ccPlayerStatus=" + ccPlayerStatus + "&playMode=" + playMode);
            // Stored before dispatch, so the buffer timeout and getPlayerStatus see the new state;
            // listeners are called on the reporting thread, the callback on the handler thread.
            playerStatus = ccPlayerStatus;
            for (BaseInterpolator listener : listeners) {
                listener.onPlayerStatusChange(ccPlayerStatus);
            }
            if (playerCallBack != null) {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        playerCallBack.onPlayStateChange(ccPlayerStatus);
                    }
                });
            }
            // Reaching PLAYING ends a recovery cycle: both retry counters go back to zero and the
            // pending prepare timeout is cancelled.
            if (ccPlayerStatus == CCBasePlayer.CCPlayerStatus.PLAYING) {
                errorRetryCount = 0;
                timeoutRetryCount = 0;
                removePrepareTimeout();
                ReportUtils.reportPlaying();
            }
            if (ccPlayerStatus == CCBasePlayer.CCPlayerStatus.PREPARED) {
                ReportUtils.reportPlayerPrepared();
                PlayInfoReporter.report(userId, roomId, sessionId, liveId, viewerId);
            }
            // BUFFERRING arms the buffer timeout and records a start time; BUFFERRED cancels the
            // timeout and reports the stall length.
            if (ccPlayerStatus == CCBasePlayer.CCPlayerStatus.BUFFERRING) {
                ReportUtils.reportPlayerBuffering();
                handleBufferingStart();
            }
            if (ccPlayerStatus == CCBasePlayer.CCPlayerStatus.BUFFERRED) {
                ReportUtils.reportPlayerBufferEnd();
                handleBufferingEnd();
            }
        }

        @Override
        public void onPlayerError(CCBasePlayer.CCPlayerError ccPlayerError, String errorInfo) {
            // Errors while IDLE are dropped with no report or retry.
            if (playerStatus == CCBasePlayer.CCPlayerStatus.IDLE) {
                return;
            } else {
                ELog.d(TAG, "player error(" + ccPlayerError + ")");
                ReportUtils.reportPlayerStartRetryError(ccPlayerError, errorInfo);
                // Any pending timeout and retry are cancelled first, so only one recovery path is
                // ever queued.
                removePrepareTimeout();
                removeRetryTask();
                // Without network there is no retry: playback stops and listeners get the error,
                // but the callback's onError is not called on this path.
                if (!hasNetwork()) {
                    LivePlayer.this.stopPlayback();
                    for (BaseInterpolator listener : listeners) {
                        listener.onPlayerError(ccPlayerError);
                    }
                } else {
                    if (prepareTimedOut) {
                        prepareTimedOut = false;
                        // Allows two timeout retries: count 0 retries and becomes 1, 1 retries and
                        // becomes 2, and a third timeout at 2 ends in failure.
                        if (timeoutRetryCount <= 1) {
                            timeoutRetryCount++;
                            scheduleRetry();
                        } else {
                            for (BaseInterpolator listener : listeners) {
                                listener.onPlayerError(ccPlayerError);
                            }
                            LivePlayer.this.stopPlayback();
                            errorRetryCount = 0;
                            timeoutRetryCount = 0;
                            if (playerCallBack != null) {
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        // Checked again inside the runnable because
                                        // setPlayerCallBack may replace the callback before the
                                        // post runs.
                                        if (playerCallBack != null) {
                                            playerCallBack.onError(ccPlayerError,
                                                    new DWLiveException(ErrorCode.PLAY_URL_FAILED, "播放失败"));
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        // Ordinary errors retry while errorRetryCount is 0, 1 or 2; at 3, or when
                        // retry is disabled, the error becomes final and both counters are
                        // cleared.
                        if (!allowErrorRetry || errorRetryCount >= 3) {
                            for (BaseInterpolator listener : listeners) {
                                listener.onPlayerError(ccPlayerError);
                            }
                            LivePlayer.this.stopPlayback();
                            errorRetryCount = 0;
                            timeoutRetryCount = 0;
                            if (playerCallBack != null) {
                                handler.post(new Runnable() {

                                    @Override
                                    public void run() {
                                        if (playerCallBack != null) {
                                            playerCallBack.onError(ccPlayerError,
                                                    new DWLiveException(ErrorCode.PLAY_URL_FAILED, "播放失败"));
                                        }
                                    }
                                });
                            }
                        } else {
                            errorRetryCount++;
                            scheduleRetry();
                        }
                    }

                }
            }
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (playerCallBack != null) {
                playerCallBack.onVideoSizeChanged(width, height);

            }
        }
    };

    /**
     * Only forwards the time to the listeners; the player itself is untouched.
     */
    public void setCurrentTime(long currentTime) {
        for (BaseInterpolator listener : listeners) {
            listener.onLoadStartTime(currentTime);
        }
    }

    /**
     * Kept for PlayInfoReporter, which runs when the player reaches PREPARED, and for the
     * change-url and stuck reports.
     */
    public void setLiveInfo(String viewerId, String liveId, String nickname) {
        this.liveId = liveId;
        this.nickname = nickname;
        this.viewerId = viewerId;
        for (BaseInterpolator listener : listeners) {
            listener.setExtras(viewerId, liveId, nickname);
        }
    }

    public void setMute(int mute) {
        this.mute = mute;
        for (BaseInterpolator listener : listeners) {
            if (mute == 0) {
                listener.setLowDelay(true);
            } else {
                listener.setLowDelay(false);
            }
        }
    }

    public void setAllowBufferRetry(boolean allowBufferRetry) {
        ELog.i(TAG, "onIsAllowBufferRetry?isAllowBufferRetry=" + allowBufferRetry);
        this.allowBufferRetry = allowBufferRetry;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        for (BaseInterpolator listener : listeners) {
            listener.setChannelId(sessionId);
        }
    }

    public void setRoomInfo(String roomId, String userId) {
        this.roomId = roomId;
        this.userId = userId;
        for (BaseInterpolator listener : listeners) {
            listener.setIds(roomId, userId);
        }
    }

    /**
     * A null type is stored as "rtmp".
     */
    public void setStreamType(String streamType) {
        ELog.i(TAG, "onLoadStreamType?streamType=" + streamType);
        this.streamType = streamType == null ? "rtmp" : streamType;
    }

    /**
     * The listener gets the handler and callback, then room, session and mute are replayed, which
     * sends them to every listener again, not just the new one.
     */
    public void addListener(BaseInterpolator listener) {
        listeners.add(listener);
        listener.setHandler(handler);
        listener.setCallback(playerCallBack);
        setRoomInfo(roomId, userId);
        setSessionId(sessionId);
        setMute(mute);

    }

    /**
     * In VIDEO mode the info's default quality replaces the current quality; in other modes the
     * quality is kept. The url uses the current playSourceIndex, and null info clears the url and
     * sends an empty type.
     */
    public void setPlayUrlInfo(LivePlayUrlInfo playUrlInfo) {
        this.playUrlInfo = playUrlInfo;

        if (playUrlInfo != null && playMode == DWBasePlayer.PlayMode.VIDEO) {
            LiveQualityInfo defaultQuality = playUrlInfo.getDefaultQuality();
            if (defaultQuality != null) {
                this.quality = defaultQuality.getQuality();
            }
        }
        String type = "";
        if (playUrlInfo != null) {
            playUrl = playUrlInfo.getPlayUrl(playMode, quality, playSourceIndex);
            type = playUrlInfo.getType();
        } else {
            playUrl = null;
        }
        for (BaseInterpolator listener : listeners) {
            listener.onUrlChange(playUrl, type, quality);
        }
    }

    public void setAllowErrorRetry(boolean allowErrorRetry) {
        this.allowErrorRetry = allowErrorRetry;
    }

    public void setPlayerCallBack(LiveRtmpPlayerCallBack playerCallBack) {
        this.playerCallBack = playerCallBack;
        for (BaseInterpolator listener : listeners) {
            listener.setCallback(playerCallBack);
        }
    }

    /**
     * Does nothing until createPlayer has made a player.
     */
    public void setVolume(float volume) {
        ELog.e(TAG, "setVolume " + volume);
        if (player != null) {
            this.player.setVolume(volume);
        }
    }

    public DWBasePlayer.PlayMode getPlayMode() {
        return playMode;
    }

    public int getQuality() {
        return quality;
    }

    /**
     * A null type is ignored; the value is also applied in createPlayer and on each startPlayback.
     */
    public void setVideoType(CCBasePlayer.VideoType videoType) {
        if (videoType == null) {
            return;
        }
        this.videoType = videoType;
        if (player != null) {
            player.setVideoType(videoType);
        }
    }

    /**
     * An existing player is reset and reused, and isSSKT and viewMode are then ignored. Otherwise
     * isSSKT picks the CCAtlasClient player, viewMode 1 the Ali player and any other value the ijk
     * player. Each listener is then given the player.
     */
    public CCBasePlayer createPlayer(Context context, boolean isSSKT, int viewMode) {
        ELog.e(TAG, "createPlayer");
        if (this.player != null) {
            this.player.reset();
        } else {
            if (isSSKT) {
                try {
                    this.player = CCAtlasClient.getInstance().initPlayer(playerListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (viewMode == 1) {
                    ELog.i(TAG, "createPlayer?context&isSSKT=" + isSSKT + "&viewMode=" + viewMode
                            + "--创建阿里播放器");
                    this.player = new CCAliPlayer(context, playerListener);
                } else {
                    ELog.i(TAG, "createPlayer?context&isSSKT=" + isSSKT + "&viewMode=" + viewMode
                            + "--创建ijk播放器");
                    this.player = new CCIjkPlayer(context, playerListener);
                }
            }
        }
        for (BaseInterpolator listener : listeners) {
            listener.setPlayer(player);
        }
        player.setVideoType(videoType);
        ReportUtils.reportPlayerGetUrl();
        return player;
    }

    /**
     * Any pending retry is cancelled so it can't restart the stream during the call. A null or
     * AUDIOVIDEO connection stops playback; other types keep the stream but mute it.
     */
    public void onEnterRtc(BaseRtcClient.RtcConnectType type) {
        ELog.d(TAG, "enterRtc  " + type);
        removeRetryTask();
        if (type == null) {
            stopPlayback();
        } else if (type == BaseRtcClient.RtcConnectType.AUDIOVIDEO) {
            stopPlayback();
        } else {
            setVolume(0f);
        }
    }

    /**
     * Leaving an AUDIO connection reports a play start; any other type marks the listeners for a
     * first play. With network the stream restarts, which also sets the volume back to 1 after the
     * mute from onEnterRtc; without network a URLINVALID error is posted to the callback.
     */
    public void onExitRtc(BaseRtcClient.RtcConnectType type) {
        ELog.d(TAG, "exitRtc");
        if (type == BaseRtcClient.RtcConnectType.AUDIO) {
            LiveStatisticsManager manager = LiveStatisticsManager.getInstance();
            ReportUtils.reportPlayStart(0, roomId, userId, liveId, sessionId, 200,
                    playUrl, errorRetryCount, 0L, "player video start success",
                    manager.getSessionId(),
                    manager.getLiveStatus(),
                    manager.getRoomViewingMode(),
                    manager.getViewingMode(),
                    manager.getSpeakingMode(),
                    System.currentTimeMillis() - manager.getLiveStartTime(),
                    LiveStatisticsManager.getInstance().getDelayWithServer());
        } else {
            for (BaseInterpolator listener : listeners) {
                listener.setFirstPlay(true);
            }
        }
        if (NetworkUtils.isNetworkAvailable()) {
            this.restartPlayback();
        } else {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    if (playerCallBack != null) {
                        playerCallBack.onError(CCBasePlayer.CCPlayerError.URLINVALID,
                                new DWLiveException(ErrorCode.PLAY_URL_FAILED, "播放失败"));
                    }
                }
            });

        }

    }

    /**
     * Listeners get onStart even when there is no player or url. The player is reset before the
     * url check, so an empty url leaves it reset and idle. An IOException from setPlayerURL is
     * only printed and prepare still runs.
     */
    public synchronized void startPlayback() {
        ELog.d(TAG, "start");
        ReportUtils.reportPlayerStart();
        for (BaseInterpolator listener : listeners) {
            listener.onStart();
        }
        if (player == null) {
            return;
        }
        applyDelayTime();
        player.reset();
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }
        if (bufferedStartTimes != null) {
            bufferedStartTimes.clear();
        }
        player.setVideoType(videoType);
        if (playMode == DWBasePlayer.PlayMode.VIDEO) {
            ELog.i(TAG, "start?playMode=video");
            player.setPlayMode(CCBasePlayer.PlayMode.VIDEO);
        } else {
            ELog.i(TAG, "start?playMode=sound");
            player.setPlayMode(CCBasePlayer.PlayMode.SOUND);
        }
        try {
            ELog.d(TAG, "设置播放地址   " + playUrl);
            player.setPlayerURL(playUrl);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The timeout is armed before prepare, so a stream that never reaches PLAYING within 15
        // seconds turns into a TIMEOUT error.
        startPrepareTimeout();
        removeRetryTask();
        player.prepare();
        player.start();
    }

    /**
     * STOP goes through playerListener, so listeners and the callback hear it and playerStatus
     * becomes STOP; a second call then skips player.stop but still calls onStop and reports.
     */
    public synchronized void stopPlayback() {
        ELog.e(TAG, "stop");
        removeRetryTask();
        removePrepareTimeout();
        if (playerStatus != CCBasePlayer.CCPlayerStatus.STOP) {
            playerListener.onPlayerStatusChange(CCBasePlayer.CCPlayerStatus.STOP);
            try {
                if (player != null) {
                    player.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (BaseInterpolator listener : listeners) {
            listener.onStop();
        }
        ReportUtils.reportPlayerStop();
    }

    /**
     * Resets the player and the listeners, sets full volume, then runs the normal startPlayback
     * path.
     */
    public synchronized void restartPlayback() {
        ELog.e(TAG, "restart");
        ReportUtils.reportPlayerRestart();
        resetPlayer();
        setVolume(1);
        startPlayback();
    }

    public LivePlayUrlInfo getPlayUrlInfo() {
        return playUrlInfo;
    }

    /**
     * Drops the player, url info, source index, quality and every listener; the callback, ids and
     * mode are kept, so listeners must be added again before reuse.
     */
    public synchronized void release() {
        ELog.e(TAG, "release");
        removePrepareTimeout();
        removeRetryTask();
        if (player != null) {
            player.release();
            player = null;
        }
        for (BaseInterpolator listener : listeners) {
            listener.onRelease();
        }
        playUrlInfo = null;
        playUrl = null;
        playSourceIndex = 0;
        quality = 0;
        listeners.clear();
    }

    public int getPlaySourceIndex() {
        return playSourceIndex;
    }

    public CCBasePlayer.CCPlayerStatus getPlayerStatus() {
        return playerStatus;
    }

    public void setEnableMediaCodec(boolean isEnable) {
        if (player != null) {
            player.setEnableMediaCodec(isEnable);
        }
    }

    /**
     * Quality and source index are kept, and listeners are not told; the new url takes effect on
     * the next startPlayback.
     */
    public void setPlayMode(DWBasePlayer.PlayMode playMode) {
        this.playMode = playMode;
        if (playUrlInfo != null) {
            playUrl = this.playUrlInfo.getPlayUrl(playMode, quality, playSourceIndex);
        }
    }

    /**
     * Returns false and changes nothing when there is no url info or no url for that combination.
     * On success it commits all three values and tells the listeners, but it does not restart the
     * player.
     */
    public boolean trySwitchPlayUrl(DWBasePlayer.PlayMode playMode, int quality, int playSourceIndex) {
        if (playUrlInfo == null) {
            return false;
        }
        String newPlayUrl = playUrlInfo.getPlayUrl(playMode, quality, playSourceIndex);

        if (TextUtils.isEmpty(newPlayUrl)) {
            return false;
        }

        this.quality = quality;
        this.playMode = playMode;
        this.playSourceIndex = playSourceIndex;
        this.playUrl = newPlayUrl;
        for (BaseInterpolator listener : listeners) {
            listener.onUrlChange(playUrl, playUrlInfo.getType(), this.quality);
        }
        return true;
    }

    private void retryWithNextUrl() {
        ELog.e(TAG, "changeNextUrlAndRetry?");
        scheduleRetry();
    }

    /**
     * At most one retry is queued; a new request replaces the pending one and runs one second
     * later.
     */
    private void scheduleRetry() {
        removeRetryTask();
        retryTask = new RetryTask();
        handler.postDelayed(retryTask, 1000);
    }

    private void removeRetryTask() {
        ELog.e(TAG, "removeRetry");
        if (retryTask != null) {
            handler.removeCallbacks(retryTask);
            retryTask = null;
        }
    }

    /**
     * A new timeout replaces any pending one; it is cancelled on PLAYING, on errors, on stop and
     * on release.
     */
    private void startPrepareTimeout() {
        ELog.e(TAG, "startTimeOut");
        removePrepareTimeout();
        timeoutTask = new PrepareTimeoutTask();
        handler.postDelayed(timeoutTask, 15000);
    }

    private void removePrepareTimeout() {
        ELog.e(TAG, "removeTimeout");
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }

    /**
     * The start time is recorded even when buffer retry is off, so the stall length is still
     * reported.
     */
    private void handleBufferingStart() {
        ELog.i(TAG, "handleBufferingStart?isAllowBufferRetry=" + allowBufferRetry);
        startTime = System.currentTimeMillis();
        if (allowBufferRetry) {
            removeBufferTimeout();
            // The old copy is removed first, so the timeout counts from the latest buffering
            // start.
            handler.postDelayed(bufferTimeoutTask, bufferTimeoutMillis);
            if (bufferedStartTimes != null) {
                long currentTime = System.currentTimeMillis();
                bufferedStartTimes.add(currentTime);
                checkBufferedStartTimes();
            }
        }
    }

    private void removeBufferTimeout() {
        ELog.i(TAG, "removeTimeOutListener?");
        handler.removeCallbacks(bufferTimeoutTask);
    }

    private void handleBufferingEnd() {
        ELog.i(TAG, "handleBufferingEnd?");
        endTime = System.currentTimeMillis();
        removeBufferTimeout();
        reportBufferDuration();
    }

    private void reportBufferDuration() {
        try {
            // Math.max keeps the reported duration at zero or more.
            long duration = Math.max(0, endTime - startTime);
            if (TextUtils.isEmpty(streamType)) {
                streamType = "rtmp";
            }
            ReportUtils.reportStuck(0, roomId, userId, liveId, sessionId, 200, playUrl, 0L, "", duration, streamType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Switches to the next url when five buffering starts fall within one minute.
    private void checkBufferedStartTimes() {
        ELog.i(TAG, "checkBufferedList?");
        if (bufferedStartTimes == null || bufferedStartTimes.size() == 0) {
            ELog.i(TAG, "checkBufferedList?bufferedStartTimeList is empty");
            return;
        }
        ELog.i(TAG, "checkBufferedList?size=" + bufferedStartTimes.size());
        // Example: starts at 0, 10, 20, 30 and 50 s give 50000 ms between the fifth-latest and the
        // latest, under 60000, so a retry runs; with 0 to 65 s the list keeps growing and the next
        // start is compared again.
        if (bufferedStartTimes.size() >= 5) {
            final long sixMinAgo = bufferedStartTimes.get(bufferedStartTimes.size() - 5);
            long now = bufferedStartTimes.get(bufferedStartTimes.size() - 1);
            if (now - sixMinAgo < 60 * 1000) {
                ELog.e(TAG, "checkBufferedList?run buffer retry");
                bufferedStartTimes.clear();
                retryWithNextUrl();
            }
        }
    }

    /**
     * The doc delay time from the url info is set on the player before each reset and start.
     */
    private void applyDelayTime() {
        if (player != null && playUrlInfo != null) {
            ELog.i(TAG, "setDelayTime?delayTime=" + playUrlInfo.getDocDelayTime());
            player.setDelayTime(playUrlInfo.getDocDelayTime());
        }
    }

    private void reportRetryStart() {
        try {
            if (TextUtils.isEmpty(streamType)) {
                streamType = "rtmp";
            }
            ReportUtils.reportChangePlayUrl(0, roomId, userId, liveId, sessionId, 200, playUrl, 0L, "", streamType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks connectivity with the engine's context rather than one passed in.
     */
    private boolean hasNetwork() {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * An exception from reset is only printed, so the listeners still get onReset.
     */
    private synchronized void resetPlayer() {
        ELog.e(TAG, "reset");
        if (player != null) {
            try {
                player.reset();
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        for (BaseInterpolator listener : listeners) {
            listener.onReset();
        }
    }

    /**
     * Retries only if the player is still buffering when the timer fires; a BUFFERRED in time
     * cancels the timer first.
     */
    private void handleBufferTimeout() {
        ELog.e(TAG, "handleBufferTimeout?ccPlayerStatus=" + playerStatus);
        if (playerStatus == CCBasePlayer.CCPlayerStatus.BUFFERRING) {
            retryWithNextUrl();
        }
    }

    /**
     * Posted by startPrepareTimeout; it sends the same error path a player failure would, marked
     * as a timeout.
     */
    private class PrepareTimeoutTask implements Runnable {

        @Override
        public void run() {
            ELog.e(TAG, "player prepared time out");
            prepareTimedOut = true;
            playerListener.onPlayerError(CCBasePlayer.CCPlayerError.TIMEOUT, "player prepared time out");
        }
    }

    /**
     * Does nothing without url info. Otherwise it moves to the next source for the current mode
     * and quality, rebuilds the url, tells the listeners, reports the change, and hands the
     * restart to DWLive.getInstance().restartVideo().
     */
    private class RetryTask implements Runnable {

        @Override
        public void run() {
            if (playUrlInfo != null) {
                playSourceIndex = playUrlInfo.getNextPlayUrl(playMode, quality, playSourceIndex);
                ELog.d(TAG, "retry quality:" + quality);
                ELog.d(TAG, "retry currentPlaySourceIndex:" + playSourceIndex);
                playUrl = playUrlInfo.getPlayUrl(playMode, quality, playSourceIndex);
                for (BaseInterpolator listener : listeners) {
                    listener.onUrlChange(playUrl, playUrlInfo.getType(), quality);
                }
                reportRetryStart();
                DWLive.getInstance().restartVideo();
            }
        }

    }

    /**
     * Runs bufferTimeoutMillis after the latest buffering start unless BUFFERRED cancels it.
     */
    private class BufferTimeoutTask implements Runnable {

        @Override
        public void run() {
            handleBufferTimeout();
        }
    }

}

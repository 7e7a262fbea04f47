/*
 * Drives a single CCIjkPlayer to play one URL, adding prepare and buffering timeouts, automatic
 * retries and resuming from a saved position. createPlayer builds the player wired to an internal
 * listener, setPlayerUrl stores the source, and play resets, prepares and starts the player unless
 * it can simply resume. The listener records each status, starts or cancels the timers, seeks to
 * lastPosition once PREPARED, and posts each status to the PlayBackListener through a Handler.
 * Player errors and expired timers all go to handleError, which calls play again up to three times
 * before reporting failure.
 */
package com.bokecc.sdk.mobile.live.stream.playback2;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.stream.playback3.PlayBackListener;
import com.bokecc.stream.ali.CCBasePlayer;
import com.bokecc.stream.ali.CCIjkPlayer;
import com.bokecc.stream.ali.CCPlayerListener;

import java.io.IOException;

public class LocalPlayBackEngine {

    private static final String TAG = "LocalPlayBackEngine";

    /**
     * Last status seen by the listener, starting at IDLE; it gates the timeout tasks, seekTo,
     * isReady and canResume.
     */
    private CCBasePlayer.CCPlayerStatus playerStatus;
    private String playerUrl;

    private CCIjkPlayer player;
    private PlayBackListener callback;

    /**
     * Bound to the Looper of the constructing thread, so the engine must be built on a thread that
     * has one; the timeouts and status notifications run there.
     */
    private Handler handler = new Handler();

    private BufferTimeoutTask bufferTimeoutTask;
    private PrepareTimeoutTask prepareTimeoutTask;

    private CCBasePlayer.VideoType videoType = CCBasePlayer.VideoType.CENTER;

    /**
     * One value serves both the prepare and the buffering timer; a change through setTimeoutMs
     * only affects timers started afterwards.
     */
    private int timeoutMs = 20000;
    /**
     * Resume point in milliseconds as given by the player. The PREPARED handler seeks to it when
     * it is non-zero, getCurrentPosition refreshes it, and it is cleared on COMPLETED and in
     * release.
     */
    private long lastPosition;
    private boolean retryEnabled = true;

    /**
     * Retries used so far; only stop resets it, so retries used during one run still count after
     * playback recovers.
     */
    private int retryCount;

    public LocalPlayBackEngine() {
        this.playerStatus = CCBasePlayer.CCPlayerStatus.IDLE;
        this.bufferTimeoutTask = new BufferTimeoutTask();
        this.prepareTimeoutTask = new PrepareTimeoutTask();
    }

    /**
     * Acts only if the player is still BUFFERRING when the timer fires. Setting STOP makes
     * canResume false, so the retry in handleError resets and prepares the player instead of just
     * calling start.
     */
    private class BufferTimeoutTask implements Runnable {
        @Override
        public void run() {
            if (playerStatus == CCBasePlayer.CCPlayerStatus.BUFFERRING) {
                ELog.d(TAG, "buffer timeout");

                if (player != null) {
                    player.stop();
                }
                playerStatus = CCBasePlayer.CCPlayerStatus.STOP;

                handleError();
            }
        }
    }

    private CCPlayerListener playerListener = new CCPlayerListener() {
        @Override
        public void onPlayerStatusChange(final CCBasePlayer.CCPlayerStatus status) {
            ELog.e(TAG, status + "");
            playerStatus = status;
            if (status == CCBasePlayer.CCPlayerStatus.PAUSEED) {
                cancelPrepareTimeout();
            } else if (status == CCBasePlayer.CCPlayerStatus.IDLE || status == CCBasePlayer.CCPlayerStatus.STOP) {
                //停止播放，取消定时器
                cancelPrepareTimeout();
                cancelBufferTimeout();
            } else if (status == CCBasePlayer.CCPlayerStatus.PREPARED) {
                //视频准备好，跳到上次播放位置
                if (lastPosition != 0) {
                    // seekTo accepts the PREPARED status, so the saved position is applied before
                    // playback starts.
                    seekTo(lastPosition);
                }
            } else if (status == CCBasePlayer.CCPlayerStatus.BUFFERRING) {
                //开启缓冲定时器，设置超时时间
                startBufferTimeout();
            } else if (status == CCBasePlayer.CCPlayerStatus.PLAYING) {
                //视频开始播放，取消定时器
                cancelBufferTimeout();
            } else if (status == CCBasePlayer.CCPlayerStatus.SEEKED) {
                //视频seek完成，无需处理
            } else if (status == CCBasePlayer.CCPlayerStatus.COMPLETED) {
                //视频播放完成，重置上次播放位置
                setLastPosition(0);
            }
            //返回主线程回调
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The callback is read when the Runnable runs, not when the status arrives, so
                    // a callback cleared in between receives no notification.
                    if (callback != null) {
                        callback.onPlayStateChange(status);
                    }
                }
            });
        }

        @Override
        public void onVideoSizeChanged(int width, int height) {
            if (callback != null) {
                // Unlike status changes, size changes are not posted and reach the callback on the
                // player's own thread.
                callback.onVideoSizeChanged(width, height);
            }
        }

        @Override
        public void onPlayerError(CCBasePlayer.CCPlayerError error, String message) {
            // An error reported while IDLE, as after release or when createPlayer replaces the
            // player, is dropped and triggers no retry.
            if (playerStatus == CCBasePlayer.CCPlayerStatus.IDLE) {
                return;
            }
            ELog.d(TAG, "player error(" + error + ")");

            handleError();
        }
    };

    /**
     * Every error is reported as TIMEOUT with PLAY_URL_FAILED, whatever the cause. With retries
     * enabled, failures one to three raise retryCount to 1, 2 and 3 and call play; the fourth
     * finds retryCount at 3 and goes to onError.
     */
    private void handleError() {
        ELog.e(TAG, "retry  isRetry = " + retryEnabled + "  retryTime = " + retryCount);
        //未开启重试或已重试3次时回调播放异常，否则重试
        if (!retryEnabled || retryCount >= 3) {
            if (callback != null) {
                callback.onError(CCBasePlayer.CCPlayerError.TIMEOUT, new DWLiveException(ErrorCode.PLAY_URL_FAILED));
            }
        } else {
            retryCount++;
            play();
        }
    }

    /**
     * 开启缓冲定时器
     */
    private void startBufferTimeout() {
        // Cancelling first keeps at most one pending task, so a new BUFFERRING status restarts the
        // full countdown.
        cancelBufferTimeout();
        handler.postDelayed(bufferTimeoutTask, timeoutMs);
    }

    /**
     * 开启初始化定时器
     */
    private void startPrepareTimeout() {
        cancelPrepareTimeout();
        handler.postDelayed(prepareTimeoutTask, timeoutMs);
    }

    /**
     * 取消缓冲定时器
     */
    private void cancelBufferTimeout() {
        if (bufferTimeoutTask != null) {
            handler.removeCallbacks(bufferTimeoutTask);
        }
    }

    /**
     * 取消初始化定时器
     */
    private void cancelPrepareTimeout() {
        handler.removeCallbacks(prepareTimeoutTask);
    }

    /**
     * Acts only if the player is still PREPARING. Status stays PREPARING unless the player reports
     * otherwise, and isReady is false for PREPARING, so the retry in play fully resets the player.
     */
    private class PrepareTimeoutTask implements Runnable {
        @Override
        public void run() {
            if (playerStatus == CCBasePlayer.CCPlayerStatus.PREPARING) {
                if (player != null) {
                    player.stop();
                }
                handleError();
            }
        }
    }

    /**
     * 是否可以继续播放
     *
     * @return
     */
    public boolean canResume() {
        // Resumable means a player exists, is not playing and is in a ready state other than
        // STOP; a stopped player is reset and prepared again.
        if (player == null) {
            return false;
        } else {
            return !player.isPlaying() && isReady() && playerStatus != CCBasePlayer.CCPlayerStatus.STOP;
        }
    }

    /**
     * Pushes PAUSEED through the listener itself, which cancels only the prepare timer and
     * notifies the callback; a pending buffering timer is left running.
     */
    public void pause() {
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
     * Reporting IDLE through the listener cancels both timers, and clearing callback stops further
     * notifications. The player field is kept, so a later play still reaches the released
     * instance.
     */
    public void release() {
        ELog.e(TAG, "release");
        lastPosition = 0;
        try {
            if (player != null) {
                player.release();
                playerListener.onPlayerStatusChange(CCBasePlayer.CCPlayerStatus.IDLE);
            }
            callback = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing without a player or a URL. The prepare timer is started even when resuming,
     * which is harmless because the timeout task only acts on PREPARING. For example, after pause
     * the status is PAUSEED and the player is ready, so only start runs; after stop, canResume is
     * false, so the player is reset and prepared again first.
     */
    public void play() {
        if (player == null) {
            return;
        }
        if (TextUtils.isEmpty(playerUrl)) {
            return;
        }
        //防止视频加载不出来情况
        startPrepareTimeout();

        if (!canResume()) {
            player.reset();
            if (TextUtils.isEmpty(playerUrl)) {
                return;
            }
            player.setVideoType(videoType);
            try {
                // An IOException is only printed, and prepare and start still run, so a bad URL
                // surfaces through the player's own error or the prepare timeout.
                player.setPlayerURL(playerUrl);
            } catch (IOException e) {
                e.printStackTrace();
            }
            player.prepare();
        }
        player.start();
    }

    /**
     * Resetting retryCount gives the next play a fresh budget of three retries. Reporting STOP
     * cancels both timers and makes canResume false.
     */
    public void stop() {
        ELog.e(TAG, "stop");
        try {
            if (player != null) {
                retryCount = 0;
                player.stop();
                playerListener.onPlayerStatusChange(CCBasePlayer.CCPlayerStatus.STOP);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLastPosition(long lastPosition) {
        ELog.e(TAG, "setLastPosition " + lastPosition);
        this.lastPosition = lastPosition;
    }

    /**
     * Returns 0 unless the player is ready, leaving lastPosition untouched. Otherwise it caches
     * the position so that a later re-prepare seeks back to it.
     */
    public long getCurrentPosition() {
        if (isReady()) {
            if (player != null) {
                lastPosition = player.getCurrentPosition();
                return lastPosition;
            }
        }
        return 0;
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        } else {
            return 0;
        }
    }

    public CCBasePlayer.CCPlayerStatus getPlayerStatus() {
        return playerStatus;
    }

    public float getRate() {
        if (player != null) {
            return player.getRate(1f);
        }
        return 1f;
    }

    public int getVideoHeight() {
        if (player != null) {
            return player.getVideoHeight();
        } else {
            return 0;
        }
    }

    public int getVideoWidth() {
        if (player != null) {
            return player.getVideoWidth();
        } else {
            return 0;
        }
    }

    /**
     * Not ready in ERROR, IDLE, PREPARING or COMPLETED; every other status, STOP included, counts
     * as ready.
     */
    public boolean isReady() {
        if (player == null) {
            return false;
        }
        return playerStatus != CCBasePlayer.CCPlayerStatus.ERROR && playerStatus != CCBasePlayer.CCPlayerStatus.IDLE && playerStatus != CCBasePlayer.CCPlayerStatus.PREPARING && playerStatus != CCBasePlayer.CCPlayerStatus.COMPLETED;
    }

    public boolean isPlaying() {
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }


    /**
     * Stops and releases any existing player and reports IDLE, which cancels both timers and makes
     * later errors from the old player be ignored. The new player starts with the stored video
     * type, but nothing plays until setPlayerUrl and play are called.
     */
    public CCBasePlayer createPlayer(Context context) {
        ELog.e(TAG, "createPlayer");
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            playerListener.onPlayerStatusChange(CCBasePlayer.CCPlayerStatus.IDLE);
        }

        player = new CCIjkPlayer(context, false, playerListener);
        player.setVideoType(videoType);

        return player;
    }

    public void setPlayerUrl(String playerUrl) {
        this.playerUrl = playerUrl;
    }

    public void seekTo(long position) {
        // A seek in these states is dropped rather than deferred. To have a position applied after
        // preparing, use setLastPosition instead, which the PREPARED handler seeks to.
        boolean isrePreparing = player == null || playerStatus == CCBasePlayer.CCPlayerStatus.PREPARING || playerStatus == CCBasePlayer.CCPlayerStatus.ERROR || playerStatus == CCBasePlayer.CCPlayerStatus.IDLE || playerStatus == CCBasePlayer.CCPlayerStatus.COMPLETED;
        if (isrePreparing) {
            ELog.e(TAG, "seek failed, player is preparing");
            return;
        }

        if (player != null) {
            try {
                ELog.e(TAG, "seekto  " + position);
                player.seekTo(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void setVolume(float volume) {
        if (player != null) {
            player.setVolume(volume);
        }
    }

    public void setRate(float rate) {
        if (player != null) {
            player.setRate(rate);
        }
    }

    public void setCallback(PlayBackListener callback) {
        this.callback = callback;
    }


    /**
     * With retries disabled, the first error or timeout goes straight to onError.
     */
    public void setRetryEnabled(boolean retry) {
        this.retryEnabled = retry;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    /**
     * Updates the current player and stores the type, so play and createPlayer use it too.
     */
    public void setVideoType(CCBasePlayer.VideoType videoType) {
        this.videoType = videoType;
        if (player != null) {
            player.setVideoType(videoType);
        }
    }

    public CCIjkPlayer getPlayer() {
        return player;
    }
}

/*
 * Keeps live playback close to real time and detects stalls by polling the player on a background
 * Timer. A PREPARED status starts the timer. After one second, and then every three seconds, it
 * restarts the video if the stored status says PLAYING but the player is not playing. It also sets
 * a playback rate from the cached audio duration, checks the network while the status is ERROR or
 * BUFFERRING, and reports buffer speed. onPlayerStatusChange stores the status that the timer
 * thread reads. STOP, ERROR, onStop, onRelease and an error with no network each stop the timer.
 * From the timer thread, listener calls are posted to the handler.
 */
package com.bokecc.sdk.mobile.live.common.player.interpolator;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.stream.ali.CCBasePlayer;

import java.util.Timer;
import java.util.TimerTask;

public class AfterFrameInterpolator extends BaseInterpolator {


    /**
     * Cache thresholds compared against player.getAudioCachedDuration(); the LOW_DELAY ones apply
     * in low-delay mode and the NORMAL ones otherwise, while RATE_MIN_CACHE is the low-delay
     * floor.
     */
    private static final long LOW_DELAY_RATE_UP_CACHE = 5000;
    private static final long NORMAL_RATE_UP_CACHE = 2500;
    private static final float RATE_FAST = 1.5f;
    private static final float RATE_MEDIUM = 1.2f;
    private static final float RATE_NORMAL = 1f;
    private boolean lowDelay;

    private static final long LOW_DELAY_RELOAD_CACHE = 10000;

    private static final long NORMAL_RATE_HIGH_CACHE = 5000;
    private static final long RATE_MIN_CACHE = 500;
    private static final long NORMAL_RELOAD_CACHE = 10000;


    public static final String TAG2 = "AfterFrameInterpolator";

    private Timer speedControlTimer;
    private TimerTask speedControlTask;
    private int retryCount;
    private CCBasePlayer.CCPlayerStatus playerStatus;


    //检测视频缓冲状态
    private void adjustPlaybackRate(boolean lowDelay) {


        // Rates change only while the player is actually playing, so a paused or buffering player
        // keeps whatever rate it last had.
        if (!player.isPlaying()) {
            return;
        }

        long audioCachedDuration = player.getAudioCachedDuration();
        long videoCachedDuration = player.getVideoCachedDuration();


        // Low-delay bands: above 10000 a restart is posted but the method does not return, so a
        // rate is still set this tick. Above 5000 the rate is 1.5, from 501 to 5000 it is 1.2, and
        // 500 or less gives 1.0; for example, 3000 cached gives 1.2.
        if (lowDelay) {
            if (audioCachedDuration > LOW_DELAY_RELOAD_CACHE) {

                ELog.e(TAG2, "low_delay_cache_time_too_much reload video");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        DWLive.getInstance().restartVideo();
                    }
                });
            }
            if (audioCachedDuration > LOW_DELAY_RATE_UP_CACHE) {
                // setRate is called only when the current rate differs, so a steady cache level
                // does not reapply the same rate on every tick.
                if (player.getRate(1f) != RATE_FAST) {
                    player.setRate(RATE_FAST);
                }
            } else if (audioCachedDuration > RATE_MIN_CACHE && audioCachedDuration <= LOW_DELAY_RATE_UP_CACHE) {
                if (player.getRate(1f) != RATE_MEDIUM) {
                    player.setRate(RATE_MEDIUM);
                }
            } else {
                if (audioCachedDuration <= RATE_MIN_CACHE) {
                    if (player.getRate(1f) != RATE_NORMAL) {
                        player.setRate(RATE_NORMAL);
                    }
                }
            }
        } else {
            // Normal mode only logs an oversized cache and never restarts. Bands: above 5000 gives
            // 1.5, from 2501 to 5000 gives 1.2, and 2500 or less gives 1.0; for example, 4000
            // cached gives 1.2.
            if (audioCachedDuration > NORMAL_RELOAD_CACHE) {
                ELog.e(TAG2, "normal_cache_time_too_much reload video");
            }
            if (audioCachedDuration > NORMAL_RATE_HIGH_CACHE) {
                if (player.getRate(1f) != RATE_FAST) {
                    player.setRate(RATE_FAST);
                }
            } else if (audioCachedDuration > NORMAL_RATE_UP_CACHE && audioCachedDuration <= NORMAL_RATE_HIGH_CACHE) {
                if (player.getRate(1f) != RATE_MEDIUM) {
                    player.setRate(RATE_MEDIUM);
                }
            } else {
                if (audioCachedDuration <= NORMAL_RATE_UP_CACHE) {
                    if (player.getRate(1f) != RATE_NORMAL) {
                        player.setRate(RATE_NORMAL);
                    }
                }
            }
        }

    }

    /**
     * Clearing retryCount gives a freshly prepared stream the full count of stalled ticks; the new
     * timer uses the current lowDelay field.
     */
    private void restartSpeedControl() {
        retryCount = 0;
        startSpeedControlTimer(lowDelay);
    }

    //计算下载速度
    private void runBufferSpeed() {
        ELog.e(TAG2, "runBufferSpeed getBufferSpeed = " + player.getBufferSpeed());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onBufferSpeed(player.getBufferSpeed());
                }
            }
        });
    }

    private void runNetCheck() {

        // With no network at all, this returns without touching retryCount; that case is reported
        // through onPlayerError instead.
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            ELog.e(TAG2, "runNetCheck:" + "network is not available");
            return;
        }

        // Checks run only while the stored status is ERROR or BUFFERRING.
        if (playerStatus != CCBasePlayer.CCPlayerStatus.ERROR && playerStatus != CCBasePlayer.CCPlayerStatus.BUFFERRING) {
            return;
        }

        // A successful ping counts one stalled tick; a failed ping fails playback at once.
        boolean availableByPing = NetworkUtils.isAvailableByPing();
        ELog.i(TAG2, "wifi resolve：" + availableByPing);
        if (availableByPing) {
            retryCount++;
            // On the sixth consecutive stalled tick (about 18 seconds at a 3-second period), the
            // counter is reset and the timer stopped. The pause and the TIMEOUT error happen only
            // if a callback is set at that moment.
            if (retryCount > 5) {
                retryCount = 0;

                stopSpeedControlTimer();
                if (callback != null) {
                    try {
                        player.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(CCBasePlayer.CCPlayerError.TIMEOUT,
                                        new DWLiveException(ErrorCode.NETWORK_ERROR, "网络超时,播放失败"));
                            }
                        }
                    });
                }
            }
        } else {
            // Failure path on an unreachable ping: it stops, pauses and posts TIMEOUT without
            // waiting for retries.
            retryCount = 0;
            stopSpeedControlTimer();
            try {
                player.pause();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onError(CCBasePlayer.CCPlayerError.TIMEOUT
                                , new DWLiveException(ErrorCode.NETWORK_ERROR, "网络超时,播放失败"));
                    }
                }
            });
        }
    }

    /**
     * It may run on the timer thread itself, from runNetCheck; Timer.cancel allows that, and the
     * current tick still finishes, so runBufferSpeed runs once more. Nulling the fields marks the
     * timer as stopped for later calls.
     */
    private void stopSpeedControlTimer() {
        ELog.i(TAG2, "stopSpeedControlTimer?");

        if (speedControlTask != null) {
            speedControlTask.cancel();
            speedControlTask = null;
        }
        if (speedControlTimer != null) {
            speedControlTimer.cancel();
            speedControlTimer = null;
        }
    }

    @Override
    public void setLowDelay(boolean lowDelay) {
        // This is only stored; a running timer keeps the value captured when it started, and the
        // new value applies from the next restartSpeedControl.
        this.lowDelay = lowDelay;
    }

    private void startSpeedControlTimer(final boolean lowDelay) {

        ELog.e(TAG2, "startSpeedControlTimer");

        // Any existing timer is cancelled first so that only one polling thread runs.
        if (speedControlTimer != null) {
            ELog.d(TAG2, "startSpeedControlTimer-->stopSpeedControlTimer");
            stopSpeedControlTimer();
        }
        speedControlTimer = new Timer("speed-control-timer");
        speedControlTask = new TimerTask() {
            @Override
            public void run() {

                if (playerStatus == CCBasePlayer.CCPlayerStatus.PLAYING && !player.isPlaying()) {
                    ELog.i(TAG2, "speedControlTimerTask:playState is PLAYING but player not playing:restartVideo");
                    DWLive.getInstance().restartVideo();
                } else {
                    player.isPlaying();
                }
                adjustPlaybackRate(lowDelay);


                runNetCheck();
                runBufferSpeed();
            }
        };
        // Timer.schedule is fixed-delay: the first run comes after 1000 ms, then each run 3000 ms
        // after the previous one.
        speedControlTimer.schedule(speedControlTask, 1000, 3000);
    }

    @Override
    public void onPlayerError(CCBasePlayer.CCPlayerError error) {
        super.onPlayerError(error);
        // checkNetworkAvailable(true) pauses and reports URLINVALID when there is no network; only
        // then is the timer stopped here.
        if (!checkNetworkAvailable(true)) {
            stopSpeedControlTimer();
        }
    }

    @Override
    public void onRelease() {
        super.onRelease();
        stopSpeedControlTimer();
    }

    @Override
    public void onPlayerStatusChange(CCBasePlayer.CCPlayerStatus state) {
        super.onPlayerStatusChange(state);
        // Written here and read by the timer task on its own thread.
        playerStatus = state;
        ELog.e(TAG2, "onPlayerStatusChange " + state);
        if (state == CCBasePlayer.CCPlayerStatus.PREPARED) {
            restartSpeedControl();
        } else if (state == CCBasePlayer.CCPlayerStatus.PLAYING) {
            // Reaching PLAYING clears the stall count, so only ticks since the last PLAYING count
            // toward the timeout.
            retryCount = 0;
        } else if (state == CCBasePlayer.CCPlayerStatus.STOP) {
            stopSpeedControlTimer();
        } else if (state == CCBasePlayer.CCPlayerStatus.ERROR) {
            stopSpeedControlTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopSpeedControlTimer();
    }


}

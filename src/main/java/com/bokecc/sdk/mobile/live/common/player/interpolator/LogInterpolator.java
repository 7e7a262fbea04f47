/*
 * Reports playback statistics. A single start report is sent on the first PLAYING (code 200, with
 * load cost) or on the first error (code 401). While playing, a heartbeat posted on the handler
 * every 60 seconds reports buffering count and duration for that interval. Buffering is counted
 * only after first play, from BUFFERRING to the next PLAYING. Stop, reset, release and error
 * cancel the heartbeat and clear the buffering counters.
 */
package com.bokecc.sdk.mobile.live.common.player.interpolator;

import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.other.LiveStatisticsManager;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.stream.ali.CCBasePlayer;

public class LogInterpolator extends BaseInterpolator {
    private boolean isFirstPlay = true;
    private long loadPlayerCost;

    private long loadStartTime;
    private int errorCount = 0;


    private CCBasePlayer.CCPlayerStatus playerStatus;


    private boolean buffering = false;

    private int bufferCount;
    private long bufferDuration;
    private long bufferStartTime;

    private int heartBeatCount;

    public static final String TAG3 = "c";

    /**
     * Removing any queued task first keeps a single heartbeat chain; the first report comes 60
     * seconds after start.
     */
    private void startHeartBeat() {
        ELog.e(TAG3, "startReportHeartBeat");
        stopHeartBeat();
        handler.postDelayed(heartBeatTask, 60 * 1000);
    }

    private void stopHeartBeat() {
        ELog.e(TAG3, "stopReportHeartBeat");
        handler.removeCallbacks(heartBeatTask);
        bufferCount = 0;
        bufferDuration = 0;
        buffering = false;
    }

    private final Runnable heartBeatTask = new Runnable() {
        @Override
        public void run() {
            heartBeatCount++;
            // An interval's buffering is capped at one stall of 60000 ms; for example, 75000 ms
            // over three stalls is reported as 60000 and 1.
            if (bufferDuration >= 60 * 1000) {
                bufferCount = 1;
                bufferDuration = 60 * 1000;
            }
            // For a stall still in progress with nothing completed, the time so far is reported
            // and the start is moved to now. The next PLAYING then adds only the remainder; for
            // example, buffering that began 20 s earlier reports 20000 and 1.
            if (bufferCount > 0 && bufferDuration == 0) {
                bufferDuration = System.currentTimeMillis() - bufferStartTime;
                bufferStartTime = System.currentTimeMillis();
            }
            ELog.e(TAG3, "LogInterpolator  timer  bufferDuration = " + bufferDuration + "   bufferCount = " + bufferCount
                    + "   heartBeatCount = " + heartBeatCount);


            LiveStatisticsManager statisticsManager = LiveStatisticsManager.getInstance();
            LiveRoomManager roomManager = LiveRoomManager.getInstance();
            // playerStatus is non-null here because the heartbeat starts only after a PLAYING
            // status has been stored.
            ReportUtils.reportHeartbeatDetail(0, roomId, channelId, viewerId, publishId, url2, bufferDuration, bufferCount, heartBeatCount,
                    playerStatus.ordinal(), "heartBeat", statisticsManager.getSessionId(), statisticsManager.getLiveStatus(), statisticsManager.getRoomViewingMode(),
                    statisticsManager.getViewingMode(), statisticsManager.getSpeakingMode(), System.currentTimeMillis() - statisticsManager.getLiveStartTime(),
                    LiveStatisticsManager.getInstance().getDelayWithServer(), roomManager.getChannel(), roomManager.getReceivingCounts(),
                    streamLabel,urlType,url,protocol);

            // Counters clear after each report so that each covers one interval; the task then
            // reschedules itself.
            bufferCount = 0;
            bufferDuration = 0;
            handler.postDelayed(heartBeatTask, 60 * 1000);
        }
    };


    @Override
    public void setFirstPlay(boolean firstPlay) {
        isFirstPlay = firstPlay;
    }

    @Override
    public void onStop() {
        ELog.e(TAG3, "onStop ");
        stopHeartBeat();
    }


    @Override
    public void onReset() {
        ELog.e(TAG3, "onReset ");
        errorCount = 0;
        stopHeartBeat();
    }

    @Override
    public void onStart() {
        ELog.e(TAG3, "onStart ");
        errorCount = 0;
    }

    @Override
    public void onLoadStartTime(long startTime) {
        ELog.e(TAG3, "onLoadStartTime = " + startTime);
        loadStartTime = startTime;
        bufferCount = 0;
        bufferDuration = 0;
    }

    private String url2;

    @Override
    public void onUrlChange(String url, String pro, int urlType) {
        super.onUrlChange(url, pro, urlType);
        ELog.e(TAG3, "onUrlChange = " + url);
        url2 = url;
    }

    @Override
    public void onRelease() {
        ELog.e(TAG3, "onRelease ");
        stopHeartBeat();
    }

    @Override
    public void onPlayerStatusChange(CCBasePlayer.CCPlayerStatus state) {
        super.onPlayerStatusChange(state);
        ELog.e(TAG3, "onPlayerStatusChange  " + state + "  isFirstPlay = " + isFirstPlay);
        playerStatus = state;
        if (state == CCBasePlayer.CCPlayerStatus.PLAYING) {
            errorCount = 0;


            // Adds the time from the BUFFERRING that set bufferStartTime up to this PLAYING.
            if (!isFirstPlay && buffering) {
                bufferDuration = bufferDuration + (System.currentTimeMillis() - bufferStartTime);
            }

            if (isFirstPlay) {
                // The cost uses System.nanoTime in milliseconds, so the value given to
                // onLoadStartTime must come from the same clock.
                loadPlayerCost = System.nanoTime() / 1000000 - loadStartTime;
                reportPlayer(200, "player video start success");
                isFirstPlay = false;
            }

            // 看直播心跳日志
            if (!handler.hasCallbacks(heartBeatTask)) {
                // Starts only when none is queued, so PLAYING after each stall keeps the existing
                // 60-second cadence.
                startHeartBeat();
            }


            buffering = false;


        } else if (state == CCBasePlayer.CCPlayerStatus.PREPARING) {
            // A new preparation restarts the heartbeat numbering and the error count.
            errorCount = 0;
            heartBeatCount = 0;
            bufferDuration = 0;
        } else if (state == CCBasePlayer.CCPlayerStatus.BUFFERRING) {
            // Buffering before first play is not counted; the load cost covers it.
            if (!isFirstPlay) {
                bufferStartTime = System.currentTimeMillis();
                bufferCount = bufferCount + 1;
                buffering = true;
            }

        }
    }

    @Override
    public void onPlayerError(CCBasePlayer.CCPlayerError error) {
        ELog.e(TAG3, "onPlayerError  " + error);
        // This count is sent in the start report and reset on start, reset, PREPARING and PLAYING.
        errorCount = errorCount + 1;
        // Clearing isFirstPlay makes the failure report one-time and stops a later PLAYING from
        // sending a 200 report.
        if (isFirstPlay) {
            reportPlayer(401, "player start failed");
            isFirstPlay = false;

        }
        stopHeartBeat();
    }

    private void reportPlayer(int code, String msg) {
        ELog.e(TAG3, "reportPlayer  code = " + code + "  msg = " + msg + "   mLoadPlayerCost" + loadPlayerCost);
        LiveStatisticsManager statisticsManager = LiveStatisticsManager.getInstance();
        ReportUtils.reportPlayStart(0, roomId, viewerId, publishId, channelId, code, url2, errorCount, loadPlayerCost,
                msg, statisticsManager.getSessionId(), statisticsManager.getLiveStatus(), statisticsManager.getRoomViewingMode(),
                statisticsManager.getViewingMode(), statisticsManager.getSpeakingMode()
                , System.currentTimeMillis() - statisticsManager.getLiveStartTime(),
                LiveStatisticsManager.getInstance().getDelayWithServer());

    }
}

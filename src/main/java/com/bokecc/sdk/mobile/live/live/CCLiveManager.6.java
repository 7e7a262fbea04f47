package com.bokecc.sdk.mobile.live.live;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest;
import com.bokecc.sdk.mobile.live.request.OngoingInteractionRequest;
import com.bokecc.sdk.mobile.live.request.TokenRequest;
import com.bokecc.sdk.mobile.live.core.socket.listener.EventListener;
import com.bokecc.sdk.mobile.live.core.socket.listener.ConnectionListener;
import com.bokecc.sdk.mobile.live.core.socket.listener.ChatControlListener;
import com.bokecc.sdk.mobile.live.core.socket.listener.DocListener2;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.CCChatTopBean;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.other.DWPlayScene;
import com.bokecc.sdk.mobile.live.common.other.LiveLineSwitchListener;
import com.bokecc.sdk.mobile.live.common.other.LiveStatisticsManager;
import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.common.util.DocUtils;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.IDocInitEvent;
import com.bokecc.sdk.mobile.live.pojo.LiveInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveLineConfig;
import com.bokecc.sdk.mobile.live.pojo.LiveLineParams;
import com.bokecc.sdk.mobile.live.pojo.MultiplevoiceBean;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.RTCConnectListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CCLiveManager extends DWLive {
    private Timer reconnectTimer;
    private TimerTask reconnectTask;
    private final Handler mainHandler;
    private DWLiveListener listener;
    com.bokecc.sdk.mobile.live.stream.BaseStreamLib streamManager;
    private com.bokecc.sdk.mobile.live.message.LiveRoomManager messageSender;
    private TokenRequest chatHandler;
    private OngoingInteractionRequest chatEventHandler;
    private RTCConnectListener rtcConnectListener;
    private long connectDuration;
    MultiplevoiceBean multiplevoiceBean;
    private String cachedValue;

    private DocEngine docEngine;
    String roomId;
    String courseCode;
    int docType;
     RoomInfo roomInfo;

    private void loadDoc() {
        ELog.logi("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "1-1?");
        // There is nothing to load when the template has no document area, and the docEngine check
        // below also guards against calls made after teardown.
        if (templateInfo == null || !templateInfo.hasDoc()) {
            ELog.loge("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "2-1?templateInfo is null:" + (templateInfo == null) + "?");
            return;
        }
        if (null == docEngine) {
            ELog.loge("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "3-1?docEngine is null");
            return;
        }
        if (isDocPreparing) {
            ELog.loge("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "4-1?isDocPreparing");
            return;
        }
        // roomInfo is dereferenced without a null check, so loadDoc must run only after roomInfo
        // is set. The URL combines docType, courseCode, liveToken, roomId2 and roomId with the
        // display mode.
        final String liveDocUrl = DocUtils.getLiveDocUrl(docType, courseCode, liveToken, roomId2, roomId, roomInfo.getDocumentDisplayMode());
        ELog.logi("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "5-1?url=" + liveDocUrl);
        // The flag is set before prepare so that repeated calls are rejected until one of the four
        // callbacks clears it. If prepare never calls back, loadDoc stays blocked.
        isDocPreparing = true;
        docEngine.prepare(DWPlayScene.LIVE, liveDocUrl, 5, new IDocInitEvent() {
            @Override
            public void onInitSuccess() {
                ELog.logi("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "6-1/prepare/onInitSuccess?");
                ReportUtils.reportDocInitSuccess();
                if (null != docEngine) {
                    // Display mode 2 selects fit-to-width. Any other value turns fit-to-width off.
                    docEngine.setDocFitWidth(roomInfo.getDocumentDisplayMode() == 2);
                }
                // The flag is cleared only after fit mode is applied. Drawing for lastPageId is
                // replayed because strokes that arrived during preparation had no page to draw on.
                isDocPreparing = false;
                //文档准备完成，再进行一次画笔操作
                handleDrawString(lastPageId);
            }

            @Override
            public void onTimeOut() {
                ELog.loge("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "6-3/prepare/onTimeOut?");
                ReportUtils.reportDocInitTimeOut();
                isDocPreparing = false;
                if (null != docEngine) {
                    // On timeout or load failure the WebView is reset. The flag is already
                    // cleared, so a later loadDoc call can retry.
                    docEngine.doResetWebView();
                }
            }

            @Override
            public void onDpLoadSuccess() {
                ELog.logi("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "6-2/prepare/onDpLoadSuccess?");
                // A successful load only clears the flag, with no fit-mode or drawing replay,
                // unlike onInitSuccess.
                isDocPreparing = false;
            }

            @Override
            public void onDpLoadFailed() {
                ELog.loge("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "6-3/prepare/onDpLoadFailed?");
                isDocPreparing = false;
                if (null != docEngine) {
                    docEngine.doResetWebView();
                }
            }
        });
    }

    private String lastPageId;
    private boolean isDocPreparing;



    private void startRoomCountTimer() {
        ELog.logi("CCLiveManager", "startRoomCountTimer", new String[]{"tag_new_log"}, "1-1//?");
        // Both the old task and the old Timer are cancelled before replacement, so repeated starts
        // leave only one ticking thread.
        if (null != reconnectTask) {
            reconnectTask.cancel();
        }
        if (null != reconnectTimer) {
            reconnectTimer.cancel();
        }
        reconnectTimer = new Timer();
        reconnectTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread once per second, so connectDuration counts
                // elapsed seconds from the first tick. The stream handler is restarted only while
                // connected and every 15 ticks, at 0, 15, 30 and so on, including the very first
                // tick at 0.
                if (messageSender != null && messageSender.isConnected() && connectDuration % 15 == 0) {
                    messageSender.stopStreamHandler();
                    messageSender.startStreamHandler();
                }

                // With a duration interval of 60, statistics are reported at 0, 60 and 120
                // seconds. An interval of 0 would throw ArithmeticException on this timer thread,
                // which cancels the Timer.
                if (connectDuration % LiveStatisticsManager.getInstance().getDurationInterval() == 0) {
                    LiveStatisticsManager.getInstance().reportStatistics();
                }

                // Incremented after both modulo checks, so tick 0 fires both actions immediately.
                // connectDuration is never reset here, so a restarted timer continues the count
                // from where it stopped.
                connectDuration++;
            }
        };

        // Zero delay runs the first tick at once. The period is what makes connectDuration a count
        // of seconds.
        reconnectTimer.schedule(reconnectTask, 0, 1000);
    }

    private void stopRoomCountTimer() {
        ELog.logi("CCLiveManager", "stopRoomCountTimer", new String[]{"tag_new_log"}, "1-1//?");
        // Cancelling stops future ticks but does not null the fields. A later start simply cancels
        // them again, which is harmless.
        if (null != reconnectTask) {
            reconnectTask.cancel();
        }
        if (null != reconnectTimer) {
            reconnectTimer.cancel();
        }
    }

    TemplateInfo templateInfo;
    private void updateLiveInfo() {
        ELog.logi("CCLiveManager", "updateLiveInfo", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?liveInfo==null?:" + (liveInfo == null) + "");
        if (liveInfo == null) {
            ELog.e("CCLiveManager",
                    "updateLiveInfo liveInfo is null please call start first");
            return;
        }
        Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        // SimpleDateFormat is not thread-safe, so a new instance is created on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String createTime = sdf.format(curDate);
        // The start time is the local device clock in "yyyy-MM-dd HH:mm:ss" form, for example
        // "2024-01-05 09:30:00", and the duration restarts at 0.
        liveInfo.setLiveStartTime(createTime);
        liveInfo.setLiveDuration(0);
    }

    LiveInfo liveInfo;
    Viewer viewer;
    String liveToken, roomId2;
    private void getDigestInfo() {
        ELog.logi("CCLiveManager", "getDigestInfo", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?");
        new LiveDigestRequest(liveToken, roomId2, roomId,
                new RequestCallback<LiveDigestInfo>() {
                    @Override
                    public void onSuccess(LiveDigestInfo response) {
                        ELog.logi("CCLiveManager", "getDigestInfo", new String[]{"tag_new_log", "tag_live_start"}, "2-1/CCDigestRequest/onSuccess?response==null?:" + (response == null) + "");

                        // response is used here without a null check even though it is null-tested
                        // in the log above, so a null response throws at this line.
                        LiveStatisticsManager.getInstance().setDelayWithServer(response.getDelayWithServer());
                        ELog.d("CCLiveManager", "request digest success");
                        if (response.getLive() != null && response.getLive().getId() != null) {
                            if (streamManager != null) {
                                // The live id is used as the stream URL key and is reported to
                                // statistics only when both live and its id are present.
                                streamManager.setStreamUrl(response.getLive().getId());
                            }

                            LiveStatisticsManager.getInstance().setLiveId(response.getLive().getId());
                        }

                        // The view mode defaults to 0 when any level of room or settings is
                        // missing. In that case statistics keep their previous viewing mode.
                        int viewMode = 0;
                        if (response.getRoom() != null && response.getRoom().getSettings() != null && response.getRoom().getSettings().getViewMode() != null) {
                            viewMode = response.getRoom().getSettings().getViewMode();
                            LiveStatisticsManager.getInstance().setRoomViewingMode(viewMode);
                        }

                        LiveDigestInfo.LiveDTO live = response.getLive();

                        boolean isMultivoice = false;
                        if (response.getRoom() != null && response.getRoom().getSettings() != null) {
                            if (response.getRoom().getSettings().getMultiVoice() != null) {
                                // Only the value 1 enables multi-voice. A missing value or any
                                // other number means off.
                                isMultivoice = response.getRoom().getSettings().getMultiVoice() == 1;
                            }
                        }
                        // The status is treated as playing (1) only when it is exactly 1. A
                        // missing live, a null status or any other status is passed on as 0.
                        if (live == null || live.getStatus() == null) {
                            processPlayStatus(0, null, isMultivoice, viewMode);
                        } else {
                            if (1 == live.getStatus()) {
                                processPlayStatus(1, null, isMultivoice, viewMode);
                            } else {
                                processPlayStatus(0, null, isMultivoice, viewMode);
                            }
                        }

                        ReportUtils.reportPlayerDataSuccess();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        ELog.loge("CCLiveManager", "getDigestInfo", new String[]{"tag_new_log", "tag_live_start"}, "2-2/CCDigestRequest/onFailure?errorCode&errorMsg");
                        ReportUtils.reportPlayerDataFailed(errorMsg);
                        // A digest failure is surfaced to the listener only as
                        // GET_DIGEST_INFO_FAILED, and the server's errorMsg goes to reporting.
                        if (null != listener) {
                            listener.onException(new DWLiveException(ErrorCode.GET_DIGEST_INFO_FAILED, "get digest info failed"));
                        }
                    }
                });
    }

    private void executeInitSocketTask() {
        ELog.logi("CCLiveManager", "executeInitSocketTask", new String[]{"tag_new_log"}, "1-1//?");

        // The four listeners are attached to the shared singleton before the history and chat-top
        // requests are issued, so socket events are routed as soon as they arrive.
        messageSender = com.bokecc.sdk.mobile.live.message.LiveRoomManager.getInstance();
        messageSender.setConnectionListener(socketEventListener);
        messageSender.setEventListener(authListener);
        messageSender.setSessionListener(chatListener);
        messageSender.setMessageListener(docEventListener);

        getHistoryInfoData(new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                ELog.logi("CCLiveManager", "executeInitSocketTask", new String[]{"tag_new_log"}, "2-1/getHistoryInfoData/onSuccess?response");
                ReportUtils.reportDocGetHistoryMetaInfo(true);
                // onHistoryInfoLoaded runs only on success. A history failure is reported but not
                // retried.
                onHistoryInfoLoaded();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ELog.loge("CCLiveManager", "executeInitSocketTask", new String[]{"tag_new_log"}, "2-2/getHistoryInfoData/onFailure?errorCode=" + errorCode + "&errorMsg=" + errorMsg);
                ReportUtils.reportDocGetHistoryMetaInfo(false);
            }
        });

        getChatTop(new RequestCallback<ArrayList<CCChatTopBean>>() {
            @Override
            public void onSuccess(ArrayList<CCChatTopBean> response) {
                ELog.logi("CCLiveManager", "executeInitSocketTask", new String[]{"tag_new_log"}, "3-1/getChatTop/onSuccess?response");
                if (listener != null) {
                    // A listener exception is caught so that app code cannot break this callback
                    // chain.
                    try {
                        listener.onChatTop(response);
                    } catch (Exception e) {
                        ELog.e("CCLiveManager", "executeInitSocketTask/getChatTop/onSuccess?e=" + e.getMessage());
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ELog.loge("CCLiveManager", "executeInitSocketTask", new String[]{"tag_new_log"}, "3-2/getChatTop/onFailure?errorCode=" + errorCode + "&errorMsg=" + errorMsg);
            }
        });

    }

    /**
     * 根据时间重置播放器
     */
    private void preparePlayerAsync(final int time) {
        ELog.logi("CCLiveManager", "preparePlayerAsync", new String[]{"tag_new_log"}, "1-1//?relTime=" + time);
        // The player is resumed only after login has populated the room info.
        if (getRoomInfo() == null) {
            ELog.e("CCLiveManager",
                    "preparePlayerAsync roomInfo is null,please call startLogin() first");
            return;
        }

        if (streamManager != null) {
            streamManager.resume();
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Posted to the main thread because listener callbacks touch UI. isPlayedBack
                    // is true only for a positive time, so the 0 passed by changePlaySource
                    // reports live playback.
                    listener.isPlayedBack(time > 0);
                }
            }
        });
    }

    @Override
    @Deprecated
    public void restartVideo(Surface surface) {
        ELog.logi("CCLiveManager", "restartVideo", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?surface");
        restartVideo();
    }

    @Override
    @Deprecated
    public void changePlayMode(DWLive.PlayMode mode) {
        // A null Surface is passed. The surface argument is not used in the two-argument form
        // below.
        changePlayMode(null, mode);
    }

    @Override
    @Deprecated
    public void changePlayMode(Surface surface, DWLive.PlayMode mode) {
        ELog.loge("CCLiveManager", "changePlayMode", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?surface&playMode");
        DWBasePlayer.PlayMode playMode = DWBasePlayer.PlayMode.VIDEO;
        // Every mode other than SOUND maps to VIDEO.
        if (mode == DWLive.PlayMode.SOUND) {
            playMode = DWBasePlayer.PlayMode.SOUND;
        }
        if (streamManager != null) {
            streamManager.setPlayMode(playMode);
        }
        // Playback is restarted even when streamManager is null.
        restartVideo();
    }

    @Override
    public void sendVoteResult(ArrayList<Integer> voteOptions) {
        ELog.logi("CCLiveManager", "sendVoteResult", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?voteOptions");
        if (messageSender != null) {
            messageSender.sendVoteResult(voteOptions);
        }
    }

    @Override
    public void setDWLivePlayParams(DWLiveListener dwLiveListener, Context context) {
        ELog.logi("CCLiveManager", "setDWLivePlayParams", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?dwLiveListener&context==null?:" + (context == null) + "");
        // A null context is only logged. The listener is still replaced, and null is accepted.
        if (context == null) {
            ELog.i("CCLiveManager", "setDWLivePlayParams:context is null");
        }
        listener = dwLiveListener;
    }

    @Override
    @Deprecated
    public void changePlaySource(LiveLineConfig liveLineConfig, LiveLineSwitchListener changeLineCallback) {
        ELog.loge("CCLiveManager", "changePlaySource", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?liveLineConfig&changeLineCallback");
        // A missing config or params is reported as onChangeLine(-1, 0, 0), with no switch
        // performed.
        if (liveLineConfig == null) {
            if (changeLineCallback != null) {
                changeLineCallback.onChangeLine(-1, 0, 0);
            }
            return;
        }
        LiveLineParams liveLineParams = liveLineConfig.getLiveLineParams();
        if (liveLineParams == null) {
            if (changeLineCallback != null) {
                changeLineCallback.onChangeLine(-1, 0, 0);
            }
            return;
        }
        if (streamManager != null) {
            int lineNum = liveLineParams.getLineNum();
            int quality = liveLineParams.getQuality();
            // The argument order is (video enabled, quality, line number), which differs from the
            // callback's (status, line, quality).
            streamManager.changeLine(!liveLineConfig.isDisableVideo(), quality, lineNum, null);
        }
        preparePlayerAsync(0);
        if (changeLineCallback != null) {
            // Success (0) is reported even when streamManager is null and no line change happened.
            changeLineCallback.onChangeLine(0, liveLineParams.getLineNum(), liveLineParams.getQuality());
        }
    }

    private final ConnectionListener socketEventListener;

    private final EventListener authListener;

    private final ChatControlListener chatListener;

    private final DocListener2 docEventListener;

}

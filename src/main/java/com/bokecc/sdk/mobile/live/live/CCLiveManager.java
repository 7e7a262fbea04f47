package com.bokecc.sdk.mobile.live.live;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.request.ChatTopRequest;
import com.bokecc.sdk.mobile.live.request.OngoingInteractionRequest;
import com.bokecc.sdk.mobile.live.request.TokenRequest;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.sdk.mobile.live.core.socket.listener.ChatControlListener;
import com.bokecc.sdk.mobile.live.core.socket.listener.ConnectionListener;
import com.bokecc.sdk.mobile.live.core.socket.listener.DocListener2;
import com.bokecc.sdk.mobile.live.core.socket.listener.EventListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.DigestInfo;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.other.LiveStatisticsManager;
import com.bokecc.sdk.mobile.live.common.util.ForegroundCallback;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.doc.DocActionType;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.pojo.BanChatBroadcast;
import com.bokecc.sdk.mobile.live.pojo.HDStreamQuality;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.InteractionOngoing;
import com.bokecc.sdk.mobile.live.pojo.LiveDigestBean;
import com.bokecc.sdk.mobile.live.pojo.LiveInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveLineInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.MultiplevoiceBean;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;
import com.bokecc.sdk.mobile.live.pojo.RoomDocInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.VideoLogo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.LiveStreamPlayMode;
import com.bokecc.sdk.mobile.live.stream.RTCConnectListener;
import com.bokecc.sdk.mobile.live.stream.StreamEventListener;
import com.bokecc.sdk.mobile.live.stream.playback.RtcSpeakStream;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sdk.mobile.live.stream.live.rtc.RtcCallBack;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Live-room manager that wires socket, document and stream events to the app's listeners. Almost
 * every callback is re-posted to the main looper, so listener code and the fields those runnables
 * touch are reached from the main thread.
 */
public class CCLiveManager extends DWLive {
    private static final String TAG = "CCLiveManager";

    private static CCLiveManager instance;

    private final boolean enabled = true;
    private final Handler mainHandler;
    InteractionConfigure interactionConfigure;
    MultiplevoiceBean multiVoiceBean;
    LotteryAction lotteryAction;
    BaseStreamLib streamManager;
    private LiveRoomManager messageSender;
    private boolean initFinished = false;

    // 公告
    String announcement;
    private DWLiveListener listener;
    private DWLiveLoginListener loginListener;
    private long connectStartTime;
    private long startTime;

    // 视频线路
    String currentLineUrl;
    String backupLineUrl;
    String alternateLineUrl;

    PublishInfo publishInfo;
    TemplateInfo templateInfo;
    VideoLogo videoLogo;
    LiveInfo liveInfo;
    /**
     * Volatile so that a URL written on one thread is seen by readers on another.
     */
    private volatile String activeStreamUrl;
    private DocEngine docEngine;
    private PlayStatus playStatus = PlayStatus.PREPARING;

    /**
     * The document delay is in seconds. Every document event waits this long times 1000 ms.
     */
    private int delayTime = 3;

    private DocListener docListener;
    private HashMap<String, RoomDocInfo> roomDocInfos;

    RoomInfo roomInfo;
    private volatile List<InteractionOngoing> interactiveOngoing;

    private BaseCallback<PunchAction> punchCallback;
    LiveDigestInfo digestInfo;
    LiveDigestBean digestBean;
    private String appSecret;
    private boolean destroyed;
    /**
     * Atomic because it is set from socket callbacks, which are not posted to the main thread. It
     * is set on publish and cleared on end and on ban changes.
     */
    private AtomicBoolean isPlaying = new AtomicBoolean(false);
    private static final int RETRY_DELAY_MS = 3000;
    private static final int DOC_DELAY_MS = 1300;
    Viewer viewer;

    private TokenRequest chatHandler;
    private OngoingInteractionRequest chatEventHandler;

    private boolean banned = false;

    private RtcCallBack rtcCallBack;
    private RTCConnectListener rtcConnectListener;

    private long connectDuration = 0;
    private int reconnectCount = 0;

    private Context context;

    private String currentAnimation;
    private PageInfo currentPage;
    private ChatTopRequest chatTopRequest;
    private String groupId;

    String roomId;
    String userId;
    String liveId;
    int docType;
    String liveToken;

    long lastGrabTime;

    private LoginInfo loginInfo;

    private final ConnectionListener socketEventListener = new ConnectionListener() {
        @Override
        public void onConnect() {
            ELog.logi(TAG, "onConnect", new String[] { "tag_new_log", "tag_live_pusher" }, "1-1//?");
            long connectTime = System.currentTimeMillis() - connectStartTime;
            // 连接成功，上报打点统计
            int delayType = LiveStatisticsManager.getInstance().getDelayType();
            int isFpsDecrese = LiveStatisticsManager.getInstance().getFpsDecrease();
            int downgradeType = LiveStatisticsManager.getInstance().getDowngradeType();
            int networkType = LiveStatisticsManager.getInstance().getNetworkType();

            // Elapsed time since the statistics start. It stays 0 while no start time has been
            // recorded, instead of reporting the raw clock value.
            long startTm = LiveStatisticsManager.getInstance().getStartTime() == 0 ? 0 : (System.currentTimeMillis() - LiveStatisticsManager.getInstance().getStartTime());

            String connectType = "success";
            int playing = playStatus == PlayStatus.PLAYING ? 1 : 0;
            
            ReportUtils.reportPusherSuccess(0, userId, roomId, viewer.getId(), reconnectCount, connectTime, connectType, liveId, playing, downgradeType, delayType, isFpsDecrese, startTm, networkType, backupLineUrl);
        }

        @Override
        public void onConnecting() {
            ELog.logi(TAG, "onConnecting",new String[] {"tag_new_log","tag_live_pusher"},"1-2//?");
        }

        @Override
        public void onDisconnect() {
            ELog.logi(TAG, "onDisconnect",new String[] {"tag_new_log","tag_live_pusher"},"1-3//?");
            int delayType = LiveStatisticsManager.getInstance().getDelayType();
            int isFpsDecrese = LiveStatisticsManager.getInstance().getFpsDecrease();
            int downgradeType = LiveStatisticsManager.getInstance().getDowngradeType();
            int networkType = LiveStatisticsManager.getInstance().getNetworkType();
            long startTm = LiveStatisticsManager.getInstance().getStartTime() == 0 ? 0 : (System.currentTimeMillis() - LiveStatisticsManager.getInstance().getStartTime());

            int playing = playStatus == PlayStatus.PLAYING ? 1 : 0;
            ReportUtils.reportPusherDisconnect(0, userId, roomId, viewer.getId(), "socket onDisconnect ", liveId, playing, downgradeType, delayType, isFpsDecrese, startTm, networkType, backupLineUrl);
        }

        @Override
        public void onReconnect() {
            ELog.logi(TAG, "onReconnect",new String[] {"tag_new_log","tag_live_pusher"},"1-5//?");
            // Counts every reconnect for the life of this manager. onConnect reports this running
            // total.
            reconnectCount++;
        }

        @Override
        public void onReconnectFailed() {
            ELog.loge(TAG, "onReconnectFailed", new String[] { "tag_new_log", "tag_live_pusher" }, "1-6//?");
            // 切换到另一条线路后重新连接
            if (alternateLineUrl == null || TextUtils.isEmpty(alternateLineUrl)) {
                currentLineUrl = backupLineUrl;
            } else {
                if (currentLineUrl.equals(alternateLineUrl)) {
                    currentLineUrl = backupLineUrl;
                } else if (currentLineUrl.equals(backupLineUrl)) {
                    currentLineUrl = alternateLineUrl;
                }
            }

            // The reconnect is posted rather than run inline and is skipped when the device has no
            // network. In that case no new socket task starts from here.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (NetworkUtils.isNetworkAvailable()) {
                        executeInitSocketTask();
                    }
                }
            });
            // 直播重连失败上报打点统计
            int delayType = LiveStatisticsManager.getInstance().getDelayType();
            int isFpsDecrese = LiveStatisticsManager.getInstance().getFpsDecrease();
            int downgradeType = LiveStatisticsManager.getInstance().getDowngradeType();
            int networkType = LiveStatisticsManager.getInstance().getNetworkType();
            long startTm = LiveStatisticsManager.getInstance().getStartTime() == 0 ? 0 : (System.currentTimeMillis() - LiveStatisticsManager.getInstance().getStartTime());
            int playing = playStatus == PlayStatus.PLAYING ? 1 : 0;
            // The reported line is the one just chosen for the next attempt, not the one that
            // failed.
            ReportUtils.reportPusherReconnectFailed(0, userId, roomId, viewer.getId(), currentLineUrl, liveId, playing, downgradeType, delayType, isFpsDecrese, startTm, networkType, backupLineUrl);
        }

        @Override
        public void onReconnecting() {
            ELog.logi(TAG, "onReconnecting",new String[] {"tag_new_log","tag_live_pusher"},"1-4//?");
        }
    };
    private Timer reconnectTimer;
    private TimerTask reconnectTask;

    private final ChatControlListener chatListener = new ChatControlListener() {
        @Override
        public void onUpdateAllowSpeakStatus(final boolean isAllowSpeak, final int engineType) {
            ELog.logi(TAG, "onUpdateAllowSpeakStatus",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?isAllowSpeak="+isAllowSpeak+"&engineType="+engineType);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Speak permission changes apply only when the stream is an RtcSpeakStream.
                    // Other stream types ignore them.
                    if (streamManager != null && streamManager instanceof RtcSpeakStream) {
                        streamManager.setVideoEnabled(isAllowSpeak, engineType, true);
                    }
                }
            });
        }

        @Override
        public void onBanChatBroadcast(BanChatBroadcast banChatBroadcast) {
            ELog.logi(TAG, "HDBanChatBroadcastWithData",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?finalBanChatBroadcast==null?:"+(banChatBroadcast==null)+"");
            final BanChatBroadcast finalBanChatBroadcast = banChatBroadcast;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.HDBanChatBroadcastWithData(finalBanChatBroadcast);
                    }
                }
            });
        }
    };

    private final EventListener authListener = new EventListener() {
        @Override
        public void onAuthorized() {
            ELog.logi(TAG, "onAuthorized",new String[] {"tag_new_log","tag_live_start","tag_live_pusher"},"1-1//?");
            // An authorization that arrives while a stream is already running is ignored, so
            // re-auth after a socket reconnect does not interrupt playback.
            if (streamManager != null && streamManager.isStreaming()) {
                return;
            }
            ELog.i(TAG, "socket onAuthorized success");
            ELog.logi(TAG, "onAuthorized",new String[] {"tag_new_log","tag_live_start","tag_live_pusher"},"2-1//?socket onAuthorized success");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (streamManager != null) {
                        streamManager.release();
                    }
                    // Only the first authorization reports onInitFinished. Later ones mean the
                    // socket came back, so the old stream is released above and playback is
                    // restarted instead. The flag is set after this check so the first pass still
                    // takes the init branch.
                    if (initFinished) {
                        startRtmpPlay(null);
                    } else {
                        if (listener != null) {
                            listener.onInitFinished();
                        }
                    }
                    if (!initFinished) {
                        initFinished = true;
                    }
                }
            });
        }

        @Override
        public void onPublishStream(final DigestInfo digestInfo) {
            ELog.logi(TAG, "onPublishStream",new String[] {"tag_new_log","tag_live_start","tag_live_pusher"},"1-1//?digestInfo==null?:"+(digestInfo==null)+"");
            isPlaying.set(true);
            updateLiveInfo();
            // Auth counts as open only when the multi-voice config exists and its auth value is 1.
            boolean isAuthOpen = multiVoiceBean != null && multiVoiceBean.getAuth() == 1;

            // The media mode change and role request are sent only when the local auth flag
            // matches the published one. Playback below restarts either way.
            if (isAuthOpen == digestInfo.isAuthOpen()){
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onMediaCallModeDidChange(LiveStreamPlayMode.fromScRole(digestInfo.getScRole()));
                        }
                    }
                });
                if (streamManager != null) {
                    streamManager.requestStreamInfo(digestInfo.getScRole(), new BaseCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            ELog.d(TAG, "setRole onSuccess  " + digestInfo.getScRole());
                        }

                        @Override
                        public void onError(String s) {
                            ELog.e(TAG, "setRole onFailure      s = " + s);
                        }
                    });
                }
            }

            // Playback restart, document reset and history reload wait 1000 ms after the publish
            // event. They always run together and in this order, so the documents are reset
            // against the new stream.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRtmpPlay(digestInfo);

                    if (docEngine != null) {
                        docEngine.doResetWebView();
                    }
                    if (docListener != null) {
                        docListener.doResetWebView();
                    }
                    getHistoryInfoData(null);
                }
            }, 1000);
        }

        @Override
        public void onEndStream(final boolean isNormal, final String msg) {
            ELog.logi(TAG, "onEndStream",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?isNormal="+isNormal+"&msg="+msg);
            isPlaying.set(false);
            // Teardown runs 500 ms after the end event. The documents are cleared and statistics
            // reset before the listener hears onStreamEnd and then onLiveStop.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (docEngine != null) {
                        docEngine.doClearDoc();
                    }
                    if (docListener != null) {
                        docListener.doClearDoc();
                    }
                    LiveStatisticsManager.getInstance().reset();
                    if(streamManager != null){
                        streamManager.pause();
                    }
                    if (listener != null) {
                        listener.onStreamEnd(isNormal);
                        listener.onLiveStop(isNormal, msg);
                    }
                    // A pending RTC request is failed with -6 when the stream ends and then
                    // cleared, so it can never also receive a later result.
                    if (rtcCallBack != null) {
                        rtcCallBack.onFail(-6);
                        rtcCallBack = null;
                    }
                }
            }, 500);
        }

        @Override
        public void onNickNameChange(String nickname) {
            ELog.logi(TAG, "onNickNameChange",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?nickname="+nickname);
            // Empty nicknames are ignored, so the viewer keeps its previous name.
            if (!TextUtils.isEmpty(nickname)) {
                viewer.setName(nickname);
            }
        }

        @Override
        public void onKickOut(int type) {
            ELog.logi(TAG, "kickOut",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?type="+type);
            if (listener != null) {
                listener.onKickOut(type);
            }
            // The listener is told about the kick-out first, and only then does stop() run.
            stop();
        }

        @Override
        public void onBanStateChange(boolean isBan) {
            ELog.logi(TAG, "onBanStateChange",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?isBan="+isBan);
            // A ban change, in either direction, marks the stream as not playing.
            isPlaying.set(false);
            banned = isBan;
        }

        @Override
        public void onAnnouncement(boolean isRemove, final String ac) {
            ELog.logi(TAG, "onAnnouncement",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?isRemove&ac");
            final boolean finalIsRemove = isRemove;
            // The latest announcement is stored before the post, so it is current even before the
            // listener runs. On removal it holds whatever text came with the event.
            announcement = ac;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAnnouncement(finalIsRemove, ac);
                    }
                }
            });
        }

        @Override
        public void onStartPunch(final PunchAction punchAction) {
            ELog.logi(TAG, "onStartPunch",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?action==null?:"+(punchAction==null)+"");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Start and stop punch events both go to the same callback through onSuccess.
                    // The receiver has to tell them apart from the action itself.
                    if (punchCallback != null) {
                        punchCallback.onSuccess(punchAction);
                    }
                }
            });
        }

        @Override
        public void onStopPunch(final PunchAction punchAction) {
            ELog.logi(TAG, "onStopPunch",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?action==null?:"+(punchAction==null)+"");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (punchCallback != null) {
                        punchCallback.onSuccess(punchAction);
                    }
                }
            });
        }

        @Override
        public void onEnterBigRoom() {
            ELog.logi(TAG, "onEnterBigRoom",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?");
            updateLiveInfo();
            // Entering or leaving the big room uses the same 1000 ms restart sequence as a new
            // publish, but without role data.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRtmpPlay(null);
                    if (docEngine != null) {
                        docEngine.doResetWebView();
                    }
                    if (docListener != null) {
                        docListener.doResetWebView();
                    }
                    getHistoryInfoData(null);
                }
            }, 1000);
        }

        @Override
        public void onExitBigRoom() {
            ELog.logi(TAG, "onExitBigRoom",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?");
            updateLiveInfo();
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRtmpPlay(null);
                    if (docEngine != null) {
                        docEngine.doResetWebView();
                    }
                    if (docListener != null) {
                        docListener.doResetWebView();
                    }
                    getHistoryInfoData(null);
                }
            }, 1000);
        }
    };

    private final DocListener2 docEventListener = new DocListener2() {
        @Override
        public void onChangePage(final PageInfo pageInfo) {
            ELog.logi(TAG, "onChangePage",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?pageInfo==null?:"+(pageInfo==null)+"&delayTime="+delayTime+"&roomInfo==null?:"+(roomInfo==null)+"");
            // Document events are dropped, not queued, until room info exists.
            if (roomInfo == null) {
                return;
            }
            ELog.i(TAG, "onChangePage?delayTime=" + delayTime);
            if(pageInfo!=null){
                ELog.logi(TAG, "onChangePage",new String[] {"tag_new_log","tag_live_pusher"},"2-1//?pageInfo="+pageInfo.toString());
            }
            // Document changes are delayed by delayTime seconds, presumably to line up with the
            // stream's playback delay. With the default of 3, that is 3 × 1000 = 3000 ms. The long
            // multiply keeps large values from overflowing int.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (docEngine != null) {
                        // A page change discards the remembered animation, so a later replay does
                        // not apply an animation from the previous page.
                        currentAnimation = null;
                        docEngine.doPageChange(pageInfo.getJsonString());
                        currentPage = pageInfo;
                        showCover(currentPage);
                    }
                    if (docListener != null) {
                        currentAnimation = null;
                        docListener.onDocActionInput(DocActionType.PAGE_CHANGE, pageInfo.getJsonString());
                        currentPage = pageInfo;
                        showCover(currentPage);
                    }
                    if (listener != null) {
                        listener.onPageChange(pageInfo.getDocId(), pageInfo.getFileName(), pageInfo.getWidth(),
                                pageInfo.getHeight(), pageInfo.getPageIndex(), pageInfo.getTotalPage());
                    }
                }
            }, delayTime * 1000L);
        }

        @Override
        public void onAnimationChange(final String json) {
            ELog.logi(TAG, "onAnimationChange",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?json="+json);
            if (roomInfo == null) {
                return;
            }
            ELog.i(TAG, "onAnimationChange?delayTime=" + delayTime);
            // The animation is remembered at once, before the delayed apply. A page change that
            // lands in between clears it.
            currentAnimation = json;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (docEngine != null) {
                        docEngine.doAnimation(json);
                    }
                    if (docListener != null) {
                        docListener.onDocActionInput(DocActionType.ANIM_CHANGE, json);
                    }
                }
            }, delayTime * 1000L);
        }

        @Override
        public void onCacheAndDraw(final String json) {
            ELog.logi(TAG, "onCacheAndDraw",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?json");
            if (roomInfo == null) {
                return;
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (docEngine != null) {
                        docEngine.doLiveDraw(json);
                    }
                    if (docListener != null) {
                        docListener.onDocActionInput(DocActionType.DRAW_CHANGE, json);
                    }
                }
            }, delayTime * 1000L);
        }
    };

    private List<BaseCallback<String>> pendingCallbacks = new ArrayList<>();
    private List<BaseCallback<List<InteractionOngoing>>> ongoingCallbacks = new ArrayList<>();

    /**
     * Starts true, so the first grab can be told apart from later ones.
     */
    boolean firstGrab = true;

    /**
     * The handler is bound to the main looper, not the constructing thread, so every post below
     * lands on the main thread wherever the manager is created.
     */
    private CCLiveManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    final StreamEventListener streamListener = new StreamEventListener() {
        @Override
        public void onStreamReset() {

        }

        @Override
        public void onMediaCallStatusDidChange(final boolean allowVideoChat, final int allowVideoChatAcct,
                final BaseRtcClient.RtcConnectType type) {
            ELog.d(TAG,
                    "收到连麦开关状态改变  onMediaCallStatusDidChange isAllowSpeak = " + allowVideoChat + "   type = " + type);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    ELog.d(TAG, "rtcConnectOutListener == null? " + (rtcConnectListener == null));
                    // The switch state is forwarded to the RTC connect listener only. It is
                    // dropped when no listener is registered.
                    if (rtcConnectListener != null) {
                        rtcConnectListener.onMediaCallStatusDidChange(allowVideoChat, type);
                    }
                }
            });
        }

        // RTC results go to a one-shot callback that is nulled after use, so each request gets
        // exactly one outcome. The codes are: -1 cancel, -2 engine failure, -3 refused, -4 connect
        // failed, -5 lost, -6 stream ended, -8 not supported.
        @Override
        public void onRtcRefused() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rtcCallBack != null) {
                        rtcCallBack.onFail(-3);
                        rtcCallBack = null;
                    } else if (rtcConnectListener != null) {
                        rtcConnectListener.onConnectionException(-3);
                    }
                }
            });
        }

        @Override
        public void onRtcConnectFailed() {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rtcCallBack != null) {
                        rtcCallBack.onFail(-4);
                        rtcCallBack = null;
                    } else if (rtcConnectListener != null) {
                        rtcConnectListener.onConnectionException(-4);
                    }
                }
            });
        }

        @Override
        public void onRtcEngineFailed() {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rtcCallBack != null) {
                        rtcCallBack.onFail(-2);
                        rtcCallBack = null;
                    }
                }
            });
        }

        @Override
        public void onRtcCancel() {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rtcCallBack != null) {
                        rtcCallBack.onFail(-1);
                        rtcCallBack = null;
                    }
                }
            });
        }

        @Override
        public void onRtcLost() {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rtcCallBack != null) {
                        rtcCallBack.onFail(-5);
                        rtcCallBack = null;
                    }
                }
            });
        }

        @Override
        public void onInviteCall() {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rtcConnectListener != null) {
                        rtcConnectListener.onInviteCall();
                    }
                }
            });
        }

        @Override
        public void onInviteCanceled() {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rtcConnectListener != null) {
                        rtcConnectListener.onInviteCanceled();
                    }
                }
            });
        }

        @Override
        public void onCallWasHangup() {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rtcConnectListener != null) {
                        rtcConnectListener.onCallWasHangup();
                    }
                }
            });
        }

        @Override
        public void onRemoteStreamEnable(final String streamId, final String userId) {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rtcConnectListener != null) {
                        rtcConnectListener.onRemoteStreamEnable(streamId, userId);
                    }
                }
            });
        }

        @Override
        public void onRemoteStreamDisable(final String streamId) {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rtcConnectListener != null) {
                        rtcConnectListener.onRemoteStreamDisable(streamId);
                    }
                }
            });
        }

        @Override
        public void onPlayQuality(final String userId, final HDStreamQuality quality) {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rtcConnectListener != null) {
                        rtcConnectListener.onPlayQuality(userId, quality);
                    }
                }
            });
        }

        @Override
        public void onPublishQuality(final HDStreamQuality quality) {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rtcConnectListener != null) {
                        rtcConnectListener.onPublishQuality(quality);
                    }
                }
            });
        }

        @Override
        public void onException() {
            ELog.d(TAG, "回调 onException");

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // Stream exceptions reach the app as a STREAM_ERROR through the main
                        // listener, not the RTC listener.
                        listener.onException(new DWLiveException(ErrorCode.STREAM_ERROR, "流媒体断开，请重新进入"));
                    }
                }
            });
        }

        @Override
        public void onAudioStatusChange(final String userId, final boolean isAllowAudio, final boolean isSelf) {
            ELog.d(TAG, "回调 onAudioStatusChange  " + userId + "  isAllowAudio = " + isAllowAudio + "  isSelf = " + isSelf);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rtcConnectListener != null) {
                        rtcConnectListener.onAudioStatusDidChange(userId, isAllowAudio, isSelf);
                    }
                }
            });
        }

        @Override
        public void onVideoStatusChange(final String userId, final boolean isAllowVideo, final boolean isSelf) {
            ELog.d(TAG, "回调 onVideoStatusChange  " + userId + "  isAllowVideo = " + isAllowVideo + "  isSelf = " + isSelf);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (rtcConnectListener != null) {
                        rtcConnectListener.onVideoStatusDidChange(userId, isAllowVideo, isSelf);
                    }
                }
            });
        }

        @Override
        public void onHDReceivedVideoQuality(final List<LiveQualityInfo> qualities, final LiveQualityInfo currentQuality) {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onHDReceivedVideoQuality(qualities, currentQuality);
                    }
                }
            });
        }

        @Override
        public void onHDReceivedVideoAudioLines(final List<LiveLineInfo> videoAudioLine, final int currentLine) {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onHDReceivedVideoAudioLines(videoAudioLine, currentLine);
                    }
                }
            });
        }

        @Override
        public void onRtcConnected(final HDMediaView mediaView) {

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A successful connection hands over the media view once and then clears the
                    // callback.
                    if (rtcCallBack != null) {
                        rtcCallBack.onSuccess(mediaView);
                        rtcCallBack = null;
                    }
                }
            });
        }

        @Override
        public void onRtcNotSupported() {
            // This callback is not posted to the main handler, so the request callback is failed
            // and cleared on the calling thread.
            if (rtcCallBack != null) {
                rtcCallBack.onFail(-8);
                rtcCallBack = null;
            }
        }
    };
    private boolean checkLotteryRepeat = true;
    private ForegroundCallback.Listener foregroundListener = new ForegroundCallback.Listener() {
        @Override
        public void onBecameForeground() {
            try {
                // When there is no viewer, the report is sent with an empty id.
                String uid = getViewer() != null ? getViewer().getId() : "";
                ELog.logi(TAG, "onBecameForeground", new String[] { "tag_new_log", "tag_lifecycle" }, "1-1//?");
                ReportUtils.reportActiveStateChange(0, userId, roomId, uid
                        , "", 200, 0L
                        , "", "EnterForeground");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBecameBackground() {
            ELog.logi(TAG, "onBecameBackground", new String[] { "tag_new_log", "tag_lifecycle" }, "1-2//?");
            try {
                String uid = getViewer() != null ? getViewer().getId() : "";
                ReportUtils.reportActiveStateChange(0, userId, roomId, uid
                        , "", 200, 0L
                        , "", "EnterBackground");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}

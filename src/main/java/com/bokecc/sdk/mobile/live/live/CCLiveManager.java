/*
 * Runs one live-room session on a single shared manager. startLogin hands the login result to a
 * LoginCallback. start then wires the stream library, the document engine and a once-a-second
 * timer, and executeInitSocketTask fetches history and chat-top data before opening the room
 * socket. Socket events arrive through four listener fields (connection, room events, chat
 * control, document) and stream events through streamListener, most of them re-posted to
 * mainHandler before they touch listener, docEngine or docListener. Play state flows from
 * getDigestInfo or a pushed DigestInfo into processPlayStatus, requestPlayUrl, processRoleSetting
 * and loadPlayUrl, which hands a player view to the app. stop tears down timers, requests and the
 * socket, and onDestroy also releases the engines and resets cached state.
 */
package com.bokecc.sdk.mobile.live.live;

import android.content.Context;
import android.content.res.Configuration;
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
import com.bokecc.doc.docsdk.bean.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;
import com.bokecc.doc.docsdk.bean.RoomDocInfo;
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
import android.util.Log;
import android.util.SparseArray;
import com.bokecc.sdk.mobile.live.common.util.DocUtils;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.LotteryCommitRequest;
import com.bokecc.sdk.mobile.live.request.PunchCommitRequest;
import com.bokecc.sdk.mobile.live.doc.DocBusinessInfo;
import com.bokecc.sdk.mobile.live.doc.SwitchType;
import com.bokecc.sdk.mobile.live.listener.LiveChangeSourceListener;
import com.bokecc.sdk.mobile.live.pojo.LiveLineConfig;
import com.bokecc.sdk.mobile.live.pojo.LiveLineParams;
import com.bokecc.sdk.mobile.live.pojo.LotteryCommitInfo;
import com.bokecc.sdk.mobile.live.pojo.PunchCommitRespone;
import org.json.JSONObject;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.model.ItemV1;
import com.bokecc.sdk.mobile.live.request.LotteryWinRequest;
import com.bokecc.sdk.mobile.live.request.RedPacketGrabRequest;
import com.bokecc.sdk.mobile.live.request.ServerTimeRequest;
import com.bokecc.sdk.mobile.live.common.eventbus.CCEventBus;
import com.bokecc.sdk.mobile.live.common.eventbus.Subscribe;
import com.bokecc.sdk.mobile.live.common.eventbus.ThreadMode;
import com.bokecc.sdk.mobile.live.common.util.IOThreadPoolManager;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.pojo.LotteryWinInfo;
import com.bokecc.sdk.mobile.live.request.LivePageDataRequest;
import com.bokecc.sdk.mobile.live.request.LiveDrawDataRequest;
import com.bokecc.sdk.mobile.live.request.LotteryActionRequest;
import com.bokecc.sdk.mobile.live.request.RedPacketRequest;
import com.bokecc.sdk.mobile.live.request.RedPacketRankRequest;
import com.bokecc.sdk.mobile.live.request.PunchViewerRequest;
import com.bokecc.sdk.mobile.live.common.util.DebouncingUtils;
import com.bokecc.sdk.mobile.live.pojo.LiveHistoryDrawBean;
import com.bokecc.sdk.mobile.live.pojo.LiveHistoryPageAndAnimBean;
import com.bokecc.sdk.mobile.live.pojo.RedPacketInfo;
import com.bokecc.sdk.mobile.live.pojo.RedPacketRankInfo;
import com.bokecc.sdk.mobile.live.stream.PullRemoteStreamCallBack;
import org.json.JSONException;
import android.app.Activity;
import com.bokecc.common.utils.ObjectHelper;
import com.bokecc.sdk.mobile.live.request.LoginRequest;
import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.common.util.ObjectUtil;
import com.bokecc.sdk.mobile.live.common.util.SPUtil;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.listener.QuestionnaireListener;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.doc.docsdk.ui.DocView;
import com.bokecc.stream.ali.CCBasePlayer;
import java.io.IOException;
import android.view.Surface;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest;
import com.bokecc.sdk.mobile.live.common.network.model.CCChatTopBean;
import com.bokecc.sdk.mobile.live.common.other.DWPlayScene;
import com.bokecc.sdk.mobile.live.common.other.LiveLineSwitchListener;
import com.bokecc.sdk.mobile.live.doc.IDocInitEvent;
import java.text.SimpleDateFormat;
import java.util.Date;
import com.bokecc.sdk.mobile.live.common.network.model.CCHistoryInfo;
import com.bokecc.sdk.mobile.live.message.socket.SocketClient;
import com.bokecc.sdk.mobile.live.request.HistoryInfoRequest;
import com.bokecc.sdk.mobile.live.request.MultiVoiceInfoRequest;
import com.bokecc.sdk.mobile.live.request.RoomDocsRequest;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageAnimation;
import com.bokecc.sdk.mobile.live.stream.sskt.ClassStreamLib;
import android.view.ViewGroup;
import android.view.WindowManager;
import com.bokecc.sdk.mobile.live.common.callback.SimpleCallback;
import com.bokecc.sdk.mobile.live.pojo.LiveLineVideoParams;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.sdk.mobile.live.stream.PlayUrlCallback;

/**
 * Live-room manager that wires socket, document and stream events to the app's listeners. Almost
 * every callback is re-posted to the main looper, so listener code and the fields those runnables
 * touch are reached from the main thread.
 *
 * <p>
 * 直播类型，管理直播的所有功能；云直播管理器。Public entry points mostly begin with a PatchProxy
 * check; when it reports the call as supported, the method returns at once and none of its own
 * body runs.
 */
public class CCLiveManager extends DWLive {
    private static final String TAG = "CCLiveManager";

    /**
     * Created on the first getInstance call and never replaced, so every caller shares one manager
     * and its fields carry the current room's state until stop or onDestroy clears them.
     */
    private static CCLiveManager instance;

    private final boolean enabled = true;
    /**
     * Bound to the main looper in the constructor. Every runnable posted here runs on the UI
     * thread, which is where listener callbacks and document-view calls are meant to happen.
     */
    private final Handler mainHandler;
    /**
     * 所有的互动配置信息
     */
    InteractionConfigure interactionConfigure;
    /**
     * 连麦多人互动对象
     */
    MultiplevoiceBean multiVoiceBean;
    /**
     * Last lottery action accepted. When repeat checking is on, queryLotteryStatus compares each
     * new reply against it with equals and drops an identical one. onDestroy resets it to null.
     */
    LotteryAction lotteryAction; // 抽奖信息
    // 互动直播流管理类
    BaseStreamLib streamManager;
    /**
     * Room socket manager, fetched from LiveRoomManager.getInstance each time
     * executeInitSocketTask runs and set to null by disconnectSocketIO. Every user call that sends
     * through it checks for null first, so before the socket is set up, or after stop, such calls
     * are silently dropped.
     */
    private LiveRoomManager messageSender;
    /**
     * False until the first socket authorization. The first onAuthorized only reports
     * onInitFinished; any later one, for example after a reconnect, restarts playback instead.
     */
    private boolean initFinished = false;

    // 公告
    String announcement;
    /**
     * App callback set by setDWLivePlayParams. It may be null and onDestroy clears it, so every
     * use is guarded by a null check.
     */
    private DWLiveListener listener;
    private DWLiveLoginListener loginListener;
    /**
     * Stamped by initSocketIO; onConnect subtracts it from the current time to report how long the
     * connection took.
     */
    private long connectStartTime;
    private long startTime;

    // 视频线路
    String currentLineUrl;
    /**
     * currentLineUrl toggles between this and alternateLineUrl whenever socket reconnection fails,
     * and backupLineUrl is also sent with every connection report.
     */
    String backupLineUrl;
    String alternateLineUrl;

    PublishInfo publishInfo;
    TemplateInfo templateInfo; // 模板信息
    /**
     * When present, loadPlayUrl overlays its image at its position on the player view; stop clears
     * it.
     */
    VideoLogo videoLogo;
    /**
     * updateLiveInfo stamps a start time and zero duration on it whenever a stream is published or
     * the big room is entered or left. While it is null, updateLiveInfo only logs.
     */
    LiveInfo liveInfo;
    /**
     * Token string returned by TokenRequest in getInteractiveToken. While it is empty, callers
     * queue in pendingCallbacks. It is volatile so that a write made from the request callback is
     * seen by later callers on other threads. stop resets it to null.
     */
    private volatile String activeStreamUrl; // 缓存的互动token
    /**
     * Created by setDWLivePlayDocView around the app's DocView; released and nulled by onDestroy.
     * Every document path checks it for null, so a room without a doc view still plays.
     */
    private DocEngine docEngine;
    /**
     * Written only by processPlayStatus: PLAYING for status 1, PREPARING for 0 and 2. Socket
     * reports read it as a 1 or 0 playing flag.
     */
    private PlayStatus playStatus = PlayStatus.PREPARING; // 直播间状态

    /**
     * Seconds by which page, animation and draw socket events are postponed before reaching the
     * document view. It starts at 3, takes the play-url reply's document delay in loadPlayUrl,
     * becomes 0 for role 7, and returns to 3 in onDestroy. Example: with 3, an onChangePage is
     * applied 3000 ms after it arrives.
     */
    private int delayTime = 3;
    /**
     * DocView 监听
     */
    private DocListener docListener;
    /**
     * 文档信息
     */
    private HashMap<String, RoomDocInfo> roomDocInfos;

    /**
     * Document socket events are dropped while this is null, and start returns early without it.
     */
    RoomInfo roomInfo; // 直播间信息
    /**
     * 当前互动活动的配置信息
     */
    private volatile List<InteractionOngoing> interactiveOngoing;

    /**
     * Receives both punch start and punch stop socket events, as well as querySignStatus replies;
     * onDestroy drops it.
     */
    private BaseCallback<PunchAction> punchCallback;
    LiveDigestInfo digestInfo;
    /**
     * Returned by getLiveDigestInfo; onDestroy clears it together with digestInfo.
     */
    LiveDigestBean digestBean;
    /**
     * Filled from LoginInfo.getViewerName in startLogin and passed to TokenRequest as given.
     */
    private String appSecret;
    /**
     * Set by onDestroy; nothing in this class sets it back to false.
     */
    private boolean destroyed;
    /**
     * Set true by a publish event or status 1, and false by an end-stream event or any ban state
     * change. reloadPageChange refuses to run while it is false.
     */
    private AtomicBoolean isPlaying = new AtomicBoolean(false);
    private static final int RETRY_DELAY_MS = 3000;
    private static final int DOC_DELAY_MS = 1300;
    /**
     * 用户信息
     */
    Viewer viewer; // 用户信息

    /**
     * In-flight TokenRequest for getInteractiveToken. Its isRunning state decides whether a new
     * request must start or a queued caller can wait. stop cancels and nulls it.
     */
    private TokenRequest chatHandler; // 获取Token的请求
    /**
     * In-flight OngoingInteractionRequest for getInteractiveOngoing, handled like chatHandler:
     * reused while running, cancelled and nulled by stop.
     */
    private OngoingInteractionRequest chatEventHandler;

    /**
     * Mirrors the latest ban state from the socket; onDestroy resets it to false.
     */
    private boolean banned = false;

    /**
     * One-shot callback for a pending call-in. Whichever stream outcome arrives first calls it and
     * sets it to null, so later outcomes fall through to rtcConnectListener or are dropped.
     * Failure codes used here: -1 cancel, -2 engine failed, -3 refused, -4 connect failed, -5
     * lost, -6 stream ended, -8 not supported.
     */
    private RtcCallBack rtcCallBack;
    /**
     * Long-lived call listener set by setRtcClientListener. It gets call-status, invite, remote
     * stream and quality events, plus refusals and connect failures when no call-in is pending.
     */
    private RTCConnectListener rtcConnectListener;

    /**
     * Tick counter advanced once per second by the room timer. It is read modulo 15 and modulo the
     * statistics interval to schedule periodic work.
     */
    private long connectDuration = 0;
    /**
     * Zeroed by initSocketIO, incremented on each socket reconnect, and reported by onConnect.
     */
    private int reconnectCount = 0;

    /**
     * Stored by start and nulled by onDestroy. loadPlayUrl uses it to build the player view and
     * requestPlayUrl uses it to read the screen orientation.
     */
    private Context context;

    /**
     * Last live animation JSON. A page change clears it so that an old animation is not replayed
     * over a new page. changeDocModeType replays it after the page when returning to normal mode.
     */
    private String currentAnimation;
    /**
     * Last live page applied. changeDocModeType re-applies it, with its cover, when the viewer
     * leaves free browsing.
     */
    private PageInfo currentPage;
    /**
     * Cancelled before each new chat-top request and again in onDestroy.
     */
    private ChatTopRequest chatTopRequest;
    private String groupId;

    String roomId;
    String userId;
    String liveId;
    /**
     * Zero selects plain page images in showCover and changePageTo. A non-zero value, together
     * with a non-zero page sign, selects watermarked image URLs. It also goes into the document
     * URL.
     */
    int docType;
    /**
     * Sent with most HTTP requests; isRoomInfoValid requires it to be non-empty.
     */
    String liveToken;

    /**
     * grabRedPacket rejects a call made within 1000 ms of this time, and sets it on every call
     * that passes the rate check.
     */
    long lastGrabTime; // 抢红包请求时间

    private LoginInfo loginInfo;

    /**
     * Socket connection callbacks. Only onReconnectFailed posts to mainHandler, and only for the
     * reconnect itself; the others log and send statistics directly.
     */
    private final ConnectionListener socketEventListener = new ConnectionListener() {
        @Override
        public void onConnect() {
            ELog.logi(TAG, "onConnect", new String[] { "tag_new_log", "tag_live_pusher" }, "1-1//?");
            // Elapsed time since initSocketIO stamped connectStartTime. Example: stamped at 10000
            // and connected at 10450 gives 450 ms.
            long connectTime = System.currentTimeMillis() - connectStartTime;
            // 连接成功，上报打点统计
            int delayType = LiveStatisticsManager.getInstance().getDelayType();
            int isFpsDecrese = LiveStatisticsManager.getInstance().getFpsDecrease();
            int downgradeType = LiveStatisticsManager.getInstance().getDowngradeType();
            int networkType = LiveStatisticsManager.getInstance().getNetworkType();

            // Zero when the statistics manager has no start time; otherwise milliseconds since
            // that start.
            long startTm = LiveStatisticsManager.getInstance().getStartTime() == 0 ? 0 : (System.currentTimeMillis() - LiveStatisticsManager.getInstance().getStartTime());

            String connectType = "success";
            // Reports carry 1 while PLAYING and 0 otherwise.
            int playing = playStatus == PlayStatus.PLAYING ? 1 : 0;
            
            // viewer must be non-null here, because the report reads its id without a check.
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
            // Same statistics as a successful connect, with a fixed reason text in place of the
            // timing.
            ReportUtils.reportPusherDisconnect(0, userId, roomId, viewer.getId(), "socket onDisconnect ", liveId, playing, downgradeType, delayType, isFpsDecrese, startTm, networkType, backupLineUrl);
        }

        @Override
        public void onReconnect() {
            ELog.logi(TAG, "onReconnect",new String[] {"tag_new_log","tag_live_pusher"},"1-5//?");
            // Counted since the last initSocketIO, which resets it; onConnect sends the total with
            // the success report.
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

            // The rebuild runs on the main thread and only while the network is up.
            // executeInitSocketTask re-fetches history and re-runs initSocketIO.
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
            // Sends the line just chosen above as the reconnect target.
            ReportUtils.reportPusherReconnectFailed(0, userId, roomId, viewer.getId(), currentLineUrl, liveId, playing, downgradeType, delayType, isFpsDecrese, startTm, networkType, backupLineUrl);
        }

        @Override
        public void onReconnecting() {
            ELog.logi(TAG, "onReconnecting",new String[] {"tag_new_log","tag_live_pusher"},"1-4//?");
        }
    };
    private Timer reconnectTimer;
    private TimerTask reconnectTask;

    /**
     * Chat-control events from the socket, both forwarded on the main thread.
     */
    private final ChatControlListener chatListener = new ChatControlListener() {
        @Override
        public void onUpdateAllowSpeakStatus(final boolean isAllowSpeak, final int engineType) {
            ELog.logi(TAG, "onUpdateAllowSpeakStatus",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?isAllowSpeak="+isAllowSpeak+"&engineType="+engineType);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Only an RtcSpeakStream acts on speak-permission changes; other stream
                    // libraries ignore this event.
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
                        // A null broadcast is passed to the app as it arrived.
                        listener.HDBanChatBroadcastWithData(finalBanChatBroadcast);
                    }
                }
            });
        }
    };

    /**
     * Room-level socket events: authorization, stream publish and end, kick-out, bans, nickname,
     * announcements, punches and big-room moves.
     */
    private final EventListener authListener = new EventListener() {
        @Override
        public void onAuthorized() {
            ELog.logi(TAG, "onAuthorized",new String[] {"tag_new_log","tag_live_start","tag_live_pusher"},"1-1//?");
            // While a stream is already playing, a repeated authorization does nothing, so a
            // reconnect does not restart playback.
            if (streamManager != null && streamManager.isStreaming()) {
                return;
            }
            ELog.i(TAG, "socket onAuthorized success");
            ELog.logi(TAG, "onAuthorized",new String[] {"tag_new_log","tag_live_start","tag_live_pusher"},"2-1//?socket onAuthorized success");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Old stream resources are released first. After init, a re-authorization
                    // restarts playback through a fresh digest request, while the first
                    // authorization only reports onInitFinished.
                    if (streamManager != null) {
                        streamManager.release();
                    }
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
            // Set immediately so reloadPageChange is allowed as soon as the publish arrives,
            // before the delayed restart below.
            isPlaying.set(true);
            updateLiveInfo();
            // The mode change and role request are made here only if the local multi-voice auth
            // still matches the pushed digest. On a mismatch nothing is done here, and the delayed
            // startRtmpPlay later reaches requestPlayUrl, which reports ROOM_SETTING_CHANGE.
            // digestInfo must be non-null.
            boolean isAuthOpen = multiVoiceBean != null && multiVoiceBean.getAuth() == 1;

            if (isAuthOpen == digestInfo.isAuthOpen()){
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            // fromScRole turns the digest's role into the play mode the app sees.
                            listener.onMediaCallModeDidChange(LiveStreamPlayMode.fromScRole(digestInfo.getScRole()));
                        }
                    }
                });
                if (streamManager != null) {
                    // The role result is only logged. Playback continues through the delayed
                    // startRtmpPlay below whether or not it succeeds.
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

            // After 1 s, playback restarts with the pushed digest, both document views are reset,
            // and history (chat, page, animation, draw) is reloaded without a completion callback.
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
            // Cleared at once so reloadPageChange refuses at once; the view cleanup waits 500 ms.
            isPlaying.set(false);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (docEngine != null) {
                        // The documents are cleared, statistics reset and the stream paused before
                        // the app hears onStreamEnd and then onLiveStop with the same normal-end
                        // flag.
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
                    // A call-in still pending when the stream ends fails with -6.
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
            // Empty names are ignored. viewer must be set, since its name is replaced directly.
            if (!TextUtils.isEmpty(nickname)) {
                viewer.setName(nickname);
            }
        }

        @Override
        public void onKickOut(int type) {
            ELog.logi(TAG, "kickOut",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?type="+type);
            // The app is called directly rather than through mainHandler. stop then tears down the
            // session, socket included.
            if (listener != null) {
                listener.onKickOut(type);
            }
            stop();
        }

        @Override
        public void onBanStateChange(boolean isBan) {
            ELog.logi(TAG, "onBanStateChange",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?isBan="+isBan);
            // Any ban state change, including an unban, marks playback as stopped.
            isPlaying.set(false);
            banned = isBan;
        }

        @Override
        public void onAnnouncement(boolean isRemove, final String ac) {
            ELog.logi(TAG, "onAnnouncement",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?isRemove&ac");
            final boolean finalIsRemove = isRemove;
            // Stored before posting so that getAnnouncement returns the new text at once, even for
            // a removal.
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
                    // Start and stop both arrive as onSuccess on the same callback; the app tells
                    // them apart from the PunchAction.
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
            // Entering the big room repeats the publish restart sequence after 1 s, but with a
            // null digest, so startRtmpPlay fetches a fresh digest to decide the play status.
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

        @Override
        public void onExitBigRoom() {
            ELog.logi(TAG, "onExitBigRoom",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?");
            // Leaving the big room runs exactly the same refresh as entering it.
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

    /**
     * Document events from the socket. Each one is dropped until roomInfo exists, and is applied
     * delayTime seconds after it arrives.
     */
    private final DocListener2 docEventListener = new DocListener2() {
        @Override
        public void onChangePage(final PageInfo pageInfo) {
            ELog.logi(TAG, "onChangePage",new String[] {"tag_new_log","tag_live_pusher"},"1-1//?pageInfo==null?:"+(pageInfo==null)+"&delayTime="+delayTime+"&roomInfo==null?:"+(roomInfo==null)+"");
            if (roomInfo == null) {
                return;
            }
            ELog.i(TAG, "onChangePage?delayTime=" + delayTime);
            if(pageInfo!=null){
                ELog.logi(TAG, "onChangePage",new String[] {"tag_new_log","tag_live_pusher"},"2-1//?pageInfo="+pageInfo.toString());
            }
            // Posted with a delay of delayTime seconds; for example 3 gives 3000 ms. pageInfo is
            // dereferenced unconditionally when the runnable runs, so it must be non-null by then.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (docEngine != null) {
                        // A new page clears the remembered animation before the page is applied,
                        // and currentPage is saved so changeDocModeType can replay it.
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
                        // The app gets the page's file name here, while the history replay in
                        // getHistoryInfoData passes getDocName.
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
            // Stored when the event arrives, not after the delay, so a mode switch during the
            // delay replays this animation.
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
            // Draw data is not remembered; it is only forwarded after the delay.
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

    /**
     * Callers of getInteractiveToken waiting on the single in-flight TokenRequest. All of them are
     * answered and the list cleared when it finishes. stop clears it without answering anyone.
     */
    private List<BaseCallback<String>> pendingCallbacks = new ArrayList<>();
    /**
     * Waiters for the single in-flight OngoingInteractionRequest, handled the same way as
     * pendingCallbacks.
     */
    private List<BaseCallback<List<InteractionOngoing>>> ongoingCallbacks = new ArrayList<>();

    boolean firstGrab = true;

    /**
     * Private, so instances come only from getInstance.
     */
    private CCLiveManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Stream-library events. Call-in outcomes settle the one-shot rtcCallBack; the rest are
     * forwarded to rtcConnectListener or listener on the main thread.
     */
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
                    // Call-status changes go only to rtcConnectListener; the allowVideoChatAcct
                    // argument is only logged.
                    if (rtcConnectListener != null) {
                        rtcConnectListener.onMediaCallStatusDidChange(allowVideoChat, type);
                    }
                }
            });
        }

        @Override
        public void onRtcRefused() {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // If a call-in is pending it fails with -3. Otherwise the refusal reaches
                    // rtcConnectListener as a connection exception with the same code.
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
                    // Same routing as a refusal, with code -4.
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
                    // -2 goes only to a pending call-in; with none pending the event is dropped.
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
                        // A stream failure reaches the app as STREAM_ERROR, with a message asking
                        // the user to re-enter.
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
                        // The quality list and the current quality are forwarded unchanged on the
                        // main thread.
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
                    if (rtcCallBack != null) {
                        // Success hands the connected media view to the pending call-in and clears
                        // it.
                        rtcCallBack.onSuccess(mediaView);
                        rtcCallBack = null;
                    }
                }
            });
        }

        @Override
        public void onRtcNotSupported() {
            // Unlike the other outcomes, this one calls rtcCallBack directly instead of posting to
            // mainHandler.
            if (rtcCallBack != null) {
                rtcCallBack.onFail(-8);
                rtcCallBack = null;
            }
        }
    };
    /**
     * Read by queryLotteryStatus. When true, an identical lottery action is not delivered twice.
     * Set through setLotteryRepetition.
     */
    private boolean checkLotteryRepeat = true; // 是否检测抽奖重复
    /**
     * Registered in start and removed in stop. It reports foreground and background changes with
     * the viewer id, or an empty string when there is no viewer.
     */
    private ForegroundCallback.Listener foregroundListener = new ForegroundCallback.Listener() {
        @Override
        public void onBecameForeground() {
            try {
                String uid = getViewer() != null ? getViewer().getId() : "";
                ELog.logi(TAG, "onBecameForeground", new String[] { "tag_new_log", "tag_lifecycle" }, "1-1//?");
                // Sends a fixed code 200, zero duration and an EnterForeground tag. Exceptions are
                // swallowed so that reporting cannot break the lifecycle callback.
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
                // Same report as foreground, tagged EnterBackground.
                String uid = getViewer() != null ? getViewer().getId() : "";
                ReportUtils.reportActiveStateChange(0, userId, roomId, uid
                        , "", 200, 0L
                        , "", "EnterBackground");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Passed into the document URL in loadDoc and into getDocUrlInfo.
     */
    String courseCode;
    /**
     * Filled from LoginInfo.getUserId in startLogin. Most requests pass it before roomId, and
     * isRoomInfoValid requires it.
     */
    String roomId2;
    /**
     * Shared by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds a draw string that arrived while the document was still preparing. loadDoc's
     * onInitSuccess replays it through handleDrawString, which then clears it.
     */
    private String lastPageId;
    private static final int DEFAULT_INTERVAL = 3000;
    MultiplevoiceBean multiplevoiceBean;
    private TokenRequest tokenRequest;
    private OngoingInteractionRequest ongoingInteractionRequest;
    LiveDigestBean liveDigestBean;
    String extraData;
    private boolean lotteryRepeatCheck;
    String socketUrl;
    private boolean sessionActive;
    private String cachedValue;
    /**
     * True from loadDoc's prepare call until init succeeds, times out, or the document load
     * succeeds or fails. While it is set, loadDoc will not start a second prepare and
     * handleDrawString parks draw data instead of drawing.
     */
    private boolean isDocPreparing;
    private boolean drawDeferred;

    /**
     * The check has no lock, so the first call should come from one thread, normally the main
     * thread.
     */
    public static CCLiveManager getInstance() {
        if (instance == null) {
            instance = new CCLiveManager();
        }
        return instance;
    }

    @Override
    public void agreeCallInPreview(RtcCallBack rtcCallBack, BaseRtcClient.RtcConnectType rtcConnectType) {
        // Only stores the one-shot callback and the connect type. The stream library drives the
        // call and settles rtcCallBack through streamListener.
        this.rtcCallBack = rtcCallBack;
        if (null != streamManager) {
            streamManager.setRtcConnectType(rtcConnectType);
        }
    }

    @Override
    public void callInPreviewWithType(RtcCallBack rtcCallBack, BaseRtcClient.RtcConnectType rtcConnectType) {
        // Stores the callback like agreeCallInPreview, but passes the type through
        // applyRtcConnectType.
        this.rtcCallBack = rtcCallBack;
        if (null != streamManager) {
            streamManager.applyRtcConnectType(rtcConnectType);
        }
    }

    /**
     * 文档界面的背景颜色，RGB格式，例如白色“#FFFFFF”
     */
    @Override
    public void changeDocBackgroundColor(String color) {
        ELog.logi("CCLiveManager", "changeDocBackgroundColor"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?color=" + color
        );
        // Both document paths get the colour, so either setup style follows it.
        if (docEngine != null) {
            docEngine.doSetWebViewBackground(color);
        }
        if (docListener != null) {
            docListener.doSetWebViewBackground(color);
        }
    }

    /**
     * 切换文档模式，切回普通模式时重新显示当前页和动画
     */
    @Override
    public void changeDocModeType(DocModeType docModeType) {
        ELog.logi("CCLiveManager", "changeDocModeType"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?docModeType=" + docModeType
        );
        // Both document paths are updated. Switching to NORMAL_MODE re-applies the last live page,
        // its cover and any animation, so the view jumps back to the live position after free
        // browsing.
        if (docEngine != null) {
            docEngine.setPageChangeMode(docModeType);
            if (docModeType == DocModeType.NORMAL_MODE) {
                if (currentPage != null) {
                    docEngine.doPageChange(currentPage.getJsonString());
                    showCover(currentPage);
                    // The engine path skips an empty animation, while the listener path skips only
                    // a null one.
                    if (!TextUtils.isEmpty(currentAnimation)) {
                        docEngine.doAnimation(currentAnimation);
                    }
                }
            }
        }
        if (docListener != null) {
            // Any mode other than FREE_MODE maps to the listener's NORMAL_MODE.
            SwitchType mode = docModeType == DocModeType.FREE_MODE ? SwitchType.FREE_MODE : SwitchType.NORMAL_MODE;
            docListener.setPageChangeMode(mode);
            if (docModeType == DocModeType.NORMAL_MODE) {
                if (currentPage != null) {
                    docListener.onDocActionInput(DocActionType.PAGE_CHANGE, currentPage.getJsonString());
                    showCover(currentPage);
                    if (currentAnimation != null) {
                        docListener.onDocActionInput(DocActionType.ANIM_CHANGE, currentAnimation);
                    }
                }
            }
        }
    }

    /**
     * 切换播放线路
     */
    @Override
    public void changeLine(int lineIndex, LiveChangeSourceListener callback) {
        ELog.logi("CCLiveManager", "changeLine"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?lineIndex&changeCallBack"
        );
        // The line switch is left to the stream library, which reports through the given callback;
        // without a stream library nothing happens and the callback is never called.
        if (streamManager != null) {
            streamManager.changeSource(lineIndex, callback);
        }
    }

    /**
     * 改变自己的昵称
     */
    @Override
    public void changeNickName(String nick) {
        ELog.logi("CCLiveManager", "changeNickName"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?nickName=" + nick
        );
        // Sends the change as a change_nickname socket event. Nothing happens before the socket
        // exists or for an empty name.
        if (messageSender != null) {
            if (!TextUtils.isEmpty(nick)) {
                messageSender.sendEvent("change_nickname", new Object[]{nick});
            }
        }
    }

    /**
     * 跳转到指定文档的指定页
     */
    @Override
    public boolean changePageTo(String docId, int pageIndex) {
        ELog.logi("CCLiveManager", "changePageTo"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?docId=" + docId + "&pageIndex=" + pageIndex
        );
        // roomDocInfos is filled by the RoomDocsRequest in getHistoryInfoData. Until then this
        // returns false, as it also does for an unknown doc id, a missing page list or a missing
        // page index.
        if (roomDocInfos == null) {
            ELog.e("CCLiveManager", "docInfos is null please call login start");
            return false;
        }
        RoomDocInfo roomDocInfo = roomDocInfos.get(docId);
        if (roomDocInfo == null) {
            return false;
        }
        SparseArray<RoomDocInfo.Page> pages = roomDocInfo.getPages();
        if (pages == null) {
            return false;
        }
        // Pages are keyed by index in a SparseArray, so an index with no page returns null.
        RoomDocInfo.Page page = pages.get(pageIndex);
        if (page == null) {
            return false;
        }
        // Page JSON for a free (viewer-chosen) page change, built from the doc info and the page's
        // source.
        JSONObject json = PageInfo.createPageJsonObject(docId, roomDocInfo.getDocName(),
                page.getSrc(), pageIndex, roomDocInfo.getMode(), roomDocInfo.getSign(), roomDocInfo.getDocTotalPage());
        int sign = roomDocInfo.getSign();
        if (docEngine != null) {
            // A watermarked cover is used only when both the page sign and docType are non-zero;
            // otherwise the raw page source is shown. The flag is true for mode 0 documents.
            if (sign != 0 && docType != 0) {
                String coverUrl = DocUtils.getLiveImageWaterUrl(sign, liveToken, roomId2, roomDocInfo.getDocId(),
                        page.getPageIndex(), roomId);
                docEngine.doShowCover(coverUrl, roomDocInfo.getMode() == 0);
            } else {
                docEngine.doShowCover(page.getSrc(), roomDocInfo.getMode() == 0);
            }
        }
        // The result is the engine's answer but becomes true whenever a docListener exists. It is
        // false if neither is set or the JSON could not be built.
        boolean result = false;
        if (json != null) {
            if (docEngine != null) {
                result = docEngine.doPageFreeChange(json.toString());
            }
            if (docListener != null) {
                docListener.onDocActionInput(DocActionType.FREE_PAGE_CHANGE, json.toString());
                result = true;
            }
        }
        return result;
    }

    /**
     * 切换播放模式
     */
    @Override
    public void changePlayMode(LivePlayMode livePlayMode, LiveChangeSourceListener changeCallBack) {
        ELog.logi("CCLiveManager", "changePlayMode"
                , new String[]{"tag_new_log"}
                , "1-1//?playMode=" + livePlayMode + "&changeCallBack"
        );
        if (streamManager != null) {
            // Any mode switch is left to the stream library; the callback is untouched without
            // one.
            streamManager.switchPlayMode(livePlayMode, changeCallBack);
        }
    }

    @Deprecated
    @Override
    public void changePlaySource(int index) {
        ELog.loge("CCLiveManager", "changePlaySource"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?playSourceIndex=" + index
        );
        // The deprecated index form wraps the index in a LiveLineConfig and defers to the config
        // overload with no callback.
        LiveLineParams lineParams = new LiveLineParams(index);
        LiveLineConfig params = new LiveLineConfig();
        params.setLiveLineParams(lineParams);
        changePlaySource(params, null);
    }

    /**
     * 修改视频清晰度
     */
    @Override
    public void changeQuality(int quality, LiveChangeSourceListener callback) {
        ELog.logi("CCLiveManager", "changeQuality"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?quality=" + quality + "&changeCallBack"
        );
        if (streamManager != null) {
            // The quality value is passed to the stream library as given; it reports back through
            // the callback.
            streamManager.switchQuality(quality, callback);
        }
    }

    /**
     * 提交抽奖请求
     *
     * @param lotteryId      抽奖id
     * @param lotteryCommits 提交项
     * @param callback       回调对象
     */
    @Override
    public void commitLottery(String lotteryId, final List<LotteryCommitInfo> lotteryCommits, final BaseCallback<String> callback) {
        ELog.logi("CCLiveManager", "commitLottery"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?lotteryId&commitInfos&callback"
        );
        // Constructing the request is the only call made on it here. The callback gets a fixed
        // success text, or the reason with the code in parentheses.
        new LotteryCommitRequest(roomId2, roomId, lotteryId, liveToken, lotteryCommits, new RequestCallback<String>() {
            @Override
            public void onSuccess(String response) {
                ELog.logi("CCLiveManager", "commitLottery"
                        , new String[]{"tag_new_log", "tag_user_call"}
                        , "2-1/CCLotteryCommitRequest/onSuccess?response"
                );
                if (callback != null) {
                    callback.onSuccess("提交成功");
                }
            }

            @Override
            public void onFailure(int code, String reason) {
                ELog.loge("CCLiveManager", "commitLottery"
                        , new String[]{"tag_new_log", "tag_user_call"}
                        , "2-2/CCLotteryCommitRequest/onFailure?errorCode=" + code + "&errorMsg=" + reason);
                if (callback != null) {
                    // Failure text is the reason followed by the code in parentheses, for example
                    // reason "timeout" with code 504 gives "timeout(504)".
                    callback.onError(reason + "(" + code + ")");
                }
            }
        });
    }

    /**
     * 提交签到
     *
     * @param punchId  签到活动id
     * @param callback 回调对象
     */
    @Override
    public void commitPunch(String punchId, final BaseCallback<PunchCommitRespone> callback) {
        ELog.logi("CCLiveManager", "commitPunch"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?punchId=" + punchId + "&callback"
        );
        // Without a viewer nothing is sent and the callback is never called.
        if (viewer == null) {
            return;
        }
        new PunchCommitRequest(viewer.getKey(), punchId, new RequestCallback<PunchCommitRespone>() {
            @Override
            public void onSuccess(PunchCommitRespone response) {
                // A null reply is dropped without reaching the callback.
                if (callback != null && response != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int code, String reason) {
                if (callback != null) {
                    callback.onError(reason + "(" + code + ")");
                }
            }
        });
    }

    /**
     * 重置文档加载过程
     */
    @Override
    public void docLoadingReset() {
        ELog.logi("CCLiveManager", "docLoadingReset"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?"
        );
        // Only the engine is reset; a docListener setup gets nothing here.
        if (docEngine != null) {
            docEngine.doResetDPLoading();
        }
    }

    @Override
    public void fetchQuestionnaire() {
        ELog.logi("CCLiveManager", "fetchQuestionnaire"
                , new String[]{"tag_new_log", "tag_user_call"}
                , "1-1//?"
        );
        // Requires network and a socket manager. Without network only an error is logged and the
        // app hears nothing.
        if (NetworkUtils.isNetworkAvailable()) {
            if (messageSender != null) {
                messageSender.onQuestionnaireStatus(listener, true, viewer);
            }
        } else {
            Log.e("CCLiveManager", "No NetWork, Can't fetch questionnaire");
        }
    }

    @Override
    public String getAnnouncement() {
        return announcement;
    }

    @Override
    public DocBusinessInfo getDocUrlInfo() {
        // User id falls back to an empty string. The fullscreen flag is "2" in fit-width mode and
        // "1" otherwise, and docType is sent as text.
        String userId = getViewer() != null && getViewer().getId() != null ? getViewer().getId() : "";
        String fullscreen = isDocFitWidth() ? "2" : "1";
        DocBusinessInfo businessInfo = new DocBusinessInfo(roomId2, roomId, "", userId,
                "", docType + "", courseCode, liveToken, fullscreen);
        return businessInfo;
    }

    @Override
    public InteractionConfigure getInteractionConfigure() {
        return interactionConfigure;
    }

    /**
     * 获取当前互动活动信息，请求进行中时回调排队等待同一结果
     */
    @Override
    public void getInteractiveOngoing(final BaseCallback<List<InteractionOngoing>> callback) {
        ELog.i("CCLiveManager", "[getInteractiveOngoing]  [callback]");
        if (callback == null) {
            return;
        }
        // Both viewer and configure must exist, so a caller before login gets "please login
        // first".
        if (viewer == null || interactionConfigure == null) {
            callback.onError("please login first");
            return;
        }
        ELog.i("CCLiveManager", "[getInteractiveOngoing]  [callback] check passed");
        // Refused only when every feature switch is off (zero or negative) or missing: like, gift,
        // vote, red envelope, invite, questionnaire and live commerce. Any single switch above
        // zero lets the request go ahead.
        if (interactionConfigure.getLikeSwitch() <= 0
                && (interactionConfigure.getGiftConfigure() == null || interactionConfigure.getGiftConfigure().getGiftSwitch() <= 0)
                && interactionConfigure.getVoteSwitch() <= 0
                && interactionConfigure.getRedEnvelopesSwitch() <= 0
                && interactionConfigure.getInviteSwitch() <= 0
                && (interactionConfigure.getQuestionnaire() == null
                || interactionConfigure.getQuestionnaire().getSwitch() <= 0)
                && interactionConfigure.getLiveCommerce() <= 0) {
            callback.onError("The interactive permission is disabled");
            return;
        }
        ELog.i("CCLiveManager", "[getInteractiveOngoing]  [callback] has switch");
        // The result is cached after the first success. Until then callers are queued and at most
        // one request runs at a time. A failure answers every queued caller with onError and keeps
        // the cache empty, so the next call retries.
        if (interactiveOngoing == null) {
            ongoingCallbacks.add(callback);
            if (chatEventHandler == null || !chatEventHandler.isRunning()) {
                ELog.i("CCLiveManager", "[getInteractiveOngoing]  [callback] request token");
                // getViewer is non-null here because of the check above.
                chatEventHandler = new OngoingInteractionRequest(getViewer().getKey(), roomId2, roomId, new RequestCallback<List<InteractionOngoing>>() {
                    @Override
                    public void onSuccess(List<InteractionOngoing> response) {
                        ELog.i("CCLiveManager", "[onSuccess]  [response.size()=" + response.size() + "]");
                        interactiveOngoing = response;
                        if (ongoingCallbacks != null && ongoingCallbacks.size() > 0) {
                            for (BaseCallback<List<InteractionOngoing>> ongoingBaseCallback : ongoingCallbacks) {
                                ongoingBaseCallback.onSuccess(interactiveOngoing);
                            }
                            ongoingCallbacks.clear();
                        }
                    }

                    @Override
                    public void onFailure(int code, String reason) {
                        ELog.i("CCLiveManager", "[onFailure]  [errorCode=" + code + ", errorMsg=" + reason + "]");
                        for (BaseCallback<List<InteractionOngoing>> ongoingBaseCallback : ongoingCallbacks) {
                            ongoingBaseCallback.onError(reason);
                        }
                        ongoingCallbacks.clear();
                    }
                });
            }
        } else {
            // The cached list is returned without a new request until stop clears it.
            callback.onSuccess(interactiveOngoing);
        }
    }

    /**
     * 抽奖是否重复检测
     */
    @Override
    public boolean getLotteryRepetition() {
        return checkLotteryRepeat;
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        // Order matters: stop disconnects the socket and timers before the document engine and the
        // stream library are released and nulled.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 948, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "onDestroy", new String[]{"tag_new_log", "tag_user_call", "tag_lifecycle"},
                "1-1" + "//" + "?");
        // Logs are uploaded and the destroy reported only when every id is known.
        if (roomId2 != null && roomId != null && viewer != null && viewer.getId() != null) {
            ELog.uploadLogFile(roomId2, roomId, viewer.getId());
            ReportUtils.reportDestroy();
        }
        // 取消该对象对于EventBus的注册
        CCEventBus.getDefault().unregister(this);
        IOThreadPoolManager.getInstance().destroy();
        stop();

        if (docEngine != null) {
            docEngine.release();
            docEngine = null;
        }
        if (punchCallback != null) {
            punchCallback = null;
        }
        context = null;
        if (streamManager != null) {
            streamManager.release();
            streamManager = null;
        }
        if (docListener != null) {
            // The doc listener is told the client is gone, but the reference itself is kept.
            docListener.onClientDestroy();
        }
        if (chatTopRequest != null) {
            chatTopRequest.cancleRequest();
        }
        // Resets session values so a later room on this shared manager starts clean: delay back to
        // 3 s, and no digest, listener, lottery, parked draw or ban.
        delayTime = 3;
        digestInfo = null;
        digestBean = null;
        listener = null;
        lotteryAction = null;
        lastPageId = null;
        banned = false;
        destroyed = true;
        ELog.logi(TAG, "onDestroy", new String[]{"tag_new_log", "tag_user_call", "tag_lifecycle"},
                "2-1" + "//" + "?" + "destroy end");
    }



    // 网络变化时重新连接并重置文档
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetWorkChange(ItemV1 msg) {
        // Reached only while registered by start; onDestroy unregisters it.
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 982, new Class[]{ItemV1.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.i(TAG, "receive network connect");
        if (msg != null) {
            ELog.logi(TAG, "onNetWorkChange", new String[]{"tag_new_log"}, "1-1" + "//" + "?" + "msg.type=" + msg.getType() + "&msg.msg=" + msg.getName()); 
        }
        // Every event re-runs the full socket setup; msg is only logged, not inspected.
        executeInitSocketTask();
        if (docEngine != null) {
            // Only the engine view is reset; a docListener is not.
            docEngine.doResetWebView();
        }
    }

    /**
     * 判断直播类型
     */
    @Override
    public SceneType getSceneType() {
        return SceneType.LIVE;
    }


    /**
     * 获取互动token
     *
     * @param callback
     */
    @Override
    public void getInteractiveToken(final BaseCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 985, new Class[]{BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.e(TAG, "getInteractiveToken 1");

        if (null == callback) {
            return;
        }

        if (viewer == null || interactionConfigure == null) {
            callback.onError("please login first");
            return;
        }
        ELog.e(TAG, "getInteractiveToken 2");
        // Same switch rule as getInteractiveOngoing, written as a negated any-switch-on test.
        if (!(interactionConfigure.getLikeSwitch() > 0
                || (interactionConfigure.getGiftConfigure() != null && interactionConfigure.getGiftConfigure().getGiftSwitch() > 0)
                || interactionConfigure.getVoteSwitch() > 0
                || interactionConfigure.getRedEnvelopesSwitch() > 0
                || interactionConfigure.getInviteSwitch() > 0
                || (interactionConfigure.getQuestionnaire() != null && interactionConfigure.getQuestionnaire().getSwitch() > 0)
                || interactionConfigure.getLiveCommerce() > 0)) {
            callback.onError("The interactive permission is disabled");
            return;
        }

        ELog.e(TAG, "getInteractiveToken 3");
        if (TextUtils.isEmpty(activeStreamUrl)) {// token尚未获取时，排队等待请求结果
            pendingCallbacks.add(callback);
            // A request already in flight will answer this caller too when it finishes.
            if (chatHandler != null && chatHandler.isRunning()) {
                return;
            } else {
                ELog.e(TAG, "getInteractiveToken 4");
                // getViewer is non-null here after the check above, and appSecret comes from
                // startLogin.
                chatHandler = new TokenRequest(getViewer().getKey(), roomId2, roomId, getViewer().getId(), appSecret, new RequestCallback<String>() {

                    @Override
                    public void onSuccess(String url) {
                        if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 1076, new Class[]{String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.e(TAG, "getInteractiveToken 5" + "  " + pendingCallbacks.size());
                        // Cached on the manager so later calls are answered immediately until stop
                        // clears it.
                        CCLiveManager.this.activeStreamUrl = url;
                        if (pendingCallbacks != null && pendingCallbacks.size() > 0) {
                            for (BaseCallback<String> pendingCallback : pendingCallbacks) {
                                pendingCallback.onSuccess(activeStreamUrl);
                            }
                            pendingCallbacks.clear();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 1077, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Every waiter gets the message and the cache stays empty, so the next
                        // call starts a new request.
                        for (BaseCallback<String> pendingCallback : pendingCallbacks) {
                            pendingCallback.onError(msg);
                        }
                        pendingCallbacks.clear();
                    }
                });
            }
        } else {
            callback.onSuccess(activeStreamUrl);
        }
    }

    /**
     * 获取直播摘要信息
     */
    @Override
    public LiveDigestBean getLiveDigestInfo() {
        return digestBean;
    }

    /**
     * 获取直播配置信息
     */
    @Override
    public LiveInfo getLiveInfo() {
        return liveInfo;
    }


    @Override
    public void getLivePlayedTime() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 958, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "getLivePlayedTime", new String[]{"tag_new_log", "tag_user_call"}, "1-1" + "//" + "?");
        // Success is posted to the main thread, while failure calls the listener directly from the
        // request callback.
        new ServerTimeRequest(roomId, new RequestCallback<Integer>() {

            @Override
            public void onSuccess(final Integer response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1140, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.logi(TAG, "getLivePlayedTime", new String[]{"tag_new_log", "tag_user_call"}, "2-1" + "/" + "onSuccess" + "/" + "?response=" + response);
                mainHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1142, new Class[]{}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (listener != null) {
                            listener.onLivePlayedTime(response);
                        }
                    }
                });

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 1141, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.loge(TAG, "onFailure", new String[]{"tag_new_log", "tag_user_call"}, "2-2" + "/" + "/" + "?errorCode=" + errorCode + "&errorMsg=" + msg);
                if (listener != null) {
                    listener.onLivePlayedTimeException(new DWLiveException(ErrorCode.GET_PLAY_URL_FAILED, "获取已播放时间失败:" + msg + "(" + errorCode + ")"));
                }
            }
        });
    }

    /**
     * 获取抽奖的动作信息
     */
    @Override
    public LotteryAction getLotteryAction() {
        return lotteryAction;
    }

    /**
     * 获取中奖信息
     *
     * @param lotteryId
     * @param baseCallback
     */
    @Override
    public void getLotteryOwn(String lotteryId, final BaseCallback<LotteryWinInfo> baseCallback) {
        if (PatchProxy.proxy(new Object[]{lotteryId, baseCallback}, this, changeQuickRedirect, false, 1016, new Class[]{String.class, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "getLotteryOwn", new String[]{"tag_new_log", "tag_user_call"}, "1-1" + "//" + "?" + "lotteryId&baseCallback");
        // baseCallback must be non-null, because both outcomes call it without a check.
        new LotteryWinRequest(roomId2, roomId, lotteryId, liveToken, new RequestCallback<LotteryWinInfo>() {
                    @Override
                    public void onSuccess(LotteryWinInfo info) {
                        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 1132, new Class[]{LotteryWinInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.logi(TAG, "getLotteryOwn", new String[]{"tag_new_log", "tag_user_call"}, "2-1" + "/" + "CCLotteryOwnRequest" + "/" + "onSuccess" + "?" + "response");
                        baseCallback.onSuccess(info);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 1133, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.loge(TAG, "getLotteryOwn", new String[]{"tag_new_log", "tag_user_call"}, "2-2" + "/" + "CCLotteryOwnRequest" + "/" + "onFailure" + "?" + "errorCode=" + errorCode + "&errorMsg=" + msg);
                        baseCallback.onError(msg + "(" + errorCode + ")");
                    }
                }
        );
    }

    /**
     * 获取直播状态
     */
    @Override
    public PlayStatus getPlayStatus() {
        return playStatus;
    }

    /**
     * 主动获取练习信息
     */
    @Override
    public void getPracticeInformation() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1006, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "getPracticeInformation", new String[]{"tag_new_log", "tag_user_call"}, "1-1" + "//" + "?");
        if (NetworkUtils.isNetworkAvailable()) {
            if (messageSender != null) {
                // Goes over the socket; the listener and viewer are handed along for the reply.
                messageSender.onViewerUpdate(listener, viewer);
            }
        } else {
            Log.e(TAG, "No NetWork, Can't getPracticeInformation");
        }
    }

    /**
     * 获取练习排名
     *
     * @param practiceId
     */
    @Override
    public void getPracticeRanking(String practiceId) {
        if (PatchProxy.proxy(new Object[]{practiceId}, this, changeQuickRedirect, false, 1007, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "getPracticeRanking", new String[]{"tag_new_log", "tag_user_call"}, "1-1" + "//" + "?" + "practiceId=" + practiceId);
        if (NetworkUtils.isNetworkAvailable()) {
            if (messageSender != null) {
                // Ranking goes over the socket; without network only an error is logged.
                messageSender.onViewerJoin(viewer, listener, practiceId);
            }
        } else {
            Log.e(TAG, "No NetWork, Can't getPracticeRanking");
        }
    }


    /**
     * 获取练习统计
     *
     * @param practiceId
     */
    @Override
    public void getPracticeStatis(String practiceId) {
        if (PatchProxy.proxy(new Object[]{practiceId}, this, changeQuickRedirect, false, 1009, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "getPracticeStatis", new String[]{"tag_new_log", "tag_user_call"}, "1-1" + "//" + "?" + "practiceId");
        // Without network this returns silently, unlike the ranking and information calls, which
        // log.
        if (NetworkUtils.isNetworkAvailable()) {
            if (messageSender != null) {
                messageSender.onViewerLeave(viewer, listener, practiceId);
            }
        }
    }

    @Override
    public PublishInfo getPublishInfo() {
        return publishInfo;
    }

    /**
     * 获取文档信息
     */
    @Override
    public HashMap<String, RoomDocInfo> getRoomDocInfos() {
        return roomDocInfos;
    }

    /**
     * 获取直播间信息
     */
    @Override
    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * 获取模板信息
     */
    @Override
    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    /**
     * 获取viewer对象
     */
    @Override
    public Viewer getViewer() {
        return viewer;
    }


    /**
     * 挂断
     */
    @Override
    public void hangup(final BaseCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 991, new Class[]{BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (streamManager != null) {
            // Passes the caller's callback to the stream library's startLive. requestPlayUrl calls
            // this with null when the multi-voice order status is "40".
            streamManager.startLive(callback);
        }
    }

    /**
     * 是否填充模式
     */
    @Override
    public boolean isDocFitWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 983, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (roomInfo == null) {
            return false;
        }

        // Display mode 2 means fit width; any other value, or a missing room, gives false.
        // getDocUrlInfo builds its fullscreen flag from this.
        return roomInfo.getDocumentDisplayMode() == 2;
    }

    /**
     * 是否开启x5
     */
    @Override
    public boolean isEnableX5() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1023, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Defers to the global engine's setting; this manager keeps no copy.
        return DWLiveEngine.getInstance().isEnableX5();
    }

    /**
     * 是否有多媒体通话权限
     */
    @Override
    public boolean isMultiMediaCall() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 984, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Multi-voice calls are allowed only when the bean exists and its auth value is 1.
        return multiVoiceBean != null && multiVoiceBean.getAuth() == 1;
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 946, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (streamManager != null) {
            // Pausing is left to the stream library; nothing else changes state here.
            streamManager.pause();
        }
    }

    /**
     * 参与抢红包
     */
    @Override
    public void grabRedPacket(String packetId, String code, final BaseCallback<Object> listener) {
        if (PatchProxy.proxy(new Object[]{packetId, code, listener}, this, changeQuickRedirect, false, 1018, new Class[]{String.class, String.class, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }

        // The name listener here is the parameter, not the manager's listener field. A call within
        // 1000 ms of the previous one fails with "It's too frequent"; with a null listener this
        // check is skipped. Example: previous call at 5000, this at 5600, and 600 < 1000 rejects
        // it.
        if (System.currentTimeMillis() - lastGrabTime < 1000L && listener != null) {
            listener.onError("It's too frequent");
            return;
        }
        // Updated before the room check, so a call rejected for missing login still restarts the
        // 1000 ms window.
        lastGrabTime = System.currentTimeMillis();

        if (!isRoomInfoValid()) {
            if (listener != null) {
                listener.onError("please login first");
            }
            return;
        }

        new RedPacketGrabRequest(packetId, roomId2, roomId, liveToken, code, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1136, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.e(TAG, "grabRedPacket " + response.toString());
                if (listener != null) {
                    // Success is reported as null; the reply itself is only logged.
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (PatchProxy.proxy(new Object[]{errorCode, msg}, this, changeQuickRedirect, false, 1137, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.e(TAG, "onFailure " + msg);
                if (listener != null) {
                    listener.onError(msg);
                }
            }
        });
    }

    @Override
    public void sendPublicChatMsg(String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 997, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "sendPublicChatMsg", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?publicChatMsg=" + msg);
        if (messageSender != null) {
            // Before executeInitSocketTask has run, or after stop, there is no socket manager and
            // the message is dropped without notice.
            messageSender.sendPublicChatMsg(listener, templateInfo, msg);
        }
    }

    @Override
    public void sendPrivateChatMsg(String userId, String msg) {
        if (PatchProxy.proxy(new Object[]{userId, msg}, this, changeQuickRedirect, false, 999, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "sendPrivateChatMsg", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?toUserId=" + userId + "&msg=" + msg);
        if (messageSender != null) {
            // Same rule as public chat: no socket manager means no send and no callback.
            messageSender.sendPrivateChatMsg(listener, templateInfo, viewer, userId, msg);
        }
    }

    @Override
    public void sendQuestionMsg(String msg) throws JSONException {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1001, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "sendQuestionMsg", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?question=" + msg);
        if (messageSender != null) {
            messageSender.sendQuestionMsg(listener, templateInfo, viewer, msg);
        }
    }

    @Override
    public void reloadPageChange(final BaseCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1020, new Class[]{BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "reloadPageChange", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?callback");
        // Requires a docListener (engine-only setups are refused), playback in progress, and at
        // most one accepted call per 2000 ms through DebouncingUtils. Each refusal reports an
        // error only if a callback was given.
        if (this.docListener == null) {
            ELog.e("CCLiveManager", "reloadPageChange?mDocSDKListener==null");
            if (callback != null) {
                callback.onError("live has not started");
                return;
            }
            return;
        }
        if (this.isPlaying == null || !this.isPlaying.get()) {
            ELog.e("CCLiveManager", "reloadPageChange?callback error:play status is not playing");
            if (callback != null) {
                callback.onError("live has not started");
                return;
            }
            return;
        }
        if (!DebouncingUtils.isValid("reloadPageChange", 2000L)) {
            ELog.e("CCLiveManager", "reloadPageChange?DebouncingUtils invalid");
            if (callback != null) {
                callback.onError("too busy");
                return;
            }
            return;
        }
        ELog.logi("CCLiveManager", "reloadPageChange", new String[]{"tag_new_log", "tag_user_call"}, "2-1//?run request");
        // Fetch page/animation state first, then the drawing data, and replay both into the document view
        new LivePageDataRequest(this.roomId2, this.roomId, this.liveToken, new RequestCallback<LiveHistoryPageAndAnimBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final LiveHistoryPageAndAnimBean response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1143, new Class[]{LiveHistoryPageAndAnimBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.i("CCLiveManager", "reloadPageChange/CCDocPageAndAnimInfoRequest/onSuccess?response");
                // The draw request starts only after the page request succeeds, so both replies
                // are in hand before anything is replayed.
                new LiveDrawDataRequest(CCLiveManager.this.roomId2, CCLiveManager.this.roomId, CCLiveManager.this.liveToken, new RequestCallback<LiveHistoryDrawBean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(LiveHistoryDrawBean response2) {
                        if (PatchProxy.proxy(new Object[]{response2}, this, changeQuickRedirect, false, 1145, new Class[]{LiveHistoryDrawBean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.i("CCLiveManager", "reloadPageChange/CCDocDrawInfoRequest/onSuccess?response");
                        // Something is replayed only when the page data has a page change: reset,
                        // then page, then animation, then the full draw history, in that order so
                        // the drawings land on the freshly loaded page.
                        if (response != null && CCLiveManager.this.docListener != null) {
                            if (!TextUtils.isEmpty(response.getPageChange())) {
                                CCLiveManager.this.docListener.doResetWebView();
                                CCLiveManager.this.docListener.onDocActionInput(DocActionType.PAGE_CHANGE, response.getPageChange());
                                if (!TextUtils.isEmpty(response.getAnimation())) {
                                    CCLiveManager.this.docListener.onDocActionInput(DocActionType.ANIM_CHANGE, response.getAnimation());
                                } else {
                                    ELog.i("CCLiveManager", "reloadPageChange/CCDocPageAndAnimInfoRequest/onSuccess?response.getAnimation is empty");
                                }
                                if (response2 != null) {
                                    String drawData = response2.getDrawData();
                                    if (!TextUtils.isEmpty(drawData)) {
                                        CCLiveManager.this.docListener.doReloadDraw(drawData);
                                    } else {
                                        ELog.i("CCLiveManager", "reloadPageChange/CCDocDrawInfoRequest/onSuccess?response.getDrawData is empty");
                                    }
                                } else {
                                    ELog.i("CCLiveManager", "reloadPageChange/CCDocDrawInfoRequest/onSuccess?response is null");
                                }
                            } else {
                                ELog.i("CCLiveManager", "reloadPageChange/CCDocPageAndAnimInfoRequest/onSuccess?response.getPageChange is empty");
                            }
                        }
                        ELog.i("CCLiveManager", "reloadPageChange/CCDocPageAndAnimInfoRequest/onSuccess?response is null");
                        if (callback != null) {
                            // Success is reported whenever the draw request succeeds, even if
                            // nothing was replayed.
                            callback.onSuccess("retrieving paging data succeeded, please wait for the document to load");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String failureMsg) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), failureMsg}, this, changeQuickRedirect, false, 1146, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.i("CCLiveManager", "reloadPageChange/CCDocDrawInfoRequest/onSuccess?response");
                        // A draw failure is reported even though the page data did arrive; nothing
                        // from it is applied.
                        if (callback != null) {
                            callback.onError("get draw data failed, please try again");
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String failureMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), failureMsg}, this, changeQuickRedirect, false, 1144, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.i("CCLiveManager", "reloadPageChange/CCDocPageAndAnimInfoRequest/onFailure?errorCode=" + errorCode + "&errorMsg=" + failureMsg);
                if (callback != null) {
                    callback.onError("get page data failed, please try again");
                }
            }
        });
    }

    @Override
    public void reloadVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 950, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "reloadVideo", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?");
        // Re-runs the whole start sequence with the stored context. If start has never run, the
        // context is null and start returns at once.
        start(this.context);
    }

    @Override
    public void restartVideo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 949, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "restartVideo", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?");
        // Position 0 resumes the stream and tells the listener this is not a played-back position.
        preparePlayerAsync(0);
    }

    @Override
    public void sendPracticeAnswer(String practiceId, ArrayList<String> answerOptions) {
        if (PatchProxy.proxy(new Object[]{practiceId, answerOptions}, this, changeQuickRedirect, false, 1008, new Class[]{String.class, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "sendPracticeAnswer", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?practiceId=" + practiceId + "&answerOptions");
        if (NetworkUtils.isNetworkAvailable() && this.messageSender != null) {
            // Answers are sent only with network and a socket manager; otherwise nothing happens.
            this.messageSender.sendPracticeAnswer(this.viewer, this.listener, practiceId, answerOptions);
        }
    }

    @Override
    public void rejectCall() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 992, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.streamManager != null) {
            this.streamManager.rejectCall();
        }
    }

    @Override
    public void removeRemoteStream(String userId, BaseCallback callback) {
        if (PatchProxy.proxy(new Object[]{userId, callback}, this, changeQuickRedirect, false, 990, new Class[]{String.class, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (this.streamManager != null) {
            this.streamManager.removeRemoteStream(userId, callback);
        }
    }

    @Override
    public void pullRemoteStream(String userId, PullRemoteStreamCallBack callback) {
        if (PatchProxy.proxy(new Object[]{userId, callback}, this, changeQuickRedirect, false, 989, new Class[]{String.class, PullRemoteStreamCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.e("CCLiveManager", "pullRemoteStream userId = " + userId);
        if (this.streamManager != null) {
            this.streamManager.pullRemoteStream(userId, callback);
        }
    }

    @Override
    public void querySignStatus(String sessionId) {
        if (PatchProxy.proxy(new Object[]{sessionId}, this, changeQuickRedirect, false, 1010, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "querySignStatus", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?sessionId=" + sessionId);
        new PunchViewerRequest(sessionId, new RequestCallback<PunchAction>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(PunchAction response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1123, new Class[]{PunchAction.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.logi("CCLiveManager", "querySignStatus", new String[]{"tag_new_log", "tag_user_call"}, "2-1/CCPunchQueryRequest/onSuccess?response");
                // A null reply is dropped. Failures go to the same punch callback that receives
                // socket punch events.
                if (CCLiveManager.this.punchCallback != null && response != null) {
                    CCLiveManager.this.punchCallback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String failureMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), failureMsg}, this, changeQuickRedirect, false, 1124, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.loge("CCLiveManager", "querySignStatus", new String[]{"tag_new_log", "tag_user_call"}, "1-1/CCPunchQueryRequest/onFailure?errorCode=" + errorCode + "&errorMsg=" + failureMsg);
                if (CCLiveManager.this.punchCallback != null) {
                    CCLiveManager.this.punchCallback.onError(failureMsg + "(" + errorCode + ")");
                }
            }
        });
    }

    @Override
    public void queryLotteryStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1014, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "queryLotteryStatus", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?");
        new LotteryActionRequest(this.roomId2, this.roomId, this.liveToken, new RequestCallback<LotteryAction>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final LotteryAction response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1127, new Class[]{LotteryAction.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.logi("CCLiveManager", "queryLotteryStatus", new String[]{"tag_new_log", "tag_user_call"}, "1-1/CCLotteryStatusRequest/onSuccess?response");
                // Nothing happens without a listener; in that case the cached action is not
                // updated either.
                if (CCLiveManager.this.listener != null) {
                    // When repeat filtering is on, an unchanged lottery action is not delivered again
                    if (CCLiveManager.this.checkLotteryRepeat) {
                        // response must be non-null. With repeat checking off, this method never
                        // updates lotteryAction.
                        if (response.equals(CCLiveManager.this.lotteryAction)) {
                            ELog.d("CCLiveManager", "queryLotteryStatus:LotteryAction repeats");
                            return;
                        }
                        CCLiveManager.this.lotteryAction = response;
                    }
                    CCLiveManager.this.mainHandler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1129, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // Only actions that carry a lottery reach onLottery; others are cached
                            // but not delivered.
                            if (response.isHaveLottery()) {
                                CCLiveManager.this.listener.onLottery(response);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, String failureMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), failureMsg}, this, changeQuickRedirect, false, 1128, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.loge("CCLiveManager", "queryLotteryStatus", new String[]{"tag_new_log", "tag_user_call"}, "1-1/CCLotteryStatusRequest/onFailure?errorCode=" + errorCode + "&errorMsg=" + failureMsg);
            }
        });
    }

    @Override
    public void requestRedPacket(String lotteryId, final BaseCallback<RedPacketInfo> callback) {
        if (PatchProxy.proxy(new Object[]{lotteryId, callback}, this, changeQuickRedirect, false, 1017, new Class[]{String.class, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "requestRedPacket", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?redPacketId=" + lotteryId + "&callback");
        // A token, a room with an id and roomId2 must all exist; otherwise the callback gets
        // "please login first".
        if (!isRoomInfoValid()) {
            if (callback != null) {
                callback.onError("please login first");
                return;
            }
            return;
        }
        new RedPacketRequest(lotteryId, this.roomId2, this.roomId, this.liveToken, new RequestCallback<RedPacketInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(RedPacketInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1134, new Class[]{RedPacketInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String failureMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), failureMsg}, this, changeQuickRedirect, false, 1135, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onError(failureMsg);
                }
            }
        });
    }

    @Override
    public void requestRedPacketRankList(String lotteryId, final BaseCallback<RedPacketRankInfo> callback) {
        if (PatchProxy.proxy(new Object[]{lotteryId, callback}, this, changeQuickRedirect, false, 1019, new Class[]{String.class, BaseCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same login check as requestRedPacket; no callback means a silent return.
        if (!isRoomInfoValid()) {
            if (callback != null) {
                callback.onError("please login first");
                return;
            }
            return;
        }
        new RedPacketRankRequest(this.roomId2, this.roomId, this.liveToken, lotteryId, new RequestCallback<RedPacketRankInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(RedPacketRankInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1138, new Class[]{RedPacketRankInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onFailure(int errorCode, String failureMsg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), failureMsg}, this, changeQuickRedirect, false, 1139, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callback != null) {
                    callback.onError(failureMsg);
                }
            }
        });
    }

    @Override
    public void sendQuestionnaireAnswer(QuestionnaireListener questionnaireListener, String answerType, String answer) {
        if (PatchProxy.proxy(new Object[]{questionnaireListener, answerType, answer}, this, changeQuickRedirect, false, 1004, new Class[]{QuestionnaireListener.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "sendQuestionnaireAnswer", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?listener&questionId=" + answerType + "&answer=" + answer);
        if (this.messageSender != null) {
            // The viewer, room info and roomId2 are handed to the socket manager together with the
            // answer.
            this.messageSender.sendQuestionnaireAnswer(questionnaireListener, this.viewer, this.roomInfo, true, this.roomId2, answerType, answer);
        }
    }

    @Override
    public void sendRollCall() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1012, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "sendRollCall", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?");
        if (this.messageSender != null) {
            // viewer must be set, since its id and name are read before sending.
            this.messageSender.sendRollCall(this.viewer.getId(), this.viewer.getName());
        }
    }

    @Override
    public void sendVoteResult(int optionNum) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(optionNum)}, this, changeQuickRedirect, false, 1002, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "sendVoteResult", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?voteOption=" + optionNum);
        if (this.messageSender != null) {
            // The single option is sent as given; the list overload below sends several.
            this.messageSender.sendVoteResult(optionNum);
        }
    }

    @Override
    public void setAntiRecordScreen(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 963, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "setAntiRecordScreen", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?activity");
        if (activity != null) {
            // FLAG_SECURE: blocks screenshots and screen recording of this window
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void setChannel(int channel) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(channel)}, this, changeQuickRedirect, false, 939, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "setChannel", new String[]{"tag_new_log"}, "1-1?tpl=" + channel);
        // Stored under the key "tpl" through SPUtil.
        SPUtil.getInstance().put("tpl", channel);
    }

    @Override
    @Deprecated
    public void setDWLivePlayDocView(DocView docView) {
        ELog.logi(TAG, "setDWLivePlayDocView", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?docView==null?:" + (docView == null) + "");
        // Each call wraps the view in a new DocEngine, then calls loadDoc, which does nothing
        // until templateInfo says the room has a document.
        this.docEngine = new DocEngine(docView);
        loadDoc();
    }

    @Override
    public void setDWLivePlayParams(DWLiveListener liveListener, Context context, DocView docView) {
        if (PatchProxy.proxy(new Object[]{liveListener, context, docView}, this, changeQuickRedirect, false, 941, new Class[]{DWLiveListener.class, Context.class, DocView.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "setDWLivePlayParams", new String[]{"tag_new_log", "tag_user_call"}, "1-1/path/onSuccess?dwLiveListener&context&docView");
        // The listener is set first, and a null docView keeps the current document engine.
        setDWLivePlayParams(liveListener, context);
        if (docView != null) {
            setDWLivePlayDocView(docView);
        }
    }

    @Override
    @Deprecated
    public void setDefaultPlayMode(DWLive.PlayMode playMode) {
        ELog.loge(TAG, "setDefaultPlayMode", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?playMode");
        if (this.streamManager != null) {
            // Anything other than VIDEO or SOUND falls back to VIDEO.
            DWBasePlayer.PlayMode playModeNew = playMode == DWLive.PlayMode.VIDEO ? DWBasePlayer.PlayMode.VIDEO : playMode == DWLive.PlayMode.SOUND ? DWBasePlayer.PlayMode.SOUND : DWBasePlayer.PlayMode.VIDEO;
            this.streamManager.setPlayMode(playModeNew);
        }
    }

    @Override
    public void setDocListener(DocListener liveDocListener) {
        this.docListener = liveDocListener;
    }

    @Override
    public void setDocScaleType(DocView.ScaleType scaleType) {
        if (PatchProxy.proxy(new Object[]{scaleType}, this, changeQuickRedirect, false, 954, new Class[]{DocView.ScaleType.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "setDocScaleType", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?type=" + scaleType);
        if (this.docEngine != null) {
            this.docEngine.setDocScaleType(scaleType);
        }
        if (this.docListener != null) {
            // Anything other than FIT_XY or CROP_CENTER becomes the listener's CENTER_INSIDE.
            this.docListener.setDocScaleType(scaleType == DocView.ScaleType.FIT_XY ? ScaleType.FIT_XY : scaleType == DocView.ScaleType.CROP_CENTER ? ScaleType.CROP_CENTER : ScaleType.CENTER_INSIDE);
        }
    }

    @Override
    public void setLocalAudioEnable(boolean isOpen) {
        // The mute flag is the inverse of the argument: enabling audio means unmuting.
        if (PatchProxy.proxy(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 994, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || this.streamManager == null) {
            return;
        }
        this.streamManager.muteLocalAudio(!isOpen);
    }

    @Override
    public void setLocalVideoEnable(boolean isOpen) {
        if (PatchProxy.proxy(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 995, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || this.streamManager == null) {
            return;
        }
        // Same inversion as for audio: enabling video means unmuting the local camera stream.
        this.streamManager.muteLocalVideo(!isOpen);
    }

    @Override
    public void setLotteryAction(LotteryAction lotteryAction) {
        // Overrides the cached action that queryLotteryStatus compares replies against.
        this.lotteryAction = lotteryAction;
    }

    @Override
    public void setLotteryRepetition(boolean isCheckLotteryRepetition) {
        this.checkLotteryRepeat = isCheckLotteryRepetition;
    }

    @Override
    public void setMediaCodec(boolean isMediaCodec) {
        if (PatchProxy.proxy(new Object[]{new Byte(isMediaCodec ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 952, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "setMediaCodec", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?isMediaCodec=" + isMediaCodec);
        if (this.streamManager != null) {
            // Forwarded only when a stream library exists; otherwise the choice is dropped.
            this.streamManager.setMediaCodec(isMediaCodec);
        }
    }

    @Override
    public void setPublishStreamListener(LiveRtmpPlayerCallBack liveRtmpPlayerCallBack) {
        if (PatchProxy.proxy(new Object[]{liveRtmpPlayerCallBack}, this, changeQuickRedirect, false, 942, new Class[]{LiveRtmpPlayerCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "setPublishStreamListener", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?callBack");
        if (this.streamManager != null) {
            ELog.logi(TAG, "setPublishStreamListener", new String[]{"tag_new_log", "tag_user_call"}, "2-1//?callBack");
            // Without a stream library the callback is dropped, so it must be set once the stream
            // library exists.
            this.streamManager.setPublishStreamListener(liveRtmpPlayerCallBack);
        }
    }

    @Override
    public void setPunchCallback(BaseCallback<PunchAction> baseCallback) {
        this.punchCallback = baseCallback;
    }

    @Override
    public void setRtcClientListener(RTCConnectListener rTCConnectListener) {
        if (PatchProxy.proxy(new Object[]{rTCConnectListener}, this, changeQuickRedirect, false, 987, new Class[]{RTCConnectListener.class}, Void.TYPE).isSupported) {
            return;
        }
        boolean z = true;
        // The log prints true when the new listener is null.
        ELog.d(TAG, "setRtcClientListener  rtcClientListener = " + (rTCConnectListener != null ? false : z));
        this.rtcConnectListener = rTCConnectListener;
    }

    @Override
    public void setVideoType(CCBasePlayer.VideoType videoType) {
        if (PatchProxy.proxy(new Object[]{videoType}, this, changeQuickRedirect, false, 944, new Class[]{CCBasePlayer.VideoType.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "setVideoType", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?videoType=" + videoType);
        if (this.streamManager != null) {
            this.streamManager.setVideoType(videoType);
        }
    }

    @Override
    public void setVolume(float volume) {
        if (PatchProxy.proxy(new Object[]{Float.valueOf(volume)}, this, changeQuickRedirect, false, 953, new Class[]{Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "setVolume", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?volume=" + volume);
        if (this.streamManager != null) {
            this.streamManager.setVolume(volume);
        }
    }

    @Override
    public void start(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 945, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "start", new String[]{"tag_new_log", "tag_lifecycle", "tag_user_call", "tag_live_start"}, "1-1//?context");
        // Preconditions are checked in order: a non-null context, which is stored, then roomInfo,
        // templateInfo and a stream library, which must already be set. Otherwise start logs and
        // returns.
        if (context == null) {
            ELog.loge(TAG, "start", new String[]{"tag_new_log", "tag_user_call", "tag_live_start"}, "1-2//?context==null?:" + (context == null ? true : false));
            return;
        }
        this.context = context;
        if (this.roomInfo == null || this.templateInfo == null || this.streamManager == null) {
            ELog.loge(TAG, "start", new String[]{"tag_new_log", "tag_user_call", "tag_live_start"}, "1-3//?roomInfo==null?:" + (this.roomInfo == null ? true : false) + "&templateInfo==null?:" + (this.templateInfo == null ? true : false) + "&streamLib==null?:" + (this.streamManager == null ? true : false) + "");
            return;
        }
        // The stream library starts before the listener check, so playback setup goes ahead even
        // without a listener; that case is only logged.
        this.streamManager.start(context);
        if (this.listener == null) {
            ELog.loge(TAG, "start", new String[]{"tag_new_log", "tag_user_call", "tag_live_start"}, "1-4//?dwLiveListener==null?:" + (this.listener == null));
        }
        // The guard keeps repeated starts from registering twice; onDestroy unregisters.
        if (!CCEventBus.getDefault().isRegistered(this)) {
            CCEventBus.getDefault().register(this);
        }
        ELog.logi(TAG, "start", new String[]{"tag_new_log", "tag_user_call", "tag_live_start"}, "2-1//?context");
        // Order: the once-a-second timer, document load, a digest-driven playback start, then
        // history fetch and socket connect.
        startRoomCountTimer();
        loadDoc();
        startRtmpPlay((DigestInfo) null);
        executeInitSocketTask();
        try {
            ForegroundCallback.getInstance().addListener(this.foregroundListener);
            // viewer is dereferenced here; the try keeps a missing viewer or a reporting failure
            // from breaking start.
            ReportUtils.reportStart(0, this.roomId2, this.roomId, "", this.viewer.getId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startLogin(LoginInfo loginInfo, DWLiveLoginListener dWLiveLoginListener) {
        if (PatchProxy.proxy(new Object[]{loginInfo, dWLiveLoginListener}, this, changeQuickRedirect, false, 938, new Class[]{LoginInfo.class, DWLiveLoginListener.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "startLogin", new String[]{"tag_new_log", "tag_user_call", "tag_login"}, "1-1//?loginInfo==null?:" + (loginInfo == null) + "&dwLiveLoginListener==null?:" + (dWLiveLoginListener == null) + "");
        this.startTime = System.currentTimeMillis();
        // Both arguments must be non-null; the checks run after startTime is stamped.
        ObjectHelper.requireNonNull(loginInfo, "loginInfo can't be null");
        ObjectHelper.requireNonNull(dWLiveLoginListener, "dwLiveLoginListener can't be null");
        // roomId2 is filled from getUserId and appSecret from getViewerName. Null ids are only
        // logged, not rejected.
        this.roomId = loginInfo.getRoomId();
        this.roomId2 = loginInfo.getUserId();
        this.appSecret = loginInfo.getViewerName();
        ObjectUtil.logNull(TAG, this.roomId, "roomId is null");
        ObjectUtil.logNull(TAG, this.roomId2, "userId is null");
        // The request's result goes to a LoginCallback holding this manager and the login
        // listener.
        new LoginRequest(loginInfo, new LoginCallback(this, dWLiveLoginListener));
    }

    @Override
    public void startPlayedBackPlay(int position) throws IOException, DWLiveException {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 951, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "startPlayedBackPlay", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?time=" + position);
        // roomInfo must be set. A DVR window of 0 or less ignores the call. Example: dvr 2 and
        // position 9000 gives min(9000, 7200) = 7200 seconds.
        int dvr = this.roomInfo.getDvr();
        if (dvr > 0) {
            // the DVR window is given in hours; the position is capped to it in seconds
            preparePlayerAsync(Math.min(position, dvr * 3600));
        }
    }

    @Override
    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 947, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "stop", new String[]{"tag_new_log", "tag_lifecycle"}, "1-1//?");
        // Clears session caches and waiters; pending token and ongoing callbacks are dropped
        // without being answered. Then it cancels in-flight requests and stops the stream, timer
        // and socket. roomInfo, templateInfo, viewer and the stream library are kept, so start can
        // run again.
        this.announcement = null;
        this.sessionActive = false;
        this.activeStreamUrl = null;
        this.interactiveOngoing = null;
        this.pendingCallbacks.clear();
        this.ongoingCallbacks.clear();
        this.interactionConfigure = null;
        this.videoLogo = null;
        if (this.chatHandler != null) {
            this.chatHandler.onRequestCancel();
            this.chatHandler = null;
        }
        if (this.chatEventHandler != null) {
            this.chatEventHandler.onRequestCancel();
            this.chatEventHandler = null;
        }
        LiveStatisticsManager.getInstance().release();
        if (this.streamManager != null) {
            // The stream library is stopped but kept; only onDestroy releases it.
            this.streamManager.stop();
        }
        stopRoomCountTimer();
        disconnectSocketIO();
        try {
            // Reporting failures are swallowed so that stop always finishes.
            ForegroundCallback.getInstance().removeListener(this.foregroundListener);
            ReportUtils.reportStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ELog.logi(TAG, "stop", new String[]{"tag_new_log", "tag_lifecycle"}, "2-1//?stop end");
    }

    @Override
    public void switchLocalCamera() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 996, new Class[0], Void.TYPE).isSupported || this.streamManager == null) {
            return;
        }
        this.streamManager.switchCamera();
    }

    private void initSocketIO() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 969, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "initSockIO", new String[]{"tag_new_log"}, "1-1//?");
        try {
            // messageSender must already be set by executeInitSocketTask. Any failure, including a
            // missing sender, is caught and reported as CONNECT_SERVICE_FAILED.
            this.reconnectCount = 0;
            this.connectStartTime = System.currentTimeMillis();
            this.messageSender.init(this.socketUrl, this.listener, this.roomInfo, this.templateInfo, this.viewer, true, this.docType, this.liveToken, this.roomId, this.roomId2);
            if (this.streamManager != null) {
                // The stream library gets the same socket manager for its own room traffic.
                this.streamManager.setRoomManager(this.messageSender);
            }
            ELog.logi(TAG, "initSockIO", new String[]{"tag_new_log"}, "2-1//?init end");
        } catch (Exception e) {
            ELog.loge(TAG, "initSockIO", new String[]{"tag_new_log"}, "2-2//?e=" + e.getMessage());
            if (this.listener != null) {
                this.listener.onException(new DWLiveException(ErrorCode.CONNECT_SERVICE_FAILED, "initSockIO failed"));
            }
        }
    }

    private void loadDoc() {
        ELog.logi("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "1-1?");
        // Nothing loads unless the template has a document and a doc engine exists. A prepare
        // already running is left alone, so only one is active at a time.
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
        // roomInfo must be non-null here, since the display mode goes into the URL.
        final String liveDocUrl = DocUtils.getLiveDocUrl(docType, courseCode, liveToken, roomId2, roomId, roomInfo.getDocumentDisplayMode());
        ELog.logi("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "5-1?url=" + liveDocUrl);
        isDocPreparing = true;
        // Every outcome clears isDocPreparing. The two failures reset the web view so that a later
        // loadDoc can try again.
        docEngine.prepare(DWPlayScene.LIVE, liveDocUrl, 5, new IDocInitEvent() {
            @Override
            public void onInitSuccess() {
                ELog.logi("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "6-1/prepare/onInitSuccess?");
                ReportUtils.reportDocInitSuccess();
                if (null != docEngine) {
                    // Fit width is applied only after init, using the same display-mode-2 rule as
                    // isDocFitWidth.
                    docEngine.setDocFitWidth(roomInfo.getDocumentDisplayMode() == 2);
                }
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
                    docEngine.doResetWebView();
                }
            }

            @Override
            public void onDpLoadSuccess() {
                ELog.logi("CCLiveManager", "loadDoc", new String[]{"tag_new_log", "tag_doc"}, "6-2/prepare/onDpLoadSuccess?");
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



    private void startRoomCountTimer() {
        ELog.logi("CCLiveManager", "startRoomCountTimer", new String[]{"tag_new_log"}, "1-1//?");
        // Any previous timer is cancelled first, so repeated starts never leave two timers
        // counting.
        if (null != reconnectTask) {
            reconnectTask.cancel();
        }
        if (null != reconnectTimer) {
            reconnectTimer.cancel();
        }
        reconnectTimer = new Timer();
        // Runs on the Timer's own thread, not the main thread, once per second starting at time 0.
        reconnectTask = new TimerTask() {
            @Override
            public void run() {
                // Every 15 ticks while connected, the socket's stream handler is restarted; tick 0
                // counts, so ticks 0, 15, 30 and so on restart it.
                if (messageSender != null && messageSender.isConnected() && connectDuration % 15 == 0) {
                    messageSender.stopStreamHandler();
                    messageSender.startStreamHandler();
                }

                // Statistics are reported whenever the tick is a multiple of the statistics
                // interval; a zero interval throws ArithmeticException on the timer thread.
                if (connectDuration % LiveStatisticsManager.getInstance().getDurationInterval() == 0) {
                    LiveStatisticsManager.getInstance().reportStatistics();
                }

                // Keeps counting across stop and start; nothing in this class resets it.
                connectDuration++;
            }
        };

        reconnectTimer.schedule(reconnectTask, 0, 1000);
    }

    private void stopRoomCountTimer() {
        ELog.logi("CCLiveManager", "stopRoomCountTimer", new String[]{"tag_new_log"}, "1-1//?");
        // The cancelled timer and task are kept; startRoomCountTimer replaces them.
        if (null != reconnectTask) {
            reconnectTask.cancel();
        }
        if (null != reconnectTimer) {
            reconnectTimer.cancel();
        }
    }
    private void updateLiveInfo() {
        ELog.logi("CCLiveManager", "updateLiveInfo", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?liveInfo==null?:" + (liveInfo == null) + "");
        // Without liveInfo only an error is logged.
        if (liveInfo == null) {
            ELog.e("CCLiveManager",
                    "updateLiveInfo liveInfo is null please call start first");
            return;
        }
        Date curDate = new Date(System.currentTimeMillis()); // 获取当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The start time is the local wall clock formatted as yyyy-MM-dd HH:mm:ss.
        String createTime = sdf.format(curDate);
        liveInfo.setLiveStartTime(createTime);
        liveInfo.setLiveDuration(0);
    }
    private void getDigestInfo() {
        ELog.logi("CCLiveManager", "getDigestInfo", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?");
        // Fetches the room digest and decides the play status. Live status 1 means playing; a
        // missing live block, a missing status or any other value counts as not started (0).
        new LiveDigestRequest(liveToken, roomId2, roomId,
                new RequestCallback<LiveDigestInfo>() {
                    @Override
                    public void onSuccess(LiveDigestInfo response) {
                        ELog.logi("CCLiveManager", "getDigestInfo", new String[]{"tag_new_log", "tag_live_start"}, "2-1/CCDigestRequest/onSuccess?response==null?:" + (response == null) + "");

                        // response is used without a null check, so the request must deliver a
                        // reply.
                        LiveStatisticsManager.getInstance().setDelayWithServer(response.getDelayWithServer());
                        ELog.d("CCLiveManager", "request digest success");
                        if (response.getLive() != null && response.getLive().getId() != null) {
                            if (streamManager != null) {
                                // The live id becomes both the stream library's stream key and the
                                // statistics live id.
                                streamManager.setStreamUrl(response.getLive().getId());
                            }

                            LiveStatisticsManager.getInstance().setLiveId(response.getLive().getId());
                        }

                        // viewMode stays 0 when the room settings lack it.
                        int viewMode = 0;
                        if (response.getRoom() != null && response.getRoom().getSettings() != null && response.getRoom().getSettings().getViewMode() != null) {
                            viewMode = response.getRoom().getSettings().getViewMode();
                            LiveStatisticsManager.getInstance().setRoomViewingMode(viewMode);
                        }

                        LiveDigestInfo.LiveDTO live = response.getLive();

                        // Multi-voice is on only when the settings flag equals 1; a missing flag
                        // means off.
                        boolean isMultivoice = false;
                        if (response.getRoom() != null && response.getRoom().getSettings() != null) {
                            if (response.getRoom().getSettings().getMultiVoice() != null) {
                                isMultivoice = response.getRoom().getSettings().getMultiVoice() == 1;
                            }
                        }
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
                        // Failure is reported both to statistics and to the app as
                        // GET_DIGEST_INFO_FAILED.
                        ReportUtils.reportPlayerDataFailed(errorMsg);
                        if (null != listener) {
                            listener.onException(new DWLiveException(ErrorCode.GET_DIGEST_INFO_FAILED, "get digest info failed"));
                        }
                    }
                });
    }

    private void executeInitSocketTask() {
        ELog.logi("CCLiveManager", "executeInitSocketTask", new String[]{"tag_new_log"}, "1-1//?");

        // Re-binds all four socket listeners every time, since disconnectSocketIO may have dropped
        // the previous manager.
        messageSender = com.bokecc.sdk.mobile.live.message.LiveRoomManager.getInstance();
        messageSender.setConnectionListener(socketEventListener);
        messageSender.setEventListener(authListener);
        messageSender.setSessionListener(chatListener);
        messageSender.setMessageListener(docEventListener);

        // The socket opens only after history and, for rooms with documents, the document list
        // have been fetched. On history failure it opens anyway, so a history outage does not
        // block the room.
        getHistoryInfoData(new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                ELog.logi("CCLiveManager", "executeInitSocketTask", new String[]{"tag_new_log"}, "2-1/getHistoryInfoData/onSuccess?response");
                ReportUtils.reportDocGetHistoryMetaInfo(true);
                initSocketIO();
                // Runs only after a successful history fetch, and after the socket has been set
                // up.
                onHistoryInfoLoaded();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ELog.loge("CCLiveManager", "executeInitSocketTask", new String[]{"tag_new_log"}, "2-2/getHistoryInfoData/onFailure?errorCode=" + errorCode + "&errorMsg=" + errorMsg);
                ReportUtils.reportDocGetHistoryMetaInfo(false);
                initSocketIO();
            }
        });

        // Runs alongside the history fetch. Exceptions thrown by the app's onChatTop are caught
        // and logged.
        getChatTop(new RequestCallback<ArrayList<CCChatTopBean>>() {
            @Override
            public void onSuccess(ArrayList<CCChatTopBean> response) {
                ELog.logi("CCLiveManager", "executeInitSocketTask", new String[]{"tag_new_log"}, "3-1/getChatTop/onSuccess?response");
                if (listener != null) {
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
        // Without roomInfo only an error is logged and the listener hears nothing.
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
                    // Any positive time reports played-back as true; 0 reports false.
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
        // Delegates with no surface, which the overload does not use.
        changePlayMode(null, mode);
    }

    @Override
    @Deprecated
    public void changePlayMode(Surface surface, DWLive.PlayMode mode) {
        ELog.loge("CCLiveManager", "changePlayMode", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?surface&playMode");
        // Any mode other than SOUND plays video; the stream is then resumed through restartVideo.
        DWBasePlayer.PlayMode playMode = DWBasePlayer.PlayMode.VIDEO;
        if (mode == DWLive.PlayMode.SOUND) {
            playMode = DWBasePlayer.PlayMode.SOUND;
        }
        if (streamManager != null) {
            streamManager.setPlayMode(playMode);
        }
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
        // A null context is only logged; the context used for playback is the one stored by start.
        if (context == null) {
            ELog.i("CCLiveManager", "setDWLivePlayParams:context is null");
        }
        listener = dwLiveListener;
    }

    @Override
    @Deprecated
    public void changePlaySource(LiveLineConfig liveLineConfig, LiveLineSwitchListener changeLineCallback) {
        ELog.loge("CCLiveManager", "changePlaySource", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?liveLineConfig&changeLineCallback");
        // A missing config or missing params answer the callback with -1 and zeros. Success
        // answers 0 with the requested line and quality, right after the switch is requested
        // rather than after it completes.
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
            // Video is requested unless the config disables it, and no completion callback is
            // passed.
            streamManager.changeLine(!liveLineConfig.isDisableVideo(), quality, lineNum, null);
        }
        preparePlayerAsync(0);
        if (changeLineCallback != null) {
            changeLineCallback.onChangeLine(0, liveLineParams.getLineNum(), liveLineParams.getQuality());
        }
    }

    private void disconnectSocketIO() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 970, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "disconnectSocketIO", new String[]{"tag_new_log"}, "1-1//?");
        SocketClient socketClient = this.messageSender;
        if (socketClient != null) {
            socketClient.disconnect();
            // Disconnect, release, then drop the reference so that executeInitSocketTask fetches
            // it again.
            this.messageSender.release();
            ELog.i("CCLiveManager", "disconnectSocketIO.");
            this.messageSender = null;
        }
    }

    private void processPlayStatus(int status, DigestInfo digestInfo, boolean isMultiVoice, int viewMode) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(status), digestInfo, Byte.valueOf(isMultiVoice ? (byte) 1 : (byte) 0), Integer.valueOf(viewMode)}, this, changeQuickRedirect, false, 964, new Class[]{Integer.TYPE, DigestInfo.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "processPLayStatus", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?status=" + status + "&digestInfo==null?:" + (digestInfo == null) + "&isMultiVoice=" + isMultiVoice + "&viewMode=" + viewMode + "");
        // Status 0 means not started: PREPARING, pause, and a non-normal end. Status 1 means live:
        // PLAYING, statistics start, play-URL fetch and a punch refresh. Status 2 means a normal
        // end, without pausing. Any other value does nothing.
        if (status == 0) {
            this.playStatus = PlayStatus.PREPARING;
            DWLiveListener DWLiveListener = this.listener;
            if (DWLiveListener != null) {
                DWLiveListener.onLiveStatus(PlayStatus.PREPARING);
            }
            BaseStreamLib baseStreamLib = this.streamManager;
            if (baseStreamLib != null) {
                baseStreamLib.pause();
            }
            DWLiveListener DWLiveListener2 = this.listener;
            if (DWLiveListener2 != null) {
                DWLiveListener2.onStreamEnd(false);
                this.listener.onLiveStop(false, "");
            }
        } else if (status == 1) {
            this.isPlaying.set(true);
            this.playStatus = PlayStatus.PLAYING;
            DWLiveListener DWLiveListener3 = this.listener;
            if (DWLiveListener3 != null) {
                DWLiveListener3.onLiveStatus(PlayStatus.PLAYING);
            }
            // Statistics start before the play URL is requested, so the start time covers the URL
            // setup.
            LiveStatisticsManager.getInstance().onLiveStart();
            requestPlayUrl(digestInfo, isMultiVoice, viewMode);
            // viewer must be set; its key is sent as the session id of the punch query.
            querySignStatus(this.viewer.getKey());
        } else if (status == 2) {
            this.playStatus = PlayStatus.PREPARING;
            DWLiveListener DWLiveListener4 = this.listener;
            if (DWLiveListener4 != null) {
                DWLiveListener4.onStreamEnd(true);
                this.listener.onLiveStop(true, "");
            }
        }
    }

    private void getHistoryInfoData(final RequestCallback<Object> ccRequestCallback) {
        if (PatchProxy.proxy(new Object[]{ccRequestCallback}, this, changeQuickRedirect, false, 977, new Class[]{RequestCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "getHistoryInfoData", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?ccRequestCallback");
        // ccRequestCallback succeeds once the document-list step finishes, even when that step
        // fails, in which case it receives the error message as the result. Only a failed history
        // request reaches onFailure.
        new HistoryInfoRequest(this.userId, this.roomId, this.viewer, new RequestCallback<CCHistoryInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCHistoryInfo response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1072, new Class[]{CCHistoryInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.logi("CCLiveManager", "getHistoryInfoData", new String[]{"tag_new_log", "tag_live_start"}, "2-1/CCHistoryInfoRequest/onSuccess?response");
                if (response != null) {
                    // getMsgList and getQuestions are read without null checks, so the reply must
                    // carry lists, possibly empty.
                    if (CCLiveManager.this.listener != null && response.getMsgList().size() > 0) {
                        CCLiveManager.this.listener.onHistoryBroadcastMsg(response.getMsgList());
                    }
                    if (CCLiveManager.this.listener != null && response.getQuestions().size() > 0) {
                        CCLiveManager.this.listener.onHistoryQuestionAnswer(response.getQuestions(), response.getAnswers());
                    }
                    // templateInfo must be set. Chat history goes out only for templates with
                    // chat, even when it is empty.
                    if (CCLiveManager.this.templateInfo.hasChat() && CCLiveManager.this.listener != null) {
                        CCLiveManager.this.listener.onHistoryChatMessage(response.getHistoryChatLogs());
                    }
                    ELog.i("CCLiveManager", "getHistoryInfoData success");
                    // 历史页面数据
                    PageInfo pageInfo = response.getPageChangeInfo();
                    if (pageInfo != null) {
                        // Applied immediately, unlike live socket events, which wait delayTime
                        // seconds.
                        CCLiveManager.this.changePage(pageInfo, pageInfo.getJsonString());
                        if (CCLiveManager.this.listener != null) {
                            CCLiveManager.this.listener.onPageChange(pageInfo.getDocId(), pageInfo.getDocName(), pageInfo.getWidth(), pageInfo.getHeight(), pageInfo.getPageIndex(), pageInfo.getTotalPage());
                        }
                    }
                    // 历史页面切换动画数据
                    ReplayStaticPageAnimation animation = response.getAnimation();
                    if (animation != null) {
                        // Replaces the remembered animation, so a later mode switch replays this
                        // one.
                        CCLiveManager.this.changeAnimation(animation.getPageAnimation());
                    }
                    // 画笔数据
                    CCLiveManager.this.handleDrawString(response.getDrawString());
                    // Draw history reaches the engine through handleDrawString, which defers it
                    // while the document prepares, and goes straight to docListener when
                    // non-empty.
                    if (CCLiveManager.this.docListener != null && !TextUtils.isEmpty(response.getDrawString())) {
                        CCLiveManager.this.docListener.onDocActionInput(DocActionType.DRAW_CHANGE, response.getDrawString());
                    }
                }
                // The document list is fetched only for templates with documents.
                if (CCLiveManager.this.templateInfo.hasDoc()) {
                    new RoomDocsRequest(CCLiveManager.this.userId, CCLiveManager.this.roomId, new RequestCallback<HashMap<String, RoomDocInfo>>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(HashMap<String, RoomDocInfo> response) {
                            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1074, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ELog.logi("CCLiveManager", "getHistoryInfoData", new String[]{"tag_new_log", "tag_live_start"}, "1-1/CCRoomDocRequest/onSuccess?response==null?:" + (response == null) + "");
                            // Cached for changePageTo, which refuses page jumps until this is set.
                            CCLiveManager.this.roomDocInfos = response;
                            if (ccRequestCallback != null) {
                                ccRequestCallback.onSuccess(response);
                            }
                            if (CCLiveManager.this.docListener != null) {

                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String msg) {
                            if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), msg}, this, changeQuickRedirect, false, 1075, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ELog.loge("CCLiveManager", "getHistoryInfoData", new String[]{"tag_new_log", "tag_live_start"}, "1-1/CCRoomDocRequest/onFailure?errorCode=" + errorCode + "&errorMsg=" + msg);
                            if (ccRequestCallback != null) {
                                ccRequestCallback.onSuccess(msg);
                            }
                        }
                    });
                } else {
                    if (ccRequestCallback != null) {
                        ccRequestCallback.onSuccess(response);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), msg}, this, changeQuickRedirect, false, 1073, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.loge("CCLiveManager", "getHistoryInfoData", new String[]{"tag_new_log", "tag_live_start"}, "2-2/CCHistoryInfoRequest/onFailure?errorCode=" + errorCode + "&errorMsg=" + msg);
                // The app hears a history failure as GET_HISTORY_FAILED before the caller's own
                // callback is told.
                if (CCLiveManager.this.listener != null) {
                    CCLiveManager.this.listener.onException(new DWLiveException(ErrorCode.GET_HISTORY_FAILED, "getHistoryInfoData failed"));
                }
                if (ccRequestCallback != null) {
                    ccRequestCallback.onFailure(errorCode, msg);
                }
            }
        });
    }

    private void handleDrawString(String drawString) {
        // Empty strings are ignored. While loadDoc's prepare runs, the data is parked in
        // lastPageId, replacing any earlier parked value. Otherwise it is drawn now and the parked
        // value is cleared.
        if (!PatchProxy.proxy(new Object[]{drawString}, this, changeQuickRedirect, false, 980, new Class[]{String.class}, Void.TYPE).isSupported && !TextUtils.isEmpty(drawString)) {
            if (this.isDocPreparing) {
                this.lastPageId = drawString;
            } else {
                DocEngine docEngine = this.docEngine;
                if (docEngine != null) {
                    docEngine.doDraw(drawString);
                }
                this.lastPageId = null;
            }
        }
    }

    private void startRtmpPlay(DigestInfo digestInfo) {
        if (PatchProxy.proxy(new Object[]{digestInfo}, this, changeQuickRedirect, false, 973, new Class[]{DigestInfo.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi("CCLiveManager", "getPlayRtmpStatus", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?digestInfo==null?:" + (digestInfo == null) + "");
        // With a pushed digest, play status 1 is applied directly with multi-voice false. Without
        // one, the digest is fetched and decides the status.
        if (digestInfo != null) {
            BaseStreamLib baseStreamLib = this.streamManager;
            if (baseStreamLib != null) {
                baseStreamLib.setStreamUrl(digestInfo.getLiveId());
            }
            int viewerMode = digestInfo.getViewMode();
            LiveStatisticsManager.getInstance().setLiveId(digestInfo.getLiveId());
            processPlayStatus(1, digestInfo, false, viewerMode);
            return;
        }
        getDigestInfo();
    }

    private void requestPlayUrl(DigestInfo digestInfo, boolean isMultiVoice, int viewMode) {
        Object[] objArr = {digestInfo, Byte.valueOf(isMultiVoice ? (byte) 1 : (byte) 0), Integer.valueOf(viewMode)};
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 974, new Class[]{DigestInfo.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            ELog.logi("CCLiveManager", "getPlayUrl", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?digestInfo==null?:" + (digestInfo == null) + "&isMultiVoice=" + isMultiVoice + "&viewMode=" + viewMode + "");
            // With a digest the role comes from the digest. Without one, a multi-voice room asks
            // the server for its role, and any other room uses role 0.
            if (digestInfo != null) {
                BaseStreamLib baseStreamLib = this.streamManager;
                if (baseStreamLib == null) {
                    return;
                }
                // Only ClassStreamLib gets the preview, interlocutor and layout setup. In this
                // path preview is off and there are no interlocutors.
                if (baseStreamLib instanceof ClassStreamLib) {
                    baseStreamLib.setPreview(false, 0, false);
                    this.streamManager.setInterlocutors(null);
                    // context must already be stored by start; portrait orientation selects the
                    // portrait layout.
                    this.streamManager.setLayout(digestInfo.getResolution(), this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
                }
                LiveStatisticsManager.getInstance().setRoomViewingMode(digestInfo.getViewMode());
                // A mismatch between the local multi-voice auth and the digest's flag means the
                // room setting changed; the app gets ROOM_SETTING_CHANGE and nothing plays.
                boolean isMvOn = this.multiVoiceBean != null && this.multiVoiceBean.getAuth() == 1;
                if (isMvOn == digestInfo.isAuthOpen()) {
                    ELog.logi("CCLiveManager", "getPlayUrl", new String[]{"tag_new_log", "tag_live_start"}, "2-1//?call setRole");
                    this.streamManager.requestStreamInfo(digestInfo.getScRole(), new BaseCallback<Object>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onSuccess(Object o) {
                            if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1061, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ELog.logi("CCLiveManager", "getPlayUrl", new String[]{"tag_new_log", "tag_live_start"}, "3-1/setRole/onSuccess?o==null?:" + (o == null) + "");
                            // Role 7 skips the play-URL step and sets the document delay to 0. Any
                            // other role fetches the play URL first. onStreamStart is posted in
                            // both cases.
                            if (digestInfo.getScRole() == 7) {
                                ELog.i("CCLiveManager", "getPlayUrl/setRole/onSuccess?msg=set delay time 0");
                                CCLiveManager.this.delayTime = 0;
                            } else {
                                CCLiveManager.this.loadPlayUrl(viewMode);
                            }
                            CCLiveManager.this.mainHandler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1062, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    if (CCLiveManager.this.listener != null) {
                                        CCLiveManager.this.listener.onStreamStart();
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(String error) {
                            if (PatchProxy.proxy(new Object[]{error}, this, changeQuickRedirect, false, 1060, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            ELog.loge("CCLiveManager", "getPlayUrl", new String[]{"tag_new_log", "tag_live_start"}, "3-2/setRole/onError?error=" + error);
                            if (CCLiveManager.this.listener != null) {
                                CCLiveManager.this.listener.onException(new DWLiveException(ErrorCode.GET_PLAY_URL_FAILED, "getPlayUrl failed"));
                            }
                        }
                    });
                    return;
                }
                // This path is reached only on the auth mismatch above.
                ELog.loge("CCLiveManager", "getPlayUrl", new String[]{"tag_new_log", "tag_live_start"}, "2-2//?room setting has changed,you need logout");
                if (this.listener != null) {
                    this.listener.onException(new DWLiveException(ErrorCode.ROOM_SETTING_CHANGE, "room setting has changed,you need logout"));
                    return;
                }
                return;
            } else if (isMultiVoice) {
                ELog.logi("CCLiveManager", "getPlayUrl", new String[]{"tag_new_log", "tag_live_start"}, "4-1//?isMultiVoice， CCMultiVoiceInfoRequest run");
                // 如果是多音视频，需要请求开启信息
                new MultiVoiceInfoRequest(this.liveToken, this.userId, this.roomId, viewMode + "", new RequestCallback<LiveDigestInfo.MultiplevoiceDTO>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(LiveDigestInfo.MultiplevoiceDTO response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 1063, new Class[]{LiveDigestInfo.MultiplevoiceDTO.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.logi("CCLiveManager", "getPlayUrl", new String[]{"tag_new_log", "tag_live_start"}, "5-1/CCMultiVoiceInfoRequest/onSuccess?response==null?:" + (response == null) + "");
                        // If the stream library was released while the request ran, the reply is
                        // ignored.
                        if (CCLiveManager.this.streamManager == null) {
                            return;
                        }
                        // Only a ClassStreamLib takes the reply's preview flag (1 means on), type,
                        // interlocutors and resolution.
                        if (CCLiveManager.this.streamManager instanceof ClassStreamLib) {
                            CCLiveManager.this.streamManager.setPreview(1 == response.getFlag().intValue(), 0, response.getType().intValue() == 1);
                            CCLiveManager.this.streamManager.setInterlocutors(response.getInterlocutors());
                            CCLiveManager.this.streamManager.setLayout(response.getResolution().intValue(), CCLiveManager.this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
                        }
                        if (response != null) {
                            // 已在通道中,执行挂断方法
                            if (response.getOrder() != null && response.getOrder().getStatus() != null && "40".equals(response.getOrder().getStatus())) {
                                ELog.d("CCLiveManager", "already on line, execute hang up");
                                CCLiveManager.this.hangup(null);
                            }
                            // The reply's role decides the play path through processRoleSetting.
                            CCLiveManager.this.processRoleSetting(response.getScRole(), isMultiVoice, viewMode);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), msg}, this, changeQuickRedirect, false, 1064, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ELog.loge("CCLiveManager", "getPlayUrl", new String[]{"tag_new_log", "tag_live_start"}, "5-2/CCMultiVoiceInfoRequest/onFailure?errorCode=" + errorCode + "&errorMsg=" + msg);
                        if (CCLiveManager.this.listener != null) {
                            // A failed multi-voice request is reported with the digest error code
                            // and stops the play path.
                            CCLiveManager.this.listener.onException(new DWLiveException(ErrorCode.GET_DIGEST_INFO_FAILED, "get multivoice info failed"));
                        }
                    }
                });
                return;
            } else {
                // Without multi-voice the role is 0.
                processRoleSetting(Integer.valueOf(0), isMultiVoice, viewMode);
                return;
            }
        }
    }

    private void processRoleSetting(Integer scRole, boolean isMultiVoice, int viewMode){
        ELog.logi("CCLiveManager", "processRoleSetting", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?" + "scRole=" + scRole + "&" + "isMultiVoice=" + isMultiVoice + "&" + "viewMode=" + viewMode);
        // Re-checks that the local multi-voice auth still equals the requested mode; on a mismatch
        // the app gets ROOM_SETTING_CHANGE and nothing else runs.
        if ((multiVoiceBean != null && multiVoiceBean.getAuth() == 1) != isMultiVoice) {
            ELog.loge("CCLiveManager", "processRoleSetting", new String[]{"tag_new_log", "tag_live_start"}, "1-2//?" + "scRole" + "&" + "isMultiVoice" + "&" + "viewMode");
            if (listener != null) {
                listener.onException(new DWLiveException(ErrorCode.ROOM_SETTING_CHANGE, "room setting has changed,you need logout"));
                return;
            }
            return;
        }
        mainHandler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    // fromValue maps the role onto the play mode shown to the app. scRole must be
                    // non-null, since it is also unboxed for the comparison with 7.
                    listener.onMediaCallModeDidChange(LiveStreamPlayMode.fromValue(scRole));
                }
            }
        });
        if (streamManager == null) {
            return;
        }
        ELog.logi("CCLiveManager", "processRoleSetting", new String[]{"tag_new_log", "tag_live_start"}, "2-1//?" + "call setRole");
        streamManager.requestStreamInfo(scRole, new BaseCallback() {
            public void onSuccess(Object o) {
                ELog.logi("CCLiveManager", "processRoleSetting", new String[]{"tag_new_log", "tag_live_start"}, "3-1/" + "setRole" + "/onSuccess?" + "o==null?:" + (o == null) + "&" + "scRole=" + scRole + "");
                // Role 7 sets delay 0 and only posts onStreamStart. Other roles go through
                // loadPlayUrl, which calls onStreamStart itself on success.
                if (scRole == 7) {
                    ELog.i("CCLiveManager", "processRoleSetting/setRole/onSuccess?msg=set delay time 0");
                    delayTime = 0;
                    mainHandler.post(new Runnable() {
                        public void run() {
                            if (listener != null) {
                                listener.onStreamStart();
                            }

                        }
                    });
                    return;
                }
                CCLiveManager.this.loadPlayUrl(viewMode);
            }

            public void onError(String s) {
                ELog.loge("CCLiveManager", "processRoleSetting", new String[]{"tag_new_log", "tag_live_start"}, "3-2/" + "setRole" + "/onError?" + "error=" + s);
                if (listener != null) {
                    listener.onException(new DWLiveException(ErrorCode.GET_PLAY_URL_FAILED, "setRole failed"));
                }

            }
        });
    }

    private void loadPlayUrl(int viewMode) {
        ELog.logi("CCLiveManager", "getNotRtcUrl", new String[]{"tag_new_log", "tag_live_start"}, "1-1//?" + "viewMode");
        if (streamManager != null) {
            ELog.logi("CCLiveManager", "getNotRtcUrl", new String[]{"tag_new_log", "tag_live_start"}, "2-1//?" + "getPlayUrl");
            // The stream library resolves the play URLs. On success, the player's texture view
            // moves into a new HDMediaView on the main thread and is handed to the app, while the
            // quality and line lists are reported directly from the callback.
            streamManager.publishStream(roomId2, roomId, liveToken, viewMode, new PlayUrlCallback() {
                @Override
                public void onSuccess(LivePlayUrlInfo livePlayUrlInfo, CCBasePlayer ccBasePlayer) {
                    ELog.logi("CCLiveManager", "getNotRtcUrl", new String[]{"tag_new_log", "tag_live_start"}, "3-1/" + "getPlayUrl" + "/onSuccess?" + "livePlayUrlInfo==null?:" + (livePlayUrlInfo == null) + "&" + "player==null?:" + (ccBasePlayer == null) + "");
                    // The reply's document delay replaces delayTime on the main thread, so later
                    // page events wait that many seconds.
                    final int docDelayTime = livePlayUrlInfo.getDocDelayTime();

                    mainHandler.post(new Runnable() {
                        public void run() {
                            ELog.i("CCLiveManager", "getNotRtcUrl/getPlayUrl/onSuccess/run?msg=set delay time:" + docDelayTime);
                            delayTime = docDelayTime;
                            HDMediaView hdMediaView = new HDMediaView(context);
                            // A view can have only one parent, so the texture view is detached
                            // from any earlier container before being added.
                            if (ccBasePlayer.getTextureView().getParent() != null && ccBasePlayer.getTextureView().getParent() instanceof ViewGroup) {
                                ((ViewGroup) ccBasePlayer.getTextureView().getParent()).removeView(ccBasePlayer.getTextureView());
                            }

                            hdMediaView.addView(ccBasePlayer.getTextureView());
                            if (videoLogo != null) {
                                hdMediaView.addLogo(videoLogo.getImg(), videoLogo.getPosition());
                            }

                            if (listener != null) {
                                ELog.i("CCLiveManager", "getNotRtcUrl/onSuccess/run?onLiveStreamViewPrepared call");
                                listener.onLiveStreamViewPrepared(hdMediaView);
                            }

                        }
                    });
                    if (listener != null && livePlayUrlInfo != null) {
                        // onStreamStart is called from the callback itself, possibly before the
                        // posted view setup has run.
                        listener.onStreamStart();
                        List<LiveLineInfo> audioLines = livePlayUrlInfo.getAudioLineList();
                        // With qualities: audio-line availability, then the whole quality list
                        // with the first as current, then that quality's video lines with index 0
                        // selected. Without qualities but with audio lines, only the audio lines
                        // are sent. Example: qualities [q1, q2] make q1 current and report q1's
                        // lines.
                        if (livePlayUrlInfo.getQualityList().size() > 0) {
                            listener.onHDAudioMode(audioLines.size() > 0 ? LiveAudio.HAVE_AUDIO_LINE_TRUE : LiveAudio.HAVE_AUDIO_LINE_FALSE);
                            LiveQualityInfo defaultQuality = (LiveQualityInfo)livePlayUrlInfo.getQualityList().get(0);
                            listener.onHDReceivedVideoQuality(livePlayUrlInfo.getQualityList(), defaultQuality);
                            List<LiveLineInfo> defaultLines = livePlayUrlInfo.getVideoLineList(defaultQuality.getQuality());
                            listener.onHDReceivedVideoAudioLines(defaultLines, 0);
                        } else if (audioLines.size() > 0) {
                            listener.onHDReceivedVideoAudioLines(audioLines, 0);
                        }

                        List<LiveLineVideoParams> videoParams = livePlayUrlInfo.getOldVideoLineList();
                        // The older-style video and audio line lists are always reported as well.
                        listener.HDReceivedVideoAudioLines(videoParams, livePlayUrlInfo.getOldAudioLineList());
                    }

                }

                public void onError(String s) {
                    ELog.loge("CCLiveManager", "getNotRtcUrl", new String[]{"tag_new_log", "tag_live_start"}, "3-2/" + "getPlayUrl" + "/onError?" + "error=" + s);
                    if (listener != null) {
                        // Any resolution failure reaches the app as GET_PLAY_URL_FAILED.
                        listener.onException(new DWLiveException(ErrorCode.GET_PLAY_URL_FAILED, "getPlayUrl failed"));
                    }

                }
            });
        }
    }

    private void changePage(PageInfo pageInfo , String docUrl){
        // Empty JSON is ignored. Both document paths get the page and its cover, and the
        // remembered animation is cleared.
        if (TextUtils.isEmpty(docUrl)) {
            return;
        }
        if(docEngine != null){
            currentAnimation = null;
            currentPage = pageInfo;
            docEngine.doPageChange(docUrl);
            showCover(pageInfo);
        }
        if(docListener != null){
            currentAnimation = null;
            currentPage = pageInfo;
            docListener.onDocActionInput(DocActionType.PAGE_CHANGE, docUrl);
            showCover(pageInfo);
        }
    }

    private void changeAnimation(String docUrl) {
        if (TextUtils.isEmpty(docUrl)) {
            return;
        }
        // Remembered even with no document view attached, for changeDocModeType.
        currentAnimation = docUrl;
        if(docEngine != null){
            docEngine.doAnimation(docUrl);
        }
        if(docListener != null){
            docListener.onDocActionInput(DocActionType.ANIM_CHANGE, docUrl);
        }
    }

    private void showCover(PageInfo pageInfo) {
        // Mode 0 pages use a watermarked URL when sign and docType are both non-zero, otherwise
        // the page URL, with the flag true. Other modes use the page URL with the flag false.
        // Example: mode 0, sign 1, docType 1 gives the watermarked URL.
        if (pageInfo.getMode() == 0){
            if (pageInfo.getSign() != 0 && docType != 0) {
                String url = DocUtils.getLiveImageWaterUrl(pageInfo.getSign(), liveToken, roomId2, pageInfo.getDocId(), pageInfo.getPageIndex(), roomId);
                if (docEngine != null) {
                    docEngine.doShowCover(url, pageInfo.getMode() == 0  ? true:false);
                }

                if (docListener != null){
                    docListener.doShowCover(url, pageInfo.getMode() == 0  ? true:false);
                }
            } else {
                if (docEngine != null) {
                    docEngine.doShowCover(pageInfo.getPageUrl(), pageInfo.getMode() == 0  ? true:false);
                }

                if (docListener != null){
                    docListener.doShowCover(pageInfo.getPageUrl(), pageInfo.getMode() == 0  ? true:false);
                }
            }
        } else {
            if (docEngine != null) {
                docEngine.doShowCover(pageInfo.getPageUrl(), false);
            }

            if (docListener != null){
                docListener.doShowCover(pageInfo.getPageUrl(), false);
            }
        }

    }

    @Override
    public void onDocPageChange(String docId, String docPath , int total , int current ,int width , int height) {
        //do nothing
    }

    @Override
    public boolean loadDpAuto() {
        return true;
    }

    private void enterRoomIfNetworkOk(final String TemplateInfo ,final SimpleCallback networkCallback) {

        // Sends a template change only when the network is up and the socket is connected;
        // otherwise the callback gets onFailure. The string parameter goes along with the current
        // templateInfo.
        if(NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext()) && messageSender != null && messageSender.isConnected()){
            messageSender.onTemplateChange(listener, templateInfo ,TemplateInfo);

            if(networkCallback != null){
                networkCallback.onSuccess();
            }
            return;
        }

        if(networkCallback != null){
            networkCallback.onFailure();
        }
    }

    private void getChatTop(final RequestCallback<ArrayList<CCChatTopBean>> callback){
        ELog.logi("CCLiveManager", "getChatTop", new String[]{"tag_new_log"}, "1-1//?" + "callback");
        // Any earlier chat-top request is cancelled before the new one starts.
        if(chatTopRequest != null){
            chatTopRequest.cancleRequest();
        }

        chatTopRequest = new ChatTopRequest(roomId2 , roomId, liveToken, callback);
    }

    /**
     * Requires liveToken, a roomInfo with an id, and roomId2. The red-packet calls use it as their
     * login check.
     */
    private boolean isRoomInfoValid() {
        if (TextUtils.isEmpty(liveToken)) {
            return false;
        }
        if (roomInfo == null || TextUtils.isEmpty(roomInfo.getId())) {
            return false;
        }
        if (TextUtils.isEmpty(roomId2)) {
            return false;
        }
        return true;
    }
}

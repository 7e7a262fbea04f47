package com.bokecc.sdk.mobile.live.live;

import android.app.Activity;
import android.content.Context;
import com.bokecc.common.utils.ObjectHelper;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.request.LoginRequest;
import com.bokecc.sdk.mobile.live.request.OngoingInteractionRequest;
import com.bokecc.sdk.mobile.live.request.TokenRequest;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.sdk.mobile.live.common.eventbus.CCEventBus;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.DigestInfo;
import com.bokecc.sdk.mobile.live.common.other.LiveStatisticsManager;
import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.common.util.ForegroundCallback;
import com.bokecc.sdk.mobile.live.common.util.ObjectUtil;
import com.bokecc.sdk.mobile.live.common.util.SPUtil;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.listener.QuestionnaireListener;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.InteractionOngoing;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.MultiplevoiceBean;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.VideoLogo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.RTCConnectListener;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.bokecc.stream.ali.CCBasePlayer;

import java.io.IOException;
import java.util.List;

/**
 * Live-room controller built on DWLive. Public entry points mostly begin with a PatchProxy check;
 * when it reports the call as supported, the method returns at once and none of its own body runs.
 */
public class CCLiveManager extends DWLive {
    public static ChangeQuickRedirect changeQuickRedirect;
    int docType;
    private int reconnectCount;
    long startTime;
    Viewer viewer;
    BaseStreamLib streamManager;
    RoomInfo roomInfo;
    TemplateInfo templateInfo;
    VideoLogo videoLogo;
    String liveToken;
    String roomId;
    String roomId2;
    String announcement;
    String socketUrl;
    LotteryAction lotteryAction;
    private boolean sessionActive;
    private List<BaseCallback<String>> pendingCallbacks;
    private List<BaseCallback<List<InteractionOngoing>>> ongoingCallbacks;
    InteractionConfigure interactionConfigure;
    private DWLiveListener listener;
    private LiveRoomManager messageSender;
    private Context context;
    private TokenRequest chatHandler;
    private OngoingInteractionRequest chatEventHandler;
    private DocEngine docEngine;
    private BaseCallback<PunchAction> punchCallback;
    private RTCConnectListener rtcConnectListener;
    private volatile List<InteractionOngoing> interactiveOngoing;
    private volatile String activeStreamUrl;
    private String appSecret;
    private long connectStartTime;
    private DocListener docListener;
    private static final String TAG = "CCLiveManager";
    private boolean checkLotteryRepeat;
    MultiplevoiceBean multiVoiceBean;
    private ForegroundCallback.Listener foregroundListener;

    @Override
    public void sendQuestionnaireAnswer(QuestionnaireListener questionnaireListener, String answerType, String answer) {
        // This guard must stay first. Moving logging or state changes above it would make them run
        // even when the proxied path takes over the call.
        if (PatchProxy.proxy(new Object[]{questionnaireListener, answerType, answer}, this, changeQuickRedirect, false, 1004, new Class[]{QuestionnaireListener.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "sendQuestionnaireAnswer", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?listener&questionId=" + answerType + "&answer=" + answer);
        if (this.messageSender != null) {
            // The questionnaire is sent together with the viewer, room info and roomId2, so it
            // depends on login having filled those fields. With no message sender yet, the answer
            // is silently dropped.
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
            // Only messageSender is null-checked here. viewer is dereferenced directly, so a roll
            // call before login has set viewer throws a NullPointerException.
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
            this.messageSender.sendVoteResult(optionNum);
        }
    }

    @Override
    public void setAntiRecordScreen(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 963, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "setAntiRecordScreen", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?activity");
        // A null activity is ignored without any error.
        if (activity != null) {
            // FLAG_SECURE: blocks screenshots and screen recording of this window
            activity.getWindow().addFlags(8192);
        }
    }

    @Override
    public void setChannel(int channel) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(channel)}, this, changeQuickRedirect, false, 939, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "setChannel", new String[]{"tag_new_log"}, "1-1?tpl=" + channel);
        // The channel is persisted under "tpl" in shared preferences, so it outlives this
        // instance. It only affects code that reads that key later.
        SPUtil.getInstance().put("tpl", channel);
    }

    @Override
    @Deprecated
    public void setDWLivePlayDocView(DocView docView) {
        // This method has no PatchProxy guard, unlike its neighbours. Every call replaces the
        // current DocEngine with a fresh one and loads the document again.
        ELog.logi(TAG, "setDWLivePlayDocView", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?docView==null?:" + (docView == null) + "");
        this.docEngine = new DocEngine(docView);
        loadDoc();
    }

    @Override
    public void setDWLivePlayParams(DWLiveListener liveListener, Context context, DocView docView) {
        if (PatchProxy.proxy(new Object[]{liveListener, context, docView}, this, changeQuickRedirect, false, 941, new Class[]{DWLiveListener.class, Context.class, DocView.class}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "setDWLivePlayParams", new String[]{"tag_new_log", "tag_user_call"}, "1-1/path/onSuccess?dwLiveListener&context&docView");
        // The listener and context are set first, so the doc view set below is loaded with them
        // already in place. A null docView leaves any existing DocEngine untouched.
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
            // Any mode other than SOUND, including null, maps to VIDEO.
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
            // The legacy DocView scale type is translated for the listener. FIT_XY and CROP_CENTER
            // map by name, and anything else, including null, becomes CENTER_INSIDE.
            this.docListener.setDocScaleType(scaleType == DocView.ScaleType.FIT_XY ? ScaleType.FIT_XY : scaleType == DocView.ScaleType.CROP_CENTER ? ScaleType.CROP_CENTER : ScaleType.CENTER_INSIDE);
        }
    }

    @Override
    public void setLocalAudioEnable(boolean isOpen) {
        // The check on streamManager is part of the same guard, so without a stream manager the
        // call is a no-op.
        if (PatchProxy.proxy(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 994, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || this.streamManager == null) {
            return;
        }
        // The stream manager takes a mute flag, so the enable flag is inverted: true unmutes and
        // false mutes.
        this.streamManager.muteLocalAudio(!isOpen);
    }

    @Override
    public void setLocalVideoEnable(boolean isOpen) {
        if (PatchProxy.proxy(new Object[]{new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 995, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported || this.streamManager == null) {
            return;
        }
        this.streamManager.muteLocalVideo(!isOpen);
    }

    @Override
    public void setLotteryAction(LotteryAction lotteryAction) {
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
        // This log prints true when the listener is null and false when it is set, the reverse of
        // what the label suggests. The listener is stored even when null, which clears any earlier
        // one.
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
        // A null context ends start before anything is stored or begun.
        if (context == null) {
            ELog.loge(TAG, "start", new String[]{"tag_new_log", "tag_user_call", "tag_live_start"}, "1-2//?context==null?:" + (context == null ? true : false));
            return;
        }
        this.context = context;
        // start needs login to have produced room info, template info and a stream manager. If any
        // is missing it returns after storing the context, and nothing is started.
        if (this.roomInfo == null || this.templateInfo == null || this.streamManager == null) {
            ELog.loge(TAG, "start", new String[]{"tag_new_log", "tag_user_call", "tag_live_start"}, "1-3//?roomInfo==null?:" + (this.roomInfo == null ? true : false) + "&templateInfo==null?:" + (this.templateInfo == null ? true : false) + "&streamLib==null?:" + (this.streamManager == null ? true : false) + "");
            return;
        }
        this.streamManager.start(context);
        // A missing listener is only logged. Startup continues, and events have nowhere to go.
        if (this.listener == null) {
            ELog.loge(TAG, "start", new String[]{"tag_new_log", "tag_user_call", "tag_live_start"}, "1-4//?dwLiveListener==null?:" + (this.listener == null));
        }
        // The check keeps repeated start calls from registering this instance on the event bus
        // twice.
        if (!CCEventBus.getDefault().isRegistered(this)) {
            CCEventBus.getDefault().register(this);
        }
        ELog.logi(TAG, "start", new String[]{"tag_new_log", "tag_user_call", "tag_live_start"}, "2-1//?context");
        // The order here is: room timer, document, stream playback with no digest, then the
        // socket. initSocketIO passes this.listener and the stored room state to the message
        // sender, so these must already be set.
        startRoomCountTimer();
        loadDoc();
        startRtmpPlay((DigestInfo) null);
        executeInitSocketTask();
        // Failures in foreground tracking or start reporting are printed and swallowed so they
        // cannot abort a start that has already begun. That includes a null viewer.
        try {
            ForegroundCallback.getInstance().addListener(this.foregroundListener);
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
        // The start time is recorded before validation, so it is set even when a null argument
        // throws below.
        this.startTime = System.currentTimeMillis();
        // A null loginInfo or listener throws from here, before any room fields are overwritten.
        ObjectHelper.requireNonNull(loginInfo, "loginInfo can't be null");
        ObjectHelper.requireNonNull(dWLiveLoginListener, "dwLiveLoginListener can't be null");
        this.roomId = loginInfo.getRoomId();
        // roomId2 is taken from getUserId and appSecret from getViewerName. The fields keep these
        // sources whatever their names suggest.
        this.roomId2 = loginInfo.getUserId();
        this.appSecret = loginInfo.getViewerName();
        // Null ids are only logged; login still proceeds with them.
        ObjectUtil.logNull(TAG, this.roomId, "roomId is null");
        ObjectUtil.logNull(TAG, this.roomId2, "userId is null");
        // The request is not kept in a field. Its completion reaches the caller only through the
        // LoginCallback wrapping this manager and the listener.
        new LoginRequest(loginInfo, new LoginCallback(this, dWLiveLoginListener));
    }

    @Override
    public void startPlayedBackPlay(int position) throws IOException, DWLiveException {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, 951, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        ELog.logi(TAG, "startPlayedBackPlay", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?time=" + position);
        // roomInfo is read without a null check, so calling this before login throws a
        // NullPointerException.
        int dvr = this.roomInfo.getDvr();
        // A DVR value of zero or less skips seeking altogether. Example: dvr 2 caps the position
        // at 7200 seconds, so a request for 9000 plays from 7200.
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
        // Per-session state is cleared first. Callbacks and interaction data from this session
        // must not leak into the next start.
        this.announcement = null;
        this.sessionActive = false;
        this.activeStreamUrl = null;
        this.interactiveOngoing = null;
        // The two callback lists are cleared without a null check, so they must be non-null before
        // stop is called.
        this.pendingCallbacks.clear();
        this.ongoingCallbacks.clear();
        this.interactionConfigure = null;
        this.videoLogo = null;
        // Pending requests are cancelled and their references dropped. A late response then cannot
        // reach a stopped session, and a second stop skips them.
        if (this.chatHandler != null) {
            this.chatHandler.onRequestCancel();
            this.chatHandler = null;
        }
        if (this.chatEventHandler != null) {
            this.chatEventHandler.onRequestCancel();
            this.chatEventHandler = null;
        }
        // The order here is statistics, stream, timer, then socket. It is roughly the reverse of
        // start.
        LiveStatisticsManager.getInstance().release();
        if (this.streamManager != null) {
            this.streamManager.stop();
        }
        stopRoomCountTimer();
        disconnectSocketIO();
        // As in start, reporting and listener removal must not make stop throw after teardown is
        // done.
        try {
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
            // Each fresh socket init resets the reconnect counter and the connection timing.
            this.reconnectCount = 0;
            this.connectStartTime = System.currentTimeMillis();
            // messageSender is used without a null check. A NullPointerException here is caught
            // below and reported as a connect failure.
            this.messageSender.init(this.socketUrl, this.listener, this.roomInfo, this.templateInfo, this.viewer, true, this.docType, this.liveToken, this.roomId, this.roomId2);
            if (this.streamManager != null) {
                // The stream manager is given the same message sender, so both share one socket
                // connection.
                this.streamManager.setRoomManager(this.messageSender);
            }
            ELog.logi(TAG, "initSockIO", new String[]{"tag_new_log"}, "2-1//?init end");
        } catch (Exception e) {
            ELog.loge(TAG, "initSockIO", new String[]{"tag_new_log"}, "2-2//?e=" + e.getMessage());
            if (this.listener != null) {
                // Any init failure reaches the app only as CONNECT_SERVICE_FAILED, and only if a
                // listener is set.
                this.listener.onException(new DWLiveException(ErrorCode.CONNECT_SERVICE_FAILED, "initSockIO failed"));
            }
        }
    }
}

/*
 * Runs interactive mic linking for a class-style live room: it joins an RTC room through
 * ClassRtcClient, plays the room stream through a LivePlayer, and keeps a small state machine in
 * status. Caller methods such as requestRtc, setVideoType and startLive move status and send
 * server requests. Socket updates about the local user then advance it through waiting, connected
 * and ended states. Updates about other users, RTC callbacks and interlocutor snapshots fill
 * remoteStreams, whose two per-user flags decide when a remote stream is offered to the
 * StreamEventListener. joinRoom must come before publishStream, and setSocket before requestRtc or
 * setVideoType can pass their checks.
 */
package com.bokecc.sdk.mobile.live.stream.sskt;

import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.LiveConfigRequest;
import com.bokecc.sdk.mobile.live.request.LiveInfoRequest;
import com.bokecc.sdk.mobile.live.request.LiveInfoRequest2;
import com.bokecc.sdk.mobile.live.request.LiveStateRequest;
import com.bokecc.sdk.mobile.live.request.LiveStatusRequest;
import com.bokecc.sdk.mobile.live.request.PollingRequest;
import com.bokecc.sdk.mobile.live.request.RetryLiveRequest;
import com.bokecc.sdk.mobile.live.request.RetryableLiveInfoRequest;
import com.bokecc.sdk.mobile.live.request.RetryableLiveStatusRequest;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.sdk.mobile.live.message.socket.SocketEventListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.network.model.MultiVoiceInfo;
import com.bokecc.sdk.mobile.live.common.other.LiveStatisticsManager;
import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.common.player.interpolator.AfterFrameInterpolator;
import com.bokecc.sdk.mobile.live.common.player.interpolator.LogInterpolator;
import com.bokecc.sdk.mobile.live.common.player.interpolator.PlayerMonitor;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.listener.LiveChangeSourceListener;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.PlayUrlCallback;
import com.bokecc.sdk.mobile.live.stream.PullRemoteStreamCallBack;
import com.bokecc.sdk.mobile.live.stream.RemoteStreamInfo;
import com.bokecc.sdk.mobile.live.stream.StreamEventListener;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sdk.mobile.live.stream.playback.LivePlayer;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.bean.UserSetting;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.common.exception.StreamException;
import com.bokecc.stream.ali.CCBasePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassStreamLib extends BaseStreamLib {

    /**
     * Tag for every ELog call in this class.
     */
    private static final String TAG4 = "ClassStreamLib";
    /**
     * Replaced on each joinRoom; most methods check it for null, so calls made before joining do
     * nothing.
     */
    private ClassRtcClient rtcManager;

    /**
     * optTime of the newest self update applied by handleSelfMultiVoice; 0 means none has been
     * applied yet, so the first update always passes.
     */
    private long lastOptTime = 0;

    /**
     * Created lazily by startApplyTimer and reused afterwards; only the task is replaced each
     * time.
     */
    private Timer applyTimer;
    private TimerTask applyTimerTask;
    /**
     * Makes the role 7 play-start report in enableRemoteStream fire only for the first stream
     * offered; nothing in this class sets it back to true.
     */
    private boolean firstRoleSevenEnable = true;
    /**
     * Time of the last switch that got past the throttle in changeResolution; starting at 0 lets
     * the first switch through.
     */
    private long lastSwitchTime = 0;

    /**
     * The request path runs IDLE to SELF_REQUESTing (requestRtc) to SELF_REQUEST (update "10") to
     * WAIT_RTC (update "30") to RTCING (update "40"). The invite path runs IDLE to TEACHER_REQUEST
     * (update "20") to agree_rtc (setVideoType) to WAIT_RTC to RTCING. Every ending path returns
     * to IDLE.
     */
    private enum SSKT_STATUS {
        IDLE, //空闲状态
        SELF_REQUESTing, //学生主动申请
        SELF_REQUEST, //学生申请
        TEACHER_REQUESTing, //老师邀请
        TEACHER_REQUEST, //老师邀请
        RTCING, //连麦中
        agree_rtc, //已同意连麦
        WAIT_RTC, //等待进入连麦
        WAIT_UNRTC, //已取消连麦
    }

    /**
     * isStreaming reports true only in RTCING; camera, mute and refresh calls are ignored in every
     * other state.
     */
    public SSKT_STATUS status = SSKT_STATUS.IDLE; //当前sskt信令状态

    /**
     * Each outgoing request is kept in its own field so the matching cancel helper can abort it;
     * each send replaces the previous object.
     */
    private RetryLiveRequest hangupRequest; //挂断口令
    private PollingRequest speakRequest; //申请连麦
    private LiveStateRequest cancelRequest; //取消申请
    private LiveInfoRequest2 timeoutRequest; //申请超时
    private LiveInfoRequest agreeRequest; //同意连麦
    private RetryableLiveInfoRequest notifyOnRequest;//通知上线
    private LiveStatusRequest notifyOffRequest; //通知下线
    private RetryableLiveStatusRequest notifyRejectRequest; //通知拒绝
    private LiveConfigRequest rejectSpeakRequest; //拒绝连麦

    /**
     * Set by setRoleRequest; the value 7 takes separate branches when streams are offered,
     * removed, restarted and reported.
     */
    private int role; //当前直播角色
    private Viewer localViewer; //用户数据
    private String roomId; //直播间Id
    private String sessionId; //直播间SessionId

    /**
     * Stored by requestRtc or setVideoType and read later by enterRtc when the server allows the
     * connection.
     */
    private BaseRtcClient.RtcConnectType connectType; //当前连麦类型
    /**
     * allowSpeak and allowVideo are written by setAllowSpeakStatus and by the multivoice_setting
     * listener. They gate both request methods, and allowVideo picks AUDIOVIDEO or AUDIO for the
     * player and the listener.
     */
    private boolean allowSpeak = false; //能否连麦
    private boolean allowVideo = false; //能否开启视频

    /**
     * While null, requestRtc and setVideoType fail at once with onRtcFailed.
     */
    private LiveRoomManager socketClient; //socket管理器

    /**
     * Keyed by user id. An entry lives while its RTC flag (ssktEnable) or its socket flag
     * (pusherEnable) is set, and is removed once both are clear. setInterlocutors swaps in a whole
     * new map.
     */
    private Map<String, StreamBean> remoteStreams = new HashMap<>();

    /**
     * Built on each successful joinRoom and set to null by leaveRoom, so most player methods check
     * for null.
     */
    private LivePlayer streamController; //播放器管理
    /**
     * The three player listeners are attached once in publishStream. endStream and release set
     * them to null, so the next publishStream attaches new ones.
     */
    private LogInterpolator playerMonitor; //播放器检测
    private PlayerMonitor playerStats; //播放数据监听
    private AfterFrameInterpolator playerInfo; //播放数据信息

    /**
     * Most paths check this for null, but requestRtc and setVideoType call it directly, so it has
     * to be set before either is used.
     */
    private StreamEventListener streamCallback; //回调接口
    /**
     * Set by setStreamUrl and sent with every server request and play report, so it must be set
     * before any request goes out.
     */
    private String publishId; //推流Id


    /**
     * 加入课堂
     * 主要通过RtcClient创建连接SDK数据
     */
    @Override
    public void joinRoom(String liveId, Viewer viewer, String roomId, String sessionId, int mute, boolean singleLayer, final BaseCallback<Object> callback) {
        // Both outcomes are reported only through callback, so without one the join is not
        // attempted.
        if (callback == null)
            return;
        // Fails early unless the engine has been initialized with a context.
        if (DWLiveEngine.getInstance().getContext() == null) {
            callback.onError("请调用DWLiveEngine.init()进行初始化操作");
            return;
        }
        // These are stored before joining because every later request and report reads them.
        this.localViewer = viewer;
        this.roomId = roomId;
        this.sessionId = sessionId;

        // The listener is attached before joinRoom so that RTC events raised during the join reach
        // stateListener.
        rtcManager = new ClassRtcClient();
        rtcManager.setListener(stateListener);
        rtcManager.joinRoom(sessionId, liveId, roomId, new BaseCallback<CCInteractBean>() {
            @Override
            public void onError(String error) {
                callback.onError(error);
            }

            @Override
            public void onSuccess(CCInteractBean data) {
                // Releases the player from an earlier join so that only one LivePlayer is active;
                // the new player is ready before onSuccess, which lets the caller go straight to
                // publishStream.
                if (streamController != null) {
                    streamController.release();
                }
                streamController = new LivePlayer();
                streamController.setRoomInfo(sessionId, roomId);
                streamController.setMute(mute);
                // The singleLayer argument is passed through as the buffer-retry setting.
                streamController.setAllowBufferRetry(singleLayer);
                callback.onSuccess(data);
            }
        });


    }

    /**
     * RTC状态变化监听
     */
    private ClassRtcListener stateListener = new ClassRtcListener() {

        // RTC setup failed: the state goes back to IDLE and the server gets a reject notice before
        // the listener is told.
        @Override
        public void onInitFailure() {
            ELog.e(TAG4, "onInitFailure");

            status = SSKT_STATUS.IDLE;
            sendNotifyReject();
            if (streamCallback != null) {
                streamCallback.onRtcFailed();
            }

        }

        // The local preview is up, so the 60 s apply timer is no longer needed. The server is told
        // the user is on, and a play start is reported with the time elapsed since the statistics
        // start time.
        @Override
        public void onLocalViewReady(HDMediaView surfaceView) {
            LiveStatisticsManager.getInstance().setViewingMode(CCAtlasClient.getInstance().getRole());
            cancelTimer();
            sendNotifyOn();
            LiveStatisticsManager pmgr = LiveStatisticsManager.getInstance();
            ReportUtils.reportPlayStart(0, sessionId, roomId, localViewer.getId(), publishId, 200, "", 0, 0L, "role = 7", pmgr.getViewingMode(),
                    pmgr.getPlayType(), pmgr.getSpeakingMode(), pmgr.getNetworkType(), pmgr.getDeviceType(), System.currentTimeMillis() - pmgr.getStartTime(), getServerDelay());
            if (streamCallback != null) {
                streamCallback.onLocalViewReady(surfaceView);
            }
        }

        // setSsktEnable already reports onRemoteStreamDisable. It also removes the entry when
        // pusherEnable is clear, so the second report below fires only for a subscribed entry
        // whose socket flag is still set.
        @Override
        public void onStreamRemoved(String streamId) {
            ELog.d(TAG4, "onStreamRemoved");
            setSsktEnable(streamId, null, false);
            if (remoteStreams.get(streamId) != null && remoteStreams.get(streamId).isSubscribed() && streamCallback != null) {
                streamCallback.onRemoteStreamDisable(streamId);
            }
        }

        @Override
        public void onAudio(String userid, boolean canaudio, boolean localvideo) {
            onAudioStatusChange(userid, canaudio, localvideo);
        }

        // Losing the RTC connection hangs up through startLive(null), which leaves status IDLE
        // when exitRtc succeeds, and then informs the listener.
        @Override
        public void onDisconnect() {
            ELog.e(TAG4, "onDisconnect");
            startLive(null);
            if (streamCallback != null) {
                streamCallback.onDisconnected();
            }
        }

        // Handled the same way as onDisconnect.
        @Override
        public void onServerDisconnected() {
            ELog.e(TAG4, "onServerDisconnected");
            startLive(null);
            if (streamCallback != null) {
                streamCallback.onDisconnected();
            }
        }

        @Override
        public void onServerPublishFail() {

        }

        @Override
        public void onServerPublishSuc() {

        }

        // Records the RTC stream under its user id. For a user role of 0, the socket flag is also
        // set, so the RTC event alone is enough to enable the stream. An enabled stream is offered
        // only while RTCING or for role 7. Otherwise enableAllowedStreams offers it once update
        // "40" arrives.
        @Override
        public void onStreamAllowSub(SubscribeRemoteStream allowStream) {
            ELog.d(TAG4, "onStreamAllowSub   userid = " + allowStream.getUserId() + "  role  = " + allowStream.getUserRole());
            boolean enable = setSsktEnable(allowStream.getUserId(), allowStream, true);
            if (allowStream.getUserRole() == 0) {
                enable = setPusherEnable(allowStream.getUserId(), true);
            }
            if (enable) {
                if (status == SSKT_STATUS.RTCING || role == 7) {
                    enableRemoteStream(remoteStreams.get(allowStream.getUserId()));
                }
            }
        }

        // Stream errors get the same hang-up and disconnect report as onDisconnect.
        @Override
        public void onStreamError() {
            ELog.e(TAG4, "onStreamError");
            startLive(null);
            if (streamCallback != null) {
                streamCallback.onDisconnected();
            }
        }

        @Override
        public void onVideo(String userid, boolean canvideo, boolean localvideo) {
            onVideoStatusChange(userid, canvideo, localvideo);
        }

    };

    /**
     * 改变角色
     */
    @Override
    public void setRoleRequest(int role, BaseCallback callback) {
        // The role is stored and the statistics are reset before the server call, so the role 7
        // loop below runs even if setRole2 later fails. callback must not be null while rtcManager
        // exists.
        this.role = role;
        LiveStatisticsManager.getInstance().setRemoteEnabled(true);
        LiveStatisticsManager.getInstance().setRole(role);
        LiveStatisticsManager.getInstance().setViewingMode(role);
        LiveStatisticsManager.getInstance().setSpeakingMode(0);
        if (rtcManager != null)
            rtcManager.setRole2(role, new CCAtlasCallBack() {
                @Override
                public void onSuccess(Object data) {
                    callback.onSuccess(data);
                }

                @Override
                public void onFailure(int i, String s) {
                    callback.onError(s);
                }
            });
        // Switching to role 7 offers every stream that has its RTC flag, matching the role 7 rule
        // in setSsktEnable and enableAllowedStreams; enableRemoteStream skips streams that are
        // already subscribed.
        if (role == 7) {
            for (Map.Entry<String, StreamBean> entry : remoteStreams.entrySet()) {
                StreamBean bean = entry.getValue();
                if (bean.isSsktEnable()) {
                    enableRemoteStream(bean);
                }
            }
        }
    }

    /**
     * Events flagged as local video are ignored. Another user's change is forwarded only when that
     * stream is subscribed, and the local user's change is forwarded with true as the last
     * argument.
     */
    private void onVideoStatusChange(String userid, boolean canvideo, boolean localvideo) {
        ELog.d(TAG4, "videoStatusChange  " + userid + "     " + canvideo);
        if (localvideo) {
            return;
        }
        if (!userid.equals(localViewer.getId())) {
            StreamBean bean = remoteStreams.get(userid);
            if (bean != null && streamCallback != null && bean.isSubscribed()) {
                streamCallback.onVideoChange(userid, canvideo, false);
            }
        } else {
            if (streamCallback != null) {
                streamCallback.onVideoChange(userid, canvideo, true);
            }
        }
    }

    /**
     * 设置分辨率
     */
    @Override
    public void setLayout(int resolution, boolean isVideo) {
        // The base class handles the layout first; then the RTC client gets the same resolution if
        // a room has been joined.
        super.setLayout(resolution, isVideo);
        if (rtcManager != null) {
            rtcManager.setResolution2(resolution, isVideo);
        }

    }

    @Override
    public void setLayout(boolean singleLayer, int resolution, boolean isVideo) {

    }

    /**
     * 获取播放地址并创建播放器
     */
    @Override
    public void publishStream(String liveId, String streamId, String sessionId, int line, final PlayUrlCallback callback) {
        // Only line is used here; the play info comes from rtcManager.getPlayUrl. With no
        // rtcManager, callback is never invoked.
        if (rtcManager != null) {
            rtcManager.getPlayUrl(new BaseCallback<JSONObject>() {
                @Override
                public void onError(String error) {
                    callback.onError(error);
                }

                @Override
                public void onSuccess(JSONObject data) {
                    try {
                        ELog.d(TAG4, "获取播放地址  " + data.toString());
                        // The JSON is parsed into LivePlayUrlInfo, and a parse failure lands in
                        // the JSONException branch. streamController must already exist from
                        // joinRoom.
                        LivePlayUrlInfo info = new LivePlayUrlInfo(data);
                        streamController.setLiveInfo(info.getUpId(), localViewer.getId(), localViewer.getName());
                        streamController.setPlayUrlInfo(info);
                        streamController.setStreamType(info.getType());

                        // Each listener is added only when its field is null, so calling
                        // publishStream again on the same player does not register duplicates.
                        if (playerInfo == null) {
                            playerInfo = new AfterFrameInterpolator();
                            streamController.addListener(playerInfo);
                        }
                        if (playerMonitor == null) {
                            playerMonitor = new LogInterpolator();
                            streamController.addListener(playerMonitor);
                            // The start time is in milliseconds taken from the monotonic nanoTime
                            // clock.
                            streamController.setCurrentTime(System.nanoTime() / 1000000L);
                        }
                        if (playerStats == null) {
                            playerStats = new PlayerMonitor();
                            streamController.addListener(playerStats);
                        }

                        // The player is created before onPlayerCreated so the caller can attach
                        // it; playback starts only after that callback returns.
                        CCBasePlayer player = streamController.createPlayer(context, true, line);

                        if (callback != null) {
                            callback.onPlayerCreated(info, player);
                        }
                        streamController.startPlayback();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onError("get play url failed.");
                    }
                }
            });

        }
    }

    /**
     * 设置socket
     */
    @Override
    public void setSocket(LiveRoomManager socket) {
        // multivoice_setting goes to multiVoiceListener, which toggles allowSpeak and allowVideo.
        // multivoice_update goes to eventListener, which drives the state machine and the remote
        // stream flags.
        this.socketClient = socket;
        bindSocketListener(socketClient, "multivoice_setting", multiVoiceListener);
        bindSocketListener(socketClient, "multivoice_update", eventListener);
    }

    /**
     * 设置回调监听
     */
    @Override
    public void setStreamListener(StreamEventListener listener) {
        this.streamCallback = listener;
    }

    /**
     * 根据直播间连麦连接数，更新连麦用户数据
     */
    @Override
    public void setInterlocutors(ArrayList<LiveDigestInfo.MultiplevoiceDTO.InterlocutorsDTO> data) {
        // A null or empty snapshot means nobody is connected. Every subscribed stream is disabled,
        // except user role 0 streams seen by role 7. If RTCING, the local user also hangs up. The
        // map itself is left as it is.
        if (data == null || data.size() <= 0) {
            //没有连麦用户了。退出流处理
            for (Map.Entry<String, StreamBean> entry : remoteStreams.entrySet()) {
                StreamBean bean = entry.getValue();
                if (bean != null && bean.isSubscribed() && streamCallback != null
                        && !(role == 7 && bean.getSubscribeStream().getUserRole() == 0)) {
                    streamCallback.onRemoteStreamDisable(bean.getUserId());
                }
            }
            if (status == SSKT_STATUS.RTCING) {
                startLive(null);
                if (streamCallback != null) {
                    streamCallback.onSpeakEnded();
                }
            }
            return;
        }
        ELog.d(TAG4, "updateInterlocutors  " + data.toString());
        // Scans the snapshot. The local user's own entry with status "50" ends an active
        // connection. Other users' entries with status "40" are kept as the new set of live
        // streams.
        boolean findMe = false;
        ArrayList<LiveDigestInfo.MultiplevoiceDTO.InterlocutorsDTO> streams = new ArrayList<>();
        for (LiveDigestInfo.MultiplevoiceDTO.InterlocutorsDTO interlocutor : data) {
            if (interlocutor.getUid().equals(localViewer.getId())) {
                findMe = true;
                if (interlocutor.getStatus().equals("50")) {
                    if (status == SSKT_STATUS.WAIT_UNRTC) {
                        // A teardown is already running, so the break also stops the scan, and
                        // entries after the local user are not collected into streams.
                        break;
                    }
                    // This teardown resets the statistics, drops subscriptions, tells the server
                    // the user is off and leaves RTC. It then returns to the player for roles
                    // other than 7, or reports a play start for role 7.
                    if (status == SSKT_STATUS.RTCING) {
                        status = SSKT_STATUS.IDLE;
                        LiveStatisticsManager.getInstance().setSpeakingMode(0);
                        LiveStatisticsManager.getInstance().setViewingMode(role);
                        removeAllRemoteStreams();
                        sendNotifyOff();
                        if (rtcManager != null)
                            rtcManager.exitRtc();
                        if (role != 7) {
                            if (streamController != null) {
                                streamController.onExitRtc(allowVideo ? BaseRtcClient.RtcConnectType.AUDIOVIDEO : BaseRtcClient.RtcConnectType.AUDIO);
                            }
                        } else {
                            LiveStatisticsManager pmgr = LiveStatisticsManager.getInstance();
                            ReportUtils.reportPlayStart(0, sessionId, roomId, localViewer.getId(), publishId, 200, "", 0, 0L, "role = 7", pmgr.getViewingMode(),
                                    pmgr.getPlayType(), pmgr.getSpeakingMode(), pmgr.getNetworkType(), pmgr.getDeviceType(), System.currentTimeMillis() - pmgr.getStartTime(), getServerDelay());
                        }
                        if (streamCallback != null) {
                            streamCallback.onSpeakEnded();
                        }
                    }
                }
            } else {
                if (interlocutor.getStatus().equals("40")) {
                    streams.add(interlocutor);
                }
            }
        }
        // Leaving the local user out of the snapshot while RTCING ends the connection the same way
        // as status "50".
        if (!findMe &&
                status == SSKT_STATUS.RTCING) {
            status = SSKT_STATUS.IDLE;
            LiveStatisticsManager.getInstance().setSpeakingMode(0);
            LiveStatisticsManager.getInstance().setViewingMode(role);
            removeAllRemoteStreams();
            sendNotifyOff();
            if (rtcManager != null)
                rtcManager.exitRtc();
            if (role != 7) {
                if (streamController != null) {
                    streamController.onExitRtc(allowVideo ? BaseRtcClient.RtcConnectType.AUDIOVIDEO : BaseRtcClient.RtcConnectType.AUDIO);
                }
            } else {
                LiveStatisticsManager pmgr = LiveStatisticsManager.getInstance();
                ReportUtils.reportPlayStart(0, sessionId, roomId, localViewer.getId(), publishId, 200, "", 0, 0L, "role = 7", pmgr.getViewingMode(),
                        pmgr.getPlayType(), pmgr.getSpeakingMode(), pmgr.getNetworkType(), pmgr.getDeviceType(), System.currentTimeMillis() - pmgr.getStartTime(), getServerDelay());
            }

            if (streamCallback != null) {
                streamCallback.onSpeakEnded();
            }
        }
        // Each "40" user gets its socket flag set, which creates an entry if needed, and is moved
        // into a new map. Entries left in the old map belong to users no longer connected.
        // Example: old {A, B} with only A at "40" moves A and disables B if subscribed.
        Map<String, StreamBean> streamMap = new HashMap<>();
        for (LiveDigestInfo.MultiplevoiceDTO.InterlocutorsDTO interlocutor : streams) {
            setPusherEnable(interlocutor.getUid(), true);
            StreamBean bean = remoteStreams.remove(interlocutor.getUid());
            streamMap.put(interlocutor.getUid(), bean);
        }
        for (Map.Entry<String, StreamBean> entry : remoteStreams.entrySet()) {
            StreamBean bean = entry.getValue();
            if (bean != null && bean.isSubscribed() && streamCallback != null) {
                streamCallback.onRemoteStreamDisable(bean.getUserId());
            }
        }
        remoteStreams.clear();
        remoteStreams = streamMap;
        // In the new map, streams with both flags that are not yet subscribed are offered; role 7
        // gets no special case here.
        for (Map.Entry<String, StreamBean> entry : remoteStreams.entrySet()) {
            StreamBean bean = entry.getValue();
            if (bean != null && bean.isSsktEnable() && bean.isPusherEnable() && !bean.isSubscribed() && streamCallback != null) {
                streamCallback.onRemoteStreamEnable(bean.getUserId(), rtcManager.getRoleName(bean.getSubscribeStream().getUserRole()));
            }
        }

    }


    /**
     * 设置连麦模式
     */
    @Override
    public void setAllowSpeakStatus(boolean isAllowSpeak, int mode, boolean allowVideo) {
        // Turning speaking off hangs up before status is forced to IDLE. mode is only passed on to
        // the listener.
        ELog.d(TAG4, "onUpdateAllowSpeakStatus2   " + isAllowSpeak);
        this.allowSpeak = isAllowSpeak;
        this.allowVideo = allowVideo;
        if (!this.allowSpeak) {
            startLive(null);
            status = SSKT_STATUS.IDLE;
        }
        if (streamCallback != null) {
            streamCallback.onAllowSpeakStatus(isAllowSpeak, mode, allowVideo ? BaseRtcClient.RtcConnectType.AUDIOVIDEO : BaseRtcClient.RtcConnectType.AUDIO);
        }
    }

    /**
     * 当老师邀请我连麦，我同意开麦
     */
    @Override
    public void setVideoType(BaseRtcClient.RtcConnectType rtcType) {
        // Accepts an invite. The four checks run in order, and each one fails with onRtcFailed:
        // socket set, speaking allowed, video allowed if requested, and state TEACHER_REQUEST. On
        // success the state becomes agree_rtc, and update "30" later calls enterRtc.
        ELog.d(TAG4, "agreeCallInPreView    audiovideo " + rtcType + "  selfStatus = " + this.status);
        if (socketClient == null) {
            ELog.e(TAG4, "startRtcConnect rtc mSocketClient is not connect");
            streamCallback.onRtcFailed();
            return;
        }
        if (!allowSpeak) {
            ELog.e(TAG4, "startRtcConnect rtc isAllowSpeak is not open");
            streamCallback.onRtcFailed();
            return;
        }
        if (!allowVideo && rtcType == BaseRtcClient.RtcConnectType.AUDIOVIDEO) {
            ELog.e(TAG4, "startRtcConnect rtc no video permission ");
            streamCallback.onRtcFailed();
            return;
        }
        if (status != SSKT_STATUS.TEACHER_REQUEST) {
            ELog.e(TAG4, "startRtcConnect rtc is connection ");
            streamCallback.onRtcFailed();
            return;
        }
        status = SSKT_STATUS.agree_rtc;
        this.connectType = rtcType;
        sendAgreeRequest();
    }

    /**
     * 申请开麦
     */
    @Override
    public void requestRtc(BaseRtcClient.RtcConnectType rtcType) {
        // Applies to speak, with the same first three checks but starting only from IDLE. After
        // SELF_REQUESTing, update "10" moves it to SELF_REQUEST and starts the 60 s apply timer.
        ELog.d(TAG4, "callInPreView    audiovideo " + rtcType + "   selfStatus = " + this.status);
        if (socketClient == null) {
            ELog.e(TAG4, "startRtcConnect rtc mSocketClient is not connect");
            streamCallback.onRtcFailed();
            return;
        }
        if (!allowSpeak) {
            ELog.e(TAG4, "startRtcConnect rtc isAllowSpeak is not open");
            streamCallback.onRtcFailed();
            return;
        }
        if (!allowVideo && rtcType == BaseRtcClient.RtcConnectType.AUDIOVIDEO) {
            ELog.e(TAG4, "startRtcConnect rtc no video permission ");
            streamCallback.onRtcFailed();
            return;
        }
        if (status != SSKT_STATUS.IDLE) {
            ELog.e(TAG4, "startRtcConnect rtc is connection ");
            streamCallback.onRtcFailed();
            return;
        }
        status = SSKT_STATUS.SELF_REQUESTing;
        this.connectType = rtcType;
        sendRequestSpeak();
    }

    /**
     * 拒绝老师邀请连麦
     */
    @Override
    public void rejectInvite() {
        // A no-op in any state other than TEACHER_REQUEST.
        if (status == SSKT_STATUS.TEACHER_REQUEST) {
            sendRejectSpeakRequest();
            status = SSKT_STATUS.IDLE;
        }
    }

    /**
     * 结束直播
     */
    @Override
    public void endStream() {
        // Releases the player but keeps its reference, unlike leaveRoom. It hangs up if needed and
        // clears the listener fields so the next publishStream attaches new ones.
        ELog.d(TAG4, "onEndStream   selfStatus = " + status);
        if (streamController != null) {
            streamController.release();
        }
        if (status != SSKT_STATUS.IDLE) {
            startLive(null);
            status = SSKT_STATUS.IDLE;
        }
        playerInfo = null;
        playerMonitor = null;
        playerStats = null;
    }

    /**
     * 退出课堂
     */
    @Override
    public void leaveRoom() {
        // Hangs up first, while localViewer, roomId and publishId are still set for the notify
        // requests. Then it releases the player and closes every subscription before leaving the
        // RTC client.
        startLive(null);
        if (streamController != null) {
            streamController.release();
            streamController = null;
        }

        for (Map.Entry<String, StreamBean> entry : remoteStreams.entrySet()) {
            StreamBean bean = entry.getValue();
            // fetchStreamUrl only flips the subscribed flag and never removes entries, so the map
            // is not changed structurally while this loop runs.
            if (bean.isSubscribed()) {
                fetchStreamUrl(bean.getUserId(), null);
            }
        }

        CCAtlasClient.getInstance().leave(new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                ELog.d(TAG4, "leave onSuccess");
            }

            @Override
            public void onFailure(int code, String msg) {
                ELog.e(TAG4, "leave onFailure  " + msg);
            }
        });
        cancelTimer();
        // Clears context, so a later pullRemoteStream or enterRtc needs a fresh context.
        context = null;
        remoteStreams.clear();
    }

    @Override
    public void release() {
        // Playback is stopped only when no RTC connection is active; the player is released in
        // both cases.
        if (streamController != null) {
            if (this.status == SSKT_STATUS.IDLE) {
                streamController.stopPlayback();
            }
            streamController.release();
        }
        playerInfo = null;
        playerMonitor = null;
        playerStats = null;
        if (this.status != SSKT_STATUS.IDLE) {
            startLive(null);
        }
    }

    @Override
    public void switchCamera() {
        ELog.d(TAG4, "switchCamara  selfStatus = " + status);
        if (rtcManager != null) {
            // Ignored unless RTCING, as are both mute methods.
            if (status == SSKT_STATUS.RTCING) {
                rtcManager.switchCamera2();
            }
        }
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        ELog.d(TAG4, "muteLocalVideo  " + mute + "  selfStatus = " + status);
        if (rtcManager != null) {
            if (status == SSKT_STATUS.RTCING) {
                rtcManager.setVideoMuted(mute);
            }
        }
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        ELog.d(TAG4, "muteLocalAudio  " + mute + "  selfStatus = " + status);
        if (rtcManager != null) {
            if (status == SSKT_STATUS.RTCING) {
                rtcManager.setAudioMuted(mute);
            }
        }
    }

    @Override
    public void setRtmpCallback(LiveRtmpPlayerCallBack back) {
        if (streamController != null) {
            streamController.setPlayerCallBack(back);
        }
    }

    @Override
    public void setVideoType(CCBasePlayer.VideoType videoType) {
        if (streamController != null) {
            streamController.setVideoType(videoType);
        }
    }

    /**
     * Playback is stopped only in IDLE.
     */
    @Override
    public void stopPlayer() {
        if (streamController != null) {
            if (streamController != null && status == SSKT_STATUS.IDLE) {
                streamController.stopPlayback();
            }
        }
    }

    @Override
    public void setVolume(float soundValue) {
        if (streamController != null) {
            streamController.setVolume(soundValue);
        }
    }

    @Override
    public void setMediaCodecEnabled(boolean enable) {
        if (streamController != null) {
            streamController.setEnableMediaCodec(enable);
        }
    }

    /**
     * The requested line goes into changeResolution's quality argument, and the player's current
     * line is passed as the line.
     */
    @Override
    public void switchLine(int line, LiveChangeSourceListener listener) {
        if (streamController != null) {
            changeResolution(streamController.getPlayMode() == DWBasePlayer.PlayMode.VIDEO, line, streamController.getLine(), listener);
        }
    }

    @Override
    public void setPlayMode(DWBasePlayer.PlayMode palyer) {
        if (streamController != null) {
            streamController.setPlayMode(palyer);
        }
    }

    @Override
    public boolean isStreaming() {
        return status == SSKT_STATUS.RTCING;
    }

    /**
     * 换线路数据处理
     */
    @Override
    public void changeResolution(boolean isPlayVideo, int quality, int streamLine, LiveChangeSourceListener listener) {
        // Calls within 3000 ms of the last accepted switch are rejected with onChange(-2).
        // Example: an accepted switch at 10000 ms rejects a call at 12500 ms (2500 ms gap) and
        // accepts one at 13001 ms. streamController must be non-null; every caller in this class
        // checks it.
        if (System.currentTimeMillis() - lastSwitchTime <= 3000) {
            if (listener != null) {
                listener.onChange(-2);
            }
            return;
        }
        // The old mode, quality and line are captured before switchSource so applyPlayerChange can
        // compare them with the new state.
        DWBasePlayer.PlayMode oldPlayer = streamController.getPlayMode();
        int oldQuality = streamController.getQuality();
        int oldline = streamController.getLine();

        boolean flag = streamController.switchSource(isPlayVideo ? DWBasePlayer.PlayMode.VIDEO : DWBasePlayer.PlayMode.SOUND,
                quality, streamLine);
        if (listener != null) {
            listener.onChange(flag ? 0 : -1);
        }

        // Listeners hear about the change only when switchSource succeeded, but playback restarts
        // and the throttle time is updated either way.
        if (flag) {
            applyPlayerChange(oldPlayer, oldQuality, oldline);
        }

        if (streamController != null) {
            streamController.restartPlayback();
        }
        lastSwitchTime = System.currentTimeMillis();
    }

    @Override
    public void switchPlayMode(DWLive.LivePlayMode acctiveplayMode, LiveChangeSourceListener listener) {

        // Only the mode changes; the current quality and line are passed through as they are.
        if (streamController != null) {
            DWBasePlayer.PlayMode playMode = DWBasePlayer.PlayMode.VIDEO;
            if (acctiveplayMode == DWLive.LivePlayMode.PLAY_MODE_TYEP_AUDIO) {
                playMode = DWBasePlayer.PlayMode.SOUND;
            }
            changeResolution(playMode == DWBasePlayer.PlayMode.VIDEO, streamController.getQuality(), streamController.getLine(), listener);
        }

    }

    /**
     * Reads the new state from streamController, so it must run after switchSource, and the play
     * URL info must be set. Example: quality 1 becomes 2 in VIDEO mode, which reports the quality
     * list and the video lines for quality 2.
     */
    private void applyPlayerChange(DWBasePlayer.PlayMode oldPlayer, int oldQuality, int oldline) {
        if (streamCallback == null) {
            return;
        }
        // A mode change reports quality and video lines when entering VIDEO, or audio lines when
        // entering SOUND. Otherwise only the field that changed is reported.
        if (streamController.getPlayMode() != oldPlayer) {
            if (streamController.getPlayMode() == DWBasePlayer.PlayMode.VIDEO) {
                streamCallback.onQualityChange(streamController.getPlayUrlInfo().getQualityList(),
                        streamController.getPlayUrlInfo().getQualityInfo(streamController.getPlayUrlInfo().getQualityList(), streamController.getQuality()));
                streamCallback.onLineChange(streamController.getPlayUrlInfo().getVideoLineList(streamController.getQuality()), streamController.getLine());
            } else {
                streamCallback.onLineChange(streamController.getPlayUrlInfo().getAudioLineList(), streamController.getLine());
            }
        } else if (oldQuality != streamController.getQuality()) {
            streamCallback.onQualityChange(streamController.getPlayUrlInfo().getQualityList(), streamController.getPlayUrlInfo().getQualityInfo(streamController.getPlayUrlInfo().getQualityList(), streamController.getQuality()));
            streamCallback.onLineChange(streamController.getPlayUrlInfo().getVideoLineList(streamController.getQuality()), streamController.getLine());
        } else if (oldline != streamController.getLine()) {
            streamCallback.onLineChange(streamController.getPlayMode() == DWBasePlayer.PlayMode.VIDEO
                    ? streamController.getPlayUrlInfo().getVideoLineList(streamController.getQuality())
                    : streamController.getPlayUrlInfo().getAudioLineList(), streamController.getLine());
        }
    }

    @Override
    public void changeSource(int quality, LiveChangeSourceListener listener) {
        if (streamController != null) {
            // The argument is passed as changeResolution's line, and the current quality is kept.
            changeResolution(streamController.getPlayMode() == DWBasePlayer.PlayMode.VIDEO, streamController.getQuality(), quality, listener);
        }
    }

    @Override
    public void refreshPlayback() {
        // Returns at once unless RTCING; restartStream then does nothing for role 7.
        if (!this.isStreaming()) return;
        if (streamController != null && (streamController.getPlayerStatus() != CCBasePlayer.CCPlayerStatus.ERROR
                || streamController.getPlayerStatus() != CCBasePlayer.CCPlayerStatus.STOP)) {
            restartStream();
        }
    }

    @Override
    public void setStreamUrl(String streamId) {
        // Besides being sent with requests, the id becomes the player's session id.
        this.publishId = streamId;
        if (streamController != null) {
            streamController.setSessionId(streamId);
        }
    }

    @Override
    public void restartStream() {
        if (role != 7) {
            if (streamController != null) {
                streamController.restartPlayback();
            }
        }

    }

    @Override
    public void pullRemoteStream(String userId, PullRemoteStreamCallBack callback) {
        // Fails when the user has no entry, is already subscribed, or has no RTC stream yet. On
        // success the stream is rendered into a new HDMediaView built on context.
        ELog.d(TAG4, "pullRemoteStreamWithStreamId    userId " + userId);
        StreamBean bean = remoteStreams.get(userId);
        if (bean == null) {
            if (callback != null)
                callback.onError("this stream is not find.");
            return;
        }
        if (bean.isSubscribed()) {
            if (callback != null)
                callback.onError("this remote stream has subscribe.");
        } else {
            if (bean.getSubscribeStream() == null) {
                if (callback != null)
                    callback.onError("this remote stream not find.");
                return;
            }
            HDMediaView surfaceView = new HDMediaView(context);
            ELog.d(TAG4, "pull stream " + bean.getSubscribeStream().getUserRole() + "    " + bean.getSubscribeStream().getUserId());

            try {
                surfaceView.addView(rtcManager.subscribeStream(context, bean.getSubscribeStream().getRemoteStream()));
                final RemoteStreamInfo info = new RemoteStreamInfo();
                info.setUserId(userId);
                // The subscribed flag is set only when the RTC client knows the user. Otherwise
                // the new subscription is closed again and the flag stays false, so later disable
                // reports skip this stream.
                CCUser user = CCAtlasClient.getInstance().getUser(userId);
                if (user != null) {
                    UserSetting setting = user.getUserSetting();
                    info.setUserName(user.getUserName());
                    if (setting != null) {
                        info.setAllowAudio(setting.isAllowAudio());
                        info.setAllowVideo(setting.isAllowVideo());
                    }
                    bean.setSubscribed(true);
                    if (callback != null)
                        callback.onSuccess(surfaceView, info);
                } else {
                    if (callback != null)
                        callback.onError("open stream fail，There is no such person");
                    rtcManager.unsubscribeStream(bean.getSubscribeStream().getRemoteStream(), null);
                }
            } catch (StreamException e) {
                e.printStackTrace();
                if (callback != null)
                    callback.onError("open stream error");
            }
        }
    }

    /**
     * 关闭远端流订阅
     */
    @Override
    public void fetchStreamUrl(String streamId, final BaseCallback callback) {

        // Closes a remote subscription. The flag is cleared before anything else, even when there
        // is no RTC stream to unsubscribe or the unsubscribe later fails. A StreamException is
        // only logged, and callback is not called in that case.
        ELog.d(TAG4, "removeRemoteStreamWithStreamId    userId " + streamId);
        StreamBean bean = remoteStreams.get(streamId);
        if (bean == null) {
            if (callback != null)
                callback.onError("this stream is not find.");
            return;
        }
        bean.setSubscribed(false);
        if (bean.getSubscribeStream() == null) {
            return;
        }
        try {
            rtcManager.unsubscribeStream(bean.getSubscribeStream().getRemoteStream(), new CCAtlasCallBack() {
                @Override
                public void onSuccess(Object data) {
                    if (callback != null)
                        callback.onSuccess("close stream success.");
                }

                @Override
                public void onFailure(int code, String msg) {
                    if (callback != null)
                        callback.onError("close stream failed.");
                }
            });

        } catch (StreamException e) {
            e.printStackTrace();
        }

    }

    /**
     * 挂断连麦
     */
    @Override
    public void startLive(final BaseCallback callback) {
        // Hangs up according to the current state. States with no branch here (agree_rtc,
        // WAIT_UNRTC, TEACHER_REQUESTing) are left unchanged but still report success, and IDLE
        // reports success immediately.
        ELog.d(TAG4, "hangUp   selfStatus " + status);
        if (status != SSKT_STATUS.IDLE) {
            // While an application is pending, the speak request is aborted, the state goes back
            // to IDLE, the server is told the request is cancelled, and the apply timer is
            // stopped.
            if (status == SSKT_STATUS.SELF_REQUESTing ||
                    status == SSKT_STATUS.SELF_REQUEST) {
                if (speakRequest != null)
                    speakRequest.cancleRequest(); //取消申请连麦请求
                status = SSKT_STATUS.IDLE;
                sendCancelRequest();
                cancelTimer();

            } else if (status == SSKT_STATUS.TEACHER_REQUEST) {//老师拉我上麦时，我取消连麦
                status = SSKT_STATUS.IDLE;
                sendRejectSpeakRequest();
            } else if (status == SSKT_STATUS.WAIT_RTC ||
                    status == SSKT_STATUS.RTCING) {//与老师连麦时
                if (rtcManager != null) {
                    if (rtcManager.exitRtc()) {
                        LiveStatisticsManager.getInstance().setSpeakingMode(0);
                        LiveStatisticsManager.getInstance().setViewingMode(role);
                        status = SSKT_STATUS.IDLE;
                        sendNotifyOff();
                        removeAllRemoteStreams();
                        if (role != 7) {
                            // Returns to the room stream only if the player is not already playing
                            // it; role 7 reports a play start instead.
                            if (streamController != null &&
                                    streamController.getPlayerStatus() != CCBasePlayer.CCPlayerStatus.PLAYING) {
                                streamController.onExitRtc(allowVideo ? BaseRtcClient.RtcConnectType.AUDIOVIDEO : BaseRtcClient.RtcConnectType.AUDIO);
                            }
                        } else {
                            LiveStatisticsManager pmgr = LiveStatisticsManager.getInstance();
                            ReportUtils.reportPlayStart(0, sessionId, roomId, localViewer.getId(), publishId, 200, "", 0, 0L, "role = 7", pmgr.getViewingMode(),
                                    pmgr.getPlayType(), pmgr.getSpeakingMode(), pmgr.getNetworkType(), pmgr.getDeviceType(), System.currentTimeMillis() - pmgr.getStartTime(), getServerDelay());
                        }
                    } else {
                        if (callback != null) {
                            callback.onError("请稍后重试");
                        }
                        return;
                    }
                } else {
                    if (callback != null) {
                        callback.onError("请稍后重试");
                    }
                    return;
                }
            }

        }
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    /**
     * 开启已允许的远端流
     */
    public void enableAllowedStreams() {
        // Called when update "40" first moves the state to RTCING. Role 7 needs only the RTC flag,
        // while other roles need both flags; enableRemoteStream skips subscribed streams.
        for (Map.Entry<String, StreamBean> entry : remoteStreams.entrySet()) {
            StreamBean bean = entry.getValue();
            boolean allow;
            if (role == 7) {
                allow = bean.isSsktEnable();
            } else {
                allow = bean.isSsktEnable() && bean.isPusherEnable();
            }
            if (allow) {
                enableRemoteStream(bean);
            }
        }
    }

    /**
     * Cancels only the pending task; the Timer and the field stay, for startApplyTimer to reuse.
     */
    public void cancelTimer() {
        ELog.d(TAG4, "cancelTimer");
        if (applyTimer != null && applyTimerTask != null) {
            applyTimerTask.cancel();
        }
    }

    /**
     * Every send helper builds its request from the viewer key, roomId, sessionId and publishId,
     * so joinRoom and setStreamUrl must come first. Helpers that pass no callback do not see the
     * result.
     */
    public void sendHangupRequest() {
        ELog.d(TAG4, "sendHangupRequest");
        hangupRequest = new RetryLiveRequest(localViewer.getKey(), roomId, sessionId, publishId, null);
    }

    public void sendNotifyOff() {
        ELog.d(TAG4, "sendNotifyOff");
        notifyOffRequest = new LiveStatusRequest(localViewer.getKey(), roomId, sessionId, publishId, null);
    }

    public void sendNotifyReject() {
        ELog.d(TAG4, "sendNotifyReject");
        notifyRejectRequest = new RetryableLiveStatusRequest(localViewer.getKey(), roomId, sessionId, publishId, null);
    }

    /**
     * Each cancel helper does nothing when its request has never been sent.
     */
    private void cancelAgreeRequest() {
        if (agreeRequest != null)
            agreeRequest.cancleRequest();
    }

    private void abortCancelRequest() {
        if (cancelRequest != null)
            cancelRequest.cancleRequest();
    }

    private void cancelHangupRequest() {
        if (hangupRequest != null)
            hangupRequest.cancleRequest();
    }

    private void cancelNotifyOffRequest() {
        if (notifyOffRequest != null)
            notifyOffRequest.cancleRequest();
    }

    private void cancelNotifyOnRequest() {
        if (notifyOnRequest != null) {
            notifyOnRequest.cancleRequest();
        }
    }

    private void cancelNotifyRejectRequest() {
        if (notifyRejectRequest != null) {
            notifyRejectRequest.cancleRequest();
        }
    }

    private void cancelRejectSpeakRequest() {
        if (rejectSpeakRequest != null)
            rejectSpeakRequest.cancleRequest();
    }

    private void cancelSpeakRequest() {
        if (speakRequest != null)
            speakRequest.cancleRequest();
    }

    private void cancelTimeoutRequest() {
        if (timeoutRequest != null) {
            timeoutRequest.cancleRequest();
        }
    }

    /**
     * A successful agree changes nothing here; the next step comes from update "30". On failure
     * the state returns to IDLE, and error code 20360002 is reported as onRequestDenied while any
     * other code is reported as onRtcFailed.
     */
    private void sendAgreeRequest() {
        ELog.d(TAG4, "sendAgreeRequest");
        agreeRequest = new LiveInfoRequest(localViewer.getKey(), roomId, sessionId, publishId, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int errorcode, String msg) {
                status = SSKT_STATUS.IDLE;
                if (errorcode == 20360002) {
                    if (streamCallback != null) {
                        streamCallback.onRequestDenied();
                    }
                } else {
                    if (streamCallback != null) {
                        streamCallback.onRtcFailed();
                    }
                }
            }

        });
    }

    private void sendCancelRequest() {
        ELog.d(TAG4, "sendCancelRequest");
        cancelRequest = new LiveStateRequest(localViewer.getKey(), roomId, sessionId, publishId, null);
    }

    private void sendNotifyOn() {
        ELog.d(TAG4, "sendNotifyOn");
        notifyOnRequest = new RetryableLiveInfoRequest(localViewer.getKey(), roomId, sessionId, publishId, null);
    }

    private void sendRejectSpeakRequest() {
        ELog.d(TAG4, "sendRejectSpeakRequest");
        rejectSpeakRequest = new LiveConfigRequest(localViewer.getKey(), roomId, sessionId, publishId, null);
    }

    /**
     * Success only logs, and the state moves on when update "10" arrives. Failure maps codes the
     * same way as sendAgreeRequest, but only when a listener is set.
     */
    private void sendRequestSpeak() {
        ELog.d(TAG4, "sendRequestSpeak");
        speakRequest = new PollingRequest(localViewer.getKey(), roomId, sessionId, publishId, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                ELog.d(TAG4, "send request speak success");
            }

            @Override
            public void onFailure(int errorcode, String msg) {
                ELog.e(TAG4, "startRtcConnect rtc request fail");
                status = SSKT_STATUS.IDLE;
                if (streamCallback != null) {
                    if (errorcode == 20360002) {
                        streamCallback.onRequestDenied();
                    } else {
                        streamCallback.onRtcFailed();
                    }
                }
            }

        });
    }

    /**
     * The server answer does not matter here: success and failure both report onApplyTimeout.
     */
    private void sendRequestTimeout() {
        ELog.d(TAG4, "sendRequestTimeout");
        RequestCallback<Object> callback = new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (streamCallback != null) {
                    streamCallback.onApplyTimeout();
                }
            }

            @Override
            public void onFailure(int errorcode, String msg) {
                if (streamCallback != null) {
                    streamCallback.onApplyTimeout();
                }
            }
        };
        timeoutRequest = new LiveInfoRequest2(localViewer.getKey(), roomId, sessionId, publishId, callback);
    }

    /**
     * By this point status is already WAIT_RTC. The RTC client switches to talker with the stored
     * connectType, and the player is told RTC is starting.
     */
    private void enterRtc() {
        ELog.d(TAG4, "ssktEnterRtc");
        if (rtcManager != null) {
            rtcManager.switchToTalker(context, connectType);
        }
        if (streamController != null) {
            streamController.onEnterRtc(connectType);
        }
    }

    /**
     * Any earlier task is cancelled so only one timeout is pending. The task runs once after 60000
     * ms on the Timer's background thread, where it changes status and calls the listener.
     * onLocalViewReady, startLive and update "0" stop it through cancelTimer.
     */
    private void startApplyTimer() {
        ELog.d(TAG4, "startApplyTimer");
        if (applyTimerTask != null) {
            applyTimerTask.cancel();
        }
        if (applyTimer == null) {
            applyTimer = new Timer();
        }
        applyTimerTask = new TimerTask() {
            @Override
            public void run() {
                ELog.i(TAG4, "request rtc timeout");
                sendRequestTimeout();
                status = SSKT_STATUS.IDLE;
                if (streamCallback != null) {
                    streamCallback.onApplyTimeout();
                }
                removeAllRemoteStreams();
            }
        };
        applyTimer.schedule(applyTimerTask, 60000);
    }

    /**
     * Unsubscribes every subscribed remote stream but keeps the entries and their flags. Role 7
     * keeps its subscriptions, and nothing happens before a room is joined.
     */
    private void removeAllRemoteStreams() {
        ELog.d(TAG4, "remoteAllRemote");
        if (rtcManager == null) {
            return;
        }
        if (role == 7) return;
        for (Map.Entry<String, StreamBean> entry : remoteStreams.entrySet()) {
            StreamBean bean = entry.getValue();
            ELog.d(TAG4, "remoteAllRemote   " + bean.toString());
            if (bean.isSubscribed()) {//取消所有订阅
                fetchStreamUrl(bean.getUserId(), null);
            }
        }
    }

    /**
     * Updates older than the last applied optTime are dropped; an equal optTime still passes.
     * Example: after 500, an update at 499 is ignored and one at 500 is applied.
     */
    private void handleSelfMultiVoice(MultiVoiceInfo info) {
        ELog.d(TAG4, "handleSelf" + info.toString());
        if (lastOptTime != 0 && lastOptTime > info.getOptTime()) {
            return;
        }
        lastOptTime = info.getOptTime();
        // Status "0" always stops the apply timer. Action 10 reports onRequestCanceled, action 11
        // reports onSpeakEnded, and action 20 hangs up first and then reports onRequestCanceled.
        // Any other action does nothing more.
        if (info.getStatus().equals("0")) {
            cancelTimer();
            if (info.getAction() == 10) {
                if (streamCallback != null) {
                    streamCallback.onRequestCanceled();
                }
            } else if (info.getAction() == 11) {
                if (streamCallback != null) {
                    streamCallback.onSpeakEnded();
                }
            } else if (info.getAction() == 20) {
                startLive(null);
                if (streamCallback != null) {
                    streamCallback.onRequestCanceled();
                }
            }
        } else if (info.getStatus().equals("10")) {
            // Only a pending self request moves on; the 60 s timer starts at this point.
            if (status == SSKT_STATUS.SELF_REQUESTing) {
                status = SSKT_STATUS.SELF_REQUEST;
                startApplyTimer();
            }
        } else if (info.getStatus().equals("20")) {
            // Any other state, including RTCING, is switched to TEACHER_REQUEST here.
            if (status != SSKT_STATUS.TEACHER_REQUEST) {
                status = SSKT_STATUS.TEACHER_REQUEST;//防止重复触发onInviteCall
                if (streamCallback != null) {
                    streamCallback.onInviteCall();
                }
            }
        } else if (info.getStatus().equals("30")) {
            // Only SELF_REQUEST or agree_rtc proceed to enterRtc; any other state ignores the
            // update.
            if (status == SSKT_STATUS.WAIT_RTC) return;
            if (status == SSKT_STATUS.SELF_REQUEST ||
                    status == SSKT_STATUS.agree_rtc) {
                status = SSKT_STATUS.WAIT_RTC;//防止重复进入等待进入连麦流程
                // 进入rtc房间,切换角色
                enterRtc();
            }
        } else if (info.getStatus().equals("40")) {
            // The first "40" sets RTCING, sets speaking mode 3 and offers the allowed streams;
            // repeats are ignored.
            if (status != SSKT_STATUS.RTCING) {
                status = SSKT_STATUS.RTCING;
                LiveStatisticsManager.getInstance().setSpeakingMode(3);
                enableAllowedStreams();
            }

        } else if (info.getStatus().equals("50")) {
            if (status == SSKT_STATUS.WAIT_UNRTC) {
                return;
            }
            // WAIT_UNRTC holds only until the branches below replace it. The six listed actions
            // end the session even if the state was not RTCING, and any other action restores the
            // previous state and returns.
            SSKT_STATUS selfStatus = status;
            status = SSKT_STATUS.WAIT_UNRTC;
            if (info.getAction() == 8) {
                status = SSKT_STATUS.IDLE;
            } else if (info.getAction() == 6) {
                status = SSKT_STATUS.IDLE;
            } else if (info.getAction() == 1) {
                status = SSKT_STATUS.IDLE;
            } else if (info.getAction() == 21) {
                status = SSKT_STATUS.IDLE;
            } else if (info.getAction() == 22) {
                status = SSKT_STATUS.IDLE;
            } else if (info.getAction() == 9) {
                status = SSKT_STATUS.IDLE;
            } else {
                status = selfStatus;
                return;
            }
            // Runs the same teardown as setInterlocutors and startLive.
            LiveStatisticsManager.getInstance().setSpeakingMode(0);
            LiveStatisticsManager.getInstance().setViewingMode(role);
            removeAllRemoteStreams();
            sendNotifyOff();
            if (rtcManager != null) {
                rtcManager.exitRtc();
            }
            if (role != 7) {
                if (streamController != null) {
                    streamController.onExitRtc(allowVideo ? BaseRtcClient.RtcConnectType.AUDIOVIDEO : BaseRtcClient.RtcConnectType.AUDIO);
                }
            } else {
                LiveStatisticsManager pmgr = LiveStatisticsManager.getInstance();
                ReportUtils.reportPlayStart(0, sessionId, roomId, localViewer.getId(), publishId, 200, "", 0, 0L, "role = 7", pmgr.getViewingMode(),
                        pmgr.getPlayType(), pmgr.getSpeakingMode(), pmgr.getNetworkType(), pmgr.getDeviceType(), System.currentTimeMillis() - pmgr.getStartTime(), getServerDelay());
            }
            if (streamCallback != null) {
                streamCallback.onSpeakEnded();
            }

        }
    }

    /**
     * Status "40" sets the socket flag and offers the stream once the RTC flag is also set, with
     * no RTCING or role check, unlike onStreamAllowSub. Status "0" clears the flag; if that also
     * removes the entry, the subscribed check below finds nothing and nothing is reported.
     */
    private void handleOtherMultiVoice(MultiVoiceInfo info) {
        if (info.getStatus().equals("40")) {
            boolean enable = setPusherEnable(info.getUid(), true);
            if (enable) {
                enableRemoteStream(remoteStreams.get(info.getUid()));
            }
        } else if (info.getStatus().equals("0")) {
            setPusherEnable(info.getUid(), false);
            if (streamCallback != null &&
                    remoteStreams.get(info.getUid()) != null &&
                    remoteStreams.get(info.getUid()).isSubscribed()) {
                streamCallback.onRemoteStreamDisable(info.getUid());
            }
        }
    }

    /**
     * sskt连麦事件监听
     */
    private final SocketEventListener multiVoiceListener = new SocketEventListener() {
        @Override
        public void call(Object... args) {
            // args[0] is expected to hold the JSON payload; a parse failure is only logged.
            String data = args[0].toString();
            ELog.e(TAG4, "onMultiVoice " + data);
            try {
                JSONObject json = new JSONObject(data);
                if (json.has("multivoice")) {
                    // multivoice equal to 1 allows speaking, and multivoiceType is read only in
                    // that case and only when present. Turning speaking off hangs up and forces
                    // IDLE.
                    allowSpeak = json.optInt("multivoice") == 1;
                    if (allowSpeak) {
                        if (json.has("multivoiceType")) {
                            allowVideo = json.optInt("multivoiceType") == 1;
                        }
                    } else {
                        startLive(null);
                        status = SSKT_STATUS.IDLE;
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Runs even after a parse failure, reporting the current flags with mode 0.
            if (streamCallback != null) {
                streamCallback.onAllowSpeakStatus(allowSpeak, 0, allowVideo ? BaseRtcClient.RtcConnectType.AUDIOVIDEO : BaseRtcClient.RtcConnectType.AUDIO);
            }
        }
    };

    /**
     * 连麦状态变化监听
     */
    private final SocketEventListener eventListener = new SocketEventListener() {
        @Override
        public void call(Object... args) {
            String data = args[0].toString();
            // Empty payloads are ignored. Others are routed by comparing uid with the local viewer
            // id, so localViewer must be set by joinRoom first.
            if (TextUtils.isEmpty(data))
                return;
            try {
                MultiVoiceInfo info = new MultiVoiceInfo(new JSONObject(data));
                ELog.d(TAG4, "receive multiupdata  data = " + info.toString());
                if (info.getUid().equals(localViewer.getId())) {
                    handleSelfMultiVoice(info);
                } else {
                    //stream流的开启或销毁
                    handleOtherMultiVoice(info);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 用户流开启或关闭
     */
    private synchronized boolean setPusherEnable(String userId, boolean selfEnable) {
        // Returns true only when both flags are set. An entry is created only when enabling, and
        // an entry with both flags clear is removed. Example: user A with the RTC flag set returns
        // true when enabling, and false when disabling, with the entry kept.
        ELog.d(TAG4, "pusherEnable  " + userId + "     " + selfEnable);
        StreamBean bean = remoteStreams.get(userId);
        if (bean == null) {
            if (selfEnable) {
                bean = new StreamBean();
                bean.setPusherEnable(selfEnable);
                bean.setUserId(userId);
                remoteStreams.put(userId, bean);
            }
        } else {
            bean.setPusherEnable(selfEnable);
        }

        if (bean != null) {
            if (bean.isPusherEnable() && bean.isSsktEnable()) {
                return true;
            }
            if (!bean.isPusherEnable() && !bean.isSsktEnable()) {
                remoteStreams.remove(userId);
            }
        }
        return false;
    }

    /**
     * sskt用户连麦流开启或关闭
     */
    private synchronized boolean setSsktEnable(String userId, SubscribeRemoteStream sktStream, boolean sktEnable) {
        // Also stores the RTC stream, which is null on disable. Disabling always reports
        // onRemoteStreamDisable, even for an unknown user. Role 7 returns true with the RTC flag
        // alone; otherwise both flags are needed, and an entry with both clear is removed.
        ELog.d(TAG4, "SSKTEnable  " + userId + sktEnable);
        StreamBean bean = remoteStreams.get(userId);
        if (bean == null) {
            if (sktEnable) {
                bean = new StreamBean();
                bean.setSsktEnable(sktEnable);
                bean.setSubscribeStream(sktStream);
                bean.setUserId(userId);
                remoteStreams.put(userId, bean);
            }
        } else {
            bean.setSsktEnable(sktEnable);
            bean.setSubscribeStream(sktStream);
        }
        if (!sktEnable) {
            if (streamCallback != null) {
                streamCallback.onRemoteStreamDisable(userId);
            }
        }
        if (bean == null) {
            return false;
        }
        if (bean.isPusherEnable() && bean.isSsktEnable()) {
            return true;
        } else if (role == 7) {
            if (bean.isSsktEnable()) {
                return true;
            }
        }
        if (!bean.isPusherEnable() && !bean.isSsktEnable()) {
            remoteStreams.remove(userId);
        }
        return false;
    }

    /**
     * Server delay taken from the shared statistics manager for play reports.
     */
    private int getServerDelay() {
        return LiveStatisticsManager.getInstance().getDelayWithServer();
    }

    /**
     * Streams that are missing, lack an RTC stream or are already subscribed are skipped, as is
     * everything when no listener is set. Offering a stream does not mark it subscribed, because
     * pullRemoteStream does that. An unsubscribed stream can therefore be offered again.
     */
    private void enableRemoteStream(StreamBean bean) {
        if (bean == null || streamCallback == null || bean.getSubscribeStream() == null || bean.isSubscribed()) {
            return;
        }
        if (role == 7 && firstRoleSevenEnable) {
            LiveStatisticsManager pmgr = LiveStatisticsManager.getInstance();
            ReportUtils.reportPlayStart(0, sessionId, roomId, localViewer.getId(), publishId, 200, "", 0, 0L, "role = 7", pmgr.getViewingMode(),
                    pmgr.getPlayType(), pmgr.getSpeakingMode(), pmgr.getNetworkType(), pmgr.getDeviceType(), System.currentTimeMillis() - pmgr.getStartTime(), getServerDelay());
            firstRoleSevenEnable = false;
        }
        streamCallback.onRemoteStreamEnable(bean.getUserId(), rtcManager.getRoleName(bean.getSubscribeStream().getUserRole()));
    }

    /**
     * Mirrors onVideoStatusChange: local events are ignored, remote changes are forwarded only for
     * subscribed streams, and the local user's change is forwarded with true.
     */
    private void onAudioStatusChange(String userid, boolean canaudio, boolean localaudio) {
        ELog.d(TAG4, "audioStatusChange  " + userid + "     " + canaudio);
        if (localaudio) {
            return;
        }
        if (!userid.equals(localViewer.getId())) {
            StreamBean bean = remoteStreams.get(userid);
            if (bean != null && streamCallback != null && bean.isSubscribed()) {
                streamCallback.onAudioChange(userid, canaudio, false);
            }
        } else {
            if (streamCallback != null) {
                streamCallback.onAudioChange(userid, canaudio, true);
            }
        }
    }
}

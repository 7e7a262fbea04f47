package com.bokecc.sskt.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.common.utils.Tools;
import com.bokecc.sskt.base.barley.CCBarleyCallBack;
import com.bokecc.sskt.base.barley.CCBarleyManager;
import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;
import com.bokecc.sskt.base.bean.BrainStom;
import com.bokecc.sskt.base.bean.CCCoursewareInfo;
import com.bokecc.sskt.base.bean.CCCustomBean;
import com.bokecc.sskt.base.bean.CCDiceInfo;
import com.bokecc.sskt.base.bean.CCGroupBean;
import com.bokecc.sskt.base.bean.CCGroupInviteAssistBean;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCQuestionAnswerBean;
import com.bokecc.sskt.base.bean.CCQuestionBean;
import com.bokecc.sskt.base.bean.CCRushAnswerInfo;
import com.bokecc.sskt.base.bean.CCSharePBaseUtil;
import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.bean.CCSubScriptionBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.ChatPublic;
import com.bokecc.sskt.base.bean.Count;
import com.bokecc.sskt.base.bean.GroupUserChangeInfo;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.NamedResult;
import com.bokecc.sskt.base.bean.PPTRefreshInfo;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SendReward;
import com.bokecc.sskt.base.bean.SetMain;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.bean.UserSettingResult;
import com.bokecc.sskt.base.bean.Vote;
import com.bokecc.sskt.base.bean.VoteResult;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCChatListener;
import com.bokecc.sskt.base.callback.CCJoinUserInOutSoundListener;
import com.bokecc.sskt.base.callback.CCLiveEventCallBack;
import com.bokecc.sskt.base.callback.CCOnCoursewareListener;
import com.bokecc.sskt.base.callback.CCQuestionCallBack;
import com.bokecc.sskt.base.callback.CCRoomUserSettingListener;
import com.bokecc.sskt.base.callback.CustomCallback;
import com.bokecc.sskt.base.callback.OnAllowSubscribeListener;
import com.bokecc.sskt.base.callback.OnAnswerNamedListener;
import com.bokecc.sskt.base.callback.OnBallotListener;
import com.bokecc.sskt.base.callback.OnBrainStomListener;
import com.bokecc.sskt.base.callback.OnClassPreStatusListener;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnDomSyncListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnFollowUpdateListener;
import com.bokecc.sskt.base.callback.OnGroupEventListener;
import com.bokecc.sskt.base.callback.OnInterWramMediaListener;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnLockListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnMediaSyncListener;
import com.bokecc.sskt.base.callback.OnNotifyMaiStatusLisnter;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnPPTTriggerListener;
import com.bokecc.sskt.base.callback.OnPublishMessageListener;
import com.bokecc.sskt.base.callback.OnQuestionEventListener;
import com.bokecc.sskt.base.callback.OnReceiveNamedListener;
import com.bokecc.sskt.base.callback.OnRecivePublishError;
import com.bokecc.sskt.base.callback.OnRollCallListener;
import com.bokecc.sskt.base.callback.OnRoomBroadcastListener;
import com.bokecc.sskt.base.callback.OnRoomTimerListener;
import com.bokecc.sskt.base.callback.OnRtmpSyncListener;
import com.bokecc.sskt.base.callback.OnSendCupListener;
import com.bokecc.sskt.base.callback.OnSendFlowerListener;
import com.bokecc.sskt.base.callback.OnSendHammerListener;
import com.bokecc.sskt.base.callback.OnServerListener;
import com.bokecc.sskt.base.callback.OnStartNamedListener;
import com.bokecc.sskt.base.callback.OnSwitchOperateListener;
import com.bokecc.sskt.base.callback.OnTalkerAudioStatusListener;
import com.bokecc.sskt.base.callback.OnTeacherDownListener;
import com.bokecc.sskt.base.callback.OnTeacherGoListener;
import com.bokecc.sskt.base.callback.OnUserControlListener;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.callback.OnUserHand;
import com.bokecc.sskt.base.callback.OnVideoControlListener;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.common.util.ParseUtil;
import com.bokecc.sskt.base.doc.DocSocketListener;
import com.bokecc.sskt.base.mqtt.ClassStatusHelper;
import com.bokecc.sskt.base.im.request.IMCallback2;
import com.bokecc.sskt.base.listener.CCAudienceUserListener;
import com.bokecc.sskt.base.listener.CCDomSyncBackupListener;
import com.bokecc.sskt.base.listener.CCInteractListener;
import com.bokecc.sskt.base.push.listener.CCChatSocketListener;
import com.bokecc.sskt.base.push.listener.CCColletionIssueListener;
import com.bokecc.sskt.base.push.listener.CCDomSocketListener;
import com.bokecc.sskt.base.push.listener.CCGroupEventListener;
import com.bokecc.sskt.base.push.listener.CCInteractSocketListener;
import com.bokecc.sskt.base.push.listener.CCLiveSocketListener;
import com.bokecc.sskt.base.push.listener.CCOtherSocketListener;
import com.bokecc.sskt.base.push.listener.CCPPTTriggerListener;
import com.bokecc.sskt.base.push.listener.CCQuestionEventListener;
import com.bokecc.sskt.base.push.listener.CCSWitchOperateSettingListener;
import com.bokecc.sskt.base.push.listener.CCSocketListener;
import com.bokecc.sskt.base.push.listener.CCSwitchLayoutListener;
import com.bokecc.sskt.base.push.listener.CCUserControlListener;
import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;
import com.bokecc.stream.bean.CCStreamSoundLevelInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端类
 **/
public final class CCAtlasClient {

    /**
     * Ids of handled user-setting messages. The list is static, so it is shared by every instance.
     * It only ever grows, and each contains() call scans the whole list.
     */
    private static ArrayList<String> handledMsgIds = new ArrayList<String>();

    private OnMediaListener mediaListener;
    private OnTeacherGoListener teacherGoListener;
    private OnTeacherDownListener mTeacherDownListener;
    private OnRecivePublishError mPublishErrorListener;
    private CCRoomUserSettingListener roomUserSettingListener;
    private CCJoinUserInOutSoundListener joinUserInOutSoundListener;
    private OnServerListener mServerListener;
    private CCLiveEventCallBack liveEventCallBack;
    private OnNotifyMaiStatusLisnter notifyMaiStatusListener;
    private OnUserControlListener mUserControlListener;
    private OnVideoControlListener mVideoControlListener;
    private OnLockListener lockListener;
    private OnFollowUpdateListener followUpdateListener;
    private OnInterWramMediaListener interWramMediaListener;
    private OnInterludeMediaListener interludeMediaListener;
    private OnMediaSyncListener mediaSyncListener;
    private OnTalkerAudioStatusListener mTalkerAudioStatusListener;
    private OnAllowSubscribeListener allowSubscribeListener;
    private CCSwitchLayoutListener switchLayoutListener;
    private CCColletionIssueListener collectionIssueListener;
    private CCChatListener chatListener;
    private OnStartNamedListener mStartNamedListener;
    private OnReceiveNamedListener mReceiveNamedListener;
    private OnAnswerNamedListener answerNamedListener;
    private OnRoomTimerListener mRoomTimerListener;
    private CCInteractBean interactBean;
    private BaseLiveManager liveManager;
    private CCBarleyManager docControl;
    private int role;
    /**
     * Marked volatile because socket callbacks read and replace roomContext from threads other
     * than the one that set it.
     */
    private volatile RoomContext roomContext;
    private CCAtlasCallBack<CCInteractBean> joinCallBack;
    private OnRollCallListener mRollCallListener;
    private OnBrainStomListener brainStormListener;
    private OnBallotListener ballotListener;
    private OnSendCupListener mSendCupListener;
    private OnSendFlowerListener mSendFlowerListener;
    private CCInteractListener interactListener;
    private OnSendHammerListener mSendHammerListener;
    private CCAudienceUserListener audienceUserListener;
    private OnUserHand mUserHandListener;
    private OnRtmpSyncListener rtmpSyncListener;
    private CustomCallback customCallback;
    private OnRoomBroadcastListener roomBroadcastListener;
    private OnPublishMessageListener publishMessageListener;
    private CCDomSyncBackupListener domSyncBackupListener;
    private OnQuestionEventListener mQuestionEventListener;
    private OnGroupEventListener groupEventListener;
    private String lastPptDocRoomId;
    private NamedInfo rollCallInfo;
    /**
     * The settingSeq and usersSeq values are the newest the client has accepted. A room-context
     * message only replaces local data when one of its sequence numbers is higher than these.
     */
    private volatile int mSettingSeq;
    private volatile int mUsersSeq;
    private String mPushUrl;
    private CCStreamQuality mPublishQuality;
    private CCStreamQuality mPlayQuality;
    private CCOnCoursewareListener coursewareListener;
    public OnNotifyStreamListener mClientObserver;
    private OnOperationDocListener operationDocListener;
    private OnDocSyncMessageListener docSyncListener;
    private OnDoubleTeacherDocListener doubleTeacherDocListener;
    private OnUserCountUpdateListener userCountListener;
    private OnClassStatusListener classStatusListener;
    private OnClassPreStatusListener classPreStatusListener;
    private OnSwitchOperateListener mSwitchOperateListener = null;
    private boolean channelJoined = false;
    private final int requestCode = 101;
    private final int typeFirst = 1;
    private final int typeSecond = 2;
    private int platform = 4;
    /**
     * This map is keyed by user id and holds the cups received in this session. stoplistener
     * clears it when class ends, but flowerCounts is never cleared there.
     */
    private HashMap cupCounts = new HashMap<>();
    private HashMap flowerCounts = new HashMap<>();
    private boolean translate = false;
    private boolean page_change_switch = false;
    /**
     * The stream lists are copy-on-write, so callbacks can iterate them while other threads add to
     * them without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CCStream> mLocalStreams = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<CCStream> removedStreams = new CopyOnWriteArrayList<>();
    private CopyOnWriteArrayList<CCStream> mJoinedStreams = new CopyOnWriteArrayList<>();
    private ConcurrentHashMap<String, String> publishStreamMap = new ConcurrentHashMap<>();
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams = new CopyOnWriteArrayList<>();
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams = new CopyOnWriteArrayList<>();
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams = new CopyOnWriteArrayList<>();
    @Deprecated
    public ConcurrentHashMap<String, SubscribeRemoteStream> subRemoteStreams = new ConcurrentHashMap<>();
    @Deprecated
    private boolean barleyClass = false;
    private boolean isDoubleTeacher = false;
    private boolean audioNotUpdate = false;
    private boolean mAutoSubscribe = false;
    private boolean mAllowAudioChanging = false;
    private String resolution = "640x480";
    private int mMinVideoBitrate = 240;
    private int mVideoBitrate = 250;
    private int mLowStreamBitrate = 240;
    private boolean published = false;
    private List<EasyCall> pendingCalls = new ArrayList<>();
    private ArrayList<String> mCachedIds = new ArrayList<>();
    private boolean isDrawEnabled = false;
    private boolean isSetupTeacher = false;
    private boolean mAllowPPT = false;
    private String cameraAngle = "0";
    private ArrayList<String> mRollCallAnswered = new ArrayList<>();
    private int font_size = -1;
    private CopyOnWriteArrayList<CCSubScriptionBean> mSubscriptionBeans = new CopyOnWriteArrayList<>();
    @Deprecated
    private boolean legacyMode = false;
    private final HashMap<Object, SurfaceView> surfaceViews = new HashMap<>();
    private final HashMap<Object, CCAtlasCallBack> callbacks = new HashMap<>();
    private boolean mFirstConnect = true;
    private boolean isLowStream = false;
    private boolean mLowStreamSwitched = false;

    private CCStreamCallback liveManagerListener = new CCStreamCallback() {

        @Override
        public void onInitSuccess() {
            Tools.log("CCAtlasClient", "liveManagerListener/onInitSuccess");
            CCYktLogManager.streamInitLog();
            // Only these roles join the media channel as soon as init succeeds, and only if the
            // class is already live. Otherwise joinChannel waits for the start-live signal.
            if ((role == 1 || role == 3 || role == 7 || role == 4)
                    && interactBean != null && interactBean.getLiveStatus() == 1) {
                liveManager.joinChannel();
            }
        }

        @Override
        public void onInitFailure(int errCode) {
            Tools.log("CCAtlasClient", "liveManagerListener/onInitFailure?errCode=" + errCode);
            CCYktLogManager.streamInitFailLog(errCode);
            if (mClientObserver != null) {
                mClientObserver.onServerInitFail();
            }
        }

        @Override
        public void onJoinChannelSuccess() {
            // channelJoined is set before the observer is notified, so the observer sees the
            // joined state.
            channelJoined = true;
            Tools.log("CCAtlasClient", "liveManagerListener/onJoinChannelSuccess");
            CCYktLogManager.streamJoinLog();
            if (mClientObserver != null) {
                mClientObserver.onServerConnected();
            }
            // 加入频道后发布
            if (role == 0) {
                liveManager.startPublish();
            }
        }

        @Override
        public void onJoinFailure(int code) {
            Tools.log("CCAtlasClient", "liveManagerListener/onJoinFailure?errorCode=" + code);
            CCYktLogManager.streamJoinFailLog(code);
            if (mClientObserver != null) {
                mClientObserver.onStreamError();
            }
        }

        @Override
        public void onPublishSuccess(String streamId) {
            try {
                Tools.log("CCAtlasClient", "liveManagerListener/onPublishSuccess?streamId=" + streamId);
                // Stream ids containing "-2-" or "-3-" do not update the user's main stream id or
                // the lianmai status. All other publishes do, and every publish still reports the
                // stream start.
                if (!streamId.contains("-2-") && !streamId.contains("-3-")) {
                    if (interactBean != null) {
                        interactBean.setZegoStreamId(streamId);
                    }
                    updateLianmaiStatusRequest(streamId, "1");
                }
                reportStreamStart();
                published = true;
                if (mClientObserver != null) {
                    mClientObserver.onServerPublishSuc();
                }
                CCYktLogManager.streamPublishLog(platform, streamId);
            } catch (Exception e) {
                Tools.log("CCAtlasClient", "liveManagerListener/onPublishSuccess?fail&streamId=" + streamId);
                e.printStackTrace();
                Tools.handleException(e);
            }
        }

        @Override
        public void onPublishFailure(String streamId, int errCode, String errorMsg) {
            Tools.log("CCAtlasClient", "liveManagerListener/onPublishFailure?code=" + errCode + ",errorMsg=" + errorMsg);
            updateLianmaiStatusRequest(streamId, "0");
            if (mClientObserver != null) {
                mClientObserver.onServerPublishFail();
            }
            CCYktLogManager.streamPublishFailLog(platform, streamId, errCode, errorMsg);
        }

        @Override
        public void onRemoteStreamSuccess(String streamId) {
            try {
                Tools.log("CCAtlasClient", "liveManagerListener/onRemoteStreamSuccess?streamId=" + streamId);
                // This pass is for logging only. Every remote stream with a matching id is logged,
                // and the type code works out as 1 for an audio intercut, 2 for a video intercut,
                // 3 for a screen share and 0 otherwise.
                for (CCStream ccStream : mAllRemoteStreams) {
                    if (ccStream.getStreamId().equals(streamId)) {
                        int type = 0;
                        if (ccStream.isInterCutAudio()) {
                            type = 1;
                        } else if (ccStream.isInterCutVideo()) {
                            type = 2;
                        } else if (ccStream.isScreenStream()) {
                            type = 3;
                        }
                        CCYktLogManager.streamRemoteLog(type, ccStream.getUserid(), streamId, getRoleName(ccStream.getRole()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onRemoteStreamFailure(String streamId, int errCode, String errorMsg) {
            try {
                Tools.log("CCAtlasClient", "liveManagerListener/onRemoteStreamFailure?streamId=" + streamId +
                        "&errCode=" + errCode +
                        "&errorMsg=" + errorMsg);
                for (CCStream ccStream : mAllRemoteStreams) {
                    if (ccStream.getStreamId().equals(streamId)) {
                        int type = 0;
                        if (ccStream.isInterCutAudio()) {
                            type = 1;
                        } else if (ccStream.isInterCutVideo()) {
                            type = 2;
                        } else if (ccStream.isScreenStream()) {
                            type = 3;
                        }
                        CCYktLogManager.streamRemoteFailLog(type, ccStream.getUserid(), streamId, getRoleName(ccStream.getRole()), errCode, errorMsg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLiveEvent(int errCode, HashMap<String, String> onLiveEvent) {
            if (liveEventCallBack != null) {
                liveEventCallBack.onLiveEvent(errCode, onLiveEvent);
            }
        }

        @Override
        public void onTryToConnection() {
            Tools.log("CCAtlasClient", "liveManagerListener/onTryToConnection");

            if (mClientObserver != null) {
                mClientObserver.onTryToConnection();
            }
        }

        @Override
        public void onDisconnect() {
            Tools.log("CCAtlasClient", "liveManagerListener/onDisconnect");
            if (mClientObserver != null) {
                mClientObserver.onServerDisconnected();
            }
            CCYktLogManager.streamSocketLog(400);
        }

        @Override
        public void onReconnect() {
            Tools.log("CCAtlasClient", "liveManagerListener/onReconnect");
            if (mClientObserver != null) {
                mClientObserver.onServerConnected();
            }
            CCYktLogManager.streamSocketLog(201);
        }

        @Override
        public void onPublishQuality(CCStreamQuality quality) {
            // Quality is forwarded to the observer only while the room is live, but it is always
            // cached.
            if (mClientObserver != null && isRoomLive()) {
                mClientObserver.onPublishQuality(quality);
            }
            mPublishQuality = quality;
        }

        @Override
        public void onPlayQuality(String streamId, CCStreamQuality quality) {
            if (mClientObserver != null && isRoomLive()) {
                mClientObserver.onPlayQuality(streamId, quality);
            }
            // Play quality is cached only for the stream in mPlayStreamId. A null id on either
            // side never matches.
            if (streamId != null && mPlayStreamId != null && streamId.equals(mPlayStreamId)) {
                mPlayQuality = quality;
            }
        }

        @Override
        public void onSoundLevelUpdate(List<CCStreamSoundLevelInfo> infos) {
            if (mClientObserver != null) {
                mClientObserver.onSoundLevelUpdate(infos);
            }
        }

        @Override
        public void onCaptureSoundLevelUpdate(CCStreamSoundLevelInfo info) {
            if (mClientObserver != null) {
                mClientObserver.onCaptureSoundLevelUpdate(info);
            }
        }

        @Override
        public void onUserJoined(CCStream stream) {
            try {
                Tools.log("CCAtlasClient", "liveManagerListener/onUserJoined?stream=" + (stream != null ? stream.getStreamId() : "null") +
                        "&MyRole=" + role);
                // Roles 8 and 9 do not track remote streams, so the join is ignored for them.
                if (role == 8 || role == 9) {
                    return;
                }
                mAllRemoteStreams.add(stream);
                mJoinedStreams.add(stream);

                // 通知文档加入了新流
                if (docControl != null) {
                    // If interactBean is null here, the call throws. The catch block then logs the
                    // failure, but the stream has already been added to both lists.
                    docControl.onStreamComing(stream, interactBean.getPresenter_stream_sub());
                }
                Tools.log("CCAtlasClient", "liveManagerListener/onUserJoined?success");
                CCYktLogManager.streamUserJoinLog(stream);
            } catch (Exception e) {
                Tools.log("CCAtlasClient", "liveManagerListener/onUserJoined?fail=" + e.getMessage());
                e.printStackTrace();
                Tools.handleException(e);
                CCYktLogManager.streamUserJoinFailLog(stream);
            }
        }

        @Override
        public void onUserOffline(CCStream stream, boolean isUser) {
            Tools.log("CCAtlasClient", "liveManagerListener/onUserOffline?stream=" + (stream != null ? stream.getStreamId() : "null") +
                    "&MyRole=" + role);
            if (role == 8 || role == 9) {
                return;
            }
            // A stream that goes offline is recorded in removedStreams. It is not taken out of
            // mAllRemoteStreams here.
            removedStreams.add(stream);
            if (docControl != null) {
                docControl.onStreamRemoved(stream);
            }
            // 流断开心跳
            if (isUser) {
                reportStreamStop();
            }
            CCYktLogManager.streamUserOfflineLog(stream);
        }

        @Override
        public void onCameraOpen(int width, int height) {
        }

        @Override
        public void onFirstRemoteVideoDecoded(int width, int height, int elapsed, int uid) {
        }

        @Override
        public void onWebrtcSendIceCandidate(String streamId, String sdpMLineIndex, int line, String candidate) {
        }

        @Override
        public void onWebrtcSendSdp(String streamId, String type, String sdp) {
        }
    };

    private DocSocketListener mDocListener = new DocSocketListener() {

        @Override
        public void onDelay(long delay) {
            if (docControl != null) {
                docControl.delay(delay);
            }
        }

        @Override
        public void onDocSyncMessage(JSONObject object) {
            if (docSyncListener != null) {
                docSyncListener.OnDocSyncMessageReceived(object);
            }
        }

        @Override
        public void onInterlude(JSONObject object) {
            if (interludeMediaListener != null && getInstance().getRole() != 0) {
                interludeMediaListener.onInterlude(object);
            }
        }

        @Override
        public void onDocSyncMessage(JSONArray object) {
            if (docSyncListener != null) {
                docSyncListener.OnDocSyncMessageReceived(object);
            }
        }

        @Override
        public void onDocDomOperationSync(JSONArray arrayMqtt) {
            // A null result means this payload was already seen, so delivery is skipped. The
            // listener is called on the UI thread.
            final Object dom_data = filterDuplicateMessages(arrayMqtt);
            if (dom_data != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Tools.log("CCAtlasClient", "onDocDomOperationSync mqtt message data is latest");
                        if (domSyncBackupListener != null) {
                            domSyncBackupListener.onDocDomOperationSync((JSONArray) dom_data);
                        }
                    }
                });
            } else {
                Tools.logw("CCAtlasClient", "onDocDomOperationSync same data");
            }
        }

        @Override
        public void onClassSyncMessage(JSONObject object) {

            if (object == null) {
                return;
            }
            // optInt yields 0 when a key is missing. A message without sequence numbers therefore
            // never counts as newer.
            int defaultUserSeq = object.optInt("usersSeq");
            int defaultSettingSeq = object.optInt("settingSeq");

            //数据是否是最新的   比较
            if (defaultUserSeq > mUsersSeq || defaultSettingSeq > mSettingSeq) {
                //请求服务器数据 并更新
                Tools.log("CCAtlasClient", "request requestAllRoomData  http");
                requestAllRoomData();
            } else {
                Tools.log("CCAtlasClient", "onClassSyncMessage  not latest data");
            }
        }

        @Override
        public void onCourseware(String type, JSONObject data) {
            Tools.log("CCAtlasClient", "onCourseware?type=" + type + "&data=" + data);
            if (data != null) {
                String pathId = data.optString("pathId");
                // Courseware paths that start with this user's own id are echoes of the user's own
                // drawing, so they are dropped.
                if (!TextUtils.isEmpty(pathId) && pathId.startsWith(CCAtlasClient.this.getUserIdInPusher())) {
                    Tools.log("CCAtlasClient", "current user draw");
                    return;
                }
            }

            final CCCoursewareInfo cCoursewareInfo = new CCCoursewareInfo(type, data);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (coursewareListener != null) {
                        coursewareListener.receiveCoursewareItem(cCoursewareInfo);
                    }
                }
            });
        }
    };

    private CCChatSocketListener chatSocketListener = new CCChatSocketListener() {
        @Override
        public void chatmessagelistener(String message) {
            try {
                if (chatListener != null) {
                    ChatPublic chatPublic;
                    // Text that contains the "[img_https" marker is parsed as an HTTPS image
                    // message. Anything else is parsed as plain text.
                    if (message.contains("[img_https"))
                        chatPublic = com.example.ccchatlibrary.ChatMessageParser.parseHttpsImage(message);
                    else
                        chatPublic = com.example.ccchatlibrary.ChatMessageParser.parseText(message);
                    chatListener.onReceived(chatPublic.getFrom(), chatPublic.getmToUser(),
                            chatPublic.getMsg(),
                            chatPublic.getFrom().getUserId().equals(CCAtlasClient.this.getInteractBean().getUserId()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (chatListener != null) {
                    chatListener.onError(e.getMessage());
                }
            }

        }

        @Override
        public void chatimagelistener(String message) {
            try {
                ChatPublic chatPublic = com.example.ccchatlibrary.ChatMessageParser.parseImage(message);
                if (chatListener != null) {
                    chatListener.onReceived(chatPublic.getFrom(), chatPublic.getmToUser(),
                            chatPublic.getMsg(),
                            chatPublic.getFrom().getUserId().equals(CCAtlasClient.this.getInteractBean().getUserId()));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (chatListener != null) {
                    chatListener.onError(e.getMessage());
                }
            }
        }
    };

    private CCLiveSocketListener liveSocketListener = new CCLiveSocketListener() {
        @Override
        public void startlivelistener(String message) {
            boolean isPlayBack = false;
            try {
                // A duplicate start signal while the class is already live only fills in a missing
                // or blank live time and then stops. This keeps channel joins and start callbacks
                // from running twice.
                if (interactBean.getLiveStatus() == 1) {
                    if (TextUtils.isEmpty(interactBean.getLiveTime()) || " ".equals(interactBean.getLiveTime())) {
                        interactBean.setLiveTime("" + System.currentTimeMillis());
                    }
                    return;
                }

                Tools.log("CCAtlasClient", "startlivelistener ->" + message);
                //解析包含直播信息的信令
                if (!TextUtils.isEmpty(message)) {
                    JSONObject object = new JSONObject(message);
                    int livingMode = object.optInt("livingMode");
                    String liveId = object.optString("liveId");
                    if (interactBean != null) {
                        interactBean.setLiveId(liveId);
                    }
                    // A livingMode of 1 marks a playback start. It is passed on to handleLiveStart
                    // and onPreStart.
                    if (livingMode == 1) {
                        isPlayBack = true;
                    }
                }
                handleLiveStart(isPlayBack);

                interactBean.setLiveTime("" + System.currentTimeMillis());
                interactBean.setLiveStatus(1);

                // Roles 0, 8 and 9 do not join the channel on start. The other roles join here.
                if (role != 0 && role != 8 && role != 9) {
                    liveManager.joinChannel();
                }

                //直播状态监听
                if (classStatusListener != null) {
                    classStatusListener.onStart();
                }
                if (classPreStatusListener != null) {
                    classPreStatusListener.onPreStart(isPlayBack);
                }

                CCYktLogManager.onLiveStartLog();

            } catch (Exception e) {
                e.printStackTrace();
                Tools.log("CCAtlasClient", "startlivelistener:" + e.getMessage());
            }
        }

        @Override
        public void stoplistener(String message) {
            try {
                // A stop signal that arrives when the class is already stopped is ignored, so the
                // teardown runs only once.
                if (interactBean.getLiveStatus() == 0) {
                    return;
                }
                interactBean.setLiveStatus(0);
                isDoubleTeacher = false;
                Tools.log("CCAtlasClient", "startlivelistener ->" + message);
                //解析包含直播信息的信令
                boolean isPlayBack;
                if (!TextUtils.isEmpty(message)) {
                    JSONObject object = new JSONObject(message);
                    int livingMode = object.optInt("livingMode");
                    object.optString("liveId");
                    isPlayBack = (livingMode == 1);
                } else {
                    isPlayBack = false;
                }
                if (classPreStatusListener != null) {
                    classPreStatusListener.onPreStop(isPlayBack);
                }

                // Role 0 stays in the channel. Every other role leaves it and clears the joined
                // flag.
                if (role != 0) {
                    liveManager.leaveChannel();
                    channelJoined = false;
                }

                if (classStatusListener != null) {
                    classStatusListener.onStop();
                    // 下课成功销毁docControl
                    docControl.destroy();
                }

                CCYktLogManager.onLiveEndLog();

                mSubscriptionBeans.clear();
                if (interactBean != null) {
                    interactBean.getUserSetting().setAllowAudio(true);
                    interactBean.getUserSetting().setAllowVideo(true);
                    interactBean.setLiveTime("0");
                    interactBean.setLiveStatus(0);
                }
                // Without an online user list, the per-user permission reset and everything after
                // it are skipped, including clearing cupCounts and resetting group state.
                if (roomContext == null || roomContext.getOnLineUsers() == null)
                    return;
                for (CCUser user : roomContext.getOnLineUsers()) {
                    user.getUserSetting().setAllowAudio(true);
                    user.getUserSetting().setAllowVideo(true);

                    // Only the local user gets its local audio and video re-enabled and the media
                    // callbacks fired.
                    if (interactBean != null && user.getUserId().equals(interactBean.getUserId())) {
                        if (liveManager != null) {
                            liveManager.enableLocalVideo(true);
                            liveManager.enableLocalAudio(true);
                        }
                        if (mediaListener != null) {
                            mediaListener.onAudio(user.getUserId(), true, true);
                        }
                        if (mediaListener != null) {
                            mediaListener.onVideo(user.getUserId(), true, true);
                        }
                    }
                }

                if (cupCounts != null) {
                    cupCounts.clear();
                }

                resetGroupState();
            } catch (Exception e) {
                e.printStackTrace();
                Tools.log("stoplistener:" + e.getMessage());
            }
        }


        @Override
        public void roomusercountlistener(Count count) {
            if (userCountListener != null)
                userCountListener.onUpdate(count.getClassCount(), count.getAudienceCount());
        }

        @Override
        public void RoomContextListener(String json) {
            try {
                Tools.log("CCAtlasClient", "RoomContextListener ");
                JSONObject object = new JSONObject(json);
                // Sequence gating applies only when both keys are present. A message that has
                // neither key is always applied.
                if (object.has("usersSeq") && object.has("settingSeq")) {
                    int usersSeq = object.optInt("usersSeq");
                    int settingSeq = object.optInt("settingSeq");
                    Tools.log("CCAtlasClient", "RoomContextListener usersSeq:" + usersSeq
                            + ", mUsersSeq:" + mUsersSeq + ", settingSeq:" + settingSeq
                            + ", mSettingSeq:" + mSettingSeq);
                    // 数据是否是最新的
                    if (usersSeq > mUsersSeq || settingSeq > mSettingSeq) {
                        mUsersSeq = usersSeq;
                        mSettingSeq = settingSeq;
                    } else {
                        Tools.log("CCAtlasClient", "RoomContextListener data not latest");
                        return;
                    }
                }
                //解析在线用户列表与roomcontext
                updateRoomContext(json, false);
            } catch (Exception e) {
                e.printStackTrace();
                Tools.handleException("CCAtlasClient", e);
            }

        }

        @Override
        public void speakContextListener(String json) {
            try {
                JSONObject object = new JSONObject(json);
                if (object.has("usersSeq")) {
                    int usersSeq = object.optInt("usersSeq");
                    Tools.log("CCAtlasClient", "speakContextListener : data usersSeq:" + usersSeq + ", loacal mUsersSeq:" +
                            CCAtlasClient.this.mUsersSeq);
                    // 数据是否是最新的
                    if (usersSeq >= CCAtlasClient.this.mUsersSeq) {
                        CCAtlasClient.this.mUsersSeq = usersSeq;
                    } else {
                        Tools.log("CCAtlasClient", "speakContextListener : data not latest");
                        return;
                    }
                }
                if (roomContext == null || roomContext.getOnLineUsers() == null) {
                    return;
                }
                ArrayList<CCUser> list = ParseUtil.parseOnLineUsers(json, roomContext.getOnLineUsers());
                roomContext.setOnLineUsers(list);
                if (docControl != null) {
                    docControl.onSpeakContext(json);
                }
                int teacherSpeakStatus = 0;
                CCUser teacherUser = null;

                ArrayList<Boolean> studentStatus = new ArrayList<>();
                for (CCUser user : list) {
                    if (interactBean != null && interactBean.getLianmaiMode() == 1) {
                        // A hand-raise is reported only in lianmai mode 1, and only on a
                        // transition from status 0 to status 1.
                        if (user.getLianmaiStatusPre() == 0 && user.getLianmaiStatus() == 1 && mUserHandListener != null) {
                            mUserHandListener.UserHand(user);
                        }
                    }
                    if (user.getUserRole() == 4) {
                        if (user.getLianmaiStatus() == 0) {
                            speakStatus = 0;
                            studentStatus.add(true);
                        } else {
                            speakStatus = 1;
                            studentStatus.add(false);
                        }
                    }

                    if (user.getUserRole() == 0) {
                        teacherSpeakStatus = user.getLianmaiStatus();
                        teacherUser = user;
                    }
                    if (user.getUserRole() == 1) {
                        if (user.getLianmaiStatus() == 0) {
                            studentStatus.add(true);
                        } else {
                            studentStatus.add(false);
                        }
                    }

                }
                if (notifyMaiStatusListener != null) {
                    // An empty student list counts as not all idle. Any student whose status is
                    // not 0 also makes it false.
                    if (studentStatus.size() == 0 || studentStatus.contains(false)) {
                        notifyMaiStatusListener.isAllStudentIdel(false);
                    } else {
                        notifyMaiStatusListener.isAllStudentIdel(true);
                    }
                    notifyMaiStatusListener.onTeacherMaiStatus(teacherSpeakStatus, teacherUser);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Tools.handleException(e);
            }

        }

        @Override
        public void usersettinglistener(String json) {
            try {
                JSONObject modelObject = new JSONObject(json);
                // A message carrying a msgid is processed at most once per process, because
                // handledMsgIds is static. A message without a msgid is never deduplicated.
                if (modelObject.has("msgid")) {
                    String msgId = modelObject.optString("msgid");
                    if (handledMsgIds.contains(msgId)) {
                        return;
                    }
                    handledMsgIds.add(msgId);
                }

                UserSettingResult result = ParseUtil.parseUserSetting(modelObject);

                Tools.log("CCAtlasClient", "speakContextListener : data settingSeq:" + result.getSettingSeq() + ", loacal mSettingSeq:" +
                        CCAtlasClient.this.mSettingSeq);

                if (docControl != null) {
                    docControl.switchSetting(result);
                }

                if (roomContext != null && roomContext.getOnLineUsers() != null) {
                    // 更新RoomContext中的数据
                    ArrayList<CCUser> users = roomContext.getOnLineUsers();
                    for (CCUser user : users) {
                        // Only the first user whose id matches gets the new setting.
                        if (user.getUserId().equals(result.getUserId())) {
                            user.setUserSetting(result.getUserSetting());
                            break;
                        }
                    }
                }

                if (interactBean != null && interactBean.getUserId().equals(result.getUserId())) {
                    // 更新interactBean中的用户配置
                    interactBean.setUserSetting(result.getUserSetting());
                }

                // If getChanged() returns null, the switch throws. The exception is caught below,
                // after the user settings have already been stored.
                switch (result.getChanged()) {
                    case "reset":
                        handleAudioSetting(result, true);
                        handleVideoSetting(result, true);
                        break;
                    case "hand_up":
                        if (notifyMaiStatusListener != null) {
                            notifyMaiStatusListener.onHandupStatus(result.getUserId(), result.getUserSetting().isHandUp());
                        }
                        break;
                    case "allow_chat":
                        if (chatListener != null) {
                            chatListener.onChatGagOne(result.getUserId(), result.getUserSetting().isAllowChat());
                        }
                        if (result.getUserSetting().isAllowChat()) {
                            // 日志：取消某人禁言
                            CCYktLogManager.onAllowChatLog();
                        } else {
                            // 日志：设置某人禁言
                            CCYktLogManager.onBanChatLog();
                        }
                        break;
                    case "allow_video":
                        handleVideoSetting(result, false);

                        if (result.getUserId().equals(getUserIdInPusher())) {
                            // 日志：设置自己开启或关闭摄像头
                            CCYktLogManager.onOpenCameraLog(result.getUserSetting().isAllowVideo());
                        }

                        break;
                    case "allow_audio":
                        handleAudioSetting(result, false);

                        if (result.getUserId().equals(getUserIdInPusher())) {
                            // 日志：设置自己开启或关闭麦克风
                            CCYktLogManager.onOpenMicPhoneLog(result.getUserSetting().isAllowAudio());
                        }

                        break;
                    case "allow_draw":
                        if (result.getUserId().equals(getUserIdInPusher())) {
                            isDrawEnabled = result.getUserSetting().isAllowDraw();
                            if (isDrawEnabled) {
                                // 日志：设置自己授权或取消画笔权限
                                CCYktLogManager.onAuthDrawLog();
                            } else {
                                CCYktLogManager.onCancelAuthDrawLog();
                            }
                        }
                        if (operationDocListener != null && !isDoubleTeacher) {
                            operationDocListener.onAuth(result.getUserId(), result.getUserSetting().isAllowDraw());
                        }
                        break;
                    case "device_status":
                        // 设置白板允许/不允许操作画笔
                        if (result.getUserId().equals(getUserIdInPusher())) {
                            isDrawEnabled = result.getUserSetting().isAllowDraw();
                            mAllowPPT = result.getUserSetting().isAllowPPT();

                            if (isDrawEnabled) {
                                // 日志：设置自己授权或取消画笔权限
                                CCYktLogManager.onAuthDrawLog();
                                if (operationDocListener != null && !isDoubleTeacher) {
                                    operationDocListener.onAuth(result.getUserId(), result.getUserSetting().isAllowDraw());
                                }
                            } else {
                                CCYktLogManager.onCancelAuthDrawLog();
                            }

                            if (mAllowPPT) {
                                // 日志：设置自己授权或取消PPT翻页权限
                                CCYktLogManager.onAuthPPTLog();
                                if (operationDocListener != null && !isDoubleTeacher) {
                                    operationDocListener.onPPTTigger(result.getUserId(), result.getUserSetting().isAllowPPT());
                                }
                            } else {
                                CCYktLogManager.onCancelAuthPPTLog();
                            }
                        }
                        break;
                    case "allow_assistant":
                        // 设置助教权限
                        isSetupTeacher = result.getUserSetting().isSetupTeacher();
                        if (operationDocListener != null && !isDoubleTeacher) {
                            operationDocListener.onSetTeacherStatus(result.getUserId(), result.getUserSetting().isSetupTeacher());
                        }
                        break;
                    case "allow_trigger":
                        // mAllowPPT is updated for any target user. Only the log call checks
                        // whether the target is the local user.
                        mAllowPPT = result.getUserSetting().isAllowPPT();
                        if (result.getUserId().equals(getUserIdInPusher())) {
                            if (mAllowPPT) {
                                // 日志：设置自己授权或取消PPT翻页权限
                                CCYktLogManager.onAuthPPTLog();
                            } else {
                                CCYktLogManager.onCancelAuthPPTLog();
                            }
                        }

                        if (operationDocListener != null && !isDoubleTeacher) {
                            operationDocListener.onPPTTigger(result.getUserId(), mAllowPPT);
                        }
                        break;
                    case "allow_share":
                        boolean allowShare = result.getUserSetting().isAllowShare();
                        if (mediaListener != null) {
                            mediaListener.onScreenShare(result.getUserId(), allowShare);
                        }
                        break;
                    case "camera_angle":
                        cameraAngle = result.getUserSetting().getCameraAngle();
                        if (mediaListener != null) {
                            mediaListener.onCameraAngle(result.getUserId(), cameraAngle);
                        }
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                Tools.handleException(e);
            }

        }

        @Override
        public void KickOutListener(String json) {
            if (docControl != null) {
                docControl.onKickOut(json);
            }
        }

        @Override
        public void locklistener(String json) {
            try {
                JSONObject data = ParseUtil.parseLockData(json);
                //待操作锁定状态的用户
                String userId = data.getString("id");
                //是否锁定 true为锁定
                boolean isLock = data.getBoolean("lock");

                if (lockListener != null) {
                    lockListener.onLock(userId, isLock);
                }
                //更新本地状态
                if (interactBean.getUserId().equals(userId)) {
                    interactBean.setLock(isLock);
                }
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(userId)) {
                        user.setLock(isLock);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void devicefaillistener(String json) {
            try {
                JSONObject object = new JSONObject(json);
                if (mPublishErrorListener != null) {
                    mPublishErrorListener.onError(object.getString("userid"), object.getString("name"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void teatcherdownlistener() {
            if (mTeacherDownListener != null) {
                mTeacherDownListener.onTeacherDown();
            }

        }

        @Override
        public void onUpdate(int liveMode) {
            if (interactBean != null) {
                interactBean.setMediaMode(liveMode);
            }
            if (notifyMaiStatusListener != null) {
                notifyMaiStatusListener.onBarLeyMode(liveMode);
            }
        }

        @Override
        public void onGag(boolean open) {
            if (interactBean != null) {
                interactBean.setAollowChat(open);
            }
            if (chatListener != null)
                chatListener.onChatGagAll(open);
        }

        @Override
        public void onUpdateLianmaiMode(int mode) {
            if (interactBean != null) {
                interactBean.setLianmaiMode(mode);
            }
            if (notifyMaiStatusListener != null) {
                notifyMaiStatusListener.onBarLeyMode(mode);
            }
        }

        @Override
        public void onFollow(String id) {
            if (interactBean != null) {
                interactBean.setFollowId(id);
            }
            if (followUpdateListener != null)
                followUpdateListener.onFollow(id);
        }

        @Override
        public void onAllowAudio(boolean allow) {
//            全体禁言
            if (interactBean != null) {
                interactBean.setAllAllowAudio(allow);
            }
            // Roles other than 0 and 4 apply the mute-all directly to their own audio.
            // mAllowAudioChanging marks that this toggle came from the server. Roles 0 and 4 only
            // notify their listener.
            if (role != 0 && role != 4) {
                mAllowAudioChanging = true;
                if (interactBean.isAllAllowAudio()) {
                    enableAudio(true);
                } else {
                    disableAudio(true);
                }
                mAllowAudioChanging = false;
                return;
            }
            if (interactListener != null) {
                interactListener.onAllowAudio(allow);
                // 日志：设置全员禁言
                CCYktLogManager.onOpenAllMuteLog(allow);
            }
        }


        @Override
        public void onAllowKickOut() {
            if (docControl != null) {
                docControl.onAllowKickOut();
            }
        }

        @Override
        public void OnTalkerAudioStatus(int audioStatus) {
            if (interactBean != null) {
                interactBean.setTalkerOpenAudio(audioStatus);
            }
            if (mTalkerAudioStatusListener != null) {
                mTalkerAudioStatusListener.OnTalkerAudioStatus(audioStatus);
            }
        }

        @Override
        public void onDownMaiStudySelf(int allowSubscribe) {
            if (interactBean != null) {
                interactBean.setAllowSubscribe(allowSubscribe);
            }
            if (allowSubscribeListener != null) {
                allowSubscribeListener.onAllowSubscribe(allowSubscribe);
            }
        }

        @Override
        public void videoScale(String streamId, String scale) {
            if (mVideoControlListener != null) {
                mVideoControlListener.OnVideoControl(streamId, scale);
            }
        }

        @Override
        public void onTeacherSwitchPlatform(String newId, String oldId) {
            switchPlatform(newId, oldId);
        }

        @Override
        public void onTalkerSwitchPlatform() {
            studentSwitchPlatform();
        }


        @Override
        public void speakUserContextListener(String json) {
            try {
                JSONObject object = new JSONObject(json);
                if (roomContext == null || roomContext.getOnLineUsers() == null) {
                    return;
                }

                if (object.has("usersSeq")) {
                    int usersSeq = object.optInt("usersSeq");
                    Tools.log("CCAtlasClient", "speakContextListener : data usersSeq:" + usersSeq + ", loacal mUsersSeq:" +
                            CCAtlasClient.this.mUsersSeq);
                    // 数据是否是最新的
                    if (usersSeq >= CCAtlasClient.this.mUsersSeq) {
                        CCAtlasClient.this.mUsersSeq = usersSeq;
                    } else {
                        Tools.log("CCAtlasClient", "speakContextListener : data not latest");
                        return;
                    }
                }
                ArrayList<CCUser> list = roomContext.getOnLineUsers();
                JSONObject data = object.optJSONObject("data");
                String uId = data.optString("id");
                String status = data.optString("status");
                String streamId = data.optString("streamId");
                for (int i = 0; i < list.size(); i++) {
                    CCUser user = list.get(i);
                    if (user != null) {
                        Tools.log("CCAtlasClient", "speakContextListener?userId=" + user.getUserId() + "&uId=" + uId);
                        if (user.getUserId().equals(uId)) {
                            user.setLianmaiStatusPre(user.getLianmaiStatus());
                            // Integer.parseInt throws on an empty or non-numeric status. The
                            // exception is caught below, and the previous status has already been
                            // saved into the pre field by then.
                            user.setLianmaiStatus(Integer.parseInt(status));
                            user.setStreamId(streamId);
                            break;
                        }
                    }
                }

                roomContext.setOnLineUsers(list);
                if (docControl != null) {
                    docControl.onSpeakUserContext(list);
                }

                for (CCUser usersInfo : list) {
                    if (interactBean != null && interactBean.getLianmaiMode() == 1) {
                        if (usersInfo.getLianmaiStatusPre() == 0 && usersInfo.getLianmaiStatus() == 1 && mUserHandListener != null) {
                            mUserHandListener.UserHand(usersInfo);
                        }
                    }
                    if (usersInfo.getUserRole() == 4) {
                        if (usersInfo.getLianmaiStatus() == 0) {
                            speakStatus = 0;
                        } else {
                            speakStatus = 1;
                        }
                    }
                }
            } catch (Exception e) {
                Tools.handleException(e);
            }
        }

        //        巡课监听
        @Override
        public void audienceUserChange() {
            if (audienceUserListener != null)
                audienceUserListener.audienceUserChange();
        }

        @Override
        public void audienceUserNumber(Count count) {
            if (audienceUserListener != null)
                audienceUserListener.audienceUserNumber(count);
        }

        @Override
        public void changeToTalk() {
            if (audienceUserListener != null)
                audienceUserListener.changeToTalk();
        }

        @Override
        public void changeToAuLow() {
            if (audienceUserListener != null)
                audienceUserListener.changeToAuLow();
        }

        @Override
        public void onCollectionIssue() {
            if (collectionIssueListener != null)
                collectionIssueListener.onCollectionIssue();
        }
    };

    private String mPlayStreamId = "";

    private CCInteractSocketListener interactSocketListener = new CCInteractSocketListener() {
        @Override
        public void roomtimerlistener(long[] second) {
            if (mRoomTimerListener != null) {
                // A negative second element means the timer has stopped. Otherwise both values are
                // passed on.
                if (second[1] < 0) {
                    mRoomTimerListener.onStop();
                } else {
                    mRoomTimerListener.onTimer(second[0], second[1]);
                }
            }
        }

        @Override
        public void StartRollCallListener(NamedInfo info) {
            rollCallInfo = info;
            if (mReceiveNamedListener != null) {
                mReceiveNamedListener.onReceived(rollCallInfo.getDuration());
            }
        }

        @Override
        public void RollCallListListener(NamedResult result) {
            if (role == 7 || role == 8 || role == 9) {
                return;
            }
            // A new roll-call list resets the set of users who have answered, so that a repeated
            // answer from the same user is ignored only within one roll call.
            mRollCallAnswered.clear();
            if (role == 0 || role == 4) {
                if (mStartNamedListener != null) {
                    mStartNamedListener.onStartNamedResult(result.isAllow(), result.getNamedids());
                }
            }
        }

        @Override
        public void AnswerRollCallListener(String userId) {
            // Each user id is reported once per roll call. The listener sees the list before the
            // current user is added to it.
            if (role == 7 || role == 8 || role == 9 || mRollCallAnswered.contains(userId)) {
                return;
            }
            if (answerNamedListener != null) {
                answerNamedListener.onAnswered(userId, mRollCallAnswered);
            }
            mRollCallAnswered.add(userId);
        }

        @Override
        public void startanswerlistener(Vote vote) {
            if (mRollCallListener != null) {
                mRollCallListener.onStart(vote);
            }
        }

        @Override
        public void stopanswerlister(String preOnAir) {
            if (mRollCallListener != null) {
                mRollCallListener.onStop(preOnAir);
            }

        }

        @Override
        public void answerresultlistener(VoteResult voteResult) {
            if (mRollCallListener != null) {
                mRollCallListener.onResult(voteResult);
            }
        }

        @Override
        public void sendBrainstom(BrainStom brainStom) {
            if (brainStormListener != null) {
                brainStormListener.onStart(brainStom);
            }
        }

        @Override
        public void endBrainstom(String result) {
            if (brainStormListener != null) {
                brainStormListener.onStop(result);
            }
        }

        @Override
        public void sendVote(Ballot ballot) {
            if (ballotListener != null) {
                ballotListener.onStart(ballot);
            }
        }

        @Override
        public void endVote(BallotResult result) {
            if (ballotListener != null) {
                ballotListener.onResult(result);
            }
        }

        @Override
        public void cup(SendReward reward) {
            // The cup tally is incremented even when the room is not live or the user is not
            // online. The listener fires only for an online user while the room is live.
            int cupsCount = getCupNum(reward.getUserId());
            cupCounts.put(reward.getUserId(), cupsCount + 1);
            if (roomContext == null || roomContext.getOnLineUsers() == null) {
                return;
            }
            if (isRoomLive()) {
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(reward.getUserId())) {
                        user.setSendCup(true);
                        user.setCupIndex(0);
                        if (mSendCupListener != null) {
                            mSendCupListener.onSendCup(reward);
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public void cups(List<SendReward> reward) {
            for (int i = 0; i < reward.size(); i++) {
                SendReward sendReward = reward.get(i);
                int cupsCount = getCupNum(sendReward.getUserId());
                cupCounts.put(sendReward.getUserId(), cupsCount + 1);
                if (roomContext != null && roomContext.getOnLineUsers() != null && isRoomLive()) {
                    for (CCUser user : roomContext.getOnLineUsers()) {
                        if (user.getUserId().equals(sendReward.getUserId())) {
                            user.setSendCup(true);
                            user.setCupIndex(0);
                            if (mSendCupListener != null) {
                                mSendCupListener.onSendCups(sendReward);
                            }
                            break;
                        }
                    }
                }

            }
        }

        @Override
        public void flower(SendReward reward) {
            int flowerCount = getFlowerNum(reward.getUserId());
            flowerCounts.put(reward.getUserId(), flowerCount + 1);
            if (roomContext == null || roomContext.getOnLineUsers() == null) {
                return;
            }
            if (isRoomLive()) {
                for (CCUser user : roomContext.getOnLineUsers()) {
                    // Flowers count only when the target user is online with role 0.
                    if (user.getUserRole() == 0 && user.getUserId().equals(reward.getUserId())) {
                        user.setSendFlower(true);
                        user.setFlowerIndex(0);
                        if (mSendFlowerListener != null) {
                            mSendFlowerListener.onSendFlower(reward);
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public void raiseHands(String userId) {
            for (CCUser user : roomContext.getOnLineUsers()) {
                if (user.getUserId().equals(userId)) {
                    user.setHandup(true);
                    user.setHandUpTime(Tools.getCurrentTimeMillis());
                    if (interactListener != null) {
                        interactListener.raiseHands(userId);
                    }
                    break;
                }
            }
        }

        @Override
        public void hammer(SendReward reward) {
            if (roomContext == null || roomContext.getOnLineUsers() == null) {
                return;
            }
            if (isRoomLive()) {
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(reward.getUserId())) {
                        if (mSendHammerListener != null) {
                            mSendHammerListener.onSendHammer(reward);
                        }
                        break;
                    }
                }
            }
        }

        @Override
        public void practice(int categoryId, String practiceId, int practiceType) {
            if (interactListener != null) {
                interactListener.practice(categoryId, practiceId, practiceType);
            }
        }

        @Override
        public void practiceSub(String categoryId, String finishNum) {
            if (interactListener != null) {
                interactListener.practiceSub(categoryId, finishNum);
            }
        }

        @Override
        public void onDiceStart(CCDiceInfo diceInfo) {
            if (interactListener != null) {
                interactListener.onDiceStart(diceInfo);
            }
        }

        @Override
        public void onDiceResult(CCDiceInfo diceInfo) {
            if (interactListener != null) {
                interactListener.onDiceResult(diceInfo);
            }
        }
    };

    private CCOtherSocketListener mOtherSocketListener = new CCOtherSocketListener() {
        @Override
        public void avMedia(JSONObject object) {
            if (interludeMediaListener != null && getInstance().getRole() != 0) {
                interludeMediaListener.onInterlude(object);
            }
        }

        @Override
        public void mediaSync(JSONObject object) {
            if (mediaSyncListener != null && getInstance().getRole() != 0) {
                mediaSyncListener.OnMediaSync(object);
            }
        }

        @Override
        public void audioSync(JSONObject object) {
            if (mediaSyncListener != null && getInstance().getRole() != 0) {
                mediaSyncListener.OnMediaSync(object);
            }
        }

        @Override
        public void warmOpen(String data) {
            if (interWramMediaListener != null) {
                interWramMediaListener.onInterWram(data);
            }
        }

        @Override
        public void warmClose(String data) {
            if (interWramMediaListener != null) {
                interWramMediaListener.onInterWram(data);
            }
        }

        @Override
        public void publishMessage(JSONObject object) {
            if (publishMessageListener != null) {
                publishMessageListener.onPublishMessage(object);
            }
        }

        @Override
        public void rtmp_sync(boolean sync) {
            if (rtmpSyncListener != null) {
                rtmpSyncListener.onRtmpSync(sync);
            }
        }

        @Override
        public void information(CCCustomBean customBean) {
            if (roomContext != null) {
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(customBean.getUserId())) {
                        user.setCustom(customBean.getCustom());
                        if (customCallback != null) {
                            customCallback.customStatusUpdated(customBean);
                        }
                    }
                }
            }
        }

        @Override
        public void switchOn() {
            isDoubleTeacher = true;
            enterDoubleTeacherMode();
        }

        @Override
        public void switchOff() {
            isDoubleTeacher = false;
            exitDoubleTeacherMode();
        }

        @Override
        public void publishStreamEvent(String streamId, String userId) {
            if (userId != null && streamId != null) {
                // The first user id seen for a stream id wins. Later events for the same stream
                // are ignored.
                publishStreamMap.putIfAbsent(streamId, userId);
            }
        }

        @Override
        public void roombroadcastlistener(String content) {
            if (roomBroadcastListener != null) {
                roomBroadcastListener.onReceiveContent(content);
            }
        }

        @Override
        public void roomGroup(int groupStatus) {
            handleRoomGroup(groupStatus);
        }

        @Override
        public void speakRotate(int rotate) {
            if (interactListener != null) {
                interactListener.speakRotate(rotate);
            }
        }

        @Override
        public void changeRole() {
            handleChangeRole();
        }

        @Override
        public void onRushAnswerListener(CCRushAnswerInfo rushAnswerInfo) {
            if (interactListener != null) {
                interactListener.onRushAnswer(rushAnswerInfo);
            }
        }

        @Override
        public void onGroupRequetHelp(CCGroupInviteAssistBean assistBean) {
            if (interactListener != null) {
                interactListener.onGroupRequetHelp(assistBean);
            }
        }

        @Override
        public void AnnouncementListener(String announcement) {
        }
    };

    private CCSocketListener mSocketListener = new CCSocketListener() {
        @Override
        public void onConnect() {
            //初始化直播状态
            getLiveStatus(new CCAtlasCallBack<CCStartBean>() {

                @Override
                public void onSuccess(CCStartBean bean) {
                    // After connecting, a user who is not the teacher is told about a class that
                    // is already running.
                    if (role != 0 && bean.getStart() && classStatusListener != null) {
                        classStatusListener.onStart();
                    }
                }

                @Override
                public void onFailure(int code, String desc) {

                }
            });
            if (joinCallBack != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // joinCallBack is checked again on the UI thread because a reconnect
                        // failure can consume it first. It is cleared after use so it fires only
                        // once.
                        if (joinCallBack != null) {
                            joinCallBack.onSuccess(interactBean);
                            joinCallBack = null;
                        }

                    }
                });
            }
            if (mServerListener != null) {
                mServerListener.onConnect();
            }
            String chatUrl = interactBean == null ? "" : interactBean.getChatURL();
            CCYktLogManager.pusherLog(200, mPushUrl, chatUrl);
        }

        @Override
        public void onReconnecting() {
            if (mServerListener != null) {
                mServerListener.onReconnecting();
            }
            String chatUrl = interactBean == null ? "" : interactBean.getChatURL();
            CCYktLogManager.pusherLog(402, mPushUrl, chatUrl);
        }

        @Override
        public void onReconnect() {
            if (mServerListener != null) {
                mServerListener.onReconnect();
            }
            String chatUrl = interactBean == null ? "" : interactBean.getChatURL();
            CCYktLogManager.pusherLog(201, mPushUrl, chatUrl);
        }

        @Override
        public void onDisconnect() {
            if (mServerListener != null) {
                mServerListener.onDisconnect();
            }
            String chatUrl = interactBean == null ? "" : interactBean.getChatURL();
            CCYktLogManager.pusherLog(400, mPushUrl, chatUrl);
        }

        @Override
        public void onReconnectFailed() {
            if (mServerListener != null) {
                mServerListener.onDisconnect(3);
                mServerListener.onReconnectFailed();
            }
            if (joinCallBack != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike the connect path, this runs without a null re-check. It relies on
                        // nothing clearing joinCallBack between posting and running.
                        joinCallBack.onFailure(8003, Tools.getString(R.string.cc_join_error_socket));
                        joinCallBack = null;
                    }
                });
            }
            String chatUrl = interactBean == null ? "" : interactBean.getChatURL();

            CCYktLogManager.pusherLog(401, mPushUrl, chatUrl);
        }
    };

    private ArrayList<String> mPageMsgIds = new ArrayList<>();

    private CCPPTTriggerListener mPPTTriggerListener = new CCPPTTriggerListener() {
        @Override
        public void onCCPPTTriggerListener(String info) {
            try {
                JSONObject object = new JSONObject(info);
                JSONObject value = object.getJSONObject("value");
                String viewerId = value.getString("viewerid");
                String user = CCAtlasClient.getInstance().getUserIdInPusher();
                // Triggers this viewer sent itself are dropped, so they are not replayed.
                if (viewerId.equals(user)) {
                    return;
                }
                if (pptTriggerListener != null) {
                    pptTriggerListener.onPPTTrigger(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Tools.log("PPT trigger data is error!");
            }
        }

        @Override
        public void PageChangeListener(String message) {
            try {
                JSONObject object = new JSONObject(message);

                JSONObject obj = object.getJSONObject("value");
                String msgid = obj.optString("msgid");
                // Page and animation messages without a msgid are dropped. Those with a msgid are
                // deduplicated against mPageMsgIds, which only grows.
                if (msgid == null || msgid.length() == 0) {
                    return;
                }

                if (!TextUtils.isEmpty(msgid) && mPageMsgIds.contains(msgid)) {
                    return;
                }
                mPageMsgIds.add(msgid);

                String docid = obj.optString("docid");
                String fileName = obj.optString("fileName");
                int page = obj.optInt("page");
                String roomId;
                // Any mode other than 2 is reported as 1.
                int mode = (obj.optInt("mode") == 2 ? 2 : 1);
                int step = obj.optInt("step");
                roomId = obj.optString("roomId");
                if (TextUtils.isEmpty(roomId)) {
                    roomId = "";
                }
                lastPptDocRoomId = roomId;
                pptReport(msgid, docid, fileName, page, mode, step, roomId, "211", "");

                // 日志：翻页消息到达
                CCYktLogManager.receivePageChangeLog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void PPtAnimationListener(String message) {
            try {
                JSONObject object = new JSONObject(message);

                JSONObject obj = object.getJSONObject("value");
                String msgid = obj.optString("msgid");
                if (msgid == null || msgid.length() == 0) {
                    return;
                }

                if (!TextUtils.isEmpty(msgid) && mPageMsgIds.contains(msgid)) {
                    return;
                }
                mPageMsgIds.add(msgid);

                String docid = obj.optString("docid");
                String fileName = obj.optString("fileName");
                int page = obj.optInt("page");
                int step = obj.optInt("step");
                String roomId = obj.optString("roomId");
                if (TextUtils.isEmpty(roomId)) {
                    roomId = "";
                }
                // Animation triggers are always reported with mode 2 and code "212". Page changes
                // are reported with code "211".
                getInstance().pptReport(msgid, docid, fileName, page, 2, step, roomId, "212", "");

                // 日志：动画触发消息到达
                CCYktLogManager.receiveAnimationChangeLog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private CCDomSocketListener domSocketListener = new CCDomSocketListener() {
        @Override
        public void onDomOperateMessage(String data) {
            Object dom_data = null;
            try {
                // If the JSON is malformed, dom_data stays null. The message is then treated as a
                // duplicate and dropped.
                dom_data = filterDuplicateMessages(new JSONObject(data));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (dom_data != null) {
                if (domSyncListener != null) {
                    domSyncListener.onOnDomSync(data);
                }
            } else {
                Tools.logw("CCAtlasClient", "CCDomSocketListener same data");
            }
        }
    };

    private CCSWitchOperateSettingListener mSwitchOperateSocketListener = new CCSWitchOperateSettingListener() {
        @Override
        public void onSWitchOperateSetting(String data) {
            try {
                if (mSwitchOperateListener != null) {
                    mSwitchOperateListener.onSwitchOperate(data);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Tools.log("PPT trigger data is error!");
            }
        }
    };

    private CCUserControlListener mUserControlSocketListener = new CCUserControlListener() {
        @Override
        public void refreshPPT(PPTRefreshInfo refreshInfo) {
            if (mUserControlListener != null) {
                mUserControlListener.onRefreshPPt(refreshInfo);
            }
        }
    };

    private CCSwitchLayoutListener mSwitchLayoutSocketListener = new CCSwitchLayoutListener() {
        @Override
        public void onSwitchLayout(int type) {
            if (switchLayoutListener != null) {
                switchLayoutListener.onSwitchLayout(type);
            }
        }

        @Override
        public void onSetMainVideo(SetMain setMain) {
            if (switchLayoutListener != null)
                switchLayoutListener.onSetMainVideo(setMain);
        }

        @Override
        public void onPreStartLive(boolean isPlayBack, String recordId) {
            if (switchLayoutListener != null)
                switchLayoutListener.onPreStartLive(isPlayBack, recordId);
        }
    };

    private CCQuestionEventListener mQuestionSocketListener = new CCQuestionEventListener() {
        @Override
        public void receiverQuestionAskBean(CCQuestionBean askBean) {
            if (mQuestionEventListener != null) {
                mQuestionEventListener.onReceviceAskQuestion(askBean);
            }
        }

        @Override
        public void receiverQuestionAnswerBean(CCQuestionAnswerBean answerBean) {
            if (mQuestionEventListener != null) {
                mQuestionEventListener.onReceiverAnswerQuestion(answerBean);
            }
        }

        @Override
        public void reciverQuestionPublish(String json) {
            if (mQuestionEventListener != null) {
                mQuestionEventListener.onReceiverPublisQuestion(json);
            }
        }

        @Override
        public void receiveAllowQuestion(boolean allowQuestion) {
            if (mQuestionEventListener != null) {
                mQuestionEventListener.onReceiveAllowQuestion(allowQuestion);
            }
        }
    };

    private CCGroupEventListener groupEventSocketListener = new CCGroupEventListener() {
        @Override
        public void onstart(CCGroupBean groupBean) {
            if (groupEventListener != null) {
                groupEventListener.onstart(groupBean);
            }
        }

        @Override
        public void onStop(int groupId) {
            if (groupEventListener != null) {
                groupEventListener.onStop(groupId);
            }
        }

        @Override
        public void onGroupCreate(int groupId, int groupType, String topic) {
            if (groupEventListener != null)
                groupEventListener.onGroupCreate(groupId, groupType, topic);
        }

        @Override
        public void onGroupChangedUsers(
                int groupId, ArrayList<GroupUserChangeInfo> userChangeInfos) {
            if (groupEventListener != null)
                groupEventListener.onGroupChangedUsers(groupId, userChangeInfos);
        }

        @Override
        public void onGroupAdd(int groupId, int count) {
            if (groupEventListener != null)
                groupEventListener.onGroupAdd(groupId, count);
        }

        @Override
        public void onGroupUserRemove(int groupId, int count, String userId) {
            if (groupEventListener != null)
                groupEventListener.onGroupUserRemove(groupId, count, userId);
        }

        @Override
        public void onGroupClose(int groupId) {
            if (groupEventListener != null)
                groupEventListener.onGroupClose(groupId);
        }
    };

    private CCQuestionCallBack questionCallBack = null;
    private OnDomSyncListener domSyncListener = null;
    private OnPPTTriggerListener pptTriggerListener = null;
    private boolean mStopped = false;
    private final int requestInterval = 3000;
    private final int maxRetryCount = 20;
    private long mSeq = 1L;
    private int mPageIndex = 1;

    private CCAtlasClient(Context mContext) {
        // A last page sequence of -1 means no page has been seen yet.
        mLastPageSeq = -1;
        imCallback = new IMCallback2() {
            @Override
            public void onSuccess(Object obj) {
                String groupId = (String) obj;
                interactBean.setmGroupId(groupId);
                Tools.log("CCAtlasClient", "CCCoursewareIM:onSuccess");
            }

            @Override
            public void onFailure(int ret, String flag) {
                Tools.log("CCAtlasClient", "CCCoursewareIM:onFailure");
            }
        };
        mCoursewareMessageListener = new ClassStatusHelper() {
            @Override
            public void onCoursewareMessage(String message) {
                try {
                    JSONObject data = new JSONObject(message).optJSONObject("value");
                    if (data != null) {
                        String type = data.optString("type");
                        JSONObject obj = data.optJSONObject("data");
                        if (type.equals("detail")) {
                            final String courseid = data.optString("courseid");
                            final String nonce = data.optString("nonce");
                            final int isClean = data.optInt("isclean");
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (coursewareListener != null) {
                                        // An isclean value of 2 means the courseware should be
                                        // loaded clean.
                                        coursewareListener.loadCourseware(courseid, nonce, isClean == 2);
                                    }
                                }
                            });
                        } else {
                            final CCCoursewareInfo cCoursewareInfo = new CCCoursewareInfo(type, obj);

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (coursewareListener != null) {
                                        coursewareListener.receiveCoursewareItem(cCoursewareInfo);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        };
        mConnectState = 0;
        mPublishType = 1;
        mPlayType = 1;
        mRenderMode = 2;
        mSwitching = false;
        mStreamViews = new HashMap<>();
        mPublishing = false;
        mPreviewing = false;
        barleyCallBack = new CCBarleyCallBack() {
            @Override
            public void onStreamAllowSub(SubscribeRemoteStream stream) {
                Tools.log("CCAtlasClient", "2-7/onStreamAllowSub");
                if (mClientObserver != null) {
                    mClientObserver.onStreamAllowSub(stream);
                }
                // If the stream or its remote stream is null here, this throws. The null checks
                // apply only in onStreamRemoved.
                if (stream.getRemoteStream().isScreenStream()) {
                    CCYktLogManager.onScreenStreamLog(stream.getRemoteStream().getStreamId());
                } else if (stream.getRemoteStream().isInterCutVideo() || stream.getRemoteStream().isInterCutAudio()) {
                    CCYktLogManager.onOpenMediaLog(stream.getRemoteStream().getStreamId());
                }
            }

            @Override
            public void onStreamRemoved(SubscribeRemoteStream stream) {
                try {
                    String streamId = "";
                    if (stream != null) {
                        CCStream remoteStream = stream.getRemoteStream();
                        if (remoteStream != null) {
                            streamId = remoteStream.getStreamId();
                        }
                    }
                    Tools.log("CCAtlasClient", "2-7/onStreamRemoved?streamId=" + streamId);
                    if (stream != null) {
                        CCAtlasClient.this.unSubscribeStream(stream.getRemoteStream(), null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mClientObserver != null) {
                    mClientObserver.onStreamRemoved(stream);
                    // This part sits outside the try block. A null stream would throw here even
                    // though the earlier guard skipped it.
                    CCStream remoteStream = stream.getRemoteStream();
                    int type = 0;
                    if (remoteStream != null) {
                        if (remoteStream.isInterCutAudio()) {
                            type = 1;
                        } else if (remoteStream.isInterCutVideo()) {
                            type = 2;
                        } else if (remoteStream.isScreenStream()) {
                            type = 3;
                        }
                    }
                    CCYktLogManager.unstreamRemoteLog(true, type, stream.getUserName(), stream.getStreamId(),
                            CCAtlasClient.this.getRoleName(stream.getUserRole()), "");
                }
            }

            @Override
            public void onAddPlaceHolderView(CCUser user) {
                Tools.log("CCAtlasClient", "2-7/onAddPlaceHolderView");
                if (notifyMaiStatusListener != null) {
                    notifyMaiStatusListener.onAddPlaceHolderView(user);
                }
            }

            @Override
            public void onRemovePlaceHolderView(CCUser user) {
                Tools.log("CCAtlasClient", "2-7/onRemovePlaceHolderView");
                if (notifyMaiStatusListener != null) {
                    notifyMaiStatusListener.onRemovePlaceHolderView(user);
                }
            }

            @Override
            public CCInteractBean getInteractBean() {
                return CCAtlasClient.this.getInteractBean();
            }

            @Override
            public int getRole() {
                return CCAtlasClient.this.getRole();
            }

            @Override
            public boolean isRoomLive() {
                return CCAtlasClient.this.isRoomLive();
            }

            @Override
            public String getUserIdInPusher() {
                return CCAtlasClient.this.getUserIdInPusher();
            }

            @Override
            public void onUpMai(int oldStatus) {
                Tools.log("CCAtlasClient", "2-7/onUpMai?oldStatus=" + oldStatus);
                // If the class is not live yet, the live status is fetched and a live start is
                // handled instead of notifying onUpMai.
                if (interactBean.getLiveStatus() == 1) {
                    if (notifyMaiStatusListener != null) {
                        notifyMaiStatusListener.onUpMai(oldStatus);
                    }
                } else {
                    CCAtlasClient.this.getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
                        @Override
                        public void onSuccess(CCStartBean bean) {
                            handleLiveStart(false);
                        }

                        @Override
                        public void onFailure(int code, String desc) {
                        }
                    });
                }
            }

            @Override
            public void onDownMai() {
                Tools.log("CCAtlasClient", "2-7/onDownMai");
                if (notifyMaiStatusListener != null) {
                    notifyMaiStatusListener.onDownMai();
                }
            }

            @Override
            public void onUpdateUserList(ArrayList<CCUser> users) {
                Tools.log("CCAtlasClient", "2-7/onUpdateUserList");
                if (notifyMaiStatusListener != null) {
                    notifyMaiStatusListener.onUpdateUserList(users);
                }
            }

            @Override
            public void onInvite() {
                Tools.log("CCAtlasClient", "2-7/onInvite");
                if (notifyMaiStatusListener != null) {
                    notifyMaiStatusListener.onInvite();
                }
            }

            @Override
            public void onCancel() {
                Tools.log("CCAtlasClient", "2-7/onCancel");
                if (notifyMaiStatusListener != null) {
                    notifyMaiStatusListener.onCancel();
                }
            }

            @Override
            public void OnCancelHandUp(String userId, String userName) {
                Tools.log("CCAtlasClient", "2-7/OnCancelHandUp?userId=" + userId + "&userName=" + userName);
                if (notifyMaiStatusListener != null) {
                    notifyMaiStatusListener.OnCancelHandUp(userId, userName);
                }
            }

            @Override
            public void onUpdateBarLeyStatus(ArrayList<CCUser> users) {
                Tools.log("CCAtlasClient", "2-7/onUpdateBarLeyStatus");
                if (notifyMaiStatusListener != null) {
                    notifyMaiStatusListener.onUpdateBarLeyStatus(users);
                }
            }

            @Override
            public void onErrorEvent(int eventType, int errorCode, String message, String data) {
                CCAtlasClient.this.errorEventUpload(eventType, errorCode, message, data);
            }

            @Override
            public void onKickOut() {
                Tools.log("CCAtlasClient", "2-7/kickOut");
                if (notifyMaiStatusListener != null) {
                    notifyMaiStatusListener.onKickOut();
                }
            }

            @Override
            public void onForceOut() {
                Tools.log("CCAtlasClient", "2-7/kickOut");
                if (notifyMaiStatusListener != null) {
                    notifyMaiStatusListener.onForceOut();
                }
            }

            @Override
            public void onLeave(CCAtlasCallBack<Void> callBack) {
                CCAtlasClient.this.leave(callBack);
            }
        };
        mReconnecting = false;
        mPendingData = null;
        mSubscribing = false;
        mPendingStream = null;
        mPendingCallBack = null;
        mMuted = false;
        mPaused = false;
        speakStatus = 0;
        try {
            this.context = mContext;
            // The handler is bound to the main looper, which lets runOnUiThread post from socket
            // threads.
            uiHandler = new Handler(Looper.getMainLooper());
            CCSharePBaseUtil.getInstance().setCCSharePBaseUtil(mContext);
            api = LiveManagerFactory.createApi();
            // Socket listeners are registered last, after the API exists, so incoming events find
            // it ready. Any failure is only printed, which can leave the client half built.
            registerSocketListeners();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}

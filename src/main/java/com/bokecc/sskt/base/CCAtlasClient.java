package com.bokecc.sskt.base;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import com.bokecc.common.log.CCClassLogManager;
import com.bokecc.common.log.CCLogRequestCallback;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.common.stream.CCStreamPlayerCallback;
import com.bokecc.common.stream.bean.CCStreamAInfo;
import com.bokecc.common.stream.bean.CCStreamInfo;
import com.bokecc.common.stream.bean.CCStreamTInfo;
import com.bokecc.common.stream.bean.CCStreamZInfo;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.barley.BarleyListener;
import com.bokecc.sskt.base.barley.CCBarleyCallBack;
import com.bokecc.sskt.base.barley.CCBarleyManager;
import com.bokecc.sskt.base.bean.Ballot;
import com.bokecc.sskt.base.bean.BallotResult;
import com.bokecc.sskt.base.bean.BrainStom;
import com.bokecc.sskt.base.bean.CCCityInteractBean;
import com.bokecc.sskt.base.bean.CCCityListSet;
import com.bokecc.sskt.base.bean.CCCountClassOverInfo;
import com.bokecc.sskt.base.bean.CCCoursewareInfo;
import com.bokecc.sskt.base.bean.CCCustomBean;
import com.bokecc.sskt.base.bean.CCDiceInfo;
import com.bokecc.sskt.base.bean.CCGroupBean;
import com.bokecc.sskt.base.bean.CCGroupInfo;
import com.bokecc.sskt.base.bean.CCGroupInviteAssistBean;
import com.bokecc.sskt.base.bean.CCGroupListInfo;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCLowStream;
import com.bokecc.sskt.base.bean.CCQuestionAnswerBean;
import com.bokecc.sskt.base.bean.CCQuestionBean;
import com.bokecc.sskt.base.bean.CCRoomConfig;
import com.bokecc.sskt.base.bean.CCRoomInfo;
import com.bokecc.sskt.base.bean.CCRushAnswerInfo;
import com.bokecc.sskt.base.bean.CCSendDrawBean;
import com.bokecc.sskt.base.bean.CCSendPageChangeBean;
import com.bokecc.sskt.base.bean.CCSharePBaseUtil;
import com.bokecc.sskt.base.bean.CCStartBean;
import com.bokecc.sskt.base.bean.CCSubScriptionBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.CCUserRoomStatus;
import com.bokecc.sskt.base.bean.CCVersionInfo;
import com.bokecc.sskt.base.bean.ChatMsgHistory;
import com.bokecc.sskt.base.bean.ChatPublic;
import com.bokecc.sskt.base.bean.Count;
import com.bokecc.sskt.base.bean.GroupUserChangeInfo;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.NamedResult;
import com.bokecc.sskt.base.bean.PPTRefreshInfo;
import com.bokecc.sskt.base.bean.PicToken;
import com.bokecc.sskt.base.bean.Room;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SendReward;
import com.bokecc.sskt.base.bean.SetMain;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.bean.UserSetting;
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
import com.bokecc.sskt.base.callback.IMServerListener;
import com.bokecc.sskt.base.callback.OnAllowSubscribeListener;
import com.bokecc.sskt.base.callback.OnAnswerNamedListener;
import com.bokecc.sskt.base.callback.OnAtlasServerListener;
import com.bokecc.sskt.base.callback.OnBallotListener;
import com.bokecc.sskt.base.callback.OnBrainStomListener;
import com.bokecc.sskt.base.callback.OnClassPreStatusListener;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnDocViewListener;
import com.bokecc.sskt.base.callback.OnDomSyncListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherIsDrawListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherListener;
import com.bokecc.sskt.base.callback.OnFollowUpdateListener;
import com.bokecc.sskt.base.callback.OnGetVoiceVolumeListener;
import com.bokecc.sskt.base.callback.OnGroupEventListener;
import com.bokecc.sskt.base.callback.OnInterWramMediaListener;
import com.bokecc.sskt.base.callback.OnInterludeMediaListener;
import com.bokecc.sskt.base.callback.OnLockListener;
import com.bokecc.sskt.base.callback.OnMediaListener;
import com.bokecc.sskt.base.callback.OnMediaModeUpdateListener;
import com.bokecc.sskt.base.callback.OnMediaSyncListener;
import com.bokecc.sskt.base.callback.OnNotifyMaiStatusLisnter;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnPPTTriggerListener;
import com.bokecc.sskt.base.callback.OnPublishMessageListener;
import com.bokecc.sskt.base.callback.OnPublishStreamErrListener;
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
import com.bokecc.sskt.base.callback.OnStreamNetStatsListener;
import com.bokecc.sskt.base.callback.OnStreamStatsListener;
import com.bokecc.sskt.base.callback.OnSwitchOperateListener;
import com.bokecc.sskt.base.callback.OnSwitchSpeak;
import com.bokecc.sskt.base.callback.OnTalkerAudioStatusListener;
import com.bokecc.sskt.base.callback.OnTeacherDownListener;
import com.bokecc.sskt.base.callback.OnTeacherGoListener;
import com.bokecc.sskt.base.callback.OnTemplateTypeUpdateListener;
import com.bokecc.sskt.base.callback.OnUserControlListener;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.callback.OnUserHand;
import com.bokecc.sskt.base.callback.OnUserRoomStatus;
import com.bokecc.sskt.base.callback.OnVideoControlListener;
import com.bokecc.sskt.base.callback.OnVideoStatusListener;
import com.bokecc.sskt.base.common.exception.ApiException;
import com.bokecc.sskt.base.common.exception.CCException;
import com.bokecc.sskt.base.common.exception.CCInitException;
import com.bokecc.sskt.base.common.exception.StreamException;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.common.network.CCAnswerCardRequest;
import com.bokecc.sskt.base.common.network.CCAuditListRequest;
import com.bokecc.sskt.base.common.network.CCCancelHelpRequest;
import com.bokecc.sskt.base.common.network.CCChatHistoryRequest;
import com.bokecc.sskt.base.common.network.CCDispatchRequest;
import com.bokecc.sskt.base.common.network.CCDomSynRequest;
import com.bokecc.sskt.base.common.network.CCExitGroupRequest;
import com.bokecc.sskt.base.common.network.CCGetAllQuestionListRequest;
import com.bokecc.sskt.base.common.network.CCGetRoomConfigRequest;
import com.bokecc.sskt.base.common.network.CCGetWarmVideoRequest;
import com.bokecc.sskt.base.common.network.CCGroupInfosRequest;
import com.bokecc.sskt.base.common.network.CCGroupSaveRequest;
import com.bokecc.sskt.base.common.network.CCInsertMediaRequest;
import com.bokecc.sskt.base.common.network.CCJoinRequest;
import com.bokecc.sskt.base.common.network.CCKeyRewardRequest;
import com.bokecc.sskt.base.common.network.CCLoginRequest;
import com.bokecc.sskt.base.common.network.CCLogoutRequest;
import com.bokecc.sskt.base.common.network.CCMediaSwitchAudioRequest;
import com.bokecc.sskt.base.common.network.CCPptReportRequest;
import com.bokecc.sskt.base.common.network.CCQueryGroupRequest;
import com.bokecc.sskt.base.common.network.CCReportRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.CCRequestHelpRequest;
import com.bokecc.sskt.base.common.network.CCRewardRequest;
import com.bokecc.sskt.base.common.network.CCRoomFailedLogUploadRequest;
import com.bokecc.sskt.base.common.network.CCRoomInfoRequest;
import com.bokecc.sskt.base.common.network.CCRoomMsgRequest;
import com.bokecc.sskt.base.common.network.CCRoomPlayUrlRequest;
import com.bokecc.sskt.base.common.network.CCRoomRequest;
import com.bokecc.sskt.base.common.network.CCSignInRequest;
import com.bokecc.sskt.base.common.network.CCSwitchAllowQuestionRequest;
import com.bokecc.sskt.base.common.network.CCUpdateCustomStatusRequest;
import com.bokecc.sskt.base.common.network.NetConfig;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.common.network.net.EasyCallback;
import com.bokecc.sskt.base.common.network.net.EasyResponse;
import com.bokecc.sskt.base.common.network.request.CCLiveStartRequest;
import com.bokecc.sskt.base.common.network.request.CCLiveStatusJoinRequest;
import com.bokecc.sskt.base.common.network.request.CCTeacherUpMaiRequest;
import com.bokecc.sskt.base.common.network.request.StartLiveRequest;
import com.bokecc.sskt.base.common.network.request.StopLiveRequest;
import com.bokecc.sskt.base.common.network.upload.DocAddRequest;
import com.bokecc.sskt.base.common.network.upload.PicTokenRequest;
import com.bokecc.sskt.base.common.network.user.DownMaiRequest;
import com.bokecc.sskt.base.common.network.user.SpeakResultRequest;
import com.bokecc.sskt.base.common.network.user.StreamStartRequest;
import com.bokecc.sskt.base.common.network.user.StreamStopRequest;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.CollectCrashToFile;
import com.bokecc.sskt.base.common.util.ConnectionStatsWrapper;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.common.util.ParseUtil;
import com.bokecc.sskt.base.common.util.SysUtils;
import com.bokecc.sskt.base.common.util.ToolsTemp;
import com.bokecc.sskt.base.doc.DrawBaseBean;
import com.bokecc.sskt.base.doc.LinePoint;
import com.bokecc.sskt.base.im.IMManager;
import com.bokecc.sskt.base.im.listener.CCLitterBoardEventListener;
import com.bokecc.sskt.base.im.listener.CCPracticeListener;
import com.bokecc.sskt.base.im.request.IMCallback;
import com.bokecc.sskt.base.im.request.IMCallback2;
import com.bokecc.sskt.base.im.request.ResultCallback;
import com.bokecc.sskt.base.listener.CCAudienceUserListener;
import com.bokecc.sskt.base.listener.CCDomSyncBackupListener;
import com.bokecc.sskt.base.listener.CCInteractListener;
import com.bokecc.sskt.base.mq.ClassroomSession;
import com.bokecc.sskt.base.mq.DocSocketListener;
import com.bokecc.sskt.base.mqtt.ClassStatusHelper;
import com.bokecc.sskt.base.mqtt.MqttManager;
import com.bokecc.sskt.base.mqtt.MqttTokenInfo;
import com.bokecc.sskt.base.mqtt.MqttTokenRequest;
import com.bokecc.sskt.base.push.CCSocketManager;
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
import com.bokecc.sskt.base.request.CCRoomSettingRequest;
import com.bokecc.stream.agora.AgoraLiveManager;
import com.bokecc.stream.ali.CCAliPlayer;
import com.bokecc.stream.ali.CCBasePlayer;
import com.bokecc.stream.ali.CCIjkPlayer;
import com.bokecc.stream.ali.CCPlayerListener;
import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;
import com.bokecc.stream.bean.CCStreamSoundLevelInfo;
import com.bokecc.stream.trtc.CCTrtcLiveCallback;
import com.bokecc.stream.trtc.TrtcLiveManager;
import com.bokecc.stream.zego.ZegoLiveManager;
import com.example.ccbarleylibrary.CCBarLeyCallBack;
import com.example.ccchatlibrary.CCChatCallBack;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many listener and state fields share this one instance. Only the fields marked volatile or held
 * in concurrent collections get cross-thread visibility from the language itself.
 *
 * 客户端类
 *
 * 接口类
 * 必须在 CCInteractSDK 初始化之后使用
 *
 * Entry point for joining a classroom and reading the joined room's data. A single shared instance
 * is built lazily by InstanceHolder from the context held by CCInteractSDK.
 *
 * Client for one live classroom session. It is built once per process through InstanceHolder and
 * holds the room data from the server (interactBean, roomContext), the media manager and the
 * listeners it notifies.
 *
 * 小班客户端类
 *
 * Holds the room, role and drawing state of one client and sends role changes, whiteboard strokes
 * and page changes through the socket and IM managers. Every method first asks PatchProxy; when
 * the result reports isSupported, the body is skipped and the proxied result, if any, is returned
 * instead.
 *
 * 描述：CCAtlas,对接带有互动功能的拉流工具类。
 *
 * Single process-wide client (see InstanceHolder); the fields below hold room, role and listener
 * state for the current session.
 *
 * SDK 及服务统一管理类
 *
 * 直播活动类
 *
 * 描述：视频连麦客户端接口
 */
public final class CCAtlasClient {

    private static final String TAG = "CCAtlasClient";

    /**
     * The template values are 1, 2, 4 and 16. Each is a power of two and so occupies its own bit;
     * keep any new template value a distinct power of two so no two collide.
     */
    public static final int TEMPLATE_SPEAK = 1;
    public static final int TEMPLATE_SINGLE = 2;
    public static final int TEMPLATE_TILE = 4;
    public static final int TEMPLATE_DOUBLE_TEACHER = 0x10;

    /**
     * These private layout codes repeat the values of TEMPLATE_SPEAK, TEMPLATE_SINGLE and
     * TEMPLATE_TILE (1, 2, 4). Changing one side without the other makes the two sets disagree.
     */
    private static final int LAYOUT_MODE_SPEAK_CODE = 1;
    private static final int LAYOUT_MODE_SINGLE_CODE = 2;
    private static final int LAYOUT_MODE_TILE_CODE = 4;

    /**
     * Each resolution constant pairs by name with a bitrate constant below, for example
     * Resolution_720P with Bitrate_Level720 = 750.
     */
    public static final int Resolution_240P = 240;
    public static final int Resolution_480P = 480;
    public static final int Resolution_720P = 720;
    public static final int Resolution_1080P = 1080;

    /**
     * The bitrate levels rise with resolution, 200, 300, 750 and 2000, in the same units
     * throughout.
     */
    public static final int Bitrate_Level240 = 200;
    public static final int Bitrate_Level480 = 300;
    public static final int Bitrate_Level720 = 750;
    public static final int Bitrate_Level1080 = 2000;

    /**
     * The public role numbering starts at PRESENTER = 0 and runs to 4. It is a separate numbering
     * from the private role codes 6, 7 and 8 below. ASSISTANT (4) and ROLE_ASSISTANT_CODE (6) are
     * different numbers and must not be interchanged.
     */
    public static final int TALKER = 1;
    public static final int AUDITOR = 2;
    public static final int INSPECTOR = 3;
    public static final int ASSISTANT = 4;
    public static final int PRESENTER = 0;

    private static final int ROLE_ASSISTANT_CODE = 6;
    private static final int ROLE_OBSERVER_CODE = 7;
    private static final int ROLE_GUEST_CODE = 8;

    public static final int ROTATE_STATUS_CLOSE = 0;
    public static final int ROTATE_STATUS_OPEN = 1;
    public static final int ROTATE_STATUS_MODIFY = 2;

    /**
     * The lianmai mode values are 0, 1 and 3; no mode constant here takes the value 2.
     */
    public static final int LIANMAI_MODE_FREE = 0;
    public static final int LIANMAI_MODE_NAMED = 1;
    public static final int LIANMAI_MODE_AUTO = 3;

    /**
     * The lianmai status values run contiguously from 0 to 5.
     */
    public static final int LIANMAI_STATUS_IDLE = 0;
    public static final int LIANMAI_STATUS_IN_MAI = 1;
    public static final int LIANMAI_STATUS_UP_MAI = 2;
    public static final int LIANMAI_STATUS_MAI_ING = 3;
    public static final int LIANMAI_STATUS_INVITE_MAI = 4;
    public static final int LIANMAI_STATUS_PRE_MAI = 5;

    public static final int PC = 0;//PC端
    public static final int MOBILE = 1;//移动端
    /**
     * MOBILE (1) and android_2 (2) carry the same trailing note but are distinct values.
     * Comparisons must name the exact constant intended.
     */
    public static final int android_2 = 2;//移动端
    public static final int iOS = 3;
    public static final String SHARE_SCREEN_STREAM_NAME = "共享桌面";

    public final static int whiteboardTypeMultipage = 3;//多白板


    public static final int MEDIA_MODE_AUDIO = 0;
    public static final int MEDIA_MODE_BOTH = 1;
    /**
     * The share-screen stream id and the inter-cut video id are both plain string keys. Code that
     * matches streams by id must use these exact literals.
     */
    public static final String SHARE_SCREEN_STREAM_ID = "isScreen";
    public static final String INTER_CUT_VIDEO_ID = "isInterCutVideo";

    public static final int PLATFORM_NETWORK = 1;
    public static final int PLATFORM_ATLAS = 2;
    public static final int PLATFORM_PUSHER = 3;

    public static final int UPDATE_FORCE_FLAG = 1;//强制更新
    public static final int UPDATE_GENERAL_FLAG = 2;//一般更新

    /**
     * This is public, static and not final, so it is one mutable slot shared by every instance and
     * any caller.
     *
     * Every non-trivial method first passes its arguments to PatchProxy with its own index. When
     * the result is supported, that result is returned and the body below is skipped, so those
     * lines must stay at the top of each method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int OL_UP_MAI_ERROR_CODE = 110;
    /**
     * The error codes below are derived from two bases. From OL_UP_MAI_ERROR_CODE = 110 comes 111.
     * From OL_VIDEO_PERMISSION_REJECT_CODE = 130 come 131, 141, 142, 151, 161 and 162. Moving a
     * base shifts every code derived from it.
     */
    public static final int OL_UP_MAI_BUSINESS_REJECT_ERROR_CODE = OL_UP_MAI_ERROR_CODE + 1;
    public static final int OL_VIDEO_PERMISSION_REJECT_CODE = OL_UP_MAI_ERROR_CODE + 20;
    public static final int OL_MIC_PERMISSION_REJECT_CODE = OL_VIDEO_PERMISSION_REJECT_CODE + 1;
    public static final int OL_CREATE_LOCAL_STREAM_CODE = OL_VIDEO_PERMISSION_REJECT_CODE + 11;
    public static final int OL_LOCAL_STREAM_ALREADY_CODE = OL_VIDEO_PERMISSION_REJECT_CODE + 12;
    public static final int OL_LOCAL_STREAM_PUBLISH_ERROR_CODE = OL_VIDEO_PERMISSION_REJECT_CODE + 21;
    public static final int OL_UPDATE_UP_MAI_RESULT_ERROR_CODE = OL_VIDEO_PERMISSION_REJECT_CODE + 31;
    public static final int OL_UPDATE_UP_MAI_RESULT_UNKNOW_ERROR_CODE = OL_VIDEO_PERMISSION_REJECT_CODE + 32;

    /**
     * This field is static, so one audio bitrate value is shared by all instances of the client.
     *
     * This value is static, so it is shared by all instances.
     *
     * Shared by all instances and reported as the audio bitrate in both the publish and unpublish
     * reports.
     *
     * This is the fixed audio bitrate that every stream-stop report sends. It is static, so all
     * instances share it.
     */
    private static int mAudioBitrate = 50;
    /**
     * Both string lists are static plain ArrayLists. Every instance shares them, and ArrayList
     * itself does no synchronization.
     */
    private static ArrayList<String> sSavedStrings = new ArrayList<>();
    private static ArrayList<String> sExtraStrings = new ArrayList<>();

    /*媒体设备监听*/
    private OnMediaListener mediaListener; //音视频事件监听

    /*老师收到通知进入教室*/
    private OnTeacherGoListener teacherGoListener;
    private OnTeacherDownListener teacherDownListener;
    private OnRecivePublishError publishErrorListener;

    /*房间设置 监听*/
    private CCRoomUserSettingListener roomUserSettingListener;
    private CCJoinUserInOutSoundListener joinUserInOutSoundListener;
    private OnServerListener serverListener;
    private CCLiveEventCallBack liveEventCallBack;

    /*通知互动房间是否可用*/
    private OnNotifyMaiStatusLisnter notifyMaiStatusListener;
    private OnUserControlListener userControlListener;
    private OnVideoControlListener videoControlListener;

    /*收到锁定状态监听*/
    private OnLockListener lockListener;
    private OnFollowUpdateListener followUpdateListener;

    /*插麦(中插广播)*/
    private OnInterWramMediaListener interWramMediaListener;

    /*插播*/
    private OnInterludeMediaListener interludeMediaListener;
    private OnMediaSyncListener mediaSyncListener; //音视频同步事件监听
    private OnTalkerAudioStatusListener talkerAudioStatusListener;

    /*禁止订阅监听*/
    private OnAllowSubscribeListener allowSubscribeListener;
    private OnSwitchSpeak switchSpeak;

    /*切换*/
    private CCSwitchLayoutListener switchLayoutListener;
    private CCColletionIssueListener colletionIssueListener;
    private CCChatListener chatListener; //聊天信令监听
    private OnStartNamedListener startNamedListener;
    private OnReceiveNamedListener receiveNamedListener;
    private OnAnswerNamedListener answerNamedListener; //点名公布答案
    private OnRoomTimerListener roomTimerListener;

    /*互动房间信息*/
    private CCInteractBean interactBean;
    private BaseLiveManager liveManager;
    private CCBarleyManager docControl;
    private int speakStatus;

    /**
     * Being volatile makes a newly assigned room context visible to other threads. It does not
     * guard changes made inside the object.
     *
     * Marked volatile because socket callbacks read and replace roomContext from threads other
     * than the one that set it.
     *
     * volatile because it is read and cleared from more than one thread. The other state fields
     * are not volatile and depend on the synchronized methods or the caller's thread.
     */
    private volatile RoomContext roomContext; //房间数据
    private CCAtlasCallBack<CCInteractBean> interactCallBack;

    /*用户id*/
    private String userId;

    /*账号id*/
    private String accountId;
    private OnRollCallListener rollCallListener;
    private OnBrainStomListener brainStomListener;
    private OnBallotListener ballotListener; //投票
    private OnSendCupListener sendCupListener;
    private OnSendFlowerListener sendFlowerListener;

    /*聊天、提问、公告、禁言等监听*/
    private CCInteractListener interactListener;
    private OnSendHammerListener sendHammerListener;

    /*学生监听*/
    private CCAudienceUserListener audienceUserListener;
    private OnUserRoomStatus userRoomStatus;
    private OnUserHand userHand;
    private OnRtmpSyncListener rtmpSyncListener;
    private CustomCallback customCallback;
    private OnDoubleTeacherListener doubleTeacherListener;
    private OnDoubleTeacherIsDrawListener doubleTeacherIsDrawListener;
    private OnRoomBroadcastListener roomBroadcastListener;
    private OnPublishMessageListener publishMessageListener;

    /*老师向服务器发送信息备份监听*/
    private CCDomSyncBackupListener domSyncBackupListener;

    /*IMServer地址返回监听*/
    private IMServerListener imServerListener;
    private OnQuestionEventListener questionEventListener;

    /*分组连麦-事件监听*/
    private OnGroupEventListener groupEventListener;
    private OnVideoStatusListener videoStatusListener;
    private String dspEncodeId;

    // 心跳信息、网络开销相关的类
    private Timer heartTimer;
    private TimerTask heartTask;
    private NamedInfo namedInfo;

    /**
     * Being volatile gives visibility only. A read-modify-write such as failCount++ is still not
     * atomic across threads.
     *
     * 当前用户角色
     */
    /*角色，0为老师*/
    // 当前的角色
    private volatile int role; // 角色
    private volatile int failCount; //当前人数信息号
    private CCCountClassOverInfo classOverInfo; // 下课相关信息
    private JSONObject previewDocJson;
    private CCCityListSet cityListSet;
    private String mPushUrl;
    private CCStreamQuality mPublishQuality;
    private CCStreamQuality mPlayQuality;
    private CCAtlasCallBack atlasCallBack;
    private int callbackCode;
    private CCOnCoursewareListener coursewareListener;
    private CCPracticeListener practiceListener;
    private CCQueryGroupRequest queryGroupRequest;
    private String mAreaCode;

    /*notify对流监听*/
    public OnNotifyStreamListener mClientObserver;
    private String mRoomId;

    /*文档操作监听*/
    private OnOperationDocListener operationDocListener;
    private OnDocSyncMessageListener docSyncMessageListener;

    /*双师文档监听*/
    private OnDoubleTeacherDocListener doubleTeacherDocListener;
    private OnUserCountUpdateListener userCountUpdateListener;

    /*上课状态*/
    private OnClassStatusListener classStatusListener; //上下课监听

    /*直播准备状态*/
    private OnClassPreStatusListener classPreStatusListener;
    private OnSwitchOperateListener switchOperateListener = null;
    private boolean mLianmaiEnabled = false;
    /**
     * These fields have no initializer here, and the constructor does not assign them, so they
     * stay 0.
     */
    private int defaultWidth;
    private int defaultHeight;
    private int defaultFps;

    // 讲师默认角色（ 7，8，9 ）
    private int defaultRole;
    /**
     * These are raw HashMaps with no declared key or value types, so the compiler checks nothing
     * about what goes in or comes out.
     */
    private HashMap subscribeMap;
    private HashMap publishMap;
    private boolean translate = false; // media translate logic
    private boolean page_change_switch = false;
    /**
     * CopyOnWriteArrayList lets iteration proceed over a snapshot while other threads add or
     * remove streams, with no ConcurrentModificationException. The cost is a full array copy on
     * every write.
     */
    private CopyOnWriteArrayList<CCStream> localStreams;
    private CopyOnWriteArrayList<CCStream> remoteStreams;

    /**
     * Both subscribe methods reject a stream found here. unSubscribeStream removes it, and leave
     * clears the whole list.
     */
    private CopyOnWriteArrayList<CCStream> subscribedStreams = new CopyOnWriteArrayList<>();
    /**
     * ConcurrentHashMap rejects null keys and null values with a NullPointerException. Any stream
     * id or mapped value must be non-null before it is put here.
     */
    private ConcurrentHashMap<String, String> streamIdMap;

    /**
     * This list is public and mutable, so code outside the class can change it directly.
     *
     * Remote streams currently known to this client; the list is copy-on-write, so it can be
     * iterated while other threads add or remove streams.
     */
    /*已发布的流*/
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams = new CopyOnWriteArrayList<>();
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams = new CopyOnWriteArrayList<>();
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams = new CopyOnWriteArrayList<>();
    @Deprecated
    public ConcurrentHashMap<String, SubscribeRemoteStream> subRemoteStreams = new ConcurrentHashMap<>();
    private boolean mSubscribeEnabled = false;
    private boolean mScreenOn;
    private boolean mRecordOn;
    private boolean mVideoOn;
    private boolean isMarkStudentAudio;
    private String liveId;

    /**
     * The settingSeq and usersSeq values are the newest the client has accepted. A room-context
     * message only replaces local data when one of its sequence numbers is higher than these.
     *
     * Both counters are volatile because they are reset from the join request callback and read
     * from other threads.
     */
    private volatile int mSettingSeq; //当前权限相关序列号。
    private int mVideoBitrate = 250;
    private int mediaMode;
    private boolean isSwitchSpeak;
    private List<EasyCall> easyCalls;
    private ArrayList<String> pendingUserIds;
    private boolean isSwitchSpeakIng;
    private boolean isSetupTeacher = false;
    private boolean isSwitchVideo;
    private String cameraAngle = "0";
    private ArrayList<String> handUpUserIds;
    private int font_size = -1;
    private CopyOnWriteArrayList<CCSubScriptionBean> subscriptionBeans;
    private boolean mSubscribeDirty = false;

    /**
     * The final modifier fixes only the map reference; the contents stay mutable. A plain HashMap
     * has no synchronization, and keys are arbitrary Objects compared by equals/hashCode.
     *
     * Keyed by stream or user object. Key 0 is the local preview view stored by startPreview.
     */
    // CCAtlasCallBack和SurfaceView的保存数组
    /*存所有view*/
    private final HashMap<Object, SurfaceView> surfaceViews = new HashMap<>();
    private HashMap<Object, CCAtlasCallBack> callBacks;
    private boolean isPublishing;
    private boolean isLowStream = false;
    private boolean isPreviewing;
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
    private ClassStatusHelper classStatusHelper;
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
    private String dspStreamId;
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
    private CCOtherSocketListener otherSocketListener;
    private CCSocketListener socketListener;
    private ArrayList<String> subscribeTopics;
    private CCPPTTriggerListener pptTriggerSocketListener;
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
    private CCSWitchOperateSettingListener switchOperateSettingListener;
    private CCUserControlListener userControlSocketListener;
    private CCSwitchLayoutListener switchLayoutSocketListener;
    private CCQuestionEventListener questionEventSocketListener;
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

    /*答题监听*/
    private CCQuestionCallBack questionCallBack = null;

    /*下麦后标注数据监听*/
    private OnDomSyncListener domSyncListener = null;

    /*PPT触发变化监听*/
    private OnPPTTriggerListener pptTriggerListener = null;
    private boolean isTimerRunning;
    /**
     * The heartbeat and reconnect settings have no initializer here, and the constructor does
     * not assign them, so they stay 0.
     */
    private int heartDelay;
    private int heartPeriod;
    private long lastHeartTime;
    private int heartCount;
    private int heartFailCount;
    private IMCallback2 imCallback;
    private DocSocketListener docSocketListener;
    private int reconnectDelay;
    private int reconnectMaxTimes;
    private int requestTimeout;
    private int responseTimeout;
    private boolean isJoined;
    private Map<String, CCUser> mStatusMap = new HashMap<>();
    private boolean isReconnecting;
    private boolean isKickOut;
    private BarleyListener liveStateCallback;
    private boolean isRoomUserCached;

    /**
     * This field has package-private access, unlike the fields around it, so classes in the same
     * package can read and replace it.
     */
    ArrayList<CCUser> mCachedRoomUser;

    // 直播时间是否已按服务器时间戳校正
    private volatile boolean liveTimeAdjusted;
    /**
     * Being volatile covers only replacement of the list reference. Additions or removals inside
     * the ArrayList get no visibility or atomicity guarantee from it.
     */
    private volatile ArrayList<CCUser> mCachedStream;
    private volatile ArrayList<CCUser> lastUserList;
    private boolean isReleased;
    private boolean isAutoSubscribe;
    private int userCount;
    private Context context;
    private Handler uiHandler; // 用于切换到主线程执行
    private RoomApi api;

    /**
     * Ids of handled user-setting messages. The list is static, so it is shared by every instance.
     * It only ever grows, and each contains() call scans the whole list.
     */
    private static ArrayList<String> handledMsgIds = new ArrayList<String>();
    private OnTeacherDownListener mTeacherDownListener;

    /*推流错误监听*/
    private OnRecivePublishError mPublishErrorListener;
    private OnServerListener mServerListener;

    /*分组连麦-用户控制*/
    private OnUserControlListener mUserControlListener;

    // 监听
    /*视频状态控制监听*/
    private OnVideoControlListener mVideoControlListener;

    /*老师/嘉宾 扬声器监听*/
    private OnTalkerAudioStatusListener mTalkerAudioStatusListener;

    /*信息采集*/
    private CCColletionIssueListener collectionIssueListener;
    private OnStartNamedListener mStartNamedListener; //点名
    private OnReceiveNamedListener mReceiveNamedListener;
    private OnRoomTimerListener mRoomTimerListener;
    private CCAtlasCallBack<CCInteractBean> joinCallBack;
    private OnRollCallListener mRollCallListener; //点名状态回调监听
    private OnBrainStomListener brainStormListener; //头脑风暴

    /*收到发送奖杯事件的监听*/
    private OnSendCupListener mSendCupListener;

    /*收到发送鲜花事件的监听*/
    private OnSendFlowerListener mSendFlowerListener;

    /*收到发送鸡蛋事件的监听*/
    private OnSendHammerListener mSendHammerListener;
    private OnUserHand mUserHandListener;

    /*申请/取消连麦 监听*/
    private OnQuestionEventListener mQuestionEventListener;
    private String lastPptDocRoomId;
    private NamedInfo rollCallInfo;
    private volatile int mUsersSeq;

    // 标注
    /*老师端向服务器发送文档相关信息监听*/
    private OnDocSyncMessageListener docSyncListener;

    /*用户数变化监听*/
    private OnUserCountUpdateListener userCountListener;

    /*切换音视频监听*/
    private OnSwitchOperateListener mSwitchOperateListener = null;

    // 是否加入了频道
    private boolean channelJoined = false;
    private final int requestCode = 101;
    private final int typeFirst = 1;
    private final int typeSecond = 2;
    private int platform = 4; //平台号

    /**
     * This map is keyed by user id and holds the cups received in this session. stoplistener
     * clears it when class ends, but flowerCounts is never cleared there.
     */
    private HashMap cupCounts = new HashMap<>(); //杯子打赏的缓存
    private HashMap flowerCounts = new HashMap<>();
    /**
     * The stream lists are copy-on-write, so callbacks can iterate them while other threads add to
     * them without a ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<CCStream> mLocalStreams = new CopyOnWriteArrayList<>();

    /**
     * Streams listed here are rejected by both subscribe methods until leave clears the list.
     */
    private CopyOnWriteArrayList<CCStream> removedStreams = new CopyOnWriteArrayList<>();

    /*用户已加入的流*/
    private CopyOnWriteArrayList<CCStream> mJoinedStreams = new CopyOnWriteArrayList<>();
    private ConcurrentHashMap<String, String> publishStreamMap = new ConcurrentHashMap<>();
    @Deprecated
    private boolean barleyClass = false;
    private boolean isDoubleTeacher = false;
    private boolean audioNotUpdate = false;
    private boolean mAutoSubscribe = false;
    private boolean mAllowAudioChanging = false;

    //当前分辨率
    private int resolution;
    private int mMinVideoBitrate = 240;
    private int mLowStreamBitrate = 240;

    /*判断本地是否正在推流过程中*/
    private boolean published = false;
    private List<EasyCall> pendingCalls = new ArrayList<>();
    private ArrayList<String> mCachedIds = new ArrayList<>();
    private boolean isDrawEnabled = false;
    private boolean mAllowPPT = false;
    private ArrayList<String> mRollCallAnswered = new ArrayList<>();
    private CopyOnWriteArrayList<CCSubScriptionBean> mSubscriptionBeans = new CopyOnWriteArrayList<>();
    @Deprecated
    private boolean legacyMode = false;

    /**
     * Keyed by caller-supplied objects. Cleared only by clearState during leave.
     */
    private final HashMap<Object, CCAtlasCallBack> callbacks = new HashMap<>();
    private boolean mFirstConnect = true;
    private boolean mLowStreamSwitched = false;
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
    private String mPlayStreamId = "";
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
            restoreDoubleTeacherState();
        }

        @Override
        public void switchOff() {
            isDoubleTeacher = false;
            clearDoubleTeacherState();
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
            updateRoomGroup(groupStatus);
        }

        @Override
        public void speakRotate(int rotate) {
            if (interactListener != null) {
                interactListener.speakRotate(rotate);
            }
        }

        @Override
        public void changeRole() {
            onRoleChangeSuccess();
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
    private boolean mStopped = false;
    private final int requestInterval = 3000;
    private final int maxRetryCount = 20;
    private long mSeq = 1L;
    private int mPageIndex = 1;

    private int mConnectState;
    private int mPublishType;
    private int mPlayType;
    private int mRenderMode;
    private boolean mSwitching;
    private HashMap mStreamViews;
    private Object mPendingData;
    private boolean mSubscribing;
    private CCStream mPendingStream;
    private boolean mMuted;
    private boolean mPaused;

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
        classStatusHelper = new ClassStatusHelper() {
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
        isPublishing = false;
        isPreviewing = false;
        liveStateCallback = new CCBarleyCallBack() {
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
        isReconnecting = false;
        mPendingData = null;
        mSubscribing = false;
        mPendingStream = null;
        pendingCallBack = null;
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
    private static class InstanceHolder {
        /**
         * Created lazily on first getInstance through the holder idiom, which makes it thread-safe
         * under JVM class-init rules. CCInteractSDK must already be initialised, or getContext
         * fails here and the class can't be initialised again.
         */
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    public static CCAtlasClient getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取课堂中的当前角色
     *
     * @param role 后台返回的角色
     * @return 角色的整型值
     */
    public static int getRoleInt(String role) {
        // Maps server role strings to the SDK's integer codes. The values are not contiguous: 2,
        // 4, 5 and 6 are unused. Unknown strings give -1. A null role throws NullPointerException,
        // because a switch on a String calls hashCode.
        switch (role) {
            case "presenter":
                return 0;
            case "talker":
                return 1;
            case "inspector":
                return 3;
            case "auh":
                return 9;
            case "aul":
                return 7;
            case "aum":
                return 8;
            default:
                return -1;
        }
    }
    private boolean isJoining;

    /**
     * 获取字体大小
     * @return 字体大小
     */
    public int getFontSize() {
        return font_size;
    }

    /**
     * This only prints the stack trace and then returns. Callers go on even when the SDK is not
     * initialised.
     */
    private void checkSdkInit() {
        if (CCInteractSDK.getInstance() == null) {
            try {
                throw new CCInitException(Tools.getString(R.string.cc_error_no_init));
            } catch (CCInitException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes the listener fields held on this client into CCSocketManager. Call it again after
     * changing a field, because a field set afterwards doesn't reach the socket layer by itself.
     */
    private void registerSocketListeners() {
        CCSocketManager.getInstance().setLiveSocketListener(liveSocketListener);
        CCSocketManager.getInstance().setChatSocketListener(chatSocketListener);
        CCSocketManager.getInstance().setInteractSocketListener(interactSocketListener);
        CCSocketManager.getInstance().setSocketListener(mSocketListener);
        CCSocketManager.getInstance().setOtherSocketListener(mOtherSocketListener);
        CCSocketManager.getInstance().setCCDomSocketListener(domSocketListener);
        CCSocketManager.getInstance().setCCPPTTriggerListener(mPPTTriggerListener);
        CCSocketManager.getInstance().setCCSWitchOperateSettingListener(mSwitchOperateSocketListener);
        CCSocketManager.getInstance().setUserControlSocketListener(mUserControlSocketListener);
        CCSocketManager.getInstance().setQuestionEventListener(mQuestionSocketListener);
        CCSocketManager.getInstance().setGroupEventListener(groupEventSocketListener);
        CCSocketManager.getInstance().setSwitchLayoutListener(mSwitchLayoutSocketListener);
    }

    /**
     * synchronized only covers starting the request. The callbacks run later, outside the lock.
     */
    public synchronized void getRoomInfo(String mRoomId, final CCAtlasCallBack<CCRoomInfo> callback) {
        Tools.log("CCAtlasClient", "1-2/getRoomMsg?roomId=" + mRoomId);
        ObjectHelper.requireNonNull(mRoomId, "roomId == null");
        new CCRoomInfoRequest(mRoomId, new CCRequestCallback() {
            @Override
            public void onSuccess(Object response) {
                handleRoomInfo((CCRoomInfo) response);
            }

            public void handleRoomInfo(CCRoomInfo roomInfo) {
                callback.onSuccess(roomInfo);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * 获取房间信息
     * @param classCode 班级码
     * @param callback 回调
     */
    public synchronized void getRoomInfo(int classCode, final CCAtlasCallBack<CCRoomInfo> callback) {
        Tools.log("CCAtlasClient", "1-2/getRoomMsg?classCode=" + classCode);
        // classCode is an int, so it is autoboxed and never null. This check can't fail.
        ObjectHelper.requireNonNull(classCode, "classCode == null");
        new CCRoomInfoRequest(classCode, new CCRequestCallback() {
            @Override
            public void onSuccess(Object response) {
                handleRoomInfo((CCRoomInfo) response);
            }

            public void handleRoomInfo(CCRoomInfo roomInfo) {
                callback.onSuccess(roomInfo);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    public synchronized void dispatch(String accountId, final CCAtlasCallBack<CCCityListSet> callback) {
        Tools.log("CCAtlasClient", "1-2/dispatch?userid=" + accountId);
        ObjectHelper.requireNonNull(accountId, "userid == null");
        new CCDispatchRequest(accountId, new CCRequestCallback() {
            @Override
            public void onSuccess(Object response) {
                handleCityListSet((CCCityListSet) response);
            }

            public void handleCityListSet(CCCityListSet cityListSet) {
                // The dispatch result is kept so updateBaseUrl can pick a regional domain later.
                // It is replaced on every successful dispatch.
                CCAtlasClient.this.cityListSet = cityListSet;
                callback.onSuccess(cityListSet);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
            }
        });
    }

    private void updateBaseUrl(String areaCode) {
        if (cityListSet != null) {
            if (areaCode == null) {
                areaCode = cityListSet.getareacode();
            }
            ArrayList<CCCityInteractBean> cityLiveList = cityListSet.getLiveListSet();
            for (int i = 0; i < cityLiveList.size(); i++) {
                CCCityInteractBean interactBean = cityLiveList.get(i);
                // This throws if any entry's data area code is null, because equals is called on
                // the entry's value rather than on areaCode.
                if (interactBean.getdataareacode().equals(areaCode)) {
                    NetConfig.BASE_URL = "https://" + interactBean.getDomain();
                    break;
                }
            }
        }
    }

    public synchronized void login(String roomId, String userId, int role, String username, String userPwd, CCAtlasCallBack<String>
            callback) {
        // An empty customInfo is passed when none is given.
        login(roomId, userId, role, username, userPwd, "", callback);
    }

    /**
     * 进行登录操作
     *
     * @param roomId     房间号
     * @param userId     用户id
     * @param role       权限
     * @param username   昵称
     * @param userPwd    密码
     * @param customInfo 自定义信息
     * @param callback   请求回调
     */
    public synchronized void login(String roomId, String userId, int role, String username, String userPwd, String customInfo,
                                   CCAtlasCallBack<String> callback) {
        // The password is masked in the log, but the user id, nickname and custom info are written
        // as given.
        Tools.log("CCAtlasClient", "1-2/login?roomId=" + roomId + "&userId=" + userId + "&role=" + role + "&nickname=" + username
                + "&password=" + "******" + "&custominfo=" + customInfo);
        ObjectHelper.requireNonNull(roomId, "roomid == null");
        ObjectHelper.requireNonNull(userId, "userid == null");
        ObjectHelper.requireNonNull(username, "nickname == null");
        // 无论调度成功与否都继续登录
        dispatch(userId, new CCAtlasCallBack<CCCityListSet>() {
            @Override
            public void onSuccess(CCCityListSet response) {
                handleDispatchSuccess(response);
            }

            public void handleDispatchSuccess(CCCityListSet cityListSet) {
                new CCLoginRequest(roomId, userId, role, username, userPwd, customInfo, new CCRequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleLoginSuccess((String)response);
                    }

                    public void handleLoginSuccess(String accountId) {
                        // The caller is notified before accountId is stored. Code in onSuccess
                        // that reads this client's accountId still sees the previous value.
                        callback.onSuccess(accountId);
                        CCAtlasClient.this.accountId = accountId;
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callback.onFailure(errorCode, errorMsg);
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                new CCLoginRequest(roomId, userId, role, username, userPwd, customInfo, new CCRequestCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        handleLoginSuccess((String)response);
                    }

                    public void handleLoginSuccess(String accountId) {
                        callback.onSuccess(accountId);
                        CCAtlasClient.this.accountId = accountId;
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        callback.onFailure(errorCode, errorMsg);
                    }
                });
            }
        });
    }

    /**
     * 开启接入服务，连接socket
     * @param roomId 房间号
     * @param sessionId 授权码
     * @param accountId 用户id
     * @param areaCode 区域码
     * @param callback 请求回调
     */
    @Deprecated
    public synchronized void join(String roomId, String sessionId, String accountId, String areaCode, CCAtlasCallBack<CCInteractBean>
            callback) {
        // Uses the stored context field, which is never assigned in this class, and defaults
        // isUpdateRtmpLayout to false.
        join(context, roomId, sessionId, accountId, areaCode, false, callback);
    }

    public synchronized void join(Application context, String roomId, String sessionId, String accountId, String areaCode,
                                  CCAtlasCallBack<CCInteractBean> callback) {
        join(context, roomId, sessionId, accountId, areaCode, false, callback);
    }

    /**
     * 开启接入服务，连接socket
     * @param roomId 房间号
     * @param sessionId 授权码
     * @param accountId 用户id
     * @param areaCode 区域码
     * @param isUpdateRtmpLayout 在直播中是否接收RTMP开播广播去更新全屏时的窗口位置
     * @param callback 请求回调
     */
    @Deprecated
    public synchronized void join(String roomId, String sessionId, String accountId, String areaCode, boolean isUpdateRtmpLayout,
                                  CCAtlasCallBack<CCInteractBean> callback) {
        join(context, roomId, sessionId, accountId, areaCode, isUpdateRtmpLayout, callback);
    }

    /**
     * 开启接入服务，连接socket
     * @param context 上下文
     * @param roomId 房间号
     * @param sessionId 授权码
     * @param accountId 用户id
     * @param areaCode 区域码
     * @param isUpdateRtmpLayout 在直播中是否接收RTMP开播广播去更新全屏时的窗口位置
     * @param callback 请求回调
     */
    public synchronized void join(Context context, String roomId, String sessionId, String accountId, String areaCode, boolean
            isUpdateRtmpLayout, CCAtlasCallBack<CCInteractBean> callback) {
        // The sessionId and accountId are written to the log as given.
        Tools.log("CCAtlasClient", "1-2/join?roomId=" + roomId + "&sessionId=" + sessionId + "&appId=" + accountId +
                "&areaCode=" + areaCode + "&isUpdateRtmpLayout=" + isUpdateRtmpLayout);
        ObjectHelper.requireNonNull(roomId, "roomId == null");
        ObjectHelper.requireNonNull(sessionId, "sessionId == null");
        ObjectHelper.requireNonNull(accountId, "accountId == null");
        // Guard against overlapping joins: a second call while a room-config request is pending
        // fails at once with 8005. The flag is cleared only in the config callbacks, so a request
        // that never calls back leaves every later join rejected.
        if(isJoining){
            callback.onFailure(8005, Tools.getString(R.string.cc_join_fail_repeat));
            return;
        }
        isJoining = true;
        this.mRoomId = roomId;
        new CCGetRoomConfigRequest(this.mRoomId, new CCRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                handleRoomConfig((CCRoomConfig) o);
            }

            public void handleRoomConfig(CCRoomConfig o) {
                // Cleared before the version check and join2, so a failed version check or a join2
                // failure still allows a new join attempt.
                isJoining = false;
                CCRoomConfig result = o;
                // A null config ends the call with no callback at all, so the caller waits
                // forever. isJoining has already been reset.
                if(result !=null) {
                    CCVersionInfo info = result.getVersionInfo();
                    // A versionCheck of 1 aborts the join with 8004 and the server's update text.
                    // None of the room settings below are stored in that case.
                    if(info.getVersionCheck() == 1){
                        callback.onFailure(8004,info.getUpdateDesc());
                        return;
                    }
                    // join2 is called before the config fields below are assigned. Anything it
                    // reads synchronously from classOverInfo, translate, previewDocJson,
                    // page_change_switch, rollCallInfo or font_size still holds the previous
                    // room's values.
                    join2(context, sessionId, accountId, areaCode, callback, isUpdateRtmpLayout, result);
                    classOverInfo = result.getCcCountClassOverInfo();
                    translate = result.isTranslate();
                    previewDocJson = result.getPreview_document();
                    page_change_switch = result.isPage_change_switch();
                    rollCallInfo = result.getNamedInfo();
                    font_size = result.getFont_size();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                isJoining = false;
                callback.onFailure(errorCode, errorMsg);
                // The failure is logged with -1 in the third field and the current time in
                // milliseconds. The message is prefixed with "room/config:" so the failing step
                // can be told apart in the logs.
                CCYktLogManager.joinFailLog(accountId,sessionId,-1,errorCode,"room/config:"+errorMsg,System.currentTimeMillis());
            }
        });
    }

    /**
     * 加入房间
     *
     * @param context Context
     * @param accountId 账号ID
     * @param userId   用户ID
     * @param areaCode 区域码
     * @param callBack   加入房间的回调
     * @param updateRtmpLayout 是否更新Rtmp布局
     * @param roomConfig 房间配置bean
     */
    private void join2(final Context context, final String accountId, final String userId, String areaCode, final CCAtlasCallBack<CCInteractBean> callBack, final boolean updateRtmpLayout, final CCRoomConfig roomConfig) {
        // Every method begins with this PatchProxy check. When a patch claims the call,
        // isSupported is true and the method returns without running its own body, so the index
        // passed here (70) must stay unique for this method.
        if (PatchProxy.proxy(new Object[]{context, accountId, userId, areaCode, callBack, new Byte(updateRtmpLayout ? (byte)1 : (byte)0), roomConfig}, this, changeQuickRedirect, false, 70, new Class[]{Context.class, String.class, String.class, String.class, CCAtlasCallBack.class, Boolean.TYPE, CCRoomConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // startTime is captured before the request so every joinLog and joinFailLog entry below
        // reports the full elapsed join time.
        final long startTime = System.currentTimeMillis();
        this.joinCallBack = callBack;
        this.accountId = accountId;
        this.userId = userId;
        this.mAreaCode = areaCode;
        // The base URL must be switched to the area before CCJoinRequest is built, or the request
        // goes to the previous area's host.
        updateBaseUrl(areaCode);

        // isJoining stays true until the join request reports back through onSuccess or onFailure.
        // channelJoined is reset so nothing from an earlier room is treated as joined.
        isJoining = true;
        channelJoined = false;

        new CCJoinRequest(this.userId, this.accountId, this.mAreaCode, new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 503, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // These are cleared only on success; onFailure resets isJoining alone, leaving
                // mSettingSeq and failCount at their earlier values.
                isJoining = false;
                mSettingSeq = 0;
                failCount = 0;

                // The server response is overlaid with roomConfig values, so for these fields the
                // room configuration wins over whatever the join response carried.
                interactBean = (CCInteractBean) response;
                interactBean.setPrivate_chat(roomConfig.isPrivate_chat());
                interactBean.setQuestion_answer(roomConfig.isQuestion_answer());
                interactBean.setSwitch_background(roomConfig.isSwitch_background());
                interactBean.setPracticeInfo(roomConfig.getPracticeInfo());
                interactBean.setVersionInfo(roomConfig.getVersionInfo());
                interactBean.setRoomBackgroundUrl(roomConfig.getBackground_url());
                interactBean.setRoomBackgroundColor(roomConfig.getBackground_color());
                interactBean.setRoomMirror(roomConfig.isMirror());
                interactBean.setAssistCamera(roomConfig.getAssistCamera());
                interactBean.setPipPermison(roomConfig.getPipPermission());
                interactBean.setRoomAutoUpMic(roomConfig.isAutoUpMic());
                interactBean.setWhiteboardType(roomConfig.getWhiteboardType());
                interactBean.setWhiteboardPage(roomConfig.getWhiteboard_page());
                interactBean.setCameraAngle(roomConfig.getCameraAngle());
                interactBean.setmCCInteractiveInfo(roomConfig.getcCInteractiveInfo());
                interactBean.setWheat_condition(roomConfig.getWheat_condition());
                interactBean.setGroupConfig(roomConfig.getGroupConfig());
                interactBean.setSetMain(roomConfig.getSetMain());
                interactBean.setPage_layout(roomConfig.getPage_layout());
                interactBean.setStartLive(roomConfig.isStartLive());
                interactBean.setDp_renderer_timeout(roomConfig.isDp_renderer_timeout());
                interactBean.setRushAnswerInfo(roomConfig.getRushAnswerInfo());
                interactBean.setRushViewCutDownDuration(roomConfig.getRushViewDuration());
                interactBean.setWhiteBoardInfo(roomConfig.getWhiteBoardInfo());
                interactBean.setWhiteBoardCutDownDuration(roomConfig.getWhiteBoardCutDownDuration());
                interactBean.setDisabled_talker_audio(roomConfig.isDisabled_talker_audio());
                interactBean.setDisabled_talker_video(roomConfig.isDisabled_talker_video());
                interactBean.setRoom_mode(roomConfig.getRoom_mode());
                interactBean.setShowCallNameDialog(roomConfig.isShowCallNameDialog());
                interactBean.setRollCallCutDownDuration(roomConfig.getRollCallCutDownDuration());
                // rollCallInfo is dereferenced without a null check; if it was never assigned this
                // line throws before the role is resolved.
                interactBean.setRollCallId(rollCallInfo.getRollcallId());
                interactBean.setAllow_page_switch(roomConfig.isAllow_page_switch());
                interactBean.setAllow_hands(roomConfig.isAllow_hands());
                interactBean.setAllow_feedback(roomConfig.isAllow_feedback());
                interactBean.setCustomFeedBackInfo(roomConfig.getCustomFeedBackInfo());

                platform = interactBean.getPlatform();
                Tools.log("CCAtlasClient", "1-2/join?huoDePlatform=" + platform);
                // Maps the server role string to the numeric role used by the stream managers.
                // Values are not contiguous (presenter 0, talker 1, inspector 3, assistant 4, aul
                // 7, aum 8, auh 9). Any other string fails the join with 8002 and nothing past
                // this point runs.
                switch (interactBean.getUserRole()) {
                    case "presenter":
                        role = 0;
                        break;
                    case "talker":
                        role = 1;
                        break;
                    case "assistant":
                        role = 4;
                        break;
                    case "inspector":
                        role = 3;
                        break;
                    case "aum":
                        role = 8;
                        break;
                    case "aul":
                        role = 7;
                        break;
                    case "auh":
                        role = 9;
                        break;
                    default:
                        callBack.onFailure(8002, Tools.getString(R.string.cc_join_error_role));
                        Tools.log("CCAtlasClient", 8002 + Tools.getString(R.string.cc_join_error_role));
                        CCYktLogManager.joinFailLog(userId, accountId, interactBean.getAid(), 8002, Tools.getString(R.string.cc_join_error_role), startTime);
                        return;
                }
                
                // Stealth applies to everyone except assistants: for role 4 it is forced to 0,
                // otherwise the configured value is used.
                interactBean.setAssistant_stealth(role == 4 ? 0 : roomConfig.getAssistant_stealth());
                interactBean.setIn_out_sound(roomConfig.getIn_out_sound());

                Tools.log("CCAtlasClient", "1-2/join?step=2");
                try {
                    // Low stream is turned on when the configured width differs from the room's
                    // max resolution; for example width "640" against max 1280 sets isLowStream. A
                    // non-numeric width makes parseInt throw, which lands in the catch as error
                    // 8006.
                    CCLowStream lowStream = roomConfig.getLowStream();
                    if (lowStream != null) {
                        String width = lowStream.getWidth();
                        if (width != null && Integer.parseInt(width) != interactBean.getMax_resolution()) {
                            // isLowStream is only ever set to true here, never cleared, so it
                            // carries over from a previous join.
                            isLowStream = true;
                        }
                    }

                    // Any previous stream manager is destroyed before a new one replaces it, so
                    // two engines never hold the camera or room at once.
                    if (liveManager != null) {
                        liveManager.destroy();
                    }

                    // platform picks the media engine: 1 Agora, 2 Zego, 6, 7 and 8 TRTC. Anything
                    // else fails with 8001. The liveManager destroyed above is not replaced on
                    // that path, so the field still points at the destroyed instance.
                    if (platform == 1) {
                        CCStreamInfo streamInfo = new CCStreamInfo();
                        streamInfo.setRoomId(interactBean.getRoom().getRoomId());
                        streamInfo.setRole(role);
                        streamInfo.setPlatform(interactBean.getPlatform());
                        streamInfo.setAudio_quality_music(roomConfig.isSound_quality());

                        CCStreamAInfo AInfo = new CCStreamAInfo();
                        AInfo.setAgoraAppId(interactBean.getAgoAppId());
                        AInfo.setAgoraUid(interactBean.getAid());
                        AInfo.setAgoraToken(interactBean.getAgoToken());
                        AInfo.setPubCdnSwitch(interactBean.getPubCdnSwitch());
                        AInfo.setAgoRtmpCdn(interactBean.getAgoRtmpCdn());
                        AInfo.setUpdateRtmpLayout(updateRtmpLayout);
                        streamInfo.setAgoraInfo(AInfo);
                        liveManager = new AgoraLiveManager(context, streamInfo, liveManagerListener);
                    } else if (platform == 2) {

                        CCStreamInfo streamInfo = new CCStreamInfo();
                        streamInfo.setRoomId(interactBean.getRoom().getRoomId());
                        streamInfo.setRole(role);
                        streamInfo.setPlatform(interactBean.getPlatform());
                        streamInfo.setUserId(interactBean.getUserId());
                        streamInfo.setAudio_quality_music(roomConfig.isSound_quality());

                        CCStreamZInfo ZInfo = new CCStreamZInfo();
                        ZInfo.setZegoAppId(interactBean.getmZegoAppId());
                        ZInfo.setZegoAppSign(interactBean.getmZegoAppsign());
                        ZInfo.setZegoToken(interactBean.getmZegoToken());
                        ZInfo.setZegoStreamId(interactBean.getZegoStreamId());
                        streamInfo.setZegoInfo(ZInfo);

                        liveManager = new ZegoLiveManager(context, streamInfo, liveManagerListener);
                    } else if (platform == 6
                            || platform == 7
                            || platform == 8) {
                        // Unlike the other branches, TRTC takes its user id from getTrtc_user_id
                        // and never sets the platform on streamInfo.
                        CCStreamInfo streamInfo = new CCStreamInfo();
                        streamInfo.setRoomId(interactBean.getRoom().getRoomId());
                        streamInfo.setRole(role);
                        streamInfo.setUserId(interactBean.getTrtc_user_id());
                        streamInfo.setAudio_quality_music(roomConfig.isSound_quality());

                        CCStreamTInfo TInfo = new CCStreamTInfo();
                        TInfo.setSdkAppId(interactBean.getTrtc_appid());
                        TInfo.setSecretkey(interactBean.getTrtc_user_sig());
                        streamInfo.setTrtcInfo(TInfo);

                        liveManager = new TrtcLiveManager(context, streamInfo, roomConfig.getStream_separate(), liveManagerListener, new CCTrtcLiveCallback() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public String getLiveid() {
                                // The live id is read from interactBean each time it is asked for,
                                // so it reflects the bean current at call time, not at
                                // construction.
                                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 505, new Class[0], String.class);
                                if (proxyResult.isSupported) {
                                    return (String) proxyResult.result;
                                }
                                return interactBean.getLiveId();
                            }
                        });
                    } else {
                        callBack.onFailure(8001, Tools.getString(R.string.cc_join_error_platform));
                        Tools.log("CCAtlasClient", 8001 + Tools.getString(R.string.cc_join_error_platform));
                        CCYktLogManager.joinFailLog(userId, accountId, interactBean.getAid(), 8001, Tools.getString(R.string.cc_join_error_platform), startTime);
                        return;
                    }
                    Tools.log("CCAtlasClient", "1-2/join?step=3");
                    // init runs only after a manager was built; any exception from construction or
                    // init is reported as 8006 with the exception message appended to the log.
                    liveManager.init();

                } catch (Exception e) {
                    e.printStackTrace();
                    String msg = e.getMessage();
                    callBack.onFailure(8006, Tools.getString(R.string.cc_join_error_stream));
                    Tools.log("CCAtlasClient", 8006 + Tools.getString(R.string.cc_join_error_stream) + "&" + msg);
                    CCYktLogManager.joinFailLog(userId, accountId, interactBean.getAid(), 8006, Tools.getString(R.string.cc_join_error_stream) + "&" + msg, startTime);
                    return;
                }

                Tools.log("CCAtlasClient", "1-2/join?step=4");
                // The document manager is rebuilt on every successful join so its state never
                // spans two rooms.
                if (docControl != null) {
                    docControl.destroy();
                    docControl = null;
                }
                docControl = new CCBarleyManager(liveStateCallback);

                Tools.log("CCAtlasClient", "1-2/join?step=5");
                // The socket is initialised with the chat URL for the room just joined; this must
                // follow interactBean being set, since getChatUrl runs after it.
                mPushUrl = getChatUrl();
                //初始化socket连接
                CCSocketManager.getInstance().init(mPushUrl);
                //初始化MQ
                if (!mRecordOn) {
                    ClassroomSession.getInstance().connect(interactBean.getNewMqServer(), interactBean.getRoom().getRoomId(), interactBean.getMqServerToken(), mDocListener);
                    requestMqttToken(CCAtlasClient.this.userId, getRoomId());
                }

                Tools.log("CCAtlasClient", "1-2/join?step=8");
                // The listener is told before the isDoubleTeacher field is updated; a value of 1
                // means double teacher, anything else means off.
                if (doubleTeacherListener != null) {
                    doubleTeacherListener.isDoubleTeacher(interactBean.getDoubleTechSwitch() == 1);
                }
                isDoubleTeacher = interactBean.getDoubleTechSwitch() == 1;

                Tools.log("CCAtlasClient", "1-2/join?step=9");
                CCYktLogManager.setBaseInfo(userId,
                        interactBean.getUserRole(),
                        interactBean.getRoom().getRoomId(),
                        interactBean.getUserId(), interactBean.getUserName(),
                        interactBean.getPlatform(), areaCode);
                CCYktLogManager.joinLog(userId, accountId,
                        interactBean.getAid(), startTime);

                Tools.log("CCAtlasClient", "1-2/join?step=10");
                CCYktLogManager.setCCCrashManagerInfo(interactBean.getRoom().getRoomId(),
                        userId,
                        interactBean.getUserRole(),
                        interactBean.getUserId(), interactBean.getUserName(),
                        interactBean.getPlatform(), areaCode);

                Tools.log("CCAtlasClient", "1-2/join?step=11");
                // 重启心跳定时器
                stopHeartTimer();
                startHeartTimer();

                //获取奖励历史
                getRewardHistory(new CCAtlasCallBack<ArrayList<CCUser>>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(ArrayList<CCUser> o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 506, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (interactListener != null) {
                            interactListener.updateUserData();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });

                // Group mode is applied only when the configured group status is exactly 1.
                if (roomConfig.getGroup_status() == 1) {
                    updateRoomGroup(1);
                }
                
                //大房间时请求全部房间数据
                if (interactBean != null && interactBean.getBig_room() == 2) {
                    requestAllRoomData();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 504, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed request is passed through with the server's code, and logged with aid
                // -1 because no response bean exists.
                isJoining = false;
                callBack.onFailure(code, msg);
                CCYktLogManager.joinFailLog(userId, accountId, -1, code, msg, startTime);
            }
        });
    }

    /**
     * 获取预热视频播放地址
     *
     * @param callBack 预热视频播放地址回调
     */
    public void getWarmVideoUrl(final CCAtlasCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 71, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-2/getWarmVideoUrl");
        // Fails with 9002 before joining, since the warm video id and media type come from the
        // joined room's bean.
        if (interactBean == null) {
            callBack.onFailure(9002, "mInteractBean==null");
            return;
        }
        new CCGetWarmVideoRequest(userId, interactBean.getVideoId(), interactBean.getMediaType(), new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 523, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onSuccess(response);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 524, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 获取媒体播放地址
     *
     * @param videoId   媒体Id
     * @param mediaType 媒体类型
     * @param callBack  媒体地址回调
     */
    public void getMediaVideoUrl(String videoId, int mediaType, final CCAtlasCallBack<String> callBack) {
        if (PatchProxy.proxy(new Object[]{videoId, new Integer(mediaType), callBack}, this, changeQuickRedirect, false, 72, new Class[]{String.class, Integer.TYPE, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-2/getMediaVideoUrl?videoId=" + videoId + "&mediaType=" + mediaType);
        // The join check guards this call even though videoId and mediaType are supplied by the
        // caller.
        if (interactBean == null) {
            callBack.onFailure(9002, "mInteractBean==null");
            return;
        }
        new CCGetWarmVideoRequest(userId, videoId, mediaType, new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object response) {
                // The response is cast to String; a non-string response throws ClassCastException
                // here.
                onUrlReceived((String) response);
            }

            public void onUrlReceived(String url) {
                if (PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 546, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onSuccess(url);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 547, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onFailure(code, msg);
            }
        });
    }

    /**
     * 获取房间信息bean，未加入时返回空bean
     *
     * @return 房间信息bean
     */
    public CCInteractBean getInteractBean() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 73, new Class[0], CCInteractBean.class);
        if (proxyResult.isSupported) {
            return (CCInteractBean) proxyResult.result;
        }
        // Never returns null. Before a join it returns a fresh empty bean, so changes to that bean
        // are not kept.
        checkSdkInit();
        CCInteractBean bean = this.interactBean;
        return bean == null ? new CCInteractBean() : bean;
    }

    /**
     * 获取插播音频地址
     *
     * @return 插播音频地址，没有时为null
     */
    public String getIntercutAudioUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 74, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        CCInteractBean bean = this.interactBean;
        // Returns the "src" entry of the audio JSON only when the bean says audio media is
        // present; optString yields an empty string when the key is absent.
        if (bean != null && bean.getHasAudioMedia()) {
            return this.interactBean.getAudio().optString("src");
        }
        return null;
    }

    /**
     * 获取插播视频地址
     *
     * @return 插播视频地址，没有时为null
     */
    public String getIntercutVideoUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 75, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        CCInteractBean bean = this.interactBean;
        // Same rule as the audio URL, applied to the video JSON.
        if (bean != null && bean.getHasVideoMedia()) {
            return this.interactBean.getVideo().optString("src");
        }
        return null;
    }

    // 上一次roomContext中的在线用户 用于确认用户的退出与加入
    private volatile ArrayList<CCUser> mOnlineUsers;
    /**
     * After each room-context refresh this holds the online list just parsed. Before the next
     * parse it is copied into mOnlineUsers, so exits are found by comparing against the previous
     * list.
     */
    private volatile ArrayList<CCUser> mOfflineUsers;

    /**
     * Set from outside and not read anywhere in this class.
     */
    private boolean clearUserCache;

    /*************** public method *******************/

    /**
     * 获取 SessionId
     */
    public String getmSessionId() {
        return accountId;
    }

    /**
     * 获取 UserId 已废弃 请使用 getAccountId
     */
    @Deprecated
    public String getUserId() {
        return userId;
    }

    /**
     * 获取 UserId
     */
    public String getAccountId() {
        return userId;
    }

    /**
     * 获取用户在直播平台中的ID
     *
     * @return 用户ID
     */
    public String getUserIdInPusher() {
        // Returns an empty string, not null, before room data has been received.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 78, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (interactBean != null) {
            return interactBean.getUserId();
        }
        return "";
    }

    /**
     * 获取跟随的用户ID
     *
     * @return 跟随的用户ID，未获取到房间数据则返回空
     */
    public String teacherFollowUserID() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 79, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (interactBean != null) {
            return interactBean.getFollowId();
        }
        return "";
    }

    /**
     * 地址
     */
    public String getBaseUrl() {
        return NetConfig.BASE_URL;
    }

    /**
     * 获取所在房间的房间ID
     *
     * @return 房间ID
     */
    public String getRoomId() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 77, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        checkSdkInit();
        // interactBean takes priority over mRoomId. The empty string is returned only when neither
        // has been set.
        if (interactBean != null) {
            return interactBean.getRoom().getRoomId();
        } else if (mRoomId != null) {
            return mRoomId;
        }
        return "";
    }

    /**
     * need checkSdkInit
     *
     * @return room object
     */
    public Room getRoom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 80, new Class[0],
                Room.class);
        if (result.isSupported) {
            return (Room) result.result;
        }
        checkSdkInit();
        if (interactBean != null) {
            return interactBean.getRoom();
        }
        // Null until room data arrives, so callers must check before using the Room.
        return null;
    }

    /**
     * @return 直播时间
     */
    public String getLiveTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 81, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // With no room data, this returns the current local time in milliseconds as text. A
        // throwaway bean is used so the field stays null and updateRoomContext does not adjust it.
        if (interactBean == null) {
            CCInteractBean interactBean = new CCInteractBean();
            interactBean.setLiveTime(System.currentTimeMillis() + "");
            return interactBean.getLiveTime();
        }
        return interactBean.getLiveTime();
    }

    /**
     * 类中的角色
     *
     * @return role
     */
    public int getRole() {
        return role;
    }

    /**
     * 获取房间是否正在直播
     *
     * @return true 是 false 否
     */
    public boolean isRoomLive() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 76, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (interactBean != null) {
            // Only status 1 counts as live, and handleLiveStart and startLive set exactly that
            // value.
            return interactBean.getLiveStatus() == 1;
        }
        return false;
    }

    /**
     * 获取房间中所有人的状态，包含当前用户
     *
     * @return 所有人的用户列表
     */
    public ArrayList<CCUser> getUserList() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 82, new Class[0],
                ArrayList.class);
        if (result.isSupported) {
            return (ArrayList) result.result;
        }
        checkSdkInit();
        // Null until the first room context has been parsed. Callers such as getUser and
        // getTeacherName treat null as "no data".
        return roomContext == null ? null : roomContext.getOnLineUsers();
    }

    /**
     * 获取该用户的信息 必须在RoomContext 回调之后才可以被调用
     *
     * @return CCUser
     */
    public CCUser getUser(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 83,
                new Class[]{String.class}, CCUser.class);
        if (result.isSupported) {
            return (CCUser) result.result;
        }
        checkSdkInit();
        CCUser cCUser = null;
        if (getUserList() == null) {
            return cCUser;
        }
        for (CCUser user : getUserList()) {
            // userId must not be null, or equals throws once the list is non-empty. The first
            // matching user wins.
            if (userId.equals(user.getUserId())) {
                cCUser = user;
                break;
            }
        }
        return cCUser;
    }

    /**
     * 获取老师的用户名 若未获取到学员数据则返回空
     *
     * @return 老师的用户名
     */
    public String getTeacherName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 84, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        checkSdkInit();
        ArrayList<CCUser> list = getUserList();
        if (list == null) {
            return null;
        }
        Iterator<CCUser> iterator = list.iterator();
        while (iterator.hasNext()) {
            CCUser user = iterator.next();
            // Role 0 is treated as the teacher here and in updateRoomContext. The first such user
            // is returned.
            if (user.getUserRole() == 0) {
                return user.getUserName();
            }
        }
        return null;
    }

    /**
     * 获取用户列表中 用户的name
     *
     * @param streamId 用来过滤 用户
     */
    public String getUserName(String streamId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{streamId}, this, changeQuickRedirect, false, 85,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        checkSdkInit();
        ObjectHelper.requireNonNull(streamId, "streamId cannot be null");
        ArrayList<CCUser> list = getUserList();
        if (list == null) return "";
        for (int i = 0; i < list.size(); i++) {
            CCUser user = list.get(i);
            // Stream IDs are matched differently per platform. For platform 1, a user matches when
            // their UID ends with the stream ID. Otherwise, a user matches when the stream ID
            // starts with their user ID. For example, stream "u12-cam" matches user "u12". Users
            // with empty IDs are skipped.
            if (platform == 1) {
                String UID = user.getUID();
                if (TextUtils.isEmpty(UID)) continue;
                if (UID.endsWith(streamId)) {
                    return user.getUserName();
                }
            } else {
                String userId = user.getUserId();
                if (TextUtils.isEmpty(userId)) continue;
                if (streamId.startsWith(userId)) {
                    return user.getUserName();
                }
            }
        }
        return "";
    }

    public String getUserName() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 91, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (interactBean != null)
            return interactBean.getUserName();
        return "";
    }

    /**
     * 获取课堂类型
     *
     * @return Mode-0-语音 1-音视频
     */
    public int getMediaMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 86, new Class[0],
                int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        checkSdkInit();
        if (interactBean == null) {
            // Defaults to 1, audio and video, before room data exists.
            return 1;
        }
        return interactBean.getMediaMode();
    }

    /**
     * 是否缓存退出用户
     *
     * @param clearUserCache
     */
    public void setClearUserCache(boolean clearUserCache) {
        this.clearUserCache = clearUserCache;
    }

    /**
     * 获取SurfaceView列表
     *
     * @return
     */
    public HashMap<Object, SurfaceView> getSurfaceViewList() {
        return surfaceViews;
    }

    /**
     * 使用 {@link #getSurfaceViewList()} 替换
     */
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> getSubscribeRemoteStreams() {
        return mSubableRemoteStreams;
    }

    public String getDomainUrl() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 87, new Class[0],
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return CCSharePBaseUtil.getInstance().getString("severUrl");
    }

    public String getUserJoinTime(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 88,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (roomContext == null) {
            return null;
        }
        String joinTime = null;
        ArrayList<CCUser> onLineUsers = roomContext.getOnLineUsers();
        // Does not stop at the first match, so if an ID repeats, the last user's join time is
        // returned. A user with a null ID throws here.
        for (CCUser user : onLineUsers) {
            if (user.getUserId().equals(userId)) {
                joinTime = user.getJoinTime();
            }
        }
        return joinTime;
    }

    public boolean getTranslate() {
        return translate;
    }

    public JSONObject getPreviewDocJson() {
        return previewDocJson;
    }

    public boolean isBigRoom() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 89, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (interactBean == null)
            return false;
        // Only the value 2 marks a big room.
        return interactBean.getBig_room() == 2;
    }

    /**
     * 当前角色为指定角色之一且房间开启自动上麦时返回true
     *
     * @return
     */
    public boolean isRoomAutoUpMic() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 90, new Class[0],
                boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Automatic mic-up applies only to roles 0, 1, 2 and 4. Every other role gets false
        // whatever the room setting is.
        if ((role == 0 || role == 4 || role == 1 || role == 2)
                && interactBean != null) {
            return interactBean.isRoomAutoUpMic();
        }
        return false;
    }

    /*************** private method ******************/

    private void handleLiveStart(boolean isPreClass) {
        if (PatchProxy.proxy(new Object[]{new Byte(isPreClass ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 92, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // Requires interactBean to be non-null. The live time is reset to the local clock and the
        // status to 1, the same value isRoomLive checks.
        interactBean.setLiveTime(System.currentTimeMillis() + "");
        interactBean.setLiveStatus(1);
        // Roles 0, 8 and 9 do not join the media channel when class starts. All other roles join
        // here.
        if (role != 0 && role != 8 && role != 9) {
            liveManager.joinChannel();
        }

        if (classStatusListener != null) {
            classStatusListener.onStart();
        }
        if (classPreStatusListener != null) {
            classPreStatusListener.onPreStart(isPreClass);
        }
        CCYktLogManager.onLiveStartLog();
    }

    private void updateRoomContext(String responseString, boolean isLiveBegin) throws JSONException {
        if (PatchProxy.proxy(new Object[]{responseString, new Byte(isLiveBegin ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 93, new Class[]{String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // 用服务器时间戳校正直播时间
        if (interactBean != null && interactBean.getLiveTime() != null && !liveTimeAdjusted) {
            long serverTimeStamp = ParseUtil.parseTimestamp(responseString);
            long localTimeStamp = System.currentTimeMillis();
            long diff = localTimeStamp - serverTimeStamp;
            try {
                long liveTime = Long.valueOf(interactBean.getLiveTime());
                interactBean.setLiveTime(String.valueOf(liveTime + diff));
            } catch (Exception e) {
                e.printStackTrace();
            }
            liveTimeAdjusted = true;
        }
        // 通知是否允许提问
        if (questionCallBack != null) {
            questionCallBack.isAllowAskQuestion(ParseUtil.parseAllowQuestion(responseString));
        }
        boolean teacherGone = true;
        // The previous online list is captured before parsing, so joins can be detected by
        // comparing sizes afterwards.
        ArrayList<CCUser> prevUsers = null;
        if (roomContext != null) {
            prevUsers = roomContext.getOnLineUsers();
        }
        // 老师的连麦状态
        int isTeaLianmaiStatus = 0;
        // judge student是否空闲
        ArrayList<Boolean> boolList = new ArrayList<>();
        // The previous refresh's list becomes the baseline for exit detection before roomContext
        // is replaced.
        if (mOfflineUsers != null) {
            mOnlineUsers = mOfflineUsers;
        }

        // roomContext refresh of roomContext
        roomContext = ParseUtil.parseRoomContext(responseString, roomContext, interactBean);
        // getInteractBean is called without a null check, so this throws if room data was never
        // set.
        UserSetting userSetting = getInteractBean().getUserSetting();
        if (userSetting != null && liveManager != null) {
            liveManager.enableLocalAudio(userSetting.isAllowAudio());
            liveManager.enableLocalVideo(userSetting.isAllowVideo());
        }

        // Joins and exits are judged only by changes in list size. If one user leaves and another
        // joins in the same refresh, neither callback fires.
        if (prevUsers != null && roomContext != null
                && roomContext.getOnLineUsers().size() > prevUsers.size()) {
            updateInOutSound(prevUsers);
        }

        if (mOnlineUsers != null && roomContext != null && roomContext.getOnLineUsers().size() < mOnlineUsers.size()) {
            notifyUsersExited(mOnlineUsers);
        }
        if (roomContext != null) {
            // Stores the new list as the baseline for the next refresh, as described at the field.
            mOfflineUsers = roomContext.getOnLineUsers();
        }
        CCUser teacher = null;
        // Assumes the parse returned a non-null context. The loop throws if roomContext is null
        // even though the earlier checks allowed for it.
        for (CCUser user : roomContext.getOnLineUsers()) {
            if (interactBean != null) {
                if (user.getUserId().equals(interactBean.getUserId())) {
                    // For the local user, roles 0 and 1 go through disconnectUser, and roles 7, 8
                    // and 9 are treated as a successful change to talker.
                    if (role != 0 && role != 1) {
                        if (role == 7 || role == 8 || role == 9) {
                            onChangeToTalkerSuccess();
                        }
                    } else {
                        disconnectUser(user);
                    }
                    if (isRoomLive() && user.getUserSetting() != null &&
                            roomUserSettingListener != null) {
                        roomUserSettingListener.isAllowDraw(user.getUserId(), user.getUserSetting().isAllowDraw());
                    }
                }
            }
            // A teacher (role 0) present sets teacherGone to false.
            if (user.getUserRole() == 0) {
                teacherGone = false;
                mPlayStreamId = user.getStreamId();
                isTeaLianmaiStatus = user.getLianmaiStatus();
                teacher = user;
            }
            // Role-1 users with lianmai status 0 count as idle. The list records one entry per
            // student.
            if (user.getUserRole() == 1) {
                if (user.getLianmaiStatus() == 0) {
                    boolList.add(true);
                } else {
                    boolList.add(false);
                }
            }
        }
        if (notifyMaiStatusListener != null) {
            // "All idle" is reported only when at least one student exists and none is busy. An
            // empty room reports false.
            if (boolList.size() != 0 && !boolList.contains(false)) {
                notifyMaiStatusListener.isAllStudentIdel(true);
            } else {
                notifyMaiStatusListener.isAllStudentIdel(false);
            }
            // teacher is null and the status is 0 when no teacher is online.
            notifyMaiStatusListener.onTeacherMaiStatus(isTeaLianmaiStatus,teacher);
        }
        // 通知老师是否不在房间
        if (teacherGoListener != null) {
            teacherGoListener.OnTeacherGo(teacherGone);
        }
        if (docControl != null) {
            docControl.onRoomContext(responseString);
        }
    }



    private boolean containsUser(ArrayList<CCUser> users, CCUser user) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{users, user}, this, changeQuickRedirect, false, 94,
                new Class[]{ArrayList.class, CCUser.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        boolean isInList = false;
        // Compares by user ID only. Throws if a listed user has a null ID.
        for (CCUser each : users) {
            if (each.getUserId().equals(user.getUserId())) {
                isInList = true;
                break;
            }
        }
        return isInList;
    }

    /*************** public method ******************/

    /**
     * 开启本地视频预览
     *
     * @param context view所在的context
     * @return 含有视频画面的SurfaceView
     */
    public SurfaceView startPreview(Context context, int renderMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(renderMode)}, this,
                changeQuickRedirect, false, 95, new Class[]{Context.class, int.class}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/startPreview?renderMode=" + renderMode);
        if (liveManager != null) {
            SurfaceView surfaceView = liveManager.startPreview(context, renderMode);
            // Replaces any earlier local preview under key 0.
            surfaceViews.put(0, surfaceView);
            // For roles 1 and 3, a voice-only room (mode 0) turns local video off, and a room that
            // disallows everyone's audio turns local audio off. In both cases the change is also
            // announced over the socket. interactBean must already be set at this point.
            if (role == 1 ||
                    role == 3) {
                if (getMediaMode() == 0) {
                    if (liveManager != null) {
                        liveManager.enableLocalVideo(false);
                    }
                    applyMediaAllowed(false, 1);
                    CCSocketManager.getInstance().sockettoggleVideo(false, interactBean.getUserId());
                }

                if (!interactBean.isAllAllowAudio()) {
                    if (liveManager != null) {
                        liveManager.enableLocalAudio(false);
                    }
                    applyMediaAllowed(false, 0);
                    CCSocketManager.getInstance().sockettoggleAudio(false, interactBean.getUserId());
                }
            }
            return surfaceView;
        }
        return null;
    }

    public View startPreview2(Context context, int renderMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, new Integer(renderMode)}, this,
                changeQuickRedirect, false, 96, new Class[]{Context.class, int.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/startPreview2?renderMode=" + renderMode);
        if (liveManager != null) {
            View view = liveManager.startPreview2(context, renderMode);
            // Same role and room rules as startPreview, but the view is not stored in
            // surfaceViews.
            if (role == 1 ||
                    role == 3) {
                if (getMediaMode() == 0) {
                    if (liveManager != null) {
                        liveManager.enableLocalVideo(false);
                    }
                    applyMediaAllowed(false, 1);
                    CCSocketManager.getInstance().sockettoggleVideo(false, interactBean.getUserId());
                }
                if (!interactBean.isAllAllowAudio()) {
                    if (liveManager != null) {
                        liveManager.enableLocalAudio(false);
                    }
                    applyMediaAllowed(false, 0);
                    CCSocketManager.getInstance().sockettoggleAudio(false, interactBean.getUserId());
                }
            }
            return view;
        }
        return null;
    }

    /**
     * 停止本地视频预览
     */
    public void stopPreview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 97, new Class[0], void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/stopPreview");
        if (liveManager != null) {
            liveManager.stopPreview();
        }
    }

    /**
     * 获取直播状态
     *
     * @param getLiveIdListener
     */
    public void getLiveStatus(final CCAtlasCallBack<CCStartBean> getLiveIdListener) {
        if (PatchProxy.proxy(new Object[]{getLiveIdListener}, this, changeQuickRedirect, false, 98,
                new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/getLiveStatus");
        String roomId;
        // Fails with code 1009 when no room data exists, and no request is sent.
        if (interactBean == null) {
            getLiveIdListener.onFailure(1009, "ERR_NO_InteractBean");
            return;
        }
        roomId = interactBean.getRoom().getRoomId();
        new CCLiveStatusJoinRequest(roomId, new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object startBean) {
                onStartBeanReceived((CCStartBean) startBean);
            }

            public void onStartBeanReceived(CCStartBean startBean) {
                if (PatchProxy.proxy(new Object[]{startBean}, this, changeQuickRedirect, false, 387,
                        new Class[]{CCStartBean.class}, void.class).isSupported) {
                    return;
                }
                if (interactBean != null) {
                    // Keeps the live ID in the bean so later calls use the current session, before
                    // the caller is told.
                    interactBean.setLiveId(startBean.getLiveId());
                }
                getLiveIdListener.onSuccess(startBean);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 388,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                getLiveIdListener.onFailure(errCode, errMsg);
            }
        });
    }

    /**
     * 上课
     *
     * @param isRecord          录制参数
     * @param startLiveListener callback
     */
    public void startLive(int isRecord, CCAtlasCallBack<Void> startLiveListener) {
        if (PatchProxy.proxy(new Object[]{new Integer(isRecord), startLiveListener}, this, changeQuickRedirect, false,
                99, new Class[]{int.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        // Same as the three-argument form with no callback data.
        startLive(isRecord, null, startLiveListener);
    }

    public void startLive(final int isRecord, String callbackData, final CCAtlasCallBack<Void> startLiveListener) {
        if (PatchProxy.proxy(new Object[]{new Integer(isRecord), callbackData, startLiveListener}, this,
                changeQuickRedirect, false, 100, new Class[]{int.class, String.class, CCAtlasCallBack.class},
                void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/startLive?isRecord=" + isRecord + "&callbackData=" + callbackData);
        if (interactBean == null) {
            startLiveListener.onFailure(1009, "ERR_NO_InteractBean");
            return;
        }
        // Taken before the request is sent, so the log can measure the request's duration.
        final long requestTime = System.currentTimeMillis();
        new CCLiveStartRequest(interactBean.getRoom().getRoomId(), userId, isRecord, callbackData, new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object liveId) {
                if (PatchProxy.proxy(new Object[]{liveId}, this, changeQuickRedirect, false, 389,
                        new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                // Marks the room live locally on success, so isRoomLive becomes true before the
                // listener runs.
                interactBean.setLiveId((String) liveId);
                interactBean.setLiveStatus(1);
                startLiveListener.onSuccess(null);
                CCYktLogManager.streamStartLiveLog(interactBean.getRoom().getRoomId(), userId, isRecord, requestTime);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect, false, 390,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                startLiveListener.onFailure(errCode, errMsg);
                // Failure logs use mRoomId, which may differ from the bean's room ID used in the
                // request.
                CCYktLogManager.streamStartLiveFailLog(mRoomId, userId, isRecord, errCode, errMsg, requestTime);
            }
        });
    }
    @Deprecated
    private boolean mLegacyFlag;

    /**
     * 停止直播
     */
    public void stopLive(final CCAtlasCallBack<Void> callback) {
        // Every public entry point first gives a hot patch the chance to replace the method. When
        // the patch handles the call, the body below is skipped, and for value-returning methods
        // its result is returned.
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 101, new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/stopLive");
        // 1009 means there is no room info, so no stop request can be built.
        if (interactBean == null) {
            callback.onFailure(1009, "ERR_NO_InteractBean");
            return;
        }
        // The live status is set to 0 and the local state reset only after the server confirms the
        // stop. A failed request leaves both as they were.
        new StopLiveRequest(interactBean.getRoom().getRoomId(), userId, new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 391, new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                interactBean.setLiveStatus(0);
                resetAfterStopLive();
                callback.onSuccess(null);
                CCYktLogManager.stopLiveLog(true);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 392, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                callback.onFailure(errorCode, msg);
                CCYktLogManager.stopLiveLog(false);
            }
        });
    }

    /**
     * After a confirmed stop, the next live adjusts its live time to the server clock again.
     */
    private void resetAfterStopLive() {
        liveTimeAdjusted = false;
    }

    /**
     * 开始直播
     */
    public synchronized void publish(final CCAtlasCallBack<Void> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 102, new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/publish");
        // The server's live state is checked before any channel or publish work starts.
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public void onSuccess(CCStartBean startBean) {
                if (PatchProxy.proxy(new Object[]{startBean}, this, changeQuickRedirect, false, 393, new Class[]{CCStartBean.class}, void.class).isSupported) {
                    return;
                }
                // If already published, this reports success again without rejoining or restarting
                // the publish.
                if (published) {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                } else {
                    // Nothing is published unless the server reports the live as started.
                    // Otherwise the call fails with 1008.
                    if (startBean.getStart()) {
                        if (liveManager != null) {
                            // Role 0 only joins the channel and never publishes. Other roles join
                            // only if not already joined, then start publishing.
                            if (role == 0) {//观众模式下直接调用joinChannel
                                liveManager.joinChannel();
                            } else {
                                if (!channelJoined) {
                                    liveManager.joinChannel();
                                }
                                liveManager.startPublish();
                            }
                            callback.onSuccess(null);
                        } else {
                            // 1006 means the stream manager has not been created.
                            callback.onFailure(1006, "joinChannel:streamManager=null!");
                        }
                    } else {
                        callback.onFailure(1008, "Live does not start");
                    }
                }
            }

            public void onFailure(int errCode, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errCode), msg}, this, changeQuickRedirect, false, 394, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                callback.onFailure(errCode, msg);
            }
        });
    }

    /**
     * 结束直播
     */
    public synchronized void unPublish(CCAtlasCallBack<Void> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 103, new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/unPublish");
        // The preview is always stopped. The publish is stopped, and the stream-stop report sent,
        // only when this client had published.
        if (liveManager != null) {
            liveManager.stopPreview();
            if (published) {
                liveManager.stopPublish();
            }
        }
        if (published) {
            reportStreamStop();
        }
        // The client is marked unpublished and success is reported even when liveManager is null.
        published = false;
        callbackSuccess(callback, null);
    }

    private void reportStreamStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 104, new Class[0], void.class).isSupported) {
            return;
        }
        if (interactBean == null) {
            return;
        }

        // Reports the current stream id together with the stored bitrates and resolution. Nothing
        // is sent when interactBean is null.
        new StreamStartRequest(interactBean.getRoom().getRoomId(),
                interactBean.getUserId(),
                liveManager.getStreamId(),
                interactBean.getLiveId(),
                mVideoBitrate,
                mAudioBitrate,
                resolution);
    }

    private void reportStreamStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 105, new Class[0], void.class).isSupported) {
            return;
        }
        if (interactBean == null) {
            return;
        }

        // Mirrors the start report, with the same fields, so the server can pair the two.
        new StreamStopRequest(interactBean.getRoom().getRoomId(),
                interactBean.getUserId(),
                liveManager.getStreamId(),
                interactBean.getLiveId(),
                mVideoBitrate,
                mAudioBitrate,
                resolution);
    }

    /**
     * 上传连麦发布状态
     */
    public void updateLianmaiStatusRequest(String streamId, String messageId) {
        if (PatchProxy.proxy(new Object[]{streamId, messageId}, this, changeQuickRedirect, false, 106, new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/updateLianmaiStatusRequest?streamId=" + streamId + "&publishResult=" + messageId);
        if (interactBean == null) {
            return;
        }
        // The start time is passed to the mic-result log on both outcomes.
        final long startTime = System.currentTimeMillis();
        new SpeakResultRequest(role, interactBean.getRoom().getRoomId(), interactBean.getLiveId(), interactBean.getUserId(), streamId, messageId,
                new CCRequestCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    public void onSuccess(Object obj) {
                        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 395, new Class[]{Object.class}, void.class).isSupported) {
                            return;
                        }
                        // mLegacyFlag records whether the last mic-status upload succeeded.
                        mLegacyFlag = true;
                        if (interactBean != null) {
                            // Success is logged with code 200 and an empty message; failure is
                            // logged with 400 and the server's message.
                            CCYktLogManager.updateMicResult(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getAid(), 200, "", startTime);
                        }
                    }

                    public void onFailure(int errorCode, String msg) {
                        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 396, new Class[]{int.class, String.class}, void.class).isSupported) {
                            return;
                        }
                        mLegacyFlag = false;
                        // A failed mic-status upload takes down a local publish, so the client
                        // does not stay on air while the server has not recorded it.
                        if (published) {
                            unpublish(null);
                        }
                        if (interactBean == null) {
                            return;
                        }
                        // The room is checked here as well, because the failure log reads the room
                        // id.
                        if (interactBean.getRoom() == null) {
                            return;
                        }
                        CCYktLogManager.updateMicResult(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getAid(), 400, msg, startTime);
                    }
                });
    }

    /**
     * 设置直播分辨率
     */
    public void setResolution(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 107, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        // Defaults to portrait rendering.
        setResolution(i, true);
    }

    public void setResolution(int i, boolean isVideoRenderPortrait) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Byte(isVideoRenderPortrait ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 108, new Class[]{int.class, boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/setResolution?resolution=" + i + "&isVideoRenderPortrait=" + isVideoRenderPortrait);
        // Any height other than the four supported ones is replaced with the room default before
        // capping. For example, a request of 360 falls back to getDefaultResolution().
        if (240 != i && 480 != i
                && 720 != i && 1080 != i) {
            i = getDefaultResolution();
        }

        // A missing interactBean makes this throw, and the catch leaves i at the value picked
        // above, so the room cap is skipped rather than failing the call.
        try {
            // Caps the requested height at the room's default. For example, a request of 1080 in a
            // room whose default is 720 becomes 720, while 480 stays 480. An unknown default
            // leaves i as it is.
            int default_resolution = interactBean.getDefault_resolution();
            if (default_resolution == 1080) {
                if (i > 1080) {
                    i = 1080;
                } else {
                    //保持 i 不变
                }
            } else if (default_resolution == 720) {
                if (i > 720) {
                    i = 720;
                } else {
                    //保持 i 不变
                }
            } else if (default_resolution == 480) {
                if (i > 480) {
                    i = 480;
                } else {
                    //保持 i 不变
                }
            } else if (default_resolution == 240) {
                if (i > 240) {
                    i = 240;
                } else {
                    //保持 i 不变
                }
            } else {
                //保持 i 不变
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The resolution and bitrate are stored even when there is no liveManager, so the stream
        // start and stop reports still carry them.
        resolution = i;
        // The video bitrate follows the final height: up to 240 gives 250, up to 480 gives 500, up
        // to 720 gives 800, and anything above gives 2000. The audio bitrate stays at the static
        // 50.
        if (i <= 240) {
            mVideoBitrate = 250;
        } else if (i <= 480) {
            mVideoBitrate = 500;
        } else if (i <= 720) {
            mVideoBitrate = 800;
        } else {
            mVideoBitrate = 2000;
        }

        if (liveManager != null) {
            liveManager.setResolution(i, isVideoRenderPortrait);
        }
    }

    /**
     * 获取课堂支持的分辨率
     */
    public int[] getResolution() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 109, new Class[0], int[].class);
        if (result.isSupported) {
            return (int[]) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/getResolution");
        // With no room info every supported height is offered. Otherwise the list holds each
        // height up to the room default, and an unknown default also gets the full list.
        if (interactBean == null) {
            return new int[]{
                    240,
                    480,
                    720,
                    1080
            };
        }

        int default_resolution = interactBean.getDefault_resolution();
        if (default_resolution == 240) {
            return new int[]{240};
        } else if (default_resolution == 480) {
            return new int[]{240, 480};
        } else if (default_resolution == 720) {
            return new int[]{240, 480, 720};
        } else if (default_resolution == 1080) {
            return new int[]{240, 480, 720, 1080};
        } else {
            return new int[]{240, 480, 720, 1080};
        }
    }

    /**
     * 获取课堂推流默认分辨率
     */
    public int getDefaultResolution() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 110, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/getDefaultResolution");
        // 240 is returned when no interactBean has been set.
        int defaultResolution = 240;
        if (interactBean != null) {
            defaultResolution = interactBean.getDefault_resolution();
            if (defaultResolution == 240
                    || defaultResolution == 480
                    || defaultResolution == 720
                    || defaultResolution == 1080) {
                //保持默认分辨率不变
            } else {
                // An unsupported server default is snapped to 720 if it is above 720, and to 240
                // otherwise. For example, 900 becomes 720 and 360 becomes 240.
                if (defaultResolution > 720) {
                    defaultResolution = 720;
                } else {
                    defaultResolution = 240;
                }
            }
        }
        return defaultResolution;
    }

    /**
     * 设置app display orientation
     */
    public boolean setAppOrientation(boolean isPortrait) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isPortrait ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 111, new Class[]{boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/setAppOrientation?isPortrait=" + isPortrait);
        if (liveManager != null) {
            // Portrait maps to orientation 0 and landscape to 1. The boolean return tells the
            // caller whether a live manager was there to apply it.
            if (isPortrait) {
                //竖屏
                liveManager.setAppOrientation(0);
            } else {
                //横屏
                liveManager.setAppOrientation(1);
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean setAppOrientation(int orientation) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(orientation)}, this, changeQuickRedirect, false, 112, new Class[]{int.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/setAppOrientation?orientation=" + orientation);
        if (liveManager != null) {
            liveManager.setAppOrientation(orientation);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 设置本地视频渲染旋转方向
     */
    public void setLocalVideoOrientation(int rotation, int renderFilter) {
        if (PatchProxy.proxy(new Object[]{new Integer(rotation), new Integer(renderFilter)}, this, changeQuickRedirect, false, 113, new Class[]{int.class, int.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/setLocalVideoOrientation?rotation=" + rotation + "&orientation=" + renderFilter);
        // Only the rotation is applied, through the app-orientation call. renderFilter is only
        // logged.
        if (liveManager != null) {
            liveManager.setAppOrientation(rotation);
        }
    }

    /**
     * 设置本地视频是否镜像
     */
    public boolean setLocalVideoMirror(boolean mirror) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(mirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 114, new Class[]{boolean.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/setLocalVideoMirror?mirror=" + mirror);
        if (liveManager != null) {
            liveManager.setLocalVideoMirrorMode(mirror);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 切换前置/后置摄像头
     */
    public boolean switchCamera() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 115, new Class[0], boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-5/switchCamera");
        if (liveManager != null) {
            return liveManager.switchCamera();
        }
        return false;
    }

    /**
     * 开启视频
     *
     * @param isDoBroadcast true 是否主动广播
     */
    public void enableVideo(boolean isDoBroadcast) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDoBroadcast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 116, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/enableVideo?isDoBroadcast=" + isDoBroadcast);
        if (liveManager != null) {
            liveManager.enableLocalVideo(true);
        }
        // The same flag is set whether video is turned on or off.
        mAutoSubscribe = true;
        // Other participants are told only when a broadcast is requested and room info exists.
        // Type 1 in applyMediaAllowed marks video, while the audio methods pass 0.
        if (isDoBroadcast && interactBean != null) {
            applyMediaAllowed(true, 1);
            CCSocketManager.getInstance().sockettoggleVideo(true, interactBean.getUserId());
        }
    }

    /**
     * 关闭视频
     *
     * @param isDoBroadcast true 是否主动广播
     */
    public void disableVideo(boolean isDoBroadcast) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDoBroadcast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 117, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/disableVideo?isDoBroadcast=" + isDoBroadcast);
        if (liveManager != null) {
            liveManager.enableLocalVideo(false);
        }
        mAutoSubscribe = true;
        if (isDoBroadcast && interactBean != null) {
            applyMediaAllowed(false, 1);
            CCSocketManager.getInstance().sockettoggleVideo(false, interactBean.getUserId());
        }
    }

    /**
     * 开启音频
     *
     * @param isDoBroadcast true 是否主动广播
     */
    public void enableAudio(boolean isDoBroadcast) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDoBroadcast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 118, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/enableAudio?isDoBroadcast=" + isDoBroadcast);
        if (liveManager != null) {
            liveManager.enableLocalAudio(true);
        }

        // The same flag is set whether audio is turned on or off.
        audioNotUpdate = true;
        if (isDoBroadcast && interactBean != null) {
            applyMediaAllowed(true, 0);//媒体流开关状态通知
            CCSocketManager.getInstance().sockettoggleAudio(true, interactBean.getUserId());
        }
    }

    /**
     * 关闭音频
     *
     * @param isDoBroadcast true 是否主动广播
     */
    public void disableAudio(boolean isDoBroadcast) {
        if (PatchProxy.proxy(new Object[]{new Byte(isDoBroadcast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 119, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-5/disableAudio?isDoBroadcast=" + isDoBroadcast);
        if (liveManager != null) {
            liveManager.enableLocalAudio(false);
        }

        audioNotUpdate = true;
        if (isDoBroadcast && interactBean != null) {
            applyMediaAllowed(false, 0);
            CCSocketManager.getInstance().sockettoggleAudio(false, interactBean.getUserId());
        }
    }

    /**
     * 开启/关闭双流模式
     */
    public void enableDualStreamMode(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 120, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }

        // The request is ignored unless low-stream mode is set.
        if (isLowStream) {
            if (liveManager != null) {
                liveManager.enableDualStreamMode(enabled);
            }
        }
    }

    /**
     * 设置视图圆角
     */
    public View setViewCorner(View view, int corner) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(corner)}, this, changeQuickRedirect, false, 121, new Class[]{View.class, int.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Always returns null. The change is applied to the passed view in place.
        if (liveManager != null) {
            liveManager.setViewCorner(view, corner);
        }
        return null;
    }

    public View rotateView(View view, int corner, int rotation, int degree) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view, new Integer(corner), new Integer(rotation), new Integer(degree)}, this, changeQuickRedirect, false, 122, new Class[]{View.class, int.class, int.class, int.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Always returns null. A null view is skipped.
        if (liveManager != null && view != null) {
            liveManager.rotateView(view, corner, rotation, degree);
        }
        return null;
    }


    /**
     * 订阅流
     */
    public synchronized void SubscribeStream(CCStream remoteStream, int renderMode, CCAtlasCallBack<CCStream> callback) throws StreamException {
        if (PatchProxy.proxy(new Object[]{remoteStream, new Integer(renderMode), callback}, this, changeQuickRedirect, false, 123, new Class[]{CCStream.class, int.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        // A plain subscribe is treated as a manual one (isAutoSubscribe false).
        SubscribeStream(remoteStream, renderMode, callback, false);
    }

    public synchronized void SubscribeStream(CCStream remoteStream, int renderMode, CCAtlasCallBack<CCStream> callback, boolean isAutoSubscribe) throws StreamException {
        if (PatchProxy.proxy(new Object[]{remoteStream, new Integer(renderMode), callback, new Byte(isAutoSubscribe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 124, new Class[]{CCStream.class, int.class, CCAtlasCallBack.class, boolean.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/SubscribeStream?renderMode=" + renderMode + "&mirror=" + isAutoSubscribe);
        if (interactBean == null) {
            throw new StreamException("InteractBean is null");
        }

        if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        }

        // A stream can be subscribed only once. A stream in removedStreams can never be subscribed
        // again by this client.
        if (subscribedStreams.contains(remoteStream)) {
            throw new StreamException("Can not subscribe to a stream that has been subscribed");
        }

        if (removedStreams.contains(remoteStream)) {
            throw new StreamException("Can not subscribe to a stream that has been removed");
        }

        // Remote video and audio are muted before the renderer is set up, so nothing plays until
        // they are explicitly unmuted.
        liveManager.muteRemoteVideoStream(remoteStream, true);
        liveManager.muteRemoteAudioStream(remoteStream, true);
        //解码这个流(视频、音频)
        SurfaceView surfaceView = liveManager.setupRemoteVideo(context, remoteStream, renderMode, isAutoSubscribe);
        // The stream is recorded, and the callback stored, only when a view was created. On
        // failure the callback is never invoked, and the stream stays muted and unrecorded.
        if (surfaceView != null) {
            // Both the view and the callback are keyed by stream id, so they can be found again
            // later from that id.
            surfaceViews.put(remoteStream.getStreamId(), surfaceView);
            remoteStream.setSurfaceView(surfaceView);
            subscribedStreams.add(remoteStream);
            callbacks.put(remoteStream.getStreamId(), callback);
            callbackSuccess(callback, remoteStream);
            Tools.log("CCAtlasClient", "subscribe:success!");
        } else {
            Tools.log("CCAtlasClient", "subscribe:fail!");
        }
    }

    /**
     * 重载方法
     */
    public synchronized void SubscribeStream2(Context context, CCStream remoteStream, int renderMode, boolean mirror, CCAtlasCallBack<CCStream> callback) throws StreamException {
        if (PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(renderMode), new Byte(mirror ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 125, new Class[]{Context.class, CCStream.class, int.class, boolean.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        SubscribeStream2(context, remoteStream, renderMode, mirror, false, callback);
    }
    private ArrayList<String> userIds = new ArrayList<>();
    private OnOperationDocListener mOperationDocListener;
    private HashMap cupNumMap = new HashMap<>(); //花朵打赏的缓存
    private CCJoinUserInOutSoundListener joinSoundListener;

    /**
     * Pending room ids and handled message ids are shared by all instances and cleared on leave.
     */
    private static ArrayList<String> pendingRoomIds = new ArrayList<>();

    /**
     * 订阅远端,面板回调订阅的流
     *
     * @param isSubscribeLowStream 是否开启订阅小流
     * @throws StreamException
     */
    public synchronized void SubscribeStream2(final Context context, final CCStream remoteStream,
                                              final int renderMode, final boolean mirror,
                                              final boolean isSubscribeLowStream,
                                              final CCAtlasCallBack<CCStream> callback)
            throws StreamException {
        // When a patch is registered and reports itself supported, the patched code replaces this
        // whole method. The same guard opens every method below with its own index.
        if (PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(renderMode),
                        new Byte(mirror ? (byte) 1 : (byte) 0), new Byte(isSubscribeLowStream ? (byte) 1 : (byte) 0),
                        callback}, this, changeQuickRedirect, false, 126,
                new Class[]{Context.class, CCStream.class, int.class, boolean.class, boolean.class,
                        CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/SubscribeStream2?" + "renderMode="
                + renderMode + "&mirror=" + mirror + "&isLowStream=" + isLowStream + "&isSubscribeLowStream=" + isSubscribeLowStream);
        // The checks run in this order, so a missing room state is reported before a null stream.
        // Duplicate subscriptions and streams in the removed list are rejected by equals() on the
        // lists.
        if (interactBean == null) {
            throw new StreamException("InteractBean is null");
        } else if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        } else if (subscribedStreams.contains(remoteStream)) {
            throw new StreamException(
                    "Can not subscribe to a stream that has been subscribed");
        } else if (removedStreams.contains(remoteStream)) {
            throw new StreamException(
                    "Can not subscribe to a stream that has been removed");
        } else {
            // The user's cached mute state is applied before the render view is created, so the
            // stream starts with the audio and video state that user already has instead of
            // briefly playing.
            muteStream(remoteStream);
            // Stream quality is only chosen when low-stream mode is on. 1 requests the low stream
            // and 0 the high stream for that user id. Otherwise the engine default is used.
            if (isLowStream) {
                Tools.log("CCAtlasClient", "setRemoteVideoStream?uid=" + remoteStream.getUserid() + "&isSubscribeLowStream=" + isSubscribeLowStream);
                liveManager.setRemoteVideoStream(remoteStream.getUserid(), isSubscribeLowStream ? 1 : 0);
            }
            // Unlike the field checks above, liveManager is not null-checked here, so this relies
            // on the client not having been through leave.
            View rendView = liveManager.setupRemoteVideo2(context, remoteStream, renderMode, mirror);
            if (rendView != null) {
                remoteStream.setView(rendView);
                // The callback is called only on success. When no view comes back, only a log line
                // is written and the callback gets neither success nor failure.
                callbackSuccess(callback, remoteStream);
                Tools.log("CCAtlasClient", "subscribe:success!");
            } else {
                Tools.log("CCAtlasClient", "subscribe:fail!");
            }
        }
    }

    /**
     * 设置订阅流
     */
    public View setSubRender2(final Context context, final CCStream stream,
                              final int renderMode, final boolean mirror) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, stream, new Integer(renderMode),
                        new Byte(mirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 127,
                new Class[]{Context.class, CCStream.class, int.class, boolean.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/setSubRender2?" + "streamId" + (stream != null ? stream.getStreamId() : "null")
                + "&renderMode=" + renderMode + "&mirror=" + mirror);
        checkSdkInit();
        // Without room state no engine call is made and null is returned.
        if (interactBean == null) {
            return null;
        } else {
            View rendView = null;
            // A null stream means the local camera preview rather than a remote view.
            if (stream == null) {
                if (liveManager != null) {
                    rendView = liveManager.startPreview2(context,
                            renderMode);
                }
            } else {
                if (liveManager != null) {
                    rendView = liveManager.setupRemoteVideo2(context, stream,
                            renderMode, mirror);
                }
            }
            // muteStream returns at once for a null stream, so the preview path gets no mute
            // handling.
            this.muteStream(stream);
            return rendView;
        }
    }

    /**
     * 订阅远端
     *
     * @throws StreamException
     */
    public synchronized View subscribeRemoteStream(final Context context,
                                                   final CCStream remoteStream, final int renderMode,
                                                   final boolean mirror) throws StreamException {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(renderMode),
                        new Byte(mirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 128,
                new Class[]{Context.class, CCStream.class, int.class, boolean.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/SubscribeRemoteStream?" + "remoteStreamId" + (remoteStream != null ? remoteStream.getStreamId() : "null")
                + "&renderMode=" + renderMode  + "&mirror=" + mirror);
        if (interactBean == null) {
            throw new StreamException("InteractBean is null");
        } else if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        } else if (this.subscribedStreams.contains(remoteStream)) {
            throw new StreamException(
                    "Can not subscribe to a stream that has been subscribed");
        } else if (this.removedStreams.contains(remoteStream)) {
            throw new StreamException(
                    "Can not subscribe to a stream that has been removed");
        } else {
            this.muteStream(remoteStream);
            // Same rules as SubscribeStream2, but without low-stream selection or a callback. The
            // view is returned directly, or null when the engine gives none.
            View rendView = this.liveManager.setupRemoteVideo2(context, remoteStream, renderMode, mirror);
            if (rendView != null) {
                Tools.log("CCAtlasClient", "subscribe:success!");
                remoteStream.setView(rendView);
                return rendView;
            } else {
                Tools.log("CCAtlasClient", "subscribe:fail!");
                return null;
            }
        }
    }

    /**
     * 取消订阅远端
     */
    public synchronized void unSubscribeStream(final CCStream remoteStream,
                                               final CCAtlasCallBack<Void> callback) throws StreamException {
        if (PatchProxy.proxy(new Object[]{remoteStream, callback}, this, changeQuickRedirect, false, 129,
                new Class[]{CCStream.class, CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/unSubscribeStream?" + "remoteStreamId" + (remoteStream != null ? remoteStream.getStreamId() : "null"));
        // Once the room state is gone, unsubscribing returns silently without calling the
        // callback. That check comes before the null-stream check, so a null stream only throws
        // while a room is active.
        if (interactBean == null) {
            return;
        }
        if (remoteStream == null) {
            throw new StreamException("remoteStream is null");
        } else {
            // Audio and video are turned off with the false flag before the renderer is stopped,
            // so nothing is played through a view that is being torn down.
            liveManager.muteRemoteAudioStream(remoteStream, false);
            liveManager.muteRemoteVideoStream(remoteStream, false);
            liveManager.stopRemoteVideo(remoteStream);
            // The stream is dropped from the subscribed list only after the engine calls. If one
            // of them throws, the list still holds the stream and the callback is never called.
            subscribedStreams.remove(remoteStream);
            callbackSuccess(callback, null);
            Tools.log("CCAtlasClient", "unSubscribeStream:success!");
        }
    }

    /**
     * 设置远端render
     */
    public SurfaceView setSubRender(final Context context,
                                    final CCStream remoteStream, final int renderMode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(renderMode)}, this,
                changeQuickRedirect, false, 130, new Class[]{Context.class, CCStream.class, int.class},
                SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        // Same as the four-argument form with mirroring off.
        return setSubRender(context, remoteStream, renderMode, false);
    }

    /**
     * 设置远端render
     */
    public SurfaceView setSubRender(final Context context,
                                    final CCStream remoteStream, final int renderMode, final boolean mirror) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, remoteStream, new Integer(renderMode),
                        new Byte(mirror ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 131,
                new Class[]{Context.class, CCStream.class, int.class, boolean.class}, SurfaceView.class);
        if (result.isSupported) {
            return (SurfaceView) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/setSubRender?" + "streamId" + (remoteStream != null ? remoteStream.getStreamId() : "null")
                + "&renderMode=" + renderMode  + "&mirror=" + mirror);
        checkSdkInit();
        // checkSdkInit runs first. After that, a missing room state yields null instead of an
        // exception, unlike the subscribe methods.
        if (interactBean == null) {
            return null;
        } else {
            if (remoteStream == null) {
                if (liveManager != null) {
                    // These branches return directly, so the muteStream call below is reached only
                    // when liveManager is null.
                    return liveManager.startPreview(context, renderMode);
                }
            } else {
                if (liveManager != null) {
                    return liveManager.setupRemoteVideo(context, remoteStream, renderMode, mirror);
                }
            }
            this.muteStream(remoteStream);
            return null;
        }
    }

    /**
     * 设置远端流控制
     */
    public void muteStream(CCStream remoteStream) {
        if (PatchProxy.proxy(new Object[]{remoteStream}, this, changeQuickRedirect, false, 132,
                new Class[]{CCStream.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/muteStream?" + "streamId" + (remoteStream != null ? remoteStream.getStreamId() : "null"));
        if (remoteStream == null) {
            return;
        }
        // Play and pause below pass true to muteRemote...Stream to play and false to pause. The
        // flag reads as "enabled", the opposite of what the method name suggests, so keep that
        // mapping when adding calls.
        CCUser mCCUser = getMuteUserMap(remoteStream.getUserid());
        if (mCCUser != null) {
            if (mCCUser.isMuteVideo()) {
                pauseVideo(remoteStream);
            } else {
                playVideo(remoteStream);
            }
            if (mCCUser.isMuteAudio()) {
                pauseAudio(remoteStream);
            } else {
                playAudio(remoteStream);
            }
        } else {
            playVideo(remoteStream);
            playAudio(remoteStream);
        }
    }

    /**
     * 是否订阅远端流
     */
    public boolean isSubscribeStream(final CCStream remoteStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{remoteStream}, this, changeQuickRedirect, false, 133,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/isSubscribeStream?" + "remoteStreamId" + (remoteStream != null ? remoteStream.getStreamId() : "null"));
        // Ids are compared with ==, so the result depends on the id type and identity rather than
        // on equals(). A null remoteStream throws here instead of returning false.
        for (int i = 0; i < subscribedStreams.size(); i++) {
            if (subscribedStreams.get(i).getStreamId() == remoteStream.getStreamId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 暂停播放远端音频
     */
    public boolean pauseAudio(CCStream remoteStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{remoteStream}, this, changeQuickRedirect, false, 134,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/pauseAudio?" + "streamId" + (remoteStream != null ? remoteStream.getStreamId() : "null"));
        // With no liveManager, for example after leave, or with a null stream, nothing is changed,
        // but true is still returned.
        if (liveManager != null && remoteStream != null) {
            liveManager.muteRemoteAudioStream(remoteStream, false);
        }
        return true;
    }

    /**
     * 播放远端音频
     */
    public boolean playAudio(CCStream remoteStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{remoteStream}, this, changeQuickRedirect, false, 135,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/playAudio?" + "streamId" + (remoteStream != null ? remoteStream.getStreamId() : "null"));
        // true here means play, matching the pause/play pairing used by muteStream and
        // unSubscribeStream.
        if (liveManager != null && remoteStream != null) {
            liveManager.muteRemoteAudioStream(remoteStream, true);
        }
        return true;
    }

    /**
     * 暂停播放远端视频
     */
    public boolean pauseVideo(CCStream remoteStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{remoteStream}, this, changeQuickRedirect, false, 136,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/pauseVideo?" + "streamId" + (remoteStream != null ? remoteStream.getStreamId() : "null"));
        // false here means stop receiving video. The return value is false whether or not the
        // stream was changed.
        if (liveManager != null && remoteStream != null) {
            liveManager.muteRemoteVideoStream(remoteStream, false);
        }
        return false;
    }

    /**
     * 播放远端视频
     */
    public boolean playVideo(CCStream remoteStream) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{remoteStream}, this, changeQuickRedirect, false, 137,
                new Class[]{CCStream.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "1-6/playVideo?" + "streamId=" + (remoteStream != null ? remoteStream.getStreamId() : "null"));
        // true resumes video. The return value is always false and does not report whether
        // anything was done.
        if (liveManager != null && remoteStream != null) {
            liveManager.muteRemoteVideoStream(remoteStream, true);
        }
        return false;
    }

    /**
     * 设置本地视图镜像
     */
    public void setVideoMirrorMode(final int mode) {
        if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 138,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-6/setVideoMirrorMode?" + "mode" + mode);
        // No-op once liveManager has been destroyed by leave.
        if (liveManager != null) {
            liveManager.setVideoMirrorMode(mode);
        }
    }

    /**
     * 离开房间
     */
    public synchronized void leave(
            final CCAtlasCallBack<Void> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 139,
                new Class[]{CCAtlasCallBack.class}, void.class).isSupported) {
            return;
        }
        try {
            Tools.log("CCAtlasClient", "1-7/leave");
            // The log report goes first because clearState later nulls roomContext and
            // interactBean, and the room and user ids for the report key are read before that.
            this.reportLog();
            // Any group query still in flight is cancelled and dropped, so its response cannot
            // arrive after the room is torn down.
            if (queryGroupRequest != null) {
                queryGroupRequest.cancleRequest();
                queryGroupRequest = null;
            }
            // Local publishing is stopped while liveManager still exists, before the engine is
            // destroyed below.
            unLocalPublish(null);
            // The logout request is sent only when user cache clearing was requested.
            if (clearUserCache) {
                this.logout();
            }
            this.closePlayer();
            // liveManager is set to null after destroy so later calls take their null-guarded
            // paths. Subscribe methods that do not guard it would throw instead.
            if (liveManager != null) {
                liveManager.destroy();
                liveManager = null;
            }
            // clearState releases the socket, session, MQTT and IM singletons, so they are gone
            // before the heartbeat timer stops.
            this.clearState();
            this.stopHeartTimer();
            if (cupNumMap != null) {
                cupNumMap.clear();
            }
            if (cupCounts != null) {
                cupCounts.clear();
            }
            this.resetGroupState();
            if (docControl != null) {
                docControl.destroy();
                docControl = null;
            }
            // The callback is called only if every step above completed. Any exception is caught
            // and printed, and the callback is then never called, so callers cannot rely on it to
            // signal completion.
            if (callback != null) {
                callback.onSuccess(null);
            }
        } catch (Exception e) {
            // Errors are swallowed, so leave never throws. A teardown that is only partly done
            // stays partly done.
            e.printStackTrace();
        }
    }


    /**
     * 清除本地数据
     */
    private void clearState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 140, new Class[0],
                void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-7/disconnectSocket");
        // 清除回调
        surfaceViews.clear();
        callbacks.clear();
        userIds.clear();

        // 回调数组保存的监听管理集合
        mNotifyRemoteStreams.clear();
        subscribedStreams.clear();
        removedStreams.clear();
        mSubableRemoteStreams.clear();
        subRemoteStreams.clear();
        mAllRemoteStreams.clear();
        mJoinedStreams.clear();

        // These two lists are static, so clearing them affects every user of the class, not just
        // this instance.
        pendingRoomIds.clear();
        handledMsgIds.clear();

        // 外部监听
        mClientObserver = null;
        // roomContext is volatile, so other threads see the null as soon as it is written.
        roomContext = null;
        interactBean = null;
        domSyncBackupListener = null;
        customCallback = null;
        isDoubleTeacher = false;
        mediaSyncListener = null;
        teacherGoListener = null;
        interactListener = null;
        audienceUserListener = null;
        ballotListener = null;
        answerNamedListener = null;
        joinCallBack = null;
        practiceListener = null;
        brainStormListener = null;
        classStatusListener = null;
        pptTriggerListener = null;
        followUpdateListener = null;
        interWramMediaListener = null;
        interludeMediaListener = null;
        chatListener = null;

        // 内部监听
        mPageMsgIds.clear();
        lockListener = null;
        mediaListener = null;
        joinSoundListener = null;

        // 释放各项服务
        CCSocketManager.getInstance().release();
        ClassroomSession.getInstance().release();
        MqttManager.getInstance().disconnect();
        IMManager.getInstance().release();
    }

    /**
     * 上报日志
     */
    private void reportLog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 141, new Class[0],
                void.class).isSupported) {
            return;
        }
        String roomId = getRoomId();
        String userid = getUserIdInPusher();
        // No report is sent without both ids. An empty string counts as missing, the same as null.
        if (roomId == null || roomId.length() == 0) {
            Tools.log("reportLog?roomId == null");
            return;
        }
        if (userid == null || userid.length() == 0) {
            Tools.log("reportLog?userid == null");
            return;
        }
        // The key joins the ids with an underscore. For example, room "r1" and user "u9" give
        // "r1_u9".
        String key = roomId + "_" + userid;
        CCClassLogManager.getInstance().reportLogInfo(key,
                new CCLogRequestCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object object) {
                        // The response object is cast to String, so a non-string result throws
                        // ClassCastException here.
                        onReportResponse((String) object);
                    }

                    /**
                     * 上传日志信息
                     */
                    public void onReportResponse(String response) {
                        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 397,
                                new Class[]{String.class}, void.class).isSupported) {
                            return;
                        }
                        Tools.log("reportLog?response");
                    }

                    /**
                     * 上报日志错误信息
                     */
                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMessage}, this,
                                changeQuickRedirect, false, 398,
                                new Class[]{int.class, String.class}, void.class).isSupported) {
                            return;
                        }
                        Tools.log("reportLog?errorCode=" + errorCode + "&errorMsg=" + errorMessage);
                    }
                });
    }

    /**
     * 登出SDK请求方法
     */
    private void logout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 142, new Class[0],
                void.class).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "logOut");
        // The request is created and nothing is done with its result. The success and failure
        // handlers are empty.
        new CCLogoutRequest(accountId,
                new CCRequestCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(Object object) {
                        // Same String cast as the log report. The handler it calls does nothing.
                        onLogoutResponse((String) object);
                    }

                    public void onLogoutResponse(String response) {
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                    }
                });
    }

    //  监听回调

    public void setOnServerListener(OnServerListener listener) {
        this.mServerListener = listener;
    }

    public void setOnFollowUpdateListener(OnFollowUpdateListener listener) {
        this.followUpdateListener = listener;
    }

    public void setOnTeacherDownListener(OnTeacherDownListener listener) {
        this.mTeacherDownListener = listener;
    }

    public void setOnReceiveNamedListener(OnReceiveNamedListener listener) {
        this.mReceiveNamedListener = listener;
    }

    public void setOnStartNamedListener(OnStartNamedListener listener) {
        this.mStartNamedListener = listener;
    }

    public void setOnAnswerNamedListener(OnAnswerNamedListener listener) {
        this.answerNamedListener = listener;
    }

    public void setOnRoomTimerListener(OnRoomTimerListener listener) {
        this.mRoomTimerListener = listener;
    }

    public void setOnRollCallListener(OnRollCallListener listener) {
        this.mRollCallListener = listener;
    }

    public void setOnBrainStomListener(OnBrainStomListener listener) {
        this.brainStormListener = listener;
    }

    public void setOnBallotListener(OnBallotListener listener) {
        this.ballotListener = listener;
    }

    /*通知学生打开视频*/
    private OnPublishMessageListener mPublishMessageListener;
    /*rtmp同步数据监听*/
    private OnRtmpSyncListener mRtmpSyncListener;

    /*告知台下区连麦按钮实时状态*/
    private OnSwitchSpeak switchSpeakListener;
    /*是否停止并停止推流之后开启推流*/
    private boolean mPendingFlag;

    public void setOnLockListener(OnLockListener onLockListener) {
        lockListener = onLockListener;
    }

    public void setOnRecivePublishError(OnRecivePublishError onRecivePublishError) {
        mPublishErrorListener = onRecivePublishError;
    }

    public void setCCRoomUserSettingListener(CCRoomUserSettingListener ccRoomUserSettingListener) {
        roomUserSettingListener = ccRoomUserSettingListener;
    }

    public void setCCJoinUserListener(CCJoinUserInOutSoundListener ccJoinUserListener) {
        joinSoundListener = ccJoinUserListener;
    }

    public void setOnInterWramMediaListener(OnInterWramMediaListener onInterWramMediaListener) {
        interWramMediaListener = onInterWramMediaListener;
    }

    public void setOnVideoControlListener(OnVideoControlListener videoControlListener) {
        mVideoControlListener = videoControlListener;
    }

    public void setOnPublishMessageListener(OnPublishMessageListener publishMessageListener) {
        this.publishMessageListener = publishMessageListener;
    }

    public void setOnClassStatusListener(OnClassStatusListener classStatusListener) {
        this.classStatusListener = classStatusListener;
    }

    public void setOnClassPreStatusListener(OnClassPreStatusListener classPreStatusListener) {
        this.classPreStatusListener = classPreStatusListener;
    }

    public void setOnMediaListener(OnMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void setOnOperationDocListener(OnOperationDocListener operationDocListener) {
        this.operationDocListener = operationDocListener;
    }

    /**
     * 获取房间总人数实时变化监听
     */
    public void setOnUserCountUpdateListener(OnUserCountUpdateListener listener) {
        this.userCountListener = listener;
    }

    public void setOnInterludeMediaListener(OnInterludeMediaListener onInterludeMediaListener) {
        this.interludeMediaListener = onInterludeMediaListener;
    }

    public void setOnRtmpSyncListener(OnRtmpSyncListener onRtmpSyncListener) {
        this.rtmpSyncListener = onRtmpSyncListener;
    }

    public void setOnUserHand(OnUserHand listener) {
        this.mUserHandListener = listener;
    }

    public void setOnTeacherGoListener(OnTeacherGoListener onTeacherGoListener) {
        teacherGoListener = onTeacherGoListener;
    }

    public void setDoubleTeacherDocListener(OnDoubleTeacherDocListener listener) {
        this.doubleTeacherDocListener = listener;
    }

    public void setOnTalkerAudioStatusListener(OnTalkerAudioStatusListener listener) {
        mTalkerAudioStatusListener = listener;
    }

    public void setOnAllowSubscribeListener(OnAllowSubscribeListener allowSubscribeListener) {
        this.allowSubscribeListener = allowSubscribeListener;
    }

    public void setOnMediaSyncListener(OnMediaSyncListener mediaSyncListener) {
        this.mediaSyncListener = mediaSyncListener;
    }

    public void setDocSyncMessageListener(OnDocSyncMessageListener docSyncListener) {
        this.docSyncListener = docSyncListener;
    }

    public void setOnSwitchSpeak(OnSwitchSpeak switchAudio) {
        this.switchSpeakListener = switchAudio;
    }

    public void setOnSendFlowerListener(OnSendFlowerListener listener) {
        this.mSendFlowerListener = listener;
    }

    public void setOnSendHammerListener(OnSendHammerListener listener) {
        this.mSendHammerListener = listener;
    }

    public void setOnSendCupListener(OnSendCupListener listener) {
        this.mSendCupListener = listener;
    }

    public void setInteractListener(CCInteractListener listener) {
        this.interactListener = listener;
    }

    public void setAudienceUserListener(CCAudienceUserListener audienceUserListener) {
        this.audienceUserListener = audienceUserListener;
    }

    public void setOnNotifyStreamListener(OnNotifyStreamListener observer) {
        // When the patch hook reports the call as supported, the patched code replaces this body.
        // That same guard opens each non-trivial method below.
        if (PatchProxy.proxy(new Object[]{observer}, this, changeQuickRedirect, false, 143, new Class[]{OnNotifyStreamListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passing a null observer is rejected here, unlike every other listener setter, which
        // accepts null. The route-switch code still null-checks mClientObserver before using it,
        // because the field may never have been set.
        ObjectHelper.requireNonNull(observer, "observer == null");
        this.mClientObserver = observer;
    }

    public void setCCLiveEventCallBack(CCLiveEventCallBack eventCallBack) {
        this.liveEventCallBack = eventCallBack;
    }

    public void setSwitchLayoutListener(CCSwitchLayoutListener listener) {
        this.switchLayoutListener = listener;
    }

    public void setCollectionIssueListener(CCColletionIssueListener listener) {
        this.collectionIssueListener = listener;
    }

    public void setQuestionListener(CCQuestionCallBack listener) {
        this.questionCallBack = listener;
    }

    public void setOnDomSyncListener(OnDomSyncListener onDomSyncListener) {
        this.domSyncListener = onDomSyncListener;
    }

    public void setCCDomSyncBackupListener(CCDomSyncBackupListener listener) {
        this.domSyncBackupListener = listener;
    }

    public void setOnPPTTriggerListener(OnPPTTriggerListener listener) {
        this.pptTriggerListener = listener;
    }

    public void setOnIMServerListener(IMServerListener listener) {
        this.imServerListener = listener;
    }

    public void setOnSwitchOperateListener(OnSwitchOperateListener listener) {
        this.mSwitchOperateListener = listener;
    }

    public void setOnReciveQuestionEventListener(OnQuestionEventListener listener) {
        this.mQuestionEventListener = listener;
    }

    public void setOnNotifyMaiStatusLisnter(OnNotifyMaiStatusLisnter lisnter) {
        this.notifyMaiStatusListener = lisnter;
    }

    public void setOnGroupEventListener(OnGroupEventListener listener) {
        this.groupEventListener = listener;
    }

    public void setOnUserControlListener(OnUserControlListener listener) {
        this.mUserControlListener = listener;
    }

    /*切换通信线路*/
    private void switchPlatform(final String liveId, final String serviceType) {
        if (PatchProxy.proxy(new Object[]{liveId, serviceType}, this, changeQuickRedirect, false, 144, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only role 0 (the teacher) switches the route here. Students switch through
        // studentSwitchPlatform, which returns early for role 0, so each role goes down exactly
        // one path.
        if (role != 0) {
            return;//只需要老师切线路
        }
        Tools.log("CCAtlasClient", "teacherSwitchPlatform:start");
        if (mClientObserver != null) {
            mClientObserver.onStartRouteOptimization();
        }
        CCYktLogManager.teacherSwitchPlatform();
        //先停止正在发布的流
        mPendingFlag = published;
        stopAndUnpublish(new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void data) {
                /*停止预览*/
                stopPreview();
                /*清空surfaceviews*/
                surfaceViews.clear();
                /*发送切换通信路线通道的消息*/
                //通知学生下麦，老师切线路
                CCSocketManager.getInstance().sendSwitchPlatform(liveId, userId, interactBean.getRoom().getRoomId(), serviceType);

                // The rejoin reuses accountId, userId and mAreaCode from the earlier join. Its
                // onSuccess parameter shadows the interactBean field.
                join(accountId, userId, mAreaCode, false, new CCAtlasCallBack<CCInteractBean>() {
                    @Override
                    public void onSuccess(CCInteractBean interactBean) {
                        // A new Timer is created on every successful switch, and it is never
                        // cancelled after its single run.
                        Timer timer = new Timer();
                        // 延迟1s后在主线程重新加载预览
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {

                                // The timer thread is not the UI thread, so preview reload and the
                                // restart of publishing are posted to the main thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mClientObserver != null) {
                                            mClientObserver.onReloadPreview();
                                        }
                                        //如果存在需要开启本地发布, 则调用开始直播接口
                                        if (mPendingFlag) {
                                            // The argument 1 is passed as isPrimary to
                                            // StartLiveRequest. The order is: start the live
                                            // session, turn on audio, publish, then turn on video.
                                            // If any step fails, the observer gets
                                            // onRouteOptimizationError with the message, and the
                                            // later steps are skipped.
                                            startLive2(1, new CCAtlasCallBack<Void>() {
                                                @Override
                                                public void onSuccess(Void data) {
                                                    enableAudio(true);
                                                    publish(new CCAtlasCallBack<Void>() {
                                                        @Override
                                                        public void onSuccess(Void data) {
                                                            enableVideo(true);
                                                            if (mClientObserver != null) {
                                                                // onStopRouteOptimization fires only after video is
                                                                // enabled, on the path where publishing is
                                                                // restarted. On the path without publishing it fires
                                                                // right after the preview reload.
                                                                mClientObserver.onStopRouteOptimization();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(int error, String msg) {
                                                            Tools.log("CCAtlasClient", "onChangePlatform: publish:" + msg);

                                                            if (mClientObserver != null) {
                                                                mClientObserver.onRouteOptimizationError(msg);
                                                            }
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFailure(int error, String msg) {
                                                    Tools.log("CCAtlasClient", "onChangePlatform: switchPlatformToStartLive:" + msg);

                                                    if (mClientObserver != null) {
                                                        mClientObserver.onRouteOptimizationError(msg);
                                                    }
                                                }
                                            });
                                        } else { // 如果不需要启动本地发布, 则停止进行中的视图加载动画.
                                            if (mClientObserver != null) {
                                                mClientObserver.onStopRouteOptimization();
                                            }
                                        }
                                    }
                                });
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        Tools.log("CCAtlasClient", "onChangePlatform: join:" + msg);
                        // If the rejoin fails, the teacher is left unpublished with no preview.
                        // The observer is only told through onRouteOptimizationError, and nothing
                        // is retried.
                        if (mClientObserver != null) {
                            mClientObserver.onRouteOptimizationError(msg);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int error, String msg) {
                Tools.log("CCAtlasClient", "onChangePlatform: unpublish:" + msg);

                if (mClientObserver != null) {
                    mClientObserver.onRouteOptimizationError(msg);
                }
            }
        });
    }

    private void stopAndUnpublish(final CCAtlasCallBack<Void> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 145, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        if (interactBean == null) {
            return;
        }
        // Role 0 stops the live session on the server before the local unpublish; every other role
        // skips straight to unPublish. If interactBean is null this method returns without ever
        // calling the callback, so the route switch in switchPlatform never reaches onSuccess or
        // onFailure and no optimization-end event is sent.
        if (role == 0) {// 老师先停止直播, 再取消本地发布
            stopLive2(new CCAtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void data) {
                    if (callback != null) {
                        // published is set to true once stopLive2 succeeds, even when nothing was
                        // publishing. switchPlatform has already copied the earlier value into
                        // mPendingFlag, so this write does not change whether the live session is
                        // restarted after the switch.
                        published = true;
                        unLocalPublish(callback);
                    }
                }

                @Override
                public void onFailure(int error, String msg) {
                    if (callback != null) {
                        // On a stopLive2 failure, published is set to false and the error goes
                        // back to the caller, and unLocalPublish is never called. Both branches do
                        // nothing when callback is null.
                        published = false;
                        callback.onFailure(error, msg);
                    }
                }
            });
        } else if (callback != null) {
            unLocalPublish(callback);
        }
    }

    /*停止直播*/
    private void stopLive2(final CCAtlasCallBack<Void> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 146, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }

        // interactBean must be non-null here, because getRoom() is called before the request is
        // built. callback is used without a null check, so a null callback throws when the
        // response arrives.
        StopLiveRequest stopLiveRequest = new StopLiveRequest(interactBean.getRoom().getRoomId(), userId, new CCRequestCallback() {
            @Override
            public void onSuccess(Object response) {
                callback.onSuccess(null);
                Tools.log("CCAtlasClient", "switchPlatformToStopLive: " + response);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
                Tools.log("CCAtlasClient", "switchPlatformToStopLive: " + errorMsg);
            }
        });
    }

    /*开始直播*/
    private void startLive2(int isPrimary, final CCAtlasCallBack<Void> callback) {
        if (PatchProxy.proxy(new Object[]{new Integer(isPrimary), callback}, this, changeQuickRedirect, false, 147, new Class[]{Integer.TYPE, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }

        // The room id is read from interactBean before the request is built, even though the
        // success handler null-checks interactBean later.
        StartLiveRequest startLiveRequest = new StartLiveRequest(interactBean.getRoom().getRoomId(), userId, isPrimary, new CCRequestCallback() {
            @Override
            public void onSuccess(Object response) {
                if (interactBean != null) {
                    // The response is cast to String and stored as the new liveId, and liveStatus
                    // becomes 1. A response of any other type throws ClassCastException before the
                    // callback runs.
                    interactBean.setLiveId((String) response);
                    interactBean.setLiveStatus(1);
                }
                // This line calls response.toString() directly, so a null response throws here and
                // callback.onSuccess is never reached.
                Tools.log("CCAtlasClient", "startLive: " + response.toString());
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callback.onFailure(errorCode, errorMsg);
                Tools.log("CCAtlasClient", "switchPlatformToStopLive: " + errorMsg);
            }
        });
    }

    private void studentSwitchPlatform() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 148, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Role 0 takes the teacher path in switchPlatform instead.
        if (role == 0) {
            return;//老师不走学生切线路
        }
        try {
            // mClientObserver can still be null at this point. The resulting exception is caught
            // so that the rejoin below still runs.
            mClientObserver.onStudentDownMai();
        } catch (Exception e) {
            // 观察者可能还未设置
            e.printStackTrace();
        }

        CCYktLogManager.studentSwitchPlatform();

        Tools.log("CCAtlasClient", "talkerSwitchPlatform");
        join(accountId, userId, mAreaCode, false, new CCAtlasCallBack<CCInteractBean>() {
            @Override
            public void onSuccess(CCInteractBean interactBean) {

                Tools.log("CCAtlasClient", "studentSwitchPlatform: join:success");
                //清空当前的流对象
                mAllRemoteStreams.clear();
                mJoinedStreams.clear();

                if (mClientObserver != null) {
                    mClientObserver.onStopRouteOptimization();
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                Tools.log("CCAtlasClient", "studentSwitchPlatform: join:" + msg);
                if (mClientObserver != null) {
                    mClientObserver.onRouteOptimizationError(msg);
                }
            }
        });
    }
    // 待切换的角色
    @SuppressWarnings("unused")
    private int mLastPageSeq;
    // 角色切换的回调记录
    private CCAtlasCallBack pendingCallBack;
    @SuppressWarnings("unused")
    // 心跳计数，每20次记录一次心跳日志
    private int mRetryCount;
    @SuppressWarnings("unused")
    private long heartLogIndex;

    /**
     * Starts the heartbeat, which first runs 1 s after the call and then every 3 s. Each run asks
     * the socket for the room count, may raise the class-over tip, and writes a heartbeat log
     * every 19th run.
     */
    private void startHeartTimer() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 149, new Class[]{}, Void.TYPE).isSupported)
            return;
        // Both counters restart at 1, so a restarted timer numbers its logs from 1 again.
        heartLogIndex = 1;
        mRetryCount = 1;
        heartTimer = new Timer();
        // The task is kept in heartTask so that stopHeartTimer can cancel it along with the timer.
        heartTimer.schedule(heartTask = new TimerTask() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 419, new Class[]{}, Void.TYPE).isSupported)
                    return;
                // stopHeartTimer sets heartTimer to null, so a run already in progress when it is
                // stopped ends here and does no work.
                if (heartTimer == null) {
                    return;
                }
                // 发送心跳数据
                CCSocketManager.getInstance().getRoomCount();
                // 下课通知判断
                if (interactListener != null && classOverInfo != null && classOverInfo.isClassover_time_open()) {
                    // classover_time is in minutes and is turned into milliseconds, so 5 minutes
                    // gives 300000 ms.
                    long countTime = classOverInfo.getClassover_time() * 60 * 1000;
                    // This is the number of milliseconds left until end_time. It is negative once
                    // the class has ended.
                    long diffTime = classOverInfo.getEnd_time() - Tools.getCurrentTimeMillis();
                    // The tip fires on every tick inside the window, not only once. With a
                    // 5-minute window and a 3 s period, that can be up to about 100 calls. No tip
                    // is given once end_time has passed.
                    if (diffTime <= countTime && diffTime > 0) {
                        interactListener.classOverTip(classOverInfo);
                    }
                }
                // The counter starts at 1 and the check is >= 20, so a log is written on the 19th
                // tick after each reset. At 3 s a tick, that is about every 57 s.
                mRetryCount++;
                if (mRetryCount >= 20) {
                    mRetryCount = 1;
                    // Role 0 is treated as the publisher and logs upload quality. Every other role
                    // logs download quality.
                    boolean isPublisher = getRole() == 0;
                    CCStreamQuality ccQuality = isPublisher ? mPublishQuality : mPlayQuality;
                    // heartLogIndex grows by one per log line and is set back to 1 only on start
                    // or stop.
                    CCYktLogManager.heartLog(heartLogIndex++, interactBean != null ? interactBean.getLiveTime() : "",
                            isPublisher, ccQuality, getChatUrl());
                }
            }
        }, 1000, 3000);
    }

    /**
     * Cancels the timer first and then the task, and clears both fields. The null check makes a
     * second call do nothing.
     */
    private void stopHeartTimer() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 150, new Class[]{}, Void.TYPE).isSupported)
            return;
        if (heartTimer != null) {
            heartTimer.cancel();
            heartTimer = null;
            heartTask.cancel();
            heartTask = null;
            heartLogIndex = 1;
        }
    }

    /**
     * @param newRole  角色的具体类型（ 7，8，9 ）
     * @param callBack
     * @Description 设置角色类型（ 7，8，9 可调用）
     */
    public void setRole(int newRole, CCAtlasCallBack callBack) {
        // Accepts only the roles 7, 8 and 9, and only when the current role is also one of them.
        // Any other combination fails with code 101 at once, with no socket message.
        if (PatchProxy.proxy(new Object[]{new Integer(newRole), callBack}, this, changeQuickRedirect, false, 151, new Class[]{int.class, CCAtlasCallBack.class}, Void.TYPE).isSupported)
            return;
        // callBack must not be null, because every branch below reports to it.
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        Tools.log("CCAtlasClient", "1-11/setRole?role=" + newRole + "&mRole=" + role);
        if (newRole == 7 || newRole == 8 || newRole == 9) {
            if (role == 7 || role == 8 || role == 9) {
                // Asking for the role already held counts as success and sends nothing.
                if (newRole == role) {
                    callBack.onSuccess(Tools.getString(R.string.cc_change_role_no_same));
                    return;
                }
                // The callback and the requested role are parked until the server confirms.
                // onRoleChangeSuccess reads mLastPageSeq as the target role.
                pendingCallBack = callBack;
                mLastPageSeq = newRole;
                // The server gets the role names, not the numbers.
                CCSocketManager.getInstance().sendChangeRole(
                        getRoleName(role),
                        getRoleName(newRole));
            } else {
                callBack.onFailure(101, Tools.getString(R.string.cc_change_role_fail));
            }
        } else {
            callBack.onFailure(101, Tools.getString(R.string.cc_change_role_fail));
        }
    }

    // 切换角色成功回调处理
    private void onRoleChangeSuccess() {
        // Applies the role parked by setRole. Role 7 joins the media channel, and any other
        // confirmed role leaves it.
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 152, new Class[]{}, Void.TYPE).isSupported)
            return;
        Tools.log("CCAtlasClient", "1-11/setRoleSuc?changeRole=" + mLastPageSeq);
        // -1 means no change is pending, so a confirmation with nothing pending is ignored.
        if (mLastPageSeq == -1)
            return;
        role = mLastPageSeq;
        // The pending role is cleared before the channel work, so a repeated confirmation cannot
        // apply it twice.
        mLastPageSeq = -1;
        if (role == 7) {
            liveManager.joinChannel();
        } else {
            liveManager.leaveChannel();
            channelJoined = false;
        }
        if (pendingCallBack != null) {
            pendingCallBack.onSuccess("");
        }
    }

    /**
     * @param callBack
     * @Description 和"changeToDefaultRole"成对使用（此时的角色类型是7,8,9 -> 1）
     */
    synchronized public void changeToTalker(CCAtlasCallBack callBack) {
        // Moves from role 7, 8 or 9 to role 1. Being in role 1 already counts as success. Any
        // other role fails with 101.
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 153, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported)
            return;
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        Tools.log("CCAtlasClient", "1-11/changeToTalker?mRole=" + role);
        if (role == 1) {
            callBack.onSuccess("");
        } else if (role == 7 || role == 8 || role == 9) {
            // The callback waits for the server confirmation handled in onChangeToTalkerSuccess.
            pendingCallBack = callBack;
            CCSocketManager.getInstance().sendChangeRole(getRoleName(role), getRoleName(1));
        } else {
            callBack.onFailure(101, Tools.getString(R.string.cc_change_role_fail));
        }
    }

    // 成为讲师成功
    private void onChangeToTalkerSuccess() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 154, new Class[]{}, Void.TYPE).isSupported)
            return;
        Tools.log("CCAtlasClient", "1-11/changeToTalkerSuc?mRole=" + role);
        // A confirmation is acted on only while a changeToTalker request is waiting, so a stray
        // confirmation leaves the role as it is.
        if (pendingCallBack == null) return;
        // Roles 8 and 9 are outside the channel while watching, so they join it to talk.
        if (liveManager != null && (role == 8 || role == 9)) {
            liveManager.joinChannel();
        }
        // The old role is saved so that changeToDefaultRole can go back to it.
        defaultRole = role;
        role = 1;
        if (pendingCallBack != null) {
            pendingCallBack.onSuccess("");
            pendingCallBack = null;
        }
    }

    /**
     * @param back
     * @Description 和“changeToTalker”成对使用（此时的角色类型是1类型）
     */
    synchronized public void changeToDefaultRole(CCAtlasCallBack back) {
        // Goes back from role 1 to the role saved before changeToTalker. Unlike the other changes,
        // it takes effect locally at once and does not wait for a confirmation.
        if (PatchProxy.proxy(new Object[]{back}, this, changeQuickRedirect, false, 155, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported)
            return;
        ObjectHelper.requireNonNull(back, "callBack == null");
        Tools.log("CCAtlasClient", "1-11/changeToDefaultRole?mRole=" + role + "&defalutRole=" + defaultRole);
        if (role != 1) {
            back.onFailure(101, Tools.getString(R.string.cc_change_role_no_talker));
            return;
        }
        // Clearing the pending callback makes a late onChangeToTalkerSuccess return early instead
        // of setting role back to 1.
        pendingCallBack = null;
        // The request is built from the current role, 1, before role is overwritten on the next
        // line.
        CCSocketManager.getInstance().sendChangeRole(getRoleName(role), getRoleName(defaultRole));

        role = defaultRole;
        // 退出频道
        if (liveManager != null && (role == 8 || role == 9)) {
            liveManager.leaveChannel();
            channelJoined = false;
        }

        // The document control is torn down only for the non-channel roles 8 and 9.
        if (docControl != null && (role == 8 || role == 9)) {
            docControl.destroy();
        }
        // Document auth and PPT trigger rights are withdrawn for this user after leaving the
        // talker role.
        if (operationDocListener != null && interactBean != null) operationDocListener.onAuth(interactBean.getUserId(), false);
        if (operationDocListener != null && interactBean != null) operationDocListener.onPPTTigger(interactBean.getUserId(), false);
        if (back != null) {
            back.onSuccess("");
        }
    }

    /**
     * @param callBack
     * @Description 获取拉流地址和拉流协议类型（8,9类型可调用）
     */
    public void getRoomPlayUrl(final CCAtlasCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 156, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported)
            return;
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        Tools.log("CCAtlasClient", "1-11/getRoomPlayUrl");
        String type = "";
        // Role 8 asks for an "rts" address and role 9 for an "rtmp" one. Other roles fail with 101
        // and make no request.
        if (role == 8) {
            type = "rts";
        } else if (role == 9) {
            type = "rtmp";
        } else {
            callBack.onFailure(101, Tools.getString(R.string.cc_change_role_no_rtmp));
            return;
        }
        new CCRoomPlayUrlRequest(userId, mRoomId, type, new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object obj) {
                handleSuccess((JSONObject) obj);
            }

            // The response is passed to callBack unchanged as a JSONObject.
            public void handleSuccess(JSONObject obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 420, new Class[]{JSONObject.class}, Void.TYPE).isSupported)
                    return;
                callBack.onSuccess(obj);
            }

            @Override
            public void onFailure(int code, String err) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), err}, this, changeQuickRedirect, false, 421, new Class[]{int.class, String.class}, Void.TYPE).isSupported)
                    return;
                callBack.onFailure(code, err);
            }
        });
    }

    /**
     * @param playerListener
     * @return CCBasePlayer
     * @throws Exception
     * @Description 初始化播放器
     */
    public CCBasePlayer initPlayer(CCPlayerListener playerListener) throws Exception {
        PatchProxyResult proxyResult =
                PatchProxy.proxy(new Object[]{playerListener}, this, changeQuickRedirect, false, 157, new Class[]{CCPlayerListener.class}, CCBasePlayer.class);
        if (proxyResult.isSupported)
            return (CCBasePlayer) proxyResult.result;
        CCBasePlayer ccPlayer = null;
        ObjectHelper.requireNonNull(playerListener, "playerListener == null");
        ObjectHelper.requireNonNull(playerListener, "playerListener == null");
        // The player type follows the role: CCAliPlayer for 8 and CCIjkPlayer for 9. Any other
        // role throws.
        if (role == 8) {
            ccPlayer = new CCAliPlayer(context, playerListener);
        } else if (role == 9) {
            ccPlayer = new CCIjkPlayer(context, playerListener);
        } else {
            throw new Exception("role is exception");
        }
        return ccPlayer;
    }


    /**
     * @param drawId
     * @param color
     * @param docId
     * @param width
     * @param height
     * @param name
     * @param page
     * @param pointList
     * @param drawType
     * @Description 发送画笔信息
     */
    public void sendLine(String drawId, int color, String docId, int width, int height,
                         String name, float page, ArrayList<LinePoint> pointList, String drawType) {
        if (PatchProxy.proxy(new Object[]{drawId, new Integer(color), docId, new Integer(width), new Integer(height), name, new Float(page), pointList, drawType}, this, changeQuickRedirect, false, 158, new Class[]{String.class, int.class, String.class, int.class, int.class, String.class, float.class, ArrayList.class, String.class}, Void.TYPE).isSupported)
            return;
        // Strokes are dropped silently while there is no interactBean, and send errors are only
        // logged.
        try {
            if (interactBean != null)
                CCSocketManager.getInstance().line(interactBean.getUserName(), interactBean.getUserId(), drawId, color, docId, width, height, name, page, pointList, drawType,
                        interactBean.getLiveTime());
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }


    /**
     * @param sendDrawBean
     * @Description 发送画笔信息到IM
     */
    public void sendLineToIM(CCSendDrawBean sendDrawBean) {
        if (PatchProxy.proxy(new Object[]{sendDrawBean}, this, changeQuickRedirect, false, 159, new Class[]{CCSendDrawBean.class}, Void.TYPE).isSupported)
            return;
        try {
            Tools.log("CCAtlasClient", "sendLineToIM=");
            // 创建Header
            JSONObject mHeaderJson = new JSONObject();
            // The header fields are filled only when interactBean is set. Otherwise the header
            // goes out as an empty object.
            if (interactBean != null) {
                String mMsgId = generateMsgId();
                mHeaderJson.put("msgId", mMsgId);
                mHeaderJson.put("functionCode", "class-bluetooth-draw");
                mHeaderJson.put("liveId", interactBean.getLiveId());
                mHeaderJson.put("localTime", ToolsTemp.getLocalTimeISO8601());
                mHeaderJson.put("broadcast", sendDrawBean.isBroadcast());
                ArrayList<String> toUserIdList = sendDrawBean.getToUserIdList();
                JSONArray toUserIdArr = new JSONArray();
                // A null or empty recipient list still produces an empty JSON array, so the key is
                // always present.
                if (toUserIdList != null && toUserIdList.size() > 0) {
                    for (String id : toUserIdList) {
                        toUserIdArr.put(id);
                    }
                }
                mHeaderJson.put("toUserIdList", toUserIdArr);
                mHeaderJson.put("eventName", "bluetooth_draw");
            }

            // 创建Body
            JSONObject mBodyJson = new JSONObject();
            mBodyJson.put("action", "bluetooth_draw");
            mBodyJson.put("fromUserId", interactBean.getUserId());
            mBodyJson.put("ownerUserId", sendDrawBean.getOwnerUserId());
            mBodyJson.put("ownerUserName", interactBean.getUserName());
            mBodyJson.put("role", getRoleName(role));
            String beginTime = interactBean.getLiveTime();
            // time is the number of seconds since the live start. With a start of 1000000 ms and a
            // current time of 1065000 ms, it is 65. A blank start time leaves the key out.
            if (beginTime != null) {
                try {
                    if (beginTime.trim().length() != 0) {
                        long curTime = System.currentTimeMillis();
                        long longLiveTime = Long.valueOf(beginTime);
                        long offsetTime = (curTime - longLiveTime) / 1000; // 毫秒转为了秒
                        mBodyJson.put("time", offsetTime);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 创建Body -> Value
            JSONObject mValueJson = new JSONObject();
            JSONObject drawDataJson = new JSONObject();
            JSONArray pointJsonArray = new JSONArray();
            // alpha is always sent as 1, fully opaque.
            drawDataJson.put("alpha", 1);// 给服务器1的值
            drawDataJson.put("color", sendDrawBean.getColor());
            drawDataJson.put("viewername", interactBean.getUserName());
            drawDataJson.put("viewerid", interactBean.getUserId());
            drawDataJson.put("drawid", sendDrawBean.getDrawId());
            drawDataJson.put("docid", sendDrawBean.getDocId());
            try {
                for (LinePoint point : sendDrawBean.getPoints()) {
                    JSONObject pointJson = new JSONObject();
                    pointJson.put("x", point.x);
                    pointJson.put("y", point.y);
                    pointJsonArray.put(pointJson);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            drawDataJson.put("draw", pointJsonArray);
            drawDataJson.put("height", sendDrawBean.getHeight());
            drawDataJson.put("name", sendDrawBean.getFileName());
            drawDataJson.put("page", sendDrawBean.getPage());
            drawDataJson.put("thickness", sendDrawBean.getThickness());
            // type 2 is the fixed stroke type used for this message.
            drawDataJson.put("type", 2);
            drawDataJson.put("width", sendDrawBean.getWidth());
            // fileName and page appear both in value and inside data.
            mValueJson.put("fileName", sendDrawBean.getFileName());
            mValueJson.put("page", sendDrawBean.getPage());
            mValueJson.put("data", drawDataJson);
            mBodyJson.put("value", mValueJson);

            String mBody = mBodyJson.toString();
            String mHeader = mHeaderJson.toString();
            IMManager.getInstance().sendMessage(mHeader, mBody);
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * @param sendPageChangeBean
     * @Description 发送翻页信息到IM
     */
    public void sendPageChangeToIM(CCSendPageChangeBean sendPageChangeBean) {
        if (PatchProxy.proxy(new Object[]{sendPageChangeBean}, this, changeQuickRedirect, false, 160, new Class[]{CCSendPageChangeBean.class}, Void.TYPE).isSupported)
            return;
        try {
            Tools.log("CCAtlasClient", "sendPageChangeToIM=");

            // 创建Header
            JSONObject mHeaderJson = new JSONObject();
            // The same id goes into the header msgId and the body msgid, so the two parts can be
            // matched.
            String mMsgId = generateMsgId();
            if (interactBean != null) {
                mHeaderJson.put("msgId", mMsgId);
                mHeaderJson.put("functionCode", "class-bluetooth-page-change");
                mHeaderJson.put("liveId", interactBean.getLiveId());
                mHeaderJson.put("localTime", ToolsTemp.getLocalTimeISO8601());
                mHeaderJson.put("broadcast", sendPageChangeBean.isBroadcast());
                ArrayList<String> toUserIdList = sendPageChangeBean.getToUserIdList();
                JSONArray toUserIdArr = new JSONArray();
                if (toUserIdList != null && toUserIdList.size() > 0) {
                    for (String id : toUserIdList) {
                        toUserIdArr.put(id);
                    }
                }
                mHeaderJson.put("toUserIdList", toUserIdArr);
                mHeaderJson.put("eventName", "bluetooth_page_change");
            }
            // 创建Body
            JSONObject mBodyJson = new JSONObject();
            // Body errors are caught here, so a partly filled body is still sent.
            try {
                mBodyJson.put("action", "bluetooth_page_change");
                JSONObject valueJson = new JSONObject();
                valueJson.put("docid", sendPageChangeBean.getDocId());
                valueJson.put("fileName", sendPageChangeBean.getFileName());
                valueJson.put("totalPage", sendPageChangeBean.getTotalPage());
                valueJson.put("liveid", interactBean.getLiveId());
                valueJson.put("url", sendPageChangeBean.getUrl());
                valueJson.put("useSDK", sendPageChangeBean.isUseSDK());
                valueJson.put("mode", sendPageChangeBean.getMode());
                valueJson.put("page", sendPageChangeBean.getPage());
                valueJson.put("width", sendPageChangeBean.getWidth());
                valueJson.put("height", sendPageChangeBean.getHeight());
                valueJson.put("msgid", mMsgId);
                mBodyJson.put("value", valueJson);

                long curTime = System.currentTimeMillis();
                // getLiveTime must be epoch milliseconds as a decimal string. Otherwise parsing
                // throws, and the time key is skipped by the catch below.
                long longLiveTime = Long.valueOf(interactBean.getLiveTime());
                long offsetTime = (curTime - longLiveTime) / 1000; // 毫秒转为了秒
                mBodyJson.put("time", offsetTime);
            } catch (Exception e) {
                Tools.handleException(e);
            }
            String body = mBodyJson.toString();
            String header = mHeaderJson.toString();
            IMManager.getInstance().sendMessage(header, body);
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * Builds an id as liveId_pusherUserId_millis, for example "L1_U2_1700000000000". It returns
     * null when interactBean is not set.
     */
    private String generateMsgId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 161, new Class[]{}, String.class);
        if (proxyResult.isSupported) return (String) proxyResult.result;
        return interactBean != null ? (interactBean.getLiveId() + "_" + getUserIdInPusher() + "_" + System.currentTimeMillis()) : null;
    }

    /**
     * 发线
     *
     * @param sender
     * @param drawId
     * @param color
     * @param docId
     * @param width
     * @param height
     * @param name
     * @param page
     * @param pointList
     * @param drawType
     */
    public void sendLine(int sender, String drawId, int color, String docId, int width, int height,
                         String name, float page, ArrayList<LinePoint> pointList, String drawType) {
        // Same as the other sendLine, but passes sender through to the socket line call.
        if (PatchProxy.proxy(new Object[]{new Integer(sender), drawId, new Integer(color), docId, new Integer(width), new Integer(height), name, new Float(page), pointList, drawType}, this, changeQuickRedirect, false, 162, new Class[]{int.class, String.class, int.class, String.class, int.class, int.class, String.class, float.class, ArrayList.class, String.class}, Void.TYPE).isSupported)
            return;
        try {
            if (interactBean != null)
                CCSocketManager.getInstance().line(sender, interactBean.getUserName(), interactBean.getUserId(), drawId, color, docId, width,
                        height, name, page, pointList, drawType, interactBean.getLiveTime());
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * @param data
     * @Description 发送画笔信息
     */
    public void sendDrawData(DrawBaseBean data) {
        // Sends the drawing only when interactBean is set. Errors are only logged.
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 163, new Class[]{DrawBaseBean.class}, Void.TYPE).isSupported)
            return;
        try {
            if (interactBean != null) {
                CCSocketManager.getInstance().sendDrawData(data, interactBean.getUserName(), interactBean.getUserId(), interactBean.getLiveTime());
            }
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * @param drawId
     * @param color
     * @param docId
     * @param width
     * @param height
     * @param name
     * @param page
     * @param pointList
     * @param drawType
     * @Description 橡皮擦删除
     */
    public void sendEraser(String drawId, int color, String docId, int width, int height,
                           String name, float page, ArrayList<LinePoint> pointList, String drawType) {
        // Only JSONException is caught here. Other exceptions reach the caller.
        if (PatchProxy.proxy(new Object[]{drawId, new Integer(color), docId, new Integer(width), new Integer(height), name, new Float(page), pointList, drawType}, this, changeQuickRedirect, false, 164, new Class[]{String.class, int.class, String.class, int.class, int.class, String.class, float.class, ArrayList.class, String.class}, Void.TYPE).isSupported)
            return;
        try {
            CCSocketManager.getInstance().eraser(interactBean.getUserName(), interactBean.getUserId(), drawId, color, docId,
                    width, height, name, page, pointList, drawType, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param drawId 画笔id
     * @param page   第几页
     * @param docId  文档id
     * @param name   文档名称
     * @Description 撤回
     */
    public void undo(String drawId, int page, String docId, String name) {
        // Only JSONException is caught here. Other exceptions reach the caller.
        if (PatchProxy.proxy(new Object[]{drawId, new Integer(page), docId, name}, this, changeQuickRedirect, false, 165, new Class[]{String.class, int.class, String.class, String.class}, Void.TYPE).isSupported)
            return;
        try {
            CCSocketManager.getInstance().undo(interactBean.getUserId(), drawId, page, docId, name, interactBean.getLiveTime());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param drawId 画笔id
     * @param page   当前文档的第几页
     * @param docId  文档id
     * @param name   文档名称
     * @Description 发送清除消息
     */
    public void clear(String drawId, int page, String docId, String name) {
        // Does nothing while interactBean is not set.
        if (PatchProxy.proxy(new Object[]{drawId, new Integer(page), docId, name}, this, changeQuickRedirect, false, 166, new Class[]{String.class, int.class, String.class, String.class}, Void.TYPE).isSupported)
            return;
        try {
            if (interactBean != null)
                CCSocketManager.getInstance().clear(interactBean.getUserId(), drawId, page, docId, name, interactBean.getLiveTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param coursewareListener
     * @Description 设置课件监听
     */
    public void setCoursewareListener(CCOnCoursewareListener coursewareListener) {
        this.coursewareListener = coursewareListener;
    }

    public void setPracticeListener(CCPracticeListener practiceListener) {
        this.practiceListener = practiceListener;
    }
    private IMCallback2 imManager;

    public void sendIMCoursewareItem(String type, CCCoursewareInfo info) {
        try {
            JSONObject messageObject = new JSONObject();
            messageObject.put("message_from", "class");
            messageObject.put("action", "hdb_operate");
            String liveTime = getInteractBean().getLiveTime();
            // Elapsed time since the live session began: liveTime must be a numeric string of
            // epoch milliseconds, or parseLong throws and the outer catch drops the whole message.
            // For example, now 1700000065000 minus liveTime 1700000000000 gives 65000.
            messageObject.put("time", Tools.getCurrentTimeMillis() - Long.parseLong(liveTime));
            messageObject.put("roomid", getRoomId());
            messageObject.put("page", info.getPage());
            // Only whiteboard type 3 gets a "ver" field of 2; for every other type the key is left
            // out of the message.
            if (interactBean.getWhiteboardType() == 3) {
                messageObject.put("ver", 2);
            }
            JSONObject valueObject = new JSONObject();
            valueObject.put("type", type);
            valueObject.put("recordid", "recordid");
            valueObject.put("viewerid", getUserIdInPusher());
            // The message id joins live id, sender id and send time with underscores, so two items
            // sent by one viewer in the same millisecond get the same id.
            valueObject.put("msgid",
                getInteractBean().getLiveId() + "_" + getUserIdInPusher() + "_" + Tools.getCurrentTimeMillis());
            valueObject.put("liveid", getInteractBean().getLiveId());
            // A null or empty path id makes the item type stand in as the rid.
            valueObject.put("rid", info.getPathId() != null && info.getPathId().length() != 0 ? info.getPathId() : type);
            // "delete" and "wheel" each carry their own payload shape; every other type sends the
            // general courseware JSON.
            if ("delete".equals(type)) {
                valueObject.put("data", info.getDeleteJsonObject());
            } else if ("wheel".equals(type)) {
                valueObject.put("data", info.getWheelJsonObject());
            } else {
                valueObject.put("data", info.getJsonObject());
            }
            messageObject.put("value", valueObject);
            IMManager.getInstance().sendMessage(messageObject.toString(), new IMCallback() {
                @Override
                public void onSuccess(Object o) {
                    Tools.log(o.toString());
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    Tools.logw("sendCoursewareItem", "errorCode:" + errorCode + ", errorMsg:" + errorMsg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches an IM token and connects to the "class-hdb" channel on the "hdb_operate" action, the
     * same action that sendIMCoursewareItem sends. Handlers are registered only after the connect
     * call, so nothing is registered if the token request fails.
     */
    private void requestMqttToken(String uid, String roomId) {
        new MqttTokenRequest(uid, roomId, new CCRequestCallback() {
            @Override
            public void onSuccess(final Object result) {
                sendCoursewareToIm((MqttTokenInfo) result);
            }

            public void sendCoursewareToIm(MqttTokenInfo info) {
                IMManager.getInstance().connect(info.getImToken(), interactBean.getUserId(), "" , ""
                    , "class-hdb", "hdb_operate", new JSONArray(), imCallback);
                registerListeners();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Tools.log("CCAtlasClient", "CCGetMqttTokenRequest onFailure:" + errorMsg
                    + ",errorCode:" + errorCode);
            }
        });
    }

    /**
     * Installs the message, socket, practice and small-board listeners on the shared IMManager.
     * Calling this again replaces the handlers installed before.
     */
    private void registerListeners() {
        IMManager.getInstance().setMessageCallback(new ResultCallback() {
            @Override
            public void onResponse(final Object response) {
                // Incoming IM messages are parsed and sent to the courseware listener on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject responseObject = new JSONObject(response.toString());
                            String itemData = responseObject.optString("data");
                            Tools.log("CCAtlasClient", "CCCoursewareIM:" + itemData + "\n");
                            // optString returns "" and never null for a missing key, so this check
                            // never returns; an empty string instead fails in the JSONObject
                            // constructor and is dropped by the catch.
                            if (itemData == null) return;

                            JSONObject dataResponseObject = new JSONObject(itemData);
                            JSONObject messageObject = dataResponseObject.optJSONObject("value");
                            if (messageObject != null) {
                                //获取 type
                                String type = messageObject.optString("type");
                                JSONObject dataObject = messageObject.optJSONObject("data");
                                if (type.equals("detail")) {
                                    final String courseId = messageObject.optString("courseid");
                                    final String nonce = messageObject.optString("nonce");
                                    // An isclean value of 2 asks the listener to clear the board
                                    // before loading the course.
                                    final int isClean = messageObject.optInt("isclean");
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (coursewareListener != null)
                                                coursewareListener.loadCourseware(courseId, nonce, isClean == 2);
                                        }
                                    });
                                } else if (type.equals("wheel")) {
                                    // Unlike the other branches, this one reads nested data
                                    // without null checks and calls the listener directly. A
                                    // message with no wheel data, or no listener set, ends up in
                                    // the catch.
                                    JSONObject winJson = dataObject.optJSONObject("wheel");
                                    double page = winJson.optDouble("window_page");
                                    coursewareListener.receiveWheel(page);
                                } else {
                                    final CCCoursewareInfo courseware = new CCCoursewareInfo(type, dataObject);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (coursewareListener != null)
                                                coursewareListener.receiveCoursewareItem(courseware);
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });

        IMManager.getInstance().setSocketListener(new com.bokecc.sskt.base.im.listener.CCSocketListener() {
            @Override
            public void onConnect() {
                Tools.log("CCAtlasClient", "CCCoursewareIM:onConnect");
                if (imServerListener != null) imServerListener.onIMConnect();
                // Connection state changes are logged with codes 200 (connect), 201 (reconnect),
                // 402 (reconnecting) and 401 (disconnect).
                CCYktLogManager.imLog(200, "", "");
            }

            @Override
            public void onReconnect() {
                Tools.log("CCAtlasClient", "CCCoursewareIM:onReconnect");
                if (imServerListener != null) imServerListener.onIMReconnect();
                CCYktLogManager.imLog(201, "", "");
            }

            @Override
            public void onReconnecting() {
                Tools.log("CCAtlasClient", "CCCoursewareIM:onReconnecting");
                if (imServerListener != null) imServerListener.onIMReconnecting();
                CCYktLogManager.imLog(402, "", "");
            }

            @Override
            public void onDisconnect() {
                Tools.log("CCAtlasClient", "CCCoursewareIM:onDisconnect"
                    + (imServerListener != null));
                if (imServerListener != null) imServerListener.onIMDisconnect();
                CCYktLogManager.imLog(401, "", "");
            }
        });

        IMManager.getInstance().setPracticeListener(new CCPracticeListener() {
            @Override
            public void onDraw(final String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (practiceListener != null) {
                            practiceListener.onDraw(data);
                        }
                    }
                });
            }

            @Override
            public void pageChange(final String pageId) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (practiceListener != null) {
                            practiceListener.pageChange(pageId);
                        }
                    }
                });
            }

            // Dice events go to the interact listener on the IM thread; they are not posted to the
            // UI thread the way draw and page events are.
            @Override
            public void onDiceStart(CCDiceInfo ccDiceInfo) {
                if (interactListener != null) {
                    interactListener.onDiceStart(ccDiceInfo);
                }
            }

            @Override
            public void onDiceResult(CCDiceInfo ccDiceInfo) {
                if (interactListener != null) {
                    interactListener.onDiceResult(ccDiceInfo);
                }
            }
        });

        IMManager.getInstance().setLitterBoardEventListener(new CCLitterBoardEventListener() {
            @Override
            public void openLitterBoardEvent(String url, int boardId) {
                if (interactListener != null) {
                    interactListener.onWhiteBoardActivityId(url, boardId);
                }
            }

            @Override
            public void collectLitterBoardEvent(String url) {
                if (interactListener != null) {
                    interactListener.onWhiteBoardCollection(url);
                }
            }

            @Override
            public void publishLitterBoardEvent(String url, String pic,
                                                String publishTime) {
                if (interactListener != null) {
                    interactListener.onWhiteBoardPublish(url, pic, publishTime);
                }
            }

            @Override
            public void closeWhiteBoardEvent(String url) {
                if (interactListener != null) {
                    interactListener.onWhiteBoardClose(url);
                }
            }

            @Override
            public void reopenWhiteBoardEvent(String url) {
                if (interactListener != null) {
                    interactListener.onReopenBoard(url);
                }
            }
        });
    }

    /**
     * Roll-call answer from a student (role 1). It returns false without sending when no roll call
     * has arrived or the user's id or name is empty.
     */
    public boolean studentNamed() {
        Tools.log("CCAtlasClient", "studentNamed");
        boolean rs = false;
        if (role == 1
            && rollCallInfo != null
            && interactBean != null
            && !TextUtils.isEmpty(interactBean.getUserId())
            && !TextUtils.isEmpty(interactBean.getUserName())) {
            rs = CCSocketManager.getInstance().studentNamed(
                rollCallInfo.getPublisherId(),
                rollCallInfo.getRollcallId(),
                interactBean.getUserId(),
                interactBean.getUserName());
        }

        return rs;
    }

    /**
     * Starts the sign-in request only when a roll call exists and a live id is set; otherwise the
     * callback is never called. The return value is always false whatever happens, so callers must
     * rely on the callback.
     */
    public boolean studentSign(
        final CCAtlasCallBack<String> callBack) {
        Tools.log("CCAtlasClient", "studentSign");
        if (rollCallInfo != null && !TextUtils.isEmpty(interactBean.getLiveId())) {
            new CCSignInRequest(getRoomId(), interactBean.getLiveId(),
                rollCallInfo.getRollcallId(), new CCRequestCallback() {
                @Override
                public void onSuccess(Object o) {
                    if (callBack != null) {
                        callBack.onSuccess("");
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    if (callBack != null) {
                        callBack.onFailure(errorCode, errorMsg);
                    }
                }
            });
        }
        return false;
    }

    public NamedInfo getRollCallInfo() {
        return rollCallInfo;
    }

    /**
     * Only roles 0 and 4 may start a roll call; maxSeconds is passed to the socket manager
     * unchanged.
     */
    public boolean startNamed(long maxSeconds) {
        if (role == 0 || role == 4) {
            return CCSocketManager.getInstance().startNamed(
                interactBean.getUserId(), maxSeconds);
        }
        return false;
    }

    /**
     * Empty ids or an empty option list are rejected with NullPointerException. When isVoted is
     * true, exactly one option must be chosen. The request result is ignored either way.
     */
    public void sendVoteSelected(String voteId, String index, boolean isVoted, ArrayList<Integer> list) {
        if (TextUtils.isEmpty(voteId) || TextUtils.isEmpty(index) || list == null || list.size() == 0) {
            throw new NullPointerException(Tools.getString(R.string.cc_error_check_params));
        }

        if (isVoted && list.size() != 1) {
            throw new IllegalArgumentException(Tools.getString(R.string.cc_error_no_multi_answer));
        }

        new CCAnswerCardRequest(voteId, getRoomId(), interactBean.getLiveId(), list, new CCRequestCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

    /**
     * stromId and answer are required; ext may be empty. The live start time goes along with the
     * answer.
     */
    public void sendBrainStomData(
        String stromId, String answer, String ext) {
        if (TextUtils.isEmpty(stromId) || TextUtils.isEmpty(answer)) {
            throw new NullPointerException(Tools.getString(R.string.cc_error_check_params));
        }
        CCSocketManager.getInstance().socketsendBrainStomData(stromId,
            interactBean.getUserId(), answer, interactBean.getUserName(),
            ext, interactBean.getLiveTime());
    }

    /**
     * Only the id is checked; ballotIndex and selectedOption are passed through as given.
     */
    public void sendBallotData(String id, ArrayList<Integer> ballotIndex, String selectedOption) {
        if (TextUtils.isEmpty(id)) {
            throw new NullPointerException(Tools.getString(R.string.cc_error_check_params));
        }
        CCSocketManager.getInstance().sendBallotData(id, interactBean.getUserId(), ballotIndex,
            interactBean.getUserName(), selectedOption, interactBean.getLiveTime());
    }


    /**
     * Only roles 0 and 4 may award a cup, and only while the room is live, the target id is
     * non-empty and the online user list is loaded. The online list is checked to exist but is not
     * searched for the target user.
     */
    public boolean ccSendCupData(String userId, String userName) {
        if (!isRoomLive()) return false;
        if (role == 0 || role == 4) {
            if (!TextUtils.isEmpty(userId)) {
                if (roomContext != null && roomContext.getOnLineUsers() != null) {
                    return CCSocketManager.getInstance().sendCupData(userId, userName,
                        interactBean.getUserId());
                }
            }
        }
        return false;
    }

    /**
     * A student sends a flower to the user with role 0. If several users have that role, the last
     * one in the online list wins. If none is online, null id and name are sent.
     */
    public boolean ccSendFlowerData() {
        if (!isRoomLive()) return false;
        boolean rs = false;
        if (role == 1) {
            if (roomContext != null && roomContext.getOnLineUsers() != null) {
                String userId = null, userName = null;
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (user.getUserRole() == 0) {
                        userId = user.getUserId();
                        userName = user.getUserName();
                    }
                }
                rs = CCSocketManager.getInstance().sendFlowerData(userId, userName,
                    interactBean.getUserId());
            }
        }
        return rs;
    }

    /**
     * Returns 0 for users with no recorded count. The stored value must be an Integer, or the cast
     * throws.
     */
    public int getCupNum(String userId) {
        Object o = cupCounts.get(userId);
        if (o != null) {
            return (Integer) o;
        } else return 0;
    }

    /******************************************获取花朵/打赏的数量*****************************************/

    /**
     * 打赏花朵数量
     */
    public int getFlowerNum(String userId) {
        // Every public method first gives PatchProxy the chance to supply the result, keyed by its
        // own index. A supported result skips the method body entirely.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 179, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }

        // Rewards are read from cupCounts, the map filled from "total_cup", not from cupNumMap,
        // which holds "total_flower". A user with no entry, or a null userId that was never
        // stored, yields 0 rather than throwing.
        Object cupCount = cupCounts.get(userId);
        return cupCount == null ? 0 : (int) cupCount;
    }


    /*******************************************设置花朵/打赏************************************************/

    /**
     * 获取打赏的历史记录
     */
    public void getRewardHistory(final CCAtlasCallBack<ArrayList<CCUser>> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 180, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // The room id is checked up front because the reward request below reads it again inside
        // the nested callback.
        if (interactBean == null || interactBean.getRoom() == null || interactBean.getRoom().getRoomId() == null) {
            callback.onFailure(9001, "data error");
            return;
        }

        // The live status is looked up first because the reward totals depend on the current live
        // id, not on a stored one.
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            public void onSuccess(final CCStartBean result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 458, new Class[]{CCStartBean.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The reward totals are fetched only while the live is started, since the request
                // needs that live's id. Otherwise the cached counts stay as they were and the
                // online users are returned directly.
                if (result != null && result.getStart()) {
                    new CCRewardRequest(interactBean.getRoom().getRoomId(), result.getLiveId(), new CCRequestCallback() {
                        public void onSuccess(Object result) {
                            if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 460, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            try {
                                JSONObject potData = (JSONObject) result;
                                // Both keys must be present. getJSONObject throws if either is
                                // missing, and the catch below then reports 9001 before either
                                // cache has been cleared.
                                JSONObject cupData = potData.getJSONObject("total_cup");
                                JSONObject flowerData = potData.getJSONObject("total_flower");
                                Iterator floweriter = flowerData.keys();
                                // Each cache is cleared just before it is refilled. A response is
                                // therefore never merged with an earlier one, and an empty object
                                // leaves that cache empty.
                                cupNumMap.clear();

                                while (floweriter.hasNext()) {
                                    String e = (String) floweriter.next();
                                    int totalFlower = flowerData.optInt(e);
                                    cupNumMap.put(e, totalFlower);                              //这个只做存储
                                }

                                Iterator iter = cupData.keys();
                                cupCounts.clear();

                                while (iter.hasNext()) {
                                    String key = ((String) iter.next());
                                    int val = cupData.optInt(key);
                                    cupCounts.put(key, val);                                //这个只做存储
                                }

                                if (roomContext != null) {
                                    // The callback receives the online user list, not the reward
                                    // data. Callers read the counts afterwards through
                                    // getFlowerNum.
                                    callback.onSuccess(roomContext.getOnLineUsers());
                                } else {
                                    callback.onFailure(9001, "mRoomContext==null");
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                callback.onFailure(9001, ex.getMessage());
                            }
                        }

                        public void onFailure(int errCode, String errMsg) {
                            if (PatchProxy.proxy(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 461, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            Tools.log("getRewardHistory", errMsg);
                            callback.onFailure(9001, errMsg);
                        }
                    });
                } else {
                    if (roomContext != null) {
                        callback.onSuccess(roomContext.getOnLineUsers());
                    } else {
                        callback.onFailure(9001, "mRoomContext==null");
                    }

                }
            }

            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 459, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Tools.log("getRewardHistory", errMsg);
                callback.onFailure(9001, errMsg);
            }
        });
    }

    /**
     * 一键奖励黑板花朵
     */
    public synchronized void OneKeyReward(String sendUserId, String liveId, final CCAtlasCallBack<String> callback) {
        if (PatchProxy.proxy(new Object[]{sendUserId, liveId, callback}, this, changeQuickRedirect, false, 181, new Class[]{String.class, String.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both ids are required before the request is built. The message on the liveId check says
        // roomId.
        ObjectHelper.requireNonNull(sendUserId, "sendUserId == null");
        ObjectHelper.requireNonNull(liveId, "roomId == null");
        new CCKeyRewardRequest(sendUserId, liveId, new CCRequestCallback() {
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 462, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Success is reported as a localized fixed string, not the server response.
                callback.onSuccess(Tools.getString(R.string.cc_award_suc));
            }

            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 463, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onFailure(errCode, errMsg);
            }
        });
    }

    /*******************************************插播视频************************************************/
    /**
     * 获取插播视频开关
     *
     * @return 是否开启插播视频
     */
    public boolean getInsertMediaType() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 182, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        // Insert-media is reported as enabled unless the room's insert-media type is 1. For
        // platforms 1, 6, 7 and 8 it is reported as enabled in every case.
        boolean isInsertMediaType = this.interactBean.getInsertMediaType() != 1
                || platform == 1 || platform == 6 || platform == 7 || platform == 8;
        return isInsertMediaType;
    }

    /**
     * 开始插播，通知后台将视频插入此直播流
     */
    public synchronized void InsertMediaRequest(String liveId, String mediaId, int startPlay, long start_time, int length, String file_name, long fileid, String localpath, int slice_count, int finish_idx, final CCAtlasCallBack<String> callback) {
        if (PatchProxy.proxy(new Object[]{liveId, mediaId, new Integer(startPlay), new Long(start_time), new Integer(length), file_name, new Long(fileid), localpath, new Integer(slice_count), new Integer(finish_idx), callback}, this, changeQuickRedirect, false, 183, new Class[]{String.class, String.class, Integer.TYPE, Long.TYPE, Integer.TYPE, String.class, Long.TYPE, String.class, Integer.TYPE, Integer.TYPE, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // The third check guards localpath, even though its message names the media id. mediaId
        // itself is passed through without a null check.
        ObjectHelper.requireNonNull(liveId, "roomid == null");
        ObjectHelper.requireNonNull(file_name, "filename == null");
        ObjectHelper.requireNonNull(localpath, "mediaid == null");
        new CCInsertMediaRequest(liveId, mediaId, startPlay, start_time, length, file_name, fileid, localpath, slice_count, finish_idx, new CCRequestCallback() {
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 464, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                    return;
                }
                // As with rewards, success yields a localized title string instead of the request
                // result.
                callback.onSuccess(Tools.getString(R.string.cc_inter_video_title));
            }

            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 465, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onFailure(errCode, errMsg);
            }
        });
    }

    /**
     * 开始播放
     */
    public void startPlay(View view, String url, boolean autoPlay, CCStreamPlayerCallback playerCallback) {
        if (PatchProxy.proxy(new Object[]{view, url, new Byte(autoPlay ? (byte) 1 : (byte) 0), playerCallback}, this, changeQuickRedirect, false, 184, new Class[]{View.class, String.class, Boolean.TYPE, CCStreamPlayerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Every player call quietly does nothing when no live manager is attached.
        if (liveManager != null) {
            liveManager.startPlay(view, url, autoPlay, playerCallback);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (liveManager != null) {
            liveManager.stopPlay();
        }
    }

    /**
     * 暂停播放
     */
    public void pausePlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 186, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (liveManager != null) {
            liveManager.pausePlay();
        }
    }

    /**
     * 恢复播放
     */
    public void resumePlay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 187, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (liveManager != null) {
            liveManager.resumePlay();
        }
    }

    public void seekToPlayer(long position) {
        if (PatchProxy.proxy(new Object[]{position}, this, changeQuickRedirect, false, 188, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (liveManager != null) {
            liveManager.seekToPlayer(position);
        }
    }

    public void setVolume(int volume) {
        if (PatchProxy.proxy(new Object[]{volume}, this, changeQuickRedirect, false, 189, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (liveManager != null) {
            liveManager.setVolume(volume);
        }
    }

    /**
     * 关闭播放器释放资源
     */
    public void closePlayer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 190, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (liveManager != null) {
            liveManager.closePlayer();
        }
    }

    /**
     * 获取播放器的时长
     *
     * @return 时长
     */
    public long mediaPlayerDuration() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 191, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }

        // -1 means there is no player manager, so callers can tell this apart from a real duration
        // of 0.
        return liveManager != null ? liveManager.mediaPlayerDuration() : -1;
    }

    /**
     * 获取播放器当前播放的位置
     *
     * @return 位置
     */
    public long mediaPlayerCurrentPosition() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 192, new Class[0], Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        }

        // -1 signals that no player manager exists, not a valid playback position.
        return liveManager != null ? liveManager.mediaPlayerCurrentPosition() : -1;
    }


    /*******************************************分组讨论********************************************* */

    /**
     * 获取分组信息
     */
    public void getGroupInfo(final CCAtlasCallBack<CCGroupListInfo> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 193, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        new CCGroupInfosRequest(getRoomId(), userId, new CCRequestCallback() {
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 468, new Class[]{CCGroupListInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                CCGroupListInfo groupInfo = assignUsersToGroups((CCGroupListInfo) result);
                callback.onSuccess(groupInfo);
            }

            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 469, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Error 2006 is treated as success with no saved groups. A single empty group
                // named 1 is synthesized, so every online user ends up in the ungrouped list.
                if (errCode == 2006) {
                    CCGroupListInfo gList = new CCGroupListInfo();
                    CCGroupInfo groupList = new CCGroupInfo();
                    groupList.setGroupName(1);
                    gList.getGroups().add(groupList);
                    CCGroupListInfo gIList = assignUsersToGroups(gList);

                    callback.onSuccess(gIList);
                } else {
                    callback.onFailure(errCode, errMsg);
                }
            }
        });
    }

    /**
     * 获取房间是否开启分组（分组讨论）
     *
     * @return 分组讨论
     */
    public boolean getOpenRoomGroup() {
        // This returns whether room grouping is on. It is set by updateRoomGroup and by
        // saveGroupInfo.
        return this.mLianmaiEnabled;
    }

    /**
     * 获取是否开麦
     *
     * @return status
     */
    public boolean getMuteAllAudio() {
        // This is true only while the local user belongs to some group in the latest grouping.
        return mSubscribeEnabled;
    }

    /**
     * 获取视频的状态
     *
     * @return status
     */
    public boolean getMuteAllVideo() {
        // This is true only when the local user is in a group and the group type is 2.
        return mSubscribeDirty;
    }

    /**
     * 获取用户禁言的信息
     */
    public CCUser getMuteUserMap(String userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 194, new Class[]{String.class}, CCUser.class);
        if (proxyResult.isSupported) {
            return (CCUser) proxyResult.result;
        }

        // It returns null when the map is missing or empty, or when the user has no grouping
        // entry.
        return this.mStatusMap != null && this.mStatusMap.size() > 0 ? this.mStatusMap.get(userId) : null;
    }

    /**
     * 清空分组状态
     */
    private void resetGroupState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The three flags are reset only when mStatusMap exists. With a null map they keep their
        // old values.
        if (mStatusMap != null) {
            mStatusMap.clear();
            mLianmaiEnabled = false;
            mSubscribeEnabled = false;
            mSubscribeDirty = false;
        }
    }

    /**
     * 更新房间的分组信息
     */
    private void updateRoomGroup(final int roomgroup) {
        if (PatchProxy.proxy(new Object[]{roomgroup}, this, changeQuickRedirect, false, 196, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 关闭分组时，重置分组状态
        if (roomgroup == 0) {
            resetGroupState();
            if (interactListener != null) {
                interactListener.roomGroup(roomgroup);
            }
            return;
        }

        // 开启分组时，拉取分组信息更新状态
        new CCGroupInfosRequest(getRoomId(), userId, new CCRequestCallback() {
            public void onSuccess(Object info) {
                if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 470, new Class[]{CCGroupListInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 清空所有数据
                mStatusMap.clear();
                // Group type 2 means members outside your own group lose video as well as audio;
                // any other value mutes audio only.
                int dirVal = ((CCGroupListInfo) info).getGroupdType();
                List<CCGroupInfo> groups = ((CCGroupListInfo) info).getGroups();
                String imUserId = getUserIdInPusher();
                int mLianmaiIn = -1; // 用户在分组几组里面，默认不在

                // 查一下自己在第几组里面
                for (int i = 0; i < groups.size(); ++i) {
                    CCGroupInfo group = groups.get(i);
                    for (int j = 0; j < group.getUserIds().size(); ++j) {
                        String tmpId = group.getUserIds().get(j);
                        if (tmpId.equals(imUserId)) {
                            mLianmaiIn = i;
                        }
                    }
                }

                // 更新是否开麦的总状态
                if (mLianmaiIn != -1) {
                    mSubscribeEnabled = true;
                    if (dirVal == 2) {
                        mSubscribeDirty = true;
                    } else {
                        mSubscribeDirty = false;
                    }
                } else {
                    mSubscribeEnabled = false;
                    mSubscribeDirty = false;
                }

                for (int i = 0; i < groups.size(); ++i) {
                    CCGroupInfo group = groups.get(i);
                    for (int j = 0; j < group.getUserIds().size(); ++j) {
                        // A new CCUser is built for each member rather than reusing one. Each map
                        // entry needs its own mute flags and group label.
                        CCUser user = new CCUser();
                        user.setGroupName(group.getGroupName() + Tools.getString(R.string.cc_group_name_icon));
                        // 同组的用户不禁音视频
                        if (mLianmaiIn != -1 && mLianmaiIn == i) {
                            user.setMuteVideo(false);
                            user.setMuteAudio(false);
                        } else {   // 不在同一组，将全部禁音
                            user.setMuteAudio(true);
                            if (dirVal == 2) {
                                user.setMuteVideo(true);  //分组类型为2时禁视频
                            } else {
                                user.setMuteVideo(false);
                            }
                        }

                        // A member listed in two groups keeps only the entry from the later group,
                        // since put overwrites.
                        String memberId = group.getUserIds().get(j);
                        mStatusMap.put(memberId, user);//记录该用户的分组状态

                    }
                }

                // The group flag is set only after mStatusMap and the audio and video flags are
                // filled. A listener that reads them in roomGroup therefore sees a consistent
                // state.
                mLianmaiEnabled = true;
                if (interactListener != null) {
                    interactListener.roomGroup(roomgroup);
                }

            }

            // On failure, no state changes and the listener is not called. The previous grouping
            // stays in effect.
            public void onFailure(int errCode, String errMsg) {
                //没数据
            }
        });
    }

    /**
     * 给组分配用户,不在组里的单独一组
     */
    private CCGroupListInfo assignUsersToGroups(CCGroupListInfo info) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 197, new Class[]{CCGroupListInfo.class}, CCGroupListInfo.class);
        if (proxyResult.isSupported) {
            return (CCGroupListInfo) proxyResult.result;
        }

        // 以用户id为键，生成所有在线用户的map
        ArrayList onlineUsers = getUserList();
        Map oName = new HashMap();

        for (int tCount = 0; tCount < onlineUsers.size(); ++tCount) {
            CCUser user = (CCUser) onlineUsers.get(tCount);
            oName.put(user.getUserId(), user);
        }

        int s;
        int totalUser = 0;

        // The total counts every online user except roles 0 and 4, grouped or not. For example,
        // with roles {0, 1, 1, 4, 1} the total is 3.
        for (s = 0; s < onlineUsers.size(); ++s) {
            CCUser user = (CCUser) onlineUsers.get(s);
            if (user.getUserRole() != 0 && user.getUserRole() != 4) {
                ++totalUser;
            }
        }

        info.setTotalUser(totalUser);

        // 把组内用户从map中移出，剩下的为未分组用户
        for (s = 0; s < info.getGroups().size(); ++s) {
            CCGroupInfo group = info.getGroups().get(s);
            ArrayList users = new ArrayList();

            // Ids in a group that are not online are dropped from that group's user list. An id
            // listed in two groups lands only in the first, because it is removed from the map
            // after its first match.
            for (int j = 0; j < group.getUserIds().size(); ++j) {
                String userId = group.getUserIds().get(j);
                CCUser userInfo = (CCUser) oName.get(userId);
                if (userInfo != null) {
                    users.add(userInfo);
                    oName.remove(userId);
                }
            }

            group.setUserList(users);
        }

        // Whoever is left in the map belongs to no group and is reported as a single separate set.
        // The values are copied into a new ArrayList, so the result does not depend on the map.
        Collection ungroupedUsers = oName.values();
        info.setUserList(new ArrayList(ungroupedUsers));
        return info;
    }

    /**
     * 保存分组信息
     *
     * @param type     操作类型
     * @param value    操作值
     * @param groups   分组信息
     * @param callback 回调
     */
    public void saveGroupInfo(int type, int value, List<CCGroupInfo> groups, final CCAtlasCallBack<String> callback) {
        if (PatchProxy.proxy(new Object[]{type, value, groups, callback}, this, changeQuickRedirect, false, 198, new Class[]{Integer.TYPE, Integer.TYPE, List.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        new CCGroupSaveRequest(type, value, getRoomId(), accountId, getUserIdInPusher(), userId, interactBean.getLiveId(), groups, new CCRequestCallback() {
            public void onSuccess(Object result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 471, new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the server confirming value 0 clears the local status map and notifies the
                // listener. Any nonzero value just marks grouping as enabled, and the listener is
                // not called on that path.
                if (value == 0) {
                    mLianmaiEnabled = false;
                    mStatusMap.clear();

                    if (interactListener != null) {
                        interactListener.roomGroup(value);
                    }
                } else {
                    mLianmaiEnabled = true;
                }
                // Success always delivers an empty string, whatever the server returned.
                callback.onSuccess("");
            }

            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 472, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported){
                    return;
                }
                callback.onFailure(errCode, errMsg);
            }
        });
    }

    /**
     * 老师上麦功能
     *
     * @param callback 回调接口
     */
    public synchronized void upMaiForTeacher(String userId, final CCAtlasCallBack<Void> callback) {
        if (PatchProxy.proxy(new Object[]{userId, callback}, this, changeQuickRedirect, false, 199, new Class[]{String.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        new CCTeacherUpMaiRequest(getRoomId(), userId, new CCRequestCallback<String>() {
            public void onSuccess(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 493, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The teacher up-mic request carries no payload for the caller, so null is passed
                // on success.
                callback.onSuccess(null);
            }

            public void onFailure(int errCode, String errMsg) {
                if (PatchProxy.proxy(new Object[]{errCode, errMsg}, this, changeQuickRedirect, false, 494, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callback.onFailure(errCode, errMsg);
            }
        });

    }

    public synchronized void downMaiForTeacher(final String id, final CCAtlasCallBack<Void> callback) {
        new DownMaiRequest(getRoomId(), id, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(int errCode, String t) {
                callback.onFailure(errCode, t);
            }
        });
    }

    /**
     * 申请发言
     *
     * @param callback
     */
    public void handsup(CCBarLeyCallBack<Void> callback) {
        // Every speak and hands-up action below does nothing when docControl is null, and the
        // callback is never invoked in that case.
        if (this.docControl != null) {
            this.docControl.handsup(callback);
        }
    }

    /**
     * 取消申请发言
     *
     * @param callback
     */
    public void handsUpCancel(CCBarLeyCallBack<Void> callback) {
        if (this.docControl != null) {
            this.docControl.handsUpCancel(callback);
        }
    }

    /**
     * 老师取消邀请学生发言
     */
    public void cancelInviteUserSpeak(String userId, CCBarLeyCallBack<Void> callback) {
        if (this.docControl != null) {
            this.docControl.cancelInviteUserSpeak(userId, callback);
        }
    }


    /**
     * 拒绝老师邀请
     *
     * @param callback
     */
    public void refuseTeacherInvite(CCBarLeyCallBack<Void> callback) {

        if (this.docControl != null) {
            this.docControl.refuseTeacherInvite(callback);
        }
    }

    /**
     * 踢学生下麦
     */
    public void kickUserFromSpeak(String userId, CCBarLeyCallBack<Void> callback) {
        if (this.docControl != null) {
            this.docControl.kickUserFromSpeak(userId, callback);
        }

    }

    /**
     * 主动断开信令说话连麦
     *
     * @param callback
     */
    public void handsDown(CCBarLeyCallBack<Void> callback) {
        if (this.docControl != null) {
            this.docControl.handsDown(callback);
        }
    }


    public void studenthandup(boolean isCancel, CCBarLeyCallBack<Void> callback) {
        if (this.docControl != null) {
            this.docControl.Studenthandup(isCancel, callback);
        }
    }


    /**
     * 确认下台
     *
     * @param userId
     * @param callback
     */
    public void certainHandup(String userId, CCBarLeyCallBack<Void> callback) {
        if (this.docControl != null) {
            this.docControl.certainHandup(userId, callback);
        }
    }


    public void inviteUserSpeak(String userId, CCBarLeyCallBack<Void> callback) {

        if (this.docControl != null) {
            this.docControl.inviteUserSpeak(userId, callback);
        }
    }

    /**
     * 接受老师发言邀请
     *
     * @param callback
     */
    public void acceptTeacherInvite(CCBarLeyCallBack<Void> callback) {


        if (this.docControl != null) {
            this.docControl.acceptTeacherInvite(callback);
        }


    }


    /**
     * 设置上台类型
     *
     * @param value
     */
    @Deprecated
    public boolean setSpeakMode(int value, CCBarLeyCallBack<Void> callback) {
        if (this.docControl != null) {
            return this.docControl.setSpeakMode(value, callback);
        }

        // Without docControl the speak mode cannot be set, so this returns false.
        return false;
    }

    /**
     * 单视频模板中切换主流
     *
     * @param value
     * @param callback
     */
    public void changeMainStreamInSigleTemplate(String value, CCBarLeyCallBack<Void> callback) {


        if (this.docControl != null) {
            this.docControl.changeMainStreamInSigleTemplate(value, callback);
        }
    }


    public boolean kickUserFromRoom(String userId) {
        // Only roles 0 and 4 may kick a user. Any other role returns false without sending
        // anything.
        if (getRole() != 0 && getRole() != 4)
            return false;

        return CCSocketManager.getInstance().kickOut(userId);
    }

    /**
     * Callbacks always run on the ui handler's thread. A null callback is checked inside the
     * posted task, so the post still happens even when there is nothing to call.
     */
    private <T> void callbackSuccess(final CCAtlasCallBack<T> callback, final T data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }
        });
    }

    private <T> void callbackFailure(final int errCode, final String errorMsg,
                                     final CCAtlasCallBack<T> callback) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(errCode, errorMsg);
                }
            }
        });
    }

    private void runOnUiThread(Runnable run) {
        // uiHandler must be set before any callback helper runs, because a null handler would
        // throw here.
        uiHandler.post(run);
    }


    /**
     * 获取在线人数
     */
    @Deprecated
    public void getUserCount() {
        CCSocketManager.getInstance().getRoomCount();

    }


    /**
     * 开关视频
     *
     * @param isCancel true/false
     * @return 是否发送成功
     */
    public boolean toggleVideo(boolean isCancel, String userId) {
        // Role 0 may always toggle video. Role 4 may toggle it only when getMediaMode() is not 0.
        // Every other role gets false and nothing is sent.
        if (this.role != 0 && (this.role != 4 || getMediaMode() == 0))
            return false;

        return CCSocketManager.getInstance().sockettoggleVideo(isCancel, userId);
    }


    /**
     * 开关声音
     *
     * @param isCancel 布尔值
     * @return 是否发送成功
     */
    public boolean toggleAudio(boolean isCancel, String userId) {
        if (this.role != 0 && this.role != 4) return false;

        return CCSocketManager.getInstance().sockettoggleAudio(isCancel, userId);
    }


    /**
     * 设置/取消老师授权权限
     *
     * @param isOn 布尔值
     * @return 是否发送成功
     */
    public boolean AuthTeacherToTalker(boolean isOn, String userId) {
        if (this.role != 0 && this.role != 4) return false;

        if (TextUtils.isEmpty(userId)) return false;
        // A user present in the online list is sent as "talker", and any other user as "audience".
        // The loop runs to the end, so a duplicate id still yields "talker".
        if (roomContext == null || roomContext.getOnLineUsers() == null) return false;
        String userRole = "audience";
        List<CCUser> userList = roomContext.getOnLineUsers();
        for (CCUser user : userList) {
            if (user.getUserId().equals(userId)) {
                userRole = "talker";
            }
        }

        return CCSocketManager.getInstance().SetupTeacher(isOn, userId, userRole);
    }

    /**
     * 授予画笔
     *
     * @param isOn
     * @param userId
     */
    public boolean switchAuthUserDraw(boolean isOn, String userId) {
        if (this.role != 0 && this.role != 4) return false;

        if (TextUtils.isEmpty(userId)) return false;
        if (roomContext == null || roomContext.getOnLineUsers() == null) return false;
        String userRole = "audience";
        List<CCUser> userList = roomContext.getOnLineUsers();
        for (CCUser user : userList) {
            if (user.getUserId().equals(userId)) {
                userRole = "talker";
            }
        }

        return CCSocketManager.getInstance().switchAuthDraw(isOn, userId, userRole);
    }

    /**
     * 教师禁/解除用户聊天信息
     *
     * @param isOn 布尔值
     * @return 是否发送成功
     */
    public boolean gagOne(boolean isOn, String userId) {
        if (this.role != 0 && this.role != 4) return false;
        // Unlike the authorisation methods, this method does not check for an empty userId. An id
        // that is not in the online list is simply sent with the "audience" role.
        if (roomContext == null || roomContext.getOnLineUsers() == null) return false;
        String userRole = "audience";
        List<CCUser> userList = roomContext.getOnLineUsers();
        for (CCUser user : userList) {
            if (user.getUserId().equals(userId)) {
                userRole = "talker";
            }
        }
        // The socket receives the inverse of isOn. The local muted-id list changes only when the
        // send reports success: the id is added when isOn is true and removed otherwise.
        boolean isSuccess = CCSocketManager.getInstance().gagOne(!isOn, userId, userRole);
        if (isSuccess) {
            if (isOn) {//添加禁言用户id
                // Ids are added without a duplicate check. Remove deletes only the first
                // occurrence, so gagging the same user twice leaves one entry behind after a
                // single ungag.
                userIds.add(userId);
            } else {//移除userId
                userIds.remove(userId);
            }
        }
        return isSuccess;
    }


    /**
     * 踢除
     *
     * @param isOn 布尔值
     * @return 是否发送成功
     */
    public boolean tiggerOne(boolean isOn, String userId) {
        if (this.role != 0 && this.role != 4) return false;
        if (roomContext == null || roomContext.getOnLineUsers() == null) return false;
        String userRole = "audience";
        List<CCUser> userList = roomContext.getOnLineUsers();
        for (CCUser user : userList) {
            if (user.getUserId().equals(userId)) {
                userRole = "talker";
            }
        }
        // As in gagOne, the socket receives the inverse of isOn. No local state is kept for this
        // action.
        boolean isSuccess = CCSocketManager.getInstance().tiggerOne(!isOn, userId, userRole);
        return isSuccess;
    }


    /**
     * 发送操作白板信令
     *
     * @param json json
     */
    public void sendDocOperator(String json) {
        try {
            CCSocketManager.getInstance().sendDocOperator(json);
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * 发送翻页同步信令
     *
     * @param json json
     */
    public void sendDocPPTTrigger(String json) {
        try {
            CCSocketManager.getInstance().sendDocPPTTrigger(json);
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    /**
     * 发送插入媒体消息
     */
    public void sendInsertMedia(String json) {
        try {
            CCSocketManager.getInstance().sendInsertMedia(json);
        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    public void sendVideoOperator(final double common_x, final double common_y, final double common_curTime,
                                  final double common_duration, final int common_state, final String common_expectState, final String common_uid, final String common_name,
                                  final int common_room_id, final
                                  String common_file_id, final String common_cover_image, final String common_vid, final String common_text) {
        try {
            // The operation is sent only while interactBean is set. Otherwise the call does
            // nothing.
            if (interactBean != null)
                CCSocketManager.getInstance().videoOperator(common_x, common_y, common_curTime, common_duration,
                        common_state, common_expectState, common_uid, common_name, common_room_id
                        , common_file_id, common_cover_image, common_vid, common_text);

        } catch (Exception e) {
            Tools.handleException(e);
        }
    }

    public void sendPublishMessage(JSONObject json) {
        CCSocketManager.getInstance().sendPublishMessage(json);
    }


    /**
     * 房间数据更新，耳机连接/断开等
     *
     * @param status
     */
    public void sendBluetoothStatus(String status) {
        // The bluetooth status is sent as a setting on the current pusher user id.
        CCSocketManager.getInstance().updateUserSetting(getUserIdInPusher(), "bluetooth", status);

    }


    /**
     * 问题反馈
     */
    public void sendQuestionAnswer(String result, String content, int score,
                                   String from, String to, String nick) {
        CCSocketManager.getInstance().sendQuestionAnswer(result, content, score, from, to, nick);

    }


    //发布问题
    public void sendQuestionPublic(String content) {
        CCSocketManager.getInstance().sendQuestionPublic(content);

    }


    //问答互动信息
    public void sendQuestion(String result, String answerContent, String from) {
        CCSocketManager.getInstance().sendQuestion(result, answerContent, from);
    }

    public void socketHandleEventData(String message) {
        // Incoming event data is forwarded only while the room is live. At other times it is
        // discarded.
        if (isRoomLive()) {
            CCSocketManager.getInstance().socketHandleEventData(message);
        }

    }


    /**
     * Only one room data request runs at a time. mVideoOn serves as the in-flight flag and is
     * reset in every callback path.
     */
    private synchronized void requestAllRoomData() {
        if (mVideoOn) return;
        mVideoOn = true;

        CCRoomRequest roomRequest = new CCRoomRequest(getRoomId(), new CCRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                onRoomDataReceived(data);
            }

            public void onRoomDataReceived(JSONObject data) {
                try {
                    int sks_Seq = data.optInt("usersSeq");
                    int new_mSettingSeq = data.optInt("settingSeq");

                    Tools.log("CCAtlasClient", "requestAllRoomData onSuccess: data settingSeq:" + new_mSettingSeq + ", loacal mSettingSeq:" + mSettingSeq + ",  data usersSeq:" + sks_Seq + ", loacal mUsersSeq:" + failCount);
                    // 只处理最新的数据，
                    if (sks_Seq <= failCount && new_mSettingSeq <= mSettingSeq) {
                        Tools.log("CCAtlasClient", "requestAllRoomData onSuccess data not latest");
                        // The in-flight flag must be cleared on every exit path, otherwise later
                        // calls to requestAllRoomData would return at once and never fetch again.
                        mVideoOn = false;
                        return;
                    }

                    // Both local sequence numbers are replaced before the context update, so a
                    // response that arrives later with equal or lower numbers is treated as stale.
                    failCount = sks_Seq;
                    mSettingSeq = new_mSettingSeq;
                    String sResult = data.toString();

                    Tools.log("CCAtlasClient", "requestAllRoomData onSuccess  result" + sResult);

                    updateRoomContext(sResult, true);

                } catch (Exception e) {
                    e.printStackTrace();
                    Tools.handleException("CCAtlasClient", e);
                }

                // This runs after a normal update and also after an exception is caught, so a bad
                // payload does not leave the request flag stuck.
                mVideoOn = false;
            }

            @Override
            public void onFailure(int errCode, String errorMsg) {
                // On failure the sequence numbers stay as they were, so the next response is still
                // compared against the last data that was accepted.
                mVideoOn = false;
                Tools.log("CCAtlasClient", "requestAllRoomData onFailure  errorMsg:" + errorMsg);
            }
        });

    }

    /**
     * 获取聊天链接
     */
    private String getChatUrl() {
        if (interactBean == null) {
            return null;
        }
        // The URL has the form chatURL/roomId?sessionid=…&platform=2&terminal=1. The result is
        // null when interactBean is not set.
        return interactBean.getChatURL() + "/" + interactBean.getRoom().getRoomId() + "?sessionid="
                + interactBean.getUserSessionId() + "&platform=2&terminal=1";
    }


    private void applyMediaAllowed(boolean enable, int type) {
        boolean remote = true;
        // When the patch proxy reports the call as supported, the patched version has already run,
        // so this method returns without touching any state or listener.
        if (PatchProxy.proxy(new Object[]{enable, type}, this, changeQuickRedirect, false, 234,
                new Class[]{boolean.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            if (type == 0) {
                interactBean.getUserSetting().setAllowAudio(enable);
                if (mediaListener != null) {
                    // The third argument is the value of remote, true, unless mAllowAudioChanging
                    // is set, in which case listeners get false. The same rule applies to the
                    // video branch below.
                    mediaListener.onAudio(interactBean.getUserId(), enable, mAllowAudioChanging ? false : remote);
                }
            } else {
                interactBean.getUserSetting().setAllowVideo(enable);
                if (mediaListener != null) {
                    mediaListener.onVideo(interactBean.getUserId(), enable, mAllowAudioChanging ? false : remote);
                }
            }

            // The matching entry in the online user list is updated as well as interactBean, so
            // both views of the current user's settings stay in step. The loop stops at the first
            // user whose id matches.
            if (roomContext != null && roomContext.getOnLineUsers() != null) {
                for (CCUser user : roomContext.getOnLineUsers()) {
                    if (user.getUserId().equals(interactBean.getUserId())) {
                        if (type == 0) {
                            user.getUserSetting().setAllowAudio(enable);
                        } else {
                            user.getUserSetting().setAllowVideo(false);
                        }
                        break;
                    }
                }
            }

        } catch (Exception e) {
            Tools.handleException(e);
        }
    }
    private OnDoubleTeacherIsDrawListener doubleTeacherDrawListener;
    private OnUserRoomStatus userRoomStatusListener;

    private void disconnectUser(CCUser yourUser) {
        // 说明是离开房间
        if (PatchProxy.proxy(new Object[]{yourUser}, this, changeQuickRedirect, false, 235,
                new Class[]{CCUser.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mCachedRoomUser != null) {
            for (final CCUser cachedUser : mCachedRoomUser) {
                // Only the cached entry with the leaving user's id is acted on; the compare is on
                // userId, not object identity.
                if (cachedUser.getUserId().equals(yourUser.getUserId())) {
                    // A custom (hand-raise) status above zero is reported again for the leaving
                    // user; zero or negative values send nothing.
                    if (cachedUser.getCustom() > 0) {
                        updateCustomStatus(cachedUser.getCustom(), yourUser.getUserId(),
                                new CCAtlasCallBack<String>() {

                                    @Override
                                    public void onSuccess(String s) {
                                        handleStatusUpdated(s);
                                    }

                                    public void handleStatusUpdated(String s) {
                                        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 501,
                                                new Class[]{String.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        Tools.log("CCAtlasClient", "updateSpeakStatusToDisconnect---->onSuccess: ");
                                    }

                                    @Override
                                    public void onFailure(int errCode, String errMsg) {
                                        if (PatchProxy.proxy(new Object[]{new Integer(errCode), errMsg}, this, changeQuickRedirect,
                                                false, 502, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                                            return;
                                        }
                                        Tools.log("CCAtlasClient", "updateSpeakStatusToDisconnect---->onFailure" + errMsg);
                                    }
                                });
                    }
                    // Lianmai status 3 is never reported, and 1, 2 and 4 are; any other value also
                    // sends nothing.
                    if (cachedUser.getLianmaiStatus() == 3) {
                        // 状态3不上报
                    }   else if (cachedUser.getLianmaiStatus() == 1
                            || cachedUser.getLianmaiStatus() == 2
                            || cachedUser.getLianmaiStatus() == 4) {
                        // This reports for the local user from interactBean, not for the cached
                        // user, while passing the cached user's status.
                        api.updateLianmaiStatus(interactBean.getRoom().getRoomId(), interactBean.getUserId(), cachedUser.getLianmaiStatus(), null,
                                new EasyCallback() {
                                    @Override
                                    public void onResponse(EasyCall call, EasyResponse response) {
                                        // The cache is cleared only when a response arrives; a
                                        // failure leaves mCachedRoomUser in place.
                                        mCachedRoomUser = null;
                                    }

                                    @Override
                                    public void onFailure(EasyCall call, Throwable e) {

                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Compares the current online users with a new list to decide whether the join/leave sound
     * should play.
     */
    private void updateInOutSound(ArrayList<CCUser> newCCUserList) {
        if (PatchProxy.proxy(new Object[]{newCCUserList}, this, changeQuickRedirect, false, 236,
                new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (roomContext != null && roomContext.getOnLineUsers() != null) {
            // An empty or null new list returns before any listener is called, so no sound
            // decision is made.
            if (newCCUserList == null || newCCUserList.size() <= 0) {
                return;
            }
            // 找出第一个不在新列表中的在线用户
            CCUser changUser = null;
            // cmu counts online users whose role is neither 0 nor 4; the repeated role-0 test has
            // no effect.
            int cmu = 0;
            for (CCUser cu : roomContext.getOnLineUsers()) {
                if (cu.getUserRole() != 0
                        && cu.getUserRole() != 4 && cu.getUserRole() != 0) {
                    cmu++;
                }
                // contains() relies on CCUser equality; only the first online user missing from
                // the new list is reported, then the loop stops, so cmu counts only users seen up
                // to that point.
                if (!newCCUserList.contains(cu)) {
                    changUser = cu;
                    if (userRoomStatusListener != null) {
                        CCUserRoomStatus status = new CCUserRoomStatus();
                        status.setUserId(cu.getUserId());
                        status.setUserName(cu.getUserName());
                        userRoomStatusListener.OnJoinRoomUser(status);
                    }
                    break;
                }
            }

            if (joinSoundListener != null) {
                // Local roles 0 and 4 take this branch; changUser must be non-null and
                // in_out_sound non-zero.
                if ((getRole() == 0 || getRole() == 4)
                        && changUser != null && getInteractBean() != null
                        && getInteractBean().getIn_out_sound() != 0) {
                    // Silence when cmu is 6 or more, or when the changed user has role 0, 3 or 4,
                    // except that a role-4 user with assistant_stealth equal to 0 still plays the
                    // sound. Example: cmu 2 and a changed user with role 4 and stealth 0 gives
                    // true.
                    if ((cmu >= 6
                            || changUser.getUserRole() == 0
                            || changUser.getUserRole() == 3
                            || changUser.getUserRole() == 4)
                            && (changUser.getUserRole() != 4
                            || getInstance().getInteractBean().getAssistant_stealth() != 0)) {

                        joinSoundListener.isShowInOutSound(false);
                    } else {
                        joinSoundListener.isShowInOutSound(true);
                    }
                } else if (getRole() != 0
                        && getRole() != 4
                        && getRole() != 3
                        && getInteractBean() != null
                        && getInteractBean().getIn_out_sound() != 0
                        && changUser != null) {
                    if (changUser.getUserRole() == 4
                            && getInstance().getInteractBean().getAssistant_stealth() == 0) {
                        joinSoundListener.isShowInOutSound(true);
                    } else if (changUser.getUserRole() == 0) {
                        joinSoundListener.isShowInOutSound(true);
                    } else {
                        joinSoundListener.isShowInOutSound(false);
                    }
                } else {
                    // Every remaining case, including a null changUser, turns the sound off
                    // explicitly.
                    joinSoundListener.isShowInOutSound(false);
                }
            }
        }

    }

    /**
     * Reports one user from the given list who is not among the current online users, then stops
     * at the first such user.
     */
    private void notifyUsersExited(ArrayList<CCUser> _userList) {
        if (PatchProxy.proxy(new Object[]{_userList}, this, changeQuickRedirect, false, 237,
                new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        if (roomContext != null && roomContext.getOnLineUsers() != null) {
            if (_userList == null || _userList.size() <= 0) {
                return;
            } else {
                for (CCUser user : _userList) {
                    // containsUser is used here where updateInOutSound uses contains(), so the
                    // match rule may differ.
                    if (!containsUser(roomContext.getOnLineUsers(), user)) {
                        if (userRoomStatusListener != null) {
                            CCUserRoomStatus status = new CCUserRoomStatus();
                            status.setUserId(user.getUserId());
                            status.setUserName(user.getUserName());
                            userRoomStatusListener.OnExitRoomUser(status);
                        }
                        break;
                    }
                }
            }

        }

    }

    /**
     * Applies an audio permission change; isList is passed on to the listener unchanged.
     */
    private void handleAudioSetting(UserSettingResult result, boolean isList) {
        if (PatchProxy.proxy(new Object[]{result, new Byte(isList ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 238, new Class[]{UserSettingResult.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        try {
            // This throws if interactBean or its userId is null; the catch below logs the failure
            // and skips the listener call.
            if (interactBean.getUserId().equals(result.getUserId())) {
                // audioNotUpdate skips exactly one self update and is then reset. That return also
                // means mediaListener is not told about that update.
                if (audioNotUpdate) {
                    Tools.log("CCAtlasClient", "dealAudio :isSelfAudio");
                    audioNotUpdate = false;
                    return;
                }
                if (liveManager != null) {
                    if (result.getUserSetting().isAllowAudio()) {
                        liveManager.enableLocalAudio(true);
                    } else {
                        liveManager.enableLocalAudio(false);
                    }
                }
            }
            if (mediaListener != null) {
                mediaListener.onAudio(result.getUserId(), result.getUserSetting().isAllowAudio(), isList);
            }
        } catch (Exception e) {
            Tools.handleException("CCAtlasClient", e);
        }
    }

    /**
     * Mirrors handleAudioSetting for video, but null-checks interactBean instead of catching
     * exceptions.
     */
    private void handleVideoSetting(UserSettingResult result, boolean isList) {
        if (PatchProxy.proxy(new Object[]{result, new Byte(isList ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 239, new Class[]{UserSettingResult.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (interactBean != null && interactBean.getUserId() != null && interactBean.getUserId().equals(result.getUserId())) {
            // mAutoSubscribe here works as a one-shot skip flag for the local video update and is
            // cleared once it has been used.
            if (mAutoSubscribe) {
                Tools.log("CCAtlasClient", "dealVideo :isSelfVideo");
                mAutoSubscribe = false;
                return;
            }
            if (liveManager != null) {
                if (result.getUserSetting().isAllowVideo()) {
                    liveManager.enableLocalVideo(true);
                } else {
                    liveManager.enableLocalVideo(false);
                }
            }
        }

        if (mediaListener != null) {
            mediaListener.onVideo(result.getUserId(), result.getUserSetting().isAllowVideo(), isList);
        }
    }

    /**
     * Reverses clearDoubleTeacherState: streams with template 8 are offered for subscription again
     * and the document moves to the tech room.
     */
    private void restoreDoubleTeacherState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 240, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (SubscribeRemoteStream stream : getSubscribeRemoteStreams()) {
            if (mClientObserver != null && stream.getRemoteStream().getTemplate() == 8) {
                mClientObserver.onStreamAllowSub(stream);
            }
        }
        if (interactBean != null && interactBean.getTechRoomId() != null) {
            if (doubleTeacherDocListener != null) {
                doubleTeacherDocListener.doubleTeacherToDoc(interactBean.getTechRoomId());
            }
        }
        if (doubleTeacherDrawListener != null) {
            if (isDrawEnabled) {
                // Passes the negated flags, so the listener receives false where
                // clearDoubleTeacherState sent true.
                doubleTeacherDrawListener.DoubleTeacherIsDraw(!isDrawEnabled);
            }
            if (isSetupTeacher) {
                doubleTeacherDrawListener.DoubleTeacherIsSetUpTeacher(!isSetupTeacher);
            }
        }
        if (doubleTeacherListener != null) {
            doubleTeacherListener.isDoubleTeacher(isDoubleTeacher);
        }
        if (docControl != null) {
            docControl.doubleTeacherSpeakDown();
        }
    }

    /**
     * Removes template-8 streams and moves the document back to the room's own id.
     */
    private void clearDoubleTeacherState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 241, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (SubscribeRemoteStream stream : getSubscribeRemoteStreams()) {
            if (mClientObserver != null && stream.getRemoteStream().getTemplate() == 8) {
                mClientObserver.onStreamRemoved(stream);
            }
        }
        if (interactBean != null && doubleTeacherDocListener != null) {
            // getRoom() is not null-checked here, unlike getTechRoomId() in
            // restoreDoubleTeacherState.
            doubleTeacherDocListener.doubleTeacherToDoc(interactBean.getRoom().getRoomId());
        }
        if (doubleTeacherDrawListener != null) {
            if (isDrawEnabled) {
                doubleTeacherDrawListener.DoubleTeacherIsDraw(isDrawEnabled);
            }
            if (isSetupTeacher) {
                doubleTeacherDrawListener.DoubleTeacherIsSetUpTeacher(isSetupTeacher);
            }
        }
        if (doubleTeacherListener != null) {
            doubleTeacherListener.isDoubleTeacher(isDoubleTeacher);
        }
    }

    /**
     * 暂停订阅全部流音频
     */
    public void setSubStreamAudio(boolean studentAutoSubscribe) {
        // A true argument mutes remote audio and sets local audio from the user's own setting;
        // false unmutes everything.
        if (PatchProxy.proxy(new Object[]{new Byte(studentAutoSubscribe ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 242, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (roomContext == null) {
            return;
        }

        if (studentAutoSubscribe) {
            for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                // Streams whose userInfo is 0 are never muted or unmuted by this method.
                if (mAllRemoteStreams.get(i).getUserInfo() != 0) {
                    if (liveManager != null) {
                        liveManager.muteRemoteAudioStream(mAllRemoteStreams.get(i), true);
                    }
                }
            }
            // mScreenOn records whether local audio was enabled in the loop; if it was not, local
            // audio is turned off after the loop.
            mScreenOn = false;
            for (CCUser user : roomContext.getOnLineUsers()) {
                if (user.getUserId().equals(interactBean.getUserId())) {
                    // Local audio is enabled when the user's setting says audio is not allowed;
                    // that inverted test is kept as it stands.
                    if (!user.getUserSetting().isAllowAudio()) {
                        if (liveManager != null) {
                            liveManager.enableLocalAudio(true);
                            mScreenOn = true;
                        }
                    }
                }
            }

            if (!mScreenOn) {
                if (liveManager != null) {
                    liveManager.enableLocalAudio(false);
                }
            }
        } else {
            for (int i = 0; i < mAllRemoteStreams.size(); i++) {
                if (mAllRemoteStreams.get(i).getUserInfo() != 0) {
                    if (liveManager != null) {
                        liveManager.muteRemoteAudioStream(mAllRemoteStreams.get(i), false);
                    }
                }
            }
            if (liveManager != null) {
                liveManager.enableLocalAudio(true);
            }
        }
    }

    /**
     * Synchronized so that concurrent scroll syncs send the socket message and the HTTP request as
     * a pair, in a fixed order.
     */
    public synchronized void DomSynEvent(String userId, String streamId, int scrollTop, int scrollHeight, final CCAtlasCallBack<String> callBack) {
        if (PatchProxy.proxy(new Object[]{userId, streamId, new Integer(scrollTop), new Integer(scrollHeight), callBack}, this,
                changeQuickRedirect, false, 243,
                new Class[]{String.class, String.class, Integer.TYPE, Integer.TYPE, CCAtlasCallBack.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        ObjectHelper.requireNonNull(userId, "userId == null");
        ObjectHelper.requireNonNull(streamId, "streamId == null");
        ObjectHelper.requireNonNull(callBack, "callBack == null");

        // The socket push goes out before the request and is not tied to the request's result.
        CCSocketManager.getInstance().sendVideoToDoc(userId, streamId, scrollTop, scrollHeight);

        new CCDomSynRequest(userId, streamId, scrollTop, scrollHeight, new CCRequestCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                handleSyncSuccess(jsonObject);
            }

            public void handleSyncSuccess(JSONObject jsonObject) {
                if (PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 507,
                        new Class[]{JSONObject.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On success the caller receives a localized message, not the server JSON.
                callBack.onSuccess(Tools.getString(R.string.cc_dom_sync_suc));
            }

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 508,
                        new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onFailure(code, message);
            }
        });
    }

    public void getChatHistory(final CCAtlasCallBack<ChatMsgHistory> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 244,
                new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        // This uses the userId and accountId fields with no null check and no interactBean guard,
        // unlike the upload methods.
        new CCChatHistoryRequest(userId, getRoomId(), accountId, new CCRequestCallback<ChatMsgHistory>() {
            @Override
            public void onSuccess(ChatMsgHistory chatHistory) {
                handleHistory(chatHistory);
            }

            public void handleHistory(ChatMsgHistory chatHistory) {
                if (PatchProxy.proxy(new Object[]{chatHistory}, this, changeQuickRedirect, false, 509,
                        new Class[]{ChatMsgHistory.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onSuccess(chatHistory);
            }

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 510,
                        new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onFailure(code, message);
            }
        });
    }

    public void getUpLoadImageUrl(String filePath, long fileSize, final CCAtlasCallBack<String> callBack) {
        if (PatchProxy.proxy(new Object[]{filePath, new Long(fileSize), callBack}, this, changeQuickRedirect, false, 245,
                new Class[]{String.class, Long.TYPE, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        if (interactBean == null) {
            // Code 1004 is returned to the callback when the session bean is not set, instead of
            // throwing.
            callBack.onFailure(1004, "mInteractBean == null");
            return;
        }
        new DocAddRequest(userId, getRoomId(), filePath, fileSize, new CCRequestCallback() {
            @Override
            public void onSuccess(Object data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 511, new Class[]{Object.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // The raw callback payload is cast to String; a payload of another type fails here
                // with ClassCastException.
                callBack.onSuccess((String) data);
            }

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 512,
                        new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onFailure(code, message);
            }
        });

    }

    public void getPicUploadToken(final CCAtlasCallBack<PicToken> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 246,
                new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        if (interactBean == null) {
            callBack.onFailure(1004, "mInteractBean == null");
            return;
        }
        new PicTokenRequest(interactBean.getUserId(), getRoomId(), new CCRequestCallback<PicToken>() {
            @Override
            public void onSuccess(PicToken token) {
                handleToken(token);
            }

            public void handleToken(PicToken token) {
                if (PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 513,
                        new Class[]{PicToken.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onSuccess(token);
            }

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 514,
                        new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onFailure(code, message);
            }
        });
    }

    /**
     * 更新用户的举手状态
     *
     * @param custom   自定义举手状态
     * @param userId   你想改变举手状态的用户userId
     * @param callBack 回调
     */
    public void updateCustomStatus(int custom, String userId, final CCAtlasCallBack<String> callBack) {
        if (PatchProxy.proxy(new Object[]{new Integer(custom), userId, callBack}, this, changeQuickRedirect, false, 247,
                new Class[]{Integer.TYPE, String.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        if (interactBean == null) {
            callBack.onFailure(1004, "mInteractBean == null");
            return;
        }
        // getRoom() on interactBean is not null-checked; only interactBean itself is guarded.
        new CCUpdateCustomStatusRequest(userId, interactBean.getRoom().getRoomId(), custom, new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                handleStatusSuccess(s);
            }

            public void handleStatusSuccess(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 515, new Class[]{String.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // Success always passes null to the caller; the server string is dropped.
                callBack.onSuccess(null);
            }

            @Override
            public void onFailure(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 516,
                        new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onFailure(code, message);
            }
        });

    }

    /**
     * 获取最后一次的ppt消息id
     */
    public String getLastPPtMsgId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 248, new Class[0],
                String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Returns an empty string when no page message ids are recorded; otherwise it returns the
        // most recently added id.
        String usedId = "";
        if (mPageMsgIds.size() == 0) {
            return usedId;
        } else {
            usedId = mPageMsgIds.get(mPageMsgIds.size() - 1);
        }
        return usedId;
    }

    public String getLastPPtDocRoomId() {
        return lastPptDocRoomId;
    }

    /**
     * 上报ppt的翻页数据
     */
    public void pptReport(String vid, String dvid, String roomId, int host_login, int page, int teach_type, String teacherReportId, String userName, String userId_sub) {
        if (PatchProxy.proxy(new Object[]{vid, dvid, roomId, new Integer(host_login), new Integer(page),
                new Integer(teach_type), teacherReportId, userName, userId_sub}, this, changeQuickRedirect, false, 249,
                new Class[]{String.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, String.class,
                String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (interactBean == null) {
            return;
        }
        // Reports are sent only while page_change_switch is on; the request result is ignored in
        // both callbacks.
        if (!page_change_switch) {
            return;
        }
        new CCPptReportRequest(userId, mRoomId, interactBean.getLiveId(), interactBean.getUserId(),
                getRoleName(role), interactBean.getUserName(), vid, dvid, roomId,
                host_login, page, teach_type, teacherReportId, userName, userId_sub, new CCRequestCallback<String>() {

            @Override
            public void onSuccess(String data) {

            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    /**
     * 是否关闭mqtt广播和IM连接
     */
    public void closeMqttAndIM(boolean isClose) {
        // Only stores the flag in mRecordOn; this method does not close any connection itself.
        mRecordOn = isClose;
    }
    private OnRoomBroadcastListener mRoomBroadcastListener;

    /**
     * 获取全部问题列表
     */
    public void getAllQuestionListData(CCRequestCallback<ArrayList<CCQuestionBean>> callback) {
                new CCGetAllQuestionListRequest(userId, mRoomId, accountId, callback);
    }

    /**
     * 发送允许问题指令
     */
    public void sendAllowQuestion(final int flag, final CCRequestCallback<Object> callback) {
                new CCSwitchAllowQuestionRequest(userId, mRoomId, flag, callback);
    }

    /**
     * 获取审核列表
     */
    public synchronized void getAuditList(CCRequestCallback<JSONObject> callback) {
                new CCAuditListRequest(getRoomId(), callback);
    }

    /**
     * 设置公聊监听
     */
    public void setCCChatListener(CCChatListener chatListener) {
        Tools.log("CCAtlasClient", "setCCChatListener");
        this.chatListener = chatListener;
    }

    /**
     * 公聊，发送文本消息
     *
     * @param msg 文本
     */
    public void sendMsg(String msg) {
        // A mute failure is reported to chatListener.onError, if one is set, instead of being
        // thrown to the caller.
        try {
            Tools.log("CCAtlasClient", "sendMsg");
            checkChatPermission();
                        CCSocketManager.getInstance().socketsendMsg(msg);
        } catch (CCException e) {
            e.printStackTrace();
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 私聊，发送文本消息
     *
     * @param msg  文本
     * @param user 接收方
     */
    public void sendPrivateMsg(String msg, CCUser user) {
        try {
            Tools.log("CCAtlasClient", "sendMsg");
            checkChatPermission();
                        // user must be non-null; only CCException and JSONException are caught, so
                        // a null user throws to the caller.
                        CCSocketManager.getInstance().socketPrivateSendMsg(msg, getRoleName(getRole()), getUserIdInPusher(), getUserName(), user.getUserName(), user.getUserId());
        } catch (CCException | JSONException e) {
            e.printStackTrace();
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 公聊，发送图片
     *
     * @param picId 图片 PicID
     */
    public void sendPic(String picId) {
        try {
            Tools.log("CCAtlasClient", "sendPic");
            checkChatPermission();
                        CCSocketManager.getInstance().socketsendMsg(transformPicMsg(picId));
        } catch (CCException e) {
            e.printStackTrace();
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * 私聊，发送图片
     *
     * @param picId 图片 PicID
     * @param user  接收方
     */
    public void sendPrivatePic(String picId, CCUser user) {
        try {
            Tools.log("CCAtlasClient", "sendPrivatePic");
            checkChatPermission();
            CCAtlasClient client = CCAtlasClient.getInstance();
                        CCSocketManager.getInstance().socketPrivateSendMsg(
                    transformPicMsg(picId),
                    getRoleName(getRole()),
                    client.getUserIdInPusher(),
                    client.getUserName(),
                    user.getUserName(),
                    user.getUserId());
        } catch (CCException | JSONException e) {
            e.printStackTrace();
            if (chatListener != null) {
                chatListener.onError(e.getMessage());
            }
        }
    }

    /**
     * Wraps the picture id in the image-tag form that the chat socket carries as plain text, e.g.
     * "abc" becomes "[img_abc]".
     */
    public String transformPicMsg(String picId) {
        return "[img_" + picId + "]";
    }

    /**
     * 检查禁言，只在角色为 1 时，全员禁言或者单独禁言才生效
     *
     * @throws CCException
     */
    private void checkChatPermission() throws CCException {
        // Mute checks apply only to role 1; every other role passes, even when the room is muted.
        if (getRole() == 1) {
            if (isRoomGag() || isGag()) {
                throw new CCException(Tools.getString(R.string.cc_chat_error_tip));
            }
        }
    }

    /**
     * 判断是否全员禁言
     */
    public boolean isRoomGag() {
        Tools.log("CCAtlasClient", "isRoomGag");
        // The flag is allow-chat, so true means the whole room is muted; throws if the interact
        // bean has not been set yet.
        return !getInteractBean().isAollowChat();
    }

    /**
     * 判断是否单独禁言
     */
    public boolean isGag() {
        Tools.log("CCAtlasClient", "isGag");
        // Roles 0 and 4 are never individually muted, whatever the per-user setting says.
        if (getRole() == 0 || getRole() == 4) {
            return false;
        } else {
            return !getInteractBean().getUserSetting().isAllowChat();
        }
    }

    /**
     * 全员禁言
     */
    public void gagAll(CCChatCallBack<Void> cb) {
        allowChat(false, cb);
    }

    /**
     * 取消全员禁言
     */
    public void cancelGagAll(CCChatCallBack<Void> cb) {
        allowChat(true, cb);
    }

    /**
     * 全员禁言相关设置
     *
     * @param isAllowChat 是否允许聊天， true:允许 false:禁言
     */
    public void allowChat(final boolean isAllowChat, CCChatCallBack<Void> cb) {
        // Only roles 0 and 4 may change this setting, and the account id and room id must both be
        // non-empty, because sendRoomSetting sends them with the request.
        if ((role != 0 && role != 4)
                || TextUtils.isEmpty(getAccountId()) || TextUtils.isEmpty(getRoomId())) {
            if (cb != null) {
                cb.onFailure(Tools.getString(R.string.cc_barley_no_permission));
            }
        } else {
            // A ConcurrentHashMap throws on null keys or values, so sendRoomSetting fails with an
            // exception if the account id or room id is null.
            Map<String, Object> params = new ConcurrentHashMap<>();
            params.put("allow_chat", String.valueOf(isAllowChat));
            sendRoomSetting(params, cb);
        }
    }

    /**
     * 更改音频状态
     */
    public void changeRoomAudioState(boolean enableAudio, CCChatCallBack<Void> cb) {
        // This method checks no role or ids; any null account id or room id raises an exception in
        // the map put inside sendRoomSetting.
        Map<String, Object> params = new ConcurrentHashMap<>();
        params.put("allow_audio", String.valueOf(enableAudio));
        sendRoomSetting(params, cb);
    }

    /**
     * 全部下麦
     */
    public void allKickDownMai(CCChatCallBack<Void> cb) {
        Map<String, Object> params = new ConcurrentHashMap<>();
        params.put("allow_speak", String.valueOf(false));
        sendRoomSetting(params, cb);
    }

    /**
     * 更改学生视频码率
     */
    public void changeRoomStudentBitrate(int bitrate, CCChatCallBack<Void> cb) {
        // Bitrate changes are rejected while the room is live; the role check comes only after
        // that.
        if (isRoomLive()) {
            if (cb != null) {
                cb.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
        } else {
            if ((role != 0 && role != 4)) {
                if (cb != null) {
                    cb.onFailure(Tools.getString(R.string.cc_barley_no_permission));
                }
            } else {
                Map<String, Object> params = new ConcurrentHashMap<>();
                params.put("talker_bitrate", String.valueOf(bitrate));
                sendRoomSetting(params, cb);
            }
        }
    }

    /**
     * 更改老师视频码率
     */
    public void changeRoomTeacherBitrate(int bitrate, CCChatCallBack<Void> cb) {
        if (isRoomLive()) {
            if (cb != null) {
                cb.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
        } else {
            if (getRole() == 0 || getRole() == 4) {
                Map<String, Object> params = new ConcurrentHashMap<>();
                params.put("publisher_bitrate", String.valueOf(bitrate));
                sendRoomSetting(params, cb);
            } else {
                if (cb != null) {
                    cb.onFailure(Tools.getString(R.string.cc_barley_no_permission));
                }
            }
        }
    }

    /**
     * 设置流模式
     */
    public boolean setMediaMode(int mode, CCChatCallBack<Void> cb) {
        boolean ret;
        if (isRoomLive()) {
            if (cb != null) {
                cb.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
            ret = false;
        } else {
            if ((role != 0 && role != 4)) {
                if (cb != null) {
                    cb.onFailure(Tools.getString(R.string.cc_barley_no_permission));
                }
                ret = false;
            } else {
                Map<String, Object> params = new ConcurrentHashMap<>();
                // Mode 0 is sent as "2"; every other value is sent as "1".
                params.put("video_mode", mode == 0 ? "2" : "1");
                sendRoomSetting(params, cb);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 设置连麦模式
     */
    public boolean setLianmaiMode(int mode, CCChatCallBack<Void> cb) {
        boolean ret;
        if (isRoomLive()) {
            if (cb != null) {
                cb.onFailure(Tools.getString(R.string.cc_barley_not_support));
            }
            ret = false;
        } else {
            if ((role != 0 && role != 4)) {
                if (cb != null) {
                    cb.onFailure(Tools.getString(R.string.cc_barley_no_permission));
                }
                ret = false;
            } else {
                String modeStr;
                // Mapping: 0 becomes "2", 1 becomes "1", and any other value, including negatives,
                // becomes "3".
                if (mode == 0) {
                    modeStr = "2";
                } else if (mode == 1) {
                    modeStr = "1";
                } else {
                    modeStr = "3";
                }
                Map<String, Object> params = new ConcurrentHashMap<>();
                params.put("classtype", modeStr);
                sendRoomSetting(params, cb);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Adds the account id and room id to the caller's map and posts it; the callback gets null on
     * success and only the server message on failure.
     */
    private void sendRoomSetting(Map<String, Object> params, final CCChatCallBack<Void> du) {
        // These puts overwrite any "userid" or "live_roomid" key the caller set.
        params.put("userid", getAccountId());
        params.put("live_roomid", getRoomId());
                new CCRoomSettingRequest(params, new CCRequestCallback() {
            @Override
            public void onSuccess(Object result) {
                if (du != null) {
                    du.onSuccess(null);
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                if (du != null) {
                    du.onFailure(errMsg);
                }
            }
        });
    }

    public void queryGroup(final CCAtlasCallBack<CCGroupBean> cB) {
        // cB is dereferenced here with no null check, so a null callback throws on these early
        // failure paths.
        if (interactBean == null) {
            cB.onFailure(100001, "mInteractBean==null");
            return;
        }
        // A missing group config or status 0 means grouping has not started, and no request is
        // sent.
        if (interactBean.getGroupConfig() == null || interactBean.getGroupConfig().getStatus() == 0) {
            cB.onFailure(100001, "Group not started");
            return;
        }
        queryGroupRequest = new CCQueryGroupRequest(mRoomId, new CCRequestCallback<CCGroupBean>() {
            @Override
            public void onSuccess(CCGroupBean ccGroupBean) {
                if (cB != null) {
                    cB.onSuccess(ccGroupBean);
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                // Failure reaches the caller only when imManager is set; otherwise the error is
                // dropped silently.
                if (imManager != null) {
                    cB.onFailure(code, errMsg);
                }
            }
        });
    }

    public void requestGroupHelp(String groupId, String roomId, String userId, CCRequestCallback callback) {
        new CCRequestHelpRequest(groupId, roomId, userId, callback);
    }

    public void cancelGroupHelp(String groupId, String userId, CCRequestCallback callback) {
        new CCCancelHelpRequest(groupId, userId, callback);
    }

    public void exitGroup(final CCAtlasCallBack<Object> cB) {
                new CCExitGroupRequest(mRoomId, new CCRequestCallback<Object>() {
            @Override
            public void onSuccess(Object ccGroupBean) {
                if (cB != null) {
                    cB.onSuccess(ccGroupBean);
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                // Failure reaches the caller only when imManager is set, the same as in
                // queryGroup.
                if (imManager != null) {
                    cB.onFailure(code, errMsg);
                }
            }
        });
    }

    @Deprecated
    public void join(String serial, String userName, String userId, boolean isInBarley, CCAtlasCallBack<CCInteractBean> cB) {
        // Delegates to the overload that takes a room id, passing the room id already stored on
        // this client.
        join(mRoomId, serial, userName, userId, isInBarley, cB);
    }

    @Deprecated
    public synchronized void unpublish(final CCAtlasCallBack<Void> cB) {
        // Only role 0 stops the live broadcast before unpublishing; other roles unpublish
        // directly.
        if (role == 0) {
            if (isRoomLive()) {
                stopLive(new CCAtlasCallBack<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        onUnpublished(aVoid);
                    }

                    public void onUnpublished(Void aVoid) {
                        // With a null callback nothing happens, not even the local unpublish.
                        if (cB != null) {
                            // Marks the client as published just before the local unpublish runs.
                            published = true;
                            unLocalPublish(cB);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        if (cB != null) {
                            // published is reset only when a callback exists; with a null callback
                            // the flag is left unchanged.
                            published = false;
                            cB.onFailure(errCode, errMsg);
                        }
                    }
                });
            } else {
                if (cB != null) {
                    unLocalPublish(cB);
                }
            }
        } else {
            if (cB != null) {
                unLocalPublish(cB);
            }
        }
    }

    @Deprecated
    public synchronized void unLocalPublish(CCAtlasCallBack<Void> cB) {
        unPublish(cB);
    }

    @Deprecated
    public boolean isAuditorGag(String chatId) {
        // Throws if userIds has not been assigned.
        return userIds.contains(chatId);
    }

    @Deprecated
    public void setSubscribeRemoteStreams() {
        // Only logs the stream count, and throws if mAllRemoteStreams is null.
        Tools.log("AltasLiveManager", " 获取可以被订阅的流集合" + mAllRemoteStreams.size());
    }

    @Deprecated
    public void releaseDocListener() {
        // Clears both document listeners together, so neither one receives further callbacks until
        // it is set again.
        docSyncListener = null;
        doubleTeacherDocListener = null;
    }

    @Deprecated
    public void setOnUserRoomStatus(OnUserRoomStatus userRoomStatusListener) {
        this.userRoomStatusListener = userRoomStatusListener;
    }

    @Deprecated
    public void setRoomBroadcastListener(OnRoomBroadcastListener l) {
        roomBroadcastListener = l;
    }

    @Deprecated
    public void setOnDoubleTeacherIsDrawListener(OnDoubleTeacherIsDrawListener doubleTeacherDrawListener) {
        this.doubleTeacherDrawListener = doubleTeacherDrawListener;
    }

    @Deprecated
    public void setDoubleTeacherListener(OnDoubleTeacherListener doubleTeacherListener) {
        this.doubleTeacherListener = doubleTeacherListener;
    }

    public void setUpdateCustomStatus(CustomCallback customCallback) {
        this.customCallback = customCallback;
    }

    @Deprecated
    public void isBarLeyClass(boolean isBarley) {
        barleyClass = isBarley;
    }

    //当前帧率
    private int frameRate;

    /**
     * 释放方法
     */

    @Deprecated
    public void changeDomainRelease() {
        // Clears every stream list and the room state, then releases the socket and IM singletons;
        // a later use of this client needs fresh room data.
        mNotifyRemoteStreams.clear();
        subscribedStreams.clear();
        removedStreams.clear();
        mSubableRemoteStreams.clear();
        mAllRemoteStreams.clear();
        // roomContext is volatile, so other threads see it become null at once, and
        // getRoomUserList returns null afterwards.
        roomContext = null;
        interactBean = null;
        userIds.clear();
        CCSocketManager.getInstance().release();
        IMManager.getInstance().release();
    }

    /**
     * 创建本地流
     */
    @Deprecated
    public void createLocalStream(Context context, int width, boolean option) throws StreamException{
        createLocalStream(width);
    }
    
    /**
     * 切换前后摄像头
     */

    public boolean setCameraType(boolean cameraType) {
        if (liveManager != null) {
            return liveManager.setCameraType(cameraType);
        }
        return false;
    }

    /**
     * 设置本地预览水平镜像
     *
     * @param localSurfaceView 本地采集视图
     * @param isMirror         是否镜像
     */
    @Deprecated
    public void setMirror(SurfaceView localSurfaceView, boolean isMirror) throws StreamException{
        setLocalVideoMirror(isMirror);
    }

    /**
     * 开启视频
     */
    @Deprecated
    public void attachLocalCameraStram(SurfaceView surfaceView) throws StreamException {
        // The SurfaceView argument is ignored; preview starts on the stored context with mode 2.
        startPreview(context, 2);

    }

    /**
     * 关闭视频
     */
    @Deprecated
    public void detachLocalCameraStram(SurfaceView surfaceView) throws StreamException{
        stopPreview();
    }

    /**
     * 关闭本地流
     */
    @Deprecated
    public void closeLocalCameraStream() {
        reset();
    }

    /**
     * 切换摄像头
     */
    @Deprecated
    public void switchCamera(final CCAtlasCallBack<Boolean> result) {
        switchCamera();
    }

    /**
     * 发布直播流
     */
    @Deprecated
    public void switchOnPublish(final CCAtlasCallBack<Void> result) {
        getLiveStatus(new CCAtlasCallBack<CCStartBean>() {
            @Override
            public void onSuccess(CCStartBean ccStartBean) {
                try {
                    // Only publishes when the server reports the room as started and the role is 0
                    // or 4; in every other case the call does nothing and the result callback is
                    // never invoked.
                    if (ccStartBean.getStart() && (role == 0 || role == 4)) {
                        setResolution(resolution);
                        api.reportPublish(interactBean.getRoom().getRoomId(), interactBean.getUserId(), String.valueOf(interactBean.getAid()), mVideoBitrate, mAudioBitrate, frameRate, System.currentTimeMillis(), null);
                        // The speak status is sent as the string "1". The result callback fires
                        // only once this update succeeds, and a failed update is silently dropped.
                        assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", String.valueOf(interactBean.getAid()), new CCAtlasCallBack<Void>() {
                            @Override
                            public void onSuccess(Void aVoid) {
                                if (result != null) {
                                    result.onSuccess(null);
                                }

                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {

                            }
                        });
                        // published is set to true as soon as the request is issued, without
                        // waiting for the speak-status update; a failure of that update does not
                        // roll the flag back.
                        published = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 发布直播流
     */
    @Deprecated
    public synchronized void publish(boolean isStream, CCAtlasCallBack<Void> result) {
        publish(result);
    }

    /**
     * 取消发布直播流
     */
    @Deprecated
    public synchronized void switchSpeakUnpublish(final CCAtlasCallBack<Void> result) {
        // The resolution setting is reapplied before reporting, matching the publish path, so both
        // reports carry the same video settings.
        setResolution(resolution);
        published = false;
        // The unpublish report is fire-and-forget (null callback), and success is reported to the
        // caller right away, whatever the server answers.
        api.reportUnpublish(interactBean.getRoom().getRoomId(), interactBean.getUserId(), String.valueOf(interactBean.getAid()), mVideoBitrate, mAudioBitrate, System.currentTimeMillis(), null);
        callbackSuccess(result, null);
    }

    /**
     * 直播流异常时取消发布，仅在直播中生效
     */
    @Deprecated
    public synchronized void StreamExceptionUnpublish(final CCAtlasCallBack<Void> result) {
        // Outside a live room this returns with no callback at all, so callers cannot tell it
        // apart from a pending request.
        if (!isRoomLive())
            return;
        // The result callback is invoked only on success; failures are only logged.
        unLocalPublish(new CCAtlasCallBack<Void>() {

            @Override
            public void onSuccess(Void aVoid) {
                if (result != null) {
                    result.onSuccess(null);
                }
                Tools.log("CCAtlasClient", "---->onSuccess: " + "StreamExceptionUnpublish");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Tools.log("CCAtlasClient", "---->onFailure: " + "StreamExceptionUnpublish");
            }
        });
    }

    /**
     * 获取当前发布状态
     */
    @Deprecated
    public int getSpeakStatus() {
        return speakStatus;
    }

    /**
     * 只校验流不为空
     */
    @Deprecated
    public void getRegion(final CCStream stream, final CCAtlasCallBack<String> result) {
        // Only checks the stream for null and throws on null; the result callback is never called,
        // so callers must not wait on it.
        ObjectHelper.requireNonNull(stream, "stream == null");
    }

    /**
     * 取消订阅音频
     */
    @Deprecated
    public void pauseAudio(final CCStream stream, final CCAtlasCallBack<Void> result) {
        pauseAudio(stream);
    }

    /**
     * 订阅音频
     */
    @Deprecated
    public void playAudio(final CCStream stream, final CCAtlasCallBack<Void> result) {
        playAudio(stream);
    }

    /**
     * 取消订阅视频
     */
    @Deprecated
    public void pauseVideo(final CCStream stream, final CCAtlasCallBack<Void> result) {
        pauseVideo(stream);
    }

    /**
     * 订阅视频
     */
    @Deprecated
    public void playVideo(final CCStream stream, final CCAtlasCallBack<Void> result) {
        playVideo(stream);
    }

    /**
     * 只比对订阅流的ID，不产生回调
     */
    @Deprecated
    public void getConnectionSubStats(final CCStream stream, final CCAtlasCallBack<ConnectionStatsWrapper> result) {
        if (mSubscriptionBeans.size() > 0) {
            for (int i = 0; i < mSubscriptionBeans.size(); i++) {
                // The comparison result is discarded and the callback is never invoked. A null
                // stream still throws NullPointerException when the list is non-empty.
                mSubscriptionBeans.get(i).getStream().getStreamId().equals(stream.getStreamId());
            }
        }
    }

    /**
     * 连麦控制
     */

    @Deprecated
    public void setTalkerAudio(final int audioStatus) {
        // With no interact info there is no user or room to address, so the request is skipped
        // silently.
        if (interactBean == null) {
            return;
        }

        // Both response handlers are empty, so the caller learns nothing about success or failure
        // of the audio change.
        api.setTalkerAudio(interactBean.getUserId(), interactBean.getRoom().getRoomId(),
                audioStatus, new EasyCallback() {
                    @Override
                    public void onFailure(EasyCall request, Throwable e) {
                    }

                    @Override
                    public void onResponse(EasyCall request, EasyResponse response) {
                    }
                });

    }

    /**
     * 开始录制
     */

    @Deprecated
    public void recordStart(final CCAtlasCallBack<Void> callback) {
        // Without a cached live id it is fetched from the server first, and the "liveid" field of
        // that reply is used. optString yields an empty string when the field is absent, and the
        // record request is then sent with it.
        if (interactBean.getLiveId() == null) {
            api.getLiveInfo(interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall request, EasyResponse response) {
                    try {
                        JSONObject jsonobj = ParseUtil.getJsonObj(response.string());
                        EasyCall easyCall = api.startRecord(jsonobj.optString("liveid"), new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall request, EasyResponse response) {
                                String s = response.string();
                                try {
                                    // The body is parsed only to validate it. A parse or API error
                                    // maps to failure code 1004, as do transport errors.
                                    ParseUtil.getJsonObj(s);
                                    callbackSuccess(callback, null);
                                } catch (Exception e) {
                                    callbackFailure(1004,
                                            e.getMessage(), callback);
                                }
                            }

                            @Override
                            public void onFailure(EasyCall request, Throwable e) {
                                callbackFailure(1004, e.getMessage(),
                                        callback);
                            }
                        });
                        // Calls are kept in pendingCalls so they can be tracked later; the list
                        // only grows here.
                        pendingCalls.add(easyCall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(EasyCall request, Throwable e) {

                }
            });
        } else {
            EasyCall easyCall = api.startRecord(interactBean.getLiveId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall request, EasyResponse response) {
                    String s = response.string();
                    try {
                        ParseUtil.getJsonObj(s);
                        callbackSuccess(callback, null);
                    } catch (Exception e) {
                        callbackFailure(1004,
                                e.getMessage(), callback);
                    }
                }

                @Override
                public void onFailure(EasyCall request, Throwable e) {
                    callbackFailure(1004, e.getMessage(),
                            callback);
                }
            });
            pendingCalls.add(easyCall);
        }
    }

    /**
     * 结束录制
     */
    @Deprecated
    public void recordEnd(final CCAtlasCallBack<Void> callback) {
        // Same two-step flow as recordStart: fetch the live id when it is not cached, then call
        // endRecord with it.
        if (interactBean.getLiveId() == null) {
            api.getLiveInfo(interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall request, EasyResponse response) {

                    try {
                        JSONObject jsonobj = ParseUtil.getJsonObj(response.string());
                        EasyCall easyCall = api.endRecord(jsonobj.optString("liveid"), new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall request, EasyResponse response) {
                                // The body is read but not validated, unlike start, pause and
                                // resume, so any completed response counts as success.
                                response.string();
                                callbackSuccess(callback, null);
                            }

                            @Override
                            public void onFailure(EasyCall request, Throwable e) {
                                callbackFailure(1004, e.getMessage(),
                                        callback);
                            }
                        });
                        pendingCalls.add(easyCall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(EasyCall request, Throwable e) {

                }
            });
        } else {
            EasyCall easyCall = api.endRecord(interactBean.getLiveId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall request, EasyResponse response) {
                    response.string();
                    callbackSuccess(callback, null);
                }

                @Override
                public void onFailure(EasyCall request, Throwable e) {
                    callbackFailure(1004, e.getMessage(),
                            callback);
                }
            });
            pendingCalls.add(easyCall);
        }
    }

    /**
     * 暂停录制
     */
    @Deprecated
    public void recordPause(final CCAtlasCallBack<Void> callback) {
        // Same flow as recordStart, but calls pauseRecord. Errors from the live-info step are
        // swallowed without a callback.
        if (interactBean.getLiveId() == null) {
            api.getLiveInfo(interactBean.getRoom().getRoomId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall request, EasyResponse response) {

                    try {
                        JSONObject jsonobj = ParseUtil.getJsonObj(response.string());
                        EasyCall easyCall = api.pauseRecord(jsonobj.optString("liveid"), new EasyCallback() {
                            @Override
                            public void onResponse(EasyCall request, EasyResponse response) {
                                String s = response.string();
                                try {
                                    ParseUtil.getJsonObj(s);
                                    callbackSuccess(callback, null);
                                } catch (Exception e) {
                                    callbackFailure(1004,
                                            e.getMessage(), callback);
                                }
                            }

                            @Override
                            public void onFailure(EasyCall request, Throwable e) {
                                callbackFailure(1004, e.getMessage(),
                                        callback);
                            }
                        });
                        pendingCalls.add(easyCall);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ApiException e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(EasyCall request, Throwable e) {

                }
            });
        } else {
            EasyCall easyCall = api.pauseRecord(interactBean.getLiveId(), new EasyCallback() {
                @Override
                public void onResponse(EasyCall request, EasyResponse response) {
                    String s = response.string();
                    try {
                        ParseUtil.getJsonObj(s);
                        callbackSuccess(callback, null);
                    } catch (Exception e) {
                        callbackFailure(1004,
                                e.getMessage(), callback);
                    }
                }

                @Override
                public void onFailure(EasyCall request, Throwable e) {
                    callbackFailure(1004, e.getMessage(),
                            callback);
                }
            });
            pendingCalls.add(easyCall);
        }
    }


    /**
     * 恢复录制
     */
    @Deprecated
    public void recordResume(final CCAtlasCallBack<Void> callback) {
        // Unlike the other record calls there is no fallback to fetch the live id; a null cached
        // id is passed straight to the API, and a null interactBean throws here.
        EasyCall easyCall = api.resumeRecord(interactBean.getLiveId(), new EasyCallback() {
            @Override
            public void onResponse(EasyCall request, EasyResponse response) {

                String s = response.string();
                try {
                    ParseUtil.getJsonObj(s);
                    callbackSuccess(callback, null);
                } catch (Exception e) {
                    callbackFailure(1004, e.getMessage(),
                            callback);
                }
            }

            @Override
            public void onFailure(EasyCall request, Throwable e) {
                callbackFailure(1004, e.getMessage(),
                        callback);
            }
        });
        pendingCalls.add(easyCall);
    }


    /**
     * 获取房间内用户列表
     */
    @Deprecated
    public ArrayList<CCUser> getRoomUserList() {
        // Returns null rather than an empty list before the room context is set, so callers must
        // check for null.
        if (roomContext == null) {
            return null;
        } else {
            return roomContext.getOnLineUsers();
        }
    }

    /**
     * 获得视频放大的用户
     */
    @Deprecated
    public String getVideoZoom() {
        checkSdkInit();
        String zoomId = null;

        // Without interact info the local userId is returned as the zoomed user.
        if (interactBean == null) {
            zoomId = userId;
        } else {
            String streamId = interactBean.getVideZoom();
            // The video zoom value is a stream id that is mapped back to its owner. An empty
            // value, or no room context or user list, leaves the result null.
            if (roomContext != null && roomContext.getOnLineUsers() != null && !Objects.equals(streamId, "")) {
                for (CCUser user : roomContext.getOnLineUsers()) {
                    // A user whose stream id is null throws NullPointerException here. When no
                    // stream matches, the result stays null.
                    if (user.getStreamId().equals(streamId)) {
                        zoomId = user.getUserId();
                        break;
                    }
                }
            }
        }

        return zoomId;
    }

    /**
     * 获得回看地址
     */
    @Deprecated
    public void getPlayerVideoUrl(String vid, final CCAtlasCallBack<String> callBack) {
        api.getPlayUrl(userId, vid, new EasyCallback() {
            @Override
            public void onResponse(EasyCall request, EasyResponse response) {
                String jsonObj = response.string();
                try {
                    // The URL is read from data.app_playurl. A missing or null field yields a null
                    // URL, which is still reported as success.
                    JSONObject jsonobj = ParseUtil.getJsonObj(jsonObj).getJSONObject("data");
                    String url = null;
                    if (!jsonobj.isNull("app_playurl")) {
                        url = jsonobj.getString("app_playurl");
                    }
                    callbackSuccess(callBack, url);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ApiException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(EasyCall call, Throwable e) {
                // Transport failures are logged only; callBack receives nothing.
                Tools.log("CCAtlasClient", "onFailure: " + e.getMessage());
            }
        });
    }

    @Deprecated
    public void streamServerReConnect(final CCAtlasCallBack<String> callback) {
        // On platform 1 no token is fetched; the caller gets "otherLive" as success data at once.
        if (platform == 1) {
            callbackSuccess(callback, "otherLive");
            return;
        }
        if (mAllRemoteStreams != null) {
            // Clears mJoinedStreams from the end so each removal leaves no index shift; the null
            // check covers mAllRemoteStreams, not the list that is cleared here.
            for (int i = mJoinedStreams.size() - 1; i >= 0; i--) {
                mJoinedStreams.remove(i);
            }
        }
        // The token request runs on a new Timer thread 100 ms later, so the caller returns before
        // any stream state is reset and the callback arrives off the calling thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                //获取token
                if (interactBean != null) {
                    createToken(interactBean.getAreaCode(), role, "1", new CCAtlasCallBack<String>() {
                        @Override
                        public void onSuccess(String data) {
                            // State is cleared only after a new token succeeds; on failure the old
                            // streams and roomContext stay as they were.
                            reset();
                            mNotifyRemoteStreams.clear();
                            subscribedStreams.clear();
                            removedStreams.clear();
                            mSubableRemoteStreams.clear();
                            mAllRemoteStreams.clear();
                            mJoinedStreams.clear();
                            // Dropping roomContext makes later code that reads online users wait
                            // for a new room context.
                            roomContext = null;
                            callbackSuccess(callback, data);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            callbackFailure(1004, msg, callback);
                        }
                    });
                }
            }
        }, 100);
    }

    @Deprecated
    private void createToken(String region, int autoPublish, String productVersion, final CCAtlasCallBack<String> callback) {
        ObjectHelper.requireNonNull(region, "region == null");
        EasyCall call = api.createToken(interactBean.getRoom().getRoomId(),
                userId, region, autoPublish, productVersion, new EasyCallback() {
                    @Override
                    public void onResponse(EasyCall call, EasyResponse response) {
                        String responseString = response.string();
                        try {
                            JSONObject jsonObject = new JSONObject(responseString);
                            String result = jsonObject.getString("result");
                            // A result other than "OK" reports failure, but the method does not
                            // return, so the log line below still runs. A result of "OK" reports
                            // neither success nor failure.
                            if (!result.equals("OK")) {
                                callbackFailure(1004, Tools.getString(R.string.cc_error_get_token), callback);
                            }
                            // response.string() is read a second time here for the log.
                            CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": createToken: " + response.string());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(EasyCall call, Throwable error) {
                        CollectCrashToFile.getInstance().writeTxtToFile("CCApi.log", "[" + getTime(System.currentTimeMillis()) + "]" + ": createToken: " + error.getMessage());
                        callbackFailure(1004, error.getMessage(), callback);
                    }
                });

        pendingCalls.add(call);
    }

    @Deprecated
    public SurfaceView setSubRender(SurfaceView surfaceView, CCStream stream) {
        // The given surfaceView is ignored; a render is built from the stored context with mode 2.
        return setSubRender(context, stream, 2);
    }

    @Deprecated
    public void mediaSwitchAudioUserid(boolean isOPenAudio, String userid, int user_role, final CCAtlasCallBack<String> callback) {
        // The server expects the open flag as the text "true" or "false".
        String openAudio = isOPenAudio ? "true" : "false";
        String user_Role = ParseUtil.parseRole(user_role);
        new CCMediaSwitchAudioRequest(getRoomId(), userid, interactBean.getLiveId(), true, openAudio, user_Role, getRoleName(role), new CCRequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // callback is used here without a null check, though the failure path checks it,
                // so a null callback throws on success.
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Every failure is reported as 1004; the server code is dropped.
                if (callback != null) callback.onFailure(1004, msg);
            }
        });
    }

    @Deprecated
    public void createLocalStream(int mediaType) {
        try {
            if (interactBean == null) {
                return;
            }
            if (role != 1 && role != 3) {
                return;
            }
            if (mediaType == 0) {
                if (liveManager != null) liveManager.enableLocalVideo(false);
                // The second argument selects the medium: 1 for video here, 0 for audio below.
                applyMediaAllowed(false, 1);
                CCSocketManager.getInstance().sockettoggleVideo(false, interactBean.getUserId());
            }

            //判断当前用户是否有音频权限
            if (!interactBean.isAllAllowAudio()) {
                if (liveManager != null) liveManager.enableLocalAudio(false);
                applyMediaAllowed(false, 0);
                CCSocketManager.getInstance().sockettoggleAudio(false, interactBean.getUserId());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public int getHuoDePlatform() {
        return platform;
    }

    @Deprecated
    public void enableVideoNotUpdate(boolean enableVideoNotUpdate) {
        if (liveManager != null) {
            liveManager.enableLocalVideo(false);
        }
        mAutoSubscribe = true;
        if (enableVideoNotUpdate) {
            applyMediaAllowed(true, 1);
            CCSocketManager.getInstance().sockettoggleVideo(true, interactBean.getUserId());
        }
    }

    @Deprecated
    public void enableAudioNotUpdate(boolean enableAudioNotUpdate) {
        if (liveManager != null) {
            liveManager.enableLocalAudio(false);
        }
        audioNotUpdate = true;
        if (enableAudioNotUpdate) {
            applyMediaAllowed(true, 0);
            CCSocketManager.getInstance().sockettoggleAudio(true, interactBean.getUserId());
        }
    }

    @Deprecated
    public void disableLocalVideo() {
        if (liveManager != null) {
            liveManager.enableLocalVideo(false);
        }
    }

    @Deprecated
    public void enableLocalVideo() {
        if (liveManager != null) {
            liveManager.enableLocalVideo(true);
        }
    }

    @Deprecated
    public void switchSpeak() {
        // Acts only while the room is live and assistant switching is 1. The loop handles only the
        // entry whose id matches the current user.
        if (isRoomLive() && getInteractBean().getAssistantSwitch() == 1) {
            List<CCUser> tempUsers = roomContext.getOnLineUsers();
            for (final CCUser tempUser : tempUsers) {
                //只处理当前用户自己
                if (tempUser.getUserId().equals(interactBean.getUserId())) {
                    // Role 0 and role 4 mirror each other. A user with lianmai status 3 gives up
                    // speaking, then removes speakers of the other role. Otherwise the user takes
                    // speaking over from them.
                    if (tempUser.getUserRole() == 0) {
                        if (tempUser.getLianmaiStatus() == 3) {
                            // A failed revoke is ignored, so the other speakers are left in place.
                            switchSpeakOff(tempUser.getUserId(), new CCAtlasCallBack() {

                                @Override
                                public void onSuccess(Object data) {
                                    // Reads roomContext again inside the callback, which may now
                                    // be null if a reconnect cleared it meanwhile.
                                    for (final CCUser user : roomContext.getOnLineUsers()) {
                                        //排除自己，处理其他角色为4的用户
                                        if (!user.getUserId().equals(tempUser.getUserId())) {
                                            if (user.getUserRole() == 4) {
                                                unsetSpeaker(user.getUserId(), null);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int errcode, String errmsg) {

                                }
                            });
                        } else {
                            switchSpeakWith(tempUser);
                        }
                    } else if (tempUser.getUserRole() == 4) {
                        if (tempUser.getLianmaiStatus() == 3) {
                            forceSwitchSpeakOff(tempUser.getUserId(), new CCAtlasCallBack() {

                                @Override
                                public void onSuccess(Object data) {
                                    for (final CCUser user : roomContext.getOnLineUsers()) {
                                        //排除自己，处理其他角色为0的用户
                                        if (!user.getUserId().equals(tempUser.getUserId())) {
                                            if (user.getUserRole() == 0) {
                                                unsetSpeaker(user.getUserId(), null);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int errcode, String errmsg) {

                                }
                            });
                        } else {
                            switchSpeakWith(tempUser);
                        }
                    }
                }
            }
        }
    }

    @Deprecated
    private void switchSpeakWith(final CCUser tempUser) {
        List<CCUser> tempUsers = roomContext.getOnLineUsers();
        for (final CCUser user : tempUsers) {
            if (!user.getUserId().equals(tempUser.getUserId())) {
                if (user.getUserRole() == 0) {
                    switchSpeakOff(user.getUserId(), new CCAtlasCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            // Platforms 1 and 2 do not call publish. They report the stream to the
                            // server and return: platform 1 with the aid as stream id after
                            // setResolution is applied again, platform 2 with the Zego stream id.
                            // Other platforms fall through to publish.
                            if (platform == 1) {
                                setResolution(resolution);
                                // The timestamp is taken at the time of the call, and no callback
                                // is given, so the result of this update is not checked.
                                api.updatePublishInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getAid() + "", mVideoBitrate, mAudioBitrate, frameRate, System.currentTimeMillis(), null);
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", interactBean.getAid() + "", new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        if (switchSpeakListener != null) {
                                            // The listener hears about the switch only after the
                                            // speak status update succeeds. All failures in this
                                            // chain are ignored.
                                            switchSpeakListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errcode, String errmsg) {

                                    }
                                });
                                return;
                            } else if (platform == 2) {
                                api.updatePublishInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getZegoStreamId(), mVideoBitrate, mAudioBitrate, frameRate, System.currentTimeMillis(), null);
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", interactBean.getZegoStreamId(), new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        if (switchSpeakListener != null) {
                                            switchSpeakListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errcode, String errmsg) {

                                    }
                                });
                                return;
                            }
                            //发布流
                            publish(new CCAtlasCallBack<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {

                                }

                                @Override
                                public void onFailure(int errcode, String errmsg) {

                                }
                            });
                        }

                        @Override
                        public void onFailure(int errcode, String errmsg) {

                        }
                    });
                } else if (user.getUserRole() == 4) {
                    // The branch for role 4 is the same as for role 0, but uses
                    // forceSwitchSpeakOff for the revoke.
                    forceSwitchSpeakOff(user.getUserId(), new CCAtlasCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            if (platform == 1) {
                                setResolution(resolution);
                                api.updatePublishInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getAid() + "", mVideoBitrate, mAudioBitrate, frameRate, System.currentTimeMillis(), null);
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", interactBean.getAid() + "", new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        if (switchSpeakListener != null) {
                                            switchSpeakListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errcode, String errmsg) {

                                    }
                                });
                                return;
                            } else if (platform == 2) {
                                api.updatePublishInfo(interactBean.getRoom().getRoomId(), interactBean.getUserId(), interactBean.getZegoStreamId(), mVideoBitrate, mAudioBitrate, frameRate, System.currentTimeMillis(), null);
                                assistantUpdateSpeakStatus(interactBean.getUserId(), interactBean.getRoom().getRoomId(), "1", interactBean.getZegoStreamId(), new CCAtlasCallBack() {
                                    @Override
                                    public void onSuccess(Object data) {
                                        if (switchSpeakListener != null) {
                                            switchSpeakListener.OnSwitchSpeakOn();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int errcode, String errmsg) {

                                    }
                                });
                                return;
                            }
                            //发布流
                            publish(new CCAtlasCallBack<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {

                                }

                                @Override
                                public void onFailure(int errcode, String errmsg) {

                                }
                            });
                        }

                        @Override
                        public void onFailure(int errcode, String errmsg) {

                        }
                    });
                }
            }
        }
    }
    private static ArrayList<String> mPendingUserIds = new ArrayList<>();
    private OnSwitchSpeak mSwitchSpeakListener;
    private CCInteractBean mInteractBean;
    private int mLianmaiMode;
    private String mUserToken;
    private int mLayoutIndex;
    private String mLiveToken;
    private int mLiveMode;
    private List<EasyCall> mEasyCalls;
    private RoomHelper mRoomHelper = new RoomHelper();

    @Deprecated
    private void switchSpeakOff(String userIds, final CCAtlasCallBack<Void> callBack) {

        // A null userIds means the request targets the local user.
        this.mRoomHelper.switchSpeakOff(userIds == null ? this.interactBean.getUserId() : userIds, this.interactBean.getRoom().getRoomId(), new EasyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onFailure(EasyCall easyCall, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{easyCall, throwable}, this, changeQuickRedirect, false, 568, new Class[]{EasyCall.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                CCAtlasCallBack back = callBack;
                if (back != null) {
                    CCAtlasClient.this.callbackFailure(1004, throwable.getMessage(), back);
                }
            }

            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onResponse(EasyCall easyCall, EasyResponse easyResponse) {
                if (PatchProxy.proxy(new Object[]{easyCall, easyResponse}, this, changeQuickRedirect, false, 567, new Class[]{EasyCall.class, EasyResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                CCAtlasCallBack back = callBack;
                // With no callback, the method returns before any of the post-success work below,
                // so the layout-specific stream-stop report and unLocalPublish are skipped as
                // well.
                if (back == null) {
                    return;
                }
                CCAtlasClient.this.callbackSuccess(back, null);
                // In layout 1 the local user is restored to the live-mode resolution before the
                // stream stop is reported. This happens only when the comma-joined id string
                // contains the local id. The containment is a substring test, so one id that is a
                // prefix of another also matches.
                if (CCAtlasClient.this.platform == 1) {
                    String ids = userIds;
                    if (ids != null && ids.contains(CCAtlasClient.this.interactBean.getUserId())) {
                        CCAtlasClient client = CCAtlasClient.this;
                        client.setResolution(client.resolution);
                        // Layout 1 reports the stream by the numeric aid converted to a string.
                        // Layout 2 reports it by the Zego stream id instead.
                        CCAtlasClient.this.mRoomHelper.reportStreamStop(CCAtlasClient.this.interactBean.getRoom().getRoomId(), CCAtlasClient.this.interactBean.getUserId(), String.valueOf(CCAtlasClient.this.interactBean.getAid()), CCAtlasClient.this.mVideoBitrate, CCAtlasClient.mAudioBitrate, System.currentTimeMillis(), null);
                        if (CCAtlasClient.this.switchSpeakListener != null) {
                            CCAtlasClient.this.switchSpeakListener.OnSwitchSpeakOff();
                            return;
                        }
                        return;
                    }
                    return;
                }
                if (CCAtlasClient.this.platform == 2) {
                    String ids = userIds;
                    if (ids != null && ids.contains(CCAtlasClient.this.interactBean.getUserId())) {
                        CCAtlasClient.this.mRoomHelper.reportStreamStop(CCAtlasClient.this.interactBean.getRoom().getRoomId(), CCAtlasClient.this.interactBean.getUserId(), CCAtlasClient.this.interactBean.getZegoStreamId(), CCAtlasClient.this.mVideoBitrate, CCAtlasClient.mAudioBitrate, System.currentTimeMillis(), null);
                        if (CCAtlasClient.this.switchSpeakListener != null) {
                            CCAtlasClient.this.switchSpeakListener.OnSwitchSpeakOff();
                            return;
                        }
                        return;
                    }
                    return;
                }
                // Any layout index other than 1 or 2 falls through to unpublishing the local
                // stream. This happens whichever user ids were switched off.
                CCAtlasClient.this.unLocalPublish(null);
            }
        });
    }

    @Deprecated
    private void forceSwitchSpeakOff(String userId, final CCAtlasCallBack<Void> callBack) {

        // This works like switchSpeakOff, but a success always applies to the local user. There is
        // no check on whether the forced id matches the local id.
        this.mRoomHelper.forceSwitchSpeakOff(userId == null ? this.interactBean.getUserId() : userId, this.interactBean.getRoom().getRoomId(), new EasyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onFailure(EasyCall easyCall, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{easyCall, throwable}, this, changeQuickRedirect, false, 588, new Class[]{EasyCall.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                CCAtlasCallBack back = callBack;
                if (back != null) {
                    CCAtlasClient.this.callbackFailure(1004, throwable.getMessage(), back);
                }
            }

            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onResponse(EasyCall easyCall, EasyResponse easyResponse) {
                if (PatchProxy.proxy(new Object[]{easyCall, easyResponse}, this, changeQuickRedirect, false, 587, new Class[]{EasyCall.class, EasyResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                CCAtlasCallBack back = callBack;
                if (back == null) {
                    return;
                }
                CCAtlasClient.this.callbackSuccess(back, null);
                if (CCAtlasClient.this.platform == 1) {
                    CCAtlasClient client = CCAtlasClient.this;
                    client.setResolution(client.resolution);
                    CCAtlasClient.this.mRoomHelper.reportStreamStop(CCAtlasClient.this.interactBean.getRoom().getRoomId(), CCAtlasClient.this.interactBean.getUserId(), String.valueOf(CCAtlasClient.this.interactBean.getAid()), CCAtlasClient.this.mVideoBitrate, CCAtlasClient.mAudioBitrate, System.currentTimeMillis(), null);
                    if (CCAtlasClient.this.switchSpeakListener != null) {
                        CCAtlasClient.this.switchSpeakListener.OnSwitchSpeakOff();
                        return;
                    }
                    return;
                }
                if (CCAtlasClient.this.platform == 2) {
                    CCAtlasClient.this.mRoomHelper.reportStreamStop(CCAtlasClient.this.interactBean.getRoom().getRoomId(), CCAtlasClient.this.interactBean.getUserId(), CCAtlasClient.this.interactBean.getZegoStreamId(), CCAtlasClient.this.mVideoBitrate, CCAtlasClient.mAudioBitrate, System.currentTimeMillis(), null);
                    if (CCAtlasClient.this.switchSpeakListener != null) {
                        CCAtlasClient.this.switchSpeakListener.OnSwitchSpeakOff();
                        return;
                    }
                    return;
                }
                CCAtlasClient.this.unLocalPublish(null);
            }
        });
    }

    public void assistantUpdateSpeakStatus(String roomId, String userId, String status, String targetId, final CCAtlasCallBack<Void> callBack) {
        if (PatchProxy.proxy(new Object[]{roomId, userId, status, targetId, callBack}, this, changeQuickRedirect, false, 277, new Class[]{String.class, String.class, String.class, String.class, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mRoomHelper.assistantUpdateSpeakStatus(roomId, userId, status, targetId, new EasyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // Failures are silently ignored, so the callback fires on success only and may never
            // be called.
            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onFailure(EasyCall easyCall, Throwable throwable) {
            }

            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onResponse(EasyCall easyCall, EasyResponse easyResponse) {
                if (PatchProxy.proxy(new Object[]{easyCall, easyResponse}, this, changeQuickRedirect, false, 589, new Class[]{EasyCall.class, EasyResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                CCAtlasCallBack back = callBack;
                if (back != null) {
                    back.onSuccess(null);
                }
            }
        });
    }

    @Deprecated
    private void unsetSpeaker(String userId, final CCAtlasCallBack<Void> callBack) {
        this.mRoomHelper.unsetSpeaker(userId, this.interactBean.getRoom().getRoomId(), new EasyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onFailure(EasyCall easyCall, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{easyCall, throwable}, this, changeQuickRedirect, false, 591, new Class[]{EasyCall.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                CCAtlasCallBack back = callBack;
                if (back != null) {
                    CCAtlasClient.this.callbackFailure(1004, throwable.getMessage(), back);
                }
            }

            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onResponse(EasyCall easyCall, EasyResponse easyResponse) {
                if (PatchProxy.proxy(new Object[]{easyCall, easyResponse}, this, changeQuickRedirect, false, 590, new Class[]{EasyCall.class, EasyResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                CCAtlasCallBack back = callBack;
                if (back == null) {
                    return;
                }
                CCAtlasClient.this.callbackSuccess(back, null);
            }
        });
    }

    @Deprecated
    public void dealUserSync(long timestamp) {
        // The "time" field is the send time, while data.timestamp carries the caller's sync point.
        // getInteractBean() is dereferenced before the null check on interactBean below.
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            message.put("time", System.currentTimeMillis());
            message.put("type", "list_sync");
            data.put("userid", getInteractBean().getUserId());
            data.put("timestamp", timestamp);
            message.put("data", data);
            if (this.interactBean != null) {
                ClassroomSession.getInstance().sendMessage(this.interactBean.getRoom().getRoomId(), message.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public void dealDocSync(String userId, String pageData, long timestamp) {
        JSONObject message = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            message.put("time", System.currentTimeMillis());
            message.put("type", "doc_sync");
            data.put("userid", userId);
            data.put("timestamp", timestamp);
            data.put("pageData", pageData);
            message.put("data", data);
            ClassroomSession.getInstance().sendMessage(this.interactBean.getRoom().getRoomId(), message.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    private String getTime(long timestamp) {
        // The pattern uses the device's default time zone and locale. For example, 0 formats as
        // "00:00:00" only under UTC.
        return new SimpleDateFormat("HH:mm:ss").format(new Date(timestamp));
    }

    @Deprecated
    public void setRegion(String streamId, final CCAtlasCallBack<Void> callBack) {
        // Only the first remote stream whose id equals streamId is used. If nothing matches, no
        // request is made and the callback is never invoked.
        Iterator<SubscribeRemoteStream> it = this.mSubableRemoteStreams.iterator();
        while (true) {
            if (it.hasNext()) {
                SubscribeRemoteStream stream = it.next();
                if (stream.getRemoteStream().getStreamId().equals(streamId)) {
                    // The call is kept in pendingCalls so it can be cancelled or tracked later. It
                    // is added only when a match is found.
                    this.pendingCalls.add(this.mRoomHelper.setRegion(this.interactBean.getRoom().getRoomId(), this.mUserToken, stream.getRemoteStream().getStreamId(), this.mLianmaiMode, new EasyCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
                        public void onFailure(EasyCall easyCall, Throwable throwable) {
                            if (PatchProxy.proxy(new Object[]{easyCall, throwable}, this, changeQuickRedirect, false, 593, new Class[]{EasyCall.class, Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            CCAtlasClient.this.callbackFailure(1001, throwable.getMessage(), callBack);
                        }

                        @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
                        public void onResponse(EasyCall easyCall, EasyResponse easyResponse) {
                            if (PatchProxy.proxy(new Object[]{easyCall, easyResponse}, this, changeQuickRedirect, false, 592, new Class[]{EasyCall.class, EasyResponse.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            CCAtlasClient.this.callbackSuccess(callBack, null);
                        }
                    }));
                    break;
                }
            } else {
                break;
            }
        }
    }

    @Deprecated
    private void reportClientInfo() {
        new CCReportRequest(this.interactBean.getRoom().getRoomId(), this.interactBean.getUserId(), this.interactBean.getLiveId(), this.interactBean.getIsp(), this.mLiveToken, "" + this.interactBean.getPresenterBitrate(), SysUtils.getSystemInfo(), this.interactBean.getChatURL(), true, SysUtils.checkAudioPermission(this.context), SysUtils.getVerName(this.context), getRoleName(this.mLianmaiMode));
    }

    @Deprecated
    public void getRoomReward(String roomId, String userId, final CCAtlasCallBack<String> callBack) {
        this.mRoomHelper.getRoomReward(roomId, userId, new EasyCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onFailure(EasyCall easyCall, Throwable throwable) {
                if (PatchProxy.proxy(new Object[]{easyCall, throwable}, this, changeQuickRedirect, false, 595, new Class[]{EasyCall.class, Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                CCAtlasCallBack back = callBack;
                if (back != null) {
                    back.onFailure(1004, throwable.getMessage());
                }
            }

            @Override // com.bokecc.sskt.base.common.network.net.EasyCallback
            public void onResponse(EasyCall easyCall, EasyResponse easyResponse) {
                if (PatchProxy.proxy(new Object[]{easyCall, easyResponse}, this, changeQuickRedirect, false, 594, new Class[]{EasyCall.class, EasyResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                // callBack is used without a null check here and on failure. A null callback
                // throws once the response arrives.
                String body = easyResponse.string();
                try {
                    // The body is parsed only to check that it is valid JSON. The raw string, not
                    // the parsed object, is what gets passed on.
                    new JSONObject(body);
                    callBack.onSuccess(body);
                } catch (JSONException e) {
                    callBack.onFailure(1004, Tools.getString(R.string.cc_error_back_data));
                    e.printStackTrace();
                }
            }
        });
    }

    // Drops messages whose msgid was already seen; returns null when nothing new remains.
    private static synchronized Object filterDuplicateMessages(Object obj) {
        // When a patch takes this call, its result is returned as-is and none of the dedup state
        // below is touched.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, null, changeQuickRedirect, true, 278, new Class[]{Object.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        if (obj instanceof JSONObject) {
            JSONObject message = (JSONObject) obj;
            JSONObject value = message.optJSONObject("value");
            // The code never checks that "value" exists. A message or array item without a "value"
            // object fails here with a NullPointerException rather than being skipped.
            if (value.has("msgid")) {
                String msgId = value.optString("msgid");
                // A msgid that was already recorded suppresses the whole single message. The
                // caller receives null, not the message.
                if (mPendingUserIds.contains(msgId)) {
                    return null;
                }
                mPendingUserIds.add(msgId);
            }
            return message;
        }
        if (obj instanceof JSONArray) {
            JSONArray result = new JSONArray();
            JSONArray messages = (JSONArray) obj;
            // The check and the record are done item by item, in array order. If two items in the
            // same batch share a msgid, only the first is kept.
            for (int i = 0; i < messages.length(); i++) {
                JSONObject item = messages.optJSONObject(i);
                JSONObject value = item.optJSONObject("value");
                if (value.has("msgid")) {
                    String msgId = value.optString("msgid");
                    if (!mPendingUserIds.contains(msgId)) {
                        mPendingUserIds.add(msgId);
                        result.put(item);
                    }
                } else {
                    result.put(item);
                }
            }
            // If every item was a duplicate, the result is null, not an empty array, so callers
            // need only test for null.
            if (result.length() != 0) {
                return result;
            }
            return null;
        }
        // Any input that is neither a JSONObject nor a JSONArray is dropped, and null is returned,
        // the same as "nothing new".
        return null;
    }

    @Deprecated
    public void releaseAll() {
        // Leaving comes before state is cleared, so the leave request can still read the current
        // room and user.
        leave(null);
        clearState();
    }

    @Deprecated
    public synchronized void getRoomMsg(String roomId, final CCAtlasCallBack<String> callBack) {
        // A null roomId fails fast here, before any request is built.
        ObjectHelper.requireNonNull(roomId, "roomId == null");
        new CCRoomMsgRequest(roomId, new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // com.bokecc.sskt.base.common.network.CCRequestCallback
            public void onFailure(int code, String errorMessage) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), errorMessage}, this, changeQuickRedirect, false, 597, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onFailure(code, errorMessage);
            }

            public void onMessageReceived(String message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 596, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                callBack.onSuccess(message);
            }

            @Override // com.bokecc.sskt.base.common.network.CCRequestCallback
            public void onSuccess(Object obj) {
                // The request's result is assumed to be a String. Any other type fails the cast
                // with a ClassCastException.
                onMessageReceived((String) obj);
            }
        });
    }

    @Deprecated
    public void reportLogInfo(String type, String content, CCLogRequestCallback<String> callback) {
    }

    public void errorEventUpload(int type, int code, String message, String extra) {
        if (PatchProxy.proxy(new Object[]{new Integer(type), new Integer(code), message, extra}, this, changeQuickRedirect, false, 279, new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty messages are normalised to "" before upload. The extra argument is passed
        // as given.
        if (TextUtils.isEmpty(message)) {
            message = "";
        }
        new CCRoomFailedLogUploadRequest(getUserId(), getRoomId(), type, code, message, extra);
    }

    /**
     * This maps a lianmai role code to the name sent in client reports. Codes 5, 6 and anything
     * above 9 are unmapped and yield "".
     */
    private String getRoleName(int role) {
        if (role != 0) {
            if (role != 1) {
                if (role != 2) {
                    if (role != 3) {
                        if (role != 4) {
                            if (role != 7) {
                                if (role != 8) {
                                    return role != 9 ? "" : "auh";
                                }
                                return "aum";
                            }
                            return "aul";
                        }
                        return "assistant";
                    }
                    return "inspector";
                }
                return "auditor";
            }
            return "talker";
        }
        return "presenter";
    }

    @Deprecated
    private void reset() {
    }

    @Deprecated
    public void changeServerDomain(String domain, String backupDomain, String area, CCAtlasCallBack<Void> callBack) {
    }

    @Deprecated
    public String getCameraStreamId() {
        return "";
    }

    @Deprecated
    public String getLocalStreamId() {
        return "";
    }

    @Deprecated
    public int getRecorderStatus() {
        return 0;
    }

    @Deprecated
    public SurfaceView getSurfaceView() {
        return null;
    }

    @Deprecated
    public void initSurfaceContext(SurfaceView surfaceView) {
    }

    @Deprecated
    public void muteLocalStream() {
    }

    @Deprecated
    public void setOnAtlasServerListener(OnAtlasServerListener onAtlasServerListener) {
    }

    @Deprecated
    public void setOnDocViewListener(OnDocViewListener onDocViewListener) {
    }

    @Deprecated
    public void setOnGetVoiceVolumeListener(OnGetVoiceVolumeListener onGetVoiceVolumeListener) {
    }

    @Deprecated
    public void setOnMediaModeUpdateListener(OnMediaModeUpdateListener onMediaModeUpdateListener) {
    }

    @Deprecated
    public void setOnPublishStreamErrListener(OnPublishStreamErrListener onPublishStreamErrListener) {
    }

    @Deprecated
    public void setOnStreamNetStatsListener(OnStreamNetStatsListener onStreamNetStatsListener) {
    }

    @Deprecated
    public void setOnStreamStatsListener(OnStreamStatsListener onStreamStatsListener) {
    }

    @Deprecated
    public void setOnTemplateTypeUpdateListener(OnTemplateTypeUpdateListener onTemplateTypeUpdateListener) {
    }

    @Deprecated
    public void setPlayViewModeFit(boolean fit) {
    }

    @Deprecated
    public void setServiceDomain() {
    }

    @Deprecated
    public void setTimeOut(int connectTimeout, int readTimeout, int writeTimeout) {
    }

    @Deprecated
    public void unMuteLocalStream() {
    }
}

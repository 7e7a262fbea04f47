package com.bokecc.sskt.base;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sskt.base.barley.BarleyListener;
import com.bokecc.sskt.base.barley.CCBarleyManager;
import com.bokecc.sskt.base.bean.CCCityListSet;
import com.bokecc.sskt.base.bean.CCCountClassOverInfo;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCSubScriptionBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.bean.SubscribeRemoteStream;
import com.bokecc.sskt.base.mqtt.ClassStatusHelper;
import com.bokecc.sskt.base.mqtt.socket.DocSocketListener;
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
import com.bokecc.sskt.base.callback.OnBallotListener;
import com.bokecc.sskt.base.callback.OnBrainStomListener;
import com.bokecc.sskt.base.callback.OnClassPreStatusListener;
import com.bokecc.sskt.base.callback.OnClassStatusListener;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnDomSyncListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherDocListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherIsDrawListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherListener;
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
import com.bokecc.sskt.base.callback.OnSwitchSpeak;
import com.bokecc.sskt.base.callback.OnTalkerAudioStatusListener;
import com.bokecc.sskt.base.callback.OnTeacherDownListener;
import com.bokecc.sskt.base.callback.OnTeacherGoListener;
import com.bokecc.sskt.base.callback.OnUserControlListener;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.callback.OnUserHand;
import com.bokecc.sskt.base.callback.OnUserRoomStatus;
import com.bokecc.sskt.base.callback.OnVideoControlListener;
import com.bokecc.sskt.base.callback.OnVideoStatusListener;
import com.bokecc.sskt.base.common.network.CCQueryGroupRequest;
import com.bokecc.sskt.base.common.network.net.EasyCall;
import com.bokecc.sskt.base.im.request.IMCallback2;
import com.bokecc.sskt.base.im.listener.CCPracticeListener;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONObject;

/**
 * Many listener and state fields share this one instance. Only the fields marked volatile or held
 * in concurrent collections get cross-thread visibility from the language itself.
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
     */
    private static int mAudioBitrate = 50;
    /**
     * Both string lists are static plain ArrayLists. Every instance shares them, and ArrayList
     * itself does no synchronization.
     */
    private static ArrayList<String> sSavedStrings = new ArrayList<>();
    private static ArrayList<String> sExtraStrings = new ArrayList<>();

    private OnMediaListener mediaListener;
    private OnTeacherGoListener teacherGoListener;
    private OnTeacherDownListener teacherDownListener;
    private OnRecivePublishError publishErrorListener;
    private CCRoomUserSettingListener roomUserSettingListener;
    private CCJoinUserInOutSoundListener joinUserInOutSoundListener;
    private OnServerListener serverListener;
    private CCLiveEventCallBack liveEventCallBack;
    private OnNotifyMaiStatusLisnter notifyMaiStatusListener;
    private OnUserControlListener userControlListener;
    private OnVideoControlListener videoControlListener;
    private OnLockListener lockListener;
    private OnFollowUpdateListener followUpdateListener;
    private OnInterWramMediaListener interWramMediaListener;
    private OnInterludeMediaListener interludeMediaListener;
    private OnMediaSyncListener mediaSyncListener;
    private OnTalkerAudioStatusListener talkerAudioStatusListener;
    private OnAllowSubscribeListener allowSubscribeListener;
    private OnSwitchSpeak switchSpeak;
    private CCSwitchLayoutListener switchLayoutListener;
    private CCColletionIssueListener colletionIssueListener;
    private CCChatListener chatListener;
    private OnStartNamedListener startNamedListener;
    private OnReceiveNamedListener receiveNamedListener;
    private OnAnswerNamedListener answerNamedListener;
    private OnRoomTimerListener roomTimerListener;
    private CCInteractBean interactBean;
    private BaseLiveManager liveManager;
    private CCBarleyManager docControl;
    private int speakStatus;
    /**
     * Being volatile makes a newly assigned room context visible to other threads. It does not
     * guard changes made inside the object.
     */
    private volatile RoomContext roomContext;
    private CCAtlasCallBack<CCInteractBean> interactCallBack;
    private String userId;
    private String accountId;
    private OnRollCallListener rollCallListener;
    private OnBrainStomListener brainStomListener;
    private OnBallotListener ballotListener;
    private OnSendCupListener sendCupListener;
    private OnSendFlowerListener sendFlowerListener;
    private CCInteractListener interactListener;
    private OnSendHammerListener sendHammerListener;
    private CCAudienceUserListener audienceUserListener;
    private OnUserRoomStatus userRoomStatus;
    private OnUserHand userHand;
    private OnRtmpSyncListener rtmpSyncListener;
    private CustomCallback customCallback;
    private OnDoubleTeacherListener doubleTeacherListener;
    private OnDoubleTeacherIsDrawListener doubleTeacherIsDrawListener;
    private OnRoomBroadcastListener roomBroadcastListener;
    private OnPublishMessageListener publishMessageListener;
    private CCDomSyncBackupListener domSyncBackupListener;
    private IMServerListener imServerListener;
    private OnQuestionEventListener questionEventListener;
    private OnGroupEventListener groupEventListener;
    private OnVideoStatusListener videoStatusListener;
    private String dspEncodeId;
    private Timer heartTimer;
    private TimerTask heartTask;
    private NamedInfo namedInfo;
    /**
     * Being volatile gives visibility only. A read-modify-write such as failCount++ is still not
     * atomic across threads.
     */
    private volatile int role;
    private volatile int failCount;
    private CCCountClassOverInfo classOverInfo;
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
    public OnNotifyStreamListener mClientObserver;
    private String mRoomId;
    private OnOperationDocListener operationDocListener;
    private OnDocSyncMessageListener docSyncMessageListener;
    private OnDoubleTeacherDocListener doubleTeacherDocListener;
    private OnUserCountUpdateListener userCountUpdateListener;
    private OnClassStatusListener classStatusListener;
    private OnClassPreStatusListener classPreStatusListener;
    private OnSwitchOperateListener switchOperateListener = null;
    private boolean mLianmaiEnabled = false;
    /**
     * These final fields have no initializer here, so every constructor must assign each of them
     * exactly once.
     */
    private final int defaultWidth;
    private final int defaultHeight;
    private final int defaultFps;
    private int defaultRole;
    /**
     * These are raw HashMaps with no declared key or value types, so the compiler checks nothing
     * about what goes in or comes out.
     */
    private HashMap subscribeMap;
    private HashMap publishMap;
    private boolean translate;
    private boolean page_change_switch;
    /**
     * CopyOnWriteArrayList lets iteration proceed over a snapshot while other threads add or
     * remove streams, with no ConcurrentModificationException. The cost is a full array copy on
     * every write.
     */
    private CopyOnWriteArrayList<CCStream> localStreams;
    private CopyOnWriteArrayList<CCStream> remoteStreams;
    private CopyOnWriteArrayList<CCStream> subscribedStreams;
    /**
     * ConcurrentHashMap rejects null keys and null values with a NullPointerException. Any stream
     * id or mapped value must be non-null before it is put here.
     */
    private ConcurrentHashMap<String, String> streamIdMap;
    /**
     * This list is public and mutable, so code outside the class can change it directly.
     */
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mNotifyRemoteStreams;
    @Deprecated
    public CopyOnWriteArrayList<SubscribeRemoteStream> mSubableRemoteStreams;
    @Deprecated
    public ConcurrentHashMap<String, SubscribeRemoteStream> subRemoteStreams;
    @Deprecated
    private boolean mSubscribeEnabled;
    private boolean mScreenOn;
    private boolean mRecordOn;
    private boolean mVideoOn;
    private boolean isMarkStudentAudio;
    private String liveId;
    private int mSettingSeq;
    private int mVideoBitrate;
    private int mediaMode;
    private boolean isSwitchSpeak;
    private List<EasyCall> easyCalls;
    private ArrayList<String> pendingUserIds;
    private boolean isSwitchSpeakIng;
    private boolean isSetupTeacher;
    private boolean isSwitchVideo;
    private String cameraAngle;
    private ArrayList<String> handUpUserIds;
    private int font_size;
    private CopyOnWriteArrayList<CCSubScriptionBean> subscriptionBeans;
    @Deprecated
    private boolean mSubscribeDirty;
    /**
     * The final modifier fixes only the map reference; the contents stay mutable. A plain HashMap
     * has no synchronization, and keys are arbitrary Objects compared by equals/hashCode.
     */
    private final HashMap<Object, SurfaceView> surfaceViews;
    private final HashMap<Object, CCAtlasCallBack> callBacks;
    private boolean isPublishing;
    private boolean isLowStream;
    private boolean isPreviewing;
    private CCStreamCallback liveManagerListener;
    private ClassStatusHelper classStatusHelper;
    private CCChatSocketListener chatSocketListener;
    private CCLiveSocketListener liveSocketListener;
    private String dspStreamId;
    private CCInteractSocketListener interactSocketListener;
    private CCOtherSocketListener otherSocketListener;
    private CCSocketListener socketListener;
    private ArrayList<String> subscribeTopics;
    private CCPPTTriggerListener pptTriggerSocketListener;
    private CCDomSocketListener domSocketListener;
    private CCSWitchOperateSettingListener switchOperateSettingListener;
    private CCUserControlListener userControlSocketListener;
    private CCSwitchLayoutListener switchLayoutSocketListener;
    private CCQuestionEventListener questionEventSocketListener;
    private CCGroupEventListener groupEventSocketListener;
    private CCQuestionCallBack questionCallBack;
    private OnDomSyncListener domSyncListener;
    private OnPPTTriggerListener pptTriggerListener;
    private boolean isTimerRunning;
    /**
     * The heartbeat and reconnect settings are final, so each is fixed per instance once its
     * constructor assigns it.
     */
    private final int heartDelay;
    private final int heartPeriod;
    private long lastHeartTime;
    private int heartCount;
    private int heartFailCount;
    private IMCallback2 imCallback;
    private DocSocketListener docSocketListener;
    private final int reconnectDelay;
    private final int reconnectMaxTimes;
    private final int requestTimeout;
    private final int responseTimeout;
    private boolean isJoined;
    private Map<String, CCUser> mStatusMap;
    private boolean isReconnecting;
    private boolean isKickOut;
    private BarleyListener liveStateCallback;
    private boolean isRoomUserCached;
    /**
     * This field has package-private access, unlike the fields around it, so classes in the same
     * package can read and replace it.
     */
    ArrayList<CCUser> mCachedRoomUser;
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
    private Handler uiHandler;
    private LiveManagerFactory api;
}

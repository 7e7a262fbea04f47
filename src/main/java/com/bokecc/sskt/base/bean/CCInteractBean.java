/*
 * Holds the settings and live state of one interactive classroom session as a plain mutable bean.
 * It covers server endpoints and tokens, the joined user's identity, room layout and permission
 * switches, inserted-media playlists, media backend ids and tokens, and references to nested
 * config objects. Each private field has one getter and one setter that read or write it directly,
 * with no checks, conversion, copying or side effects, so a value comes back exactly as it was
 * stored. Fields without an initializer hold the Java defaults (null, 0 or false) until their
 * setter runs, while a few start at the fixed values on their declarations. No accessor reads or
 * writes any field but its own, so the calls can come in any order.
 */
package com.bokecc.sskt.base.bean;

import com.bokecc.robust.ChangeQuickRedirect;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Implements Serializable, so default Java serialization covers every non-static field in the
 * class, including those declared further down among the accessors.
 */
public class CCInteractBean implements Serializable {
    /**
     * Being static, this single value is shared by all instances and is not part of any instance's
     * serialized state.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read and written through getmGroupId and setmGroupId, whose names keep the m prefix unlike
     * most accessors in this class.
     */
    private String mGroupId;
    /**
     * Its accessors also keep the m prefix; the object is held by reference, so changes made
     * through the returned instance are seen by every holder of this bean.
     */
    private CCInteractiveInfo mCCInteractiveInfo;
    private String mChatURL;
    private String mDocServer;
    private String mPushUrl;
    private String mLiveToken;
    private int mLiveStatus;
    /**
     * Starts as the text "0" rather than null, so getLiveTime returns "0" before setLiveTime is
     * ever called; the value stays a String and is never parsed or checked here.
     */
    private String mLiveTime = "0";
    private String mUserName;
    private String mUserId;
    private String mUserRole;
    private String mUserSessionId;
    /**
     * Both times start at 0 and are stored exactly as passed; this class never compares them, so
     * nothing keeps mLastTime at or after mStartTime.
     */
    private long mStartTime;
    private long mLastTime;
    private UserSetting mUserSetting;
    private Room mRoom;
    private int mMediaMode;//音视频模式 模式为新签模式时,此处赋值当前值,若非新签模式,不主动赋值0
    private int mLianmaiMode;//连麦模式 rtc是3,cdn是2
    private int mTalkerBitrate;
    private int mPresenterBitrate;
    private String mFollowId;
    private int mRoomMaxMaiCount;//房间最大在麦人数
    private int mVunionCount;//满多人定义
    private boolean isAollowChat;//主页示是否可以继续聊天
    /**
     * Explicitly false, the same as the Java default, so the room reads as unlocked until
     * setLock(true) is called.
     */
    private boolean isLock = false;
    /**
     * Starts at 1, so a bean whose template was never set reports the immersive layout from the
     * note, not the classic one at 0.
     */
    private int mTemplate = 1;//0为经典，1为沉浸
    /**
     * Starts true, unlike most boolean switches here, so isAllAllowAudio reports true until a
     * caller sets it false.
     */
    private boolean isAllAllowAudio = true;//全体禁言
    private SpeakRotate mSpeakRotate;//发言轮转
    /**
     * hasMedia, hasVideoMedia and hasAudioMedia are separate fields with separate setters; nothing
     * here derives hasMedia from the other two, so a caller that changes one must update the
     * others to keep them in step.
     */
    private boolean hasMedia = false;//是否有媒体文件
    private boolean hasVideoMedia = false;//是否有视频文件
    private boolean hasAudioMedia;//是否有音频文件
    /**
     * Both playlist objects are held by reference: setVideo and setAudio keep the caller's
     * JSONObject and the getters return that same object, so edits through either side change what
     * this bean holds.
     */
    private JSONObject mVideo;//视频单人播放列表顺序
    private JSONObject mAudio;//音频单人播放列表顺序
    private int showExit;//0主讲可退出，1不可退出
    private String video_zoom;//视频是否暂停播放
    private String mAreaCode;//nat为错误异常，其余为请求数据线路异常。
    private String mIsp;
    private int mAssistantSwitch;//助教全体是否默认开启
    private int mManualRecord;//云录制
    private String videoId;
    /**
     * As the notes on this field and on mInsertMediaType read, the two give 0 and 1 opposite
     * meanings, so a value moved between them has to be mapped, not copied.
     */
    private int media_type;//音频视频单人  0视频，1音频
    private String mWarmVideoUrl;//预热视频url

    private String mMqServerToken;//教学聊天token
    private String mNewMqServer;//聊天服务器
    private String mLiveID;
    /**
     * Starts as an empty string rather than null, so getReportLiveId returns a non-null value
     * unless setReportLiveId is given null.
     */
    private String reportLiveId = "";//上报id 专属使用
    //信令服务器
    private String mMediaId;
    private String mOtherToken;
    private int mDoubleTechSwitch;
    private String mTechRoomId;

    private int mBitrateLimit;//是否开启码率自适应

    private int mTalkerOpenAudio;//学员允许自主下麦开关

    private int mAllowSubscribe;//学员订阅开关

    private String mAgoAppId;
    private String mAgoToken;

    /**
     * Starts at 0, and setPlatform stores any int without checking it against the codes in the
     * note, so code that branches on getPlatform needs its own fallback for other values.
     */
    private int mPlatform = 0;//0 ago 2 zego
    private String mZegoStreamId;
    /**
     * setZegoAppsign keeps the caller's array and getmZegoAppsign returns that same array, so
     * writing into either one changes the stored bytes.
     */
    private byte[] mZegoAppsign;
    private long mZegoAppId;
    private String mZegoToken;
    /**
     * Explicitly 0; like the other int switches here it is stored as given, with no range check.
     */
    private int pubCdnSwitch = 0;//recv 推cdn开关
    private int mAid;
    private String mAgoRtmpCdn;
    private int max_resolution;
    private int default_resolution;
    private String cameraAngle;

    private int trtc_appid;
    private String trtc_user_sig;
    private String trtc_user_id;

    /**
     * Like room_mode and the other int codes here, it defaults to 0 and its setter accepts any
     * int.
     */
    private int big_room;
    private boolean mPipPermison;
    /**
     * Starting at -1 stops an unset bean from reading as 0, which the note gives to a real media
     * kind; getInsertMediaType returns -1 until setInsertMediaType is called.
     */
    private int mInsertMediaType = -1;//0是音频 1是视频 -1是无媒体文件
    private boolean mRoomAutoUpMic = false;//小班课房间自动上台
    private String mRoomBackgroundUrl;
    private String mRoomBackgroundColor;
    private boolean mRoomMirror;
    /**
     * whiteboardType and whiteboardPage both start at 1, so an unset bean reports the second
     * choice from each note rather than 0.
     */
    private int whiteboardType = 1;//0老版白板 1新版
    private int whiteboardPage = 1;//0白板 1聊天文档
    private int assistant_stealth = 0;//0默认助教可见 1行为隐身 2状态隐身
    private boolean mAssistCamera;
    private int in_out_sound = 0;//0默认关闭 1默认开启
    private boolean question_answer = false;//是否显示答题卡
    private boolean allow_question = false;//本人是否具有答题权限
    private boolean switch_background = false;//全体授权：选择房间背景
    private boolean private_chat = false;
    private int wheat_condition = 0;
    private int page_layout = 0;

    private SetMain setMain;

    private boolean isStartLive;

    private CCGroupConfig groupConfig;

    private int dp_renderer_timeout;

    /**
     * Starts true and is read through getPresenter_stream_sub, which uses the get prefix rather
     * than is.
     */
    private boolean presenter_stream_sub = true;

    /**
     * practiceInfo, versionInfo and the other nested objects stay null until their setters run, so
     * callers must null-check what the getters return.
     */
    private CCPracticeInfo practiceInfo;
    private CCVersionInfo versionInfo;

    private boolean disabled_talker_video;

    private boolean disabled_talker_audio;

    private int room_mode;

    private boolean isShowCallNameDialog;

    private int rollCallCutDownDuration;

    private String rollCallId;

    private boolean allow_page_switch;

    private boolean allow_hands;

    private boolean allow_feedback;

    private CustomFeedBackInfo customFeedBackInfo;

    public String getmGroupId() {
        return mGroupId;
    }

    public void setmGroupId(String mGroupId) {
        this.mGroupId = mGroupId;
    }

    public CCInteractiveInfo getmCCInteractiveInfo() {
        return mCCInteractiveInfo;
    }

    public void setmCCInteractiveInfo(CCInteractiveInfo mCCInteractiveInfo) {
        this.mCCInteractiveInfo = mCCInteractiveInfo;
    }

    public CCPracticeInfo getPracticeInfo() {
        return practiceInfo;
    }

    public void setPracticeInfo(CCPracticeInfo practiceInfo) {
        this.practiceInfo = practiceInfo;
    }

    public CCVersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(CCVersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    public int getWhiteboardType() {
        return whiteboardType;
    }

    public void setWhiteboardType(int whiteboardType) {
        this.whiteboardType = whiteboardType;
    }

    public boolean isRoomAutoUpMic() {
        return mRoomAutoUpMic;
    }

    public void setRoomAutoUpMic(boolean autoUpMic) {
        mRoomAutoUpMic = autoUpMic;
    }

    public int getInsertMediaType() {
        return mInsertMediaType;
    }

    public void setInsertMediaType(int insertMediaType) {
        mInsertMediaType = insertMediaType;
    }

    public String getRoomBackgroundUrl() {
        return mRoomBackgroundUrl;
    }

    public void setRoomBackgroundUrl(String roomBackgroundUrl) {
        mRoomBackgroundUrl = roomBackgroundUrl;
    }

    public String getRoomBackgroundColor() {
        return mRoomBackgroundColor;
    }

    public void setRoomBackgroundColor(String roomBackgroundColor) {
        mRoomBackgroundColor = roomBackgroundColor;
    }

    public boolean isRoomMirror() {
        return mRoomMirror;
    }

    public void setRoomMirror(boolean roomMirror) {
        mRoomMirror = roomMirror;
    }

    public boolean getAssistCamera() {
        return mAssistCamera;
    }

    public void setAssistCamera(boolean assistCamera) {
        mAssistCamera = assistCamera;
    }

    public boolean getPipPermison() {
        return mPipPermison;
    }

    public void setPipPermison(boolean pipPermison) {
        mPipPermison = pipPermison;
    }

    public String getChatURL() {
        return mChatURL;
    }

    public void setChatURL(String chatURL) {
        this.mChatURL = chatURL;
    }

    public String getDocServer() {
        return mDocServer;
    }

    public void setDocServer(String docServer) {
        this.mDocServer = docServer;
    }

    public String getPushUrl() {
        return mPushUrl;
    }

    public void setPushUrl(String pushUrl) {
        this.mPushUrl = pushUrl;
    }

    public String getLiveToken() {
        return mLiveToken;
    }

    public void setLiveToken(String liveToken) {
        this.mLiveToken = liveToken;
    }

    public int getLiveStatus() {
        return mLiveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.mLiveStatus = liveStatus;
    }

    public String getLiveTime() {
        return mLiveTime;
    }

    /**
     * Passing null replaces the "0" default, after which getLiveTime returns null.
     */
    public void setLiveTime(String liveTime) {
        this.mLiveTime = liveTime;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getUserRole() {
        return mUserRole;
    }

    public void setUserRole(String userRole) {
        this.mUserRole = userRole;
    }

    public String getUserSessionId() {
        return mUserSessionId;
    }

    public void setUserSessionId(String userSessionId) {
        this.mUserSessionId = userSessionId;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public long getLastTime() {
        return mLastTime;
    }

    public void setLastTime(long lastTime) {
        this.mLastTime = lastTime;
    }

    public UserSetting getUserSetting() {
        return mUserSetting;
    }

    public void setUserSetting(UserSetting userSetting) {
        this.mUserSetting = userSetting;
    }

    public Room getRoom() {
        return mRoom;
    }

    /**
     * Keeps the passed Room object itself, so later changes to that object show through getRoom.
     */
    public void setRoom(Room room) {
        this.mRoom = room;
    }

    public int getMediaMode() {
        return mMediaMode;
    }

    public void setMediaMode(int mediaMode) {
        this.mMediaMode = mediaMode;
    }

    public int getLianmaiMode() {
        return mLianmaiMode;
    }

    /**
     * Any int is stored; values other than the two modes in the field note are not rejected here.
     */
    public void setLianmaiMode(int lianmaiMode) {
        this.mLianmaiMode = lianmaiMode;
    }

    public int getTalkerBitrate() {
        return mTalkerBitrate;
    }

    /**
     * Talker and presenter bitrates are stored independently with no bounds, and nothing here
     * relates them to each other or to mBitrateLimit.
     */
    public void setTalkerBitrate(int talkerBitrate) {
        this.mTalkerBitrate = talkerBitrate;
    }

    public int getPresenterBitrate() {
        return mPresenterBitrate;
    }

    public void setPresenterBitrate(int presenterBitrate) {
        this.mPresenterBitrate = presenterBitrate;
    }

    public int getTemplate() {
        return mTemplate;
    }

    public void setTemplate(int template) {
        this.mTemplate = template;
    }

    public String getFollowId() {
        return mFollowId;
    }

    public void setFollowId(String followId) {
        this.mFollowId = followId;
    }

    public int getRoomMaxMaiCount() {
        return mRoomMaxMaiCount;
    }

    /**
     * Accepts any int, including 0 or negative values, so callers comparing seat counts against it
     * must handle those cases themselves.
     */
    public void setRoomMaxMaiCount(int roomMaxMaiCount) {
        this.mRoomMaxMaiCount = roomMaxMaiCount;
    }

    public int getVunionCount() {
        return mVunionCount;
    }

    public void setVunionCount(int vunionCount) {
        this.mVunionCount = vunionCount;
    }

    /**
     * The accessors keep the field's spelling: isAollowChat and setAollowChat read and write the
     * same flag.
     */
    public boolean isAollowChat() {
        return isAollowChat;
    }

    public void setAollowChat(boolean aollowChat) {
        isAollowChat = aollowChat;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setLock(boolean isLock) {
        this.isLock = isLock;
    }

    public boolean isAllAllowAudio() {
        return isAllAllowAudio;
    }

    public void setAllAllowAudio(boolean allAllowAudio) {
        isAllAllowAudio = allAllowAudio;
    }

    public SpeakRotate getSpeakRotate() {
        return mSpeakRotate;
    }

    public void setSpeakRotate(SpeakRotate speakRotate) {
        this.mSpeakRotate = speakRotate;
    }

    /**
     * Unlike getHasVideoMedia and getHasAudioMedia, this getter takes the field's own name with no
     * get or is prefix.
     */
    public boolean hasMedia() {
        return hasMedia;
    }

    public void setHasMedia(boolean hasMedia) {
        this.hasMedia = hasMedia;
    }

    /**
     * Returns the stored JSONObject itself, or null if setAudio was never called.
     */
    public JSONObject getAudio() {
        return mAudio;
    }

    public void setAudio(JSONObject audio) {
        this.mAudio = audio;
    }

    public JSONObject getVideo() {
        return mVideo;
    }

    public void setVideo(JSONObject video) {
        this.mVideo = video;
    }

    public int getShowExit() {
        return showExit;
    }

    public void setShowExit(int showExit) {
        this.showExit = showExit;
    }

    /**
     * Backed by video_zoom, a String rather than a boolean, which stays null until setVideZoom is
     * called.
     */
    public String getVideZoom() {
        return video_zoom;
    }

    public void setVideZoom(String videZoom) {
        this.video_zoom = videZoom;
    }

    public void setAreaCode(String areaCode) {
        this.mAreaCode = areaCode;
    }

    public String getAreaCode() {
        return mAreaCode;
    }

    public void setIsp(String isp) {
        this.mIsp = isp;
    }

    public String getIsp() {
        return mIsp;
    }

    public void setAssistantSwitch(int assistantSwitch) {
        this.mAssistantSwitch = assistantSwitch;
    }

    public int getAssistantSwitch() {
        return mAssistantSwitch;
    }

    public boolean getHasAudioMedia() {
        return hasAudioMedia;
    }

    public void setHasAudioMedia(boolean hasAudioMedia) {
        this.hasAudioMedia = hasAudioMedia;
    }

    public boolean getHasVideoMedia() {
        return hasVideoMedia;
    }

    public void setHasVideoMedia(boolean hasVideoMedia) {
        this.hasVideoMedia = hasVideoMedia;
    }

    public void setManualRecord(int manualRecord) {
        this.mManualRecord = manualRecord;
    }

    public int getManualRecord() {
        return mManualRecord;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getMediaType() {
        return media_type;
    }

    public void setMediaType(int type) {
        this.media_type = type;
    }

    public String getWarmVideoUrl() {
        return mWarmVideoUrl;
    }

    public void setWarmVideoUrl(String warmVideoUrl) {
        this.mWarmVideoUrl = warmVideoUrl;
    }

    public void setMqServerToken(String mqServerToken) {
        this.mMqServerToken = mqServerToken;
    }

    public String getMqServerToken() {
        return mMqServerToken;
    }

    public void setNewMqServer(String newMqServer) {
        this.mNewMqServer = newMqServer;
    }

    public String getNewMqServer() {
        return mNewMqServer;
    }

    /**
     * Writes mLiveID only; reportLiveId is a separate field, so setting one never changes the
     * other.
     */
    public void setLiveId(String LiveID) {
        this.mLiveID = LiveID;
    }

    public String getLiveId() {
        return mLiveID;
    }

    public String getReportLiveId() {
        return reportLiveId;
    }

    public void setReportLiveId(String reportLiveId) {
        this.reportLiveId = reportLiveId;
    }

    public String getMediaId() {
        return mMediaId;
    }

    public void setMediaId(String mediaId) {
        this.mMediaId = mediaId;
    }

    public String getOtherToken() {
        return mOtherToken;
    }

    public void setOtherToken(String otherToken) {
        this.mOtherToken = otherToken;
    }

    public int getDoubleTechSwitch() {
        return mDoubleTechSwitch;
    }

    /**
     * mDoubleTechSwitch and mTechRoomId are independent: changing the switch neither clears nor
     * requires a tech room id.
     */
    public void setDoubleTechSwitch(int doubleTechSwitch) {
        this.mDoubleTechSwitch = doubleTechSwitch;
    }

    public void setTechRoomId(String techRoomId) {
        this.mTechRoomId = techRoomId;
    }

    public String getTechRoomId() {
        return mTechRoomId;
    }

    public int getBitrateLimit() {
        return mBitrateLimit;
    }

    public void setBitrateLimit(int bitrateLimit) {
        this.mBitrateLimit = bitrateLimit;
    }

    public int getTalkerOpenAudio() {
        return mTalkerOpenAudio;
    }

    public void setTalkerOpenAudio(int talkerOpenAudio) {
        this.mTalkerOpenAudio = talkerOpenAudio;
    }

    public int getAllowSubscribe() {
        return mAllowSubscribe;
    }

    public void setAllowSubscribe(int allowSubscribe) {
        this.mAllowSubscribe = allowSubscribe;
    }

    public int getPlatform() {
        return mPlatform;
    }

    public void setPlatform(int platform) {
        this.mPlatform = platform;
    }

    /**
     * The Ago, Zego and TRTC value groups sit side by side; no setter clears another group, so
     * values for a platform that mPlatform does not select can remain set.
     */
    public String getAgoAppId() {
        return mAgoAppId;
    }

    public void setAgoAppId(String agoAppId) {
        this.mAgoAppId = agoAppId;
    }

    public String getAgoToken() {
        return mAgoToken;
    }

    public void setAgoToken(String token) {
        this.mAgoToken = token;
    }

    public int getAid() {
        return mAid;
    }

    public void setAid(int aid) {
        this.mAid = aid;
    }

    public String getAgoRtmpCdn() {
        return mAgoRtmpCdn;
    }

    public void setAgoRtmpCdn(String rtmpCdn) {
        this.mAgoRtmpCdn= rtmpCdn;
    }

    public String getZegoStreamId() {
        return mZegoStreamId;
    }

    public void setZegoStreamId(String streamID) {
        this.mZegoStreamId = streamID;
    }

    /**
     * This getter keeps the m prefix while setZegoAppsign drops it; getmZegoAppId and
     * getmZegoToken follow the same pattern.
     */
    public byte[] getmZegoAppsign() {
        return mZegoAppsign;
    }

    public void setZegoAppsign(byte[] appsign) {
        this.mZegoAppsign = appsign;
    }

    public long getmZegoAppId() {
        return mZegoAppId;
    }

    public void setZegoAppId(long appID) {
        this.mZegoAppId = appID;
    }
    public String getmZegoToken() {
        return mZegoToken;
    }

    public void setZegoToken(String token) {
        this.mZegoToken = token;
    }

    public int getPubCdnSwitch() {
        return pubCdnSwitch;
    }

    public void setPubCdnSwitch(int pubCdnSwitch) {
        this.pubCdnSwitch = pubCdnSwitch;
    }

    public int getMax_resolution() {
        return max_resolution;
    }

    /**
     * No check ties max_resolution to default_resolution, so a default above the maximum is stored
     * without complaint.
     */
    public void setMax_resolution(int max_resolution) {
        this.max_resolution = max_resolution;
    }

    public int getDefault_resolution() {
        return default_resolution;
    }

    public void setDefault_resolution(int default_resolution) {
        this.default_resolution = default_resolution;
    }

    public String getCameraAngle() {
        return cameraAngle;
    }

    public void setCameraAngle(String cameraAngle) {
        this.cameraAngle = cameraAngle;
    }

    public int getTrtc_appid() {
        return trtc_appid;
    }

    public void setTrtc_appid(int trtc_appid) {
        this.trtc_appid = trtc_appid;
    }

    public String getTrtc_user_sig() {
        return trtc_user_sig;
    }

    public void setTrtc_user_sig(String trtc_user_sig) {
        this.trtc_user_sig = trtc_user_sig;
    }

    public String getTrtc_user_id() {
        return trtc_user_id;
    }

    public void setTrtc_user_id(String trtc_user_id) {
        this.trtc_user_id = trtc_user_id;
    }

    public int getBig_room() {
        return big_room;
    }

    public void setBig_room(int big_room) {
        this.big_room = big_room;
    }

    public int getWhiteboardPage() {
        return whiteboardPage;
    }

    public void setWhiteboardPage(int whiteboardPage) {
        this.whiteboardPage = whiteboardPage;
    }

    public int getAssistant_stealth() {
        return assistant_stealth;
    }

    /**
     * Stores any int, including values outside the three noted on the field; getAssistant_stealth
     * returns 0 until this is called.
     */
    public void setAssistant_stealth(int assistant_stealth) {
        this.assistant_stealth = assistant_stealth;
    }

    public int getIn_out_sound() {
        return in_out_sound;
    }

    public void setIn_out_sound(int in_out_sound) {
        this.in_out_sound = in_out_sound;
    }

    public boolean isQuestion_answer() {
        return question_answer;
    }

    public void setQuestion_answer(boolean question_answer) {
        this.question_answer = question_answer;
    }

    public boolean isAllow_question() {
        return allow_question;
    }

    public void setAllow_question(boolean allow_question) {
        this.allow_question = allow_question;
    }

    public boolean isSwitch_background() {
        return switch_background;
    }

    public void setSwitch_background(boolean switch_background) {
        this.switch_background = switch_background;
    }

    public boolean isPrivate_chat() {
        return private_chat;
    }

    public void setPrivate_chat(boolean private_chat) {
        this.private_chat = private_chat;
    }

    public int getWheat_condition() {
        return wheat_condition;
    }

    public void setWheat_condition(int wheat_condition) {
        this.wheat_condition = wheat_condition;
    }

    public int getPage_layout() {
        return page_layout;
    }

    public void setPage_layout(int page_layout) {
        this.page_layout = page_layout;
    }

    public SetMain getSetMain() {
        return setMain;
    }

    public void setSetMain(SetMain setMain) {
        this.setMain = setMain;
    }

    public boolean isStartLive() {
        return isStartLive;
    }

    public void setStartLive(boolean startLive) {
        isStartLive = startLive;
    }

    public void setGroupConfig(CCGroupConfig groupConfig) {
        this.groupConfig = groupConfig;
    }

    /**
     * Returns null until setGroupConfig is called.
     */
    public CCGroupConfig getGroupConfig() {
        return groupConfig;
    }

    /**
     * Defaults to 0; this class enforces no unit or bound on it.
     */
    public int getDp_renderer_timeout() {
        return dp_renderer_timeout;
    }

    public void setDp_renderer_timeout(int dp_renderer_timeout) {
        this.dp_renderer_timeout = dp_renderer_timeout;
    }

    public boolean getPresenter_stream_sub() {
        return presenter_stream_sub;
    }

    public void setPresenter_stream_sub(boolean presenter_stream_sub) {
        this.presenter_stream_sub = presenter_stream_sub;
    }
    /**
     * Declared here among the accessors, but these are ordinary instance fields: they start at
     * null or 0 and are part of the serialized state like the fields above.
     */
    private CCRushAnswerInfo rushAnswerInfo;
    private int rushViewCutDownDuration;

    private WhiteBoardInfo whiteBoardInfo;

    public CCRushAnswerInfo getRushAnswerInfo() {
        return rushAnswerInfo;
    }

    public void setRushAnswerInfo(CCRushAnswerInfo rushAnswerInfo) {
        this.rushAnswerInfo = rushAnswerInfo;
    }

    public int getRushViewCutDownDuration() {
        return rushViewCutDownDuration;
    }

    public void setRushViewCutDownDuration(int rushViewCutDownDuration) {
        this.rushViewCutDownDuration = rushViewCutDownDuration;
    }

    public WhiteBoardInfo getWhiteBoardInfo() {
        return whiteBoardInfo;
    }

    public void setWhiteBoardInfo(WhiteBoardInfo whiteBoardInfo) {
        this.whiteBoardInfo = whiteBoardInfo;
    }

    /**
     * Like rushViewCutDownDuration and rollCallCutDownDuration, it starts at 0 and is stored with
     * no unit or bound checked.
     */
    private int whiteBoardCutDownDuration;

    public int getWhiteBoardCutDownDuration() {
        return whiteBoardCutDownDuration;
    }

    public void setWhiteBoardCutDownDuration(int whiteBoardCutDownDuration) {
        this.whiteBoardCutDownDuration = whiteBoardCutDownDuration;
    }

    public boolean isDisabled_talker_video() {
        return disabled_talker_video;
    }

    public void setDisabled_talker_video(boolean disabled_talker_video) {
        this.disabled_talker_video = disabled_talker_video;
    }

    public boolean isDisabled_talker_audio() {
        return disabled_talker_audio;
    }

    public void setDisabled_talker_audio(boolean disabled_talker_audio) {
        this.disabled_talker_audio = disabled_talker_audio;
    }

    public int getRoom_mode() {
        return room_mode;
    }

    public void setRoom_mode(int room_mode) {
        this.room_mode = room_mode;
    }

    public boolean isShowCallNameDialog() {
        return isShowCallNameDialog;
    }

    /**
     * Setting this flag does not touch rollCallId or rollCallCutDownDuration; callers set each of
     * those separately.
     */
    public void setShowCallNameDialog(boolean showCallNameDialog) {
        isShowCallNameDialog = showCallNameDialog;
    }

    public int getRollCallCutDownDuration() {
        return rollCallCutDownDuration;
    }

    public void setRollCallCutDownDuration(int rollCallCutDownDuration) {
        this.rollCallCutDownDuration = rollCallCutDownDuration;
    }

    public String getRollCallId() {
        return rollCallId;
    }

    public void setRollCallId(String rollCallId) {
        this.rollCallId = rollCallId;
    }

    public boolean isAllow_page_switch() {
        return allow_page_switch;
    }

    public void setAllow_page_switch(boolean allow_page_switch) {
        this.allow_page_switch = allow_page_switch;
    }

    public boolean isAllow_hands() {
        return allow_hands;
    }

    public void setAllow_hands(boolean allow_hands) {
        this.allow_hands = allow_hands;
    }

    public boolean isAllow_feedback() {
        return allow_feedback;
    }

    /**
     * allow_feedback and customFeedBackInfo are independent, so enabling feedback does not create
     * or require a CustomFeedBackInfo.
     */
    public void setAllow_feedback(boolean allow_feedback) {
        this.allow_feedback = allow_feedback;
    }

    /**
     * Returns null until setCustomFeedBackInfo is called; the object is shared by reference with
     * whoever passed it in.
     */
    public CustomFeedBackInfo getCustomFeedBackInfo() {
        return customFeedBackInfo;
    }

    public void setCustomFeedBackInfo(CustomFeedBackInfo customFeedBackInfo) {
        this.customFeedBackInfo = customFeedBackInfo;
    }
}

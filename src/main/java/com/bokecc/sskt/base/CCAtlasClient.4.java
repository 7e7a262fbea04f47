package com.bokecc.sskt.base;
import android.content.Context;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.common.stream.bean.CCStreamAInfo;
import com.bokecc.common.stream.bean.CCStreamInfo;
import com.bokecc.common.stream.bean.CCStreamTInfo;
import com.bokecc.common.stream.bean.CCStreamZInfo;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.barley.CCBarleyManager;
import com.bokecc.sskt.base.barley.BarleyListener;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCLowStream;
import com.bokecc.sskt.base.bean.CCRoomConfig;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.mq.ClassroomSession;
import com.bokecc.sskt.base.mq.DocSocketListener;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnClassPreStatusListener;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnDoubleTeacherListener;
import com.bokecc.sskt.base.callback.OnInterWramMediaListener;
import com.bokecc.sskt.base.callback.OnNotifyMaiStatusLisnter;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.common.network.CCGetWarmVideoRequest;
import com.bokecc.sskt.base.common.network.CCJoinRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.listener.CCInteractListener;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.agora.AgoraLiveManager;
import com.bokecc.stream.trtc.CCTrtcLiveCallback;
import com.bokecc.stream.trtc.TrtcLiveManager;
import com.bokecc.stream.zego.ZegoLiveManager;
import java.util.ArrayList;

/**
 * Entry point for joining a classroom and reading the joined room's data. A single shared instance
 * is built lazily by InstanceHolder from the context held by CCInteractSDK.
 */
public final class CCAtlasClient {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    private boolean isJoining;

    private CCInteractBean interactBean;

    private CCAtlasCallBack<CCInteractBean> joinCallBack;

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

    private CCInteractListener interactListener;
    private int platform;
    private BaseLiveManager liveManager;
    private CCBarleyManager docControl;
    private BarleyListener liveStateCallback;
    private CCStreamCallback liveManagerListener;
    private boolean isLowStream;
    private String userId;
    private String accountId;
    private String mPushUrl;
    private NamedInfo rollCallInfo;
    /**
     * Both counters are volatile because they are reset from the join request callback and read
     * from other threads.
     */
    private volatile int mSettingSeq;
    private volatile int failCount;
    private boolean channelJoined = false;
    private boolean mRecordOn;
    private boolean isDoubleTeacher;
    private DocSocketListener mDocListener;
    private OnDocSyncMessageListener docSyncListener;
    private OnDoubleTeacherListener doubleTeacherListener;
    private OnClassPreStatusListener classPreStatusListener;
    private OnInterWramMediaListener interWramMediaListener;
    private OnNotifyMaiStatusLisnter notifyMaiStatusListener;
    private OnOperationDocListener operationDocListener;

    /**
     * 当前用户角色
     */
    private int role;

    private String mAreaCode;
}

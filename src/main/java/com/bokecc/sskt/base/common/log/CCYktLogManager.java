/*
 * Turns classroom, stream, document and permission events into structured log records and hands
 * each one to the CCClassLogManager singleton; it also hands one set of crash-report fields to
 * CCCrashManager. setBaseInfo is the only method here that calls the logger's init and
 * setBaseInfo, so the shared identity fields are supplied once and the per-event methods carry
 * only their own data. Most methods first offer the call to PatchProxy.proxy and return early when
 * it reports the call as supported. Otherwise they build a fresh HashMap, usually tagged
 * flag=class with a numeric type, and call log with an event name, a 200 or 400 style status, a
 * duration and a trailing level number. The class keeps no state of its own apart from
 * changeQuickRedirect; heartLog alone reads and resets event counts kept by the CCSocketManager
 * singleton.
 */
package com.bokecc.sskt.base.common.log;

import com.bokecc.common.crash.CCCrashManager;
import com.bokecc.common.log.CCClassLogManager;
import com.bokecc.common.log.CCLogRequestCallback;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * Holds only static members and nothing in it creates an instance; every method returns void, so
 * callers fire a record and get nothing back to check.
 */
public class CCYktLogManager {

    /**
     * Passed to every PatchProxy.proxy call, including the two inside heartLog's callback, and no
     * line in this class assigns it. When proxy reports isSupported for a call, that method
     * returns before doing any logging of its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by setBaseInfo, which passes it to the logger's init, and setCCCrashManagerInfo,
     * which sends it as the crash field business, so both record streams carry the same business
     * value.
     */
    private static final String  BUSINESS_ID = "3001";
    /**
     * The type values written by the methods below (0, 1 and 2) equal OL_INFO, OL_DEBUG and OL_OP
     * numerically, but the methods write the literals rather than these constants, so editing a
     * constant here does not change any record.
     */
    public static final int OL_DEBUG = 1;
    public static final int OL_INFO= 0;
    public static final int OL_OP = 2;
    /**
     * Status codes on the same scale as the 200 and 400 literals passed to log. Several names
     * share a value: socket connect equals success (200) and socket disconnect equals failure
     * (400), so the status alone cannot tell those apart. streamSocketLog forwards its type
     * argument unchanged as the status, which is how values such as 401 or 402 can reach a record.
     */
    public static final int OL_CODE_SUC = 200;
    public static final int OL_CODE_SOCKET_connect = 200;
    public static final int OL_CODE_SOCKET_reconnect = 201;
    public static final int OL_CODE_FAIL = 400;
    public static final int OL_CODE_SOCKET_disconnect = 400;

    public static final int OL_CODE_SOCKET_reconnect_failed = 401;
    public static final int OL_CODE_SOCKET_reconnecting = 402;

    /**
     * Public copies of the event names sent by teacherSwitchPlatform and studentSwitchPlatform;
     * those two methods pass equal string literals instead, so editing these constants does not
     * change what they log.
     */
    public static final String OL_teacherSwitchPlatform = "teacherSwitchPlatform";
    public static final String OL_studentSwitchPlatform = "studentSwitchPlatform";

    /**
     * Event names. The string value, not the constant name, is what reaches CCClassLogManager.log,
     * so changing a value renames that event in every record sent under it.
     */
    private static final String JOIN_EVENT = "join";
    private static final String START_LIVE_EVENT = "startLive";
    private static final String STOP_LIVE_EVENT = "stopLive";
    private static final String HEART_BEAT_EVENT = "heartBeat";

    private static final String PUSHER_CONNECT_EVENT = "pusherConnect";
    private static final String IM_CONNECT_EVENT = "imConnect";
    private static final String STREAM_CON_JOIN_EVENT = "streamConJoin";
    private static final String RTC_CONNECT_EVENT = "rtcConnect";
    private static final String PUBLISH_LOCAL_STREAM_EVENT = "publishLocalStream";
    private static final String SUB_REMOTE_STREAM_EVENT = "subRemoteStream";
    private static final String REMOVE_REMOTE_STREAM_EVENT = "removeRemoteStream";

    /**
     * Event name used only by streamShowLog; the four pull-type labels after it become the last
     * element of that method's params string.
     */
    public static final String OL_STREAM_SHOW = "streamShow";
    private static final String ZEGO_PULL_TYPE = "zegopull";
    private static final String AGORA_PULL_TYPE = "agoraPull";
    private static final String ALTAS_PULL_TYPE = "altasPull"; //阿图斯
    private static final String TRTC_PULL_TYPE = "trtcPull";

    private static final String ON_USER_JOINED_EVENT = "onUserJoined";
    private static final String ON_USER_OFFLINE_EVENT = "onUserOffline";
    private static final String SERVER_DISCONNECTED_EVENT = "serverDisconnected";
    /**
     * allowChat sends the literals allowChat and banChat, which equal ALLOW_CHAT_EVENT and this
     * constant, instead of referencing either constant.
     */
    private static final String BAN_CHAT_EVENT = "banChat";

    private static final String ALLOW_CHAT_EVENT = "allowChat";
    private static final String ON_AUTH_DRAW_EVENT = "onAuthDraw";
    private static final String ON_CANCEL_AUTH_DRAW_EVENT = "onCancelAuthDraw";

    private static final String ON_AUTH_PPT_EVENT = "onAuthPPT";
    private static final String ON_CANCEL_AUTH_PPT_EVENT = "onCancelAuthPPT";

    private static final String ON_BAN_CHAT_EVENT = "onBanChat";
    private static final String ON_ALLOW_CHAT_EVENT = "onAllowChat";
    private static final String ON_KICK_OUT_EVENT = "onKickOut";

    private static final String OPEN_DOC_LIBRARY_EVENT = "openDocLibrary";
    private static final String OPEN_MEDIA_LIBRARY_EVENT = "openMediaLibrary";

    private static final String CLOSE_DOC_LIBRARY_EVENT = "closeDocLibrary";
    private static final String OPEN_DOC_EVENT = "openDoc";
    private static final String OPEN_MEDIA_EVENT = "openMedia";

    private static final String CLOSE_DOC_EVENT = "closeDoc";
    private static final String CLOSE_MEDIA_EVENT = "closeMedia";
    private static final String ON_OPEN_MEDIA_EVENT = "onOpenMedia";
    private static final String ON_OPEN_DOC_EVENT = "onOpenDoc";

    private static final String ON_CLOSE_DOC_EVENT = "onCloseDoc";
    private static final String ON_CLOSE_MEDIA_EVENT = "onCloseMedia";
    private static final String FLIP_DOC_EVENT = "filp"; // 拼写错误
    private static final String ON_FLIP_DOC_EVENT = "onFlip";
    private static final String DP_VIEW_EVENT = "dpView";

    private static final String OPEN_ALL_MUTE_EVENT = "openAllMute";
    /**
     * Public event name that updateMicResult logs; unlike most names here, callers can see it.
     */
    public static final String OL_UpdateMicResult = "speakResult";
    private static final String CLOSE_ALL_MUTE_EVENT = "closeAllMute";
    private static final String ON_OPEN_ALL_MUTE_EVENT = "onOpenAllMute";
    private static final String ON_LIVE_START_EVENT = "onLiveStart";
    private static final String ON_LIVE_END_EVENT = "onLiveEnd";
    private static final String USER_LEFT_EVENT = "userLeft";

    private static final String ON_STAGE_EVENT = "onStage";
    private static final String OFF_STAGE_EVENT = "offStage";

    private static final String CREATE_LOCAL_STREAM_EVENT = "createLocalStream";

    /**
     * The camera event values are spelled with Carema and go out exactly as written;
     * openCameraLog, closeCameraLog, the two other-camera methods and onOpenCameraLog are the
     * methods that send them.
     */
    private static final String OPEN_CAMERA_EVENT = "openCarema";
    private static final String CLOSE_CAMERA_EVENT = "closeCarema";
    private static final String OPEN_OTHER_CAMERA_EVENT = "openOtherCarema";
    private static final String CLOSE_OTHER_CAMERA_EVENT = "closeOtherCarema";
    private static final String ON_OPEN_CAMERA_EVENT = "onOpenCarema";
    private static final String ON_CLOSE_CAMERA_EVENT = "onCloseCarema";

    private static final String OPEN_MICROPHONE_EVENT = "openMicrophone";
    private static final String CLOSE_MICROPHONE_EVENT = "closeMicrophone";
    private static final String OPEN_OTHER_MIC_EVENT = "openOtherMic";
    private static final String CLOSE_OTHER_MIC_EVENT = "closeOtherMic";
    private static final String ON_OPEN_MICROPHONE_EVENT = "onOpenMicrophone";

    /**
     * Holds the same string as ON_OPEN_MICROPHONE_EVENT, so records sent under either constant
     * carry one identical event name.
     */
    private static final String ON_OPEN_MICROPHONE_ALT_EVENT = "onOpenMicrophone";

    private static final String AUTH_DRAW_EVENT = "authDraw";
    private static final String CANCEL_AUTH_DRAW_EVENT = "cancelAuthDraw";

    private static final String AUTH_PPT_EVENT = "authPPT";
    private static final String CANCEL_AUTH_PPT_EVENT = "cancelAuthPPT";

    private static final String KICK_OUT_EVENT = "kickOut";
    private static final String LOAD_DP_URL_EVENT = "load_dp_url";
    private static final String ON_CLOSE_ALL_MUTE_EVENT = "onCloseAllMute";


    private static final String CHAT_SILENCE_EVENT = "chatSilence"; //启动禁言
    private static final String REVOKE_CHAT_SILENCE_EVENT = "revokeChatSilence";
    private static final String ON_CHAT_SILENCE_EVENT = "onChatSilence"; //启动禁言
    private static final String ON_REVOKE_CHAT_SILENCE_EVENT = "onrevokeChatSilence";

    private static final String PERMISSION_EVENT = "permission";
    private static final String ON_SCREEN_STREAM_EVENT = "onScreenStream"; //屏幕共享发布流
    private static final String PPT_LOAD_URL_TIMEOUT_EVENT = "pptLoadUrlTimeOut";
    /**
     * dpLoadUrlLog sends this name, with status 200 or 400 chosen by its flag.
     */
    private static final String PPT_LOAD_URL_EVENT = "pptLoadUrl";
    private static final String DP_LOAD_COMPLETE_EVENT = "dpLoadComplete";
    /**
     * Sent by both dpLoadUrlTimeOutLog and dpLoadTimeOutLog with identical params and status, so
     * records from the two methods look the same.
     */
    private static final String DP_LOAD_TIMEOUT_EVENT = "dpLoadTimeOut";  // 资源加载超时
    private static final String DP_ANIMATE_LOAD_COMPLETE_EVENT = "dpAnimateLoadComplete";
    private static final String DP_IMAGE_LOAD_COMPLETE_EVENT = "dpImageLoadComplete";
    private static final String DP_WHITE_BOARD_LOAD_EVENT = "dpWhiteBoardLoad";



    private static final String DP_RECEIVER_PAGE_CHANGE_EVENT = "dpReceiverPageChange"; //翻页
    private static final String DP_RECEIVER_ANIMATION_CHANGE_EVENT = "dpReceiverAnimationChange";



    private static final String DP_ANIMATE_SLIDER_TIMEOUT_EVENT = "dpAnimateSliderTimeOut";
    private static final String DP_ANIMATE_TIMEOUT_EVENT = "dpAnimateTimeOut";

    /**
     * The receive methods send these H5 and action names with status 200. Even h5LoadError goes
     * out as 200, so the failure is carried by the event name, not by the status.
     */
    private static final String H5_LOAD_ERROR_EVENT = "h5LoadError";  //H5加载错误
    private static final String H5_LOAD_COMPLETE_EVENT = "h5LoadComplete";//H5加载完成
    private static final String H5_ANIM_EVENT = "h5Anim";
    private static final String H5_FLIP_EVENT = "h5FILP";
    private static final String H5_MEDIA_HANDLE_EVENT = "h5MediaHandle";
    private static final String ACTION_CLICK_FROM_DPA_EVENT = "actionClickFromDpa";
    private static final String DP_ANIMATE_DOC_LOAD_COMPLETE_EVENT = "dpAnimateDocLoadComplete";

    private static final String DOC_REFRESH_EVENT = "doc_refresh";

    /**
     * Sends one heartBeat record combining a running count, the live start time, optional
     * link-quality figures and the pusher socket's message count. The count is read from
     * CCSocketManager before sending, and both callbacks clear the socket manager's event index.
     * As a result, each heartbeat reports the events counted since the previous send attempt,
     * whether or not that send succeeded.
     */
    public static void heartLog(long num, String liveStartTime, boolean isPlayer,
                                CCStreamQuality quality, String serverDomain) {
        // Booleans are boxed as a Byte (1 for true, 0 for false) and longs as Long, so the proxy
        // gets one Object per parameter in declaration order, next to the matching Class array;
        // the methods below repeat this pattern.
        if (PatchProxy.proxy(new Object[]{new Long(num), liveStartTime, new Byte(isPlayer ? (byte)1 : (byte)0), quality, serverDomain},
                null, changeQuickRedirect, true, 726, new Class[]{long.class, String.class,
                        boolean.class, CCStreamQuality.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("num", num);
            params.put("liveStartTime", liveStartTime);
            // With a null quality the record holds only num, liveStartTime and pusherMsg; even the
            // flag=class tag is skipped, because it is set inside this branch.
            if (quality != null) {
                // The isPlayer flag picks which side of the quality object is reported.
                params.put("lostRate", isPlayer ? quality.getPktLostRate() : quality.getDownLostRate());
                // Round-trip time is reported under the delayRate key; the other figures are taken
                // from the quality object as they come.
                params.put("delayRate", quality.getRtt());
                params.put("akbps", quality.getAkbps());
                params.put("vkbps", quality.getVkbps());
                params.put("fps", quality.getFps());
                params.put("afps", quality.getAkbps());
                params.put("flag", "class");
            }

            Map<String, Object> pusherParams = new HashMap<>();
            pusherParams.put("serverDomain", serverDomain);
            // Read before log is called, while the callbacks clear the index only when the send
            // finishes, so this value is the count that the round then resets.
            pusherParams.put("msgCount", CCSocketManager.getInstance().getEvents());
            params.put("pusherMsg", pusherParams);
            // Unlike the other event methods, this call passes 3 as the trailing argument and a
            // callback. The duration is 0, and the status is fixed at 200 whatever the quality
            // values are.
            CCClassLogManager.getInstance().log(HEART_BEAT_EVENT, 200, 0, 3, params, new CCLogRequestCallback() {

                @Override
                public void onSuccess(Object o) {
                    // The callback methods pass this instead of null, and false instead of true,
                    // because they are instance methods of the anonymous callback rather than
                    // statics of this class.
                    if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 820, new Class[]{Object.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Resets the socket manager's event index after a successful send, so the next
                    // heartbeat's msgCount starts counting again.
                    CCSocketManager.getInstance().clearAllEventIndex();
                }

                @Override
                public void onFailure(int code, String err) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), err}, this, changeQuickRedirect, false, 821,
                            new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Clearing on failure as well means the events counted for a heartbeat that
                    // was not delivered are not carried into the next one.
                    CCSocketManager.getInstance().clearAllEventIndex();
                }
            });
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Nothing else in this class calls init or setBaseInfo on the logger, so this is where the
     * session's identity fields enter the logging path. Keys are all lowercase (roomid, userid),
     * whereas setCCCrashManagerInfo uses roomId.
     */
    public static void setBaseInfo(String appid, String role, String roomId, String userId, String userName, int servicePlatform, String cdn) {
        if (PatchProxy.proxy(new Object[]{appid, role, roomId, userId, userName, new Integer(servicePlatform), cdn},
                null, changeQuickRedirect, true, 727, new Class[]{String.class, String.class, String.class, String.class, String.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Runs on every setBaseInfo call, always with BUSINESS_ID and the same literal version
        // string.
        CCClassLogManager.getInstance().init(BUSINESS_ID, "6.26.0");
        Map<String, Object> baseParams = new HashMap<>();
        baseParams.put("appid", appid);
        baseParams.put("role", role);
        baseParams.put("roomid", roomId);
        baseParams.put("userid", userId);
        baseParams.put("username", userName);
        baseParams.put("serviceplatform", servicePlatform);
        baseParams.put("cdn", cdn);
        // flag=class goes into the base map as well as into nearly every event's own params.
        baseParams.put("flag", "class");
        CCClassLogManager.getInstance().setBaseInfo(baseParams);
    }

    /**
     * Hands the same identity fields to CCCrashManager and then calls reportExecute, so the report
     * runs with these business params already set. The first two parameters are roomId then appid,
     * the reverse of setBaseInfo's appid then roomId. Both are Strings, so swapped arguments still
     * compile. Unlike the log records, the code key is fixed at 200.
     */
    public static void setCCCrashManagerInfo(String roomId, String appid, String role, String userId, String userName, int servicePlatform, String cdn) {
        if (PatchProxy.proxy(new Object[]{roomId, appid, role, userId, userName, new Integer(servicePlatform), cdn},
                null, changeQuickRedirect, true, 728, new Class[]{String.class, String.class, String.class, String.class, String.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<Object, Object> crashParams = new HashMap<>();
        crashParams.put("business", BUSINESS_ID);
        crashParams.put("roomId", roomId);
        crashParams.put("role", role);
        crashParams.put("userid", userId);
        crashParams.put("username", userName);
        crashParams.put("serviceplatform", servicePlatform);
        crashParams.put("appid", appid);
        crashParams.put("cdn", cdn);
        crashParams.put("code", 200);
        CCCrashManager.getInstance().setBusinessParams(crashParams);
        // Runs only after setBusinessParams, so the report is issued with this call's fields in
        // place.
        CCCrashManager.getInstance().reportExecute();
    }

    /**
     * Records a successful join with its duration: the app id and session id go into a nested
     * requestmsg map, and agorauid sits at the top level. The status is fixed at 200. This is one
     * of only three methods here, with joinFailLog and updateMicResult, that pass a non-zero
     * duration.
     */
    public static void joinLog(String appid, String sessionid, int agorauid, long timeconsuming){
        if (PatchProxy.proxy(new Object[]{appid, sessionid, new Integer(agorauid), new Long(timeconsuming)}, null,
                changeQuickRedirect, true, 729, new Class[]{String.class, String.class, int.class, long.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> requestmsg = new HashMap<>();
        requestmsg.put("appId", appid);
        requestmsg.put("sessionid", sessionid);
        params.put("requestmsg", requestmsg);
        params.put("flag", "class");
        params.put("agorauid", agorauid);
        params.put("type", 0);
        CCClassLogManager.getInstance().log(JOIN_EVENT, 200, timeconsuming, 4, params);
    }

    /**
     * Uses the same request shape as joinLog and adds a responsemsg map holding the caller's code
     * and message. The record's status stays 400 whatever code is given: code 503 ends up at
     * responsemsg.code while the status is 400. Unlike joinLog, no type key is set.
     */
    public static void joinFailLog(String appid, String sessionid, int agorauid, int code, String errMsg, long timeconsuming){
        if (PatchProxy.proxy(new Object[]{appid, sessionid, new Integer(agorauid), new Integer(code), errMsg, new Long(timeconsuming)},
                null, changeQuickRedirect, true, 730, new Class[]{String.class, String.class, int.class, int.class, String.class, long.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> requestmsg = new HashMap<>();
        requestmsg.put("appId", appid);
        requestmsg.put("sessionid", sessionid);
        params.put("requestmsg", requestmsg);
        Map<String, Object> responsemsg = new HashMap<>();
        responsemsg.put("errorMsg", errMsg);
        responsemsg.put("code", code);
        params.put("responsemsg", responsemsg);
        params.put("flag", "class");
        params.put("agorauid", agorauid);
        CCClassLogManager.getInstance().log(JOIN_EVENT, 400, timeconsuming, 4, params);
    }

    /**
     * Here the caller's code becomes the record status itself and is also copied into responsemsg.
     * A code of 200 therefore marks success and any other value is sent as it is. streamId is an
     * int inside requestmsg, unlike the String stream ids used by the stream methods.
     */
    public static void updateMicResult(String roomId, String uid, int streamId, int code, String errMsg, long timeConsuming) {
        if (PatchProxy.proxy(new Object[]{roomId, uid, new Integer(streamId), new Integer(code), errMsg, new Long(timeConsuming)},
                null, changeQuickRedirect, true, 731, new Class[]{String.class, String.class, int.class, int.class, String.class, long.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> requestmsg = new HashMap<>();
        requestmsg.put("roomid", roomId);
        requestmsg.put("userid", uid);
        requestmsg.put("streamid", streamId);
        params.put("requestmsg", requestmsg);
        Map<String, Object> responsemsg = new HashMap<>();
        responsemsg.put("errorMsg", errMsg);
        responsemsg.put("code", code);
        params.put("responsemsg", responsemsg);
        params.put("flag", "class");
        CCClassLogManager.getInstance().log(OL_UpdateMicResult, code, timeConsuming, 4, params);
    }

    /**
     * Forwards the connection code unchanged as the status, with a zero duration. imLog below
     * builds the identical record under imConnect, so the two differ only in event name.
     */
    public static void pusherLog(int code, String socketUrl, String domain) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), socketUrl, domain},
                null, changeQuickRedirect, true, 732, new Class[]{int.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("socketUrl", socketUrl);
        params.put("domain", domain);
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(PUSHER_CONNECT_EVENT, code, 0, 4, params);
    }

    public static void imLog(int code, String socketUrl, String domain) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), socketUrl, domain},
                null, changeQuickRedirect, true, 733, new Class[]{int.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("socketUrl", socketUrl);
        params.put("domain", domain);
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(IM_CONNECT_EVENT, code, 0, 4, params);
    }

    /**
     * Stream setup success and failure share the streamConJoin event and differ only in status
     * (200 or 400). The failure form adds responsemsg.code, and neither form sets a type key.
     */
    public static void streamInitLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 734, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        CCClassLogManager.getInstance().log(STREAM_CON_JOIN_EVENT, 200, 0, 4, params);
    }

    public static void streamInitFailLog(int code) {
        if (PatchProxy.proxy(new Object[]{new Integer(code)}, null, changeQuickRedirect, true, 735, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> responsemsg = new HashMap<>();
        responsemsg.put("code", code);
        params.put("responsemsg", responsemsg);
        params.put("flag", "class");
        CCClassLogManager.getInstance().log(STREAM_CON_JOIN_EVENT, 400, 0, 4, params);
    }

    /**
     * The rtcConnect pair mirrors the streamConJoin pair, except that both success and failure
     * here carry type 0.
     */
    public static void streamJoinLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 736, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(RTC_CONNECT_EVENT, 200, 0, 4, params);
    }

    public static void streamJoinFailLog(int code) {
        if (PatchProxy.proxy(new Object[]{new Integer(code)}, null, changeQuickRedirect, true, 737, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        Map<String, Object> responsemsg = new HashMap<>();
        responsemsg.put("code", code);
        params.put("responsemsg", responsemsg);
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(RTC_CONNECT_EVENT, 400, 0, 4, params);
    }

    public static void streamStartLiveLog(String roomId, String streamId, int position, long timeconsuming) {

    }

    public static void streamStartLiveFailLog(String roomId, String streamId, int position, int code, String errMsg,  long timeconsuming) {

    }

    /**
     * The record carries only streamId and the flag, with the status fixed at 200.
     */
    public static void streamPublishLog(int code, String streamId) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), streamId}, null, changeQuickRedirect, true, 738, new Class[]{int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("streamId", streamId);
        params.put("flag", "class");
        CCClassLogManager.getInstance().log(PUBLISH_LOCAL_STREAM_EVENT, 200, 0, 4, params);
    }

    /**
     * Packs the error into one string under responseMsg instead of a nested map: errorStatus 5
     * with errMsg timeout gives code=5&responsemsg=timeout. A null errMsg appears as the text null
     * because the string is built by concatenation.
     */
    public static void streamPublishFailLog(int code, String streamId, int errorStatus, String errMsg) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), streamId, new Integer(errorStatus), errMsg}, null, changeQuickRedirect, true, 739, new Class[]{int.class, String.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("responseMsg", "code=" + errorStatus + "&responsemsg=" + errMsg);
        params.put("type", 0);
        params.put("streamId", streamId);
        params.put("flag", "class");
        CCClassLogManager.getInstance().log(PUBLISH_LOCAL_STREAM_EVENT, 400, 0, 4, params);
    }

    /**
     * Builds the bracketed params string with the stream's readable type name from
     * getStreamTypeName; with streamType 3 the last element is the screen-share name. Null ids
     * appear as the text null because they are concatenated, and the status is fixed at 200.
     */
    public static void streamRemoteLog(int streamType, String roomId, String streamId, String userId) {
        if (PatchProxy.proxy(new Object[]{new Integer(streamType), roomId, streamId, userId}, null, changeQuickRedirect, true, 740, new Class[]{int.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        //[roomId,streamId,userId,streamType]
        String streamTypeName = getStreamTypeName(streamType);
        String str = "[" + roomId + "," + streamId + "," + userId + "," + streamTypeName + "]";

        Map<String, Object> params = new HashMap<>();
        params.put("streamId", streamId);
        params.put("flag", "class");
        params.put("params", str);
        CCClassLogManager.getInstance().log(SUB_REMOTE_STREAM_EVENT, 200, 0, 4, params);
    }

    /**
     * 取消订阅流
     * @param isSuc 是否为成功
     * @param streamType
     * @param roomId
     * @param streamId
     * @param userId
     * @param responseMsg 失败原因
     */
    public static void unstreamRemoteLog(boolean isSuc, int streamType, String roomId, String streamId, String userId,String responseMsg) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte)1 : (byte)0), new Integer(streamType), roomId, streamId, userId, responseMsg}, null, changeQuickRedirect, true, 741, new Class[]{boolean.class, int.class, String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        //[roomId,streamId,userId,streamType]
        String streamTypeName = getStreamTypeName(streamType);
        String str = "[" + roomId + "," + streamId + "," + userId + "," + streamTypeName + "]";

        Map<String, Object> params = new HashMap<>();
        params.put("streamId", streamId);
        params.put("flag", "class");
        params.put("params", str);
        // Only a failure adds responseMsg, so the responseMsg argument is dropped when isSuc is
        // true, and the status follows the same flag (200 or 400).
        if (!isSuc) {
            params.put("responseMsg", responseMsg);
        }
        CCClassLogManager.getInstance().log(REMOVE_REMOTE_STREAM_EVENT, isSuc ? 200 : 400, 0, 4, params);
    }

    /**
     * Deprecated and, unlike the methods around it, not routed through PatchProxy first.
     * playerType chooses the last element of params: 1 gives AGORA_PULL_TYPE, 4 gives
     * ALTAS_PULL_TYPE, 6, 7 or 8 give TRTC_PULL_TYPE, and any other value keeps the ZEGO_PULL_TYPE
     * default.
     */
    @Deprecated
    public static void streamShowLog(int playerType, String roomId, String streamId, String userId) {
        String pullType = ZEGO_PULL_TYPE;
        if (playerType == 1) {
            pullType = AGORA_PULL_TYPE;
        } else if (playerType == 2) {
        } else if (playerType == 4) {

            pullType = ALTAS_PULL_TYPE;
        } else if (playerType == 6 || playerType == 7 || playerType == 8) {
            pullType = TRTC_PULL_TYPE;
        }
        //[roomId,streamId,userId,拉流方式]
        String str = "[" + roomId + "," + streamId + "," + userId + "," + pullType + "]";

        Map<String, Object> params = new HashMap<>();
        params.put("streamId", streamId);
        params.put("flag", "class");
        params.put("params", str);
        CCClassLogManager.getInstance().log(OL_STREAM_SHOW, 200, 0, 4, params);
    }

    /**
     * 订阅流失败
     * @param streamType
     * @param roomId
     * @param streamId
     * @param userId
     * @param responseCode
     * @param responseMsg
     */
    public static void streamRemoteFailLog(int streamType, String roomId, String streamId, String userId, int responseCode, String responseMsg) {
        // Sends the subRemoteStream event with status 400, the same event that streamRemoteLog
        // sends with 200. responseCode goes only into responsemsg.code, so a responseCode of 200
        // still produces a 400 record.
        if (PatchProxy.proxy(new Object[]{new Integer(streamType), roomId, streamId, userId, new Integer(responseCode), responseMsg}, null, changeQuickRedirect, true, 742, new Class[]{int.class, String.class, String.class, String.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        //[roomId,streamId,userId,streamType]
        String streamTypeName = getStreamTypeName(streamType);
        String str = "[" + roomId + "," + streamId + "," + userId + "," + streamTypeName + "]";

        Map<String, Object> params = new HashMap<>();
        Map<String, Object> responseMap = new HashMap<>();
        responseMap.put("errorMsg", responseMsg);
        responseMap.put("code", responseCode);
        params.put("responsemsg", responseMap);
        params.put("streamId", streamId);
        params.put("flag", "class");
        params.put("params", str);
        CCClassLogManager.getInstance().log(SUB_REMOTE_STREAM_EVENT, 400, 0, 4, params);
    }

    /**
     * Stores the CCStream object itself under the CCStream key instead of a bracketed string, so
     * how it appears in the sent record depends on how CCClassLogManager renders the value. The
     * fail variant below differs only in status 400, and streamUserOfflineLog only in event name.
     */
    public static void streamUserJoinLog(CCStream ccStream) {
        if (PatchProxy.proxy(new Object[]{ccStream}, null, changeQuickRedirect, true, 743, new Class[]{CCStream.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("CCStream", ccStream);
        CCClassLogManager.getInstance().log(ON_USER_JOINED_EVENT, 200, 0, 4, params);
    }

    public static void streamUserJoinFailLog(CCStream ccStream) {
        if (PatchProxy.proxy(new Object[]{ccStream}, null, changeQuickRedirect, true, 744, new Class[]{CCStream.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("CCStream", ccStream);
        CCClassLogManager.getInstance().log(ON_USER_JOINED_EVENT, 400, 0, 4, params);
    }

    public static void streamUserOfflineLog(CCStream ccStream) {
        if (PatchProxy.proxy(new Object[]{ccStream}, null, changeQuickRedirect, true, 745, new Class[]{CCStream.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("CCStream", ccStream);
        CCClassLogManager.getInstance().log(ON_USER_OFFLINE_EVENT, 200, 0, 4, params);
    }

    /**
     * The type argument becomes the record status directly. Passing OL_CODE_SOCKET_reconnecting
     * gives status 402, and OL_CODE_SOCKET_connect gives 200, the same value as a plain success.
     */
    public static void streamSocketLog(int type) {
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 746, new Class[]{int.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        CCClassLogManager.getInstance().log(SERVER_DISCONNECTED_EVENT, type, 0, 4, params);
    }

    public static void teacherSwitchPlatform() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 747, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        CCClassLogManager.getInstance().log("teacherSwitchPlatform", 200, 0, 4, params);
    }

    public static void studentSwitchPlatform() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 748, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        CCClassLogManager.getInstance().log("studentSwitchPlatform", 200, 0, 4, params);
    }

    /**
     * isSuc maps to status 200 or 400. The record is typed 2, like the other methods that write
     * type 2, while onLiveStartLog and onLiveEndLog below write type 0.
     */
    public static void stopLiveLog(boolean isSuc) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 749, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(STOP_LIVE_EVENT, isSuc?200:400, 0, 4, params);
    }

    public static void onLiveStartLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 750, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(ON_LIVE_START_EVENT, 200, 0, 4, params);
    }

    public static void onLiveEndLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 751, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(ON_LIVE_END_EVENT, 200, 0, 4, params);
    }

    public static void userLeftLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 752, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(USER_LEFT_EVENT, 200, 0, 4, params);

    }

    /**
     * params lists roomId before key, so roomId r1 and key k1 give [r1,k1]; flag chooses status
     * 200 or 400. offStageLog builds the same shape under offStage.
     */
    public static void onStageLog(boolean flag, String roomId, String key) {
        if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte)1 : (byte)0), roomId, key}, null, changeQuickRedirect, true, 753, new Class[]{boolean.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");

        params.put("type", 2);
        String str = "[" + roomId + "," + key + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(ON_STAGE_EVENT, flag ? 200 : 400, 0, 4, params);
    }

    public static void offStageLog(boolean flag, String roomId, String key) {
        if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte)1 : (byte)0), roomId, key}, null, changeQuickRedirect, true, 754, new Class[]{boolean.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        String str = "[" + roomId + "," + key + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(OFF_STAGE_EVENT, flag ? 200 : 400, 0, 4, params);
    }

    public static void createLocalStreamLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 755, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(CREATE_LOCAL_STREAM_EVENT, 200, 0, 4, params);
    }

    public static void createLocalStreamFailedLog(String errMsg) {
        if (PatchProxy.proxy(new Object[]{errMsg}, null, changeQuickRedirect, true, 756, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("responseMsg", errMsg);
        CCClassLogManager.getInstance().log(CREATE_LOCAL_STREAM_EVENT, 400, 0, 4, params);
    }

    public static void openCameraLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 757, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(OPEN_CAMERA_EVENT, 200, 0, 4, params);
    }

    public static void closeCameraLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 758, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(CLOSE_CAMERA_EVENT, 200, 0, 4, params);
    }

    /**
     * Uses the same [roomId,key] order as onStageLog, but the status is always 200.
     */
    public static void openOtherCameraLog(String roomId, String key) {
        if (PatchProxy.proxy(new Object[]{roomId, key}, null, changeQuickRedirect, true, 759, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        String str = "[" + roomId + "," + key + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(OPEN_OTHER_CAMERA_EVENT, 200, 0, 4, params);
    }

    public static void closeOtherCameraLog(String roomId, String key) {
        if (PatchProxy.proxy(new Object[]{roomId, key}, null, changeQuickRedirect, true, 760, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);

        String str = "[" + roomId + "," + key + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(CLOSE_OTHER_CAMERA_EVENT, 200, 0, 4, params);
    }

    /**
     * flag chooses between the open and close event names rather than the status, which stays 200
     * either way.
     */
    public static void onOpenCameraLog(boolean flag) {
        if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 761, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        String events = flag ? ON_OPEN_CAMERA_EVENT : ON_CLOSE_CAMERA_EVENT;
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(events, 200, 0, 4, params);
    }

    public static void openMicPhoneLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 762, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(OPEN_MICROPHONE_EVENT, 200, 0, 4, params);
    }

    public static void closeMicPhoneLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 763, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(CLOSE_MICROPHONE_EVENT, 200, 0, 4, params);
    }

    /**
     * The string puts user first even though roomId is the first parameter, so roomId r1 and user
     * u1 give [u1,r1]. The close, authDraw, cancelAuthDraw and authPPT methods use the same
     * user-first order, while kickOutLog puts roomId first.
     */
    public static void openOtherMicPhoneLog(String roomId, String user) {
        if (PatchProxy.proxy(new Object[]{roomId, user}, null, changeQuickRedirect, true, 764, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        String str = "[" + user + "," + roomId + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(OPEN_OTHER_MIC_EVENT, 200, 0, 4, params);
    }

    public static void closeOtherMicPhoneLog(String roomId, String user) {
        if (PatchProxy.proxy(new Object[]{roomId, user}, null, changeQuickRedirect, true, 765, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        String str = "[" + user + "," + roomId + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(CLOSE_OTHER_MIC_EVENT, 200, 0, 4, params);
    }

    public static void onOpenMicPhoneLog(boolean flag) {
        if (PatchProxy.proxy(new Object[]{new Byte(flag ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 766, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(ON_OPEN_MICROPHONE_EVENT, 200, 0, 4, params);
    }

    public static void authDrawLog(String roomId, String user) {
        if (PatchProxy.proxy(new Object[]{roomId, user}, null, changeQuickRedirect, true, 767, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        String str = "[" + user + "," + roomId + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(AUTH_DRAW_EVENT, 200, 0, 4, params);
    }

    public static void cancelAuthDrawLog(String roomId, String user) {
        if (PatchProxy.proxy(new Object[]{roomId, user}, null, changeQuickRedirect, true, 768, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        String str = "[" + user + "," + roomId + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(CANCEL_AUTH_DRAW_EVENT, 200, 0, 4, params);
    }

    /**
     * isAuth chooses authPPT or cancelAuthPPT, and the status is 200 in both cases.
     */
    public static void authPPTLog(boolean isAuth, String roomId, String user) {
        if (PatchProxy.proxy(new Object[]{new Byte(isAuth ? (byte)1 : (byte)0), roomId, user}, null, changeQuickRedirect, true, 769, new Class[]{boolean.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        String events = isAuth ? AUTH_PPT_EVENT : CANCEL_AUTH_PPT_EVENT;
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        String str = "[" + user + "," + roomId + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(events, 200, 0, 4, params);
    }

    /**
     * Unlike the mic and draw methods, the room comes first here: roomId r1 and user u1 give
     * [r1,u1].
     */
    public static void kickOutLog(String roomId, String user) {
        if (PatchProxy.proxy(new Object[]{roomId, user}, null, changeQuickRedirect, true, 770, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        String str = "[" + roomId + "," + user + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(KICK_OUT_EVENT, 200, 0, 4, params);
    }

    /**
     *
     * @param isAllow 是否为允许发送: true-允许 false-拒绝
     * @param sessionid
     * @param selfRole
     */
    public static void allowChat(boolean isAllow, String sessionid, String selfRole) {
        // isAllow chooses the event name (true gives allowChat, false gives banChat) while the
        // status stays 200. params pairs sessionid with selfRole, so s1 and role1 give [s1,role1].
        if (PatchProxy.proxy(new Object[]{new Byte(isAllow ? (byte)1 : (byte)0), sessionid, selfRole}, null, changeQuickRedirect, true, 771, new Class[]{boolean.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        String events = isAllow ? "allowChat" : "banChat";
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        String str = "[" + sessionid + "," + selfRole + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(events, 200, 0, 4, params);
    }

    /**
     * The on-prefixed methods from here through onKickOutLog each send a fixed record of flag,
     * type 0 and status 200, with no per-call data.
     */
    public static void onAuthDrawLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 772, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(ON_AUTH_DRAW_EVENT, 200, 0, 4, params);
    }

    public static void onCancelAuthDrawLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 773, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(ON_CANCEL_AUTH_DRAW_EVENT, 200, 0, 4, params);
    }

    public static void onAuthPPTLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 774, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(ON_AUTH_PPT_EVENT, 200, 0, 4, params);
    }

    public static void onCancelAuthPPTLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 775, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(ON_CANCEL_AUTH_PPT_EVENT, 200, 0, 4, params);
    }

    public static void onBanChatLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 776, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(ON_BAN_CHAT_EVENT, 200, 0, 4, params);
    }

    public static void onAllowChatLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 777, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(ON_ALLOW_CHAT_EVENT, 200, 0, 4, params);
    }

    public static void onKickOutLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 778, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(ON_KICK_OUT_EVENT, 200, 0, 4, params);
    }

    /**
     * The library open and close records carry only flag and type 2, with status 200.
     */
    public static void openDocLibraryLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 779, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(OPEN_DOC_LIBRARY_EVENT, 200, 0, 4, params);
    }

    public static void openMediaLibraryLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 780, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(OPEN_MEDIA_LIBRARY_EVENT, 200, 0, 4, params);
    }

    public static void closeDocLibraryLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 781, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(CLOSE_DOC_LIBRARY_EVENT, 200, 0, 4, params);
    }

    /**
     * params is [userId,roomId], userId first, matching the parameter order; the on-side variants
     * below use the same order with type 0.
     */
    public static void openDocLog(String userId, String roomId) {
        if (PatchProxy.proxy(new Object[]{userId, roomId}, null, changeQuickRedirect, true, 782, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        String str = "[" + userId + "," + roomId + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(OPEN_DOC_EVENT, 200, 0, 4, params);
    }

    public static void closeDocLog(String userId, String roomId) {
        if (PatchProxy.proxy(new Object[]{userId, roomId}, null, changeQuickRedirect, true, 783, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        String str = "[" + userId + "," + roomId + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(CLOSE_DOC_EVENT, 200, 0, 4, params);
    }

    public static void onOpenDocLog(String userId, String roomId) {
        if (PatchProxy.proxy(new Object[]{userId, roomId}, null, changeQuickRedirect, true, 784, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        String str = "[" + userId + "," + roomId + "]";
        params.put("params", str);

        CCClassLogManager.getInstance().log(ON_OPEN_DOC_EVENT, 200, 0, 4, params);
    }

    public static void onCloseDocLog(String userId, String roomId) {
        if (PatchProxy.proxy(new Object[]{userId, roomId}, null, changeQuickRedirect, true, 785, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        String str = "[" + userId + "," + roomId + "]";
        params.put("params", str);

        CCClassLogManager.getInstance().log(ON_CLOSE_DOC_EVENT, 200, 0, 4, params);
    }

    /**
     * Sent under the filp event name with userId and roomId only, so u1 and r1 give [u1,r1].
     */
    public static void filpDocLog(String userId, int pageNum, String roomId) {
        if (PatchProxy.proxy(new Object[]{userId, new Integer(pageNum), roomId}, null, changeQuickRedirect, true, 786, new Class[]{String.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        String str = "[" + userId + "," + roomId + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(FLIP_DOC_EVENT, 200, 0, 4, params);
    }

    public static void onFlipDocLog(String userId, int pageNum, String roomId) {
        if (PatchProxy.proxy(new Object[]{userId, new Integer(pageNum), roomId}, null, changeQuickRedirect, true, 787, new Class[]{String.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        String str = "[" + userId + "," + roomId + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(ON_FLIP_DOC_EVENT, 200, 0, 4, params);
    }

    /**
     * Places dpSwitchType between the two ids: userId u1, dpSwitchType 2 and roomId r1 give
     * [u1,2,r1].
     */
    public static void dpviewLog(String userId, int dpSwitchType, String roomId) {
        if (PatchProxy.proxy(new Object[]{userId, new Integer(dpSwitchType), roomId}, null, changeQuickRedirect, true, 788, new Class[]{String.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        String str = "[" + userId + "," + dpSwitchType + "," + roomId + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(DP_VIEW_EVENT, 200, 0, 4, params);
    }

    public static void dpLoadUrlTimeOutLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 789, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(DP_LOAD_TIMEOUT_EVENT, 200, 0, 4, params);
    }

    /**
     * Sends pptLoadUrl with status 200 when isSuc is true and 400 otherwise.
     */
    public static void dpLoadUrlLog(boolean isSuc) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 790, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(PPT_LOAD_URL_EVENT, isSuc?200:400, 0, 4, params);
    }

    public static void openMediaLog(String userId, String roomId) {
        if (PatchProxy.proxy(new Object[]{userId, roomId}, null, changeQuickRedirect, true, 791, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        String str = "[" + userId + "," + roomId + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(OPEN_MEDIA_EVENT, 200, 0, 4, params);
    }

    public static void closeMediaLog(String userId, String roomId) {
        if (PatchProxy.proxy(new Object[]{userId, roomId}, null, changeQuickRedirect, true, 792, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        String str = "[" + userId + "," + roomId + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(CLOSE_MEDIA_EVENT, 200, 0, 4, params);
    }

    public static void onCloseMediaLog(String userId, String roomId) {
        if (PatchProxy.proxy(new Object[]{userId, roomId}, null, changeQuickRedirect, true, 793, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        String str = "[" + userId + "," + roomId + "]";
        params.put("params", str);
        CCClassLogManager.getInstance().log(ON_CLOSE_MEDIA_EVENT, 200, 0, 4, params);
    }

    /**
     * isAllow chooses openAllMute or closeAllMute, and the status is 200 either way.
     */
    public static void openAllMuteLog(boolean isAllow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isAllow ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 794, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        String events = isAllow ? OPEN_ALL_MUTE_EVENT : CLOSE_ALL_MUTE_EVENT;
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(events, 200, 0, 4, params);
    }

    /**
     * Differs from openAllMuteLog in more than the names: it writes type 1 and passes 3 as the
     * last log argument instead of type 2 and 4. onChatSilenceLog and onLifeRecycleLog use the
     * same 1 and 3 pairing.
     */
    public static void onOpenAllMuteLog(boolean isAllow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isAllow ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 795, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        String events = isAllow ? ON_OPEN_ALL_MUTE_EVENT : ON_CLOSE_ALL_MUTE_EVENT;
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 1);
        CCClassLogManager.getInstance().log(events, 200, 0, 3, params);
    }

    /**
     * 专注模式-禁言功能
     * @param isSilence: true启动禁言， false解除禁言
     */
    public static void chatSilenceLog(boolean isSilence) {
        // isSilence chooses chatSilence or revokeChatSilence with status 200. This method writes
        // type 2 and passes 4 as the last argument, against 1 and 3 in onChatSilenceLog.
        if (PatchProxy.proxy(new Object[]{new Byte(isSilence ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 796, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        String events = isSilence ? CHAT_SILENCE_EVENT : REVOKE_CHAT_SILENCE_EVENT;
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(events, 200, 0, 4, params);
    }

    /**
     * 专注模式-禁言功能
     * @param isSilence:  true启动禁言， false解除禁言
     */
    public static void onChatSilenceLog(boolean isSilence) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSilence ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 797, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        String events = isSilence ? ON_CHAT_SILENCE_EVENT : ON_REVOKE_CHAT_SILENCE_EVENT;
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 1);
        CCClassLogManager.getInstance().log(events, 200, 0, 3, params);
    }

    /**
     * 权限变化
     * @param isHasControlMic
     * @param isHasControlCamera
     * @param isHasControlShareScreen
     */
    public static void onPermissionLog(int isHasControlMic, int isHasControlCamera, int isHasControlShareScreen) {
        // Any non-zero int counts as granted, so -1 reads as YES the same as 1 does.
        if (PatchProxy.proxy(new Object[]{new Integer(isHasControlMic), new Integer(isHasControlCamera), new Integer(isHasControlShareScreen)},
                null, changeQuickRedirect, true, 798, new Class[]{int.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);

        // success only when all three permissions are granted
        boolean isOp;
        // Worked case: mic 1, camera 1, screen 0 gives isOp false and status 400; all three
        // non-zero gives isOp true and 200.
        if (isHasControlShareScreen != 0) {
            isOp = isHasControlCamera != 0 && isHasControlMic != 0;
        } else {
            isOp = false;
        }

        // params is an org.json JSONArray in mic, camera, screen order, not the bracketed string
        // used elsewhere; the worked case above produces [YES,YES,NO].
        JSONArray paramsArr = new JSONArray();
        paramsArr.put(isHasControlMic != 0 ? "YES" : "NO");
        paramsArr.put(isHasControlCamera != 0 ? "YES" : "NO"); //相机
        paramsArr.put(isHasControlShareScreen != 0 ? "YES" : "NO"); //共享

        params.put("params", paramsArr);

        CCClassLogManager.getInstance().log(PERMISSION_EVENT, isOp ? 200 : 400, 0, 4, params);
    }

    /**
     * The caller supplies the event name itself, so any string, including null, goes straight to
     * log, always with status 200, type 1 and 3 as the last argument.
     */
    public static void onLifeRecycleLog(String event) {
        if (PatchProxy.proxy(new Object[]{event}, null, changeQuickRedirect, true, 799, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 1);

        CCClassLogManager.getInstance().log(event, 200, 0, 3, params);
    }

    /**
     * params is the bare streamId with no brackets; onOpenMediaLog below does the same with its
     * stream id.
     */
    public static void onScreenStreamLog(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, null, changeQuickRedirect, true, 800, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("params", streamId);

        CCClassLogManager.getInstance().log(ON_SCREEN_STREAM_EVENT, 200, 0, 4, params);
    }

    public static void onOpenMediaLog(String streamId) {
        if (PatchProxy.proxy(new Object[]{streamId}, null, changeQuickRedirect, true, 801, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        params.put("params", streamId);

        CCClassLogManager.getInstance().log(ON_OPEN_MEDIA_EVENT, 200, 0, 4, params);
    }

    /**
     * This method and the other load-complete methods that take isSuc map it to 200 or 400, and
     * otherwise send only flag and type 0.
     */
    public static void dpLoadCompleteLog(boolean isSuc) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 802, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);

        CCClassLogManager.getInstance().log(DP_LOAD_COMPLETE_EVENT, isSuc?200:400, 0, 4, params);
    }

    public static void dpLoadTimeOutLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 803, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);

        CCClassLogManager.getInstance().log(DP_LOAD_TIMEOUT_EVENT, 200, 0, 4, params);
    }

    public static void dpAnimateLoadCompleteLog(boolean isSuc) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 804, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);

        CCClassLogManager.getInstance().log(DP_ANIMATE_LOAD_COMPLETE_EVENT, isSuc?200:400, 0, 4, params);
    }

    public static void dpImageLoadCompleteLog(boolean isSuc) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 805, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);

        CCClassLogManager.getInstance().log(DP_IMAGE_LOAD_COMPLETE_EVENT, isSuc?200:400, 0, 4, params);
    }

    public static void dpWhiteBoardLog(boolean isSuc) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 806, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);

        CCClassLogManager.getInstance().log(DP_WHITE_BOARD_LOAD_EVENT, isSuc?200:400, 0, 4, params);
    }

    /**
     * The receive methods below carry no per-call data: each sends flag, type 0 and status 200
     * under its own event name.
     */
    public static void receivePageChangeLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 807, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);

        CCClassLogManager.getInstance().log(DP_RECEIVER_PAGE_CHANGE_EVENT, 200, 0, 4, params);
    }

    public static void receiveAnimationChangeLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 808, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(DP_RECEIVER_ANIMATION_CHANGE_EVENT, 200, 0, 4, params);
    }

    public static void receivedpAnimateSliderTimeOutLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 809, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(DP_ANIMATE_SLIDER_TIMEOUT_EVENT, 200, 0, 4, params);
    }

    public static void receivedpAnimateTimeOutLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 810, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(DP_ANIMATE_TIMEOUT_EVENT, 200, 0, 4, params);
    }

    public static void receiveh5LoadErrorLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 811, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(H5_LOAD_ERROR_EVENT, 200, 0, 4, params);
    }

    public static void receiveh5LoadCompleteLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 812, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(H5_LOAD_COMPLETE_EVENT, 200, 0, 4, params);
    }

    public static void receiveh5AnimLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 813, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(H5_ANIM_EVENT, 200, 0, 4, params);
    }

    public static void receiveh5FlipLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 814, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(H5_FLIP_EVENT, 200, 0, 4, params);
    }

    public static void receiveh5MediaHandleLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 815, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(H5_MEDIA_HANDLE_EVENT, 200, 0, 4, params);
    }

    public static void receiveActionClickFromDpaLog() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 816, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(ACTION_CLICK_FROM_DPA_EVENT, 200, 0, 4, params);
    }

    /**
     * One of the few receive methods that choose a status: isSuc true gives 200, false gives 400.
     */
    public static void receivedpAnimateDocLoadCompleteLog(boolean isSuc) {
        if (PatchProxy.proxy(new Object[]{new Byte(isSuc ? (byte)1 : (byte)0)}, null, changeQuickRedirect, true, 817, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(DP_ANIMATE_DOC_LOAD_COMPLETE_EVENT, isSuc?200:400, 0, 4, params);
    }

    /**
     * Typed 2 like the other document actions, whereas loadDpUrl below writes type 0.
     */
    public static void docRefresh() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 818, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 2);
        CCClassLogManager.getInstance().log(DOC_REFRESH_EVENT, 200, 0, 4, params);
    }

    public static void loadDpUrl() {
        if (PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 819, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("flag", "class");
        params.put("type", 0);
        CCClassLogManager.getInstance().log(LOAD_DP_URL_EVENT, 200, 0, 4, params);
    }

    //streamType 转换为路数名   0-摄像头流 1-插播音频流 2-插播视频流 3-屏幕共享流
    private static String getStreamTypeName(int streamType) {
        // The default equals case 0, so any value outside 0 to 3, such as 7 or -1, is reported
        // under the camera stream name instead of failing.
        String streamTypeName = "摄像头流";
        switch (streamType) {
            case 0:
                streamTypeName = "摄像头流";
                break;
            case 1:
                streamTypeName = "插播音频流";
                break;
            case 2:
                streamTypeName = "插播视频流";
                break;
            case 3:
                streamTypeName = "屏幕共享流";
                break;
        }
        return streamTypeName;
    }
}

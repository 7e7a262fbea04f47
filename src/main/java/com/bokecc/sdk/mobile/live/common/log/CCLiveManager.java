/*
 * Builds telemetry payloads for a live class session and hands them to the CCClassLogManager
 * singleton, with crash context going to CCCrashManager. setLogBaseInfo is the one method that
 * calls the log manager's init and sets the shared base fields. The other methods each assemble a
 * fresh HashMap, usually with nested "requestmsg" and "responsemsg" maps, and log it under a fixed
 * event name with a status code and a start time. The heartbeat also reads per-socket event counts
 * from CCSocketManager and resets them once its request completes. Nothing in the class keeps
 * state between calls.
 */
package com.bokecc.sdk.mobile.live.common.log;

import com.bokecc.common.crash.CCCrashManager;
import com.bokecc.common.log.CCClassLogManager;
import com.bokecc.common.log.CCLogRequestCallback;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;

import java.util.HashMap;

public class CCLiveManager {
    /**
     * Status codes passed as the log call's code argument. Several share a value (CODE_ERROR and
     * CODE_ERROR_MIC are both 400; CODE_SUCCESS and CODE_SUCCESS_JOIN are both 200), so they
     * cannot be told apart once logged.
     */
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_ERROR = 400;
    public static final int CODE_ERROR_MIC = 400;
    public static final int CODE_ERROR_ALT = 402;
    public static final int CODE_SUCCESS_JOIN = 200;
    public static final int CODE_CREATED = 201;
    public static final int CODE_UNAUTHORIZED = 401;

    /**
     * Business identifier sent both to the log manager's init and as the "business" field of the
     * crash parameters.
     */
    private static final String BUSINESS_ID = "3001";
    //连线
    private static final String EVENT_JOIN = "join";
    /**
     * Event names are the first argument of each log call, so changing a string changes how the
     * event is recorded.
     */
    private static final String EVENT_START_LIVE = "startLive";
    //上麦
    public static final String UPDATE_MIC_RESULT = "updateMicResult";
    private static final String EVENT_PUSHER = "pusher";
    private static final String EVENT_IM_PUSHER = "im-pusher";
    private static final String EVENT_STREAM_CON_JOIN = "streamConJoin";
    private static final String EVENT_STREAM_JOIN_CHANNEL = "streamJoinChannel";
    private static final String EVENT_STREAM_JOIN_CHANNEL_FAIL = "streamJoinChannelFail";
    private static final String EVENT_ZEGO_PUBLISH = "zegoPublish";//即构推流
    private static final String EVENT_AGORA_PUBLISH = "agoraPublish";//声网推流
    private static final String EVENT_ALTAS_PUBLISH = "altasPublish";
    private static final String EVENT_TRTC_PUBLISH = "trtcPublish";//腾讯云推流

    private static final String EVENT_ZEGO_PULL = "zegopull";//即构拉流
    private static final String EVENT_AGORA_PULL = "agoraPull";//声网拉流
    private static final String EVENT_ALTAS_PULL = "altasPull";
    private static final String EVENT_TRTC_PULL = "trtcPull";//腾讯云拉流
    private static final String EVENT_USER_JOINED = "onUserJoined";//需要封装一个stream对象
    private static final String EVENT_USER_OFFLINE = "onUserOffline";//需要封装一个stream对象
    //异常
    private static final String SERVER_DISCONNECTED = "serverDisconnected";
    /**
     * Public so other classes can refer to these event names directly.
     */
    public static final String TEACHER_SWITCH_PLATFORM = "teacherSwitchPlatform";
    public static final String STUDENT_SWITCH_PLATFORM = "studentSwitchPlatform";

    //心跳数据
    private static final String HEART_BEAT = "heartBeat";

    /**
     * num and liveStartTime are always sent. With a null ccStreamQuality the payload carries only
     * those two plus pusherMsg. Any exception is caught and printed, so a failed heartbeat never
     * reaches the caller.
     */
    public static void reportHeartBeat(long num, String liveStartTime, boolean isPublisher, CCStreamQuality ccStreamQuality, String serverDomain) {
        try {
            HashMap heartParams = new HashMap();
            heartParams.put("num", num);
            heartParams.put("liveStartTime", liveStartTime);
            if (ccStreamQuality != null) {
                // Publishers report upstream packet loss (getPktLostRate) and viewers report
                // downstream loss (getDownLostRate).
                heartParams.put("lostRate", isPublisher ? ccStreamQuality.getPktLostRate() : ccStreamQuality.getDownLostRate());
                heartParams.put("delayRate", ccStreamQuality.getRtt());
                heartParams.put("akbps", ccStreamQuality.getAkbps());
                heartParams.put("vkbps", ccStreamQuality.getVkbps());
                heartParams.put("fps", ccStreamQuality.getFps());
                heartParams.put("afps", ccStreamQuality.getAkbps());
                // Unlike the other methods, "flag" is added only when quality data is present.
                heartParams.put("flag", "class");
            }

            HashMap pusherMsgMap = new HashMap();
            pusherMsgMap.put("serverDomain", serverDomain);
            // Snapshot of the socket event counts gathered since the last clear; it is nested
            // under pusherMsg next to the server domain.
            pusherMsgMap.put("msgCount", CCSocketManager.getInstance().getEvents());
            heartParams.put("pusherMsg", pusherMsgMap);

            // Uses the callback overload with code 200 and start 0; the other log calls in this
            // class pass no callback.
            CCClassLogManager.getInstance().log(HEART_BEAT, 200, 0, 3, heartParams, new CCLogRequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The counters are cleared on both success and failure, so the next heartbeat
                    // starts counting afresh whether or not this report was delivered.
                    CCSocketManager.getInstance().clearAllEventIndex();
                }

                @Override
                public void onFailure(int responseCode, String msg) {
                    CCSocketManager.getInstance().clearAllEventIndex();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the crash manager's business parameters and then triggers a report. Keys here use
     * "roomId" and "userid", which differ from the all-lowercase keys in setLogBaseInfo. The code
     * is always CODE_SUCCESS.
     */
    public static void reportCrashParams(String roomId, String appId, String role, String userId, String userName, int servicePlatform, String cdn) {
        HashMap<Object, Object> aliveConfig = new HashMap<>();
        aliveConfig.put("business", BUSINESS_ID);
        aliveConfig.put("roomId", roomId);
        aliveConfig.put("role", role);
        aliveConfig.put("userid", userId);
        aliveConfig.put("username", userName);
        aliveConfig.put("serviceplatform", servicePlatform);
        aliveConfig.put("appid", appId);
        aliveConfig.put("cdn", cdn);
        aliveConfig.put("code", CODE_SUCCESS);
        CCCrashManager.getInstance().setBusinessParams(aliveConfig);
        // Runs after setBusinessParams, so the report is built with the parameters just set.
        CCCrashManager.getInstance().reportExecute();
    }

    /**
     * Initialises the log manager with BUSINESS_ID and a fixed version string, then sets the base
     * fields. It is the only method here that calls init.
     */
    public static void setLogBaseInfo(String appId, String role, String roomId, String userId, String userName, int servicePlatform, String cdn) {
        CCClassLogManager.getInstance().init(BUSINESS_ID, "6.26.0");

        HashMap<String, Object> baseInfo = new HashMap<>();
        baseInfo.put("appid", appId);
        baseInfo.put("role", role);
        baseInfo.put("roomid", roomId);
        baseInfo.put("userid", userId);
        baseInfo.put("username", userName);
        baseInfo.put("serviceplatform", servicePlatform);
        baseInfo.put("cdn", cdn);
        baseInfo.put("flag", "class");
        CCClassLogManager.getInstance().setBaseInfo(baseInfo);
    }

    /**
     * responseCode is used twice: as the log call's code and as "code" inside responsemsg. start
     * is forwarded unchanged as the third log argument.
     */
    public static void logUpdateMicResult(String roomId, String userId, int isRecord, int responseCode, String responseMsg, long start) {
        HashMap<String, Object> values = new HashMap<>();
        HashMap<String, Object> requestMsgMap = new HashMap<>();
        requestMsgMap.put("roomid", roomId);
        requestMsgMap.put("userid", userId);
        requestMsgMap.put("streamid", isRecord);
        values.put("requestmsg", requestMsgMap);
        HashMap<String, Object> responseMsgMap = new HashMap<>();
        responseMsgMap.put("errorMsg", responseMsg);
        responseMsgMap.put("code", responseCode);
        values.put("responsemsg", responseMsgMap);
        values.put("flag", "class");
        CCClassLogManager.getInstance().log(UPDATE_MIC_RESULT, responseCode, start, 4, values);
    }

    //连线
    public static void logJoinSuccess(String appId, String sessionid, int record, long start) {
        // record is stored at the top level as "agorauid", not inside requestmsg. The event is
        // always logged with CODE_SUCCESS.
        HashMap<String, Object> values = new HashMap<>();
        HashMap<String, Object> requestMsgMap = new HashMap<>();
        requestMsgMap.put("appId", appId);
        requestMsgMap.put("sessionid", sessionid);
        values.put("requestmsg", requestMsgMap);
        values.put("flag", "class");
        values.put("agorauid", record);
        CCClassLogManager.getInstance().log(EVENT_JOIN, CCLiveManager.CODE_SUCCESS, start, 4, values);
    }

    /**
     * token is stored under "roomid" and zegouid under "isRecord". The code is always
     * CODE_SUCCESS.
     */
    public static void logStartLive(String token, String userid, int zegouid, long start) {
        HashMap<String, Object> values = new HashMap<>();
        HashMap<String, Object> requestMsgMap = new HashMap<>();
        requestMsgMap.put("roomid", token);
        requestMsgMap.put("userid", userid);
        requestMsgMap.put("isRecord", zegouid);
        values.put("requestmsg", requestMsgMap);
        values.put("flag", "class");
        CCClassLogManager.getInstance().log(EVENT_START_LIVE, CCLiveManager.CODE_SUCCESS, start, 4, values);
    }

    /**
     * msgType is used as the log code, so the caller decides what status this socket event
     * carries. start is 0 because no timing is recorded.
     */
    public static void logPusher(int msgType, String msg, String domain) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("socketUrl", msg);
        values.put("domain", domain);
        values.put("flag", "class");
        CCClassLogManager.getInstance().log(EVENT_PUSHER, msgType, 0, 4, values);
    }

    /**
     * Logged under the same event name as logJoinSuccess, but the code is always CODE_ERROR. The
     * caller's responseCode appears only inside responsemsg.
     */
    public static void logJoinFailure(String appId, String sessionid, int record, int responseCode, String responseMsg, long start) {
        HashMap<String, Object> values = new HashMap<>();
        HashMap<String, Object> requestMsgMap = new HashMap<>();
        requestMsgMap.put("appId", appId);
        requestMsgMap.put("sessionid", sessionid);
        values.put("requestmsg", requestMsgMap);
        HashMap<String, Object> responseMsgMap = new HashMap<>();
        responseMsgMap.put("errorMsg", responseMsg);
        responseMsgMap.put("code", responseCode);
        values.put("responsemsg", responseMsgMap);
        values.put("flag", "class");
        values.put("agorauid", record);
        CCClassLogManager.getInstance().log(EVENT_JOIN, CCLiveManager.CODE_ERROR, start, 4, values);
    }

    /**
     * Same payload shape as logStartLive with a responsemsg added. The log code is fixed at
     * CODE_ERROR whatever responseCode is.
     */
    public static void logStartLiveFailure(String token, String userid, int zegouid, int responseCode, String responseMsg, long start) {
        HashMap<String, Object> values = new HashMap<>();
        HashMap<String, Object> requestMsgMap = new HashMap<>();
        requestMsgMap.put("roomid", token);
        requestMsgMap.put("userid", userid);
        requestMsgMap.put("isRecord", zegouid);
        values.put("requestmsg", requestMsgMap);
        HashMap<String, Object> responseMsgMap = new HashMap<>();
        responseMsgMap.put("errorMsg", responseMsg);
        responseMsgMap.put("code", responseCode);
        values.put("responsemsg", responseMsgMap);
        values.put("flag", "class");
        CCClassLogManager.getInstance().log(EVENT_START_LIVE, CCLiveManager.CODE_ERROR, start, 4, values);
    }

    /**
     * Same as logPusher but recorded under the separate im-pusher event name.
     */
    public static void logImPusher(int msgType, String msg, String domain) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("socketUrl", msg);
        values.put("domain", domain);
        values.put("flag", "class");
        CCClassLogManager.getInstance().log(EVENT_IM_PUSHER, msgType, 0, 4, values);
    }

    /**
     * Carries only the flag, since success needs no details.
     */
    public static void logStreamConJoin() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("flag", "class");
        CCClassLogManager.getInstance().log(EVENT_STREAM_CON_JOIN, CCLiveManager.CODE_SUCCESS, 0, 4, values);
    }

    /**
     * Reuses the streamConJoin event name and tells failure apart only by CODE_ERROR plus the
     * nested code.
     */
    public static void logStreamConJoinFailure(int responseCode) {
        HashMap<String, Object> values = new HashMap<>();
        HashMap<String, Object> responseMsgMap = new HashMap<>();
        responseMsgMap.put("code", responseCode);
        values.put("responsemsg", responseMsgMap);
        values.put("flag", "class");
        CCClassLogManager.getInstance().log(EVENT_STREAM_CON_JOIN, CCLiveManager.CODE_ERROR, 0, 4, values);
    }

    public static void logStreamJoinChannel() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("flag", "class");
        CCClassLogManager.getInstance().log(EVENT_STREAM_JOIN_CHANNEL, CCLiveManager.CODE_SUCCESS, 0, 4, values);
    }

    /**
     * Unlike streamConJoin, failure here has its own event name as well as CODE_ERROR.
     */
    public static void logStreamJoinChannelFail(int responseCode) {
        HashMap<String, Object> values = new HashMap<>();
        HashMap<String, Object> responseMsgMap = new HashMap<>();
        responseMsgMap.put("code", responseCode);
        values.put("responsemsg", responseMsgMap);
        values.put("flag", "class");
        CCClassLogManager.getInstance().log(EVENT_STREAM_JOIN_CHANNEL_FAIL, CCLiveManager.CODE_ERROR, 0, 4, values);
    }

    /**
     * Picks the event from publishType: 1 gives agora, 4 gives altas, 6, 7 or 8 give trtc, and any
     * other value, including 2, falls through to zego. For example, publishType 5 logs
     * EVENT_ZEGO_PUBLISH.
     */
    public static void logPublishSuccess(int publishType, String streamId) {
        //zego
        String eventId = EVENT_ZEGO_PUBLISH;
        if (publishType == 1) {
            //agora
            eventId = EVENT_AGORA_PUBLISH;
        } else if(publishType == 4) {
            eventId = EVENT_ALTAS_PUBLISH;
        } else if (publishType == 6 || publishType == 7 || publishType == 8) {
            //trtc
            eventId = EVENT_TRTC_PUBLISH;
        }
        HashMap<String, Object> values = new HashMap<>();
        values.put("streamId", streamId);
        values.put("flag", "class");
        CCClassLogManager.getInstance().log(eventId, CCLiveManager.CODE_SUCCESS, 0, 4, values);
    }

    /**
     * The default differs from the publish mapping: agora is the fallback and 2 selects zego. For
     * example, publishType 1 or 3 logs EVENT_AGORA_PULL, while 2 logs EVENT_ZEGO_PULL.
     */
    public static void logPullSuccess(int publishType, String streamId) {
        //agora
        String eventId = EVENT_AGORA_PULL;
        if (publishType == 2) {
            //zego
            eventId = EVENT_ZEGO_PULL;
        } else if(publishType == 4) {
            eventId = EVENT_ALTAS_PULL;
        } else if (publishType == 6 || publishType == 7 || publishType == 8){
            eventId = EVENT_TRTC_PULL;
        }

        HashMap<String, Object> values = new HashMap<>();
        values.put("streamId", streamId);
        values.put("flag", "class");
        CCClassLogManager.getInstance().log(eventId, CCLiveManager.CODE_SUCCESS, 0, 4, values);
    }

    /**
     * Uses the same publishType mapping as logPublishSuccess, so a change in one must be made in
     * both for success and failure events to stay paired.
     */
    public static void logPublishFailure(int publishType, String streamId, int code, String msg) {
        //zego
        String eventId = EVENT_ZEGO_PUBLISH;
        if (publishType == 1) {
            //agora
            eventId = EVENT_AGORA_PUBLISH;
        } else if(publishType == 4) {
            eventId = EVENT_ALTAS_PUBLISH;
        } else if (publishType == 6 || publishType == 7 || publishType == 8){
            //trtc
            eventId = EVENT_TRTC_PUBLISH;
        }
        HashMap<String, Object> values = new HashMap<>();
        HashMap<String, Object> responseMsgMap = new HashMap<>();
        responseMsgMap.put("errorMsg", msg);
        responseMsgMap.put("code", code);
        values.put("responsemsg", responseMsgMap);
        values.put("streamId", streamId);
        values.put("flag", "class");
        CCClassLogManager.getInstance().log(eventId, CCLiveManager.CODE_ERROR, 0, 4, values);
    }

    /**
     * Uses the same mapping as logPullSuccess, with zego selected by 2 and agora as the fallback.
     */
    public static void logPullFailure(int publishType, String streamId, int code, String msg) {
        //agora
        String eventId = EVENT_AGORA_PULL;
        if (publishType == 2) {
            //zego
            eventId = EVENT_ZEGO_PULL;
        } else if(publishType == 4) {
            eventId = EVENT_ALTAS_PULL;
        } else if (publishType == 6 || publishType == 7 || publishType == 8){
            eventId = EVENT_TRTC_PULL;
        }

        HashMap<String, Object> values = new HashMap<>();
        HashMap<String, Object> responseMsgMap = new HashMap<>();
        responseMsgMap.put("errorMsg", msg);
        responseMsgMap.put("code", code);
        values.put("responsemsg", responseMsgMap);
        values.put("streamId", streamId);
        values.put("flag", "class");
        CCClassLogManager.getInstance().log(eventId, CCLiveManager.CODE_ERROR, 0, 4, values);
    }

    /**
     * The CCStream object itself goes into the payload under "CCStream"; how it is serialised is
     * left to the log manager.
     */
    public static void logUserJoined(CCStream ccStream) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("flag", "class");
        values.put("CCStream", ccStream);
        CCClassLogManager.getInstance().log(EVENT_USER_JOINED, CCLiveManager.CODE_SUCCESS, 0, 4, values);
    }

    /**
     * Mirrors logUserJoined under the offline event name, also with CODE_SUCCESS.
     */
    public static void logUserOffline(CCStream ccStream) {
        HashMap<String, Object> values = new HashMap<>();
        values.put("flag", "class");
        values.put("CCStream", ccStream);
        CCClassLogManager.getInstance().log(EVENT_USER_OFFLINE, CCLiveManager.CODE_SUCCESS, 0, 4, values);
    }

    //断开socket连接
    public static void logServerDisconnected(int responseCode) {
        // The caller's responseCode becomes the log code directly, and there is no responsemsg.
        HashMap<String, Object> values = new HashMap<>();
        values.put("flag", "class");
        CCClassLogManager.getInstance().log(SERVER_DISCONNECTED, responseCode, 0, 4, values);
    }

    public static void logTeacherSwitchPlatform() {
        // Fixed-code event with only the flag; the teacher and student variants differ only in
        // event name.
        HashMap<String, Object> values = new HashMap<>();
        values.put("flag", "class");
        CCClassLogManager.getInstance().log(TEACHER_SWITCH_PLATFORM, CCLiveManager.CODE_SUCCESS, 0, 4, values);
    }

    public static void logStudentSwitchPlatform() {
        HashMap<String, Object> values = new HashMap<>();
        values.put("flag", "class");
        CCClassLogManager.getInstance().log(STUDENT_SWITCH_PLATFORM, CCLiveManager.CODE_SUCCESS, 0, 4, values);
    }

}

/*
 * Builds statistics events for live and replay playback and sends them through the log managers.
 * Nearly every public report method follows the same path. It starts a fresh HashMap from
 * buildBaseParams or buildDocParams (app version, business id, event version), adds an event name
 * from ReportEvent and a code, usually adds a JSON string under "data", and hands the map to
 * CCLiveLogManager or CCLogManager. Shared state lives in static fields: commonParams is filled by
 * reportStart and merged into every player lifecycle event, the public doc fields are set by
 * configDocCommonVars, and recordId is set by setRecordId. initSdk sets the version and the
 * managers, so it belongs before the first report. Most methods return early when NetworkUtils
 * reports no network, and an event skipped that way is not kept anywhere here.
 */
package com.bokecc.sdk.mobile.live.common.util.report;

import android.app.Application;
import android.text.TextUtils;

import com.bokecc.common.application.ApplicationData;
import com.bokecc.common.crash.CCCrashManager;
import com.bokecc.common.log.CCLiveLogManager;
import com.bokecc.common.log.CCLogManager;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.other.LiveStatisticsManager;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.common.util.SPUtil;
import com.bokecc.sdk.mobile.live.message.LiveRoomManager;
import com.bokecc.stream.ali.CCBasePlayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils {
    private static final String TAG = "ReportUtils";

    /**
     * Sent under "business" in every map built here; initSdk and reportCrashInfo also pass it to
     * the log and crash managers.
     */
    private static final String businessId = "2001";
    /**
     * Sent under "event_ver" in every map built by buildBaseParams, buildDocParams and
     * reportCrashInfo.
     */
    private static final String eventVersion = "3.0";
    /**
     * Not final because initSdk overwrites it with the host's version. Any event built before
     * initSdk runs carries this default under "appVer".
     */
    private static String appVersion = "4.8.0";

    /**
     * A constant true, so the early returns guarded by !enabled do not fire as the code stands.
     * The doc reporters and reportDuration do not consult it.
     */
    private static final boolean enabled = true;

    /**
     * Session keys set by reportStart: the base keys plus appid, userid, roomid, scene_type and
     * recordid. Each player lifecycle reporter copies them in with putAll. Until reportStart gets
     * past its network check the map is empty, so those events carry only the three base keys.
     */
    private static HashMap<String, Object> commonParams = new HashMap<>();

    /**
     * Written only by setRecordId. It is sent as recordid by the room reports when the scene type
     * is 1, and by every doc report through buildDocParams whatever the scene.
     */
    private static String recordId = "";

    /**
     * Three int states, 0 to 2. The playerstatus argument of the heartbeat reporters is a plain
     * int, and nothing here checks it against these values.
     */
    public interface PlayerState {
        int STATE_IDLE = 0;
        int STATE_RUNNING = 1;
        int STATE_STOPPED = 2;
    }

    /**
     * Values written under the "event" key. Several are shared between methods that differ only in
     * code and fields. For example, EVENT_PUSHER is used by six pusher reporters, and EVENT_PLAY
     * by both reportPlayBasic and reportPlayStart.
     */
    public interface ReportEvent {

        //doc 文档相关 事件
        String EVENT_DOC_LOAD_URL = "doc_load_url";
        String EVENT_DOC_INIT_SUCCESS = "doc_init_success";
        String EVENT_DOC_INIT_TIMEOUT = "doc_init_timeout";
        String EVENT_DOC_PAGE_CHANGE = "doc_page_change";
        String EVENT_DOC_ANIM_CHANGE = "doc_anim_change";
        String EVENT_DOC_FREE_PAGE_CHANGE = "doc_free_page_change";
        String EVENT_DOC_WINDOW_CLEAR = "doc_window_clear";
        String EVENT_DOC_DP_RELOAD = "doc_dp_reload";
        String EVENT_DOC_DP_RESIZE = "doc_dp_resize";
        String EVENT_DOC_SET_BACKGROUND = "doc_set_background";

        /**
         * The doc data events are paired with the reportDocData* methods. Each carries a cost in
         * "et" except the plain load event, which sends 0.
         */
        String EVENT_DOC_DATA_LOAD = "doc_data_load";
        String EVENT_DOC_DATA_REQUEST_RULE = "doc_data_request_rule";
        String EVENT_DOC_DATA_SAVE_RULE = "doc_data_save_rule";
        String EVENT_DOC_DATA_SAVE_PAGE = "doc_data_save_page";
        String EVENT_DOC_DATA_SAVE_GLOBAL_DRAW = "doc_data_save_global_draw";
        String EVENT_DOC_DATA_SAVE_DRAW = "doc_data_save_draw";
        String EVENT_DOC_DATA_SAVE_ANIM = "doc_data_save_anim";
        String EVENT_DOC_DATA_SAVE_BROADCAST = "doc_data_save_broadcast";
        String EVENT_DOC_DATA_SAVE_CHAT = "doc_data_save_chat";
        /**
         * These three, plus dp_load_complete below, are chosen by name in
         * reportDocDpCallbackEvent. The error callbacks reuse the same three names with code 400.
         */
        String EVENT_DOC_DP_CALLBACK_LOAD_IMAGE_PAGE = "doc_dp_callback_load_image_page";
        String EVENT_DOC_DP_CALLBACK_LOAD_ANIM_PAGE = "doc_dp_callback_load_anim_page";
        String EVENT_DOC_DP_CALLBACK_LOAD_WHITEBOARD_PAGE = "doc_dp_callback_load_whiteboard_page";

        String EVENT_DOC_DATA_SAVE_QA = "doc_data_save_qa";
        String EVENT_DOC_DATA_SAVE_PRACTICE = "doc_data_save_practice";
        String EVENT_DOC_DP_CALLBACK_DP_LOAD_COMPLETE = "doc_dp_callback_dp_load_complete";
        String EVENT_DOC_SET_FIT_WIDTH = "doc_set_fit_width";
        /**
         * player_data and player_get_url are each sent with 200 or 400 by the private result
         * helpers, and player_get_url also by the plain request reporter.
         */
        String EVENT_PLAYER_DATA = "player_data";
        String EVENT_PLAYER_GET_URL = "player_get_url";

        /**
         * join is shared by reportJoin and reportJoinResult, which differ only in which fields
         * they add.
         */
        String EVENT_JOIN = "join";
        String EVENT_PLAYER_CREATE = "player_create";
        String EVENT_PLAYER_START = "player_start";
        String EVENT_PLAYER_PREPARED = "player_prepared";
        String EVENT_PLAYER_START_RETRY = "player_start_retry";
        String EVENT_PLAYER_RESTART = "player_restart";
        /**
         * No reporter here sends player_error; failures of a player start retry go out as
         * player_start_retry with code 400.
         */
        String EVENT_PLAYER_ERROR = "player_error";
        String EVENT_PLAYER_STOP = "player_stop";
        String EVENT_PLAYING = "playing";

        String EVENT_PLAYER_BUFFERING = "player_buffering";
        String EVENT_PLAYER_BUFFER_END = "player_buffer_end";
        String EVENT_PLAYER_SYNC_FRAME = "player_sync_frame";
        String EVENT_PLAYER_SYNC_FRAME_END = "player_sync_frame_end";

        /**
         * heartbeat is used by both heartbeat reporters; stuck and change_play_url each have one
         * reporter.
         */
        String EVENT_HEARTBEAT = "heartbeat";
        String EVENT_STUCK = "stuck";
        String EVENT_CHANGE_PLAY_URL = "change_play_url";

        String EVENT_START = "start";
        String EVENT_ACTIVE_STATE_CHANGE = "active_state_change";
        /**
         * play, pusher and active_state_change are room events whose code usually comes from a
         * caller-supplied retry argument rather than a ResultCode.
         */
        String EVENT_PLAY = "play";
        String EVENT_DURATION = "duration";
        String EVENT_PUSHER = "pusher";
        String EVENT_STOP = "stop";
        String EVENT_DESTROY = "destroy";

        String EVENT_DOC_PREPARE = "doc_prepare";
        String EVENT_DOC_WEBVIEW_ERROR = "doc_webview_error";
        String EVENT_DOC_DP_CALLBACK = "doc_dp_callback";

        String EVENT_DOC_GET_HISTORY_METAINFO = "doc_get_history_metainfo";
        String EVENT_DOC_SET_SCALE_TYPE = "doc_set_scale_type";
        String EVENT_DOC_SET_SCROLLABLE = "doc_set_scrollable";
        String EVENT_DOC_DATA_LOAD_FINISH = "doc_data_load_finish";

    }
    //sence_type=0，表示直播
    //sence_type=1，表示回放

    public interface ResultCode {
        /**
         * CODE_OK, CODE_OK_2 to CODE_OK_6 all equal 200, and every ERROR variant equals 400, so
         * the constant a method picks does not change what is sent. For example,
         * reportPlayerDataSuccess sends 200 through CODE_OK_2, exactly as reportPusherSuccess does
         * through CODE_OK.
         */
        int CODE_OK = 200;
        int CODE_ERROR = 400;
        int CODE_OK_2 = 200;
        int CODE_ERROR_2 = 400;
        int CODE_OK_3 = 200;
        int CODE_ERROR_3 = 400;
        /**
         * 401 marks the two pusher reconnect reports, reportPusherReconnectFailed and
         * reportPusherReconnectError. Plain pusher errors and disconnects send 400.
         */
        int CODE_UNAUTHORIZED = 401;
        int CODE_402 = 402;

        int CODE_OK_4 = 200;
        int CODE_CREATED = 201;
        int CODE_ERROR_4 = 400;
        int CODE_UNAUTHORIZED_2 = 401;
        int CODE_402_2 = 402;

        int CODE_OK_5 = 200;
        int CODE_OK_6 = 200;
        int CODE_UNAUTHORIZED_3 = 401;
        int CODE_402_3 = 402;
    }

    /**
     * Stores version before the enabled check, so events built later report it under "appVer" even
     * if reporting were switched off.
     */
    public static void initSdk(Application application, String version){
        appVersion = version;
        if(!enabled){
            return;
        }
        // The live log manager receives the business id and the version; the room and doc reports
        // send through it with log(map).
        CCLiveLogManager.getInstance().init(businessId, version);
        CCCrashManager.getInstance().setBaseInfo(businessId, appVersion);
        // The application data holder is initialised with the Application and false. This is the
        // last step, after both managers have their base info.
        ApplicationData.getInstance().init(application, false);
    }

    /**
     * 上报 退出重连 请求的结果
     */
    public static void reportPusherReconnectFailed(int sence_type,
                String roomid, String appid, String userid, String customMsg,
                String sessionId, int callbackType, int roomViewingMode, int viewingMode, int speakingMode, long relativeTime,
                           int timedifference, String serverDomain) {
        // Pusher event with code 401 plus the session-state fields. The serverDomain argument goes
        // only into the "data" JSON as "url", and only when customMsg is not empty. The top-level
        // "serverDomain" key is read from LiveRoomManager's channel instead.
        if (!enabled) {
            return;
        }
        //如果网络不正常，不上报。
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        // Each call builds a new map, so concurrent reports never share one. Keys added below
        // overwrite nothing from the base set.
        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("appid", appid);
        baseParams.put("userid", userid);
        baseParams.put("event", ReportEvent.EVENT_PUSHER);
        baseParams.put("code", ResultCode.CODE_UNAUTHORIZED);
        baseParams.put("roomid", roomid);
        baseParams.put("scene_type", sence_type);
        // recordid comes from the static field set by setRecordId, not from an argument, and only
        // for scene type 1. For scene 0 the key is absent rather than empty.
        if(sence_type == 1 ){
            baseParams.put("recordid", recordId);
        }
        // Example: customMsg "x" with serverDomain "d" gives {"data":"x","url":"d","time":<now
        // ms>,"flag":"live"}. An empty customMsg drops both data and url.
        baseParams.put("data", buildDataUrlJson(customMsg, serverDomain));

        // tpl is read from SPUtil with 20 as the default when nothing is stored, then sent as a
        // string. A stored 5 therefore becomes "5". reportDuration is the one place that sends it
        // as an int.
        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);
        baseParams.put("sessionid", sessionId);
        baseParams.put("livestatus", callbackType);
        baseParams.put("roomviewingmode", roomViewingMode);
        baseParams.put("viewingmode", viewingMode);
        baseParams.put("speakingmode", speakingMode);
        baseParams.put("relativetime", relativeTime);
        baseParams.put("timedifference", timedifference);
        baseParams.put("livestarttime", LiveStatisticsManager.getInstance().getLiveStartTime());
        // livestarttime and serverDomain are read from their managers at send time, so they
        // reflect the state at the moment of this call.
        baseParams.put("serverDomain",  LiveRoomManager.getInstance().getChannel());

        ELog.e(TAG, "reportPusherReconnectFailed  " + baseParams.toString());
        // Any exception from the log manager is printed and swallowed, so a reporting failure
        // never propagates to the caller.
        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportStart(int scene_type,
                                   String appId, String roomId, String recordId, String userId) {
        // Resets the shared session map before any player lifecycle report. Unlike the room
        // reporters, it stores recordid from its own argument for every scene type and does not
        // change the static recordId.
        if (!enabled) {
            return;
        }
        try {
            //如果网络不正常，不上报。
            if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
                return;
            }

            // The old map is emptied and then replaced, so keys not set below disappear from later
            // player events. If the network check above failed, the previous contents stay as they
            // were.
            if (commonParams != null) {
                commonParams.clear();
            }
            // commonParams carries its own copy of the base keys; putAll into a fresh base map
            // later overwrites them with the same values.
            commonParams = buildBaseParams();
            commonParams.put("appid", appId);
            commonParams.put("userid", userId);
            commonParams.put("roomid", roomId);
            commonParams.put("scene_type", scene_type);
            commonParams.put("recordid", recordId);

            // A separate map receives the session keys so that event and code, added next, do not
            // leak into commonParams and reach every later player event.
            HashMap<String, Object> baseParams = buildBaseParams();
            baseParams.putAll(commonParams);
            baseParams.put("event", ReportEvent.EVENT_START);
            baseParams.put("code", ResultCode.CODE_OK_3);
            // Sent through CCLogManager, as are the player lifecycle events and the stuck,
            // active-state and change-URL reports. The other room reports and all doc reports use
            // CCLiveLogManager.
            CCLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //文档上报所需的字段
    public static String roomId = "";
    /**
     * These public fields feed buildDocParams. They hold empty strings until configDocCommonVars
     * runs, and return to empty strings after releaseDocCommonVars.
     */
    public static String liveId = "";
    public static String sceneType = "";
    public static String sessionId = "";
    public static String appId = "";
    public static String userId = "";

    /**
     * Run this before doc reports; otherwise appid, userid, roomid, scene_type and sessionid go
     * out as empty strings. sceneType is a String, so doc events send scene_type as text, for
     * example "1", while room reports send an int.
     */
    public static void configDocCommonVars(String roomId, String liveId, String recordId
            , String sceneType, String sessionId, String appId, String userId) {
        ELog.d(TAG, "[configDocCommonVar]" + "  [roomId=" + roomId + ", liveId=" + liveId
                + ", recordId=" + recordId + ", sceneType=" + sceneType
                + ", sessionId=" + sessionId + ", appId=" + appId + "]");
        // The recordId argument appears only in the debug line above. Doc reports take recordid
        // from the static field set by setRecordId.
        ReportUtils.roomId = roomId;
        ReportUtils.liveId = liveId;
        ReportUtils.sceneType = sceneType;
        ReportUtils.sessionId = sessionId;
        ReportUtils.appId = appId;
        ReportUtils.userId = userId;
    }

    /**
     * Resets to empty strings rather than null, so later doc reports still carry every key, only
     * empty. The static recordId is not touched.
     */
    public static void releaseDocCommonVars() {
        ELog.d(TAG, "[releaseDocCommonVar]");
        ReportUtils.roomId = "";
        ReportUtils.liveId = "";
        ReportUtils.sceneType = "";
        ReportUtils.sessionId = "";
        ReportUtils.appId = "";
        ReportUtils.userId = "";
    }

    /**
     * The doc reporters check only the network through isNetworkReady, not enabled, and each
     * builds its map with buildDocParams.
     */
    public static void reportDocLoadUrl(String url) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocLoadUrl]" + "  [url=" + url + "]  ");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_LOAD_URL);
        baseParams.put("code", 200);
        // et is fixed at 0 for untimed doc events. The doc data save and request reports put their
        // measured cost here instead.
        baseParams.put("et", 0);

        JSONObject json = new JSONObject();
        try {
            // putOpt skips a null value, so a null url yields data "{}". A JSONException is
            // printed and the event is still sent with what was added.
            json.putOpt("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // data is sent as JSON text, not a nested map, for example {"url":"..."}.
        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Page change report. The page JSON arrives already serialised and is stored as a string under
     * "json", so it is escaped inside data, for example {"json":"{\"page\":2}"}.
     */
    public static void reportDocPageChange(String jsonStr) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocPageChange]" + "  [json=" + jsonStr + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_PAGE_CHANGE);
        baseParams.put("code", 200);
        baseParams.put("et", 0);

        JSONObject json = new JSONObject();
        try {
            // A null jsonStr is skipped by putOpt, leaving data "{}".
            json.putOpt("json", jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as reportDocPageChange, differing only in the event name for free page changes.
     */
    public static void reportDocFreePageChange(String jsonStr) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocFreePageChange]" + "  [json=" + jsonStr + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_FREE_PAGE_CHANGE);
        baseParams.put("code", 200);
        baseParams.put("et", 0);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("json", jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as reportDocPageChange, with the animation change event name.
     */
    public static void reportDocAnimChange(String jsonStr) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocAnimChange]" + "  [json=" + jsonStr + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_ANIM_CHANGE);
        baseParams.put("code", 200);
        baseParams.put("et", 0);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("json", jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries no details; the event name alone records the window clear.
     */
    public static void reportDocWindowClear() {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocWindowClear]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_WINDOW_CLEAR);
        baseParams.put("code", 200);
        baseParams.put("et", 0);
        // An empty JSONObject serialises to "{}", so data is never null for these detail-free
        // events.
        baseParams.put("data", new JSONObject().toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detail-free event like reportDocWindowClear, recording a reload of the document page.
     */
    public static void reportDocDpReload() {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocDpReload]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_DP_RELOAD);
        baseParams.put("code", 200);
        baseParams.put("et", 0);
        baseParams.put("data", new JSONObject().toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detail-free event recording a resize of the document page.
     */
    public static void reportDocDpResize() {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocDpResize]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_DP_RESIZE);
        baseParams.put("code", 200);
        baseParams.put("et", 0);
        baseParams.put("data", new JSONObject().toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * color is copied as given, with no format check. A null color leaves data as "{}".
     */
    public static void reportDocSetBackground(String color) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocSetBackground]" + "  [color=" + color + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_SET_BACKGROUND);
        baseParams.put("code", 200);
        baseParams.put("et", 0);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("color", color);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The int is copied unchanged under scroll_enable; nothing here maps it to a boolean, so any
     * value such as 2 is sent as 2.
     */
    public static void reportDocSetScrollable(int enable) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocSetScrollable]" + "  [scrollEnable=" + enable + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_SET_SCROLLABLE);
        baseParams.put("code", 200);
        baseParams.put("et", 0);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("scroll_enable", enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the scene, url and x5Enable in data; a null url is left out by putOpt.
     */
    public static void reportDocPrepare(int scene, String url, int x5Enable) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocPrepare]" + "  [scene=" + scene + ", url=" + url + ", x5Enable=" + x5Enable + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_PREPARE);
        // The condition is the literal true, so code is always 200. The same form appears in the
        // init, scale type and fit width reports.
        baseParams.put("code", true ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", 0);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("scene", scene);
            json.putOpt("url", url);
            json.putOpt("x5", x5Enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends 200 with empty data.
     */
    public static void reportDocInitSuccess() {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocInitSuccess]" + "  [" + "]  ");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_INIT_SUCCESS);
        baseParams.put("code", true ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", 0);
        baseParams.put("data", new JSONObject().toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also sends 200, because of the literal true below, so only the event name separates a
     * timeout from a success.
     */
    public static void reportDocInitTimeOut() {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocInitTimeOut]" + "  [" + "]  ");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_INIT_TIMEOUT);
        baseParams.put("code", true ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", 0);
        baseParams.put("data", new JSONObject().toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mutable holder for one failed file: url, message and code. Lists of it go into fail_list in
     * the page and draw save reports.
     */
    public static class FailItem {
        String url;
        String msg;
        int code;

        /**
         * Nothing is validated; null url or msg is kept and printed as null by toString.
         */
        public FailItem(String url, String msg, int code) {
            this.url = url;
            this.msg = msg;
            this.code = code;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getUrl() {
            return url;
        }

        public String getMsg() {
            return msg;
        }

        public int getCode() {
            return code;
        }

        @Override
        public String toString() {
            // Builds JSON-shaped text by hand. The values are placed between quotes as they are,
            // so the result is valid JSON only when url and msg contain no quote or backslash. An
            // example is {"url":"a", "msg":"b", "code":404}.
            return "{" +
                    "\"url\":\"" + url + '\"' +
                    ", \"msg\":\"" + msg + '\"' +
                    ", \"code\":" + code +
                    '}';
        }
    }

    /**
     * The network check shared by the doc reporters; unlike the room reporters, it is not preceded
     * by an enabled check.
     */
    private static boolean isNetworkReady() {
        return NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext());
    }

    /**
     * Starts with the same three base keys as buildBaseParams and adds the doc fields. Every doc
     * event therefore carries appid, userid, roomid, scene_type, recordid and sessionid, as empty
     * strings when nothing has been configured.
     */
    private static HashMap<String, Object> buildDocParams() {
        HashMap<String, Object> baseParams = new HashMap<>();
        baseParams.put("appVer", appVersion);
        baseParams.put("business", businessId);
        baseParams.put("event_ver", eventVersion);

        // doc 相关
        baseParams.put("appid", appId);
        baseParams.put("userid", userId);
        baseParams.put("roomid", roomId);
        baseParams.put("scene_type", sceneType);
        // recordid is the static field from setRecordId, not the argument given to
        // configDocCommonVars.
        baseParams.put("recordid", recordId);
        baseParams.put("sessionid", sessionId);

        return baseParams;
    }

    /**
     * success sets both the top-level code (200 or 400) and data. In data it is sent as 1 or 0
     * rather than as a JSON boolean.
     */
    public static void reportDocGetHistoryMetaInfo(boolean success) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocGetHistoryMetaInfo]" + "  [success=" + success + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_GET_HISTORY_METAINFO);
        baseParams.put("code", success ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", 0);

        JSONObject json = new JSONObject();
        try {
            // For example, false gives code 400 and data {"success":0}.
            json.putOpt("success", success ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The scale type string is copied under scale_type; code is always 200.
     */
    public static void reportDocSetScaleType(String scaleType) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocSetScaleType]" + "  [scaleType=" + scaleType + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_SET_SCALE_TYPE);
        baseParams.put("code", true ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", 0);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("scale_type", scaleType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The int is copied under fit_width as given; code is always 200.
     */
    public static void reportDocSetFitWidth(int fitWidth) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocSetFitWidth]" + "  [fitWidth=" + fitWidth + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_SET_FIT_WIDTH);
        baseParams.put("code", true ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", 0);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("fit_width", fitWidth);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Marks the start of doc data loading with code 200, et 0 and empty data. The finish is sent
     * separately by reportDocDataLoadFinish with its cost.
     */
    public static void reportDocDataLoad() {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocDataLoad]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_DATA_LOAD);
        baseParams.put("code", ResultCode.CODE_OK);
        baseParams.put("et", 0);
        baseParams.put("data", new JSONObject().toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only 200 counts as success here. cost is sent twice: as the top-level et and inside data.
     */
    public static void reportDocDataRequestRule(String url, int code, String msg, long cost) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocDataRequestRule]" + "  [url=" + url + ", code=" + code + ", msg=" + msg + ", cost=" + cost + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_DATA_REQUEST_RULE);
        // code 200 gives 200, while anything else, such as 404 or 0, gives 400. The raw code stays
        // in data for detail.
        baseParams.put("code", code == 200 ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", cost);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("url", url);
            json.putOpt("code", code);
            json.putOpt("msg", msg);
            json.putOpt("cost", cost);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the request report, success here is signalled by code 0.
     */
    public static void reportDocDataSaveRule(int code, String msg, long cost) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocDataSaveRule]" + "  [code=" + code + ", msg=" + msg + ", cost=" + cost + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_DATA_SAVE_RULE);
        // code 0 gives 200, and any other value, including 200 itself, gives 400.
        baseParams.put("code", code == 0 ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", cost);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("code", code);
            json.putOpt("msg", msg);
            json.putOpt("cost", cost);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Success is code 200. The counts and failList are copied into data, and a null failList is
     * dropped by putOpt.
     */
    public static void reportDocDataSavePage(int code, String msg, long cost, int fileCount, int success_count, ArrayList<FailItem> failList) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocDataSavePage]" + "  [code=" + code + ", msg=" + msg + ", cost=" + cost + ", fileCount=" + fileCount + ", successCount=" + success_count + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_DATA_SAVE_PAGE);
        baseParams.put("code", code == 200 ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", cost);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("code", code);
            json.putOpt("msg", msg);
            json.putOpt("cost", cost);
            json.putOpt("file_count", fileCount);
            json.putOpt("success_count", success_count);
            // The list's JSON form depends on how JSONObject serialises an ArrayList; each
            // element's own text comes from FailItem.toString.
            json.putOpt("fail_list", failList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success is code 200; data holds code, msg, cost and file_count, and cost is also the
     * top-level et.
     */
    public static void reportDocDataSaveGlobalDraw(int code, String msg, long cost, int fileCount) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocDataSaveGlobalDraw]" + "  [code=" + code + ", msg=" + msg + ", cost=" + cost + ", fileCount=" + fileCount + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_DATA_SAVE_GLOBAL_DRAW);
        baseParams.put("code", code == 200 ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", cost);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("code", code);
            json.putOpt("msg", msg);
            json.putOpt("cost", cost);
            json.putOpt("file_count", fileCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same fields as the page save report. The top-level code, however, is decided by the counts,
     * not by the code argument.
     */
    public static void reportDocDataSaveDraw(int code, String msg, long cost, int fileCount, int success_count, ArrayList<FailItem> failList) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocDataSaveDraw]" + "  [code=" + code + ", msg=" + msg + ", cost=" + cost + ", fileCount=" + fileCount + ", successCount=" + success_count + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_DATA_SAVE_DRAW);
        // fileCount 5 with success_count 5 gives 200. 5 with 4 gives 400 even when code is 200,
        // and 0 with 0 gives 200.
        baseParams.put("code", fileCount == success_count ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", cost);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("code", code);
            json.putOpt("msg", msg);
            json.putOpt("cost", cost);
            json.putOpt("file_count", fileCount);
            json.putOpt("success_count", success_count);
            json.putOpt("fail_list", failList);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Animation data save. Success is code 200; data holds code, msg, cost and file_count, and
     * cost is also et.
     */
    public static void reportDocDataSaveAnim(int code, String msg, long cost, int fileCount) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocDataSaveAnim]" + "  [code, msg, cost, fileCount]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_DATA_SAVE_ANIM);
        baseParams.put("code", code == 200 ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", cost);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("code", code);
            json.putOpt("msg", msg);
            json.putOpt("cost", cost);
            json.putOpt("file_count", fileCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Broadcast data save with the same shape and the same code 200 rule as the animation report.
     */
    public static void reportDocDataSaveBroadcast(int code, String msg, long cost, int fileCount) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocDataSaveBroadcast]" + "  [code=" + code + ", msg=" + msg + ", cost=" + cost + ", fileCount=" + fileCount + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_DATA_SAVE_BROADCAST);
        baseParams.put("code", code == 200 ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", cost);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("code", code);
            json.putOpt("msg", msg);
            json.putOpt("cost", cost);
            json.putOpt("file_count", fileCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chat data save with the same shape and the same code 200 rule.
     */
    public static void reportDocDataSaveChat(int code, String msg, long cost, int fileCount) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocDataSaveChat]" + "  [code=" + code + ", msg=" + msg + ", cost=" + cost + ", fileCount=" + fileCount + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_DATA_SAVE_CHAT);
        baseParams.put("code", code == 200 ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", cost);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("code", code);
            json.putOpt("msg", msg);
            json.putOpt("cost", cost);
            json.putOpt("file_count", fileCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Question data save with the same shape and the same code 200 rule.
     */
    public static void reportDocDataSaveQa(int code, String msg, long cost, int fileCount) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocDataSaveQa]" + "  [code=" + code + ", msg=" + msg + ", cost=" + cost + ", fileCount=" + fileCount + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_DATA_SAVE_QA);
        baseParams.put("code", code == 200 ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", cost);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("code", code);
            json.putOpt("msg", msg);
            json.putOpt("cost", cost);
            json.putOpt("file_count", fileCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Practice data save with the same shape and the same code 200 rule.
     */
    public static void reportDocDataSavePractice(int code, String msg, long cost, int fileCount) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocDataSavePractice]" + "  [code=" + code + ", msg=" + msg + ", cost=" + cost + ", fileCount=" + fileCount + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_DATA_SAVE_PRACTICE);
        baseParams.put("code", code == 200 ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", cost);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("code", code);
            json.putOpt("msg", msg);
            json.putOpt("cost", cost);
            json.putOpt("file_count", fileCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * End of doc data loading. As in reportDocDataSaveRule, success is code 0, not 200.
     */
    public static void reportDocDataLoadFinish(int code, String msg, long cost) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocDataLoadFinish]" + "  [code=" + code + ", msg=" + msg + ", cost=" + cost + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_DATA_LOAD_FINISH);
        // code 0 gives 200, and any non-zero value gives 400. msg and cost go into data, and cost
        // is also et.
        baseParams.put("code", code == 0 ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", cost);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("code", code);
            json.putOpt("msg", msg);
            json.putOpt("cost", cost);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Generic record of a callback from the document page. args is stored as given, and success
     * alone picks 200 or 400.
     */
    public static void reportDocDpCallback(String methodName, String args, boolean success) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocDpCallback]" + "  [methodName=" + methodName + ", args=" + args + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_DP_CALLBACK);
        baseParams.put("code", success ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", 0);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("method", methodName);
            json.putOpt("args", args);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps known callback names to event names, with code 400 for the error callbacks. methodName
     * must not be null, because equals is called on it outside any try.
     */
    public static void reportDocDpCallbackEvent(String methodName) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocDpCallbackEvent]" + "  [methodName=" + methodName + "");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        boolean success = true;
        // The comparisons are exact and case-sensitive; "DpLoadComplete" would match nothing.
        if (methodName.equals("animationSliderChange")) {
            baseParams.put("event", ReportEvent.EVENT_DOC_DP_CALLBACK_LOAD_ANIM_PAGE);
        } else if (methodName.equals("dpImageLoadComplete")) {
            baseParams.put("event", ReportEvent.EVENT_DOC_DP_CALLBACK_LOAD_IMAGE_PAGE);
        } else if (methodName.equals("dpwhiteBoardComplete")) {
            baseParams.put("event", ReportEvent.EVENT_DOC_DP_CALLBACK_LOAD_WHITEBOARD_PAGE);
        } else if (methodName.equals("dpImageLoadError")) {
            success = false;
            baseParams.put("event", ReportEvent.EVENT_DOC_DP_CALLBACK_LOAD_IMAGE_PAGE);
        } else if (methodName.equals("dpwhiteBoardError")) {
            success = false;
            baseParams.put("event", ReportEvent.EVENT_DOC_DP_CALLBACK_LOAD_WHITEBOARD_PAGE);
        } else if (methodName.equals("dpSliderError")) {
            success = false;
            baseParams.put("event", ReportEvent.EVENT_DOC_DP_CALLBACK_LOAD_ANIM_PAGE);
        }else if(methodName.equals("dpLoadComplete")){
            baseParams.put("event", ReportEvent.EVENT_DOC_DP_CALLBACK_DP_LOAD_COMPLETE);
        }

        // An unrecognised name sets no "event" key, so the map is still sent with code 200 but
        // without an event name.
        baseParams.put("code", success ? ResultCode.CODE_OK : ResultCode.CODE_ERROR);
        baseParams.put("et", 0);
        baseParams.put("data", new JSONObject().toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always sends code 400. The failing url, code and message are put in data.
     */
    public static void reportDocWebviewError(String errorUrl, int errorCode, String errorMsg) {
        if(!isNetworkReady()){ return; }
        ELog.d(TAG, "[reportDocWebviewError]" + "  [errorUrl=" + errorUrl + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg + "]");

        // doc 打点相关
        HashMap<String, Object> baseParams = buildDocParams();
        baseParams.put("event", ReportEvent.EVENT_DOC_WEBVIEW_ERROR);
        baseParams.put("code", ResultCode.CODE_ERROR);
        baseParams.put("et", 0);

        JSONObject json = new JSONObject();
        try {
            json.putOpt("error_url", errorUrl);
            json.putOpt("error_code", errorCode);
            json.putOpt("error_msg", errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        baseParams.put("data", json.toString());

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);

        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored value is read by the room reports for scene type 1 and by every doc report. Set
     * it before those reports are sent.
     */
    public static void setRecordId(String recordId) {
        ReportUtils.recordId = recordId;
    }

    /**
     * Extended heartbeat: the basic heartbeat fields plus session state, tpl, pusher info,
     * definition and pull stream details.
     */
    public static void reportHeartbeatDetail(int sence_type,
                                       String roomid, String liveid, String appid,
                                       String userid, String cdn, long blockduration, int blocktimes, long num,
                                       int playerstatus, String customMsg, String sessionId, int callbackType,
                                       int roomViewingMode, int viewingMode, int speakingMode, long relativeTime,
                                       int timedifference, String streamVendor, HashMap<String, Integer> monitorNum,
                                       String pullStreamUrlJson, int playType, String pullStreamUrl, String pullStreamProtocolType) {
        // Guarded like the other room reporters: nothing is sent when enabled is false or the
        // network is down.
        if (!enabled) {
            return;
        }

        //如果网络不正常，不上报。
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }

        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("appid", appid);
        baseParams.put("userid", userid);
        baseParams.put("event", ReportEvent.EVENT_HEARTBEAT);
        baseParams.put("code", ResultCode.CODE_OK_4);
        baseParams.put("roomid", roomid);
        baseParams.put("liveid", liveid);
        // cdn is sent in two derived forms, its host from NetworkUtils.getHost under cdn and
        // NetworkUtils.getINetAddress under nodeip.
        baseParams.put("cdn", NetworkUtils.getHost(cdn));
        // heartinter is a fixed 60 in both heartbeat reporters, not a measured value passed in by
        // the caller.
        baseParams.put("heartinter", 60);
        baseParams.put("blockduration", blockduration);
        baseParams.put("blocktimes", blocktimes);
        baseParams.put("num", num);
        baseParams.put("playerstatus", playerstatus);
        baseParams.put("scene_type", sence_type);
        if(sence_type == 1 ){
            baseParams.put("recordid", recordId);
        }

        // buildDataJson adds customMsg only when it is not empty, and always adds the current time
        // and flag "live".
        baseParams.put("data", buildDataJson(customMsg));
        baseParams.put("nodeip", NetworkUtils.getINetAddress(cdn));

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);
        baseParams.put("sessionid", sessionId);
        baseParams.put("livestatus", callbackType);
        baseParams.put("roomviewingmode", roomViewingMode);
        baseParams.put("viewingmode", viewingMode);
        baseParams.put("speakingmode", speakingMode);
        baseParams.put("relativetime", relativeTime);
        baseParams.put("timedifference", timedifference);
        baseParams.put("livestarttime", LiveStatisticsManager.getInstance().getLiveStartTime());

        // streamVendor is passed as buildPusherMsg's serverDomain. That method returns an empty
        // map rather than null when both inputs are empty, so pusherMsg is normally present,
        // possibly as an empty map.
        HashMap<String, Object> pusherMsgMap = buildPusherMsg(streamVendor, monitorNum);
        if (pusherMsgMap != null) {
            baseParams.put("pusherMsg", pusherMsgMap);
        }
        // playType is sent under the key "definition".
        baseParams.put("definition", playType);
        baseParams.put("pull_stream_url", pullStreamUrl);
        baseParams.put("pull_stream_protocol_type", pullStreamProtocolType);
        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Basic heartbeat with the same core fields as reportHeartbeatDetail but without session
     * state, tpl or pusher info.
     */
    public static void reportHeartbeat(int sence_type,
                                       String roomid, String liveid, String appid,
                                       String userid, String cdn, long blockduration, int blocktimes, long num,
                                       int playerstatus, String customMsg) {
        if (!enabled) {
            return;
        }

        //如果网络不正常，不上报。
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }

        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("appid", appid);
        baseParams.put("userid", userid);
        baseParams.put("event", ReportEvent.EVENT_HEARTBEAT);
        baseParams.put("code", ResultCode.CODE_OK_4);
        baseParams.put("roomid", roomid);
        baseParams.put("liveid", liveid);
        baseParams.put("cdn", NetworkUtils.getHost(cdn));
        baseParams.put("heartinter", 60);
        baseParams.put("blockduration", blockduration);
        baseParams.put("blocktimes", blocktimes);
        baseParams.put("num", num);
        baseParams.put("playerstatus", playerstatus);
        baseParams.put("scene_type", sence_type);
        if(sence_type == 1 ){
            baseParams.put("recordid", recordId);
        }

        baseParams.put("data", buildDataJson(customMsg));
        baseParams.put("nodeip", NetworkUtils.getINetAddress(cdn));
        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The retry argument is sent as code and stuckDuration as et; the full cdn string also goes
     * under url. No try wraps the send, so an exception from CCLogManager reaches the caller.
     */
    public static void reportStuck(int sence_type,
                                   String roomid, String id, String userid, String liveid, int retry,
                                   String cdn, long stuckDuration, String customMsg, long blockduration, String streamVendor) {
        if (!enabled) {
            return;
        }

        //如果网络不正常，不上报。
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }

        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("event", ReportEvent.EVENT_STUCK);
        baseParams.put("appid", id);
        baseParams.put("userid", userid);
        baseParams.put("code", retry);
        baseParams.put("cdn", NetworkUtils.getHost(cdn));
        baseParams.put("et", stuckDuration);
        baseParams.put("roomid", roomid);
        baseParams.put("liveid", liveid);
        baseParams.put("scene_type", sence_type);
        if(sence_type == 1 ){
            baseParams.put("recordid", recordId);
        }

        baseParams.put("data", buildDataJson(customMsg));
        baseParams.put("blockduration", blockduration);
        baseParams.put("url", cdn);
        baseParams.put("streamtype", streamVendor);
        baseParams.put("nodeip", NetworkUtils.getINetAddress(cdn));
        CCLogManager.getInstance().log(baseParams);
    }

    /**
     * Pusher event with code 200, the retry count and et, plus the session-state fields. The data
     * url and the top-level serverDomain are filled as in reportPusherReconnectFailed.
     */
    public static void reportPusherSuccess(int sence_type,
            String roomid, String appid, String userid, int retry,
            long et, String customMsg,
            String sessionId, int callbackType, int roomViewingMode, int viewingMode, int speakingMode, long relativeTime,
                                           int timedifference, String serverDomain) {
        if (!enabled) {
            return;
        }

        //如果网络不正常，不上报。
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }

        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("appid", appid);
        baseParams.put("userid", userid);
        baseParams.put("event", ReportEvent.EVENT_PUSHER);
        baseParams.put("code", ResultCode.CODE_OK);
        baseParams.put("retry", retry);
        baseParams.put("et", et);
        baseParams.put("roomid", roomid);
        baseParams.put("scene_type", sence_type);
        if(sence_type == 1 ){
            baseParams.put("recordid", recordId);
        }
        baseParams.put("data", buildDataUrlJson(customMsg, serverDomain));

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);
        baseParams.put("sessionid", sessionId);
        baseParams.put("livestatus", callbackType);
        baseParams.put("roomviewingmode", roomViewingMode);
        baseParams.put("viewingmode", viewingMode);
        baseParams.put("speakingmode", speakingMode);
        baseParams.put("relativetime", relativeTime);
        baseParams.put("timedifference", timedifference);
        baseParams.put("livestarttime", LiveStatisticsManager.getInstance().getLiveStartTime());
        baseParams.put("serverDomain", LiveRoomManager.getInstance().getChannel());

        // The whole map is logged at info level, while the failure variants log at error level.
        ELog.i(TAG, "reportPusherSuccess  " + baseParams.toString());
        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Short pusher failure with code 400: appid, userid, roomid and scene only, and data without a
     * url.
     */
    public static void reportPusherError(int sence_type,
            String roomid, String appid, String userid, String customMsg) {
        if (!enabled) {
            return;
        }
        //如果网络不正常，不上报。
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("appid", appid);
        baseParams.put("userid", userid);
        baseParams.put("event", ReportEvent.EVENT_PUSHER);
        baseParams.put("code", ResultCode.CODE_ERROR);
        baseParams.put("roomid", roomid);
        baseParams.put("scene_type", sence_type);
        if(sence_type == 1 ){
            baseParams.put("recordid", recordId);
        }
        baseParams.put("data", buildDataJson(customMsg));
        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Short form of the reconnect failure with code 401 and no session-state fields.
     */
    public static void reportPusherReconnectError(int sence_type,
            String roomid, String appid, String userid, String customMsg) {
        if (!enabled) {
            return;
        }
        //如果网络不正常，不上报。
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("appid", appid);
        baseParams.put("userid", userid);
        baseParams.put("event", ReportEvent.EVENT_PUSHER);
        baseParams.put("code", ResultCode.CODE_UNAUTHORIZED);
        baseParams.put("roomid", roomid);
        baseParams.put("scene_type", sence_type);
        if(sence_type == 1 ){
            baseParams.put("recordid", recordId);
        }
        baseParams.put("data", buildDataJson(customMsg));
        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same event and code 200 as reportPusherSuccess, but without session fields. Only the fields
     * present tell a retry report from a success report.
     */
    public static void reportPusherRetry(int sence_type,
            String roomid, String appid, String userid, int retry,
            long et, String customMsg) {
        if (!enabled) {
            return;
        }
        //如果网络不正常，不上报。
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }

        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("appid", appid);
        baseParams.put("userid", userid);
        baseParams.put("event", ReportEvent.EVENT_PUSHER);
        baseParams.put("code", ResultCode.CODE_OK);
        baseParams.put("retry", retry);
        baseParams.put("et", et);
        baseParams.put("roomid", roomid);
        baseParams.put("scene_type", sence_type);
        if(sence_type == 1 ){
            baseParams.put("recordid", recordId);
        }
        baseParams.put("data", buildDataJson(customMsg));
        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pusher event with code 400 plus the session-state fields. It has the same layout as
     * reportPusherReconnectFailed and differs only in code.
     */
    public static void reportPusherDisconnect(int sence_type,
                                              String roomid, String appid, String userid, String customMsg,
                                              String sessionId, int callbackType, int roomViewingMode, int viewingMode, int speakingMode, long relativeTime,
                                              int timedifference, String serverDomain) {
        if (!enabled) {
            return;
        }
        //如果网络不正常，不上报。
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("appid", appid);
        baseParams.put("userid", userid);
        baseParams.put("event", ReportEvent.EVENT_PUSHER);
        baseParams.put("code", ResultCode.CODE_ERROR);
        baseParams.put("roomid", roomid);
        baseParams.put("scene_type", sence_type);
        if(sence_type == 1 ){
            baseParams.put("recordid", recordId);
        }
        baseParams.put("data", buildDataUrlJson(customMsg, serverDomain));

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);
        baseParams.put("sessionid", sessionId);
        baseParams.put("livestatus", callbackType);
        baseParams.put("roomviewingmode", roomViewingMode);
        baseParams.put("viewingmode", viewingMode);
        baseParams.put("speakingmode", speakingMode);
        baseParams.put("relativetime", relativeTime);
        baseParams.put("timedifference", timedifference);
        baseParams.put("livestarttime", LiveStatisticsManager.getInstance().getLiveStartTime());
        baseParams.put("serverDomain",  LiveRoomManager.getInstance().getChannel());

        // The map is logged at error level before sending.
        ELog.e(TAG, "reportPusherDisConnect  " + baseParams.toString());
        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The retry argument is sent under code and returnCode under retry; callers rely on this
     * mapping.
     */
    public static void reportPlayBasic(int sence_type, String roomid,
                                       String id, String userid, String liveid, int retry, String cdn,
                                       int returnCode, long et, String customMsg) {
        if (!enabled) {
            return;
        }
        //如果网络不正常，不上报。
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }

        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("event", ReportEvent.EVENT_PLAY);
        baseParams.put("appid", id);
        baseParams.put("userid", userid);
        baseParams.put("code", retry);
        baseParams.put("cdn", NetworkUtils.getHost(cdn));
        baseParams.put("retry", returnCode);
        // Negative elapsed values are clamped to zero, so et -12 is sent as 0 while 350 stays 350.
        baseParams.put("et", et < 0 ? 0 : et);
        baseParams.put("roomid", roomid);
        baseParams.put("liveid", liveid);
        baseParams.put("scene_type", sence_type);
        if(sence_type == 1 ){
            baseParams.put("recordid", recordId);
        }
        baseParams.put("data", buildDataJson(customMsg));
        baseParams.put("nodeip", NetworkUtils.getINetAddress(cdn));
        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Play event like reportPlayBasic, with the same argument mapping and clamping, plus session
     * state and a firstplay flag.
     */
    public static void reportPlayStart(int sence_type, String roomid,
                                       String id, String userid, String liveid, int retry, String cdn,
                                       int returnCode, long et, String customMsg, String sessionId,
                                       int callbackType, int roomViewingMode, int viewingMode, int speakingMode, long relativeTime,
                                       int timedifference) {

        if (!enabled) {
            return;
        }
        //如果网络不正常，不上报。
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }

        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("event", ReportEvent.EVENT_PLAY);
        baseParams.put("appid", id);
        baseParams.put("userid", userid);
        baseParams.put("code", retry);
        baseParams.put("cdn", NetworkUtils.getHost(cdn));
        baseParams.put("retry", returnCode);
        baseParams.put("et", et < 0 ? 0 : et);
        baseParams.put("roomid", roomid);
        baseParams.put("liveid", liveid);
        baseParams.put("scene_type", sence_type);
        if(sence_type == 1 ){
            baseParams.put("recordid", recordId);
        }
        baseParams.put("data", buildDataJson(customMsg));
        baseParams.put("nodeip", NetworkUtils.getINetAddress(cdn));

        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);
        baseParams.put("sessionid", sessionId);
        baseParams.put("livestatus", callbackType);
        baseParams.put("roomviewingmode", roomViewingMode);
        baseParams.put("viewingmode", viewingMode);
        baseParams.put("speakingmode", speakingMode);
        baseParams.put("relativetime", relativeTime);
        baseParams.put("timedifference", timedifference);
        // The first call while LiveStatisticsManager reports first play sends firstplay 1 and
        // clears the flag. Later calls send 0 while the manager returns false.
        if (LiveStatisticsManager.getInstance().isFirstPlay()) {
            LiveStatisticsManager.getInstance().setFirstPlay(false);
            baseParams.put("firstplay", 1);
        } else {
            baseParams.put("firstplay", 0);
        }
        baseParams.put("livestarttime", LiveStatisticsManager.getInstance().getLiveStartTime());

        ELog.e(TAG, "reportPlayerStart  " + baseParams.toString());
        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The player lifecycle reporters below share one pattern: base keys, then commonParams from
     * reportStart, then an event and code 200. The whole body, checks included, sits in a try, so
     * any failure is printed and ignored.
     */
    public static void reportPlayerStartRetry() {
        try {
            if (!enabled) {
                return;
            }
            //如果网络不正常，不上报。
            if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
                return;
            }
            HashMap<String, Object> baseParams = buildBaseParams();
            baseParams.putAll(commonParams);
            baseParams.put("event", ReportEvent.EVENT_PLAYER_START_RETRY);
            baseParams.put("code", ResultCode.CODE_OK_2);

            CCLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放器开始重试，发生错误时
     */
    public static void reportPlayerStartRetryError(CCBasePlayer.CCPlayerError error, String errorMsg) {
        // Same event as reportPlayerStartRetry, but with code 400 and data holding the player
        // error and message. A JSONException is caught by the outer try and the event is dropped.
        try {
            if (!enabled) {
                return;
            }
            //如果网络不正常，不上报。
            if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
                return;
            }
            HashMap<String, Object> baseParams = buildBaseParams();
            baseParams.putAll(commonParams);
            baseParams.put("event", ReportEvent.EVENT_PLAYER_START_RETRY);
            baseParams.put("code", ResultCode.CODE_ERROR_2);

            JSONObject json = new JSONObject();
            json.put("errorCode", error);
            json.put("errorMsg", errorMsg);

            baseParams.put("data", json.toString());

            CCLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lifecycle event for the player's prepared callback, carrying commonParams and code 200.
     */
    public static void reportPlayerPrepared() {
        try {
            if (!enabled) {
                return;
            }
            //如果网络不正常，不上报。
            if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
                return;
            }
            HashMap<String, Object> baseParams = buildBaseParams();
            baseParams.putAll(commonParams);
            baseParams.put("event", ReportEvent.EVENT_PLAYER_PREPARED);
            baseParams.put("code", ResultCode.CODE_OK_2);

            CCLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lifecycle event for a player restart, carrying commonParams and code 200.
     */
    public static void reportPlayerRestart() {
        try {
            if (!enabled) {
                return;
            }
            //如果网络不正常，不上报。
            if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
                return;
            }
            HashMap<String, Object> baseParams = buildBaseParams();
            baseParams.putAll(commonParams);
            baseParams.put("event", ReportEvent.EVENT_PLAYER_RESTART);
            baseParams.put("code", ResultCode.CODE_OK_2);

            CCLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lifecycle event for a player start, carrying commonParams and code 200.
     */
    public static void reportPlayerStart() {
        try {
            if (!enabled) {
                return;
            }
            //如果网络不正常，不上报。
            if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
                return;
            }
            HashMap<String, Object> baseParams = buildBaseParams();
            baseParams.putAll(commonParams);
            baseParams.put("event", ReportEvent.EVENT_PLAYER_START);
            baseParams.put("code", ResultCode.CODE_OK_2);

            CCLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lifecycle event for a player stop; reportStop further down sends the separate stop event.
     */
    public static void reportPlayerStop() {
        try {
            if (!enabled) {
                return;
            }
            //如果网络不正常，不上报。
            if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
                return;
            }
            HashMap<String, Object> baseParams = buildBaseParams();
            baseParams.putAll(commonParams);
            baseParams.put("event", ReportEvent.EVENT_PLAYER_STOP);
            baseParams.put("code", ResultCode.CODE_OK_2);

            CCLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with 200 and an empty message. putOpt keeps an empty string, so data becomes
     * {"errorMsg":""}.
     */
    public static void reportPlayerDataSuccess() {
        reportPlayerDataResult(ResultCode.CODE_OK_2, "");
    }

    /**
     * Delegates with 400 and the given message; a null message yields data "{}".
     */
    public static void reportPlayerDataFailed(String errorMsg) {
        reportPlayerDataResult(ResultCode.CODE_ERROR_2, errorMsg);
    }

    /**
     * Shared body of the player data result reports: commonParams, player_data, the chosen code
     * and the message in data.
     */
    private static void reportPlayerDataResult(int code, String errorMsg) {
        try {
            if (!enabled) {
                return;
            }
            //如果网络不正常，不上报。
            if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
                return;
            }
            HashMap<String, Object> baseParams = buildBaseParams();
            baseParams.putAll(commonParams);
            baseParams.put("event", ReportEvent.EVENT_PLAYER_DATA);
            baseParams.put("code", code);

            JSONObject json = new JSONObject();
            json.putOpt("errorMsg", errorMsg);

            baseParams.put("data", json.toString());

            CCLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the URL request with 200 and no data. The outcome is sent afterwards under the same
     * event name by the result helper.
     */
    public static void reportPlayerGetUrl() {
        try {
            if (!enabled) {
                return;
            }
            //如果网络不正常，不上报。
            if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
                return;
            }
            HashMap<String, Object> baseParams = buildBaseParams();
            baseParams.putAll(commonParams);
            baseParams.put("event", ReportEvent.EVENT_PLAYER_GET_URL);
            baseParams.put("code", ResultCode.CODE_OK_2);

            CCLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with 200 and an empty message, giving data {"errorMsg":""}.
     */
    public static void reportPlayerGetUrlSuccess() {
        reportPlayerGetUrlResult(ResultCode.CODE_OK_3, "");
    }

    /**
     * Delegates with 400 and the given message.
     */
    public static void reportPlayerGetUrlFailed(String errorMsg) {
        reportPlayerGetUrlResult(ResultCode.CODE_ERROR_3, errorMsg);
    }

    /**
     * Same structure as reportPlayerDataResult, but under the player_get_url event.
     */
    private static void reportPlayerGetUrlResult(int code, String errorMsg) {
        try {
            if (!enabled) {
                return;
            }
            //如果网络不正常，不上报。
            if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
                return;
            }
            HashMap<String, Object> baseParams = buildBaseParams();
            baseParams.putAll(commonParams);
            baseParams.put("event", ReportEvent.EVENT_PLAYER_GET_URL);
            baseParams.put("code", code);

            JSONObject json = new JSONObject();
            json.putOpt("errorMsg", errorMsg);

            baseParams.put("data", json.toString());

            CCLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lifecycle event marking playback as under way, with commonParams and code 200.
     */
    public static void reportPlaying() {
        try {
            if (!enabled) {
                return;
            }
            //如果网络不正常，不上报。
            if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
                return;
            }
            HashMap<String, Object> baseParams = buildBaseParams();
            baseParams.putAll(commonParams);
            baseParams.put("event", ReportEvent.EVENT_PLAYING);
            baseParams.put("code", ResultCode.CODE_OK_2);

            CCLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Start of a buffering period; reportPlayerBufferEnd marks its end under a separate event.
     */
    public static void reportPlayerBuffering() {
        try {
            if (!enabled) {
                return;
            }
            //如果网络不正常，不上报。
            if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
                return;
            }
            HashMap<String, Object> baseParams = buildBaseParams();
            baseParams.putAll(commonParams);
            baseParams.put("event", ReportEvent.EVENT_PLAYER_BUFFERING);
            baseParams.put("code", ResultCode.CODE_OK_2);

            CCLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * End of a buffering period, with commonParams and code 200.
     */
    public static void reportPlayerBufferEnd() {
        try {
            if (!enabled) {
                return;
            }
            //如果网络不正常，不上报。
            if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
                return;
            }
            HashMap<String, Object> baseParams = buildBaseParams();
            baseParams.putAll(commonParams);
            baseParams.put("event", ReportEvent.EVENT_PLAYER_BUFFER_END);
            baseParams.put("code", ResultCode.CODE_OK_2);

            CCLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroy lifecycle event. It reads commonParams but does not clear it, so later events still
     * carry the same session keys until reportStart runs again.
     */
    public static void reportDestroy() {
        try {
            if (!enabled) {
                return;
            }
            //如果网络不正常，不上报。
            if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
                return;
            }
            HashMap<String, Object> baseParams = buildBaseParams();
            baseParams.putAll(commonParams);
            baseParams.put("event", ReportEvent.EVENT_DESTROY);
            baseParams.put("code", ResultCode.CODE_OK_2);

            CCLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop event, separate from the player_stop event sent by reportPlayerStop.
     */
    public static void reportStop() {
        try {
            if (!enabled) {
                return;
            }
            //如果网络不正常，不上报。
            if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
                return;
            }
            HashMap<String, Object> baseParams = buildBaseParams();
            baseParams.putAll(commonParams);
            baseParams.put("event", ReportEvent.EVENT_STOP);
            baseParams.put("code", ResultCode.CODE_OK_2);

            CCLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * The recordid argument is sent under roomid. The recordid key, for scene type 1, comes from
     * the static field instead, and the retry argument becomes code.
     */
    public static void reportJoin(int sence_type, String recordid, String appid,
                                  String userid, int retry, long et, String customMsg,
                                  String sessionId) {
        if (!enabled) {
            return;
        }
        //如果网络不正常，不上报。
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("appid", appid);
        baseParams.put("userid", userid);
        baseParams.put("event", ReportEvent.EVENT_JOIN);
        baseParams.put("code", retry);
        baseParams.put("roomid", recordid);

        baseParams.put("et", et);
        baseParams.put("scene_type", sence_type);
        if(sence_type == 1 ){
            baseParams.put("recordid", recordId);
        }

        baseParams.put("data", buildDataJson(customMsg));

        baseParams.put("sessionid", sessionId);
        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);
        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Short join event without userid, et or sessionid. tpl is added as a string, as in
     * reportJoin.
     */
    public static void reportJoinResult(int sence_type, String recordid, String appid,
                                        int retry, String customMsg) {
        if (!enabled) {
            return;
        }
        //如果网络不正常，不上报。
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }
        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("appid", appid);
        baseParams.put("event", ReportEvent.EVENT_JOIN);
        baseParams.put("code", retry);
        baseParams.put("roomid", recordid);
        baseParams.put("scene_type", sence_type);
        if(sence_type == 1 ){
            baseParams.put("recordid", recordId);
        }
        String data = buildDataJson(customMsg);
        String tpl = String.valueOf(SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("tpl", tpl);
        baseParams.put("data", data);
        try {
            CCLiveLogManager.getInstance().log(baseParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other reporters, there is no enabled or network check, so it always reaches the
     * log call. scene_type is fixed at 0 and the user id key is "userId".
     */
    public static void reportDuration(String appid, String userid,
                                      int heartinter, String roomid, String liveid, String sessionId,
                                      int callbackType, int roomViewingMode, int viewingMode, int speakingMode, long relativeTime,
                                      int timedifference) {
        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("event", ReportEvent.EVENT_DURATION);
        baseParams.put("code", ResultCode.CODE_OK);
        baseParams.put("appid", appid);
        baseParams.put("retry", 0);
        baseParams.put("userId", userid);
        baseParams.put("heartinter", heartinter);
        baseParams.put("scene_type", 0);
        baseParams.put("roomid", roomid);
        baseParams.put("liveid", liveid);
        baseParams.put("sessionid", sessionId);
        // tpl is sent here as an int, not the string form the other reporters use.
        baseParams.put("tpl", SPUtil.getInstance().getInt("tpl", 20));
        baseParams.put("livestatus", callbackType);
        baseParams.put("roomviewingmode", roomViewingMode);
        baseParams.put("viewingmode", viewingMode);
        baseParams.put("speakingmode", speakingMode);
        baseParams.put("relativetime", relativeTime);
        baseParams.put("timedifference", timedifference);
        baseParams.put("livestarttime", LiveStatisticsManager.getInstance().getLiveStartTime());
        try {
            // Uses the two-argument log overload with an extra value of 3000; any exception is
            // printed and ignored.
            CCLiveLogManager.getInstance().log(baseParams, 3 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For scene type 1, it takes recordid from its own argument, not the static field. state is
     * copied as given, and no try wraps the send.
     */
    public static void reportActiveStateChange(int sence_type, String roomid,
                                              String appid, String userid, String recordid, int retry,
                                              long et, String customMsg, String state) {
        if (!enabled) {
            return;
        }
        //如果网络不正常，不上报。
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }

        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("event", ReportEvent.EVENT_ACTIVE_STATE_CHANGE);
        baseParams.put("appid", appid);
        baseParams.put("userid", userid);
        baseParams.put("code", retry);
        baseParams.put("et", et);
        baseParams.put("roomid", roomid);
        baseParams.put("scene_type", sence_type);
        if(sence_type == 1 ){
            baseParams.put("recordid", recordid);
        }
        baseParams.put("data", buildDataJson(customMsg));
        baseParams.put("state", state);


        CCLogManager.getInstance().log(baseParams);
    }

    /**
     * The retry argument becomes code, and the full cdn string also goes under url next to its
     * host form.
     */
    public static void reportChangePlayUrl(int sence_type, String roomid,
            String id, String userid, String liveid, int retry, String cdn,
            long et, String customMsg,  String urlType) {
        if (!enabled) {
            return;
        }
        //如果网络不正常，不上报。
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) {
            return;
        }

        HashMap<String, Object> baseParams = buildBaseParams();
        baseParams.put("event", ReportEvent.EVENT_CHANGE_PLAY_URL);
        baseParams.put("appid", id);
        baseParams.put("userid", userid);
        baseParams.put("code", retry);
        baseParams.put("cdn", NetworkUtils.getHost(cdn));
        baseParams.put("et", et);
        baseParams.put("roomid", roomid);
        baseParams.put("liveid", liveid);
        baseParams.put("scene_type", sence_type);
        if(sence_type == 1 ){
            baseParams.put("recordid", recordId);
        }
        baseParams.put("data", buildDataJson(customMsg));
        baseParams.put("url", cdn);
        // A null or empty urlType falls back to "http", so streamtype is always present.
        if(!TextUtils.isEmpty(urlType)){
            baseParams.put("streamtype", urlType);
        }else {
            baseParams.put("streamtype", "http");
        }
        baseParams.put("nodeip", NetworkUtils.getINetAddress(cdn));
        CCLogManager.getInstance().log(baseParams);
    }

    /**
     * Returns a fresh map on each call, so callers can add keys freely. appVersion is read at call
     * time, so events built before initSdk carry the default.
     */
    private static HashMap<String, Object> buildBaseParams() {
        HashMap<String, Object> baseParams = new HashMap<>();
        baseParams.put("appVer", appVersion);
        baseParams.put("business", businessId);
        baseParams.put("event_ver", eventVersion);
        return baseParams;
    }

    /**
     * Example: customMsg "x" gives {"data":"x","time":<now ms>,"flag":"live"}. A null or empty
     * customMsg gives only time and flag. On an exception it returns null, and the caller then
     * stores null under "data".
     */
    private static String buildDataJson(String customMsg) {
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(customMsg)) {
                json.put("data", customMsg);
            }
            json.put("time", System.currentTimeMillis());
            json.put("flag", "live");
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * url is added only inside the customMsg branch. Empty customMsg with url "d" gives only time
     * and flag, while customMsg "x" gives data, url, time and flag.
     */
    private static String buildDataUrlJson(String customMsg, String url) {
        try {
            JSONObject json = new JSONObject();
            if (!TextUtils.isEmpty(customMsg)) {
                json.put("data", customMsg);
                json.put("url", url);
            }
            json.put("time", System.currentTimeMillis());
            json.put("flag", "live");
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * serverDomain is added only when not empty, and msgCount only when monitorNum has entries.
     * With neither, the result is an empty map, and null is returned only on an exception.
     */
    private static HashMap<String, Object> buildPusherMsg(String serverDomain, HashMap<String, Integer> monitorNum) {
        try {
            HashMap<String, Object> map = new HashMap<String, Object>();
            if (!TextUtils.isEmpty(serverDomain)) {
                map.put("serverDomain", serverDomain);
            }
            if(monitorNum != null && monitorNum.size() > 0){
                map.put("msgCount", monitorNum);
            }
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Skips the network check. It refreshes the crash manager's base info, builds its own map with
     * the room id under "id", stores it as business params, then calls reportExecute.
     */
    public static void reportCrashInfo(int sence_type, String roomid, String id, String userid) {
        if (!enabled) {
            return;
        }
        CCCrashManager.getInstance().setBaseInfo(businessId, appVersion);
        HashMap<Object, Object> map = new HashMap<>();
        map.put("business", businessId);
        map.put("event_ver", eventVersion);
        map.put("appVer", appVersion);
        map.put("appid", id);
        map.put("userid", userid);
        map.put("scene_type", sence_type);
        map.put("id", roomid);
        CCCrashManager.getInstance().setBusinessParams(map);
        CCCrashManager.getInstance().reportExecute();
    }
}

/*
 * Builds and sends document-view telemetry records. Each public report method starts from a fresh
 * map of the shared session fields and adds an event name, a result code of 200 or 400, an et
 * value, a JSON string under data and a fixed tpl, then passes the map to CCLiveLogManager. The
 * session fields are public statics: configCommonVars sets them, clearCommonVars resets them, and
 * buildCommonParams reads them at every report, so each record carries the values current when it
 * is built. init3 stores the app version and passes the business id to the logging and crash
 * managers, so it is meant to run before any report. Nested types supply the result code, the
 * event names and the failed-file entries that the save reports embed.
 */
package com.bokecc.doc.docsdk.report;

import android.content.Context;

import com.bokecc.common.application.ApplicationData;
import com.bokecc.common.crash.CCCrashManager;
import com.bokecc.common.log.CCLiveLogManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so the session values are process-wide. A configCommonVars call from any
 * caller changes every later report, whichever screen or component sends it.
 */
public class DocReportUtils {

    /**
     * Used as the tag in every Logger2 call in this class.
     */
    private static final String TAG = "DocReportUtils";

    /**
     * The eight callback names below are matched against vs_callMethod in
     * reportDocDpCallbackEvent. The names come in pairs, a complete name with an error or timeout
     * name, and both names of a pair report the same event, differing only in code.
     */
    public static final String ANIMATE_SLIDER_COMPLETE_CALLBACK = "dpAnimateSliderCompleteCallback";
    public static final String ANIMATE_SLIDER_TIMEOUT_CALLBACK = "dpAnimateSliderTimeOutCallback";
    public static final String IMAGE_LOAD_COMPLETE_CALLBACK = "dpImageLoadCompleteCallback";
    public static final String IMAGE_LOAD_ERROR_CALLBACK = "dpImageLoadErrorCallback";
    public static final String WHITEBOARD_COMPLETE_CALLBACK = "dpWhiteBoardCompleteCallback";
    public static final String WHITEBOARD_ERROR_CALLBACK = "dpWhiteBoardErrorCallback";
    public static final String LOAD_COMPLETE_CALLBACK = "dpLoadCompleteCallback";
    public static final String ON_ERROR_CALLBACK = "dpOnErrorCallback";

    /**
     * Sent as business in every record and also given to both managers in init3, so the log stream
     * and the crash stream are tagged with the same id.
     */
    private static final String BUSINESS_ID = "2001";
    /**
     * Sent as event_ver in every record built by buildCommonParams.
     */
    private static final String EVENT_VERSION = "2.5";

    /**
     * Final and true, so isReportEnabled returns true and every report method continues past its
     * guard. Because that guard comes before the Logger2 call, setting this to false would also
     * silence the local log line of each report.
     */
    private static final boolean reportEnabled = true;

    // 日志上报公参map
    private static HashMap<String, Object> commonParams = new HashMap<>();

    /**
     * Null until init3 runs. buildCommonParams copies it into appVer, so a report sent before
     * init3 carries a null appVer value; HashMap accepts null values.
     */
    public static String appVersion;
    /**
     * These fields start empty and are read fresh by buildCommonParams on each report. Assigning
     * one directly takes effect with the next record.
     */
    public static String roomId = "";
    /**
     * configCommonVars and clearCommonVars both leave recordId alone, even though configCommonVars
     * receives a recordId argument. It therefore changes only through direct assignment to this
     * public field, and it survives a clear.
     */
    public static String recordId = "";
    /**
     * Set by configCommonVars and reset by clearCommonVars like the others, but buildCommonParams
     * does not include it, so it never reaches a record through this class.
     */
    public static String liveId = "";
    public static String sceneType = "";
    public static String sessionId = "";
    public static String appId = "";
    public static String userId = "";

    /**
     * The single guard consulted first by every report method.
     */
    private static boolean isReportEnabled() {
        return reportEnabled;
    }

    /**
     * 业务线初始化
     *
     * @param context
     * @param app_version
     */
    public static void init3(Context context, String app_version) {
        // The app version appears only in this local log line; the Context goes only to
        // ApplicationData.
        Logger2.logInfo(TAG, "[init]  [app, version=" + app_version + "]");

        // Stored before the manager calls because the crash manager call below reads this static
        // field rather than the parameter. Later reports read it as well, through
        // buildCommonParams.
        appVersion = app_version;

        // The business id and app version go to the log manager here. Every report method later
        // calls log on this same singleton, so it needs this setup first.
        CCLiveLogManager.getInstance().init(BUSINESS_ID, app_version);
        CCCrashManager.getInstance().setBaseInfo(BUSINESS_ID, appVersion);
        // The false flag is passed through as given; its effect lives in ApplicationData.
        ApplicationData.getInstance().init(context, false);
    }

    /// 上报日志公参
    private static HashMap<String, Object> buildCommonParams() {
        // Builds a new map on each call, so the keys each report adds (event, code, et, data, tpl)
        // never leak into another record. This local map shadows the static commonParams field,
        // which is left untouched. For example, after configCommonVars("r1", …, "s1", "a1", "u1"),
        // the map holds roomid "r1", sessionid "s1", appid "a1", userid "u1", plus the current
        // recordid and appVer.
        HashMap<String, Object> commonParams = new HashMap<>();
        commonParams.put("appVer", appVersion);
        commonParams.put("business", BUSINESS_ID);
        commonParams.put("event_ver", EVENT_VERSION);
        commonParams.put("appid", appId);
        commonParams.put("userid", userId);
        commonParams.put("roomid", roomId);
        commonParams.put("scene_type", sceneType);
        commonParams.put("recordid", recordId);
        commonParams.put("sessionid", sessionId);
        return commonParams;
    }

    /**
     * 清除SDK中associate的公共参数（recordId 保留）
     */
    public static void clearCommonVars() {
        // After this call, reports still send business, event_ver, appVer and recordid, with the
        // session keys set to empty strings. liveId is reset too, though it never reaches a
        // record.
        Logger2.logInfo(TAG, "[releaseDocCommonVar]");

        // Empty strings are used rather than null, so the keys stay present with blank values.
        roomId = "";
        liveId = "";
        sceneType = "";
        sessionId = "";
        appId = "";
        userId = "";
    }

    /**
     * 关联SDK中associate的公共参数（recordId 不写入）
     *
     * @param vs_roomId
     * @param vs_liveId
     * @param vs_recordId
     * @param vi_sceneType
     * @param vs_sessionId
     */
    public static void configCommonVars(String vs_roomId, String vs_liveId, String vs_recordId, String vi_sceneType, String vs_sessionId, String vs_appId, String vs_userId) {
        // The log line includes the recordId argument even though the argument is never stored,
        // and it leaves out userId even though userId is assigned below.
        Logger2.logInfo(TAG, "[configDocCommonVar]  [roomId="
                + vs_roomId
                + ", liveId="
                + vs_liveId
                + ", recordId="
                + vs_recordId
                + ", sceneType="
                + vi_sceneType
                + ", sessionId="
                + vs_sessionId
                + ", appId="
                + vs_appId
                + "]");

        // The arguments are stored as given, and a null argument becomes a null value under its
        // key in every later record. Storing replaces the previous values, so there is no merging
        // with an earlier configuration.
        roomId = vs_roomId;
        liveId = vs_liveId;
        sceneType = vi_sceneType;
        sessionId = vs_sessionId;
        appId = vs_appId;
        userId = vs_userId;
    }

    /**
     * 翻页回调
     *
     * @param vs_json 文档数据的json字段
     */
    public static void reportDocPageChange(String vs_json) {
        // Every report method follows the same order: guard, local log, a fresh common map, fixed
        // keys, and a data JSON string, before the map is handed to the log manager.
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocPageChange]"
                + "  [json="
                + vs_json
                + "]");

        // A fresh map per call, so concurrent reports do not share a map instance.
        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_PAGE_CHANGE);
        // Page changes are always reported as success (200); this method has no failure path.
        commonParams.put("code", ResultCode.OK);
        // et is 0 for events that carry no cost argument. The save and request reports put their
        // cost value here instead.
        commonParams.put("et", 0);
        JSONObject jsonObject = new JSONObject();
        try {
            // putOpt skips the key when the value is null, so a null vs_json yields data "{}". The
            // JSON text is stored as a string value, so it is escaped inside data rather than
            // nested.
            jsonObject.putOpt("json", vs_json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // data holds the serialized text of the object, not the JSONObject itself, so the logging
        // call receives only plain values.
        commonParams.put("data", jsonObject.toString());
        // Every report in this class sends tpl "20".
        commonParams.put("tpl", "20");
        // The log call is wrapped so that a failure inside the log manager is printed and does not
        // reach the caller.
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载url之前的回调
     *
     * @param vs_url 网页加载的url
     */
    public static void reportDocLoadUrl(String vs_url) {
        // Records a URL about to be loaded, as data {"url": …}. A null URL leaves data as "{}".
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocLoadUrl]"
                + "  [url="
                + vs_url
                + "]"
                + "  ");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_LOAD_URL);
        commonParams.put("code", ResultCode.OK);
        commonParams.put("et", 0);
        JSONObject jsonObject = new JSONObject();
        try {
            // The URL is stored as a plain string value; the record treats the load as a success
            // regardless.
            jsonObject.putOpt("url", vs_url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 自由页page change回调
     *
     * @param vs_json 文档数据的json字段
     */
    public static void reportDocFreePageChange(String vs_json) {
        // Same shape as reportDocPageChange but uses the free-page event, so the two kinds of page
        // change can be told apart by event name alone.
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocFreePageChange]"
                + "  [json="
                + vs_json
                + "]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_FREE_PAGE_CHANGE);
        commonParams.put("code", ResultCode.OK);
        commonParams.put("et", 0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("json", vs_json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 页面加载前的回调
     *
     * @param vi_scene
     * @param vs_url
     * @param vi_x5Enable
     */
    public static void reportDocPrepare(int vi_scene, String vs_url, int vi_x5Enable) {
        // Records the scene, the URL and the integer x5 flag before a page loads. The ints are
        // boxed and always present; only a null URL drops its key.
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocPrepare]"
                + "  [scene="
                + vi_scene
                + ", url="
                + vs_url
                + ", x5Enable="
                + vi_x5Enable
                + "]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_PREPARE);
        commonParams.put("code", ResultCode.OK);
        commonParams.put("et", 0);
        JSONObject jsonObject = new JSONObject();
        try {
            // Example: scene 1, url "u" and x5Enable 0 give data {"scene":1,"url":"u","x5":0}; the
            // key order in the text may differ.
            jsonObject.putOpt("scene", vi_scene);
            jsonObject.putOpt("url", vs_url);
            jsonObject.putOpt("x5", vi_x5Enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置文档区域背景
     *
     * @param vs_color
     */
    public static void reportDocSetBackground(String vs_color) {
        // The colour string is passed through unchanged under key color; its format is not checked
        // here.
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocSetBackground]"
                + "  [color="
                + vs_color
                + "]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_SET_BACKGROUND);
        commonParams.put("code", ResultCode.OK);
        commonParams.put("et", 0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("color", vs_color);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置页面缩放模式
     *
     * @param vs_scaleType
     */
    public static void reportDocSetScaleType(String vs_scaleType) {
        // The scale type string is reported under scale_type; its values are not checked here.
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocSetScaleType]"
                + "  [scaleType="
                + vs_scaleType
                + "]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_SET_SCALE_TYPE);
        commonParams.put("code", ResultCode.OK);
        commonParams.put("et", 0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("scale_type", vs_scaleType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doc_dp_reload
     */
    public static void reportDocDpReload() {
        // The next four methods report argument-free events. Each sends code 200, et 0 and data
        // "{}", and they differ only in event name and log text.
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocDpReload]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_DP_RELOAD);
        commonParams.put("code", ResultCode.OK);
        commonParams.put("et", 0);
        // An empty object serializes to "{}", so data is never absent or null for these events.
        commonParams.put("data", new JSONObject().toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doc_dp_resize
     */
    public static void reportDocDpResize() {
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocDpResize]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_DP_RESIZE);
        commonParams.put("code", ResultCode.OK);
        commonParams.put("et", 0);
        commonParams.put("data", new JSONObject().toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doc_window_clear
     */
    public static void reportDocWindowClear() {
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocWindowClear]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_WINDOW_CLEAR);
        commonParams.put("code", ResultCode.OK);
        commonParams.put("et", 0);
        commonParams.put("data", new JSONObject().toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doc_data_load
     */
    public static void reportDocDataLoad() {
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocDataLoad]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_DATA_LOAD);
        commonParams.put("code", ResultCode.OK);
        commonParams.put("et", 0);
        commonParams.put("data", new JSONObject().toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 控制滚动条显示情况
     *
     * @param vi_scrollEnable
     */
    public static void reportDocSetScrollable(int vi_scrollEnable) {
        // The int flag is reported as given under scroll_enable; no range is enforced.
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocSetScrollable]"
                + "  [scrollEnable="
                + vi_scrollEnable
                + "]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_SET_SCROLLABLE);
        commonParams.put("code", ResultCode.OK);
        commonParams.put("et", 0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("scroll_enable", vi_scrollEnable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 等待dp加载完成的超时回调
     *
     * @param state
     * @param vs_status 上报为url字段
     */
    public static void reportDocInitTimeOut(boolean state, String vs_status) {
        // Records the outcome of waiting for the document page under the doc_load_event event. The
        // state flag selects the code, and vs_status is stored under the url key.
        if (!isReportEnabled())
            return;

        // The log line carries only empty brackets; neither state nor vs_status is logged.
        Logger2.logInfo(TAG, "[reportDocInitTimeOut]"
                + "  ["
                + "]"
                + "  ");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_LOAD_EVENT);
        // Example: state true gives code 200, and state false gives 400.
        commonParams.put("code", state ? ResultCode.OK : 400);
        commonParams.put("et", 0);
        JSONObject jsonObject = new JSONObject();
        try {
            // Uses put rather than putOpt. With org.json, a null value removes the key instead of
            // adding it, so a null status still yields data "{}".
            jsonObject.put("url", vs_status);
        } catch (Exception e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        // Unlike most report methods here, this call is not wrapped in a try/catch, so an
        // exception thrown by the log manager propagates to the caller.
        CCLiveLogManager.getInstance().log(commonParams);
    }

    /**
     * 保存所有页的回调
     *
     * @param vi_code
     * @param vs_msg
     * @param vi_cost
     * @param vi_fileCount
     * @param vi_successCount
     * @param vl_failList
     */
    public static void reportDocDataSavePage(int vi_code, String vs_msg, long vi_cost, int vi_fileCount, int vi_successCount, ArrayList<FailItem> vl_failList) {
        // Reports the save-all-pages result. The caller's code, message, cost, counts and fail
        // list go into data, while the top-level code is collapsed to 200 or 400.
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocDataSavePage]"
                + "  [code="
                + vi_code
                + ", msg="
                + vs_msg
                + ", cost="
                + vi_cost
                + ", fileCount="
                + vi_fileCount
                + ", successCount="
                + vi_successCount
                + "]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_DATA_SAVE_PAGE);
        // Only an exact 200 counts as success. Example: vi_code 200 gives code 200, and vi_code
        // 500 or 0 gives 400.
        commonParams.put("code", vi_code == ResultCode.OK ? ResultCode.OK : 400);
        // The cost goes into et as well as into data's cost key, so it can be read without parsing
        // data.
        commonParams.put("et", vi_cost);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("code", vi_code);
            jsonObject.putOpt("msg", vs_msg);
            jsonObject.putOpt("cost", vi_cost);
            jsonObject.putOpt("file_count", vi_fileCount);
            jsonObject.putOpt("success_count", vi_successCount);
            // A null list is skipped by putOpt. Otherwise the ArrayList of FailItem is placed as
            // given, and its serialized form is left to JSONObject.
            jsonObject.putOpt("fail_list", vl_failList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 白板加载异常回调
     *
     * @param vs_errorUrl
     * @param vi_errorCode
     * @param vs_errorMsg
     */
    public static void reportDocWebviewError(String vs_errorUrl, int vi_errorCode, String vs_errorMsg) {
        // A webview error is always reported with code 400. The error code is kept separately
        // inside data, so the original value is not lost.
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocWebviewError]  [errorUrl=" + vs_errorUrl + ", errorCode=" + vi_errorCode + ", errorMsg=" + vs_errorMsg + "]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_WEBVIEW_ERROR);
        commonParams.put("code", 400);
        commonParams.put("et", 0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("error_url", vs_errorUrl);
            jsonObject.putOpt("error_code", vi_errorCode);
            jsonObject.putOpt("error_msg", vs_errorMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 文档操作回调的上报
     *
     * @param vs_callMethod
     * @param vs_callResultArg
     */
    public static void reportDocDpCallback(String vs_callMethod, String vs_callResultArg, boolean state) {
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocDpCallback]"
                + "  [methodName="
                + vs_callMethod
                + ", args="
                + vs_callResultArg
                + "]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_DP_CALLBACK);
        // Example: state false gives 400 whatever method name or args are passed.
        commonParams.put("code", state ? ResultCode.OK : 400);
        commonParams.put("et", 0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("method", vs_callMethod);
            jsonObject.putOpt("args", vs_callResultArg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存全局画笔状态的回调
     *
     * @param vi_code
     * @param vs_msg
     * @param vi_cost
     * @param vi_fileCount
     */
    public static void reportDocDataSaveGlobalDraw(int vi_code, String vs_msg, long vi_cost, int vi_fileCount) {
        // Same pattern as reportDocDataSavePage without the success count and fail list.
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocDataSaveGlobalDraw]"
                + "  [code="
                + vi_code
                + ", msg="
                + vs_msg
                + ", cost="
                + vi_cost
                + ", fileCount="
                + vi_fileCount
                + "]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_DATA_SAVE_GLOBAL_DRAW);
        // Example: vi_code 200 gives 200, and any other value, including 0, gives 400.
        commonParams.put("code", vi_code == ResultCode.OK ? ResultCode.OK : 400);
        commonParams.put("et", vi_cost);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("code", vi_code);
            jsonObject.putOpt("msg", vs_msg);
            jsonObject.putOpt("cost", vi_cost);
            jsonObject.putOpt("file_count", vi_fileCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 重画当前页的状态回调
     *
     * @param vs_docId
     * @param vi_pageNum
     * @param state
     */
    public static void reportDocPageDrawComplete(String vs_docId, int vi_pageNum, boolean state) {
        // Reports a page redraw under the doc_draw_error event for both outcomes. Success and
        // failure are told apart only by code: 200 when state is true, 400 when false.
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocPageDrawComplete]"
                + "  [docId="
                + vs_docId
                + ", pageNum="
                + vi_pageNum
                + ", success="
                + state
                + "]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_DRAW_ERROR);
        commonParams.put("code", state ? ResultCode.OK : 400);
        commonParams.put("et", 0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("docId", vs_docId);
            jsonObject.putOpt("pageNum", vi_pageNum);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        // This log call is not wrapped in a try/catch, so an exception thrown by the log manager
        // reaches the caller.
        CCLiveLogManager.getInstance().log(commonParams);
    }


    /// dp回调事件上报
    public static void reportDocDpCallbackEvent(String vs_callMethod, String vs_callResultArg) {
        // Maps one of the eight callback names to an event and a success flag, and sends no data
        // payload.
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocDpCallbackEvent]"
                + "  [methodName="
                + vs_callMethod);

        // Starts at 1 (success); only the error and timeout names set it to 0.
        int success = 1;
        HashMap<String, Object> commonParams = buildCommonParams();
        // Each branch compares with equals on vs_callMethod, so matching is exact and
        // case-sensitive. Example: dpImageLoadErrorCallback selects the load-image-page event with
        // success 0. A name that matches no branch adds no event key and keeps success 1.
        if (vs_callMethod.equals(ANIMATE_SLIDER_COMPLETE_CALLBACK)) {
            commonParams.put("event", ReportEvent.EVENT_DP_CALLBACK_LOAD_ANIM_PAGE);
        } else if (vs_callMethod.equals(ANIMATE_SLIDER_TIMEOUT_CALLBACK)) {
            commonParams.put("event", ReportEvent.EVENT_DP_CALLBACK_LOAD_ANIM_PAGE);
            success = 0;
        } else if (vs_callMethod.equals(IMAGE_LOAD_COMPLETE_CALLBACK)) {
            commonParams.put("event", ReportEvent.EVENT_DP_CALLBACK_LOAD_IMAGE_PAGE);
        } else if (vs_callMethod.equals(IMAGE_LOAD_ERROR_CALLBACK)) {
            commonParams.put("event", ReportEvent.EVENT_DP_CALLBACK_LOAD_IMAGE_PAGE);
            success = 0;
        } else if (vs_callMethod.equals(WHITEBOARD_COMPLETE_CALLBACK)) {
            commonParams.put("event", ReportEvent.EVENT_DP_CALLBACK_LOAD_WHITEBOARD_PAGE);
        } else if (vs_callMethod.equals(WHITEBOARD_ERROR_CALLBACK)) {
            commonParams.put("event", ReportEvent.EVENT_DP_CALLBACK_LOAD_WHITEBOARD_PAGE);
            success = 0;
        } else if (vs_callMethod.equals(LOAD_COMPLETE_CALLBACK)) {
            commonParams.put("event", ReportEvent.EVENT_DP_CALLBACK_DP_LOAD_COMPLETE);
        } else if (vs_callMethod.equals(ON_ERROR_CALLBACK)) {
            commonParams.put("event", ReportEvent.EVENT_DP_CALLBACK_DP_ON_ERROR);
            success = 0;
        }

        // Example: success 1 gives 200, and success 0 gives 400. The literals here match
        // ResultCode.OK and the 400 used elsewhere.
        commonParams.put("code", success != 0 ? 200 : 400);
        commonParams.put("et", 0);
        commonParams.put("data", new JSONObject().toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 当前页播放动画的回调
     *
     * @param vs_json
     */
    public static void reportDocAnimChange(String vs_json) {
        // Same shape as reportDocPageChange but with the animation-change event, reporting the
        // JSON text under json.
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocAnimChange]  [json=" + vs_json + "]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_ANIM_CHANGE);
        commonParams.put("code", ResultCode.OK);
        commonParams.put("et", 0);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("json", vs_json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 宽度是否跟随
     *
     * @param vi_fitWidth
     */
    public static void reportDocSetFitWidth(int vi_fitWidth) {
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocSetFitWidth]"
                + "  [fitWidth="
                + vi_fitWidth
                + "]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_SET_FIT_WIDTH);
        commonParams.put("code", ResultCode.OK);
        commonParams.put("et", 0);
        JSONObject jsonObject = new JSONObject();
        try {
            // The int is reported as given under fit_width; no range is checked here.
            jsonObject.putOpt("fit_width", vi_fitWidth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getHistoryMetaInfo
     *
     * @param vb_success
     */
    public static void reportDocGetHistoryMetaInfo(boolean vb_success) {
        // The boolean drives both the top-level code and data's success field, so the two always
        // agree.
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocGetHistoryMetaInfo]"
                + "  [success="
                + vb_success
                + "]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_GET_HISTORY_METAINFO);
        commonParams.put("code", vb_success ? ResultCode.OK : 400);
        commonParams.put("et", 0);
        JSONObject jsonObject = new JSONObject();
        try {
            // Stored as 1 or 0 rather than a JSON boolean. Example: false gives data {"success":0}
            // and code 400.
            jsonObject.putOpt("success", vb_success ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网络请求相关错误上报
     *
     * @param vs_url
     * @param vi_code
     * @param vs_msg
     * @param vl_cost
     */
    public static void reportDocDataRequestRule(String vs_url, int vi_code, String vs_msg, long vl_cost) {
        // Reports a request outcome. Only an exact 200 counts as success, and the original code,
        // message and cost stay inside data.
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocDataRequestRule]"
                + "  [url="
                + vs_url
                + ", code="
                + vi_code
                + ", msg="
                + vs_msg
                + ", cost="
                + vl_cost
                + "]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_DATA_REQUEST_RULE);
        commonParams.put("code", vi_code == ResultCode.OK ? ResultCode.OK : 400);
        // The long cost goes into et, as in the save reports. The argument-free events send 0 here
        // instead.
        commonParams.put("et", vl_cost);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("url", vs_url);
            jsonObject.putOpt("code", vi_code);
            jsonObject.putOpt("msg", vs_msg);
            jsonObject.putOpt("cost", vl_cost);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 保存规则的回调
     *
     * @param vi_code
     * @param vs_msg
     * @param vi_cost
     */
    public static void reportDocDataSaveRule(int vi_code, String vs_msg, long vi_cost) {
        // Reports a save-rule outcome with its cost in et and in data.
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocDataSaveRule]"
                + "  [code="
                + vi_code
                + ", msg="
                + vs_msg
                + ", cost="
                + vi_cost
                + "]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_DATA_SAVE_RULE);
        // Success here is vi_code 0, not 200. Example: vi_code 0 gives code 200, and vi_code 200
        // gives 400.
        commonParams.put("code", vi_code == 0 ? ResultCode.OK : 400);
        commonParams.put("et", vi_cost);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("code", vi_code);
            jsonObject.putOpt("msg", vs_msg);
            jsonObject.putOpt("cost", vi_cost);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存画笔数据的回调，全部文件成功时 code 为 200
     *
     * @param vi_code
     * @param vs_msg
     * @param vi_cost
     * @param vi_fileCount
     * @param vi_successCount
     * @param vl_failList
     */
    public static void reportDocDataSaveDraw(int vi_code, String vs_msg, long vi_cost, int vi_fileCount, int vi_successCount, ArrayList<FailItem> vl_failList) {
        // Reports a drawing-data save. The top-level code comes from the file counts, not from
        // vi_code, which is kept only inside data.
        if (!isReportEnabled())
            return;

        Logger2.logInfo(TAG, "[reportDocDataSaveDraw]"
                + "  [code="
                + vi_code
                + ", msg="
                + vs_msg
                + ", cost="
                + vi_cost
                + ", fileCount="
                + vi_fileCount
                + ", successCount="
                + vi_successCount
                + "]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_DATA_SAVE_DRAW);
        // Example: fileCount 5 with successCount 5 gives 200, and fileCount 5 with successCount 4
        // gives 400. Zero files with zero successes also counts as 200.
        commonParams.put("code", vi_fileCount == vi_successCount ? ResultCode.OK : 400);
        commonParams.put("et", vi_cost);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("code", vi_code);
            jsonObject.putOpt("msg", vs_msg);
            jsonObject.putOpt("cost", vi_cost);
            jsonObject.putOpt("file_count", vi_fileCount);
            jsonObject.putOpt("success_count", vi_successCount);
            jsonObject.putOpt("fail_list", vl_failList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存动画数据的回调
     *
     * @param vi_code
     * @param vs_msg
     * @param vi_cost
     * @param vi_fileCount
     */
    public static void reportDocDataSaveAnim(int vi_code, String vs_msg, long vi_cost, int vi_fileCount) {
        // Same pattern as reportDocDataSaveGlobalDraw, using the animation-save event.
        if (!isReportEnabled())
            return;

        // The log line contains the parameter names as literal text, not their values.
        Logger2.logInfo(TAG, "[reportDocDataSaveAnim]  [code, msg, cost, fileCount]");

        HashMap<String, Object> commonParams = buildCommonParams();
        commonParams.put("event", ReportEvent.EVENT_DATA_SAVE_ANIM);
        // Example: vi_code 200 gives 200, and anything else gives 400.
        commonParams.put("code", vi_code == ResultCode.OK ? ResultCode.OK : 400);
        commonParams.put("et", vi_cost);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt("code", vi_code);
            jsonObject.putOpt("msg", vs_msg);
            jsonObject.putOpt("cost", vi_cost);
            jsonObject.putOpt("file_count", vi_fileCount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        commonParams.put("data", jsonObject.toString());
        commonParams.put("tpl", "20");
        try {
            CCLiveLogManager.getInstance().log(commonParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three ordered state constants, 0 to 2, kept beside the report helpers.
     */
    public interface StateCode {

        int IDLE = 0;
        int ACTIVE = 1;
        int DONE = 2;

    }

    /**
     * OK is the success code used throughout. Failures are written as the literal 400, which is
     * not declared here, and UNAUTHORIZED and PAYMENT_REQUIRED are not used by the report methods
     * in this class.
     */
    public interface ResultCode {
        int OK = 200;
        int UNAUTHORIZED = 401;
        int PAYMENT_REQUIRED = 402;
    }

    /// log 事件
    public interface ReportEvent {

        /**
         * The values below are written verbatim under the event key. Most report methods use one
         * fixed constant; only reportDocDpCallbackEvent picks among several.
         */
        String EVENT_DATA_SAVE_PAGE = "doc_data_save_page";
        String EVENT_DATA_SAVE_GLOBAL_DRAW = "doc_data_save_global_draw";
        String EVENT_DATA_SAVE_DRAW = "doc_data_save_draw";
        String EVENT_DATA_SAVE_ANIM = "doc_data_save_anim";
        String EVENT_DATA_SAVE_BROADCAST = "doc_data_save_broadcast";
        String EVENT_DATA_SAVE_CHAT = "doc_data_save_chat";
        String EVENT_DATA_SAVE_QA = "doc_data_save_qa";
        String EVENT_DATA_SAVE_PRACTICE = "doc_data_save_practice";
        String EVENT_DATA_LOAD_FINISH = "doc_data_load_finish";

        String EVENT_PREPARE = "doc_prepare";
        String EVENT_LOAD_URL = "doc_load_url";
        String EVENT_LOAD_EVENT = "doc_load_event";
        String EVENT_WEBVIEW_ERROR = "doc_webview_error";
        String EVENT_DP_CALLBACK = "doc_dp_callback";
        String EVENT_DRAW_ERROR = "doc_draw_error";

        /**
         * These are the events chosen by reportDocDpCallbackEvent, one per pair of callback names,
         * plus the separate load-complete and on-error events.
         */
        String EVENT_DP_CALLBACK_LOAD_IMAGE_PAGE = "doc_dp_callback_load_image_page";
        String EVENT_DP_CALLBACK_DP_LOAD_COMPLETE = "doc_dp_callback_dp_load_complete";
        String EVENT_DP_CALLBACK_DP_ANIM_LOAD_TIMEOUT = "doc_dp_callback_dp_anim_load_timeout";
        String EVENT_DP_CALLBACK_DP_ON_ERROR = "doc_dp_callback_dp_on_error";
        String EVENT_DP_CALLBACK_LOAD_ANIM_PAGE = "doc_dp_callback_load_anim_page";
        String EVENT_DP_CALLBACK_LOAD_WHITEBOARD_PAGE = "doc_dp_callback_load_whiteboard_page";

        /**
         * Events for view changes and commands that report success only.
         */
        String EVENT_PAGE_CHANGE = "doc_page_change";
        String EVENT_ANIM_CHANGE = "doc_anim_change";
        String EVENT_FREE_PAGE_CHANGE = "doc_free_page_change";
        String EVENT_WINDOW_CLEAR = "doc_window_clear";
        String EVENT_DP_RELOAD = "doc_dp_reload";
        String EVENT_DP_RESIZE = "doc_dp_resize";

        String EVENT_SET_BACKGROUND = "doc_set_background";
        String EVENT_SET_SCROLLABLE = "doc_set_scrollable";
        String EVENT_SET_SCALE_TYPE = "doc_set_scale_type";
        String EVENT_SET_FIT_WIDTH = "doc_set_fit_width";
        String EVENT_GET_HISTORY_METAINFO = "doc_get_history_metainfo";
        String EVENT_DATA_LOAD = "doc_data_load";

        /**
         * Request and save-rule events. Each has a cost, so its record carries a non-zero et when
         * the cost is non-zero.
         */
        String EVENT_DATA_REQUEST_RULE = "doc_data_request_rule";
        String EVENT_DATA_SAVE_RULE = "doc_data_save_rule";

    }

    /**
     * One failed file in a save report, holding the URL, the message and a numeric code. Lists of
     * these go into fail_list in the page-save and draw-save reports.
     */
    public static class FailItem {
        String url;
        String msg;
        int code;

        /**
         * All three values are stored as given; none is checked, and null strings are kept.
         */
        public FailItem(String url, String msg, int code) {
            this.url = url;
            this.msg = msg;
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return this.url;
        }

        @Override
        public String toString() {
            // Example: url "a", msg "b" and code 404 give {"url":"a", "msg":"b", "code":404}. A
            // null url or msg appears as the text null inside the quotes.
            return "{\"url\":\"" + url + "\", \"msg\":\"" + msg + "\", \"code\":" + code + "}";
        }

        public int getCode() {
            return this.code;
        }

        public String getMsg() {
            return this.msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

    }


}

/*
 * Static logging helpers that prefix messages with a fixed tag and forward them to the Tools log
 * call of the matching level. Class-based overloads use the class's simple name as the tag. The
 * structured logd, logi and loge variants build a colon-joined tag from tag, type and params, then
 * log the text under that tag. uploadLogFile builds a report name, hands it to CCLiveLogManager
 * and logs whether the upload succeeded or failed.
 */
package com.bokecc.sdk.mobile.live.common.log;

import com.bokecc.common.log.CCLiveLogManager;
import com.bokecc.common.log.CCLogRequestCallback;
import com.bokecc.common.utils.Tools;

/**
 * Des: ELog -- hd_log extend
 */
public class ELog {
    private static final String ELOG_TAG = "hd_live:";

    /**
     * Throws so the helper class cannot be instantiated, even by reflection.
     */
    private ELog() {
        throw new UnsupportedOperationException();
    }

    // Prefixes the message and goes through i(), which prefixes it once more
    public static void v(String tag, String msg) {
        msg = ELOG_TAG + msg;
        i(tag, msg);
    }

    public static void d(String tag, String msg) {
        // Unlike v, d logs straight to Tools, so the prefix appears once.
        msg = ELOG_TAG + msg;
        Tools.logd(tag, msg);
    }

    public static void i(String tag, String msg) {
        msg = ELOG_TAG + msg;
        Tools.logi(tag, msg);
    }

    public static void w(String tag, String msg) {
        msg = ELOG_TAG + msg;
        Tools.logw(tag, msg);
    }

    public static void e(String tag, String msg) {
        msg = ELOG_TAG + msg;
        Tools.loge(tag, msg);
    }

    public static void v(Class<?> clazz, String msg) {
        i(clazz.getSimpleName(), msg);
    }

    public static void d(Class<?> clazz, String msg) {
        // A null class is ignored silently instead of failing on getSimpleName.
        if (clazz == null) return;

        d(clazz.getSimpleName(), msg);
    }

    public static void i(Class<?> clazz, String msg) {
        if (clazz == null) return;

        i(clazz.getSimpleName(), msg);
    }

    public static void w(Class<?> clazz, String msg) {
        if (clazz == null) return;

        w(clazz.getSimpleName(), msg);
    }

    public static void e(Class<?> clazz, String msg) {
        if (clazz == null) return;

        e(clazz.getSimpleName(), msg);
    }

    public static final String TAG_LIFECYCLE = "tag_lifecycle";
    public static final String TAG_LIVE_PUSHER = "tag_live_pusher";
    public static final String TAG_USER_CALL = "tag_user_call";
    public static final String TAG_DOC = "tag_doc";
    public static final String TAG_LOGIN = "tag_login";
    public static final String TAG_NEW_LOG = "tag_new_log";
    public static final String TAG_LIVE_START = "tag_live_start";

    public static void logd(String tag, String type, String[] params,
                            String text) {
        // The built string becomes the log tag and text is the message.
        String result = concatLog(tag, type, params);
        Tools.logd(result, text);
    }

    public static void logi(String tag, String type, String[] params,
                            String text) {
        String result = concatLog(tag, type, params);
        Tools.logi(result, text);
    }

    public static void loge(String tag, String type, String[] params,
                            String text) {
        String result = concatLog(tag, type, params);
        Tools.loge(result, text);
    }

    /**
     * For tag "doc", type "load" and params {"a","b"} this returns "hd_live:doc:load:a:b"; null
     * params give just "hd_live:doc:load".
     */
    private static String concatLog(String tag, String type, String[] params){
        StringBuilder builder = new StringBuilder(ELOG_TAG + tag + ":" + type);
        if (params != null) {
            for (String param : params) {
                builder.append(":").append(param);
            }
        }
        return builder.toString();
    }

    public static void uploadLogFile(String key, String activity, String function) {
        // For key "k", activity "Main" and function "init" the name is "k_Main_init_2001".
        String fileName = key + "_" + activity + "_" + function + "_2001";
        CCLiveLogManager.getInstance().reportLogInfo(fileName, new CCLogRequestCallback<String>() {
            // Both callbacks only log the result; failures are not rethrown or retried.
            @Override
            public void onSuccess(String s) {
                ELog.i("Elog", "upload log success: fileName-->" + fileName);
            }

            @Override
            public void onFailure(int code, String msg) {
                ELog.i("Elog", "upload log failed：fileName-->" + fileName + ",错误信息-->" + msg);
            }
        });
    }

}

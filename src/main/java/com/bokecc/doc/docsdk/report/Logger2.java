/*
 * Static logging helpers that add LOG_PREFIX to each message and hand it to the matching Tools
 * level method. The Class overloads use the simple class name as the tag and silently drop the
 * message when the class is null. uploadLog asks CCLiveLogManager to report logs under a name
 * built from the account, room and viewer ids, then logs the success or failure.
 */
package com.bokecc.doc.docsdk.report;

import com.bokecc.common.log.CCLiveLogManager;
import com.bokecc.common.log.CCLogRequestCallback;
import com.bokecc.common.utils.Tools;

/**
 * 针对直播业务的全局日志输出类
 */
public class Logger2 {
    private static final String LOG_PREFIX = "hd_live:hd_doc:";

    /**
     * Throwing here stops an instance being made even through reflection.
     */
    private Logger2() {
        // 工具类,无需实例化
        throw new UnsupportedOperationException();
    }

    public static void logDebug(Class<?> cls, String msg) {
        if (cls == null) {
            return;
        }
        logDebug(cls.getSimpleName(), msg);
    }

    public static void logError(Class<?> cls, String msg) {
        if (cls == null) {
            return;
        }
        logError(cls.getSimpleName(), msg);
    }

    public static void logInfo(Class<?> cls, String msg) {
        if (cls == null) {
            return;
        }
        logInfo(cls.getSimpleName(), msg);
    }

    /**
     * 不判断cls是否为null
     */
    public static void logInfoUnchecked(Class<?> cls, String msg) {
        // A null cls makes getSimpleName throw NullPointerException instead of returning quietly.
        logInfo(cls.getSimpleName(), msg);
    }

    public static void logWarn(Class<?> cls, String msg) {
        if (cls == null) {
            return;
        }
        logWarn(cls.getSimpleName(), msg);
    }

    public static void logDebug(String tag, String msg) {
        Tools.logd(tag, LOG_PREFIX + msg);
    }

    public static void logError(String tag, String msg) {
        Tools.loge(tag, LOG_PREFIX + msg);
    }

    public static void logInfo(String tag, String msg) {
        Tools.logi(tag, LOG_PREFIX + msg);
    }

    /**
     * 消息先加上LOG_PREFIX,再交给logInfo输出
     */
    public static void logInfoPrefixed(String tag, String msg) {
        // logInfo adds LOG_PREFIX again, so the message carries the prefix twice.
        logInfo(tag, LOG_PREFIX + msg);
    }

    public static void logWarn(String tag, String msg) {
        Tools.logw(tag, LOG_PREFIX + msg);
    }
    public static void uploadLog(final String accountId, final String roomId, final String viewerUserId) {
        // For example, ids "a", "r" and "v" give "a_r_v_2001".
        final String fileName = accountId + "_" + roomId + "_" + viewerUserId + "_2001";
        CCLiveLogManager.getInstance().reportLogInfo(fileName, new CCLogRequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // Both outcomes are logged at info level under the tag "Dlog".
                logInfo("Dlog", "upload log success: fileName-->" + fileName);
            }

            @Override
            public void onFailure(int i, String s) {
                // The error code i is not logged; only the message s is.
                logInfo("Dlog", "upload log failed：fileName-->" + fileName + ",error msg-->" + s);
            }
        });
    }
}

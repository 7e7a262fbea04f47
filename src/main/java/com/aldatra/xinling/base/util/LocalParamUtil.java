/*
 * Reads a boolean switch from the application's default preferences and returns false when the key
 * is absent; BaseApplication.app must be set before the first call.
 */
package com.aldatra.xinling.base.util;

import android.preference.PreferenceManager;

import com.aldatra.xinling.base.main.BaseApplication;

/**
 * 本地调试参数（默认 SharedPreferences 中的开关）。
 */
public class LocalParamUtil {

    public static boolean getBooleanParam(String key) {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.app).getBoolean(key, false);
    }
}

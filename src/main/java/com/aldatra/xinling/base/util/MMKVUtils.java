/*
 * Stores strings, ints, booleans, longs and the login token in one private SharedPreferences file
 * named mmkv, read through the application context. Every write uses apply, which updates memory
 * at once and saves to disk in the background, so a read right after a write already sees the new
 * value. Getters return null, 0, false or the given default when a key is missing.
 */
package com.aldatra.xinling.base.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldatra.xinling.base.main.BaseApplication;

/**
 * 键值存储（登录 token、开关、缓存的 JSON 等），保存在应用的 SharedPreferences 中。
 */
public class MMKVUtils {

    private static final String NAME = "mmkv";

    private static final String KEY_LOGIN = "login_token";

    /**
     * Looked up on every call, so BaseApplication.app must already be set.
     */
    private static SharedPreferences sp() {
        return BaseApplication.app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** 保存登录 token，null 表示退出登录 */
    public static void putLogin(String token) {
        if (token == null) {
            // Removing the key makes getLoginString return null again, which is the logged-out
            // state.
            sp().edit().remove(KEY_LOGIN).apply();
        } else {
            sp().edit().putString(KEY_LOGIN, token).apply();
        }
    }

    /** 登录 token，未登录为 null */
    public static String getLoginString() {
        return sp().getString(KEY_LOGIN, null);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return sp().getString(key, null);
    }

    public static void reMoveString(String key) {
        sp().edit().remove(key).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return sp().getLong(key, defValue);
    }
}

// Stand-in for TUICore's SPUtils (com.tencent.qcloud.tuicore.util): a named SharedPreferences file.
package com.tencent.qcloud.tuicore.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.qcloud.tuicore.TUIConfig;

public class SPUtils {

    private final SharedPreferences preferences;

    private SPUtils(String name) {
        preferences = TUIConfig.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    public void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}

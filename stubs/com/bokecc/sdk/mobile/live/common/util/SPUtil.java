// Stand-in for the CC live SDK's preference store (com.bokecc.sdk.mobile.live.common.util.SPUtil):
// values the SDK keeps between calls, in the application's shared preferences when the engine has a
// context, else in memory.
package com.bokecc.sdk.mobile.live.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.bokecc.sdk.mobile.live.DWLiveEngine;

import java.util.HashMap;
import java.util.Map;

public class SPUtil {

    private static final SPUtil INSTANCE = new SPUtil();
    private final Map<String, Object> memory = new HashMap<>();

    public static SPUtil getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        Context context = DWLiveEngine.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences("cc_live_sdk", Context.MODE_PRIVATE);
    }

    public synchronized int getInt(String key, int defValue) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            Object value = memory.get(key);
            return value instanceof Integer ? (Integer) value : defValue;
        }
        return prefs.getInt(key, defValue);
    }
}

// Stand-in for the small-class SDK preference helper (com.bokecc.sskt.base.common.util.SharedPreferencesUtils).
package com.bokecc.sskt.base.common.util;

import android.content.Context;

public final class SharedPreferencesUtils {

    private static final String FILE = "cc_sskt_config";

    private SharedPreferencesUtils() {
    }

    public static int getInt(Context context, String key, int defValue) {
        if (context == null) {
            return defValue;
        }
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}

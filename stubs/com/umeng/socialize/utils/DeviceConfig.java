package com.umeng.socialize.utils;

import android.content.Context;
import android.provider.Settings;

/**
 * Stand-in for Umeng Share's device helpers.
 */
public class DeviceConfig {

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The MAC address is not readable by apps; an empty string as on current devices. */
    public static String getMac(Context context) {
        return "";
    }
}

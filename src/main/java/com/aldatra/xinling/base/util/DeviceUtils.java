/*
 * Reads the device model, Android release and brand from Build, plus an identifier from
 * Settings.Secure.
 */
package com.aldatra.xinling.base.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息。
 */
public class DeviceUtils {

    public static String getDeviceName() {
        return Build.MODEL;
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getAndroidBRAND() {
        return Build.BRAND;
    }

    /** 设备标识：系统不再允许读取 IMEI，使用 ANDROID_ID */
    @SuppressLint("HardwareIds")
    public static String getIMEI(Context context) {
        // The value is ANDROID_ID, not an IMEI. A null result becomes an empty string so callers
        // never receive null.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

/*
 * Tells device makers apart by Build.MANUFACTURER, compared without regard to case: Huawei or
 * Honor counts as EMUI, and OPPO as OPPO.
 */
package com.galnevex.studyplatform.util;

import android.os.Build;

/**
 * 手机厂商系统判断。
 */
public class RomUtil {

    /** 华为/荣耀（EMUI） */
    public static boolean isEmui() {
        return "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER) || "HONOR".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isOppo() {
        return "OPPO".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

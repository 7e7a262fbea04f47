// Stand-in for TUICallKit's DeviceUtils (com.tencent.qcloud.tuikit.tuicallkit.utils): whether this
// app's process is in the foreground.
package com.tencent.qcloud.tuikit.tuicallkit.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class DeviceUtils {

    public static boolean isAppRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && context.getPackageName().equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}

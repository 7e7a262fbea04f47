/*
 * Switches an activity's window between a translucent status bar, with content drawn beneath it,
 * and an opaque status bar painted in a given colour.
 */
package com.aldatra.xinling.base.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏。
 */
public class StatusBarUtil {

    /** 状态栏透明（内容延伸到状态栏下） */
    public static void setTranslucentStatus(Activity activity, boolean on) {
        Window window = activity.getWindow();
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The translucent flag must be cleared and system-bar background drawing enabled, or
     * setStatusBarColor shows no effect.
     */
    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}

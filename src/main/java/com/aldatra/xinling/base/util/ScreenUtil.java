/*
 * Returns the screen width and height from display metrics, the status bar height from the
 * platform dimension resource, and the navigation bar height as real minus usable display height.
 */
package com.aldatra.xinling.base.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸。
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusHeight(Context context) {
        // When the platform resource is not found, getIdentifier returns 0 and the height is
        // reported as 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /** 虚拟导航栏高度：屏幕实际高度减去可用高度 */
    public static int getVirtualBarHeigh(Context context) {
        // Only an Activity gives access to its WindowManager here; other contexts get 0. A
        // negative difference is clamped to 0, while real 2400 minus usable 2280 gives 120.
        if (!(context instanceof Activity)) {
            return 0;
        }
        DisplayMetrics real = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(real);
        return Math.max(0, real.heightPixels - getScreenHeight(context));
    }
}

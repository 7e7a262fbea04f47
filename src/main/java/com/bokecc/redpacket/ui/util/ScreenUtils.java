/*
 * Static helpers for display measurements. They give the raw and usable screen size, convert
 * between dp, sp and pixels using the context's display metrics, and read the system status and
 * navigation bar heights as framework dimension resources. Each call reads fresh values and keeps
 * no state.
 */
package com.bokecc.redpacket.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.TypedValue;
import android.view.Display;

/**
 * screen utils
 */

public final class ScreenUtils {

    private ScreenUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * Display.getRealSize reports the full display, so it can be larger than the display metrics
     * used by getScreenHeight and getScreenWidth.
     */
    public static Point getRealScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        return point;
    }

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp转px
     *
     * @param context 上下文
     * @param dpVal   目标值
     * @return px值
     */
    public static int dp2px(Context context, float dpVal) {
        // The cast truncates toward zero rather than rounding. At density 1.5, 10 dp gives exactly
        // 15, but at density 2.75, 1 dp gives 2.75 and returns 2.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics());
    }

    /**
     * sp转px
     *
     * @param context 上下文
     * @param spVal   目标值
     * @return px值
     */
    public static int sp2px(Context context, float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, context.getResources().getDisplayMetrics());
    }

    /**
     * px转dp
     *
     * @param context 上下文
     * @param pxVal   目标值
     * @return dp值
     */
    public static float px2dp(Context context, float pxVal) {
        // Inverse of dp2px without truncation, so px2dp(dp2px(x)) can differ from x by the lost
        // fraction of a pixel.
        final float scale = context.getResources().getDisplayMetrics().density;
        return pxVal / scale;
    }

    /**
     * px转sp
     *
     * @param context 上下文
     * @param pxVal   目标值
     * @return sp值
     */
    public static float px2sp(Context context, float pxVal) {
        // Divides by scaledDensity, which includes the user's font scale, so this matches sp2px
        // rather than px2dp.
        return (pxVal / context.getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks the dimension up by name in the "android" package. getIdentifier returns 0 when
        // the name is not found, and getDimensionPixelSize then throws
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId=resources.getIdentifier("navigation_bar_height", "dimen", "android");
        // This is the resource's defined size, not a check of whether a navigation bar is
        // currently shown.
        int navigationBarHeight=resources.getDimensionPixelSize(resourceId);
        return navigationBarHeight;
    }
}

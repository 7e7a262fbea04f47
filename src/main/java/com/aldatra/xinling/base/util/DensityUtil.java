/*
 * Converts between dp and pixels using the display density, adding 0.5 before truncating so
 * positive results round to nearest: 10 dp at density 2.75 is 27.5, which becomes 28 px.
 */
package com.aldatra.xinling.base.util;

import android.content.Context;

/**
 * dp 与 px 换算。
 */
public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

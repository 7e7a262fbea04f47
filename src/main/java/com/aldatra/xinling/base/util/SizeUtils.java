/*
 * Converts dp to pixels with TypedValue.applyDimension and truncates, so 10 dp at density 2.75
 * gives 27, while DensityUtil.dip2px rounds it to 28.
 */
package com.aldatra.xinling.base.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * 尺寸换算。
 */
public class SizeUtils {

    public static int dp2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}

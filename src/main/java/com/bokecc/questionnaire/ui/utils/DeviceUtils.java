/*
 * Converts dp lengths to pixels using the system display density, rounded to the nearest pixel.
 */
package com.bokecc.questionnaire.ui.utils;

import android.content.res.Resources;

/**
 * 设备Util
 */
public class DeviceUtils {

    /**
     * 由Dp转换成Px
     */
    public static int dp2px(float dp){
        float density= Resources.getSystem().getDisplayMetrics().density;
        // For example, 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dp * density + 0.5f);
    }
}

// Stand-in for TUIKit TIMCommon's LayoutUtil (com.tencent.qcloud.tuikit.timcommon.util): only isRTL,
// used by the question-bank grid decorations.
package com.tencent.qcloud.tuikit.timcommon.util;

import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class LayoutUtil {
    /** Whether the current locale lays out right to left. */
    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}

// Stand-in for TUIKit TIMCommon's ScreenUtil (com.tencent.qcloud.tuikit.timcommon.util): only dip2px,
// used by the question-bank hub.
package com.tencent.qcloud.tuikit.timcommon.util;

import android.content.res.Resources;

public class ScreenUtil {
    /** dp to pixels at the screen's density. */
    public static int dip2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

// Stand-in for TUICore's TUIThemeManager (com.tencent.qcloud.tuicore.TUIThemeManager): resolves a
// theme attribute of the given context to the resource it names (0 when the theme lacks it).
package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.util.TypedValue;

public class TUIThemeManager {

    public static int getAttrResId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attrId, value, true)) {
            return 0;
        }
        return value.resourceId;
    }
}

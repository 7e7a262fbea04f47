// Stand-in for com.bokecc.livemodule.utils.DensityUtil (CC live UI module, not served).
package com.bokecc.livemodule.utils;

import android.content.Context;

public class DensityUtil {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

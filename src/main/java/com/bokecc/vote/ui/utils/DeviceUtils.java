/*
 * Converts dp to whole pixels using the system display density; a supported PatchProxy result,
 * checked first, is returned instead.
 */
package com.bokecc.vote.ui.utils;

import android.content.res.Resources;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class DeviceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dp2px(float dpValue) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(dpValue)}, null, changeQuickRedirect, true, 99, new Class[]{float.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Adding 0.5 before the int cast rounds positive values to nearest: 10 dp at density 2.75
        // gives 27.5 + 0.5, cast to 28.
        return (int) ((Resources.getSystem().getDisplayMetrics().density * dpValue) + 0.5f);
    }
}

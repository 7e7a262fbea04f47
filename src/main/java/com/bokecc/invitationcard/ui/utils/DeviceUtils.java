/*
 * Converts a length in dp to whole pixels, using the system display density.
 */
package com.bokecc.invitationcard.ui.utils;

import android.content.res.Resources;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class DeviceUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static int dp2px(float f) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Float(f)}, (Object) null, changeQuickRedirect, true, 88, new Class[]{Float.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        }
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values; 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (f * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

// Stand-in for TUICore's PermissionRequester (com.tencent.qcloud.tuicore.permission): answers
// whether one of the kit's special permissions is held. "PermissionOverlayWindows" is the
// draw-over-apps permission; "PermissionStartActivityFromBackground" is a vendor ROM setting that
// a stock Android device does not have, so it counts as held.
package com.tencent.qcloud.tuicore.permission;

import android.os.Build;
import android.provider.Settings;

import com.tencent.qcloud.tuicore.TUIConfig;

public class PermissionRequester {

    private final String permission;

    private PermissionRequester(String permission) {
        this.permission = permission;
    }

    public static PermissionRequester newInstance(String permission) {
        return new PermissionRequester(permission);
    }

    public boolean has() {
        if ("PermissionOverlayWindows".equals(permission)) {
            return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                    || Settings.canDrawOverlays(TUIConfig.getAppContext());
        }
        // Any other permission counts as held; TUICore checks it.
        return true;
    }
}

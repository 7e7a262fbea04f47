/*
 * Checks whether permissions are granted, treating every permission as granted below API 23, and
 * tests the two external storage permissions together.
 */
package com.bokecc.sdk.mobile.live.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {

    private static String[] storagePermissions = new String[] {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" };

    /**
     * 指定权限是否已经允许
     *
     * @param context 上下文
     * @param permission 待校验的权限
     * @return 指定权限的允许状态
     */
    public static boolean permitPermission(Context context, String permission) {
        // A null context counts as not granted for any permission.
        if (context == null) {
            return false;
        }

        boolean isPermit = false;
        if (Build.VERSION.SDK_INT >= 23) {
            isPermit = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        } else {
            isPermit = true;
        }
        return isPermit;
    }

    public static boolean permitPermissions(Context context) {
        for (String s : storagePermissions) {
            // Returns true once either storage permission is granted, so one grant suffices; below
            // API 23 the first always passes.
            if (permitPermission(context, s)) {
                return true;
            }
        }

        return false;
    }
}

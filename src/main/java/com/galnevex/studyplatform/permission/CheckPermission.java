/*
 * Checks runtime permissions and offers a way to the system settings page. permissionSet checks
 * each permission in turn through isLackPermission, and showMissingPermissionDialog is static so
 * it can use the caller's own context.
 */
package com.galnevex.studyplatform.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

/**
 * 检查权限：permissionSet 返回 true 表示还缺少权限，需要去申请。
 */
public class CheckPermission {

    private final Context context;

    /**
     * Keeps the application context rather than the one passed in, so holding this object does not
     * keep the caller alive.
     */
    public CheckPermission(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * 是否缺少其中任一权限
     */
    public boolean permissionSet(String... permissions) {
        // Returns at the first missing permission. With no arguments the loop never runs, so
        // permissionSet() returns false.
        for (String permission : permissions) {
            if (isLackPermission(context, permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否缺少该权限
     */
    public static boolean isLackPermission(Context context, String permission) {
        // Only PERMISSION_DENIED counts as lacking; a PERMISSION_GRANTED result gives false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    /**
     * 缺少权限时提示，可去系统设置页打开
     */
    public static void showMissingPermissionDialog(final Context context, String message) {
        // Uses the context it is given rather than the stored application context, because the
        // dialog must attach to a window. The cancel button has a null listener, so it only closes
        // the dialog.
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage(message + "，请点击\"设置\"-\"权限\"打开所需权限。")
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI picks this app's own details page in the system
                        // settings.
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                })
                .show();
    }
}

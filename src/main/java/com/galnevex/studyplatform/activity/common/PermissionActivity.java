/*
 * Asks the system for a caller-given set of permissions on a screen of its own and reports the
 * outcome to the caller as a result code. The static start methods put the permission array and an
 * optional usage tip in the intent. onResume checks and requests them. onRequestPermissionsResult
 * then either finishes with the granted code or shows a dialog that leads to exit or to the app
 * settings page. The isRequireCheck flag ties these steps together: returning from the system
 * prompt does not request again, while returning from settings checks once more.
 */
package com.galnevex.studyplatform.activity.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.Common.TopWindowUtils;
import com.galnevex.studyplatform.permission.CheckPermission;

/**
 * 权限申请页面：申请传入的权限，结果码 PERMISSIONS_GRANTED(0) 为全部授予，PERMISSIONS_DENIED(1) 为被拒绝。
 */
public class PermissionActivity extends BaseActivity {

    public static final int PERMISSIONS_GRANTED = 0; // 权限授权
    public static final int PERMISSIONS_DENIED = 1; // 权限拒绝

    /**
     * Request code for the system prompt only; it shares the value 0 with PERMISSIONS_GRANTED, but
     * the two are compared in different places.
     */
    private static final int PERMISSION_REQUEST_CODE = 0; // 系统权限申请码
    private static final String EXTRA_PERMISSIONS = "com.galnevex.studyplatform.permission.extra_permission";
    private static final String EXTRA_TIP = "com.galnevex.studyplatform.permission.extra_tip";

    private static final String TIP_STORAGE = "存储空间/照片权限说明:\n用于发布、搜索、分享、识别图片等场景中读取和写入相册和文件内容";
    private static final String TIP_CAMERA = "相机权限说明:\n用于拍照、录制视频等场景";
    private static final String TIP_RECORD = "麦克风权限说明:\n用于直播连麦、录音等场景";

    private CheckPermission checkPermission;
    private boolean isRequireCheck; // 是否需要系统权限检测
    private boolean isTipShown; // 是否显示了权限用途说明

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        start(activity, requestCode, null, permissions);
    }

    public static void startCarmeAndStorage(Activity activity, int requestCode, String... permissions) {
        startCarmeAndStorage(activity, requestCode, true, permissions);
    }

    /**
     * @param showTip 是否在申请时显示相机及存储权限的用途说明
     */
    public static void startCarmeAndStorage(Activity activity, int requestCode, boolean showTip, String... permissions) {
        // With showTip false no tip is put in the intent, so requestPermission shows nothing on
        // top.
        start(activity, requestCode, showTip ? TIP_CAMERA + "\n" + TIP_STORAGE : null, permissions);
    }

    public static void startCarme(Activity activity, int requestCode, String... permissions) {
        start(activity, requestCode, TIP_CAMERA, permissions);
    }

    /**
     * 在当前页面顶部显示相机、存储及麦克风权限的用途说明
     */
    public static void showCarmeAndStorageRecordTipPermission(Activity activity) {
        TopWindowUtils.show(activity, TIP_CAMERA + "\n" + TIP_STORAGE + "\n" + TIP_RECORD);
    }

    private static void start(Activity activity, int requestCode, String tip, String[] permissions) {
        Intent intent = new Intent(activity, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        intent.putExtra(EXTRA_TIP, tip);
        // Options are null; the caller receives PERMISSIONS_GRANTED or PERMISSIONS_DENIED in its
        // onActivityResult under requestCode.
        ActivityCompat.startActivityForResult(activity, intent, requestCode, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermission = new CheckPermission(this);
        isRequireCheck = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after the system prompt closes. A denial sets isRequireCheck to
        // false first, so that resume only resets the flag. The next resume, such as coming back
        // from the settings page, checks again.
        if (isRequireCheck) {
            String[] permissions = getPermissions();
            // When permissionSet returns true the request is made; otherwise the screen finishes
            // at once as granted.
            if (checkPermission.permissionSet(permissions)) {
                requestPermission(permissions); // 请求权限
            } else {
                allPermissionsGranted(); // 全部权限都已获取
            }
        } else {
            isRequireCheck = true;
        }
    }

    @Override
    protected void onDestroy() {
        // The top window is dismissed only if requestPermission's posted task actually showed it.
        if (isTipShown) {
            TopWindowUtils.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void back() {
        // The result is set before the base back handling so the caller sees a denial.
        setResult(PERMISSIONS_DENIED);
        super.back();
    }

    private String[] getPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
    }

    private void requestPermission(String[] permissions) {
        final String tip = getIntent().getStringExtra(EXTRA_TIP);
        if (!TextUtils.isEmpty(tip)) {
            // Posted to the decor view so the tip is shown after the current frame work. The
            // isFinishing check skips it if the screen is already closing by then.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        TopWindowUtils.show(PermissionActivity.this, tip);
                        isTipShown = true;
                    }
                }
            });
        }
        ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CODE);
    }

    private void allPermissionsGranted() {
        setResult(PERMISSIONS_GRANTED);
        finish();
    }

    /**
     * 用户权限处理：全部授予则返回，否则提示缺少权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code is treated like a denial and also shows the dialog.
        if (requestCode == PERMISSION_REQUEST_CODE && hasAllPermissionsGranted(grantResults)) {
            isRequireCheck = true;
            allPermissionsGranted();
        } else {
            isRequireCheck = false;
            showMissingPermissionDialog();
        }
    }

    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            // An empty results array passes this loop and counts as all granted.
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 缺少权限时的提示：退出或去设置页打开
     */
    private void showMissingPermissionDialog() {
        // Not cancelable, so the only ways out are 退出, which returns PERMISSIONS_DENIED, or 设置,
        // which leaves this screen open behind the settings page.
        new AlertDialog.Builder(this)
                .setTitle("帮助")
                .setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。")
                .setCancelable(false)
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(PERMISSIONS_DENIED);
                        finish();
                    }
                })
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startAppSettings();
                    }
                })
                .show();
    }

    // 打开系统应用设置页
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}

/*
 * Entry screen that switches on debug flags when their marker files exist, configures Umeng
 * analytics, and asks WelcomePresent to log in. The presenter's refreshUI callback then decides
 * the route. On API 23 and above, when permissionSet reports true for PERMISSION, it starts
 * PermissionActivity and waits in onActivityResult. Otherwise, or once permissions are granted,
 * gotoNextActivity opens the guide on first launch or the main tabs after that, and this screen
 * finishes.
 */
package com.galnevex.studyplatform.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.galnevex.studyplatform.Common.Constant;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.present.WelcomePresent;
import com.galnevex.studyplatform.syinterface.IWelcomeFragment;
import com.umeng.analytics.MobclickAgent;
import com.aldatra.xinling.base.abstracts.BaseActivity;
import com.aldatra.xinling.base.debug.Debug;

public class WelcomeActivity extends BaseActivity implements IWelcomeFragment {
    private CheckPermission checkPermission;
    private SharedPreferences prefrences;
    private static final int REQUEST_CODE = 0;  // 请求码
    private WelcomePresent present;
    /**
     * The same list is both checked in refreshUI and handed to PermissionActivity for the request.
     */
    static final String[] PERMISSION = new String[]{ // 权限列表
            Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_welcome);

        // Debug flags are only switched on here, never off, so they stay as previously set when
        // the files are absent.
        if(Debug.isDebugFileExist())
        {
            Debug.DUG = true;
        }

        if(Debug.isDebugSaveFileExist())
        {
            Debug.FILE_WR = true;
        }

        //友盟
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType. E_UM_NORMAL);
        // Manual page mode means page views are only counted where screens report them explicitly.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        //初始化首选项
        prefrences = PreferenceManager.getDefaultSharedPreferences(this);
        checkPermission = new CheckPermission(this);
        present = new WelcomePresent(this, this);

        //第一次运行的时候跳转到引导界面
        present.login();

    }

    private void gotoNextActivity() {
        Intent intent;
        // The key defaults to true, so a fresh install with nothing stored goes to GuideActivty.
        if(prefrences.getBoolean(Constant.SP_FIRST_LOGIN,true)) {
            intent = new Intent(this,GuideActivty.class);
        }else
        {
            intent = new Intent(this, MainTableActivity.class);
        }
        startActivity(intent);
    }

    /**
     * 接收Activity执行结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE:
                // Denial closes the welcome screen without opening any next screen.
                if (resultCode == PermissionActivity.PERMISSIONS_DENIED) { // 权限被拒绝
                    finish();
                } else { // 权限通过
                    finish();
                    gotoNextActivity();
                }
                break;
        }
    }

    @Override
    public void refreshUI() {
        // Below API 23 the permission screen is skipped entirely and navigation starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPermission.permissionSet(PERMISSION)) { // 判断系统版本
            // 检查是否缺少必要的权限, 如缺少权限则申请
            PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSION);
            // 权限设置界面
            // android.permission.WRITE_EXTERNAL_STORAGE 读写SD卡权限
            // android.permission.CALL_PHONE 打电话权限
        } else {
            gotoNextActivity();
            finish();
        }
    }
}

/*
 * Launch screen that holds app start behind a privacy-agreement dialog, then sets up the server
 * environment and debug logging and hands off to MainTableActivity. While the preference
 * show_user_permit_dialog is still true, onCreate shows the dialog and passes this activity to it
 * as the listener. Agreeing (onBack) initialises analytics and the application, clears the flag
 * and runs init. Declining (noClick) only shows a toast. Once the flag is cleared, later launches
 * go straight to init, which ends in refreshUI, so the screen stays up only while the dialog is
 * pending.
 */
package com.galnevex.studyplatform.activity.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.enums.EnvEnum;
import com.galnevex.studyplatform.present.WelcomePresent;
import com.galnevex.studyplatform.syinterface.IWelcomeFragment;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.LogcatHelper;
import com.galnevex.studyplatform.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.main.BaseApplication;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.LocalParamUtil;

import org.xutils.x;

import wendu.dsbridge.DWebView;

/**
 * 启动引导页
 */
public class WelcomeActivity extends BaseActivity implements IWelcomeFragment, BackInterface {
    /**
     * Request code checked in onActivityResult, where both result branches call present.login().
     */
    private static final int REQUEST_CODE = 0;
    private WelcomePresent present;
    private SharedPreferences prefrences;
    private SharedPreferences sp;
    /**
     * Static, so the launch URI outlives this activity, which finishes right after init. It is set
     * from the launching intent in init and replaced in onNewIntent.
     */
    public static Uri sharedUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If this activity is not the root of its task, it closes at once, so start-up does not
        // run a second time over an existing activity stack.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // Logs the screen size in dp; for example, 1080x1920 px at density 3.0 gives 360 x 640.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        float density = metrics.density;
        Debug.d(TAG, "screenWidthDp " + (int) (width / density) + " screenHeightDp " + (int) (height / density));
        setContentView(R.layout.form_welcome);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Defaults to true, so a fresh install always sees the privacy dialog; onBack is what
        // stores false.
        boolean isPermit = sp.getBoolean("show_user_permit_dialog", true);
        if (isPermit) {
            DialogUtils.showPrivacyAgreementDialog(this, this).show();
        } else {
            init();
        }
    }


    private void init() {
        prefrences = PreferenceManager.getDefaultSharedPreferences(this);
        // First environment pass: an absent key falls back to the production value, which selects
        // the production URL and turns WebView debugging off, while both test environments turn it
        // on.
        BaseApplication.appEnv = prefrences.getInt(Constant.SP_DEV_ENV, EnvEnum.PRODUCT.getValue());
        if (BaseApplication.appEnv == EnvEnum.TEST.getValue()) {
            ServerNetUtil.BASE_URL = "http://test.platform.example/";
            x.Ext.setDebug(false);
            DWebView.setWebContentsDebuggingEnabled(true);
        } else if (BaseApplication.appEnv == EnvEnum.PRO_TEST.getValue()) {
            ServerNetUtil.BASE_URL = "https://m1-test.platform.example/";
            x.Ext.setDebug(false);
            DWebView.setWebContentsDebuggingEnabled(true);
        } else {
            ServerNetUtil.BASE_URL = "https://m1.platform.example/";
            x.Ext.setDebug(false);
            DWebView.setWebContentsDebuggingEnabled(false);
        }
        present = new WelcomePresent(this, this);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        if (Debug.isDebugFileExist()) {
            Debug.DUG = true;
            LogcatHelper.getInstance(this).start();
            Debug.FILE_WR = LocalParamUtil.getBooleanParam("file_log");
        }
        Debug.deleteUselessDugFile(7);
        //intent shareUri
        sharedUri = getIntent().getData();
        Debug.d(TAG, "create shareUri" + sharedUri);

        // Second pass reads the same key with default 0 and overwrites BASE_URL again, so this
        // block decides the final URL; it leaves the debug flags from the first pass untouched.
        BaseApplication.appEnv = prefrences.getInt(Constant.SP_DEV_ENV, 0);
        if (BaseApplication.appEnv == EnvEnum.TEST.getValue()) {
            ServerNetUtil.BASE_URL = "http://test.platform.example/";
        } else if (BaseApplication.appEnv == EnvEnum.PRO_TEST.getValue()) {
            ServerNetUtil.BASE_URL = "https://m1-test.platform.example/";
        } else {
            ServerNetUtil.BASE_URL = "https://m1.platform.example/";
        }
        // Debug output is enabled unless SP_Debug has been explicitly stored as false.
        if (sp.getBoolean(Constant.SP_Debug, true)) {
            Debug.enableDebug();
        }
        refreshUI();
    }

    //intent shareUri
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sharedUri = intent.getData();
        Debug.d(TAG, "new intent shareUri" + sharedUri);
    }


    private void gotoNextActivity() {
        Intent intent = new Intent(this, MainTableActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches make the same login call, so any result code for REQUEST_CODE triggers
        // login; present exists only after init has run.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_FIRST_USER) {
                present.login();
            } else {
                present.login();
            }
        }
    }

    /**
     * Calling finish() after startActivity takes this screen off the back stack, so Back from the
     * main screen does not return here.
     */
    @Override
    public void refreshUI() {
        gotoNextActivity();
        finish();
    }

    /**
     * Agreement callback from the privacy dialog. Consent is saved with a synchronous commit
     * before init runs, so the next launch skips the dialog.
     */
    @Override
    public void onBack() {
        DialogUtils.disCertificationDialog();
        StudyApplication.umengInit(this);
        StudyApplication.sApp.init();
        sp.edit().putBoolean("show_user_permit_dialog", false).commit();
        init();
    }

    /**
     * Decline callback: only a toast is shown, the preference stays true and init is not run, so
     * start-up does not continue.
     */
    @Override
    public void noClick() {
        ToastUtils.setToastss("若不同意本隐私协议，很遗憾我们无法给您提供服务",this);
    }


    /**
     * Clearing the bundle after the superclass has filled it drops saved view and fragment state,
     * so a recreated activity starts fresh.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }

    /**
     * On API 12 to 18 View.GONE is passed to setSystemUiVisibility. From API 19 the navigation and
     * status bars are hidden in sticky immersive mode, where an edge swipe shows them only
     * briefly. Below API 12 nothing happens.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            // 导航栏也隐藏
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }
}

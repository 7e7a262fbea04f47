/*
 * Shows a test result page in the X5 web view and lets the user save the result as an image.
 * onCreate reads the test and result ids from the intent, registers for bus events and asks
 * TestResultPresent for the result, which comes back in onGetTestResult and is kept in
 * resultModel. initUI lays a hidden save dialog over the window content, exposes JsApiTestResult
 * to the page and loads the result route. A "saveTestResult" event opens that dialog only once
 * resultModel is set. The dialog's save button renders its content layout to a bitmap and writes
 * it to the gallery once isPermission allows it.
 */
package com.galnevex.studyplatform.activity.test;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.activity.common.WebViewX5Activity;
import com.galnevex.studyplatform.cordovaPlugin.JsApiTestResult;
import com.galnevex.studyplatform.modelx.TestResultModel;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.present.TestResultPresent;
import com.galnevex.studyplatform.syinterface.ITestResultView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.ImageHelper;
import com.aldatra.xinling.base.util.UmengUtil;

import io.cordova.hellocordova.MyCordovaActivity;

import org.xutils.x;

public class TestResultActivity extends WebViewX5Activity implements ITestResultView {
    private TestResultPresent present;
    private String resultId;
    private String testId;
    private String testName;
    private View saveDialog;
    private TestResultModel resultModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtil.register(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light status bar flag exists only from API 23, hence the version check; the
            // fullscreen layout flag lets the content draw under the status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // These are the extras put by start(); a missing one stays null, which the URL built in
        // initUI then contains as the text "null".
        testId = getIntent().getStringExtra("testId");
        testName = getIntent().getStringExtra("testName");
        resultId = getIntent().getStringExtra("resultId");
        checkPermission = new CheckPermission(this);
        // The presenter reports back through ITestResultView; until onGetTestResult has filled
        // resultModel, save events are ignored.
        present = new TestResultPresent(this, this);
        present.getTestResult(resultId);
    }

    @Override
    protected void initUI() {
        super.initUI();
        titleView.setTitle(testName);
        titleView.setVisibility(View.VISIBLE);
        // android.R.id.content is the frame holding the activity layout, so adding the dialog as
        // its last child draws it above the web page.
        FrameLayout container = (FrameLayout) ((FrameLayout) getWindow().getDecorView()).findViewById(android.R.id.content);
        saveDialog = LayoutInflater.from(this).inflate(R.layout.dialog_test_result_save, null);
        saveDialog.setVisibility(View.GONE);
        // An empty click listener makes the overlay clickable, so taps on its background are
        // consumed instead of reaching the web view beneath it.
        saveDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        container.addView(saveDialog);
        mWebview.addJavascriptObject(new JsApiTestResult(TestResultActivity.this, testId, resultId), null);
        // The ids are concatenated without encoding: with resultId "r1" and testId "t9" the page
        // opens at BaseUrl followed by "#/testDetailResult?resultId=r1&testId=t9".
        mWebview.loadUrl(MyCordovaActivity.BaseUrl + "#/testDetailResult?resultId=" + resultId + "&testId=" + testId);
    }

    /**
     * Only activity results carrying this request code update isPermission in onActivityResult.
     */
    private static final int REQUEST_CODE = 0;
    // 所需的权限
    public static final String[] PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    private CheckPermission checkPermission;
    public boolean isPermission = false;

    /**
     * Decides isPermission at once: on API 23+ when checkPermission.permissionSet reports true for
     * PERMISSION, it launches PermissionActivity and leaves isPermission false; in every other
     * case it sets it true.
     */
    public void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPermission.permissionSet(PERMISSION)) {
            PermissionActivity.startActivityForResult(this, 0x155, PERMISSION);
            isPermission = false;
        } else {
            isPermission = true;
        }
    }

    /**
     * Fills the overlay from resultModel each time it is opened, so it must only run after
     * onGetTestResult; the avatar and QR code images load through xUtils image binding.
     */
    private void initSaveDialog() {
        ViewHelper helper = new ViewHelper(saveDialog);
        x.image().bind((ImageView) helper.getView(R.id.user_photo), resultModel.getAvatarUrl(), ImageUtil.getUserImageOptions());
        x.image().bind((ImageView) helper.getView(R.id.barcode), resultModel.getQrCodeUrl(), ImageUtil.getDefaultImageOptions());
        helper.setText(R.id.user_name, resultModel.getNickname());
        helper.setText(R.id.title, resultModel.getRname());
        helper.setText(R.id.share_title, resultModel.getShareDesc());

        WebView webView = (WebView) helper.getView(R.id.webview);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setLongClickable(true);
        // Returning true marks every long press as handled, so the web view's own long-press
        // behaviour does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // The short description is an HTML fragment rendered directly as UTF-8 with no base URL.
        webView.loadDataWithBaseURL(null, resultModel.getSimpleDesc(), "text/html;charset=UTF-8", "UTF-8", null);
        View saveLayout = helper.getView(R.id.content_layout);
        helper.setOnClickListener(R.id.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // saveBitmap runs the permission check itself; when that sends the user to
                // PermissionActivity, isPermission is false, so the dialog stays open and no
                // success message or event is produced.
                saveBitmap(saveLayout);
                if (!isPermission) {
                    return;
                }
                saveDialog.setVisibility(View.GONE);
                CommonTools.alertSucc(TestResultActivity.this, "图片已保存");
                //保存成功
                UmengUtil.event(TestResultActivity.this,"Psytest_result_save_success");
            }
        });
        helper.setOnClickListener(R.id.close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onGetTestResult(TestResultModel testResult) {
        resultModel = testResult;
    }


    /**
     * Receives bus events while registered between onCreate and onDestroy;
     * "type_close_test_result_activity" simply finishes this activity.
     */
    public void onEventMainThread(NotificationEvent ev) {

        if (ev.getType().equals("saveTestResult")) {
            if (resultModel == null) {
                return;
            }
            saveDialog.setVisibility(View.VISIBLE);
            initSaveDialog();
            //保存
            UmengUtil.event(TestResultActivity.this,"Psytest_result_save");

        } else if (ev.getType().equals("type_close_test_result_activity")) {
            finish();
        }
    }

    /**
     * Draws the view at its measured size into an ARGB_8888 bitmap saved under
     * CommonTools.createFileName plus ".png"; the view must already be laid out, since
     * createBitmap rejects a zero width or height.
     */
    private void saveBitmap(View view) {
        getPermission();
        if (isPermission) {
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            ImageHelper.saveBmp2Gallery(TestResultActivity.this, bitmap, CommonTools.createFileName() + ".png");
        }
    }

    //回调监听
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent date) {
        super.onActivityResult(requestCode, resultCode, date);
        // Any result code other than PERMISSIONS_DENIED, a cancel included, is treated as granted.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == PermissionActivity.PERMISSIONS_DENIED) {
                Log.i("lrf", "000000");
                isPermission = false;
            } else {
                Log.i("lrf", "1111111");
                isPermission = true;
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unRegister(this);
    }

    /**
     * Builds the intent with the three extras that onCreate reads back under the same keys.
     */
    public static void start(Context activity, String testId, String testName, String resultId) {
        Intent intent = new Intent(activity, TestResultActivity.class);
        intent.putExtra("testId", testId);
        intent.putExtra("testName", testName);
        intent.putExtra("resultId", resultId);
        activity.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards everything the framework just stored, so a recreated
        // activity restores no view state and starts again from its intent extras.
        outState.clear();
    }
}

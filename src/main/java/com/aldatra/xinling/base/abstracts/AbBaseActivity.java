/*
 * Base activity for subclasses to extend. It keeps a static list of live instances that onCreate,
 * back, onDestroy and returnToMainTableActivity update. onCreate sets up the status bar and push
 * reporting, and onPause and onResume report to the analytics agent. The back key and the home
 * menu item both go through back(). It offers a plain wait dialog and a counted one for
 * overlapping work. Static helpers show an alert, or pass wait-dialog calls on when the Context is
 * an AbBaseActivity.
 */
package com.aldatra.xinling.base.abstracts;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.gyf.immersionbar.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.aldatra.xinling.base.R;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.KeyBoardUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.view.MyProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity超类
 */
public class AbBaseActivity extends AppCompatActivity implements IBaseActvity {

    /**
     * getClass() is the runtime subclass, so both SIMPLENAME and TAG hold the subclass's simple
     * name; SIMPLENAME prefixes lifecycle log messages and TAG is the log tag.
     */
    public final String SIMPLENAME = getClass().getSimpleName();

    public final String TAG = getClass().getSimpleName();

    public static final String EXTRA_PARAM = "extra_param";

    public static final String RESULT_PARAM = "result_param";

    /**
     * Static list of created activities; entries are added in onCreate and removed in back() or
     * onDestroy, or cleared by returnToMainTableActivity.
     */
    private static List<AbBaseActivity> activitieHistorys = new ArrayList<AbBaseActivity>();

    /**
     * A fresh instance is created whenever showWaitDialog finds none showing, and the field is set
     * to null on close.
     */
    public MyProgressDialog progressDialog; // 默认显示
    /**
     * The counter below holds the number of showWaitDialogCounter calls not yet matched by
     * closeWaitDialogCounter, and this dialog stays up until it reaches zero.
     */
    public MyProgressDialog progressDialogCounter; // 计数控制
    private int counter; // 计数控制

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activitieHistorys.add(this);
        try {
            // The light status bar flag needs API 23, and LAYOUT_FULLSCREEN lets content draw
            // behind the status bar; any exception is only printed, leaving the default bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().hide();
        }
        // ImmersionBar runs after the system UI flags are set, so its dark status-bar font setting
        // is applied last.
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        PushAgent.getInstance(this).onAppStart();
        log(SIMPLENAME + " performance onCreate");
    }

    @Override
    protected void onPause() {
        log(SIMPLENAME + " performance onPause");
        MobclickAgent.onPause(this);
        super.onPause();
    }


    @Override
    protected void onResume() {
        log(SIMPLENAME + " performance onResume");
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        // A second removal after back() has no effect, because ArrayList.remove just returns false
        // when the entry is absent.
        activitieHistorys.remove(this);
        super.onDestroy();
        log(SIMPLENAME + " performance onDestroy");
    }

    @Override
    public Resources getResources() {

        // Each call resets the configuration to Configuration defaults, which include a font scale
        // of 1, so text sizes ignore the system font-size setting; this happens on every resource
        // lookup.
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        return res;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key is consumed and sent to back(), so subclasses change back behaviour by
        // overriding back() alone.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void back() {

        // The keyboard is hidden before finish() so it does not stay on screen, and the entry is
        // dropped from the list now rather than waiting for onDestroy.
        KeyBoardUtil.hideSoftKeyboard(this);
        activitieHistorys.remove(this);
        finish();
    }

    public void go(Class cls){

        Intent i = new Intent();
        i.setClass(this, cls);
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            back();
        }
        // Every item is reported as handled, so items other than home do nothing and never reach
        // later handlers.
        return true;
    }

    protected void setCustomActionBar(View customView) {

        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        ActionBar actionBar = getActionBar();
        // This uses the platform action bar, not the support one; when there is none, the call
        // does nothing.
        if (actionBar != null) {
            actionBar.setCustomView(customView, lp);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected void replaceFragment(int contentId, Fragment fragment) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(contentId, fragment);
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but the change can be
        // lost if the activity state is restored.
        ft.commitAllowingStateLoss();
    }

    protected void addFragment(int contentId, String tag, Fragment fragment) {

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(contentId, fragment, tag);
        ft.commitAllowingStateLoss();

    }

    public void showWaitDialog(final String msg) {

        showWaitDialog(msg, true);
    }

    public void showWaitDialog(final String msg, final boolean cancelable) {

        try {
            // A new dialog is made only when none is showing, so a second call while one is up
            // keeps the first message and cancelable setting.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = MyProgressDialog.createDialog(this);
                progressDialog.setMessage(msg);
                progressDialog.setCancelable(cancelable);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeWaitDialog() {

        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                // Clearing the field makes the next showWaitDialog build a fresh dialog.
                progressDialog = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //重复累加显示控制
    public void showWaitDialogCounter(final String msg, final boolean cancelable) {

        // Example: two overlapping requests each call show, so the counter is 2 with one dialog;
        // the first close makes it 1 and returns, and the second makes it 0 and dismisses.
        counter++;
        try {
            if (progressDialogCounter == null || !progressDialogCounter.isShowing()) {
                progressDialogCounter = MyProgressDialog.createDialog(this);
                progressDialogCounter.setMessage(msg);
                progressDialogCounter.setCancelable(cancelable);
                progressDialogCounter.setCanceledOnTouchOutside(false);
                progressDialogCounter.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeWaitDialogCounter() {

        // Every close must pair with an earlier show; closes beyond the shows push the counter
        // below zero.
        counter--;
        if (counter > 0) {
            return;
        }
        try {
            if (progressDialogCounter != null && progressDialogCounter.isShowing()) {
                progressDialogCounter.dismiss();
                progressDialogCounter = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void showSimpleAlertDialog(final Context context, final String title, final String content, final boolean isGoBack, final ISimpleActionListener listener) {
        try {
            View alertInflat = LayoutInflater.from(context).inflate(R.layout.dialog_alert_prompt, null);
            // The dialog uses R.layout.dialog_alert_prompt; a null or empty title or content
            // leaves that layout's own text in place.
            final AlertDialog alertDialog = new AlertDialog.Builder(context).setView(alertInflat).create();
            // It cannot be cancelled, so only the button closes it; the transparent window lets
            // the layout's own background show.
            alertDialog.setCancelable(false);
            alertDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            TextView tvTitle = (TextView) alertInflat.findViewById(R.id.title);
            TextView tvContent = (TextView) alertInflat.findViewById(R.id.content);
            TextView tvBtn = (TextView) alertInflat.findViewById(R.id.btn);

            if (!StringUtil.isEmpty(title)) {
                tvTitle.setText(title);
            }

            if (!StringUtil.isEmpty(content)) {
                tvContent.setText(content);
            }

            tvBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Order matters: dismiss first, then the listener, then going back, so the
                    // listener runs while the activity is still open.
                    alertDialog.dismiss();

                    if (listener != null) {
                        listener.execute();
                    }

                    if (isGoBack) {
                        // An AbBaseActivity goes through back(), which also hides the keyboard and
                        // drops the list entry; a plain Activity is only finished, and any other
                        // Context is left as is.
                        if (context instanceof AbBaseActivity) {
                            ((AbBaseActivity) context).back();
                        } else if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }
            });

            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAlertDialog(final Context context, final String title, final String content, final boolean isGoBack) {

        showSimpleAlertDialog(context, title, content, isGoBack, null);

    }

    public static void showAlertDialog(final Context context, final String title, final String content, final boolean isGoBack, final ISimpleActionListener listener) {

        showSimpleAlertDialog(context, title, content, isGoBack, listener);
    }


    public static void showWaitDialog(final Context context, final String msg, final boolean cancelable) {
        // These static helpers do nothing for a Context that is not an AbBaseActivity, such as the
        // application context.
        if (context instanceof AbBaseActivity) {
            ((AbBaseActivity) context).showWaitDialog(msg, cancelable);
        }
    }

    public static void closeWaitDialog(final Context context) {
        if (context instanceof AbBaseActivity) {
            ((AbBaseActivity) context).closeWaitDialog();
        }
    }

    /**
     * This does the same as closeWaitDialog(Context).
     */
    public static void closeWaitDialogByStatic(final Context context) {
        if (context instanceof AbBaseActivity) {
            ((AbBaseActivity) context).closeWaitDialog();
        }
    }

    /**
     * 输出调试信息
     */
    protected void log(String message) {

        if (Debug.DUG) {
            Debug.d(TAG, message);
        }
    }

    public void returnToMainTableActivity() {

        // The activity whose local class name matches the string is kept open. It still leaves the
        // list at the clear() below, so it is tracked again only if its onCreate runs again.
        for (AbBaseActivity abBaseActivity : activitieHistorys) {
            if (abBaseActivity != null) {
                try {
                    if (!"activity.main.MainTableActivity".equals(abBaseActivity.getLocalClassName())) {
                        // finish() only schedules destruction, so each onDestroy removal runs
                        // after this loop, when the list is already cleared.
                        abBaseActivity.finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        activitieHistorys.clear();

    }

    // 判断当前是横屏还是竖屏。
    public boolean isPortrait() {

        // Any orientation other than landscape, including undefined, counts as portrait, read from
        // the application context's configuration.
        return getApplicationContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

}

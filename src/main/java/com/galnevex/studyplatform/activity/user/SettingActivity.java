/*
 * Settings screen that shows the app version and whether an update exists, sends the user to the
 * system page to toggle notifications, clears cached selections and thumbnails, and logs out. A
 * SettingPresent, built in onCreate with this activity as both context and view, runs the update
 * check on every onResume. It reports back through onCheckAppUpdate, which stores needUpdate and
 * appVersion for the version-row click. The update dialog is an UpApkDialog that calls back
 * through UpApkLinstener to start the download, report progress and hand over the finished file
 * for installing. Logout takes two steps: the logout row shows a mask, whose ok button signs out
 * and whose cancel button hides it again.
 */
package com.galnevex.studyplatform.activity.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivity;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.user.dialog.UpApkDialog;
import com.galnevex.studyplatform.activity.user.interfaces.UpApkLinstener;
import com.galnevex.studyplatform.enums.EnvEnum;
import com.galnevex.studyplatform.model.UpdateAppVersion;
import com.galnevex.studyplatform.present.SettingPresent;
import com.galnevex.studyplatform.syinterface.ISettingView;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.SystemUtil;
import com.galnevex.studyplatform.util.WxLoginUtils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.main.BaseApplication;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.util.WidgetController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity implements ISettingView, UpApkLinstener {

    /**
     * Confirmation overlay for logout; logout() shows it, and ok() or cancel() hides it.
     */
    @ViewInject(R.id.mask)
    private ViewGroup menuMask;

    @ViewInject(R.id.version_value)
    private TextView versionValue;
    @ViewInject(R.id.version_update_img)
    private ImageView versionUpdateImage;
    @ViewInject(R.id.arrowUp)
    private TextView arrowUp;
    @ViewInject(R.id.logout)
    private TextView logoutText;
    @ViewInject(R.id.notify_switch)
    private ImageView notifySwitchImg;
    @ViewInject(R.id.account)
    private RelativeLayout accountView;
    @ViewInject(R.id.about)
    private RelativeLayout aboutView;
    @ViewInject(R.id.debug)
    private RelativeLayout debugView;
    @ViewInject(R.id.clear)
    private RelativeLayout clearView;

    private SettingPresent present;

    /**
     * Set only by onCheckAppUpdate. It stays false until the first result arrives, so until then
     * the version row reports that the app is up to date.
     */
    private boolean needUpdate;

    private UpdateAppVersion appVersion;


    /**
     * Created only in doOpenAppUpdateDialog. The UpApkLinstener callbacks dismiss it and feed it
     * progress, so they expect an update dialog to have been opened.
     */
    UpApkDialog upApkDialog;




    AlertDialog dialogApk;

    private SharedPreferences sp;
    UpdateAppVersion version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Created after injection and before onResume, which calls present.checkAppUpdate, so the
        // presenter exists by the first check.
        present = new SettingPresent(this, this);

        sp = PreferenceManager.getDefaultSharedPreferences(this);

        initUI();
    }

    private void initUI() {

        // appEnv is compared with the PRODUCT value: production shows V plus the version name, and
        // any other environment gets a test-version label in front.
        if(BaseApplication.appEnv == EnvEnum.PRODUCT.getValue()) {
            versionValue.setText("V" + CommonTools.getAppVersionName(this));
        }else{
            versionValue.setText("测试版 V" + CommonTools.getAppVersionName(this));
        }

        // The logout row is hidden for logged-out users, and nothing here shows it again because
        // this runs once per creation.
        if(!User.isLogin(this)){
            logoutText.setVisibility(View.GONE);
        }

        if (notificationState()){
            notifySwitchImg.setImageResource(R.mipmap.ic_switch_open);
        }else {
            notifySwitchImg.setImageResource(R.mipmap.ic_switch_close);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks for updates each time the screen comes to the front, so the version row refreshes
        // after returning from another screen or an install.
        present.checkAppUpdate();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart follows a return from the stopped state, for example coming back from the
        // system page that openSetting opens. The switch icon is read again here because initUI
        // sets it only at creation.
        notifyUI();
    }

    public static final String SETTINGS_ACTION = "android.settings.APPLICATION_DETAILS_SETTINGS";

    @Override
    public void onCheckAppUpdate(final UpdateAppVersion appVersion, boolean needUpdate) {
        // Both values are kept for versionUpdate, which opens the dialog only when needUpdate is
        // true.
        this.needUpdate = needUpdate;
        this.appVersion = appVersion;

        if(needUpdate){
            versionUpdateImage.setVisibility(View.VISIBLE);
            arrowUp.setVisibility(View.VISIBLE);
        }else{
            versionUpdateImage.setVisibility(View.GONE);
            arrowUp.setVisibility(View.GONE);
            if(BaseApplication.appEnv == EnvEnum.PRODUCT.getValue()) {
                versionValue.setText("已是最新版本 V" + CommonTools.getAppVersionName(this));
            }else{
                versionValue.setText("已是最新测试版 V" + CommonTools.getAppVersionName(this));
            }
        }
    }

    @Event(R.id.version_update)
    private void versionUpdate(View view){
        UmengUtil.event(this,"setting_current_version");
        if(!needUpdate){
            CommonTools.alertSucc(this, "当前已经是最新版本了");
            return;
        }

        doOpenAppUpdateDialog(appVersion);
    }

    private void doOpenAppUpdateDialog(UpdateAppVersion version){
        this.version = version;

        // Release notes arrive as one string with # between lines. For example, a#b#c gives the
        // entries a, b and c, and a message with no # gives a single entry.
        String[] split = version.getMsg().split("#");

        List<String> list = new ArrayList<>(3);

        for (String s : split) {
            list.add(s);
        }

        // runOnUiThread makes the dialog creation run on the main thread, whichever thread calls
        // this method.
        runOnUiThread(()->{

            // The update counts as forced when updateType equals type_force, and a null updateType
            // would throw here. The dialog ignores outside taps and back, so only the listener
            // callbacks close it.
            upApkDialog = new UpApkDialog(SettingActivity.this, R.style.AlertDialogStyle, SettingActivity.this, version.getUpdateType().equals("type_force"), appVersion.getVersion(), list);
            upApkDialog.setCanceledOnTouchOutside(false);
            upApkDialog.setCancelable(false);
            upApkDialog.show();

        });
    }

    private void createUpdateDialog(List<String> list){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_main_update_app2, null);
        TextView versionView = view.findViewById(R.id.version);
        TextView title = view.findViewById(R.id.title);
        LinearLayout progressbar = view.findViewById(R.id.progresslayout);
        Button btn1 = view.findViewById(R.id.btn1);
        Button btn2 = view.findViewById(R.id.btn2);
        ListView listView = view.findViewById(R.id.listview);

        dialogApk = new AlertDialog.Builder(this, R.style.AlertDialogStyle).setView(view).setCancelable(false).create();
        versionView.setText("V" + appVersion.getVersion());

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogApk.dismiss();
            }
        });



        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressbar.setVisibility(View.VISIBLE);
                btn1.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                btn2.setVisibility(View.GONE);

                title.setText("正在为您更新");
            }
        });

        listView.setAdapter(new QuickAdapter<String>(this, R.layout.adapter_list_item_main_update_app, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, String item) {
                helper.setText(R.id.info, item);
            }
        });

        WidgetController.setListViewHeightBasedOnChildren(listView);

        dialogApk.show();
    }

    @Override
    public void onDownClickLinstener(boolean isForce) {
        // Download path: builds the package URL from appVersion and asks the presenter to download
        // it.
        btn1ClickDo();
    }

    @Override
    public void onNoDownClickLinstener(boolean isFocus) {
      upApkDialog.dismiss();
    }

    @Override
    public void onUpApkonSuccess(File file) {
        // The dialog is dismissed before the installer starts on the downloaded file's path and
        // name.
        upApkDialog.dismiss();
        SystemUtil.installAPK(this,file.getPath(),file.getName());
    }

    @Override
    public void onLoading(long total, long current,boolean isDownloading) {
        // The dialog takes current first and then total, the reverse of this callback's parameter
        // order.
        upApkDialog.setProgress(current,total);
    }


    private void btn1ClickDo() {
        // The version string follows a _V prefix and .apk is appended, so version 2.3.1 gives a
        // file named app_siyuanxinli_V2.3.1.apk.
        String url = "https://static1.example/app/app_siyuanxinli_V" + appVersion.getVersion() + ".apk";
        // Saved as siyuanxinli.apk in the downloadCourse folder, the same folder clearFileImg
        // scans. That scan removes only small_*.png files, so the package survives a cache clear.
        present.upApk(url, CommonTools.getSdPackagePath(this) + "downloadCourse/siyuanxinli.apk");
    }

    @Event(R.id.notify_switch)
    private void notifySwitch(View view){
        if (!XClickUtil.isValidClick()){
            return;
        }
        // The switch changes nothing itself; it opens the system page, and the icon updates in
        // onRestart when the user comes back.
        openSetting();
    }

    @Event(R.id.account)
    private void gotoAccount(View view){
        if (!XClickUtil.isValidClick()){
            return;
        }
        UmengUtil.event(this,"setting_account");
        // Logged-in users go to account settings, and anyone else is sent to login instead.
        if (User.isLogin(this)){
            go(AccountSettingActivity.class);
        }else {
            LoginActivity.start(this);
        }
    }

    @Event(R.id.debug)
    private void debug(View view){
        if (!XClickUtil.isValidClick()){
            return;
        }
        UmengUtil.event(this,"setting_debugger");
        go(DebugActivity.class);
    }

    @Event(R.id.about)
    private void about(View view){
        if (!XClickUtil.isValidClick()){
            return;
        }

        UmengUtil.event(this,"setting_about_us");
        go(AboutActivity.class);
    }

    @Event(R.id.clear)
    private void clear(View view){
        if (!XClickUtil.isValidClick()){
            return;
        }

        UmengUtil.event(this,"setting_clear");
        clearChach();
        CommonTools.alertSucc(this,"清除成功");
    }


    private void clearChach() {
        // Stores null under CHECKEDPACK and PRACTICEPATTERN, then removes thumbnails from the
        // download folder.
        SPO_Utils.getInstance().setObject("CHECKEDPACK",null);
        SPO_Utils.getInstance().setObject("PRACTICEPATTERN",null);
        clearFileImg();
    }

    private void clearFileImg()
    {
        // Only the downloadCourse folder under the app's package path is scanned.
        String filePath=CommonTools.getSdPackagePath(this)+"downloadCourse/";
        if (filePath != null){
            deleteFile(new File(filePath));
        }
    }

    private  String isSdcard(){
        String ss = Environment.getExternalStorageState();

        if(ss.equals(Environment.MEDIA_MOUNTED)){
            return Environment.getExternalStorageDirectory().toString();
        }else{
            return null;
        }
    }

    /**
     * Walks the tree depth first and deletes only files whose names contain both small_ and .png.
     * For example, small_12.png goes, while lesson.mp4 and all folders stay. Returns true whenever
     * the starting path exists, whether or not anything was deleted.
     */
    public  boolean deleteFile(File path){
        boolean result = false; //路径是否存在

        //判断文件是否存在
        System.out.println("file is==>"+path);
        if(path.exists()){
            if (path.isFile()) { // 处理文件
                System.out.println("is file   " + path.getName());
                if (path.getName().contains("small_") && path.getName().contains(".png")) {
                    path.delete();
                }
            }else if(path.isDirectory()){ // 处理目录
                System.out.println("is dic");
                File files[] = path.listFiles();
                for(int i=0;i<files.length;i++ ){
                    deleteFile(files[i]);
                }
            }
            result = true;
        }
        return result;
    }

    @Event(R.id.logout)
    private void logout(View view){
        UmengUtil.event(this,"setting_loginout");
        // Only shows the confirmation mask; nothing is signed out until ok is tapped.
        menuMask.setVisibility(View.VISIBLE);
    }

    @Event(R.id.ok)
    private void ok(View view){
        if (!XClickUtil.isValidClick()){
            return;
        }
        // Sign-out order: reset isAgreen and close the course video screen if one is open. Then
        // hide the row and mask, call WxLoginUtils.delete for WEIXIN, tell the presenter, clear
        // cached data and finally clear the local user.
        StudyApplication.isAgreen=false;
        if (TC_CourseVideoActivity.intance!=null){
            TC_CourseVideoActivity.intance.clossActivitys();
        }
        logoutText.setVisibility(View.GONE);
        menuMask.setVisibility(View.GONE);
        new WxLoginUtils().delete(SettingActivity.this, SHARE_MEDIA.WEIXIN);
        present.logout();
        clearChach();
        User.logout(this);
        //同时清除默认的班级id
        SPO_Utils.getInstance().setObject("STUDYTASKSCLASSID",null);
        SPO_Utils.getInstance().setObject("MYCLASSMODES",null);
        SPO_Utils.getInstance().setObject("MYCLASSMODECLASSID",null);
        SPO_Utils.getInstance().setObject("STUDYTASKSCLASSID",null);
        // Also clears the preference stored under the key that SPO_Utils.getDOWNDEFINITION()
        // returns.
        SPO_Utils.getInstance().setObject(SPO_Utils.getDOWNDEFINITION(),null);
        // Other screens learn of the logout through a type_logout NotificationEvent, posted before
        // this screen closes.
        EventBusUtil.post(new NotificationEvent("type_logout", null));
        finish();
    }

    @Event(R.id.cancel)
    private void cancel(View view){
        // Cancel only hides the mask and clears nothing.
        menuMask.setVisibility(View.GONE);
    }

    private void notifyUI() {
        // Also sends the current state to analytics on each check, with different labels for on
        // and off.
        if (notificationState()){
            UmengUtil.eventObjectKey(this,"switch","打开","task_from");
            notifySwitchImg.setImageResource(R.mipmap.ic_switch_open);
        }else {
            UmengUtil.eventObjectKey(this,"switch","关闭","setting_message");
            notifySwitchImg.setImageResource(R.mipmap.ic_switch_close);
        }
    }

    private boolean notificationState(){
        return NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    private void openSetting(){
        // Opens this app's details page in system settings, using the APPLICATION_DETAILS_SETTINGS
        // action and a package URI for its own package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            Intent intent = new Intent()
                    .setAction(SETTINGS_ACTION)
                    .setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
            startActivity(intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent()
                    .setAction(SETTINGS_ACTION)
                    .setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
            startActivity(intent);

        }else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.BASE) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops all saved state, so a recreated screen rebuilds everything
        // from onCreate.
        outState.clear();
    }
}

/*
 * Hosts the app's five-tab home screen: a ViewPager whose pages come from initFragmentList, with
 * the tab bar images and text colors set by updateTabUI from the shared mTabNum index. Tab changes
 * arrive from taps, intent extras, a LiveDataBus key and NotificationEvent messages, and each path
 * sets mTabNum, repaints the bar and moves the pager. Startup also fires presenter requests whose
 * answers come back through the IMainTableActivity callbacks, such as onGetInitParam for ads and
 * prompt dialogs and onObtainUserSign for the instant-messaging login in init1. Logout and login
 * events rebuild the pager, so page 1 switches between the login page and the course page.
 */
package com.galnevex.studyplatform.activity.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galnevex.livedatabus.LiveDataBus;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.WebViewActivity;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.activity.course.SysCourseSaledActivity;
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivity;
import com.galnevex.studyplatform.activity.exam.activity.ExamDetailActivity;
import com.galnevex.studyplatform.activity.user.HelpStudyCenterActivity;
import com.galnevex.studyplatform.activity.user.HelpStudyCenterPauseActivity;
import com.galnevex.studyplatform.activity.user.UserPubActivity;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.fragment.LiveListNewTabFragment;
import com.galnevex.studyplatform.fragment.LoginFragment;
import com.galnevex.studyplatform.fragment.MainFragment;
import com.galnevex.studyplatform.fragment.MyCourseFragment;
import com.galnevex.studyplatform.fragment.MyTaskFragment;
import com.galnevex.studyplatform.fragment.UserFragment;
import com.galnevex.studyplatform.model.TagModel;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.InitParam;
import com.galnevex.studyplatform.modelx.StartAd;
import com.galnevex.studyplatform.present.DownloadPresent;
import com.galnevex.studyplatform.present.MainTablePresent;
import com.galnevex.studyplatform.present.OfflineProgressMgr;
import com.galnevex.studyplatform.present.PushPresent;
import com.galnevex.studyplatform.syinterface.IMainTableActivity;
import com.galnevex.studyplatform.syinterface.IUpdateApp;
import com.galnevex.studyplatform.tuicallkit.ConsultCallReport;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.NotificationSettingUtil;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.TimeUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.imsdk.message.Message;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tim.push.TIMPushManager;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener;
import com.tencent.qcloud.tuikit.tuicallkit.ConsultCallKitImpl;
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit;
import com.tencent.qcloud.tuikit.tuicallkit.V2TIMCallMessageManagerImpl;
import com.tencent.qcloud.tuikit.tuicallkit.utils.GenerateTestUserSig;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.debug.Device;
import com.aldatra.xinling.base.debug.DeviceInfoUtils;
import com.aldatra.xinling.base.debug.LogUtils;
import com.aldatra.xinling.base.debug.NetworkStateLiveData;
import com.aldatra.xinling.base.debug.Session;
import com.aldatra.xinling.base.debug.UserInfo;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.main.BaseApplication;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.NetWorkUtil;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.SlideViewPager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 主界面-五个tab子类fragment
 */
@ContentView(R.layout.form_main_table)
public class MainTableActivity extends BaseActivity implements IUpdateApp, View.OnClickListener,
        View.OnTouchListener, IMainTableActivity, ButClickListener {

    /**
     * Message badge on the tab bar; showMsgDian switches it between VISIBLE and GONE.
     */
    @ViewInject(R.id.myDian)
    private View myDian;

    /**
     * Shared handler for both buttons of the tips overlay; writing "1" under TIKUTIPS is the value
     * onYes checks, so once either button is tapped onYes no longer brings the overlay back.
     */
    @Event({R.id.ok, R.id.i_gotit})
    private void i_gotit(View view) {
        tipsLayout.setVisibility(View.GONE);
        SPO_Utils.getInstance().setObject("TIKUTIPS", "1");
    }

    /**
     * Task badge on the tab bar; showTaskMsgDian switches it between VISIBLE and GONE.
     */
    @ViewInject(R.id.taskDian)
    private View taskDian;


    /**
     * Task guide overlay; showTaskGuide makes it visible only when last_classid is 0, and
     * guideDismiss hides it.
     */
    @ViewInject(R.id.task_guide_layout)
    private View taskGuideLayout;

    @Event({R.id.last})
    private void guideDismiss(View view) {
        taskGuideLayout.setVisibility(View.GONE);
    }

    @ViewInject(R.id.tipsLayout)
    RelativeLayout tipsLayout;

    /**
     * Pager holding the five pages; its adapter and fragment list are replaced each time initUI
     * runs.
     */
    @ViewInject(R.id.viewpager)
    private SlideViewPager viewPager;
    @ViewInject(R.id.tab_img1)
    private ImageView tabImg1;
    @ViewInject(R.id.tab_img2)
    private ImageView tabImg2;
    @ViewInject(R.id.tab_img3)
    private ImageView tabImg3;
    @ViewInject(R.id.tab_img4)
    private ImageView tabImg4;
    @ViewInject(R.id.tab_img5)
    private ImageView tabImg5;
    @ViewInject(R.id.tab_text1)
    private TextView tabText1;
    @ViewInject(R.id.tab_text3)
    private TextView tabText3;
    @ViewInject(R.id.tab_text2)
    private TextView tabText2;
    @ViewInject(R.id.tab_text4)
    private TextView tabText4;
    @ViewInject(R.id.tab_text5)
    private TextView tabText5;


    /**
     * Tappable tab containers; initUI gives each one this activity as both click and touch
     * listener, and their ids drive the branches of onClick and onTouch.
     */
    @ViewInject(R.id.tab_item1)
    private View tabItem1;
    @ViewInject(R.id.tab_item2)
    private View tabItem2;
    @ViewInject(R.id.tab_item3)
    private View tabItem3;
    @ViewInject(R.id.tab_item4)
    private View tabItem4;
    @ViewInject(R.id.tab_item5)
    private View tabItem5;
    /**
     * Tab indices are pager positions in the order initFragmentList adds pages: 0 main, 1 course
     * or login, 2 live list, 3 task, 4 user. So TAB_QUES selects the course page and TAB_COURSE
     * the live list.
     */
    public static final int TAB_MAIN = 0;
    public static final int TAB_QUES = 1;
    public static final int TAB_COURSE = 2;
    public static final int TAB_TASk = 3;
    public static final int TAB_USER = 4;
    /**
     * Currently selected tab, shared by every path that switches tabs; it starts at 0, so the main
     * page shows unless an extra or an event moves it.
     */
    private int mTabNum;

    private FragmentAdapter mAdapter;
    /**
     * Pages handed to the adapter; initUI replaces the whole list, and with it the fragment
     * instances.
     */
    private List<Fragment> fragmentList;


    /**
     * All of these fragments are created by initFragmentList, even the one of courseFragment and
     * loginFragment that is left out of the list, and the handlers below call them directly
     * without null checks.
     */
    private MainFragment mainFragment;

    private MyCourseFragment courseFragment;
    private UserFragment userFragment;
    private MainTablePresent mainTablePresent;
    private PushPresent pushPresent;
    private DownloadPresent updateAppPresent;
    private MyTaskFragment taskFragment;
    /**
     * Default shared preferences; read here for deviceToken, prompted_check_notification and
     * last_classid.
     */
    private SharedPreferences sp;
    /**
     * Public dialog slot; onStop dismisses whatever it holds if it is showing.
     */
    public Dialog dialog;
    private LoginFragment loginFragment;
    /**
     * Start-ad settings loaded from SPO_Utils by startGG; they stay null when nothing was saved
     * under STARTAD.
     */
    private StartAd startAd;

    private LiveListNewTabFragment liveListFragment;

    public static  int REQUEST_PERMISSION_CODE = 1;
    //登录页面  回掉
    public static final int REQUEST_LOGIN = 3;
    //课程播放类 回掉
    public static final int REQUEST_COURESE_PLAY = 11;

    public static final int REQUEST_USER_INFO = 4;
    //打开相机的处理
    public static final int CAMERA_REQUEST_CODE = 1;
    //相册
    public static final int IMAGE_REQUEST_CODE = 10;

    public static final int RESULT_REQUEST_CODE = 2;


    /**
     * Finishing when this is not the task root stops a second copy from running on top of an
     * existing task. mainTablePresent is then still null, and onDestroy checks that before doing
     * its cleanup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!isTaskRoot()) {
            finish();
            return;
        }
        // Views and @Event handlers are injected here because initUI, parseExtra and the click
        // handlers all use the injected fields.
        x.Ext.init(this.getApplication());
        x.view().inject(this);
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        mainTablePresent = new MainTablePresent(this, this);
        // The call configuration is only requested for a logged-in user; its answer arrives in
        // onObtainUserSign, which drives the IM login.
        if (User.isLogin(this)) {
            //呼叫接口
            mainTablePresent.getCallConfig();
        }
        // COS parameters are requested whatever the login state.
        mainTablePresent.getCosParam();

        pushPresent = new PushPresent(this);
        updateAppPresent = new DownloadPresent(this, this);
        EventBusUtil.register(this);
        // May open the ad screen on top of this one; it runs its check only once for each
        // instance.
        startGG();
        // Order matters: initUI builds the pager and fragments, so parseExtra, sharedFromUrl and
        // later steps that move the pager or call fragments must run after it.
        initUI();
        parseExtra(getIntent());
        sharedFromUrl();
        getInitParanInfo();
        // The crash reporter's user id is set only when logged in with both a student number and a
        // name present; the same guard gates getConsultInfo.
        if (User.isLogin(this) && User.getUser(mContext) != null && User.getUser(mContext).getStudentNo() != null && User.getUser(mContext).getUserName() != null) {
            CrashReport.setUserId(" userid " + User.getUser(mContext).getStudentNo() + " name " + User.getUser(mContext).getUserName());
            mainTablePresent.getConsultInfo();
        }
        if (User.isLogin(this)) {
            // When no tag key is stored yet, a fixed marker string is written under TAG_KEY_INT
            // and the tag info is fetched; a non-empty TAG_KEY skips both.
            String tagKey = MMKVUtils.getString(Constant.TAG_KEY);
            MMKVUtils.getString(Constant.TAG_KEY_INT);
            if (TextUtils.isEmpty(tagKey)) {
                MMKVUtils.putString(Constant.TAG_KEY_INT, "6.0.3.4");
                mainTablePresent.fetchTagInfo();//进入合并是请求的标签info
            }
        } else {
            //空的时候给
            MMKVUtils.putInt(Constant.UNREADMESSAGECOUNTKEY, 0);
        }
        ConsultCallReport.createInstance(this);

        // Each time connectivity reports true, the current network type is written into the log
        // context; false and null are ignored.
        NetworkStateLiveData.Companion.getInstance(getApplicationContext()).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean != null && aBoolean){
                    String currentNetworkType = NetWorkUtil.getCurrentNetworkType(MainTableActivity.this);
                    LogUtils.INSTANCE.setNetType(currentNetworkType);
                }
            }
        });
        // Records the network type for logging now or after the permission answer; initLog then
        // builds the logging session.
        checkPermissions();
        initLog();

        // 监听 "data_bus_key_main_tab" 事件
        LiveDataBus.get().with("data_bus_key_main_tab", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer value) {
                // Only values 0 to 2 are accepted, so this key can select the main, course and
                // live pages but not task or user; posting 3 or 4, for example, is ignored.
                if (value < 0 || value >= 3) {
                    return;
                }
                mTabNum = value;
                updateTabUI();
                viewPager.setCurrentItem(mTabNum);
            }
        });

    }


    /**
     * Requests the network-state permission with code 1000, which onRequestPermissionsResult
     * matches; when it is already granted the network type is recorded at once.
     */
    private void checkPermissions(){
        // 检查是否有权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_NETWORK_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE}, 1000);
        } else {
            LogUtils.INSTANCE.setNetType(NetWorkUtil.getCurrentNetworkType(this));
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 处理权限请求结果
        if (requestCode == 1000) {
            // Only the first result is read since exactly one permission was requested; an empty
            // array from a cancelled request or a denial leaves the network type unrecorded.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                LogUtils.INSTANCE.setNetType(NetWorkUtil.getCurrentNetworkType(this));
            }
        }
    }

    /**
     * Startup presenter requests; getInitParam(false) is answered through onGetInitParam, and the
     * string codes are passed to the presenter as they are.
     */
    public void getInitParanInfo() {
        /**
         * 接口合并
         */
        mainTablePresent.getInitParam(false);//初始化业务参数
        mainTablePresent.getArearCode("43");//整理接口--地区
        mainTablePresent.getReleationType("169");//整理接口 --和我的关系

        mainTablePresent.getZhiboCode();//直播分类
    }

    /**
     * Acts on the link kept in WelcomeActivity.sharedUri by switching on its type query parameter.
     * The wait dialog opens for any non-null link before the type is checked; onLiveFailed and
     * onLiveLogin close it after a live-detail request.
     */
    private void sharedFromUrl() {
        Uri uri = WelcomeActivity.sharedUri;
        if (uri != null) {
            showWaitDialog("加载中...");
            Debug.d(TAG, " shareUri" + uri.getPath());
            String type = uri.getQueryParameter("type");
            Debug.d(TAG, "type=" + type);

            if ("course".equals(type)) {
                // Missing query parameters come back as null and are passed on unchanged.
                String parentId = uri.getQueryParameter("parentId");
                String packId = uri.getQueryParameter("packId");
                mainTablePresent.getCourseDetail(parentId, packId);//课程分享
            } else if ("live".equals(type)) {
                String liveId = uri.getQueryParameter("liveId");
                mainTablePresent.getLiveDetail(liveId);//直播分享
            } else if ("add_time_couse".equals(type)) {
                /**
                 * 增值课程
                 */
                String packId = uri.getQueryParameter("packId");
                HelpStudyCenterPauseActivity.start(this, packId, true, 2);
            } else if ("add_headmaster_prompt".equals(type)) {
                //班主任
                if (User.isLogin(this)) {
                    // A logged-in user gets the init parameters again with true, where
                    // getInitParanInfo passes false; a user who is not logged in is sent to the
                    // login screen instead.
                    mainTablePresent.getInitParam(true);
                } else {
                    LoginActivity.start(this);
                }
            }
        }
    }


    /**
     * setIntent keeps getIntent current for later reads; the new extras and any stored shared link
     * are then handled the same way as in onCreate.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        parseExtra(intent);
        sharedFromUrl();

    }

    /**
     * 展示消息红点数量
     *
     * @param isVisibile
     */
    public void showMsgDian(boolean isVisibile) {
        if (isVisibile) {
            myDian.setVisibility(View.VISIBLE);
        } else {
            myDian.setVisibility(View.GONE);
        }
    }

    /**
     * Any dialog held in the public dialog field is dismissed once the activity is no longer
     * visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 展示任务消息
     *
     * @param isVisibile
     */
    public void showTaskMsgDian(boolean isVisibile) {
        if (isVisibile) {
            taskDian.setVisibility(View.VISIBLE);
        } else {
            taskDian.setVisibility(View.GONE);
        }
    }


    /**
     * Tab comes from the int extra extra_param; a missing extra gives 0, the main tab. Values
     * outside 0 to 2 leave mTabNum as it was, so an extra of 4 is ignored.
     */
    private void parseExtra(Intent intent) {
        //接受传递过来的值
        int extra_param = intent.getIntExtra("extra_param", 0);
        if (extra_param < 0 || extra_param >= 3) {
            return;
        }
        mTabNum = extra_param;
        updateTabUI();
        viewPager.setCurrentItem(mTabNum);
    }

    /**
     * Builds a fresh fragment list and adapter on every call, so calling it again after login or
     * logout swaps page 1 between loginFragment and courseFragment.
     */
    private void initUI() {
        fragmentList = initFragmentList();
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setNoScroll(true);
        // With five pages, a limit of 5 keeps every page loaded, so switching tabs does not
        // destroy the other fragments.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mTabNum = position;
                updateTabUI();

                viewPager.setCurrentItem(mTabNum);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Applies mTabNum: 0 on the first build, or the tab that was current when initUI runs
        // again after a login or logout event.
        viewPager.setCurrentItem(mTabNum);

        tabItem1.setOnClickListener(this);
        tabItem2.setOnClickListener(this);
        tabItem3.setOnClickListener(this);
        tabItem4.setOnClickListener(this);
        tabItem5.setOnClickListener(this);

        // The touch listener only recolors on press and returns false, so the click listener still
        // receives the tap.
        tabItem1.setOnTouchListener(this);
        tabItem2.setOnTouchListener(this);
        tabItem3.setOnTouchListener(this);
        tabItem4.setOnTouchListener(this);
        tabItem5.setOnTouchListener(this);


        updateTabUI();
    }

    /**
     * Creates six fragments on each call but adds five; the login state at call time decides
     * whether page 1 is the course page or the login page.
     */
    private List<Fragment> initFragmentList() {
        List<Fragment> list = new ArrayList<>();
        mainFragment = new MainFragment();
        userFragment = new UserFragment();
        courseFragment = new MyCourseFragment();
        loginFragment = new LoginFragment();//游客状态展示
        liveListFragment = new LiveListNewTabFragment();
        taskFragment = new MyTaskFragment();

        list.add(mainFragment);
        if (User.isLogin(this)) {
            list.add(courseFragment);
        } else {
            list.add(loginFragment);
        }
        list.add(liveListFragment);
        list.add(taskFragment);
        list.add(userFragment);
        return list;
    }

    /**
     * Resets every tab to its idle look, then highlights mTabNum and asks that page's fragment to
     * refresh; an index outside 0 to 4 leaves all tabs idle and refreshes nothing.
     */
    private void updateTabUI() {
        resetTabbarUI();

        switch (mTabNum) {
            case TAB_MAIN:
                tabImg1.setImageResource(R.mipmap.a_main_table_find_home_p);
                tabText1.setTextColor(0xFF000000);
                // The main tab both reloads its data and redraws its UI, while the other tabs only
                // refresh data.
                mainFragment.updateData();
                mainFragment.refreshUi();
                break;
            case TAB_QUES:
                tabImg2.setImageResource(R.mipmap.a_main_table_item_class_press);
                tabText2.setTextColor(0xFF000000);
                courseFragment.updateData();
                break;
            case TAB_COURSE:
                tabImg3.setImageResource(R.mipmap.icon_zhibo_click);
                tabText3.setTextColor(0xFF000000);
                liveListFragment.updateData();
                break;

            case TAB_USER:
                tabImg5.setImageResource(R.mipmap.a_main_table_item_user_press);
                tabText5.setTextColor(0xFF000000);
                userFragment.updateData();
                break;
            case TAB_TASk:
                tabImg4.setImageResource(R.mipmap.a_main_table_item_task_p);
                tabText4.setTextColor(0xFF000000);
                // The task tab first shows the package selection dialog and then reloads its task
                // data.
                taskFragment.showSelPackageDialog();
                taskFragment.updateTaskData();
                break;
        }
    }

    /**
     * Idle look for all five tabs: the unpressed images and the grey text color.
     */
    private void resetTabbarUI() {
        tabImg1.setImageResource(R.mipmap.a_main_table_item_find_n);
        tabImg2.setImageResource(R.mipmap.a_main_table_item_class_n);
        tabImg3.setImageResource(R.mipmap.icon_zhibo);
        tabImg5.setImageResource(R.mipmap.a_main_table_item_user_n);
        tabImg4.setImageResource(R.mipmap.a_main_table_item_task_n);
        tabText4.setTextColor(0xFF898A8A);
        tabText2.setTextColor(0xFF898A8A);
        tabText1.setTextColor(0xFF898A8A);
        tabText5.setTextColor(0xFF898A8A);
        tabText3.setTextColor(0xFF898A8A);
    }

    /**
     * Shows the tips overlay unless TIKUTIPS holds "1", the value i_gotit writes; a missing value
     * counts as not yet seen.
     */
    @Override
    public void onYes() {

        if (SPO_Utils.getInstance().getObject("TIKUTIPS") == null) {
            tipsLayout.setVisibility(View.VISIBLE);
        } else if (!SPO_Utils.getInstance().getObject("TIKUTIPS").equals("1")) {
            tipsLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Each tab sets sourceClassName, which is sent to analytics here and reused by showTaskDialog
     * as the source of a jump to the task tab.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tab_item1) {
            sourceClassName = "首页";
            UmengUtil.eventObjectMaIn(this, "tabType", sourceClassName);
            mTabNum = TAB_MAIN;
            // Tapping the main tab also asks the main fragment to fetch its unread message count.
            mainFragment.getUnreadmessage();
        } else if (v.getId() == R.id.tab_item2) {
            sourceClassName = "课程";
            UmengUtil.eventObjectMaIn(this, "tabType", sourceClassName);
            mTabNum = TAB_QUES;
        } else if (v.getId() == R.id.tab_item3) {
            sourceClassName = "直播";
            UmengUtil.eventObjectMaIn(this, "tabType", sourceClassName);
            mTabNum = TAB_COURSE;
        } else if (v.getId() == R.id.tab_item4) {
            Log.i("lrf", "点击任务按钮");
            sourceClassName = "任务";
            UmengUtil.eventObjectMaIn(this, "tabType", sourceClassName);
            mTabNum = TAB_TASk;

        } else if (v.getId() == R.id.tab_item5) {
            sourceClassName = "我的";
            UmengUtil.eventObjectMaIn(this, "tabType", sourceClassName);
            mTabNum = TAB_USER;
            // Tapping the user tab may show the one-time notification permission prompt.
            checkNotificationSetting();

            //调用接口请求消息的数量
            userFragment.getUnreadmessage();
        }

        // Moving the pager to a new position triggers onPageSelected, which repaints the bar and
        // refreshes the page.
        viewPager.setCurrentItem(mTabNum);
        if (User.isLogin(this)) {
            // After every tab tap, a logged-in user's saved deviceToken is sent again; it is null
            // when no token was ever saved.
            pushPresent.updatePushToken(sp.getString("deviceToken", null));
        }
    }

    // 判断通知权限是否开启
    private boolean notificationState() {
        return NotificationManagerCompat.from(MainTableActivity.this).areNotificationsEnabled();
    }

    /**
     * Prompts at most once while the preference lasts: the flag is written with commit before the
     * dialog shows, so later calls return early. If notifications are already on, no flag is
     * written, so a later call can still prompt once they are off.
     */
    private void checkNotificationSetting() {
        if (sp.getBoolean("prompted_check_notification", false)) return;
        if (notificationState()) return;
        sp.edit().putBoolean("prompted_check_notification", true).commit();

        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_notfication_setting, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setView(customView);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // An alpha of 0.9 makes the dialog window slightly see-through.
        layoutParams.alpha = 0.9f;
        window.setAttributes(layoutParams);

        dialog.show();

        // btn1 only closes the dialog; btn2 opens the notification settings through
        // NotificationSettingUtil and then closes it.
        ViewHelper vh = new ViewHelper(customView);
        vh.setOnClickListener(R.id.btn1, v -> {
            dialog.dismiss();
        });
        vh.setOnClickListener(R.id.btn2, v -> {
            NotificationSettingUtil.intenttoOpen(this);
            dialog.dismiss();
        });
    }

    /**
     * Lets the logout event rebuild the pager only once; the logout branch clears it, and login or
     * the window gaining focus while logged in sets it again.
     */
    private boolean isNeedToRefreshLogout = true;
    /**
     * Label of the last tapped tab, starting with the main tab's label; it goes with tab and
     * task-jump analytics events.
     */
    String sourceClassName = "首页";


    /**
     * When StudyApplication.isAgreen is set, the certification dialog held by DialogUtils is
     * closed each time the user comes back to this activity.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (StudyApplication.isAgreen) {
            DialogUtils.disCertificationDialog();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("liming","onResume");
        // A pending live id is consumed once: the flag is cleared before the request so later
        // resumes do not repeat it, while an empty id leaves the flag set and it is checked again
        // on the next resume.
        if (MMKVUtils.getBoolean("NEEDCOURSE")) {
            String packid = MMKVUtils.getString(Constant.CONSULT_LIVE_ID);
            if (!TextUtils.isEmpty(packid)) {
                MMKVUtils.putBoolean("NEEDCOURSE",false);
                mainTablePresent.getLiveDetail(packid);
            }

        }
        // Unread counts and the app update check run on every resume, not only at creation.
        mainFragment.getUnreadmessage();
        getTotalUnreadMessageCount();


        updateAppPresent.checkAppUpdate(); //每次打开APP请求版本信息
        // Passing false means posting notifications while the app is in the foreground is not
        // turned off.
        TIMPushManager.getInstance().disablePostNotificationInForeground(false);

    }


    /**
     * Each time the window gains focus while logged in, the logout refresh is re-armed and stored
     * offline progress is uploaded, so this can run many times in one session.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && User.isLogin(this)) {
            isNeedToRefreshLogout = true;
            //上传离线数据
            OfflineProgressMgr.uploadOfflineData(MainTableActivity.this, null);
        }
    }

    @Override
    public void installComplete() {

    }

    @Override
    public void onGetFailed() {

    }



    /**
     * isShowGG decides whether the ad screen opens; isShowGGs lets startGG run its check only once
     * per instance.
     */
    boolean isShowGG = false;
    boolean isShowGGs = true;

    /**
     * The ad is due on a first run with no saved timestamp, or when the seconds from
     * TimeUtil.getSecond exceed spaceDuration hours converted to seconds: a spaceDuration of 24
     * gives 24 * 60 * 60 = 86400. The timestamp is reset only in the elapsed case.
     */
    private void startGG() {
        if (isShowGGs) {
            isShowGGs = false;
            if (SPO_Utils.getInstance().getObject("STARTAD") != null) {
                startAd = (StartAd) SPO_Utils.getInstance().getObject("STARTAD");
            }
            if (startAd == null) {
                Log.i("lrf", "startAd is null");
            } else {
                Log.i("lrf", "startAd not is null");
            }
            if (SPO_Utils.getInstance().getObject("GGCURRENTTIMEMILLIS") != null) {
                long time = (long) SPO_Utils.getInstance().getObject("GGCURRENTTIMEMILLIS");
                TimeUtil.getSecond(time);
                if (startAd != null && TimeUtil.getSecond(time) > startAd.getSpaceDuration() * 60 * 60) {
                    isShowGG = true;
                    SPO_Utils.getInstance().setObject("GGCURRENTTIMEMILLIS", System.currentTimeMillis());
                }

            } else {
                // With no saved timestamp the ad is marked due, but no timestamp is written in
                // this branch.
                isShowGG = true;
            }
            if (startAd != null) {
                // endDate is multiplied by 1000, so it is read as seconds and passed on as
                // milliseconds; when TimeUtil.getSeconds returns true the ad is suppressed even if
                // the interval has passed.
                if (TimeUtil.getSeconds(Long.valueOf(startAd.getEndDate()) * 1000L)) {
                    isShowGG = false;
                }
            }

            // The ad screen opens only when something is stored under IMGGUANGGAO, which
            // onGetInitParam writes from the start-ad settings.
            if (SPO_Utils.getInstance().getObject("IMGGUANGGAO") != null && isShowGG) {
                startActivity(new Intent(MainTableActivity.this, GuangGaoActivity.class));
            }
        }
    }


    /**
     * Fetches course details for packId and routes them through the model overload. The wait
     * dialog opens only when the context is a BaseActivity, and a response that does not parse
     * ends without navigating.
     */
    public static void gotoCourse(final Context context, String packId) {
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showWaitDialog("加载中...");
        }
        Map<String, String> params = new HashMap<>(1);
        params.put("packId", packId);
        ServerNetUtil.request(context, "app/common/course_details", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CoreCourseModel courseModel = JsonUtil.getObjFromJsonStr(result, CoreCourseModel.class);
                if (courseModel == null) return;
                gotoCourse(context, courseModel);
            }
        });

    }

    /**
     * Routes by buy state: 1 opens the sold-course page for a parent course or course detail with
     * its parent id otherwise, 0 opens course detail with no parent id, 2 and 4 open the help
     * center with 1 and 2, and any other state does nothing. course must not be null.
     */
    public static void gotoCourse(final Context context, CoreCourseModel course) {
        switch (course.getBuyState()) {
            case 1: {
                if (course.isParent()) {
                    SysCourseSaledActivity.startActivity(context, course.getPackageId(), course.getPackageName());
                } else {
                    CourseDetailActivity.startActivity(context, course.getParentId(),
                            course.getPackageId(), course.isParent(), "首页", course.getPackageName(), course.getPackageId(), "");
                }
                break;
            }
            case 0: {
                CourseDetailActivity.startActivity(context, null, course.getPackageId(), course.isParent(), "首页", course.getPackageName(), course.getPackageId(), "");
                break;
            }
            case 2: {
                HelpStudyCenterActivity.startActivity(context, 1);
                break;
            }
            case 4: {
                HelpStudyCenterActivity.startActivity(context, 2);
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The login listener is removed before the presenter check, so it goes even when onCreate
        // finished early; unregistering from the event bus and deleting the temporary face images
        // run only after a full onCreate.
        TUILogin.removeLoginListener(mLoginListener);
        if (mainTablePresent == null) {
            return;
        }
        EventBusUtil.unRegister(this);
        // Temporary avatar images written under the app's SD path and under external storage are
        // deleted if present.
        File newFileHead = new File(CommonTools.getSDPath(this) + "faceImage_temp.jpg");
        File file = new File(CommonTools.getSDPath(this) + "faceImage.jpg");
        File newFileSmallHead = new File(Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        if (file.exists())
            file.delete();
        if (newFileHead.exists())
            newFileHead.delete();
        if (newFileSmallHead.exists())
            newFileSmallHead.delete();
        // Closes the course video activities through the static instance when one is set.
        if (TC_CourseVideoActivity.intance != null) {
            TC_CourseVideoActivity.intance.clossActivitys();
        }
    }

    /**
     * No range check: pageIndex must be a pager position from 0 to 4.
     */
    public void moveToPage(int pageIndex){

        this.mTabNum = pageIndex;
        updateTabUI();
        
        viewPager.setCurrentItem(mTabNum);

    }

    /**
     * Time of the last back press on the main tab, reset to 0 after exiting; back uses it for the
     * two-press exit.
     */
    private long preMills;

    /**
     * From any other tab, back returns to the main tab instead of leaving. On the main tab a
     * second press within 2000 ms exits: a first press at 10000 ms shows the toast and stores
     * 10000, and a second at 11500 differs by 1500, so super.back() runs.
     */
    @Override
    public void back() {
        if (mTabNum != 0) {
            mTabNum = 0;
            updateTabUI();
            viewPager.setCurrentItem(mTabNum);
        } else {
            long currentMills = Calendar.getInstance().getTimeInMillis();
            if (currentMills - preMills > 2000) {
                preMills = currentMills;
                Toast.makeText(this, "再次点击退出程序", Toast.LENGTH_SHORT).show();
            } else {
                super.back();
                preMills = 0;
            }
        }
    }

    /**
     * Press feedback only: on ACTION_DOWN every tab turns grey and the touched one takes a darker
     * press color, distinct from updateTabUI's black. Returning false lets the click through, and
     * onClick then selects the tab.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            tabImg1.setImageResource(R.mipmap.a_main_table_item_find_n);
            tabImg2.setImageResource(R.mipmap.a_main_table_item_class_n);
            tabImg3.setImageResource(R.mipmap.icon_zhibo);
            tabImg4.setImageResource(R.mipmap.a_main_table_item_task_n);
            tabImg5.setImageResource(R.mipmap.a_main_table_item_user_n);
            tabText1.setTextColor(0xFF999999);
            tabText2.setTextColor(0xFF999999);
            tabText3.setTextColor(0xFF999999);
            tabText4.setTextColor(0xFF999999);
            tabText5.setTextColor(0xFF999999);
            switch (v.getId()) {
                case R.id.tab_item1:
                    tabImg1.setImageResource(R.mipmap.a_main_table_find_home_p);
                    tabText1.setTextColor(0xFF333333);
                    break;
                case R.id.tab_item2:
                    tabImg2.setImageResource(R.mipmap.a_main_table_item_class_press);
                    tabText2.setTextColor(0xFF333333);
                    break;
                case R.id.tab_item3:
                    tabImg3.setImageResource(R.mipmap.icon_zhibo_click);
                    tabText3.setTextColor(0xFF333333);
                    break;
                case R.id.tab_item4:
                    tabText4.setTextColor(0xFF333333);
                    tabImg4.setImageResource(R.mipmap.a_main_table_item_task_p);
                    break;
                case R.id.tab_item5:
                    tabText5.setTextColor(0xFF333333);
                    tabImg5.setImageResource(R.mipmap.a_main_table_item_user_press);
                    break;
            }
        }
        return false;
    }

    public boolean isNeedToRefreshLogout() {
        return isNeedToRefreshLogout;
    }

    /**
     * Handles the init-parameter response in a fixed order: save the talker state, cache the start
     * ad and its image for startGG, show the upgrade and head-master prompts, show the tip ad
     * dialog, then refresh the main fragment. A null response does nothing.
     */
    @Override
    public void onGetInitParam(InitParam initParam, boolean isBeeSelection) {
        if (initParam == null) {
            return;
        }
        Debug.d("李明", "初始化首页数据  " + initParam.getTalkerState());
        MMKVUtils.putInt(Constant.CONSULT_KEY, initParam.getTalkerState());//和医生聊天tab的配置

        // STARTAD is written only when the response has a start ad; otherwise the previously saved
        // settings stay in place.
        if (initParam.getStartAd() != null) {
            SPO_Utils.getInstance().setObject("STARTAD", initParam.getStartAd());
        } else {
            Log.i("lrf", "initParam.getStartAd() is null");
        }
        if (initParam.getStartAd() != null) {
            // Ad type 0 loads the image with Glide, compresses it to JPEG at quality 50 and stores
            // it as Base64 text; type 1 stores getAdImg unchanged. startGG only checks that
            // IMGGUANGGAO exists.
            if (initParam.getStartAd().getAdType() == 0) {
                Glide.with(getApplicationContext()).asBitmap().load(initParam.getStartAd().getAdImg()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        //在这里添加一些图片加载完成的操作
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        resource.compress(Bitmap.CompressFormat.JPEG, 50, baos);// quality为1-100
                        byte[] bytes = baos.toByteArray();
                        String base64 = new String(Base64.encodeToString(bytes, Base64.DEFAULT));
                        SPO_Utils.getInstance().setObject("IMGGUANGGAO", base64);

                    }

                });

            } else if (initParam.getStartAd().getAdType() == 1) {
                SPO_Utils.getInstance().setObject("IMGGUANGGAO", initParam.getStartAd().getAdImg());
            }
        }
        // A star tip state of 0 shows the upgrade dialog for the user's star level and then calls
        // hideUserGradeDialog.
        if (initParam.getStarTipState() == 0) {
            //用户等级发生变化    出现一次就调用 ，，调用 接口告诉服务器 我已经弹出来了
            showQuestionUpgrade2Dialog(this, initParam.getUserStar());
            mainTablePresent.hideUserGradeDialog();
        }
        // The head-master dialog needs a class tip state of 0 and StudyApplication.isBJ set;
        // clearing isBJ first stops it showing again while the flag stays false. With any other
        // state, isBeeSelection true opens the class info directly.
        if (initParam.getClassTipState() == 0) {
            //班主任提醒
            if (StudyApplication.isBJ) {
                StudyApplication.isBJ = false;
                showAddHeadMasterDialog(this, initParam);
            }
        } else {
            if (isBeeSelection) {
                mainTablePresent.gotoClassInfo(initParam.getClassId());
            }
        }

        if (initParam.getTipAd() != null) {
            // messageType picks the tap action: 1 opens a web page, 2 loads live detail behind a
            // wait dialog, 3 opens course detail and 10 opens exam detail; 0, 5 to 7, 9 and any
            // other type only close the dialog.
            DialogUtils.shwoAddBankDialog(MainTableActivity.this, initParam.getTipAd().getImgUrl(),
                    (v) -> {
                        int messageType = initParam.getTipAd().getMessageType();
                        switch (messageType) {
                            case 0:
                                break;
                            case 1:
                                WebViewActivity.startWeb(this, initParam.getTipAd().getLinkUrl(), initParam.getTipAd().getTitle());
                                break;
                            case 2:
                                showWaitDialog("加载中...");
                                mainTablePresent.getLiveDetail(initParam.getTipAd().getResourceId());
                                break;
                            case 3:
                                CourseDetailActivity.startActivity(this, initParam.getTipAd().getResourceId(), "首页");
                                break;
                            case 5:
                            case 6:
                            case 7:

                            case 9:
                                break;
                            case 10:
                                ExamDetailActivity.start(this, initParam.getTipAd().getExamId(),
                                        initParam.getTipAd().getPackId(), 4, "", "");
                                break;

                        }
                        DialogUtils.dismissDialog();
                    },
                    (v) -> {
                        DialogUtils.dismissDialog();
                    }).show();

            // The dismiss listener goes on the dialog DialogUtils holds after show, so any
            // dismissal, by either button or otherwise, reports the tip's message id through
            // msgDetails.
            if (DialogUtils.getDia() != null) {
                DialogUtils.getDia().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        //调用接口
                        mainTablePresent.msgDetails(initParam.getTipAd().getMsgId());
                    }
                });
            }
        }
        // The main fragment redraws and reloads after the init parameters arrive, since it may
        // depend on the values just saved.
        if (mainFragment != null) {
            mainFragment.refreshUi();
            mainFragment.refreshData();
        }
    }

    public int getmTabNum() {
        return mTabNum;
    }

    /**
     * btn2 jumps to the task tab, reports the source tab to analytics, asks the presenter to hide
     * the prompt and hands the class id to the task fragment; btn1 only closes. A y offset of -210
     * moves the window up from its default centered position.
     */
    public void showTaskDialog(InitParam initParam) {
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_main_task_prompt, null);
        TextView btn1 = (TextView) customView.findViewById(R.id.btn1);
        TextView btn2 = (TextView) customView.findViewById(R.id.btn2);
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogStyle)
                .setView(customView).create();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.y = -210; // 新位置Y坐标
        dialog.getWindow().setAttributes(lp);

        btn1.setOnClickListener((v) -> {
            dialog.dismiss();
        });
        btn2.setOnClickListener((v) -> {
            UmengUtil.eventObjectKey(this, "from", sourceClassName, "task_from");
            mTabNum = TAB_TASk;
            updateTabUI();
            viewPager.setCurrentItem(mTabNum);
            mainTablePresent.hideTaskDialog();
            taskFragment.setOverDueTaskPrompt(initParam.getClassId());
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Static so any Context can show it; star values 1 to 6 choose the label, and any other value
     * keeps the layout's own text. The button opens the user's public page when a student id is
     * known, then closes the dialog.
     */
    public static void showQuestionUpgrade2Dialog(Context activity, int star) {
        View customView = LayoutInflater.from(activity).inflate(R.layout.dialog_question_upgrade2, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogStyle).setView(customView);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.y = -250; // 新位置Y坐标
        dialog.getWindow().setAttributes(lp);

        dialog.show();
        TextView starText = (TextView) customView.findViewById(R.id.star_text);
        ImageView ok = (ImageView) customView.findViewById(R.id.ok);
        switch (star) {
            case 1:
                starText.setText("优秀答主 一星");
                break;
            case 2:
                starText.setText("优秀答主 二星");
                break;
            case 3:
                starText.setText("优秀答主 三星");
                break;
            case 4:
                starText.setText("优秀答主 四星");
                break;
            case 5:
                starText.setText("优秀答主 五星");
                break;
            case 6:
                starText.setText("优秀答主 六星");
                break;
        }
        //跳转个人主页
        ok.setOnClickListener(v -> {
            if (User.getUser(activity) != null && User.getUser(activity).getStudentId() != null) {
                UserPubActivity.start(activity, User.getUser(activity).getStudentId());
            }
            dialog.dismiss();
        });
    }

    /**
     * The prompt is built as HTML with the pack and class names in bold; a null name is shown as
     * the text "null". ok opens the class info and cancel asks the presenter to hide the prompt
     * for the student's class, and both close the dialog.
     */
    private void showAddHeadMasterDialog(Context activity, InitParam initParam) {
        View customView = LayoutInflater.from(activity).inflate(R.layout.dialog_add_headmaster, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(customView);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        TextView ok = (TextView) customView.findViewById(R.id.ok);
        TextView cancel = (TextView) customView.findViewById(R.id.cancel);

        TextView prompt = (TextView) customView.findViewById(R.id.prompt);
        prompt.setText(Html.fromHtml("你已加入 <font size=\"4\" color=\"#333333\"><b>《" + initParam.getPackName() + "》</b></font>" +
                "课程 <font size=\"4\" color=\"#333333\"><b> " + initParam.getStudentClassName() + "</b></font>，请添加班主任微信，加入班级群，享受引领服务"));

        ok.setOnClickListener((v) -> {
            mainTablePresent.gotoClassInfo(initParam.getClassId());
            dialog.dismiss();
        });

        cancel.setOnClickListener((v) -> {
            mainTablePresent.hideClassDialog(initParam.getStudentClassId());
            dialog.dismiss();
        });
    }

    /**
     * last_classid reads as 0 when unset, so the guide appears until a class id has been stored
     * there.
     */
    public void showTaskGuide() {
        if (sp.getInt("last_classid",0) == 0) {
            taskGuideLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Receives NotificationEvent posts on the event bus registered in onCreate and branches on the
     * type string, so getType must not return null.
     */
    public void onEventMainThread(NotificationEvent event) {
        if (event.getType().equals("type_logout")) {

            // The IM logout result is only logged; isNeedToRefreshLogout lets the pager be rebuilt
            // once per logout, turning page 1 into the login page.
            TUILogin.logout(new TUICallback() {
                @Override
                public void onSuccess() {
                    Debug.d(TAG, "TUILogin logout");
                }

                @Override
                public void onError(int code, String des) {
                }
            });
            if (isNeedToRefreshLogout) {
                isNeedToRefreshLogout = false;
                initUI();
            }
        } else if (event.getType().equals("type_login")) {
            // Login rebuilds the pager with the course page, then repeats the logged-in startup
            // requests from onCreate: call config, consult info, COS parameters and, when no tag
            // key is stored, the tag fetch.
            isNeedToRefreshLogout = true;
            initUI();
            updateTabUI();

            /*
            聊天相关
             */
            //需要获取 tuikit的签名，医生的个人信息
            mainTablePresent.getCallConfig();
            mainTablePresent.getConsultInfo();
            mainTablePresent.getCosParam();
            String tagKey = MMKVUtils.getString(Constant.TAG_KEY);
            MMKVUtils.getString(Constant.TAG_KEY_INT);
            if (TextUtils.isEmpty(tagKey)) {
                MMKVUtils.putString(Constant.TAG_KEY_INT, "6.0.3.4");
                mainTablePresent.fetchTagInfo();//进入合并是请求的标签info

            }
            // The logging session is rebuilt so it carries the token and user id of the user who
            // just logged in.
            initLog();
        } else if (event.getType().equals("type_main_table_num")) {
            // The event value must be an Integer; it is cast without a range check, so it has to
            // be a pager position from 0 to 4.
            mTabNum = (int) event.getValue();
            viewPager.setCurrentItem(mTabNum);
            updateTabUI();
        } else if (event.getType().equals("type_new_task")) {
            mTabNum = TAB_TASk;
            // The value of a new-task event must be a String class id, which the task fragment
            // uses for its overdue-task prompt.
            String classId = (String) event.getValue();
            viewPager.setCurrentItem(mTabNum);

            taskFragment.setOverDueTaskPrompt(classId);
            updateTabUI();
            returnToMainTableActivity();
        } else if (event.getType().equals("type_new_tasks")) {
            mTabNum = TAB_TASk;
            viewPager.setCurrentItem(mTabNum);
            updateTabUI();
            returnToMainTableActivity();
        }
    }

    /**
     * Builds the logging session: device id as session id, current time, a fixed version string,
     * platform, OS version, brand-product model and network type, plus login token and user id.
     */
    private void initLog() {
        Session session = new Session();
        session.setSid(DeviceInfoUtils.getUniqueId(StudyApplication.sApp));
        session.setTs(DateUtil.getSysTime());
        session.setVersion("6.0.3.4");
        Device _device = new Device();
        _device.setPlatform("android");
        _device.setOs_version(DeviceInfoUtils.getAndroidVersion());
        _device.setDevice_model(Build.BRAND + "-" + Build.PRODUCT);
        _device.setNetwork(NetWorkUtil.getCurrentNetworkType(this));

        session.setDevice(_device);
        UserInfo _user = new UserInfo();
        _user.setToken(MMKVUtils.getLoginString());
        _user.setUser_id(BaseApplication.userId);
        session.setUser(_user);
        String sessionJsonStr = JsonUtil.getJsonStrFromObj(session);

        LogUtils.INSTANCE.initLogInfo(session);
        Debug.d("initLog", "session: " + sessionJsonStr);
    }

    //通过liveId 调用详情error
    @Override
    public void onLiveFailed(String error) {
        // Both live-detail outcomes close the wait dialog that is opened before getLiveDetail
        // requests.
        closeWaitDialog();
    }

    @Override
    public void onLiveLogin() {
        closeWaitDialog();
    }

    Uri uri = WelcomeActivity.sharedUri;

    //------------------------------im登录-------------------
    private String userSign = "";
    /**
     * Assigned at construction, so it already refers to this activity when onCreate reads it.
     */
    private Context mContext = this;
    private Handler mainHandle = new Handler(Looper.getMainLooper());
    /**
     * Only logs being kicked offline and signature expiry; init1 adds it and onDestroy removes it.
     */
    private final TUILoginListener mLoginListener = new TUILoginListener() {
        @Override
        public void onKickedOffline() {
            super.onKickedOffline();
            Log.i(TAG, "You have been kicked off the line. Please login again!");
        }

        @Override
        public void onUserSigExpired() {
            super.onUserSigExpired();
            Log.i(TAG, "Your user signature information has expired");
        }
    };
    /**
     * Result of the last IM login attempt, set in the login callbacks of init1.
     */
    private boolean isLoginImSuccess = false;
    private boolean isFirst = true;
    /**
     * count and MAX bound the retries init1 schedules while the user record is not yet loaded.
     */
    private int count = 0;
    private int MAX = 5;

    /**
     * Forwards every result to all fragments attached to the support manager, so each fragment
     * must ignore request codes it did not start.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (getSupportFragmentManager().getFragments() != null) { //判断是否为null
            if (getSupportFragmentManager().getFragments().size() > 0) { //判断大小
                for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }


    /**
     * 重新获取通话配置，用于用户信息尚未就绪时的重试
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mainTablePresent != null) {
                mainTablePresent.getCallConfig();
            }
        }
    };


    /**
     * Sets up the call kit and IM login with the signature; an empty sign does nothing. With the
     * user record missing while logged in, getCallConfig is retried after 500 ms while count is
     * below MAX: counts 0 to 4 post retries, so at most five are scheduled.
     */
    private void init1(String sign) {
        if (TextUtils.isEmpty(sign)) {
            return;
        }
        TUICallKit.createInstance(this).enableFloatWindow(true);
        TUILogin.addLoginListener(mLoginListener);
        // 登录
        if (User.getUser(this) == null) {
            Debug.e(TAG, "初始化Im 失败" + "  user == null");
            if (User.isLogin(this)) {
                if (count < MAX) {
                    mainHandle.postDelayed(runnable, 500);
                }
                count++;
            }
            return;
        }
        TUILogin.login(StudyApplication.sApp,
                1600019984,
                User.getUser(this).getStudentId(),
                sign,
                new TUICallback() {
                    @Override
                    public void onSuccess() {
                        // Success stops if the user record is gone; otherwise it sets up the
                        // consult call kit, pushes the nickname and avatar, starts the push
                        // listener and refreshes the unread counts.
                        User user = User.getUser(MainTableActivity.this);
                        if (user == null) return;
                        Debug.d(TAG, "login success id " + User.getUser(MainTableActivity.this).getStudentId());
                        isLoginImSuccess = true;
                        ConsultCallKitImpl.createInstance(MainTableActivity.this).init();
                        setUserInfoForIm(user);//设置自己昵称，头像
                        StudyApplication.iniPushLister(StudyApplication.app);

                        // 有新消息到来回调
                        V2TIMCallMessageManagerImpl.getInstance().setCallBack(new V2TIMCallMessageManagerImpl.CallBack() {
                            @Override
                            public void onRecvNewMessage(Message message) {
                                Log.d("AbConsultan", "onRecvNewMessage " + message);
                            }

                        });
                        mainFragment.getUnreadmessage();
                        getTotalUnreadMessageCount();
                    }

                    @Override
                    public void onError(int errorCode, String errorMsg) {
                        isLoginImSuccess = false;
                        // A failed login still refreshes the main fragment's unread count, so its
                        // badge stays current.
                        mainFragment.getUnreadmessage();
                        Debug.e(TAG, "login failed, errorCode: " + errorCode + " msg:" + errorMsg);
                    }
                });
    }

    /**
     * 设置自己个人信息 昵称和头像
     */
    private void setUserInfoForIm(User user) {
        // Talker states 0, 1 and 2 use the talker nickname and personal avatar; any other state
        // uses the regular nickname and the extended avatar URL. The outcome is only logged.
        Debug.d(TAG, "setUserInfoForIm userid  " + user.getStudentId());
        V2TIMUserFullInfo v2TIMUserFullInfo = new V2TIMUserFullInfo();
        if (user.getTalkerState() == 0 || user.getTalkerState() == 1 || user.getTalkerState() == 2) {
            v2TIMUserFullInfo.setNickname(user.getTalkerNickName());
            v2TIMUserFullInfo.setFaceUrl(user.getPersonalAvatarUrl());
        } else {
            v2TIMUserFullInfo.setFaceUrl(user.getAvatarUrlExt());
            v2TIMUserFullInfo.setNickname(user.getNickname());
        }

        V2TIMManager.getInstance().setSelfInfo(v2TIMUserFullInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Debug.d(TAG, "setUserInfoForIm " + "successfully.");
            }

            @Override
            public void onError(int errorCode, String desc) {
                Debug.d(TAG, "setUserInfoForIm " + "onError." + desc);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super drops everything that was saved, fragment state
        // included, so a recreated activity receives no saved entries and builds its pages anew in
        // initUI.
        outState.clear();
    }

    /**
     * A non-empty signature is stored in GenerateTestUserSig and under configUser; init1 runs 500
     * ms later on the main looper either way and returns at once for an empty signature.
     */
    @Override
    public void onObtainUserSign(String resultStr) {
        //保存到本地
        if (!TextUtils.isEmpty(resultStr)) {
            GenerateTestUserSig.setUserSign(resultStr);
            MMKVUtils.putString("configUser", resultStr);
        }
        mainHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                init1(resultStr);
            }
        }, 500);

    }

    @Override
    public void onObtainTag(List<TagModel> data) {

    }

    @Override
    public void onGetGuangGao(String error) {

    }

    //获取未读消息总数
    public void getTotalUnreadMessageCount() {
        try {
            Debug.d(TAG, "getTotalUnreadMessageCount ");
            V2TIMManager.getConversationManager().getTotalUnreadMessageCount(new V2TIMValueCallback<Long>() {
                @Override
                public void onSuccess(Long unreadCount) {
                    //本地保存
                    MMKVUtils.putInt(Constant.UNREADMESSAGECOUNTKEY, Integer.valueOf(unreadCount + ""));
                    Debug.d(TAG, "getTotalUnreadMessageCount success" + unreadCount);
                    /**
                     * 展示消息数量
                     */
                    LiveDataBus.get().with("data_bus_key_chat_unread_number", Integer.class).setValue(Integer.valueOf(unreadCount + ""));
                }

                @Override
                public void onError(int code, String desc) {
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onNo() {

    }

}

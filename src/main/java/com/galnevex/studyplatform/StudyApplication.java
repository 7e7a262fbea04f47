/*
 * Starts the app's shared libraries and holds process-wide static state that other screens read
 * and write. The constructor sets the static instance and xUtils. onCreate then starts crash
 * reporting and sends the server's "not logged in" reply to the login screen. Analytics and push
 * registration start in onCreate only once the stored consent flag is false. Push click handling
 * is installed separately through iniPushLister.
 */
package com.galnevex.studyplatform;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.aldatra.xinling.base.main.BaseApplication;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.xutils.x;

public class    StudyApplication extends BaseApplication {
    /**
     * Assigned in the constructor, so it refers to the instance the system created for this
     * process.
     */
    public static StudyApplication sApp;

    private static final String UMENG_APPKEY = "YOUR_UMENG_APPKEY";
    private static final String UMENG_MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    /** 当前题库的模式，0 为练习模式 */
    public static int patternNum;
    /** 全员刷题 */
    public static boolean examAllBrushing;
    /** 当前选中的题库 id */
    public static String packId;
    /** 当前课程包 id */
    public static String CoursePackId;
    /** 答疑筛选的课程包 id */
    public static String qaPackId;
    /** 任务角标数 */
    public static int taskCount;
    /** 播放器与悬浮窗状态：使用腾讯播放器、正在播放、悬浮播放、直播中 */
    public static boolean isTX;
    public static boolean isPlay;
    public static boolean isFloat;
    public static boolean isZB;
    /** 已显示广告 */
    public static boolean isGG;
    public static boolean isBJ;
    public static boolean isNew;
    public static boolean isOne;
    public static boolean isTwo;
    /** 已同意课程协议 */
    public static boolean isAgreen;
    /** 移动网络播放提示，0 未提示 */
    public static int useFlowShowFlag;
    /** 最近一次上传日志对应的消息 id */
    public static String upLoadLogId;

    public StudyApplication() {
        // The static instance is set in the constructor so it exists before any onCreate runs, and
        // xUtils is initialised here so later view injection and image binding can use it.
        sApp = this;
        x.Ext.init(this);
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Crash reporting starts only after the base application has finished its own setup.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        // 服务端判定未登录（code -1）时打开登录页
        ServerNetUtil.loginCallBack = LoginActivity::start;
        // 用户已同意隐私协议（欢迎页同意后写入），之后每次启动直接初始化统计与推送
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("show_user_permit_dialog", true)) {
            // Analytics configuration runs before push registration because registration relies on
            // the keys passed to UMConfigure.init. The preference defaults to true, so on a fresh
            // install, with the key absent, both steps are skipped.
            umengInit(this);
            init();
        }
    }

    /**
     * 友盟统计初始化，在用户同意隐私协议后调用。
     */
    public static void umengInit(Context context) {
        // Static and taking any Context, so it can be called right after consent without the
        // application instance; "umeng" is passed as the channel.
        UMConfigure.init(context, UMENG_APPKEY, "umeng", UMConfigure.DEVICE_TYPE_PHONE, UMENG_MESSAGE_SECRET);
    }

    /**
     * 同意隐私协议后才初始化的 SDK：注册推送。
     */
    public void init() {
        // Registration is asynchronous: the token arrives later through one of the two callbacks.
        PushAgent.getInstance(this).register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Debug.d("StudyApplication", "push register succ " + deviceToken);
                // Each successful registration overwrites the stored token; apply writes it to
                // disk in the background.
                PreferenceManager.getDefaultSharedPreferences(StudyApplication.this).edit().putString("deviceToken", deviceToken).apply();
            }

            @Override
            public void onFailure(String s, String s1) {
                // Failure is only logged, so any previously stored token is kept.
                Debug.e("StudyApplication", "push register fail " + s + " " + s1);
            }
        });
    }

    /**
     * 推送点击：自定义动作的通知打开应用（其余动作由推送 SDK 默认处理）。登录 IM 成功后调用。
     */
    public static void iniPushLister(final Context app) {
        // Setting a handler replaces the one set before, so repeated calls leave a single handler.
        PushAgent.getInstance(app).setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                // The launch intent is null when the package has no launcher activity; the click
                // then does nothing.
                if (intent != null) {
                    // NEW_TASK is required because the context may not be an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                }
            }
        });
    }
}

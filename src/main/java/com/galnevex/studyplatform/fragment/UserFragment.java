package com.galnevex.studyplatform.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.galnevex.livedatabus.LiveDataBus;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.ImageShowActivity;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.activity.common.WebViewActivity;
import com.galnevex.studyplatform.activity.course.DownloadCacheListActivity;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.activity.main.MessageActivity;
import com.galnevex.studyplatform.activity.test.TestRecordActivity;
import com.galnevex.studyplatform.activity.user.CertApplyActivity;
import com.galnevex.studyplatform.activity.user.HelpActivity;
import com.galnevex.studyplatform.activity.user.InviteFriendActivity;
import com.galnevex.studyplatform.activity.user.MyClassActivity;
import com.galnevex.studyplatform.activity.user.MyCourseActivity;
import com.galnevex.studyplatform.activity.user.OrderListActivity;
import com.galnevex.studyplatform.activity.user.PraiseActivity;
import com.galnevex.studyplatform.activity.user.SettingActivity;
import com.galnevex.studyplatform.activity.user.UserDetailModifyActivity;
import com.galnevex.studyplatform.activity.user.WalletActivity;
import com.galnevex.studyplatform.enums.EnvEnum;
import com.galnevex.studyplatform.modelx.MsgUnreadModel;
import com.galnevex.studyplatform.modelx.PrivateMsgList;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.present.UserFragmentPresent;
import com.galnevex.studyplatform.present.UserInfoDetailActivityPresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.consultant.PsychologyConsultantAppointmentActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.consultant.PsychologyConsultantInfoDetailActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.consultant.PsychologyConsultantMyWalletActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.MyConfideOrderDetailActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.MyConsultantOrderListActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.underage.PsyUnderAgeCheckDetailActivity;
import com.galnevex.studyplatform.syinterface.IUpdateApp;
import com.galnevex.studyplatform.syinterface.IUserFragment;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.SystemUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.CircleImageView;
import com.galnevex.studyplatform.view.SettingItemView;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.interfaces.TUILoginListener;
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit;
import com.tencent.qcloud.tuikit.tuicallkit.utils.GenerateTestUserSig;
import com.umeng.socialize.utils.DeviceConfig;
import com.warkiz.widget.SizeUtils;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.cos.CosService;
import com.aldatra.xinling.base.cos.CosUploadCallBack;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.debug.DebugFileList;
import com.aldatra.xinling.base.debug.FileTime;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.main.BaseApplication;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.FileProviderUtil;
import com.aldatra.xinling.base.util.FileUtil;
import com.aldatra.xinling.base.util.ImageHelper;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.io.File;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import q.rorbin.badgeview.QBadgeView;

@ContentView(R.layout.fragment_user_info)
public class UserFragment extends BaseFragment implements IUserFragment , IUpdateApp {
    @Event(R.id.praise)
    private void gotoPraise(View v) {
        // XClickUtil filters rapid repeat taps, and the same guard comes first in every handler
        // here.
        if (!XClickUtil.isValidClick()) return;
        UmengUtil.event(getActivity(),"mine_coupon");
        if (User.isLogin(activity))
            PraiseActivity.startActivity(activity);
        else
            LoginActivity.start(activity);
    }

    @Event(R.id.order)
    private void gotoOrder(View v) {
        if (!XClickUtil.isValidClick()) return;
        if (User.isLogin(activity))
            OrderListActivity.startActivity(getActivity());
        else
            LoginActivity.start(activity);
    }

    @Event(R.id.course)
    private void gotoCourse(View v) {
        if (!XClickUtil.isValidClick()) return;
        if (User.isLogin(activity))
            MyCourseActivity.startActivity(activity);
        else
            LoginActivity.start(activity);
    }

    @Event(R.id.test)
    private void gotoTest(View v) {
        if (!XClickUtil.isValidClick()) return;
        if (User.isLogin(activity)) {
            activity.go(TestRecordActivity.class);
        } else {
            LoginActivity.start(activity);
        }
    }

    @Event(R.id.consult_order)
    private void gotoConsultOrder(View v) {
        if (!XClickUtil.isValidClick()) return;
        if (User.isLogin(activity)){
            Intent intent = new Intent();
            intent.setClass(getActivity(), MyConsultantOrderListActivity.class);
            // talkerState 0 opens the order lists as a client, and orderClick and order1Click pass
            // 1 for the workbench view.
            intent.putExtra("talkerState",0);
            startActivity(intent);
        } else {
            LoginActivity.start(activity);
        }
    }

    @Event(R.id.consult_qingsu)
    private void gotoConfideOrder(View v){
            if (!XClickUtil.isValidClick()) return;
            if (User.isLogin(activity)){
                Intent intent = new Intent();
                intent.setClass(getActivity(), MyConfideOrderDetailActivity.class);
                intent.putExtra("talkerState",0);
                startActivity(intent);
            } else {
                LoginActivity.start(activity);
            }
    }

    @Event(R.id.invite)
    private void gotoInvite(View v) {
        if (!XClickUtil.isValidClick()) return;
        if (User.isLogin(activity))
            activity.go(InviteFriendActivity.class);
        else
            LoginActivity.start(activity);
    }

    @Event(R.id.help_center)
    private void gotoHelp(View v) {
        if (!XClickUtil.isValidClick()) return;
        UmengUtil.event(getActivity(),"mine_help");
        activity.go(HelpActivity.class);
    }
    @Event(R.id.underAge)
    private void gotoUnder(View v) {
        if (!XClickUtil.isValidClick()) return;
        UmengUtil.event(getActivity(),"underAge");
        activity.go(PsyUnderAgeCheckDetailActivity.class);
    }

    @Override
    public void refreshUser(User user) {
        if (user != null && user.getUserName() != null) {
            // This moves the per-user directory from the getHCPaths root to the getHCPath root,
            // named by the user name. It runs on every refresh that has a user name, and it runs
            // before this.user is replaced.
            SystemUtil.chageFileName(CommonTools.getHCPaths(activity) + user.getUserName(), CommonTools.getHCPath(activity) + user.getUserName());
        }
        this.user = user;

        if (user != null) {
            // The under-age review entry is shown only for users that carry a guardian record. A
            // null user leaves its visibility unchanged.
            if (user.getGuardianVO() != null) {
                underAgeDriver.setVisibility(View.VISIBLE);
                underAge.setVisibility(View.VISIBLE);
                underAge.setName("未成年人审核入口");
                underAge.setIconRes(R.mipmap.icon_wcnr);
            } else {
                underAgeDriver.setVisibility(View.GONE);
                underAge.setVisibility(View.GONE);
            }

        }
        // Before onActivityCreated has set activity, only the user field and the under-age row are
        // updated. initUI calls this before that point.
        if (activity == null) return;
            refreshConsultOrder();
        if (User.isLogin(activity)) {
            if (this.user != null) {
                SPO_Utils.getInstance().setObject("USERURL",this.user.getAvatarUrlExt());
                SPO_Utils.getInstance().setObject("USERNAME",this.user.getNickname());
                SPO_Utils.getInstance().setObject("USERID",this.user.getUserName());
                x.image().bind(photoView, this.user.getAvatarUrlExt(), ImageUtil.getUserImageOptions());
                // While logged in, the header stays enabled: a tap on it reaches the login handler,
                // which opens profile edit for a logged-in user.
                login.setPressed(false);
                login.setFocusable(false);
                nameText.setText(this.user.getNickname());
                studyNumberText.setText("学号:" + this.user.getStudentNo());
                // The counts are passed to setText as values from User. They must be strings,
                // because an int would be read as a string resource id.
                fansCount.setText(this.user.getFollowCount());
                followCount.setText(this.user.getMyFollowCount());
                praiseCount.setText(this.user.getPraiseCount());
                TextView remarkText = couponItem.getRemarkText();
                // The coupon count is compared as a string. A count of "0" leaves the remark text
                // as it was instead of clearing it, and a null count throws here.
                if (!this.user.getCouponCount().equals("0"))
                    remarkText.setText(this.user.getCouponCount());
                if (this.user.getClassState() == 1) {
                    myclassItem.setVisibility(View.VISIBLE);
                    myclassDiv.setVisibility(View.VISIBLE);
                } else {
                    myclassItem.setVisibility(View.GONE);
                    myclassDiv.setVisibility(View.GONE);
                }
            }
        } else {
            scoreText.setVisibility(View.GONE);
            login.setEnabled(true);
            login.setPressed(true);
            login.setFocusable(true);
            fansCount.setText("0");
            followCount.setText("0");
            praiseCount.setText("0");
            couponItem.getRemarkText().setText("");
            nameText.setText("登录/注册");
            studyNumberText.setText("登录后可查看详细信息");
            photoView.setImageResource(R.mipmap.ic_user_default_photo);
        }
    }
    @Override
    public void OnGetUnreadMessage(MsgUnreadModel data) {
        if (data.getPrivateMsgList() != null) {
            Boolean flag = false;
            for (PrivateMsgList p : data.getPrivateMsgList()) {
                // A system message is one with messageType -1. Its id must also differ from
                // StudyApplication.upLoadLogId, so a message whose log has already been handled
                // does not raise the dialog again. When several match, the last one in the list
                // wins.
                if (p.getMessageType() == -1 && !TextUtils.equals(StudyApplication.upLoadLogId,p.getMessageId())) {
                    privateMsgList = p;
                    flag = true;
                }
            }
            if (flag) {
                // Only one dialog is kept on the activity. If one is already showing, this whole
                // notification is dropped rather than queued.
                if (activity.dialog != null && activity.dialog.isShowing()) {
                    return;
                }
                activity.dialog = DialogUtils.showConsultDialogLog(getContext(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (privateMsgList !=null){
                                present.msgDetails(privateMsgList.getMessageId());
                            }

                            activity.dialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.dialog.dismiss();
                            // The list is scanned again here instead of reusing privateMsgList.
                            // Each matching system message starts its own upload thread, and each
                            // one uploads the same current log file.
                            for(PrivateMsgList p:data.getPrivateMsgList()){
                                if (p.getMessageType() == -1 && !TextUtils.equals(StudyApplication.upLoadLogId,p.getMessageId())){
                                    privateMsgList = p;
                                    File file = FileUtil.getCurrentFile();

                                    if(file!=null){
                                        Debug.d(TAG, "系统消息，触发日志收集");
                                        // The upload runs on a plain background thread. The
                                        // success callback therefore also runs off the main thread
                                        // here, and it touches only MMKV and the presenter.
                                        new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                CosService.init();
                                                CosUploadCallBack callBack = new CosUploadCallBack() {
                                                    @Override
                                                    public void onSuccess() {
                                                        // On success, the stored FileTime record for this
                                                        // file name gets state 1. The message is marked read
                                                        // only when such a record exists, so a file with no
                                                        // MMKV entry is uploaded but its message stays
                                                        // unread.
                                                        String msg = MMKVUtils.getString(file.getName());
                                                        if(!TextUtils.isEmpty(msg)){
                                                            Gson gson = new Gson();
                                                            FileTime time = gson.fromJson(msg, FileTime.class);
                                                            if(time!=null){
                                                                time.setState(1);
                                                            }
                                                            // If the stored JSON parses to null, null is
                                                            // serialised and written back under the same key.
                                                            String json = gson.toJson(time);
                                                            MMKVUtils.putString(file.getName(),json);

                                                            present.msgDetails(p.getMessageId());
                                                        }
                                                    }

                                                    @Override
                                                    public void onFail() {

                                                    }
                                                };
                                                // The message id travels with the upload, so each
                                                // uploaded log can be tied to the system message
                                                // that asked for it.
                                                CosService.INSTANCE.upload(file.getPath(),file.getName(),callBack,p.getMessageId());
                                            }
                                        }).start();
                                    }
                                }
                            }

                        }
                });
                activity.dialog.show();
            }
        }
    }

    @Override
    public void onRefreshUnreadMesg() {
        setUnreadMessage();
    }

    private int unreadNum;
    public void setUnreadMessage(){
        unreadNum = MMKVUtils.getInt("UNREADCOUNT");
        int unreadfollownum = MMKVUtils.getInt(Constant.UNREADMESSAGECOUNTKEY);

        // The badge counts chat unread (UNREADCOUNT) plus follow-message unread. It is hidden only
        // when both are at or below zero, and a negative value lowers the shown sum.
        if(unreadNum <=0 && unreadfollownum<=0){
            qBadgeView.hide(false);
        }else{
            qBadgeView.setBadgeBackgroundColor(Color.RED);
            qBadgeView.stroke(Color.WHITE, 1, false);
            qBadgeView.bindTarget(userMsgText).setBadgeNumber(unreadNum+unreadfollownum);
        }
    }
    @Event(R.id.user_msg)
    private void gotoMsgList(View v) {
        if (!XClickUtil.isValidClick()) return;
        UmengUtil.event(getActivity(),"mine_message");
        // unreadNum holds only the chat count from the last setUnreadMessage, not the badge total.
        MessageActivity.startActivity(activity,unreadNum);
    }
    @ViewInject(R.id.debug_btn)
    private Button debugBtn;
    @Event(R.id.debug_btn)
    private void debugClick(View v) {
        // Each tap cycles appEnv through 0, 1, 2 and then back to 0. The labels below follow
        // EnvEnum's values, and any value that is neither TEST nor PRO_TEST counts as production.
        BaseApplication.appEnv += 1;
        if (BaseApplication.appEnv > 2) {
            BaseApplication.appEnv = 0;
        }
        if(BaseApplication.appEnv == EnvEnum.TEST.getValue()){
            debugBtn.setText("当前为测试服务器");
            ServerNetUtil.BASE_URL =  "http://test.studyapp.example/";
        } else if (BaseApplication.appEnv == EnvEnum.PRO_TEST.getValue()) {
            debugBtn.setText("当前为预上线服务器");
            ServerNetUtil.BASE_URL = "https://pretest.studyapp.example/";
        } else {
            debugBtn.setText("当前为正式服务器");
            ServerNetUtil.BASE_URL = "https://m1.studyapp.example/";
        }
        DebugFileList.getCurrentList();

        // commit() is synchronous, so the chosen environment is on disk before the process is
        // killed in restartAppWithDelay. An apply() could be lost at the kill.
        preferences.edit().putInt(Constant.SP_DEV_ENV,BaseApplication.appEnv).commit();
        restartAppWithDelay();

    }


    private void restartAppWithDelay() {
        Toast.makeText(getActivity(), "环境已切换，即将重启...", Toast.LENGTH_SHORT).show();

        // The 500 ms delay lets the toast appear before the restart. The launch intent is started
        // with NEW_TASK|CLEAR_TASK before this process dies, so the app comes back fresh and
        // rereads SP_DEV_ENV. If there is no launch intent, nothing restarts and the process stays
        // alive.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            String packageName = getActivity().getPackageName();
            Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                Process.killProcess(Process.myPid());
                System.exit(0); // 强制退出当前进程
            }
        }, 500); // 延迟500ms
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Event(R.id.setting)
    private void gotoSetting(View v) {
        if (!XClickUtil.isValidClick()) return;
        UmengUtil.event(getActivity(),"mine_setting");
        activity.go(SettingActivity.class);
    }

    @Event(R.id.score)
    private void scoreClick(View v) {
        WebViewActivity.startWeb(activity,"http://h5.studyapp.example/integral.html","积分说明");
    }

    @Event(R.id.photo)
    private void clickPhoto(View v) {
        if (!XClickUtil.isValidClick()) return;
        // getPermission may only start the permission screen and return. The avatar action below
        // then runs only on a later tap, after onActivityResult has set isPermission.
        getPermission();
        if(isPermission){
            // Tapping the photo while logged in but with no avatar URL also goes to login, not to
            // the image viewer.
            if (User.isLogin(activity) && user != null && user.getAvatarUrlExt() != null) {
                ImageShowActivity.start(activity, user.getAvatarUrlExt());
            } else {
                LoginActivity.start(activity);
            }
        }

    }

    @ViewInject(R.id.photo)
    private CircleImageView photoView;
    @ViewInject(R.id.name)
    private TextView nameText;
    @ViewInject(R.id.study_number)
    private TextView studyNumberText;
    @ViewInject(R.id.score)
    private TextView scoreText;
    @ViewInject(R.id.fans_count)
    private TextView fansCount;
    @ViewInject(R.id.follow_count)
    private TextView followCount;
    @ViewInject(R.id.praise_count)
    private TextView praiseCount;
    @ViewInject(R.id.login)
    private View login;
    @ViewInject(R.id.my_work)
    private ConstraintLayout my_work_cl;
    @ViewInject(R.id.info_cl)
    private ConstraintLayout info_cl;
    @ViewInject(R.id.consult_qingsu)
    private TextView consult_qingsu;
    @ViewInject(R.id.consult_order)
    private TextView consult_order;
    @ViewInject(R.id.fl_content)
    private FlexboxLayout fl_content;

    @ViewInject(R.id.title)
    private CommonTitleView titleView;
    @ViewInject(R.id.myclass)
    private SettingItemView myclassItem;
    @ViewInject(R.id.wallet)
    private SettingItemView walletItem;
    @ViewInject(R.id.myDownloads)
    private SettingItemView myDownloads;
    @ViewInject(R.id.cert)
    private SettingItemView certItem;
    @ViewInject(R.id.praise)
    private SettingItemView couponItem;
    @ViewInject(R.id.order)
    private SettingItemView orderItem;
    @ViewInject(R.id.help_center)
    private SettingItemView helpItem;
    @ViewInject(R.id.myclass_div)
    private View myclassDiv;

    @ViewInject(R.id.underAge)
    private SettingItemView underAge;
    @ViewInject(R.id.underAgeDriver)
    private View underAgeDriver;
    @ViewInject(R.id.lined)
    private View lined;
    @ViewInject(R.id.user_msg)
    private ImageView userMsgText;
    QBadgeView qBadgeView;

    private CheckPermission checkPermission;
    MainTableActivity activity;
    private User user;
    SharedPreferences preferences;
    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState) {
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        View view = x.view().inject(this,inflater,container);
        checkPermission = new CheckPermission(getActivity());
        user = User.getUser(getContext());
        initUI(view);
        // This observer is lifecycle-bound. A log-update signal re-queries unread messages only
        // once the presenter exists.
        LiveDataBus.get().with("data_bus_key_update_log", Integer.class)
            .observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer integer) {
                    if(present!=null){
                        present.getUnreadmessage();
                    }
                }
            });
        return view;
    }
    private void initUI(View view){
        qBadgeView = new QBadgeView(getActivity());
        titleView.hideBackBtn();
        titleView.getRightTopBtn().setImageResource(R.mipmap.ic_main_user_setting);
        titleView.getRightTopBtn().setOnClickListener(v -> activity.go(SettingActivity.class));
        myclassItem.setName("我的班级");
        walletItem.setName("我的钱包");
        myDownloads.setName("我的下载");
        certItem.setName("我的证书");
        couponItem.setName("优惠券");
        orderItem.setName("我的订单");
        helpItem.setName("帮助中心");
        myclassItem.setIconRes(R.mipmap.ic_user_left_myclass);
        walletItem.setIconRes(R.mipmap.ic_user_left_wallet);
        myDownloads.setIconRes(R.mipmap.icon_xiazai_w);
        certItem.setIconRes(R.mipmap.ic_user_left_cert);
        couponItem.setIconRes(R.mipmap.ic_user_left_coupons);
        orderItem.setIconRes(R.mipmap.ic_user_left_order);
        helpItem.setIconRes(R.mipmap.ic_user_left_help);
        TextView remarkText = helpItem.getRemarkText();
        remarkText.setTextColor(0xFF3A88FF);
        remarkText.setText("您的问题,我来解答");
        myclassItem.setVisibility(View.GONE);
        myclassDiv.setVisibility(View.GONE);
        // The observer is tied to the fragment lifecycle, so it goes away with the fragment. The
        // present check keeps the badge from updating before onActivityCreated has created the
        // presenter.
        LiveDataBus.get().with("data_bus_key_chat_unread_number", Integer.class).observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer total) {
                if(present!=null){
                    setUnreadMessage();
                }
            }
        });
        refreshUser(user);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // activity, the image files and the presenter are set only here, after onCreateView. Code
        // reached from onCreateView must not rely on them.
        activity = (MainTableActivity) getActivity();
        EventBusUtil.register(this);
        IMGFILETEMP = new File(CommonTools.getSdPackagePath(activity) + "userinfo/faceImage_temp.jpg");
        IMGFILE = new File(CommonTools.getSdPackagePath(activity) + "userinfo/faceImage.jpg");
        present = new UserFragmentPresent(getContext(),this);
        if(BaseApplication.appEnv == EnvEnum.TEST.getValue()){
            debugBtn.setText("当前为测试服务器");
        } else if (BaseApplication.appEnv == EnvEnum.PRO_TEST.getValue()) {
            debugBtn.setText("当前为预上线服务器");
        } else {
            debugBtn.setText("当前为正式服务器");
        }
    }

    /**
     * Any exception from DeviceConfig is swallowed, leaving null entries. The log prints the array
     * reference, not its contents.
     */
    public static String[] getTestDeviceInfo(Context context) {
        String[] deviceInfo = new String[2];
        try {
            if (context != null) {
                deviceInfo[0] = DeviceConfig.getDeviceId(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            }
        } catch (Exception e) {
        }
        Debug.w("umeng_test_device", deviceInfo.toString());
        return deviceInfo;
    }


    @Override
    public void onResume() {
        super.onResume();
        refreshConsultOrder();
        // Data is fetched only when logged in and the main activity's tab number is 4. Every other
        // case, including being logged in on another tab, renders the logged-out state through
        // refreshUser(null).
        if(User.isLogin(getContext())&&activity.getmTabNum() == 4){
            present.getTotalUnreadMessageCount();
            present.fetchUserInfo();
            setUnreadMessage();
        }else{
            refreshUser(null);
        }
        if (Debug.isDebugFileExist()) {
            debugBtn.setVisibility(View.VISIBLE);
            // The environment switch is visible only when the debug file exists, and it is
            // tappable only while logged out, so the server cannot change under a live session.
            if (User.isLogin(activity))
                debugBtn.setEnabled(false);
            else
                debugBtn.setEnabled(true);

        } else {
            debugBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The presenter is created lazily here, so this may be called before onActivityCreated.
     * activity may still be null at that point.
     */
    public void getUnreadmessage(){
        if(present==null){
            present = new UserFragmentPresent(activity,this);
        }
        present.getUnreadmessage();
    }
    public void refreshConsultOrder(){
        // The CONSULT_KEY flag matters only when logged out. A value of 1 then hides both consult
        // entries as well as the workbench.
        int mianOpen = MMKVUtils.getInt(Constant.CONSULT_KEY);
        if (User.isLogin(getContext())){
            myDownloads.setVisibility(View.VISIBLE);
            lined.setVisibility(View.VISIBLE);
            User userEntity =User.getUser(getContext());
            Debug.d("UserFragment getServiceState ",userEntity == null ? "" : userEntity.getServiceState() + "");
            Debug.d("UserFragment getTalkerState ",userEntity == null ? "" : userEntity.getTalkerState() + "");
            consult_order.setVisibility(View.VISIBLE);
            consult_qingsu.setVisibility(View.VISIBLE);
            // A talkerState of -1 hides the workbench here, so process()'s branch for -1 is not
            // reached from this call. That branch also covers state 2.
            if (userEntity == null || userEntity.getTalkerState() == -1){
                my_work_cl.setVisibility(View.GONE);
            } else {
                my_work_cl.setVisibility(View.VISIBLE);
                try {
                    // Any exception thrown while building the workbench is swallowed, so the
                    // section may be left partly filled or empty.
                    process();
                } catch (Exception e){

                }
            }
        } else {
            myDownloads.setVisibility(View.GONE);
            lined.setVisibility(View.GONE);
            my_work_cl.setVisibility(View.GONE);
            scrollview.requestLayout();
            if (mianOpen == 1){
                my_work_cl.setVisibility(View.GONE);
                consult_order.setVisibility(View.GONE);
                consult_qingsu.setVisibility(View.GONE);
            }
        }
        info_cl.requestLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unRegister(this);
        TUILogin.removeLoginListener(mLoginListener);
    }

    /**
     * This rebuilds the workbench tiles from the stored user's talkerState. State 1 shows consult
     * orders, profile, time and wallet. State 0 shows confide orders, profile, wallet and the
     * online toggle. States 2 and -1 show all six tiles and wrap them. Each branch clears the old
     * views first, so repeated calls do not duplicate tiles.
     */
    private void process(){

        User user =User.getUser(getContext());
        if (user !=null  && user.getTalkerState() == 1){
            fl_content.setFlexDirection(FlexDirection.ROW);
            fl_content.removeAllViews();
            for (int i =0;i<4;i++){
                // A fresh LayoutParams is made for each tile, because sharing one across addView
                // calls would share its margins. The first tile gets an 8dp left margin, the last
                // tile in the row gets no right margin, and the others are spaced 32dp apart.
                FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,FlexboxLayout.LayoutParams.WRAP_CONTENT);
                switch (i){
                    case 0:
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_my_work,null);
                        TextView text_item = view.findViewById(R.id.consult_order_work);
                        ImageView iv_item = view.findViewById(R.id.consult_order_im);
                        iv_item.setImageResource(R.mipmap.icon_gzt_zxdd);
                        text_item.setText("咨询订单");
                        param.setMargins(SizeUtils.dp2px(fl_content.getContext(),8),0,SizeUtils.dp2px(view.getContext(),32),0);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                orderClick();
                            }
                        });
                        fl_content.addView(view,param);
                        break;
                    case 1:
                        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_my_work,null);
                        TextView text_item1 = view1.findViewById(R.id.consult_order_work);
                        ImageView iv_item1 = view1.findViewById(R.id.consult_order_im);
                        iv_item1.setImageResource(R.mipmap.icon_gerenziliao);
                        text_item1.setText("个人资料");
                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                infoClick();
                            }
                        });
                        param.setMargins(SizeUtils.dp2px(getContext(),0),0,SizeUtils.dp2px(fl_content.getContext(),32),0);
                        fl_content.addView(view1,param);
                        break;
                    case 2:
                        View view2 = LayoutInflater.from(getContext()).inflate(R.layout.item_my_work,null);
                        TextView text_item2 = view2.findViewById(R.id.consult_order_work);
                        ImageView iv_item2 = view2.findViewById(R.id.consult_order_im);
                        iv_item2.setImageResource(R.mipmap.icon_rili);
                        text_item2.setText("咨询时间");
                        view2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timeWork();
                            }
                        });
                        param.setMargins(SizeUtils.dp2px(getContext(),0),0,SizeUtils.dp2px(fl_content.getContext(),32),0);
                        fl_content.addView(view2,param);
                        break;
                    case 3:
                        View view3 = LayoutInflater.from(getContext()).inflate(R.layout.item_my_work,null);
                        TextView text_item3 = view3.findViewById(R.id.consult_order_work);
                        ImageView iv_item3 = view3.findViewById(R.id.consult_order_im);
                        iv_item3.setImageResource(R.mipmap.icon_shouru);
                        text_item3.setText("我的钱包");
                        view3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                walletWork();
                            }
                        });
                        param.setMargins(SizeUtils.dp2px(fl_content.getContext(),0),0,SizeUtils.dp2px(fl_content.getContext(),0),0);
                        fl_content.addView(view3,param);
                        break;
                }
            }
        }else if (user !=null && user.getTalkerState() == 0){
            fl_content.removeAllViews();
            fl_content.setFlexDirection(FlexDirection.ROW);
            for (int i =0;i<4;i++){
                FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,FlexboxLayout.LayoutParams.WRAP_CONTENT);
                switch (i){
                    case 0:
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_my_work,null);
                        TextView text_item = view.findViewById(R.id.consult_order_work);
                        ImageView iv_item = view.findViewById(R.id.consult_order_im);
                        iv_item.setImageResource(R.mipmap.icon_qingsudd);
                        text_item.setText("倾诉订单");
                        param.setMargins(SizeUtils.dp2px(getContext(),8),0,SizeUtils.dp2px(view.getContext(),32),0);
                        fl_content.addView(view,param);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                order1Click();
                            }
                        });
                        break;
                    case 1:
                        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_my_work,null);
                        TextView text_item1 = view1.findViewById(R.id.consult_order_work);
                        ImageView iv_item1 = view1.findViewById(R.id.consult_order_im);
                        iv_item1.setImageResource(R.mipmap.icon_gerenziliao);
                        text_item1.setText("个人资料");
                        param.setMargins(SizeUtils.dp2px(getContext(),0),0,SizeUtils.dp2px(getContext(),32),0);
                        fl_content.addView(view1,param);
                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                infoClick();
                            }
                        });
                        break;
                    case 2:
                        View view3 = LayoutInflater.from(getContext()).inflate(R.layout.item_my_work,null);
                        TextView text_item3 = view3.findViewById(R.id.consult_order_work);
                        ImageView iv_item3 = view3.findViewById(R.id.consult_order_im);
                        iv_item3.setImageResource(R.mipmap.icon_shouru);
                        text_item3.setText("我的钱包");
                        param.setMargins(SizeUtils.dp2px(getContext(),0),0,SizeUtils.dp2px(getContext(),32),0);
                        fl_content.addView(view3,param);
                        view3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                walletWork();
                            }
                        });
                        break;
                    case 3:
                        View view2 = LayoutInflater.from(getContext()).inflate(R.layout.item_my_work,null);
                        TextView text_item2 = view2.findViewById(R.id.consult_order_work);
                        ImageView iv_item2 = view2.findViewById(R.id.consult_order_im);
                        Debug.d(TAG,"user.getServiceState====   "+user.getServiceState() );
                        // A serviceState of 1 shows the "on" icon, and any other value shows the
                        // "off" icon.
                        if(user.getServiceState() != 1){
                            iv_item2.setImageResource(R.mipmap.icon_qtzx_g);
                        } else {
                            iv_item2.setImageResource(R.mipmap.icon_qtzx_k);
                        }
                        text_item2.setText("倾听在线");
                        param.setMargins(SizeUtils.dp2px(getContext(),0),0,SizeUtils.dp2px(getContext(),0),0);
                        fl_content.addView(view2,param);
                        view2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The user is reloaded at click time, because the state captured
                                // when the tile was built may be stale. A state of 1 sends "3" and
                                // shows off, and anything else sends "1" and shows on. The icon
                                // changes before the server confirms, and fetchUserInfo then
                                // refreshes the stored state.
                                User userEntity1 = User.getUser(getContext());
                                if (userEntity1 == null ) {
                                    return;
                                }
                                if(!XClickUtil.isValidClick()) return;
                                Debug.d(TAG,"click user.getServiceState====   "+userEntity1.getServiceState() );
                                if (userEntity1.getServiceState() == 1){
                                    iv_item2.setImageResource(R.mipmap.icon_qtzx_g);
                                    present.sendSave("3");
                                } else {
                                    iv_item2.setImageResource(R.mipmap.icon_qtzx_k);
                                    present.sendSave("1");
                                }
                                present.fetchUserInfo();
                            }
                        });
                        break;
                }
            }
        } else if ((user !=null && user.getTalkerState() == 2) || (user !=null && user.getTalkerState() == -1)){
            fl_content.removeAllViews();
            fl_content.setFlexDirection(FlexDirection.ROW);
            // Only this six-tile layout sets wrapping. Once it has been set, it stays on the
            // layout for later four-tile rebuilds.
            fl_content.setFlexWrap(FlexWrap.WRAP);
            for (int i =0;i<6;i++){
                FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT,FlexboxLayout.LayoutParams.WRAP_CONTENT);
                switch (i){
                    case 0:
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_my_work,null);
                        TextView text_item = view.findViewById(R.id.consult_order_work);
                        ImageView iv_item = view.findViewById(R.id.consult_order_im);
                        iv_item.setImageResource(R.mipmap.icon_gzt_zxdd);
                        text_item.setText("咨询订单");
                        param.setMargins(SizeUtils.dp2px(fl_content.getContext(),8),0,SizeUtils.dp2px(view.getContext(),32),0);
                        fl_content.addView(view,param);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                orderClick();
                            }
                        });
                        break;
                    case 1:
                        View view1 = LayoutInflater.from(getContext()).inflate(R.layout.item_my_work,null);
                        TextView text_item1 = view1.findViewById(R.id.consult_order_work);
                        ImageView iv_item1 = view1.findViewById(R.id.consult_order_im);
                        iv_item1.setImageResource(R.mipmap.icon_qingsudd);
                        text_item1.setText("倾诉订单");
                        param.setMargins(SizeUtils.dp2px(getContext(),0),0,SizeUtils.dp2px(getContext(),32),0);
                        fl_content.addView(view1,param);
                        view1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                order1Click();
                            }
                        });
                        break;
                    case 2:
                        View view3 = LayoutInflater.from(getContext()).inflate(R.layout.item_my_work,null);
                        TextView text_item3 = view3.findViewById(R.id.consult_order_work);
                        ImageView iv_item3 = view3.findViewById(R.id.consult_order_im);
                        iv_item3.setImageResource(R.mipmap.icon_gerenziliao);
                        text_item3.setText("个人资料");
                        param.setMargins(SizeUtils.dp2px(getContext(),0),0,SizeUtils.dp2px(getContext(),32),0);
                        fl_content.addView(view3,param);
                        view3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                infoClick();
                            }
                        });
                        break;
                    case 3:
                        View view2 = LayoutInflater.from(getContext()).inflate(R.layout.item_my_work,null);
                        TextView text_item2 = view2.findViewById(R.id.consult_order_work);
                        ImageView iv_item2 = view2.findViewById(R.id.consult_order_im);
                        iv_item2.setImageResource(R.mipmap.icon_rili);
                        text_item2.setText("咨询时间");
                        param.setMargins(SizeUtils.dp2px(getContext(),0),0,SizeUtils.dp2px(fl_content.getContext(),0),0);
                        fl_content.addView(view2,param);
                        view2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timeWork();
                            }
                        });
                        break;
                    case 4:
                        View view4 = LayoutInflater.from(getContext()).inflate(R.layout.item_my_work,null);
                        TextView text_item4 = view4.findViewById(R.id.consult_order_work);
                        ImageView iv_item4 = view4.findViewById(R.id.consult_order_im);
                        iv_item4.setImageResource(R.mipmap.icon_shouru);
                        text_item4.setText("我的钱包");
                        param.setMargins(SizeUtils.dp2px(fl_content.getContext(),8),0,SizeUtils.dp2px(fl_content.getContext(),32),0);
                        fl_content.addView(view4,param);
                        view4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                walletWork();
                            }
                        });
                        break;
                    case 5:
                        View view5 = LayoutInflater.from(getContext()).inflate(R.layout.item_my_work,null);
                        TextView text_item5 = view5.findViewById(R.id.consult_order_work);
                        ImageView iv_item5 = view5.findViewById(R.id.consult_order_im);
                        Debug.d(TAG,"user.getServiceState====   "+user.getServiceState() );
                        if(user.getServiceState() != 1){
                            iv_item5.setImageResource(R.mipmap.icon_qtzx_g);
                        } else {
                            iv_item5.setImageResource(R.mipmap.icon_qtzx_k);
                        }
                        text_item5.setText("倾听在线");
                        param.setMargins(SizeUtils.dp2px(getContext(),0),0,SizeUtils.dp2px(getContext(),32),0);
                        fl_content.addView(view5,param);
                        view5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                User userEntity1 = User.getUser(getContext());
                                if (userEntity1 == null ) {
                                    return;
                                }
                                if(!XClickUtil.isValidClick()) return;
                                Debug.d(TAG,"click user.getServiceState====   "+userEntity1.getServiceState() );
                                if (userEntity1.getServiceState() == 1){
                                    iv_item5.setImageResource(R.mipmap.icon_qtzx_g);
                                    present.sendSave("3");
                                } else {
                                    iv_item5.setImageResource(R.mipmap.icon_qtzx_k);
                                    present.sendSave("1");
                                }
                                present.fetchUserInfo();
                            }
                        });
                        break;
                }
            }
        }
    }

    @Event(R.id.cert)
    private void gotoCert(View v) {
        if (!XClickUtil.isValidClick()) return;
        UmengUtil.event(getActivity(),"mine_certificate");
        if (User.isLogin(activity))
            activity.go(CertApplyActivity.class);
        else
            LoginActivity.start(activity);
    }

    @Event(R.id.myDownloads)
    private void gotoDownloads(View v) {
        if (!XClickUtil.isValidClick()) return;
        UmengUtil.event(getActivity(),"mine_money");
        if (User.isLogin(activity)) {
            DownloadCacheListActivity.startCourse(activity, 0, null, 1);
        } else {
            LoginActivity.start(activity);
        }
    }


    /**
     * This deletes the current user's cache directory under the getHCPaths root. It needs a stored
     * user, because getUserName is called on the result.
     */
    private void clearShiPinFile(){
        SystemUtil.deleteDirWihtFile(new File(CommonTools.getHCPaths(activity) + User.getUser(activity).getUserName()));
    }
    @Event(R.id.wallet)
    private void gotoWallet(View v) {
        if (!XClickUtil.isValidClick()) return;
        UmengUtil.event(getActivity(),"mine_money");
        if (User.isLogin(activity))
            activity.go(WalletActivity.class);
        else
            LoginActivity.start(activity);
    }

    @Event(R.id.myclass)
    private void gotoMyclass(View v) {
        if(!XClickUtil.isValidClick()) return;
        UmengUtil.event(getActivity(),"mine_class");
        if (User.isLogin(activity))
            activity.go(MyClassActivity.class);
        else
            LoginActivity.start(activity);
    }
    @Event(R.id.login)
    private void login(View v) {
        if (!XClickUtil.isValidClick()) return;
        if (!User.isLogin(activity)) {
            LoginActivity.start(activity);
        } else {
            activity.go(UserDetailModifyActivity.class);
        }
    }

    @Event(R.id.publicUser)
    private void gotoPubUser(View v){
        if (!XClickUtil.isValidClick()) return;

    }
    public final static String[] PERMISSION = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public boolean isPermission = false;

    /**
     * On API 23 and up, when checkPermission.permissionSet reports that PERMISSION still needs
     * asking, the permission screen is started and isPermission is cleared. The answer comes back
     * later through onActivityResult, not within this call.
     */
    public void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPermission.permissionSet(PERMISSION)) {
            PermissionActivity.startActivityForResult(getActivity(), 341, PERMISSION);
            isPermission = false;
        } else {
            isPermission = true;
        }
    }

    /**
     * This returns false as soon as one permission is missing, and true for an empty array.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return false;
            }
        }
        return true;
    }

    /**
     * This handler is bound to the main looper, so delayed posts such as the call-config request
     * run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // Tencent IM SDKAppID
    private static final int SDK_APP_ID = 0;

    private  final TUILoginListener mLoginListener = new TUILoginListener() {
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



    private File IMGFILE; // 裁剪后的图片
    private File IMGFILETEMP; // 临时图片
    private final String items[] = {"选择本地图片", "拍照"};

    private PrivateMsgList privateMsgList;

    private UserFragmentPresent present;
    /**
     * The signature is stored only when it is non-empty, and init repeats the same store. An empty
     * signature skips the IM login entirely.
     */
    @Override
    public void onObtainUserSign(String userSign) {
        if (!TextUtils.isEmpty(userSign)) {
            GenerateTestUserSig.setUserSign(userSign);
            MMKVUtils.putString("configUser", userSign);
        }

        init(userSign);
    }
    private void init(String userSign) {
        if (!TextUtils.isEmpty(userSign)) {
            GenerateTestUserSig.setUserSign(userSign);
            MMKVUtils.putString("configUser", userSign);
        }
        if (TextUtils.isEmpty(userSign)) {
            return;
        }
        TUICallKit.createInstance(getActivity()).enableFloatWindow(true);
        TUILogin.addLoginListener(mLoginListener);
        // This login uses the stored user's student id. If User.getUser returns null, it throws
        // here before any callback runs.
        TUILogin.login(StudyApplication.sApp, SDK_APP_ID, User.getUser(getContext()).getStudentId(), userSign, new TUICallback() {
            @Override
            public void onSuccess() {
                Debug.d(TAG,"login success");
                User userEntity = User.getUser(getActivity());
                if(userEntity == null){
                    return;
                }
                setUserInfoForIm(userEntity);

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                Debug.e(TAG,"login failed, errorCode: " + errorCode + " msg:" + errorMessage);
            }
        });
    }
    private void setUserInfoForIm(User user){
        V2TIMUserFullInfo userInfo = new V2TIMUserFullInfo();
        // Talker states 0, 1 and 2 present the talker nickname and personal avatar to IM. Every
        // other state uses the regular profile.
        if(user.getTalkerState() ==0||user.getTalkerState() ==1||user.getTalkerState() ==2) {
            userInfo.setNickname(user.getTalkerNickName());
            userInfo.setFaceUrl(user.getPersonalAvatarUrl());
        }else{
            userInfo.setFaceUrl(user.getAvatarUrlExt());
            userInfo.setNickname(user.getNickname());
        }

        V2TIMManager.getInstance().setSelfInfo(userInfo, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "setUserInfoForIm successfully.");
            }

            @Override
            public void onError(int code, String desc) {
                Log.i(TAG, "setUserInfoForIm onError." + desc);
            }
        });
    }

    @Override
    public void installComplete() {

    }

    @Override
    public void onWeiXinError() {

    }

    @Override
    public void onWeiXinLogin(String openid, String code) {

    }

    /**
     * This shows the avatar source chooser. Item 0 opens the gallery with request 10, and item 1
     * opens the camera with request 1. The index order must match the items array.
     */
    private void showPicDialog() {
        new AlertDialog.Builder(activity)
                .setTitle("设置头像")
                .setItems(items, (di, i) -> {
                    switch (i) {
                        case 0:
                            Intent intent1 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(intent1, 10);
                            break;
                        case 1:
                            Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // The EXTRA_OUTPUT Uri is set only when external storage exists.
                            // Without it the camera does not write to IMGFILETEMP, and
                            // onActivityResult then shows the missing-card alert instead of
                            // cropping.
                            if (CommonTools.sdCardIsExist()) {
                                Uri uri = FileProviderUtil.getUriForFile(activity, IMGFILETEMP);
                                intent2.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            }
                            startActivityForResult(intent2, 1);
                            break;
                    }
                })
                .setNegativeButton("取消", (di, i) -> di.dismiss())
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_CANCELED is handled here, so a picker, camera or cropper
        // that returns RESULT_OK, or any custom code, goes down the image path. Only a cancelled
        // result reaches the permission branch below. The permission branch keys on REQUEST_CODE
        // (0), not on the 341 passed in getPermission.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 10: // 相册
                    Uri uri = data.getData();
                    // Below API 24 the picked content Uri is resolved to a file path and rewrapped
                    // through FileProviderUtil. From 24 up, the Uri from the gallery is passed to
                    // the cropper unchanged.
                    if (Build.VERSION.SDK_INT < 24) {
                        uri = FileProviderUtil.getUriForFile(activity, new File(UserInfoDetailActivityPresent.getFilePath(activity, data.getData())));
                    }
                    startPhotoZoom(uri);
                    break;
                case 1: // 拍照
                    if (CommonTools.sdCardIsExist()) {
                        Uri uri1 = FileProviderUtil.getUriForFile(activity, IMGFILETEMP);
                        startPhotoZoom(uri1);
                    } else {
                        CommonTools.alert(activity, "未找到存储卡，无法存储照片！", 2);
                    }
                    break;
                // The cropper was asked for return-data, so the 320x320 bitmap arrives in the
                // result extras under "data" rather than as a file.
                case 2:// 裁剪结束时的回调
                    if (data != null) {
                        setImageToView(data);
                    }
                    break;
            }
        } else if (requestCode == REQUEST_CODE) {
            if(resultCode == PermissionActivity.PERMISSIONS_DENIED){
                Log.i("lrf","000000");
                isPermission = false;

            }else {
                Log.i("lrf","1111111");
                isPermission = true;

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void startPhotoZoom(Uri uri) {
        // This is a request code used across three steps: 10 means gallery pick, 1 means camera
        // capture, and 2 means crop finished. onActivityResult dispatches on these same numbers,
        // so they must stay in step.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX,aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        // With return-data true the cropped image comes back inside the result Intent. Raising
        // outputX/outputY makes that bitmap larger, and it must still fit in the Intent's extras.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 2);
    }

    private void setImageToView(Intent data) {
        // A crop result without extras is ignored, and nothing is saved or uploaded. The bitmap is
        // written to IMGFILE at quality 90 before upload, so every upload reads the latest saved
        // file.
        Bundle extras = data.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            ImageHelper.saveBitmap2File(photo, IMGFILE, 90);
            present.uploadPhoto(IMGFILE);
        }
    }

    public void onEventMainThread(NotificationEvent event) {
        // On logout the cached user field is passed back in, and refreshUser then takes the
        // logged-out branch through User.isLogin.
        if(event.getType().equals("type_logout")){
            refreshUser(user);
        }
        else if (event.getType().equals("type_refresh_user_info")
                || event.getType().equals("type_login")) {
            present.fetchUserInfo();
            // Only on login, call config is requested 500 ms after fetchUserInfo has been issued.
            if (event.getType().equals("type_login")) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        present.getCallConfig();
                    }
                },500);
            }
        } else if (event.getType().equals("type_new_msg")) {
            setUnreadMessage();
        }
    }
    @Override
    public void onUploadPhotoSuccess() {
        present.fetchUserInfo();
    }
    public void updateData(){
        if (User.isLogin(activity)){
            if(present!=null){
                present.fetchUserInfo();
                setUnreadMessage();
            }
        }
    }
    private void orderClick(){
        if (!XClickUtil.isValidClick()) return;
        if (User.isLogin(activity)){
            Intent intent = new Intent();
            intent.setClass(getActivity(), MyConsultantOrderListActivity.class);
            intent.putExtra("talkerState",1);
            startActivity(intent);
        } else {
            LoginActivity.start(activity);
        }
    }
    private void order1Click(){
        if (!XClickUtil.isValidClick()) return;
        if (User.isLogin(activity)){
            Intent intent = new Intent();
            intent.setClass(getActivity(), MyConfideOrderDetailActivity.class);
            intent.putExtra("talkerState",1);
            startActivity(intent);
        } else {
            LoginActivity.start(activity);
        }
    }
    private void infoClick(){
        if (!XClickUtil.isValidClick()) return;
        if (User.isLogin(activity)){
            activity.go(PsychologyConsultantInfoDetailActivity.class);
        } else {
            LoginActivity.start(activity);
        }
    }
    private void timeWork(){
        if (!XClickUtil.isValidClick()) return;
        if (User.isLogin(activity)){
            activity.go(PsychologyConsultantAppointmentActivity.class);
        }else {
            LoginActivity.start(activity);
        }
    }

    private void walletWork(){
        if (!XClickUtil.isValidClick()) return;
        if (User.isLogin(activity)){
            activity.go(PsychologyConsultantMyWalletActivity.class);
        } else {
            LoginActivity.start(activity);
        }
    }

    private static final int REQUEST_CODE = 0;

    @ViewInject(R.id.scrollview)
    private ScrollView scrollview;




}

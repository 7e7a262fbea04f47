/*
 * Hosts the login screen: a two-page ViewPager switches between username and phone login
 * fragments, a checkbox records agreement to the terms, and a separate button starts third-party
 * login through UMShareAPI. A third-party attempt made before the box is ticked opens the privacy
 * dialog instead. That dialog's onBack callback ticks the box and replays the pending attempt
 * named by LoginType. Login results arrive through the IUserFragment callbacks wired to
 * UserFragmentPresent. On refreshUser the user's details are cached in SPO_Utils and, if a course
 * is stashed under PUBCOURSEMODEL, its live or replay room opens and this screen finishes.
 * EventBus registration spans onCreate to onDestroy so a weixin-login notification can close the
 * screen.
 */
package com.galnevex.studyplatform.activity.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.WebViewActivitys;
import com.galnevex.studyplatform.activity.course.LivePlayActivity;
import com.galnevex.studyplatform.activity.course.ReplayPlayActivity;
import com.galnevex.studyplatform.activity.user.BindPhoneActivity;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.fragment.LoginPhoneFragment;
import com.galnevex.studyplatform.fragment.LoginUserNameFragment;
import com.galnevex.studyplatform.modelx.MsgUnreadModel;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.present.LivePlayPresent;
import com.galnevex.studyplatform.present.LoginUserNamePresent;
import com.galnevex.studyplatform.present.UserFragmentPresent;
import com.galnevex.studyplatform.syinterface.ILivePlayView;
import com.galnevex.studyplatform.syinterface.IUserFragment;
import com.galnevex.studyplatform.util.DialogUtils;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.StringCheckUtil;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.util.WxLoginUtils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.qcloud.tuikit.tuicallkit.ConsultCallKitImpl;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.form_login)
public class LoginActivity extends BaseActivity implements IUserFragment, BackInterface {

    @ViewInject(R.id.tab1)
    private TextView tabBtn1;
    @ViewInject(R.id.tab2)
    private TextView tabBtn2;

    @ViewInject(R.id.indicator1)
    private ImageView indicatorImage1;
    @ViewInject(R.id.indicator2)
    private ImageView indicatorImage2;

    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    private LoginUserNameFragment fragment1;
    private LoginPhoneFragment fragment2;


    /**
     * Index of the selected page, 0 for fragment1 and 1 for fragment2; updateTabUI styles the
     * headers from it, so it must be set before that call.
     */
    private int currTab;

    @ViewInject(R.id.protol_check)
    private ImageView protolCheckImage;
    @ViewInject(R.id.protol)
    private TextView protol;


    private UserFragmentPresent present;

    private SharedPreferences sp;

    /**
     * Starts false on every launch, is flipped by the checkbox handler and is forced true when the
     * privacy dialog is accepted in onBack.
     */
    public boolean protolCheck = false;

    @ViewInject(R.id.tipsLayout)
    private RelativeLayout tipsLayout;
    @ViewInject(R.id.login_weixin)
    private View mLoginTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initUI, which dereferences the injected views.
        x.view().inject(this);

        // Read once here; back() uses it to decide whether leaving routes to the main tab screen.
        backToMain = getIntent().getBooleanExtra("backToMain", false);

        present = new UserFragmentPresent(this, this);

        sp = PreferenceManager.getDefaultSharedPreferences(this);

        initUI();

        EventBusUtil.register(this);

        ConsultCallKitImpl.createInstance(this).init();
    }

    private void initUI() {
        // Page 0 is shown first, so tab 1 starts at the enlarged 17sp size that updateTabUI gives
        // the selected tab.
        tabBtn1.setTextSize(17);
        tabBtn2.setTextSize(15);
        List<Fragment> list = initFragementList();
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), list);
        // With only two pages, a limit of 5 keeps both fragments attached, so input on one page
        // survives switching tabs.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swipes update currTab here so the header styling follows the page.
                currTab = position;
                updateTabUI();
                viewPager.setCurrentItem(position);
            }
        });
        mLoginTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginWX();
            }
        });
        if (protolCheck) {
            protolCheckImage.setImageResource(R.mipmap.bg_video_feedback_radio_p);
        }

        protol.setText(getClickableHtml1(this, "我同意并愿意遵守晨光学苑《用户服务协议》和《隐私政策》"));
        protol.setLinksClickable(true);
        protol.setMovementMethod(LinkMovementMethod.getInstance());
        // The alpha byte is 00, so the touch highlight on the links is fully transparent.
        protol.setHighlightColor(0x000076FF);

        // The tips overlay shows until WEIXINLOGIN holds a non-empty value, which i_gotit stores;
        // TextUtils.isEmpty also treats a missing (null) entry as not yet seen.
        String weixinLoginFlag = (String) SPO_Utils.getInstance().getObject("WEIXINLOGIN");
        if (TextUtils.isEmpty(weixinLoginFlag)) {
            tipsLayout.setVisibility(View.VISIBLE);
        } else {
            tipsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Pending login kind that onBack replays after the privacy dialog; it is public, and this
     * class itself only ever assigns 3.
     */
    public int LoginType = 0;

    // LoginType: 1 用户名登录 2 手机号登录 3 微信登录
    private void loginWX() {
        // Without agreement the attempt is recorded as 3 and the dialog is shown; after acceptance
        // onBack calls loginWX again, and this time the other branch runs.
        if (!protolCheck) {
            LoginType = 3;
            checkLogin();
        } else {
            // Login is refused with a toast when UMShareAPI reports the WEIXIN client as not
            // installed.
            boolean isInstall = UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.WEIXIN);
            if (!isInstall) {
                ToastUtils.setToast("请安装微信");
            } else {
                // The auth callback and the util are built on the first tap and reused on later
                // ones.
                if (mWeiXinAuth == null) {
                    mWeiXinAuth = new WxLoginUtils.WeiXinAuth() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String unionId, String openid) {
                            if (TextUtils.isEmpty(unionId) || TextUtils.isEmpty(openid)) {
                                ToastUtils.setToast("微信登录失败");
                            }
                            present.loginWeiXin(unionId, openid);
                        }

                        @Override
                        public void onError(String error) {

                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                }

                if (mWxLoginUtils == null) {
                    mWxLoginUtils = new WxLoginUtils();
                }
                mWxLoginUtils.setWeiXinAuth(mWeiXinAuth);
                mWxLoginUtils.loginByThree(this, SHARE_MEDIA.WEIXIN);
            }
        }
    }

    private WxLoginUtils.WeiXinAuth mWeiXinAuth = null;
    private WxLoginUtils mWxLoginUtils = null;

    /**
     * List order fixes the page indexes: fragment1 is page 0 and fragment2 is page 1, matching
     * tab1/tab2 and the cases in updateTabUI. Both are kept in fields so onBack can call their
     * login().
     */
    private List<Fragment> initFragementList() {
        fragment1 = new LoginUserNameFragment();
        fragment2 = new LoginPhoneFragment();

        List<Fragment> list = new ArrayList<Fragment>();
        list.add(fragment1);
        list.add(fragment2);
        return list;
    }

    private void updateTabUI() {
        // Both tabs are reset to grey 15sp first, then only the current one gets the accent colour
        // and 17sp; a currTab outside 0–1 leaves both unselected.
        tabBtn1.setTextColor(0xFF999999);
        tabBtn2.setTextColor(0xFF999999);
        tabBtn1.setTextSize(15);
        tabBtn2.setTextSize(15);
        switch (currTab) {
            case 0:
                tabBtn1.setTextColor(0xFFFE6553);
                tabBtn1.setTextSize(17);
                break;
            case 1:
                tabBtn2.setTextColor(0xFFFE6553);
                tabBtn2.setTextSize(17);
                break;
        }
    }

    @Event(R.id.tab1)
    private void classExam(View v) {
        // Tapping a header selects the page directly; if the page changes, onPageSelected fires as
        // well and repeats the same styling.
        currTab = 0;
        viewPager.setCurrentItem(0);
        updateTabUI();
    }

    @Event(R.id.tab2)
    private void capterExam(View v) {
        currTab = 1;
        viewPager.setCurrentItem(1);
        updateTabUI();
    }

    /**
     * The text, the check image and its content view all toggle the same flag; clicks rejected by
     * XClickUtil.isValidClick are dropped before any change.
     */
    @Event({R.id.protol, R.id.protol_check, R.id.protol_check_content})
    private void protolCheck(View v) {
        if (!XClickUtil.isValidClick()) {
            return;
        }
        protolCheck = !protolCheck;

        // The new state is written synchronously with commit under login_protol_check before the
        // image is swapped.
        sp.edit().putBoolean("login_protol_check", protolCheck).commit();

        protolCheckImage.setImageResource(protolCheck ? R.mipmap.bg_video_feedback_radio_p : R.mipmap.bg_video_feedback_radio_n);
    }

    /**
     * Entry point for switching pages from outside; tab has to be 0 or 1 to match a page.
     */
    public void selectTab(int tab) {
        currTab = tab;
        updateTabUI();
        viewPager.setCurrentItem(tab);
    }

    private boolean backToMain;

    @Override
    public void back() {
        super.back();
        // Only launches started with backToMain=true clear NEEDCOURSE and return to the main tab
        // screen, after the base back handling.
        if (backToMain) {
            MMKVUtils.putBoolean("NEEDCOURSE", false);
            returnToMainTableActivity();
        }
    }

    public static void start(Context context) {
        start(context, false);
    }

    public static void start(Context context, boolean backToMain) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this from a non-activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("backToMain", backToMain);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards the saved fragment and view state, so a recreated activity
        // builds fresh fragments through initFragementList instead of restoring the old ones.
        outState.clear();
    }


    /**
     * Resumes a course stashed under PUBCOURSEMODEL: state 3 goes through doReplayLogin and any
     * other state through doLiveLogin. Nothing happens when no course is stored. Each success
     * callback clears the stash first, so the course is opened once, then opens the room and
     * finishes this screen.
     */
    public void startLive() {
        StudyApplication.isGG = false;
        final PubCourseModel live = (PubCourseModel) SPO_Utils.getInstance().getObject("PUBCOURSEMODEL");
        LivePlayPresent present = new LivePlayPresent(this, new ILivePlayView() {
            @Override
            public void onFailed(String errMsg) {

            }

            @Override
            public void onLogin() {
                SPO_Utils.getInstance().setObject("PUBCOURSEMODEL", null);
                String showName = "";
                if (User.getUser(LoginActivity.this) == null) {
                    // Without a logged-in user the viewer name is a guest label plus
                    // StringCheckUtil.getRandonString(); otherwise it is the account's user name.
                    showName = "游客" + StringCheckUtil.getRandonString();
                } else {
                    showName = User.getUser(LoginActivity.this).getUserName();
                }
                LivePlayActivity.openActivity(LoginActivity.this, false, live.getLiveId(), showName, live.getRoomId(), new LivePlayActivity.Param(live));
                finish();
            }

            @Override
            public void onLiveReplay() {
                SPO_Utils.getInstance().setObject("PUBCOURSEMODEL", null);
                ReplayPlayActivity.openActivity(LoginActivity.this, false, live.getRecordId(), new ReplayPlayActivity.Param(live));
                finish();
            }
        });
        if (live != null) {
            if (live.getState() == 3) {
                present.doReplayLogin(live);
            } else {
                //登录进入直播间
                present.doLiveLogin(live);
            }
        }
    }

    @Override
    public void OnGetUnreadMessage(MsgUnreadModel data) {

    }

    @Override
    public void refreshUser(User user) {
        closeWaitDialog();
        // Caching is skipped when User.isLogin is false or user is null, but the stashed-course
        // check below still runs.
        if (User.isLogin(this) && user != null) {
            SPO_Utils.getInstance().setObject("USERURL", user.getAvatarUrlExt());
            SPO_Utils.getInstance().setObject("USERNAME", user.getNickname());
            SPO_Utils.getInstance().setObject("USERID", user.getUserName());
            CrashReport.setUserId(" userid " + User.getUser(this).getStudentNo() + " name " + User.getUser(this).getUserName());
        }

        final PubCourseModel live = (PubCourseModel) SPO_Utils.getInstance().getObject("PUBCOURSEMODEL");
        LivePlayPresent present = new LivePlayPresent(this, new ILivePlayView() {
            @Override
            public void onFailed(String errMsg) {

            }

            @Override
            public void onLogin() {
                SPO_Utils.getInstance().setObject("PUBCOURSEMODEL", null);
                String showName = "";
                if (User.getUser(LoginActivity.this) == null) {
                    showName = "游客" + StringCheckUtil.getRandonString();
                } else {
                    showName = User.getUser(LoginActivity.this).getUserName();
                }
                LivePlayActivity.openActivity(LoginActivity.this, false, live.getLiveId(), showName, live.getRoomId(), new LivePlayActivity.Param(live));
                finish();
            }

            @Override
            public void onLiveReplay() {
                SPO_Utils.getInstance().setObject("PUBCOURSEMODEL", null);
                ReplayPlayActivity.openActivity(LoginActivity.this, false, live.getRecordId(), new ReplayPlayActivity.Param(live));
                finish();
            }
        });
        if (live != null) {
            if (live.getState() == 3) {
                present.doReplayLogin(live);
            } else {
                //登录进入直播间
                present.doLiveLogin(live);
            }
        }

    }

    @Override
    public void onUploadPhotoSuccess() {

    }

    @Override
    public void onObtainUserSign(String userSign) {

    }

    @Override
    public void onRefreshUnreadMesg() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StudyApplication.isGG = false;
        // Pairs with the register in onCreate so events stop reaching a destroyed activity.
        EventBusUtil.unRegister(this);
    }

    public void onEventMainThread(NotificationEvent notificationEvent) {
        // Only a NotificationEvent of type type_weixin_login closes this screen.
        if (notificationEvent.getType().equals("type_weixin_login")) {
            finish();
        }
    }

    @Override
    public void onWeiXinLogin(String key, String reason) {
        // A key of "0" opens BindPhoneActivity and leaves this screen open. Any other key, null
        // included, finishes this screen and hands off to LoginUserNamePresent.doLogin.
        if (!"0".equals(key)) {
            finish();
            LoginUserNamePresent.doLogin(this);
        } else {
            startActivity(new Intent(this, BindPhoneActivity.class));
        }
    }

    @Override
    public void onWeiXinError() {
        ToastUtils.setToast("微信验证登录失败");
    }

    @Override
    public void onBack() {
        DialogUtils.disCertificationDialog();
        protolCheck = true;
        protolCheckImage.setImageResource(R.mipmap.bg_video_feedback_radio_p);
        switch (LoginType) {
            case 1:
                fragment1.login();
                break;
            case 2:
                fragment2.login();
                break;
            case 3:
                loginWX();
                break;
        }
    }

    @Override
    public void noClick() {
        DialogUtils.disCertificationDialog();
    }

    /**
     * Turns the agreement sentence into text with two clickable ranges; these open the protocol
     * and privacy URLs through WebViewActivitys, using the context passed in.
     */
    private static CharSequence getClickableHtml1(Context context, String text) {
        Spanned spannedHtml = Html.fromHtml(text);
        SpannableString clickableHtmlBuilder = new SpannableString(spannedHtml);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivitys.startWeb(context, Constant.PROTOCOL_URL, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); // 去掉下划线
                ds.setColor(0xFFF54640); //设置文本颜色
                ds.clearShadowLayer();

            }
        };

        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                WebViewActivitys.startWeb(context, Constant.PRIVACY_URL, "");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(0xFFF54640); //设置文本颜色
                ds.setUnderlineText(false); // 去掉下划线
                ds.clearShadowLayer();

            }
        };
        // Offsets index characters of the given text. In the sentence from initUI, 12–20 covers
        // 《用户服务协议》 (indexes 12 to 19) and 21–27 covers 《隐私政策》 (21 to 26), so editing that sentence
        // means moving these numbers.
        clickableHtmlBuilder.setSpan(clickableSpan, 12, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickableHtmlBuilder.setSpan(clickableSpan1, 21, 27, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return clickableHtmlBuilder;
    }

    public void checkLogin() {
        // The dialog gets this activity as its BackInterface, so the user's choice lands in onBack
        // or noClick.
        DialogUtils.showPrivacyAgreementDialogs(this, this).show();
    }

    @Event({R.id.tipsLayout, R.id.i_gotit})
    private void i_gotit(View v) {
        // Either the overlay or its button hides the tips for good by storing "1" under
        // WEIXINLOGIN.
        tipsLayout.setVisibility(View.GONE);
        SPO_Utils.getInstance().setObject("WEIXINLOGIN", "1");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

/*
 * Drives the login screen and the screens it leads to (registration, account binding, phone
 * binding) against a fresh backend. The user is signed out through the app before each test, and
 * the certification dialog helper runs after each test. Screens are opened from the Intent the
 * previous step started (open, follow), fields are filled with setText, and taps go through the
 * local tap, which idles the looper and clears the app's and xUtils' click guards first. Results
 * are read from the signed-in flag, whether the screen finishes, the latest toast or dialog, the
 * backend's last parameters and the stored user id.
 */
package com.galnevex.studyplatform.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.user.AccountBingActivity;
import com.galnevex.studyplatform.activity.user.BindPhoneActivity;
import com.galnevex.studyplatform.present.UserFragmentPresent;
import com.galnevex.studyplatform.util.DialogUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** Login as the app opens it (LoginActivity.start): phone + SMS code, user name + password, the agreement gate. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Used both as the SMS login phone and as the user name; study123 is its password on the
     * backend.
     */
    private static final String PHONE = "13800000001";
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.backend();
        // the app keeps its local database open across tests: sign out through the app
        User.logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Runs the app's certification-dialog dismissal after every test, whatever the test
        // showed.
        DialogUtils.disCertificationDialog();
    }

    /** The login screen as the app opens it (LoginActivity.start). */
    public static LoginActivity open() throws Exception {
        // Started from the application context, not an activity; nextStarted reads it back from
        // the application's shadow.
        LoginActivity.start(RuntimeEnvironment.getApplication());
        Intent started = TestApp.nextStarted();
        // Fails early if the helper started some other screen.
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        return TestApp.launch(LoginActivity.class, started);
    }

    /** Phone tab, agreement ticked, number typed, code sent. */
    private LoginActivity phoneTabWithCodeSent() throws Exception {
        return phoneTabWithCodeSent(PHONE);
    }

    private LoginActivity phoneTabWithCodeSent(String phone) throws Exception {
        LoginActivity a = open();
        // tab2 switches to the phone page, which pageView finds with index 1.
        tap(a.findViewById(R.id.tab2));
        // The agreement is ticked before anything else is tried on this page.
        tap(a.findViewById(R.id.protol_check));
        ((EditText) pageView(a, 1).findViewById(R.id.phone)).setText(phone);
        tap(pageView(a, 1).findViewById(R.id.verify_btn));
        // Lets the SMS request reach the backend, so lastSmsCode has a code for this phone.
        TestApp.settle();
        assertEquals(phone, server.lastParams("app/common/sms_send").get("phone"));
        // The country code goes out as 86 even though the test never sets it.
        assertEquals("86", server.lastParams("app/common/sms_send").get("nationCode"));
        return a;
    }

    public static android.view.View pageView(LoginActivity a, int i) {
        // Picks the page by fragment type: 1 gives LoginPhoneFragment and any other number gives
        // LoginUserNameFragment; get() throws if that fragment is not attached.
        return a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> i == 1 ? f instanceof com.galnevex.studyplatform.fragment.LoginPhoneFragment
                        : f instanceof com.galnevex.studyplatform.fragment.LoginUserNameFragment)
                .findFirst().get().getView();
    }

    /**
     * Fills one field of the given page, then taps that page's login button.
     */
    public static void loginWith(LoginActivity a, int page, int field, String value) throws Exception {
        ((EditText) pageView(a, page).findViewById(field)).setText(value);
        tap(pageView(a, page).findViewById(R.id.login));
        // the user-name login reads its fields half a second after the tap
        org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Then waits for the login request to answer and its callbacks to run.
        TestApp.settle();
    }

    /** The login screen as the app opens it, agreement ticked, this user name and password tried on its first tab. */
    public static LoginActivity userNameLogin(String userName, String password) throws Exception {
        // Opens on the first tab, the user-name page, which is why no tab is tapped.
        LoginActivity a = open();
        tap(a.findViewById(R.id.protol_check));
        ((EditText) pageView(a, 0).findViewById(R.id.user_name)).setText(userName);
        loginWith(a, 0, R.id.user_pwd, password);
        return a;
    }

    @Test
    public void phoneLoginWithTheStandInsCodeSignsIn() throws Exception {
        LoginActivity a = phoneTabWithCodeSent();
        // The backend's code for this phone is the right one.
        loginWith(a, 1, R.id.verify, server.lastSmsCode(PHONE));

        assertTrue(User.isLogin(a));
        // The screen closes itself once the sign-in succeeds.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aWrongCodeShowsTheErrorAndStaysLoggedOut() throws Exception {
        LoginActivity a = phoneTabWithCodeSent();
        String right = server.lastSmsCode(PHONE);
        // Picks a code that surely differs: 000000, or 111111 when 000000 happens to be the right
        // code.
        loginWith(a, 1, R.id.verify, right.equals("000000") ? "111111" : "000000");

        // The backend's error text reaches the user as a toast.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(User.isLogin(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void userNameLoginSignsIn() throws Exception {
        LoginActivity a = userNameLogin(PHONE, "study123");

        assertEquals("study123", server.lastParams("app/login_user").get("password"));
        assertTrue(User.isLogin(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndStaysLoggedOut() throws Exception {
        LoginActivity a = userNameLogin(PHONE, "wrong-pass");

        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(User.isLogin(a));
        assertFalse(a.isFinishing());
    }

    @Test
    public void withoutTheAgreementLoginAsksForItFirst() throws Exception {
        // The agreement is never ticked in this test.
        LoginActivity a = open();
        ((EditText) pageView(a, 0).findViewById(R.id.user_name)).setText(PHONE);
        loginWith(a, 0, R.id.user_pwd, "study123");

        Dialog privacy = ShadowDialog.getLatestDialog();
        assertNotNull(privacy);
        assertTrue(privacy.isShowing());
        assertFalse(User.isLogin(a));
        // No request to app/login_user reached the backend.
        assertEquals(null, server.lastParams("app/login_user"));
    }

    /** The unionid the phone's WeChat gives this app when its user authorises it. */
    public static String weChatUnionid(android.app.Activity a) {
        // Filled by the callback below and read after the looper has run.
        Map<String, String> info = new HashMap<>();
        UMShareAPI.get(a).getPlatformInfo(a, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            public void onStart(SHARE_MEDIA p) { }
            public void onComplete(SHARE_MEDIA p, int action, Map<String, String> data) { info.putAll(data); }
            public void onError(SHARE_MEDIA p, int action, Throwable t) { }
            public void onCancel(SHARE_MEDIA p, int action) { }
        });
        // Runs the main looper 100 ms on, so a result posted to it arrives before info is read.
        TestApp.frame();
        // Null if no result arrived.
        return info.get("unionid");
    }

    @Test
    public void theWeChatIconSignsInTheStudentWhoseWeChatIsOnThePhone() throws Exception {
        LoginActivity a = open();
        // Signs in over HTTP only to get a token for the bind; the screen is already open.
        String token = TestApp.login(server, PHONE);
        // Binds to that student whatever unionid the phone's WeChat reports.
        TestApp.post("app/user/wx_bind", "token=" + token + "&unionid=" + weChatUnionid(a));
        // Signs out again, so the icon tap starts from a signed-out state.
        User.logout(a);

        tap(a.findViewById(R.id.protol_check));
        tap(a.findViewById(R.id.login_weixin));
        TestApp.settle();

        // The WeChat login sent an openid.
        assertNotNull(server.lastParams("app/login_wechat").get("openid"));
        assertTrue(User.isLogin(a));
        // The stored token is asked for its student, which must be the one bound above.
        assertEquals("10001", TestApp.post("app/user/info", "token=" + MMKVUtils.getLoginString())
                .getAsJsonObject("data").get("studentId").getAsString());
        assertTrue(a.isFinishing());
    }

    /** A phone account whose registration is unfinished gets the bind-or-register prompt. */
    private LoginActivity unfinishedPhoneAccountLoggedIn(int choice) throws Exception {
        // On the backend, 13800000003 is an account whose registration is unfinished.
        LoginActivity a = phoneTabWithCodeSent("13800000003");
        loginWith(a, 1, R.id.verify, server.lastSmsCode("13800000003"));
        // The phone login counts as signed in before the prompt is answered.
        assertTrue(User.isLogin(a));
        // The prompt is the latest dialog; choice is one of its two buttons.
        tap(ShadowDialog.getLatestDialog().findViewById(choice));
        return a;
    }

    /**
     * Asserts the next started screen's class, then launches it; nothing started fails on
     * getComponent.
     */
    private static <T extends android.app.Activity> T follow(Class<T> cls) throws Exception {
        Intent next = TestApp.nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return TestApp.launch(cls, next);
    }

    @Test
    public void anUnfinishedAccountFinishesRegistrationWithNicknameAndPassword() throws Exception {
        // btn2 leads to the registration screen.
        unfinishedPhoneAccountLoggedIn(R.id.btn2);
        RegisterInfoActivity reg = follow(RegisterInfoActivity.class);
        ((EditText) reg.findViewById(R.id.nickname)).setText("小新");
        ((EditText) reg.findViewById(R.id.user_name)).setText("xiaoxin01");
        ((EditText) reg.findViewById(R.id.user_pwd)).setText("abc12345");
        ((EditText) reg.findViewById(R.id.user_pwd2)).setText("abc12345");
        tap(reg.findViewById(R.id.reg));
        // Without the agreement radio, the register tap only shows this toast.
        assertEquals("请阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        tap(reg.findViewById(R.id.radio));
        tap(reg.findViewById(R.id.reg));
        TestApp.settle();

        // Both the account name and the nickname reached the backend's register call.
        assertEquals("xiaoxin01", server.lastParams("app/user/register").get("userName"));
        assertEquals("小新", server.lastParams("app/user/register").get("nickname"));
        assertTrue(reg.isFinishing());
        // the account name and password now sign in the same student
        userNameLogin("xiaoxin01", "abc12345");
        // 30001 is the student this phone account stands for on the backend.
        assertEquals("30001", MMKVUtils.getString("userId"));
    }

    private AccountBingActivity bindOldAccount(String password) throws Exception {
        // btn1 leads to binding an existing account.
        unfinishedPhoneAccountLoggedIn(R.id.btn1);
        AccountBingActivity bind = follow(AccountBingActivity.class);
        ((EditText) bind.findViewById(R.id.user_name)).setText("olduser01");
        ((EditText) bind.findViewById(R.id.user_pwd)).setText(password);
        tap(bind.findViewById(R.id.bind_account));
        TestApp.settle();
        return bind;
    }

    @Test
    public void anUnfinishedAccountBindsAnExistingPlatformAccount() throws Exception {
        AccountBingActivity bind = bindOldAccount("old123456");

        assertEquals("olduser01", server.lastParams("app/user/user_bind").get("userName"));
        assertTrue(bind.isFinishing());
        assertEquals("30002", MMKVUtils.getString("userId")); // the sign-in now stands for the old account
    }

    @Test
    public void bindingWithAWrongPasswordIsRefused() throws Exception {
        AccountBingActivity bind = bindOldAccount("wrong-pass");

        // The same error toast as a wrong password at login.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(bind.isFinishing());
    }

    @Test
    public void anAccountWithoutAPhoneBindsOneBeforeItIsLoggedIn() throws Exception {
        // olduser01 has no phone, so its login stops short of signing in.
        LoginActivity a = userNameLogin("olduser01", "old123456");
        assertFalse(User.isLogin(a));

        // Binding a phone is the screen the app moves to instead.
        LoginBindPhoneActivity phone = follow(LoginBindPhoneActivity.class);
        ((EditText) phone.findViewById(R.id.phone)).setText("13800000007");
        tap(phone.findViewById(R.id.submit));
        TestApp.settle();
        // Submitting the phone sends a code and moves on to the code screen.
        LoginBindVerifyActivity verify = follow(LoginBindVerifyActivity.class);
        ((EditText) verify.findViewById(R.id.verify)).setText(server.lastSmsCode("13800000007"));
        // The backend's code for the new phone completes the bind.
        tap(verify.findViewById(R.id.bind));
        TestApp.settle();

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Only now does the user count as signed in.
        assertTrue(User.isLogin(verify));
        assertTrue(verify.isFinishing());
    }

    /** WeChat answers this identity: the app's own WeChat sign-in (what LoginActivity does on WeChat's success). */
    private LoginActivity weChatAnswers(String unionid) throws Exception {
        LoginActivity a = open();
        // Calls the presenter's WeChat login directly, with this unionid and an openid built from
        // it, so the WeChat SDK is not involved.
        new UserFragmentPresent(a, a).loginWeiXin(unionid, "openid-" + unionid);
        TestApp.settle();
        return a;
    }

    @Test
    public void aWeChatNobodyHoldsBindsAPhoneAndThenSignsInItsStudent() throws Exception {
        // No account holds wx-union-new, so the app asks for a phone to bind.
        weChatAnswers("wx-union-new");
        BindPhoneActivity bind = follow(BindPhoneActivity.class);
        ((EditText) bind.findViewById(R.id.phone)).setText(PHONE);
        tap(bind.findViewById(R.id.verify_btn));
        TestApp.settle();
        ((EditText) bind.findViewById(R.id.verify)).setText(server.lastSmsCode(PHONE));
        tap(bind.findViewById(R.id.submit));
        TestApp.settle();

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // the sign-in now stands for the phone's student, and the WeChat belongs to it
        assertEquals("10001", TestApp.post("app/user/info", "token=" + MMKVUtils.getLoginString())
                .getAsJsonObject("data").get("studentId").getAsString());
        // Signs out and signs in through WeChat again with the same unionid.
        User.logout(RuntimeEnvironment.getApplication());
        // The stored user id shows that the WeChat now leads to that student.
        weChatAnswers("wx-union-new");
        assertEquals("10001", MMKVUtils.getString("userId"));
    }

    /**
     * A tap as a user makes it, a while after the last one: the app (XClickUtil) and xUtils' @Event drop taps that
     * come quickly after the last; their last-tap times are static and outlive a test, whose clock starts over.
     */
    public static void tap(android.view.View v) throws Exception {
        // Moves the looper clock 1100 ms on, more than the one second within which XClickUtil
        // drops a tap.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Resets XClickUtil's static last-tap time.
        TestApp.clearTapGuard();
        // xUtils' @Event click handler keeps its own static last-click time, reached by
        // reflection; a renamed field throws and fails the test.
        java.lang.reflect.Field xutils = Class.forName("org.xutils.view.EventListenerManager$DynamicHandler")
                .getDeclaredField("lastClickTime");
        xutils.setAccessible(true);
        xutils.setLong(null, 0L);
        // A direct performClick, with none of TestApp.tap's on-screen or parent checks.
        v.performClick();
    }
}

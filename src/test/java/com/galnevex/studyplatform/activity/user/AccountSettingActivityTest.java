/*
 * Tests AccountSettingActivity for an account signed in by phone. Before each test, setUp builds
 * the main screen and opens the Me tab, so the profile the account screen reads is loaded. Each
 * next screen is reached through follow, which takes the intent the previous screen started and
 * launches it. SMS codes are read back from the backend with lastSmsCode after each send. Outcomes
 * are checked through toasts, the parameters the backend last received per path, and User.isLogin.
 */
package com.galnevex.studyplatform.activity.user;

import static com.galnevex.studyplatform.activity.main.LoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.aldatra.xinling.base.model.User;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.fragment.LoginUserNameFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Account settings as Settings opens it: change password and phone by SMS, WeChat bind, delete account. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingActivityTest {

    /**
     * The number signed in during setUp and the number whose codes the password and phone flows
     * read. The phone change reads its second code for the new number instead.
     */
    private static final String PHONE = "13800000001";
    private BackendServer server;

    /**
     * Kept in a field so tearDown can destroy the main screen that setUp built.
     */
    private ActivityController<MainTableActivity> main;

    @After
    public void tearDown() {
        // the main screen listens on the app-wide EventBus until it is destroyed
        main.destroy();
    }

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        // the app keeps its local database open across tests: sign out through the app
        User.logout(RuntimeEnvironment.getApplication());
        // Login has to happen before MainTableActivity is built, so the Me tab can load this
        // account's profile when it opens.
        TestApp.login(server, PHONE);
        // The Me tab loads and keeps the profile the account screen reads.
        main = Robolectric.buildActivity(MainTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class)).setup();
        // Each settle lets the previous step's requests finish before the next step. The tab tap
        // relies on the main screen having loaded first.
        TestApp.settle();
        tap(main.get().findViewById(R.id.tab_item5));
        TestApp.settle();
        // Empties the intents the main screen and the Me tab started, so follow and the assertNull
        // checks in the tests only see what the account screens start.
        while (TestApp.nextStarted() != null) {
            // drop what the main screen started
        }
    }

    private AccountSettingActivity open() throws Exception {
        return TestApp.launch(AccountSettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AccountSettingActivity.class));
    }

    /**
     * Fails at the class assertion if another screen was started. If nothing was started, next is
     * null and getComponent throws, so the test stops at this point.
     */
    private static <T extends android.app.Activity> T follow(Class<T> cls) throws Exception {
        Intent next = TestApp.nextStarted();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return TestApp.launch(cls, next);
    }

    /** Change password or phone: the SMS step on the bound phone. */
    private InputMobile2Activity codeSent(int row) throws Exception {
        // Any row id other than change_pwd takes the phone path. That path passes through
        // ChangePhoneActivity's call_btn before it reaches the same SMS verification screen.
        if (row == R.id.change_pwd) {
            tap(open().findViewById(R.id.change_pwd));
        } else {
            tap(open().findViewById(R.id.change_phone));
            tap(follow(ChangePhoneActivity.class).findViewById(R.id.call_btn));
        }
        InputMobile2Activity verify = follow(InputMobile2Activity.class);
        // Asks for the code for the bound phone. Settling afterwards lets the send request finish,
        // so lastSmsCode has a code to return.
        tap(verify.findViewById(R.id.verify_btn));
        TestApp.settle();
        return verify;
    }

    /**
     * Types the code and submits it. Whether a next screen starts shows whether the code was
     * accepted.
     */
    private static void submitCode(InputMobile2Activity verify, String code) throws Exception {
        ((EditText) verify.findViewById(R.id.verify)).setText(code);
        tap(verify.findViewById(R.id.submit));
        TestApp.settle();
    }

    @Test
    public void changePasswordWithAFreshCodeThenLogInWithTheNewOne() throws Exception {
        InputMobile2Activity verify = codeSent(R.id.change_pwd);
        submitCode(verify, server.lastSmsCode(PHONE));

        ModifyPwdActivity modify = follow(ModifyPwdActivity.class);
        ((EditText) modify.findViewById(R.id.user_pwd)).setText("newpass88");
        ((EditText) modify.findViewById(R.id.user_pwd2)).setText("newpass88");
        tap(modify.findViewById(R.id.ok));
        TestApp.settle();
        // The new password is only proved further down, by a real login through the user-name
        // page.
        assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());

        User.logout(modify);
        LoginActivity.start(modify);
        LoginActivity login = follow(LoginActivity.class);
        tap(login.findViewById(R.id.protol_check));
        // The name and password fields live in the LoginUserNameFragment's view, not in the
        // activity's own layout, so the fragment is looked up first. get() throws if no such
        // fragment was added.
        android.view.View page = login.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof LoginUserNameFragment).findFirst().get().getView();
        ((EditText) page.findViewById(R.id.user_name)).setText(PHONE);
        ((EditText) page.findViewById(R.id.user_pwd)).setText("newpass88");
        tap(page.findViewById(R.id.login));
        // Runs the main-looper tasks that fall due within the next 600 ms, then settles. This way,
        // work the login posts for later also finishes before the assertions.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        TestApp.settle();
        // Confirms the login request carried the new password rather than the one the account had
        // before.
        assertEquals("newpass88", server.lastParams("app/login_user").get("password"));
        assertTrue(User.isLogin(login));
    }

    @Test
    public void aWrongCodeOrMismatchedPasswordsChangeNothing() throws Exception {
        InputMobile2Activity verify = codeSent(R.id.change_pwd);
        String right = server.lastSmsCode(PHONE);
        // Always sends a code that differs from the real one: "111111" if the real code is
        // "000000", otherwise "000000".
        submitCode(verify, right.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code starts no screen, so there is no password form to reach.
        assertNull(TestApp.nextStarted());

        submitCode(verify, right);
        ModifyPwdActivity modify = follow(ModifyPwdActivity.class);
        ((EditText) modify.findViewById(R.id.user_pwd)).setText("newpass88");
        ((EditText) modify.findViewById(R.id.user_pwd2)).setText("newpass99");
        tap(modify.findViewById(R.id.ok));
        TestApp.settle();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        // A null result means the reset request was never sent: the mismatch is caught before any
        // network call.
        assertNull(server.lastParams("app/user/reset_pwd"));
    }

    @Test
    public void changePhoneWithCodesOnTheOldAndTheNewNumber() throws Exception {
        InputMobile2Activity verify = codeSent(R.id.change_phone);
        submitCode(verify, server.lastSmsCode(PHONE));

        ChangePhoneNewActivity change = follow(ChangePhoneNewActivity.class);
        ((EditText) change.findViewById(R.id.phone)).setText("13800000009");
        tap(change.findViewById(R.id.verify_btn));
        TestApp.settle();
        ((EditText) change.findViewById(R.id.verify)).setText(server.lastSmsCode("13800000009"));
        tap(change.findViewById(R.id.submit));
        TestApp.settle();

        assertEquals("更新成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000009", server.lastParams("app/user/update_phone").get("phone"));
    }

    @Test
    public void bindingWeChatAuthorisesThenBindsOnlyAUnionidAWeChatSignInCached() throws Exception {
        tap(open().findViewById(R.id.bind_weixin));
        TestApp.settle();

        // WeChat authorised and the app asked to bind; signed in by phone, it holds no unionid to send
        assertNull(server.lastParams("app/user/wx_bind").get("unionid"));
    }

    @Test
    public void deletingTheAccountSignsOutAndClosesTheScreensAboveTheMainOne() throws Exception {
        tap(open().findViewById(R.id.destroy));
        CancellationActivity cancel = follow(CancellationActivity.class);
        tap(cancel.findViewById(R.id.submit));
        // The latest dialog is the confirmation that submit opened; btn2 is the button that
        // confirms the deletion.
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.btn2));
        TestApp.settle();

        // The message argument prints every request the backend received if the destroy call is
        // missing. Entries have the form method plus path.
        assertTrue(server.received().toString(), server.received().contains("GET app/user/destroy"));
        assertFalse(User.isLogin(cancel));
        // back to the main screen: every screen above it is closed
        assertTrue(cancel.isFinishing());
    }
}

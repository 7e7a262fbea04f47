/*
 * Tests ForgetPwdActivity, launched directly from an explicit intent. codeSent types the phone
 * number and sends the code. The tests then read that code from the backend, fill in the code and
 * a new password, and check the toast and whether the screen finishes. A real user-name login
 * through LoginActivityTest then shows whether the password changed.
 */
package com.galnevex.studyplatform.activity.user;

import static com.galnevex.studyplatform.activity.main.LoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.aldatra.xinling.base.model.User;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.main.LoginActivityTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Password reset: registered in the manifest, opened by no screen, so launched as the system would. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPwdActivityTest {

    /**
     * The account whose password is reset, and the number whose SMS code is read back.
     */
    private static final String PHONE = "13800000001";
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.backend();
        // the app keeps its local database open across tests: sign out through the app
        User.logout(RuntimeEnvironment.getApplication());
    }

    /** The reset screen with the user name typed and the code sent to it. */
    private ForgetPwdActivity codeSent() throws Exception {
        ForgetPwdActivity a = TestApp.launch(ForgetPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class));
        ((EditText) a.findViewById(R.id.user_name)).setText(PHONE);
        // Settling lets the send request finish; the toast asserted next confirms the code was
        // sent.
        tap(a.findViewById(R.id.send_verify));
        TestApp.settle();
        assertEquals("手机验证码已发送", ShadowToast.getTextOfLatestToast());
        return a;
    }

    /**
     * Fills in the code and new password, then submits them with login_btn.
     */
    private static void reset(ForgetPwdActivity a, String code, String pwd) throws Exception {
        ((EditText) a.findViewById(R.id.verify_code)).setText(code);
        ((EditText) a.findViewById(R.id.pwd)).setText(pwd);
        tap(a.findViewById(R.id.login_btn));
        TestApp.settle();
    }

    @Test
    public void theCodeResetsThePasswordAndTheNewOneLogsIn() throws Exception {
        ForgetPwdActivity a = codeSent();
        reset(a, server.lastSmsCode(PHONE), "fresh456");

        assertEquals("密码重置成功,请使用新密码登录", ShadowToast.getTextOfLatestToast());
        // A successful reset closes the screen.
        assertTrue(a.isFinishing());

        // Signs in with the new password through the user-name login, to show the backend now
        // holds it.
        LoginActivity login = LoginActivityTest.userNameLogin(PHONE, "fresh456");
        assertTrue(User.isLogin(login));
    }

    @Test
    public void aWrongCodeIsRefusedAndTheOldPasswordStays() throws Exception {
        ForgetPwdActivity a = codeSent();
        String right = server.lastSmsCode(PHONE);
        // Always a code different from the real one: "111111" if the real code is "000000",
        // otherwise "000000".
        reset(a, right.equals("000000") ? "111111" : "000000", "fresh456");

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A refused code leaves the screen open so the user can try again.
        assertFalse(a.isFinishing());

        LoginActivity login = LoginActivityTest.userNameLogin(PHONE, "fresh456");
        // The new password fails to log in, so the old password is still the stored one.
        assertFalse(User.isLogin(login));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }
}

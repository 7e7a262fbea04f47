/*
 * Walks a signed-in student from the Me tab through the wallet to the top-up screen, then checks
 * what a top-up sends and which amounts are refused. setUp moves from screen to screen by taking
 * the Intent each screen started and launching it, so every test begins on the top-up screen with
 * the wallet showing a balance of 128.00. BackendServer records the parameters of each call, and
 * the tests read them back through lastParams to see what reached the server.
 */
package com.galnevex.studyplatform.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.fragment.UserFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import backend.BackendServer;

/** Wallet and top-up, opened from Me: the top-up goes to Alipay and stays unpaid; bad amounts are refused. */
@RunWith(RobolectricTestRunner.class)
public class WalletRechargeActivityTest {

    private BackendServer server;
    private WalletRechargeActivity recharge;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        // The wallet row must start WalletActivity. Its Intent is launched by hand so the test
        // holds that activity.
        Intent started = UserFragmentTest.tapStarts(UserFragmentTest.openMe().findViewById(R.id.wallet));
        assertEquals(WalletActivity.class.getName(), started.getComponent().getClassName());
        WalletActivity wallet = TestApp.launch(WalletActivity.class, started);
        assertNotNull(TestApp.findText(wallet.getWindow().getDecorView(), "128.00"));

        wallet.findViewById(R.id.study_recharge).performClick();
        started = TestApp.nextStarted();
        assertEquals(WalletRechargeActivity.class.getName(), started.getComponent().getClassName());
        recharge = TestApp.launch(WalletRechargeActivity.class, started);
    }

    @Test
    public void topUpGoesToAlipayAndStaysUnpaid() throws Exception {
        assertNotNull(TestApp.findText(recharge.getWindow().getDecorView(), "128.00币"));
        GridView options = recharge.findViewById(R.id.gridview);
        UserFragmentTest.guardPassed();
        // Picks the first preset amount; the request below shows it as 6.0.
        options.performItemClick(options.getChildAt(0), 0, 0);
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.dialog_layout).getVisibility());

        UserFragmentTest.tap(recharge.findViewById(R.id.btn_ok));
        TestApp.settle();
        // The server answers ali_recharge with an unpaid order string and changes no balance, so
        // the screen must still read 128.00 afterwards.
        assertEquals("6.0", server.lastParams("app/order/ali_recharge").get("amount"));
        assertNotNull(TestApp.findText(recharge.getWindow().getDecorView(), "128.00币"));
    }

    @Test
    public void amountsOutsideTheLimitsAreRefused() throws Exception {
        EditText amount = recharge.findViewById(R.id.pay_money);
        amount.setText("");
        UserFragmentTest.tap(recharge.findViewById(R.id.btn_ok));
        assertEquals("输入的金额格式不对", ShadowToast.getTextOfLatestToast());
        amount.setText("0");
        UserFragmentTest.tap(recharge.findViewById(R.id.btn_ok));
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        amount.setText("6000.5");
        UserFragmentTest.tap(recharge.findViewById(R.id.btn_ok));
        assertEquals("充值金额最多为6000元", ShadowToast.getTextOfLatestToast());

        // None of the three amounts reached the server. Each was stopped in the app with its own
        // toast.
        assertNull(server.lastParams("app/order/ali_recharge"));
    }
}

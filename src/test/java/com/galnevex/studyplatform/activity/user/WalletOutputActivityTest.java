/*
 * Tests withdrawing from the wallet. setUp signs in, opens the wallet from Me and taps its
 * withdraw entry. It builds WalletOutputActivity through a controller so the screen can be paused
 * and resumed. setAlipay pauses it, saves a payout account on the bind screen and resumes it,
 * which shows the masked account. withdraw types an amount and taps submit. The checks run in
 * order: account bound, amount between 50 and 200, then enough balance. Only an accepted
 * withdrawal reaches the backend, and it lowers the balance and appears in the earnings log's
 * second tab.
 */
package com.galnevex.studyplatform.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.fragment.UserFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Withdrawing from the wallet to Alipay: the account is set first, the amount must be 50 to 200. */
@RunWith(RobolectricTestRunner.class)
public class WalletOutputActivityTest {

    private BackendServer server;
    private ActivityController<WalletOutputActivity> output;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        WalletActivity wallet = TestApp.launch(WalletActivity.class,
                UserFragmentTest.tapStarts(UserFragmentTest.openMe().findViewById(R.id.wallet)));
        UserFragmentTest.tap(wallet.findViewById(R.id.study_withdraw));
        Intent started = TestApp.nextStarted();
        assertEquals(WalletOutputActivity.class.getName(), started.getComponent().getClassName());
        // Built with a controller, not TestApp.launch, so setAlipay can pause and resume it.
        output = Robolectric.buildActivity(WalletOutputActivity.class, started).setup();
        TestApp.settle();
    }

    /** Sets the Alipay account through the screen that "bind" opens, then comes back. */
    private void setAlipay() throws Exception {
        UserFragmentTest.tap(output.get().findViewById(R.id.bind));
        Intent started = TestApp.nextStarted();
        assertEquals(WalletOutputSetAlipayActivity.class.getName(), started.getComponent().getClassName());
        output.pause();
        WalletOutputSetAlipayActivity set = TestApp.launch(WalletOutputSetAlipayActivity.class, started);
        ((EditText) set.findViewById(R.id.et_info)).setText("林小雨");
        ((EditText) set.findViewById(R.id.et_info_phone)).setText("13800000001");
        UserFragmentTest.tap(set.findViewById(R.id.submit));
        // The phone number typed on the bind screen is saved as the payout account.
        assertEquals("13800000001", server.lastParams("app/user/account_save").get("alipayAccount"));
        // Resuming after the bind screen lets the withdraw screen show the newly set account.
        output.resume();
        TestApp.settle();
    }

    private void withdraw(String amount) throws Exception {
        ((EditText) output.get().findViewById(R.id.input)).setText(amount);
        UserFragmentTest.tap(output.get().findViewById(R.id.submit));
    }

    @Test
    public void withdrawalToTheSetAccountIsStored() throws Exception {
        setAlipay();
        assertNotNull(TestApp.findText(output.get().getWindow().getDecorView(), "提现到支付宝账号: 138****0001"));
        withdraw("100");

        // The typed "100" is sent as "100.0", so the amount goes out as a decimal number.
        assertEquals("100.0", server.lastParams("app/user/withdrawal").get("account"));
        assertEquals("提现审核中，请耐心等待", ShadowToast.getTextOfLatestToast());
        assertTrue(output.get().isFinishing());

        // the balance is 100 lower and 提现明细 lists the withdrawal
        WalletActivity wallet = TestApp.launch(WalletActivity.class, new Intent(output.get(), WalletActivity.class));
        // The balance was 128.00, so 100 withdrawn leaves 28.
        assertNotNull(TestApp.findText(wallet.getWindow().getDecorView(), "28"));
        WalletEarnLogActivity log = TestApp.launch(WalletEarnLogActivity.class, new Intent(wallet, WalletEarnLogActivity.class));
        log.findViewById(R.id.tab2).performClick();
        TestApp.settle();
        // Tab 2 of the earnings log lists withdrawals, shown as negative amounts.
        assertNotNull(TestApp.findText(log.getWindow().getDecorView(), "-100.0 元"));
    }

    @Test
    public void aWithdrawalPastTheBalanceIsRefused() throws Exception {
        setAlipay();
        withdraw("150");   // the balance is 128.00

        assertEquals("提现金额超过余额", ShadowToast.getTextOfLatestToast());
        // Refused for the balance, so the screen stays open.
        assertTrue(!output.get().isFinishing());
    }

    @Test
    public void withdrawalNeedsAnAccountAndAnAmountFrom50To200() throws Exception {
        // Before any account is bound, the bind check comes first, even for an amount in range.
        withdraw("100");
        assertEquals("请绑定支付宝", ShadowToast.getTextOfLatestToast());
        setAlipay();
        // 49.9 is below the 50 minimum.
        withdraw("49.9");
        assertEquals("提现金额需要大于50小于200元", ShadowToast.getTextOfLatestToast());
        // An empty amount gets its own message rather than the range message.
        withdraw("");
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());

        // None of the refused attempts sent a withdrawal.
        assertNull(server.lastParams("app/user/withdrawal"));
    }
}

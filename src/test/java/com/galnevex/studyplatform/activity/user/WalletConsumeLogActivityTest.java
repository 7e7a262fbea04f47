/*
 * Checks that the wallet, opened from Me, leads through its consume-record entry to
 * WalletConsumeLogActivity. The launched log must show the order number, the purchased course line
 * and the amount in coins.
 */
package com.galnevex.studyplatform.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.fragment.UserFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The wallet's spending log, opened from the wallet's "consume record" entry. */
@RunWith(RobolectricTestRunner.class)
public class WalletConsumeLogActivityTest {

    @Test
    public void consumeLogListsTheOrder() throws Exception {
        BackendServer server = TestApp.backend();
        TestApp.login(server, "13800000001");
        // The wallet is reached by tapping Me's wallet entry, not launched directly.
        WalletActivity wallet = TestApp.launch(WalletActivity.class,
                UserFragmentTest.tapStarts(UserFragmentTest.openMe().findViewById(R.id.wallet)));
        Intent started = UserFragmentTest.tapStarts(wallet.findViewById(R.id.consume_record));
        assertEquals(WalletConsumeLogActivity.class.getName(), started.getComponent().getClassName());

        View log = TestApp.launch(WalletConsumeLogActivity.class, started).getWindow().getDecorView();
        // This list writes the order label with a full-width colon, unlike the plain colon on the
        // order list.
        assertNotNull(TestApp.findText(log, "订单编号：C4001"));
        assertNotNull(TestApp.findText(log, "购买《心理学入门》"));
        // The amount is shown with two decimals and the coin suffix.
        assertNotNull(TestApp.findText(log, "99.00币"));
    }
}

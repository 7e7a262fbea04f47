/*
 * Covers the counsellor's wallet and the bank card on the withdraw screen. The first test opens
 * the wallet from its workbench tile and checks the balance and an earnings entry. It also checks
 * that the menu action starts the withdraw screen. The second test edits the card number in the
 * card sheet, then checks the saved request and the refreshed number. Both tests run signed in as
 * the counsellor.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.consultant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.fragment.UserFragmentTest;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The counsellor's wallet (balance and earnings log) and the bank card for withdrawals. */
@RunWith(RobolectricTestRunner.class)
public class PsychologyConsultantMyWalletActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000002");
    }

    @After
    public void tearDown() throws Exception {
        UserFragmentTest.guardPassed();
    }

    @Test
    public void theWalletShowsBalanceAndEarnings() throws Exception {
        Intent open = PsychologyConsultantInfoDetailActivityTest.openFromWorkbench("我的钱包");
        PsychologyConsultantMyWalletActivity a = TestApp.launch(PsychologyConsultantMyWalletActivity.class, open);
        View root = a.getWindow().getDecorView();

        // The balance from the backend is shown with two decimals.
        assertEquals("360.00", ((TextView) a.findViewById(R.id.info_balance_info)).getText().toString());
        assertNotNull(TestApp.findText(root, "咨询收入"));
        a.findViewById(R.id.action_menu).performClick();
        // Only the started intent is checked here; the withdraw screen is launched and tested on
        // its own below.
        assertEquals(PsychologyConsultantWithdrawActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void anEditedBankCardIsSavedAndShown() throws Exception {
        // the wallet opens it with a bare intent
        PsychologyConsultantWithdrawActivity a = TestApp.launch(PsychologyConsultantWithdrawActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PsychologyConsultantWithdrawActivity.class));
        TextView number = a.findViewById(R.id.card_number_info);
        // The card number loads masked.
        assertEquals("6222 **** **** 0001", number.getText().toString());

        a.findViewById(R.id.edit_card_btn).performClick();
        // 100 ms lets the sheet open before getLatestDialog picks it up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet opens filled from the saved card, so fields not typed into keep their saved
        // values.
        assertEquals("杭州西湖支行", ((EditText) sheet.findViewById(R.id.et_choose_bank)).getText().toString());
        ((EditText) sheet.findViewById(R.id.et_card_number)).setText("6222 0000 0000 0002");
        sheet.findViewById(R.id.tv_leftBtn).performClick();
        TestApp.settle();

        Map<String, String> saved = server.lastParams("app/talker/card_save");
        // The save request names the existing card by its id and carries the saved holder's name.
        assertEquals("8701", saved.get("id"));
        assertEquals("陈静", saved.get("studentName"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // After saving, the screen shows the new number exactly as typed, unmasked.
        assertEquals("6222 0000 0000 0002", number.getText().toString());
    }
}

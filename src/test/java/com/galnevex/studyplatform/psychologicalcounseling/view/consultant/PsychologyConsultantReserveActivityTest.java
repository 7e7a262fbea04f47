/*
 * Drives booking a counsellor from the profile through the booking screen. The open helper
 * launches the profile, taps 立即预约 and launches the screen that tap starts. pickFirstSlot and agree
 * fill in the slot and the agreement through their sheets, and buy waits and then taps pay. The
 * tests check what reaches the backend: no order without a slot, a priced order sent to wx_pay
 * that stays unpaid, a zero-price order settled by zero_pay and shown in its detail, and a
 * server-side sign-out that leads to login. The sign-in token is kept for direct backend calls.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.consultant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyConsultantDetailActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.VisitorOrderInfoDetailActivity;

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

/** Booking a counsellor from the profile: a slot is required, a priced order stays unpaid, a free one is settled, a lapsed sign-in opens the login. */
@RunWith(RobolectricTestRunner.class)
public class PsychologyConsultantReserveActivityTest {

    private BackendServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        // The token is kept to read an order straight from the backend and to sign out on the
        // server.
        token = TestApp.login(server, "13800000001");
    }

    @After
    public void tearDown() throws Exception {
        // The tap guard is TestApp state shared across tests, so it is cleared after each one.
        TestApp.clearTapGuard();
    }

    private static void frame(long ms) {
        // Advances the main looper's clock by ms and runs the tasks that fall due, so delayed
        // posts run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Opens the profile and taps 立即预约, as a visitor does; returns the booking screen. */
    private PsychologyConsultantReserveActivity open(String talkerId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsychologyConsultantDetailActivity.class);
        intent.putExtra("takerId", talkerId);
        intent.putExtra("detail_type", 1);
        PsychologyConsultantDetailActivity detail = TestApp.launch(PsychologyConsultantDetailActivity.class, intent);
        detail.findViewById(R.id.reservation_now).performClick();
        PsychologyConsultantReserveActivity a = TestApp.launch(PsychologyConsultantReserveActivity.class, TestApp.nextStarted());
        // 1100 ms lets the booking screen's delayed work run before a test touches it.
        frame(1100);
        return a;
    }

    /** Picks the first slot of the first day in the time sheet and confirms it. */
    private void pickFirstSlot(PsychologyConsultantReserveActivity a) {
        a.findViewById(R.id.psycho_consultant_order_time_tv).performClick();
        frame(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView day1 = sheet.findViewById(R.id.rcv_day1_list);
        // Child 0 of the first day is the first slot shown. For counsellor 20001 the priced test
        // expects it to read 10:00-10:50.
        day1.getChildAt(0).performClick();
        sheet.findViewById(R.id.confirm_time_tv).performClick();
        frame(100);
    }

    /** Reads the agreement to its end and accepts it. */
    private void agree(PsychologyConsultantReserveActivity a) {
        a.findViewById(R.id.check_info1).performClick();
        frame(100);
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup scroll = sheet.findViewById(R.id.scroll_view);
        // The scroll goes far past any real height so the agreement is scrolled to its end before
        // it is accepted.
        scroll.scrollTo(0, 100000);
        sheet.findViewById(R.id.tv_leftBtn).performClick();
    }

    private void buy(PsychologyConsultantReserveActivity a) throws Exception {
        frame(1100);
        // The pay tap runs under settle so that the order and payment requests return before the
        // asserts.
        a.findViewById(R.id.do_buy_tv).performClick();
        TestApp.settle();
    }

    @Test
    public void bookingWithoutASlotIsRefused() throws Exception {
        PsychologyConsultantReserveActivity a = open("20001");
        agree(a);
        buy(a);

        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        // received lists the request lines the backend got, so this shows no order was created at
        // all.
        assertFalse(server.received().contains("POST app/talker_order/create"));
    }

    @Test
    public void aPricedBookingStaysUnpaid() throws Exception {
        PsychologyConsultantReserveActivity a = open("20001");
        pickFirstSlot(a);
        assertTrue(((TextView) a.findViewById(R.id.psycho_consultant_order_time_tv)).getText().toString()
                .endsWith("10:00-10:50"));
        agree(a);
        buy(a);

        Map<String, String> create = server.lastParams("app/talker_order/create");
        assertEquals("20001", create.get("talkerId"));
        // 8101 is the appointment behind the picked first slot.
        assertEquals("8101", create.get("appointId"));
        // the visitor's own contact from the last booking, not the counsellor's
        assertEquals("13800000001", create.get("phone"));
        // the counselling coupon (50 off) is chosen first, and the order costs what the screen shows
        assertEquals("5002", create.get("couponId"));
        // The shown total is the amount the details lookup below reads back as realFee for this
        // order.
        assertEquals("￥250.00", ((TextView) a.findViewById(R.id.buy_balance)).getText().toString());
        String orderId = server.lastParams("app/talker/wx_pay").get("orderId");
        // A priced order goes to the payment call only, never to the zero-price call.
        assertEquals(null, server.lastParams("app/talker/zero_pay"));
        // nothing paid: the screen stays and the order is still waiting for payment
        assertNull(TestApp.nextStarted());
        assertFalse(a.isFinishing());
        assertTrue(orderId != null);
        // Reads the stored order directly with the kept token, so the check does not depend on the
        // screen.
        assertEquals("250.00", TestApp.post("app/talker_order/details", "orderId=" + orderId + "&token=" + token)
                .getAsJsonObject("data").get("realFee").getAsString());
    }

    @Test
    public void aZeroPriceBookingSucceeds() throws Exception {
        // Counsellor 20002's booking costs nothing, so buying goes through zero_pay.
        PsychologyConsultantReserveActivity a = open("20002");
        pickFirstSlot(a);
        agree(a);
        buy(a);

        String orderId = server.lastParams("app/talker/zero_pay").get("orderId");
        assertNull(server.lastParams("app/talker/wx_pay"));
        Intent next = TestApp.nextStarted();
        assertEquals(VisitorOrderInfoDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen receives the same orderId the zero-price payment used.
        assertEquals(orderId, next.getStringExtra("orderId"));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aLapsedSignInOpensTheLogin() throws Exception {
        TestApp.post("app/login_out", "token=" + token); // the server forgets the sign-in
        // With the token no longer valid on the server, a request made while opening is refused
        // and the app starts the login screen.
        open("20001");

        assertEquals(LoginActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }
}

/*
 * Follows a free listener booking from the listener's profile, through order creation, to the
 * success screen and the order detail. The profile's reservation button starts the order screen,
 * which the test launches from the captured intent. Buying with the left button of the payment
 * sheet creates the order and, at a zero price, pays it through zero_pay instead of WeChat Pay.
 * The order id from zero_pay is then carried to the success screen and used to open the order
 * detail, which must show the waiting-to-talk state.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.psychologicalcounseling.view.confide.PsychologyConfideDetailActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.confide.PsychologyConfidePayOrderSuccessActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.myorder.MyConsultantOrderItemDetailActivity;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/** Ordering a free listener session from the listener's profile settles it without WeChat Pay. */
@RunWith(RobolectricTestRunner.class)
public class PsychologyConsultantOrderDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    @After
    public void tearDown() throws Exception {
        TestApp.clearTapGuard();
    }

    @Test
    public void aFreeListenerOrderIsPaidAtZeroAndShowsTheSuccessScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsychologyConfideDetailActivity.class);
        intent.putExtra("takerId", "20005");
        intent.putExtra("detail_type", 2);
        PsychologyConfideDetailActivity detail = TestApp.launch(PsychologyConfideDetailActivity.class, intent);
        detail.findViewById(R.id.reservation_tv).performClick();
        PsychologyConsultantOrderDetailActivity a =
                TestApp.launch(PsychologyConsultantOrderDetailActivity.class, TestApp.nextStarted());
        // Advances the main looper 1100 ms so anything the order screen posted with a delay up to
        // that long has run before buying.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));

        a.findViewById(R.id.do_buy_tv).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The left button of the sheet is the choice that goes on to create the order.
        sheet.findViewById(R.id.tv_leftBtn).performClick();
        TestApp.settle();

        Map<String, String> create = server.lastParams("app/talker_order/create");
        assertEquals("20005", create.get("talkerId"));
        assertEquals("1", create.get("orderType"));
        String orderId = server.lastParams("app/talker/zero_pay").get("orderId");
        // No WeChat Pay request was made: in this flow a zero-priced order is settled only through
        // zero_pay.
        assertNull(server.lastParams("app/talker/wx_pay"));
        Intent next = TestApp.nextStarted();
        assertEquals(PsychologyConfidePayOrderSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The success screen is opened with the same order id the zero payment used.
        assertEquals(orderId, next.getStringExtra("orderId"));

        PsychologyConfidePayOrderSuccessActivity success = TestApp.launch(PsychologyConfidePayOrderSuccessActivity.class, next);
        View root = success.getWindow().getDecorView();
        assertNotNull(TestApp.findText(root, "小安"));
        // The amount paid shows as ￥0.0, zero written with one decimal.
        assertNotNull(TestApp.findText(root, "￥0.0"));

        // paid, the confide order waits for its talk (待倾诉), as the order screen opens it
        Intent order = new Intent(RuntimeEnvironment.getApplication(), MyConsultantOrderItemDetailActivity.class);
        order.putExtra("orderId", orderId);
        order.putExtra("detail_type", 2);
        order.putExtra("talkerState", 0);
        // Opening by orderId shows the state the zero payment left the order in.
        MyConsultantOrderItemDetailActivity detailed = TestApp.launch(MyConsultantOrderItemDetailActivity.class, order);
        assertNotNull(TestApp.findText(detailed.getWindow().getDecorView(), "待倾诉"));
    }
}

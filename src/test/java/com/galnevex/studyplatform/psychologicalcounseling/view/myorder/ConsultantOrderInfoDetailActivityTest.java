/*
 * Covers the counsellor's side of an order detail. One test confirms a held session complete after
 * reaching it from the workbench order list. The other cancels an order the visitor left
 * incomplete, through the cancel screen and its reasons sheet. Setup signs the counsellor in and
 * caches the dictionary as the main screen does, because the cancel reasons are read from that
 * cache. Teardown checks UserFragmentTest's guard.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.fragment.UserFragmentTest;
import com.galnevex.studyplatform.psychologicalcounseling.view.consultant.PsychologyConsultantCancelOrderActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.consultant.PsychologyConsultantInfoDetailActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The counsellor's side of an order: confirm a held session complete, cancel one the visitor left incomplete. */
@RunWith(RobolectricTestRunner.class)
public class ConsultantOrderInfoDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000002");
        // the main screen caches the dictionary (cancel reasons among it) at start
        VisitorOrderInfoDetailActivityTest.cacheDictionary();
    }

    @After
    public void tearDown() throws Exception {
        UserFragmentTest.guardPassed();
    }

    @Test
    public void aHeldSessionIsConfirmedComplete() throws Exception {
        Intent orders = PsychologyConsultantInfoDetailActivityTest.openFromWorkbench("咨询订单");
        MyConsultantOrderListActivity list = TestApp.launch(MyConsultantOrderListActivity.class, orders);
        // One frame lets the order list load before its rows are searched.
        TestApp.frame();
        PsychologyConsultantInfoDetailActivityTest.clickable(
                TestApp.findText(list.getWindow().getDecorView(), "订单编号：T9105")).performClick();
        Intent detail = TestApp.nextStarted();
        assertEquals(ConsultantOrderInfoDetailActivity.class.getName(), detail.getComponent().getClassName());
        ConsultantOrderInfoDetailActivity a = TestApp.launch(ConsultantOrderInfoDetailActivity.class, detail);
        TextView state = a.findViewById(R.id.order_state_tv);
        assertEquals("待确认", state.getText().toString());

        a.findViewById(R.id.conform_tv).performClick();
        // The confirm tap only opens a dialog; the done request is sent from its yes button.
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
        TestApp.settle();

        assertEquals("9105", server.lastParams("app/talker_order/done").get("orderId"));
        // The same state view changes to 已完成 in place, without relaunching the screen.
        assertEquals("已完成", state.getText().toString());
    }

    @Test
    public void anOrderWaitingForTheVisitorIsCancelled() throws Exception {
        // opened as the counsellor's order list opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsultantOrderInfoDetailActivity.class);
        intent.putExtra("orderId", "9104");
        intent.putExtra("detail_type", 1);
        // All three extras are passed as the counsellor's order list passes them.
        intent.putExtra("talkerState", 1);
        ConsultantOrderInfoDetailActivity a = TestApp.launch(ConsultantOrderInfoDetailActivity.class, intent);
        assertEquals("待完善", ((TextView) a.findViewById(R.id.order_state_tv)).getText().toString());
        TextView cancel = a.findViewById(R.id.consultant_contact);
        // For this order the contact button reads 取消订单 and leads to the cancel screen.
        assertEquals("取消订单", cancel.getText().toString());
        cancel.performClick();
        PsychologyConsultantCancelOrderActivity c = TestApp.launch(PsychologyConsultantCancelOrderActivity.class, TestApp.nextStarted());
        // the order block is hidden for the counsellor; the hint stays seen
        assertNotNull(TestApp.findText(c.getWindow().getDecorView(), "双方无法达成一致意见，请联系助理"));

        c.findViewById(R.id.psycho_cancel_reason).performClick();
        // The frame lets the reasons dialog open before getLatestDialog reads it.
        TestApp.frame();
        Dialog reasons = ShadowDialog.getLatestDialog();
        PsychologyConsultantInfoDetailActivityTest.clickable(
                TestApp.findText(reasons.getWindow().getDecorView(), "来访者未完善信息")).performClick();
        TestApp.frame();
        c.findViewById(R.id.confirm_tv).performClick();
        TestApp.settle();

        assertEquals("9104", server.lastParams("app/talker_order/cancel").get("orderId"));
        // The test expects the 来访者未完善信息 reason to be sent as orderCancelType "3".
        assertEquals("3", server.lastParams("app/talker_order/cancel").get("orderCancelType"));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        // The cancel screen finishes itself after a successful cancel.
        assertTrue(c.isFinishing());
    }
}

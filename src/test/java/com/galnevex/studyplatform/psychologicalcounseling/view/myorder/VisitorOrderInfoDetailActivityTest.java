/*
 * Exercises a booked order's page from the visitor side against the fake backend. The
 * private-message button must lead into the IM chat with the counsellor. That chat must show sent
 * messages, answer a start-confirm request only once however fast it is tapped, and not restart
 * the countdown of a finished order. The cancel path runs from a refused empty reason to a
 * cancelled order with a full refund. The reason picker is also opened with the cached dictionary
 * removed. Chat tests sign in to IM on top of the app sign-in done in setUp.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.aldatra.xinling.base.util.TimeSyncUtil;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.present.MainTablePresent;
import com.galnevex.studyplatform.psychologicalcounseling.view.consultant.PsychologyConsultantInfoDetailActivityTest;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoOrderDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.utils.PsychoUtils;
import com.galnevex.studyplatform.syinterface.IMainTableActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.ConsultChatActivity;
import com.galnevex.studyplatform.psychologicalcounseling.view.consultant.PsychologyConsultantCancelOrderActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMManagerImpl;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** A booked order's page (visitor side): chat with the counsellor, cancel the order. */
@RunWith(RobolectricTestRunner.class)
public class VisitorOrderInfoDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        // the main screen caches the dictionary (cancel and report reasons among it) at start
        cacheDictionary();
    }

    /** Caches the dictionary (choices, cancel and report reasons) as the main screen does at start. */
    public static void cacheDictionary() throws Exception {
        // The presenter needs a main-screen view, so a dynamic proxy implements the interface and
        // every call on it returns null; view callbacks do nothing, and only the fetch's caching
        // matters.
        new MainTablePresent(RuntimeEnvironment.getApplication(), (IMainTableActivity) Proxy.newProxyInstance(
                IMainTableActivity.class.getClassLoader(), new Class<?>[] {IMainTableActivity.class},
                (p, m, args) -> null))
                .fetchTagInfo();
        // Waits for the fetch, so the reasons are cached before any test reaches the cancel
        // screen's picker.
        TestApp.settle();
    }

    /** Opened as the order list and the booking screen open it. */
    private VisitorOrderInfoDetailActivity open(String orderId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitorOrderInfoDetailActivity.class);
        intent.putExtra("orderId", orderId);
        VisitorOrderInfoDetailActivity a = TestApp.launch(VisitorOrderInfoDetailActivity.class, intent);
        // Runs a frame after launch, so the loaded order is in the view tree before tests search
        // it or click it.
        TestApp.frame();
        return a;
    }

    /** Signs in to IM as MainTableActivity does after the app's sign-in. */
    private static void signInToIm() {
        // Both callbacks are empty, so a failed IM sign-in is not reported here and would only
        // show later as a chat test that cannot send or receive.
        TUILogin.login(RuntimeEnvironment.getApplication(), 1600019984, "10001", "test-user-sig-10001", new TUICallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    @Test
    public void aMessageSentInTheChatShows() throws Exception {
        signInToIm();
        VisitorOrderInfoDetailActivity order = open("9101");
        order.findViewById(R.id.consultant_sixin).performClick();
        Intent chat = TestApp.nextStarted();
        assertEquals(ConsultChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is keyed by the counsellor's IM id for order 9101, 20001, which the message
        // injection and history lookup below reuse.
        assertEquals("20001", chat.getStringExtra("chatId"));

        ConsultChatActivity a = TestApp.launch(ConsultChatActivity.class, chat);
        ((EditText) a.findViewById(R.id.chat_input_et)).setText("老师好，我想咨询考试焦虑");
        a.findViewById(R.id.chat_send_tv).performClick();
        // settle lets the send complete and frame redraws the message list; only then is the sent
        // text searched for in the view tree.
        TestApp.settle();
        TestApp.frame();

        assertTrue(TestApp.findText(a.getWindow().getDecorView(), "老师好，我想咨询考试焦虑") != null);
    }

    @Test
    public void aDoubleTapOnStartConfirmSendsOneStartMessage() throws Exception {
        signInToIm();
        VisitorOrderInfoDetailActivity order = open("9101");
        order.findViewById(R.id.consultant_sixin).performClick();
        ConsultChatActivity a = TestApp.launch(ConsultChatActivity.class, TestApp.nextStarted());
        // the counsellor asks the student to confirm the start
        V2TIMManagerImpl.getInstance().receiveC2CCustomMessage("20001", ("{\"type\":5,\"state\":1,\"orderId\":9101,\"time\":"
                + TimeSyncUtil.getSyncedTime() + "}").getBytes());
        // settle delivers the injected request, and frame draws the row holding the 开始确认 button
        // that is looked up below.
        TestApp.settle();
        TestApp.frame();

        View confirm = TestApp.findText(a.getWindow().getDecorView(), "开始确认");
        confirm.performClick();
        confirm.performClick(); // again, before the row is drawn anew
        TestApp.settle();

        List<V2TIMMessage> history = new ArrayList<>();
        // Reads up to 50 messages of the conversation with 20001. The callback fills history, and
        // settle below lets it run before counting.
        V2TIMManager.getMessageManager().getC2CHistoryMessageList("20001", 50, null, new V2TIMValueCallback<List<V2TIMMessage>>() {
            @Override
            public void onSuccess(List<V2TIMMessage> page) {
                history.addAll(page);
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        TestApp.settle();
        int starts = 0;
        for (V2TIMMessage m : history) {
            // Only messages sent by this user whose custom data contains "state":7 in compact JSON
            // are counted, so a double send would give 2.
            if (m.isSelf() && new String(m.getCustomElem().getData()).contains("\"state\":7")) {
                starts++;
            }
        }
        assertEquals(1, starts);
    }

    @Test
    public void aFinishedTextSessionDoesNotCountDownAgain() throws Exception {
        String token = TestApp.login(server, "13800000001");
        PsychoOrderDetailModel done = JsonUtil.getObjFromJsonStr(TestApp.post("app/talker_order/details",
                "orderId=9102&token=" + token).get("data").toString(), PsychoOrderDetailModel.class); // 已完成
        // chatNow is called directly on a bare activity with finished order 9102, parsed from the
        // details response, which skips the order page. The chat it starts is then launched by
        // hand.
        PsychoUtils.chatNow(Robolectric.setupActivity(Activity.class), done, 0);
        ConsultChatActivity a = TestApp.launch(ConsultChatActivity.class, TestApp.nextStarted());

        // The chat must ask for the order's latest call info, and for a finished order the answer
        // must leave the countdown hidden.
        assertEquals("9102", server.lastParams("app/talker_order/recently_call_info").get("orderId"));
        assertTrue(a.findViewById(R.id.graphics_countdown_tv).getVisibility() != View.VISIBLE); // no 剩余时间 again
    }

    @Test
    public void cancellingNeedsAReasonThenCancelsTheOrder() throws Exception {
        VisitorOrderInfoDetailActivity order = open("9101");
        order.findViewById(R.id.consultant_contact).performClick();
        Intent cancel = TestApp.nextStarted();
        assertEquals(PsychologyConsultantCancelOrderActivity.class.getName(), cancel.getComponent().getClassName());
        PsychologyConsultantCancelOrderActivity a = TestApp.launch(PsychologyConsultantCancelOrderActivity.class, cancel);

        // With no reason chosen, confirm may only show a toast and must send no cancel request.
        a.findViewById(R.id.confirm_tv).performClick();
        assertEquals("请选择取消类型", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("app/talker_order/cancel"));

        a.findViewById(R.id.psycho_cancel_reason).performClick();
        TestApp.frame();
        // The reason picker opens as a dialog listing the cached cancel reasons. The 时间冲突 text is
        // found there, and the click goes through the clickable helper of the consultant detail
        // test.
        Dialog reasons = ShadowDialog.getLatestDialog();
        PsychologyConsultantInfoDetailActivityTest.clickable(
                TestApp.findText(reasons.getWindow().getDecorView(), "时间冲突")).performClick();
        TestApp.frame();
        a.findViewById(R.id.confirm_tv).performClick();
        TestApp.settle();

        assertEquals("9101", server.lastParams("app/talker_order/cancel").get("orderId"));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // cancelled more than 24 hours before the consultation: the paid fee comes back in full
        TextView refund = open("9101").findViewById(R.id.order_refund_tv);
        assertEquals("退款金额：￥300", refund.getText().toString());
    }

    @Test
    public void theReasonPickerWithoutACachedDictionaryKeepsTheScreen() throws Exception {
        // Clears the cached dictionary from MMKV, so the cancel screen finds no reasons to offer.
        MMKVUtils.reMoveString(Constant.TAG_KEY); // the main screen's dictionary fetch never came back
        open("9101").findViewById(R.id.consultant_contact).performClick();
        PsychologyConsultantCancelOrderActivity a = TestApp.launch(PsychologyConsultantCancelOrderActivity.class, TestApp.nextStarted());

        a.findViewById(R.id.psycho_cancel_reason).performClick();
        TestApp.frame();
        // A picker with nothing to list must leave the cancel screen open rather than close it or
        // crash it.
        assertFalse(a.isFinishing());
    }
}

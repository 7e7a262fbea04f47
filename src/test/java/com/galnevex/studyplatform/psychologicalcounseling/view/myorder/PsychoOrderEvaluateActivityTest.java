/*
 * Drives the whole rating path. It opens finished order 9102 on the order detail page and checks
 * its fields, then taps the call button, which for this order starts the rating screen. An empty
 * comment must be refused with a toast and no request. A filled one must reach
 * app/talker/comment_save with the order id, set result 101 and close the screen. Reopening the
 * same detail intent afterwards must show the stored comment.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Rating a finished session from its order page; an empty rating is refused. */
@RunWith(RobolectricTestRunner.class)
public class PsychoOrderEvaluateActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    @Test
    public void aRatingIsRequiredAndThenStored() throws Exception {
        // the finished confide order, opened as TabMyPsychoConfideFragment opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyConsultantOrderItemDetailActivity.class);
        intent.putExtra("orderId", "9102");
        intent.putExtra("detail_type", 2);
        intent.putExtra("talkerState", 0);
        MyConsultantOrderItemDetailActivity order = TestApp.launch(MyConsultantOrderItemDetailActivity.class, intent);
        // the 30 minutes of a confide order (kept in seconds), its direction and the listener 小禾's own services
        assertEquals("30分", ((TextView) order.findViewById(R.id.consultant_bug_time_tv)).getText().toString());
        assertEquals("210", ((TextView) order.findViewById(R.id.consultant_number1)).getText().toString());
        // The service time arrives in seconds and is shown in hours with two decimals: 10800 /
        // 3600 = 3, printed as 3.00.
        assertEquals("3.00", ((TextView) order.findViewById(R.id.consultant_service_time)).getText().toString()); // 10800 s
        assertEquals("情绪管理", ((TextView) order.findViewById(R.id.consultant_direction_tv)).getText().toString()); // dictionary 41
        order.findViewById(R.id.btn_start_call).performClick();
        // Robolectric only records started intents, so the rating screen is taken from that record
        // and launched by hand on the next line.
        Intent rate = TestApp.nextStarted();
        assertEquals(PsychoOrderEvaluateActivity.class.getName(), rate.getComponent().getClassName());
        PsychoOrderEvaluateActivity a = TestApp.launch(PsychoOrderEvaluateActivity.class, rate);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        a.findViewById(R.id.btn_commit).performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        // A refused rating must not reach the backend, so no parameters may be recorded for the
        // save path.
        assertNull(server.lastParams("app/talker/comment_save"));

        ((EditText) a.findViewById(R.id.et_info)).setText("聊完轻松多了");
        // Without the wait the second commit click would be swallowed and the save never sent.
        Thread.sleep(400); // xUtils drops a second click on the same handler within 300 ms
        a.findViewById(R.id.btn_commit).performClick();
        TestApp.settle();

        assertEquals("9102", server.lastParams("app/talker/comment_save").get("resourceId"));
        assertEquals("聊完轻松多了", server.lastParams("app/talker/comment_save").get("comment"));
        // Checked together with isFinishing, because setting a result alone does not close the
        // screen.
        assertEquals(101, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());

        // the finished order keeps its state and shows the rating
        order = TestApp.launch(MyConsultantOrderItemDetailActivity.class, intent);
        // The same intent is reused, so the page fetches order 9102 afresh and the comment can
        // only come from what the backend stored.
        assertNotNull(TestApp.findText(order.getWindow().getDecorView(), "聊完轻松多了"));
    }
}

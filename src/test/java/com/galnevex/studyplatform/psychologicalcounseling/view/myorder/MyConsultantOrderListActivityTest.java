/*
 * Signs in as a fake-backend user and opens the counselling-order list with talkerState 0. It then
 * checks both the request the screen sent and what it drew: the orderType parameter, and order
 * T9101 with its counsellor, found by text in the decor view.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galnevex.studyplatform.TestApp;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** My counselling orders, opened as the user page's 咨询订单 opens them. */
@RunWith(RobolectricTestRunner.class)
public class MyConsultantOrderListActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    @Test
    public void listsMyCounsellingOrders() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyConsultantOrderListActivity.class);
        intent.putExtra("talkerState", 0);
        MyConsultantOrderListActivity a = TestApp.launch(MyConsultantOrderListActivity.class, intent);
        // Robolectric's main looper is paused, so this advances it 100 ms to run the queued list
        // request and the work it posts before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = a.getWindow().getDecorView();

        // talkerState 0 in the intent must come out as orderType "2" in the list request.
        assertEquals("2", server.lastParams("app/talker_order/list").get("orderType"));
        assertNotNull(TestApp.findText(root, "订单编号：T9101"));
        assertNotNull(TestApp.findText(root, "陈老师"));
    }
}

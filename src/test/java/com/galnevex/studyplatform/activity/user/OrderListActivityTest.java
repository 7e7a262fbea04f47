/*
 * Checks that the order entry on the Me tab starts OrderListActivity, and that the launched list
 * requests the first page and shows the user's order number and course title.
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

/** My orders, opened from Me. */
@RunWith(RobolectricTestRunner.class)
public class OrderListActivityTest {

    @Test
    public void ordersOpenFromMeWithTheUsersOrders() throws Exception {
        BackendServer server = TestApp.backend();
        TestApp.login(server, "13800000001");
        Intent started = UserFragmentTest.tapStarts(UserFragmentTest.openMe().findViewById(R.id.order));
        assertEquals(OrderListActivity.class.getName(), started.getComponent().getClassName());

        View orders = TestApp.launch(OrderListActivity.class, started).getWindow().getDecorView();
        // Paging starts at 1, so the first load must ask for page "1".
        assertEquals("1", server.lastParams("app/user/order").get("page"));
        // Matched as exact text, including the label and the colon form used on this list.
        assertNotNull(TestApp.findText(orders, "订单编号: C4001"));
        assertNotNull(TestApp.findText(orders, "心理学入门"));
    }
}

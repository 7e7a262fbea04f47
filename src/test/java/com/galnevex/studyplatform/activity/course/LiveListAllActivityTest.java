/*
 * Reaches the all-lives page from the Live tab. It opens the tab with LiveListNewTabFragmentTest's
 * helper and taps the all link with UserFragmentTest's tap. LivePlayActivityTest.started then
 * picks out the Intent for LiveListAllActivity, which is launched. The test checks that page 1 was
 * requested and that three live titles appear among the rows, in any order.
 */
package com.galnevex.studyplatform.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.aldatra.xinling.base.model.User;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.fragment.LiveListNewTabFragment;
import com.galnevex.studyplatform.fragment.LiveListNewTabFragmentTest;
import com.galnevex.studyplatform.fragment.UserFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/** The all-lives page as the Live tab's "all" link opens it: every live, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class LiveListAllActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    @After
    public void tearDown() throws Exception {
        User.logout(RuntimeEnvironment.getApplication());
        // The tap in the test leaves XClickUtil's static last-tap time set, so it is cleared for
        // the next test.
        TestApp.clearTapGuard();
    }

    @Test
    public void theAllLinkListsEveryLive() throws Exception {
        LiveListNewTabFragment tab = LiveListNewTabFragmentTest.openLiveTab();
        UserFragmentTest.tap(tab.getView().findViewById(R.id.allTv));
        Intent started = LivePlayActivityTest.started(LiveListAllActivity.class);
        LiveListAllActivity all = TestApp.launch(LiveListAllActivity.class, started);

        assertEquals("1", server.lastParams("app/live/page").get("pageNum"));
        ListView list = all.findViewById(R.id.listview);
        List<String> titles = new ArrayList<>();
        // Each row is built fresh by the adapter, so rows off screen are read too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.live_name);
            // Rows without a live_name view are skipped, so rows of another kind do not fail the
            // loop.
            if (name != null) titles.add(name.getText().toString());
        }
        // The message lists every title found, so a missing one is easy to see.
        assertTrue(titles.toString(), titles.contains("情绪管理公开课") && titles.contains("压力与睡眠（回放）")
                && titles.contains("亲子沟通直播（预约）"));
    }
}

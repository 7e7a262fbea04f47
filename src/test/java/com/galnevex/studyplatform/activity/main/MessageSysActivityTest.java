/*
 * Checks the system message screen against the test backend. A course message must open its course
 * detail, a starred-answer message its question, and a failed refresh must keep the list.
 * tapMessage signs in, launches the screen, finds the row by title in the adapter's data and
 * clicks it through the ListView. It returns the backend so callers can read what was requested.
 * The refresh test cuts the network by pointing the HTTP proxy at a port nothing listens on, and
 * puts the old setting back afterwards.
 */
package com.galnevex.studyplatform.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.question.QuestionDetailActivity;
import com.galnevex.studyplatform.fragment.UserFragmentTest;
import com.galnevex.studyplatform.modelx.MessageModel;
import com.galnevex.studyplatform.view.RefreshableView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import java.net.ServerSocket;

import backend.BackendServer;

/** System messages: the list, a course message opening its course and a starred-answer message its question. */
@RunWith(RobolectricTestRunner.class)
public class MessageSysActivityTest {

    /** Opens the system messages and taps the message with this title. */
    private static BackendServer tapMessage(String title) throws Exception {
        BackendServer server = TestApp.backend();
        TestApp.login(server, "13800000001");
        MessageSysActivity sys = TestApp.launch(MessageSysActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageSysActivity.class));
        // the rows beyond the first screen are not laid out, so the row is found in the list's data
        ListView list = ((RefreshableView) sys.findViewById(R.id.listview)).getListView();
        int found = -1;
        // The last matching position wins; -1 stays when no row has the title, and the assertion
        // below fails on it.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            // Rows of other types are passed over.
            if (row instanceof MessageModel && title.equals(((MessageModel) row).getTitle())) found = i;
        }
        assertTrue(found >= 0);
        UserFragmentTest.guardPassed();
        // performItemClick with a null view runs the list's item listener with both position and
        // id set to the found index.
        list.performItemClick(null, found, found);
        TestApp.settle();
        return server;
    }

    @Test
    public void courseMessageOpensItsCourse() throws Exception {
        BackendServer server = tapMessage("课程上新");

        assertEquals("102", server.lastParams("app/common/course_details").get("packId"));
        Intent opened = TestApp.nextStarted();
        assertNotNull(opened);
        // The short class name can carry a package prefix; the regex removes everything up to the
        // last dot, so ".activity.course.CourseDetailActivity" becomes "CourseDetailActivity".
        assertEquals("CourseDetailActivity", opened.getComponent().getShortClassName().replaceAll(".*\\.", ""));
    }

    @Test
    public void aStarredAnswerMessageOpensItsQuestion() throws Exception {
        tapMessage("回答被设为星标");

        Intent opened = TestApp.nextStarted();
        assertEquals(QuestionDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The tapped message carries question 6002, passed on as the questionId extra.
        assertEquals("6002", opened.getStringExtra("questionId"));
    }

    @Test
    public void aRefreshThatFailsOnTheNetworkKeepsTheMessagesAndStopsTheSpinner() throws Exception {
        BackendServer server = TestApp.backend();
        TestApp.login(server, "13800000001");
        MessageSysActivity sys = TestApp.launch(MessageSysActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageSysActivity.class));
        RefreshableView list = sys.findViewById(R.id.listview);
        // More than one row is required first, so keeping the messages after the failure is a real
        // check.
        assertTrue(list.getListView().getAdapter().getCount() > 1);

        // the network goes away as in the start's offline step: every request is refused
        String port = System.getProperty("http.proxyPort");
        // The ServerSocket on port 0 takes a free local port and closes at the end of the block,
        // so requests sent through a proxy on that port are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            // The proxy setting is put back in finally even if the refresh or settle throws.
            list.refreshAll();
            TestApp.settle();
        } finally {
            System.setProperty("http.proxyPort", port);
        }

        // The list's first child is the SwipeRefreshLayout; after the failure its spinner must
        // have stopped, the list must stay visible and the empty view hidden.
        assertFalse(((SwipeRefreshLayout) list.getChildAt(0)).isRefreshing());
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, sys.findViewById(R.id.empty_layout).getVisibility());
    }
}

/*
 * Sends a public question on lesson 1101 of pack 101 straight to the feedback endpoint, then opens
 * MyCourseQaListActivity and taps its 我的问答 tab. The list must ask for pack 101 with myState 1 and
 * show the question, its 来自：android source and a formatted time, while another student's question
 * stays hidden. setUp signs in and loads the profile through the main presenter before any
 * request.
 */
package com.galnevex.studyplatform.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.os.Looper;

import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.present.MainTablePresent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

/** A question asked about a lesson shows under 我的问答 of the course the student bought. */
@RunWith(RobolectricTestRunner.class)
public class MyCourseQaListActivityTest {

    private BackendServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        // A bare Activity is enough to host the requests and start the list screen.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // the main screen keeps the signed-in student's profile, as it does after a sign-in
        new MainTablePresent(host, null).fetchUserInfo();
        TestApp.settle();
    }

    @Test
    public void myQuestionShowsInMyQuestions() throws Exception {
        // the question as the player's ask dialog sends it
        Map<String, String> q = new HashMap<>();
        // The same fields TC_CourseVideoActivityTest shows the ask dialog sending. openState 1
        // marks the question public.
        q.put("feedbackDesc", "压力大的时候怎么调整？");
        q.put("resourceId", "1101");
        q.put("packId", "101");
        q.put("openState", "1");
        // The empty listener ignores the reply. The settle that follows makes sure the question is
        // stored before the list is opened.
        ServerNetUtil.requestPost(host, "app/feedback/answering_submit", q, new NetResponseListener(host) {
        });
        TestApp.settle();

        // The list screen is started with empty strings for both arguments, and the intent it
        // queues is launched.
        MyCourseQaListActivity.startActivity(host, "", "");
        Activity list = TestApp.launch(MyCourseQaListActivity.class, TestApp.nextStarted());
        // the stand-in answers the course list before the first frame lays out the pager's lists
        // (on a phone the frame comes first); the student then taps the 我的问答 tab, which asks again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Tapping 我的问答 makes the list ask again with myState 1. The settle and the 100 ms idle let
        // that reply lay out.
        list.findViewById(R.id.myQaTv).performClick();
        TestApp.settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals("101", server.lastParams("app/feedback/page").get("packId"));
        assertEquals("1", server.lastParams("app/feedback/page").get("myState"));
        View mine = TestApp.findText(list.getWindow().getDecorView(), "压力大的时候怎么调整？");
        assertNotNull(mine);
        // the row says where it was asked from (this app: android) and when, as a date
        View row = (View) mine.getParent();
        while (TestApp.findText(row, "来自：android") == null) row = (View) row.getParent();
        // The time must be a four-digit year, two-digit month and day, then hour:minute.
        String date = ((android.widget.TextView) row.findViewById(R.id.response_date)).getText().toString();
        assertTrue(date, date.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
        assertNull(TestApp.findText(list.getWindow().getDecorView(), "焦虑和紧张有什么区别？")); // another student's
    }
}

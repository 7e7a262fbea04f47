/*
 * Covers the report screen for a lesson video, reached the way a user reaches it. setUp signs in
 * on wifi through the TC_CourseVideoActivityTest helpers, opens the first lesson from home, opens
 * its 更多 menu and taps the feedback item, then launches VideoFeedbackActivity from the exact
 * intent the lesson started. Each test types into the input through send, then checks what the
 * backend recorded for app/feedback/video_submit, the latest toast and whether the screen closed.
 */
package com.galnevex.studyplatform.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

/** A problem with a lesson's video is reported from the player's 更多 menu. */
@RunWith(RobolectricTestRunner.class)
public class VideoFeedbackActivityTest {

    private BackendServer server;
    private VideoFeedbackActivity feedback;

    @Before
    public void setUp() throws Exception {
        server = TC_CourseVideoActivityTest.signedInOnWifi();
        TC_CourseVideoActivity lesson = TC_CourseVideoActivityTest.openFromHome(0);
        TestApp.findText(lesson.getWindow().getDecorView(), "更多").performClick();
        // The menu has to settle before its feedback item can be found and shown.
        TestApp.settle();
        View item = lesson.findViewById(R.id.feedback);
        assertTrue(item.isShown());
        item.performClick();
        // The next intent fired by the lesson is launched as is, so the lesson's extras reach the
        // report; the resourceId and feedbackType checks below rely on them.
        Intent started = TestApp.nextStarted();
        assertEquals(VideoFeedbackActivity.class.getName(), started.getComponent().getClassName());
        feedback = TestApp.launch(VideoFeedbackActivity.class, started);
    }

    @After
    public void tearDown() throws Exception {
        // Runs after every test so state from the TC_CourseVideoActivityTest helpers in setUp does
        // not carry into the next test.
        TC_CourseVideoActivityTest.reset();
    }

    /**
     * Sets the text, taps submit, then settles so the request and the toast are complete before
     * any assertion reads them.
     */
    private void send(String text) throws Exception {
        ((EditText) feedback.findViewById(R.id.input)).setText(text);
        feedback.findViewById(R.id.submit).performClick();
        TestApp.settle();
    }

    @Test
    public void theReportNamesTheLessonAndItsPlayer() throws Exception {
        send("播放到一半画面卡住");

        // lastParams gives the parameters of the latest post to that path, or null when none was
        // made, as the empty-report test checks.
        Map<String, String> sent = server.lastParams("app/feedback/video_submit");
        assertNotNull(sent);
        assertEquals("播放到一半画面卡住", sent.get("feedbackDesc"));
        assertEquals("1101", sent.get("resourceId"));
        assertEquals("tc", sent.get("feedbackType"));
        assertEquals("感谢反馈，我们会继续努力哒", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void anEmptyReportIsRefused() throws Exception {
        send("");

        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("app/feedback/video_submit"));
        // A refused report sends nothing and leaves the screen open so the user can type again.
        assertFalse(feedback.isFinishing());
    }
}

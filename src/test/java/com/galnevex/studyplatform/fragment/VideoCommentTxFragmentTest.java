/*
 * Before each test, signs in on wifi, opens the first lesson from the home screen and switches the
 * player to its comments tab. Each test then works on that lesson's comment list, and tearDown
 * resets what the player tests set. The tests post a comment, refuse an empty one, and like and
 * unlike a comment. They check the list rows, the toasts and the parameters that reached the
 * backend.
 */
package com.galnevex.studyplatform.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivity;
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

/**
 * The comments tab of a lesson lists the lesson's comments, posts a new one and likes one.
 * The player's taps go through XClickUtil, whose last accepted tap is a static field that lives on
 * between tests (the device clock restarts in each test): the tests clear it before and after, as
 * a fresh app process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCommentTxFragmentTest {

    private BackendServer server;
    /**
     * The lesson screen the comments tab lives in; the helpers search its comment_list.
     */
    private TC_CourseVideoActivity lesson;

    @Before
    public void setUp() throws Exception {
        server = TC_CourseVideoActivityTest.signedInOnWifi();
        lesson = TC_CourseVideoActivityTest.openFromHome(0);
        // tab3_layout switches the player to its comments tab.
        lesson.findViewById(R.id.tab3_layout).performClick();
        TestApp.settle();
    }

    @After
    public void tearDown() throws Exception {
        TC_CourseVideoActivityTest.reset();
    }

    private View comments() {
        return lesson.findViewById(R.id.comment_list);
    }

    /** The shown comment row whose text is {@code text}, or null. */
    private View row(String text) {
        View v = TestApp.findText(comments(), text);
        // The matched text view sits two levels below its row, so its grandparent is the row that
        // holds the praise view.
        return v == null ? null : (View) v.getParent().getParent();
    }

    private void send(String text) throws Exception {
        ((EditText) lesson.findViewById(R.id.input_et)).setText(text);
        lesson.findViewById(R.id.send_comment).performClick();
        TestApp.settle();
    }

    @Test
    public void aNewCommentIsPostedWithTheLessonAndListed() throws Exception {
        assertNotNull(row("讲得很清楚，例子也好懂。"));

        send("第一章的例子很有帮助");

        Map<String, String> sent = server.lastParams("app/comment/save");
        assertNotNull(sent);
        assertEquals("第一章的例子很有帮助", sent.get("comment"));
        assertEquals("101", sent.get("packId"));
        assertEquals("1101", sent.get("courseId"));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // The old comment must still be listed, so posting adds the new one to the list instead of
        // replacing it.
        assertNotNull(row("第一章的例子很有帮助"));
        assertNotNull(row("讲得很清楚，例子也好懂。"));
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        send("");

        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // The empty input is refused before any request is sent.
        assertNull(server.lastParams("app/comment/save"));
    }

    @Test
    public void likingACommentAddsToItsCountAndASecondTapTakesItOff() throws Exception {
        TextView praise = row("讲得很清楚，例子也好懂。").findViewById(R.id.praise);
        assertEquals("赞 3", praise.getText().toString());

        TestApp.tap(praise);
        TestApp.settle();

        assertEquals("3001", server.lastParams("app/comment/dz").get("commentId"));
        // The row is found again, since the list is rebuilt after the like.
        praise = row("讲得很清楚，例子也好懂。").findViewById(R.id.praise);
        assertEquals("赞 4", praise.getText().toString());

        // a second tap takes the like off again, as the list shows when read anew
        TestApp.clearTapGuard();
        praise.performClick();
        TestApp.settle();
        // The comments are read straight from the backend, and the first comment's praiseCount is
        // back to 3.
        assertEquals("3", TestApp.post("app/common/course_comment", "packId=101&courseId=1101").getAsJsonArray("data")
                .get(0).getAsJsonObject().get("praiseCount").getAsString());
    }
}

/*
 * Fills in TestRemarkActvity for test 901 and checks what the save request carries, or that
 * nothing is sent when the comment is empty. open() passes the id and name through start() and
 * relaunches the queued intent. The backend's lastParams for the save path stays null until a save
 * reaches it, which is what the refusal test relies on.
 */
package com.galnevex.studyplatform.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.RatingBar;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

/** Rating a test; an empty comment is refused. */
@RunWith(RobolectricTestRunner.class)
public class TestRemarkActvityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    private TestRemarkActvity open() throws Exception {
        TestRemarkActvity.start(Robolectric.setupActivity(android.app.Activity.class), "901", "情绪状态自评");
        return TestApp.launch(TestRemarkActvity.class, TestApp.nextStarted());
    }

    @Test
    public void ratingIsStored() throws Exception {
        TestRemarkActvity a = open();
        ((RatingBar) a.findViewById(R.id.rating_bar1)).setRating(4);
        ((RatingBar) a.findViewById(R.id.rating_bar2)).setRating(5);
        ((RatingBar) a.findViewById(R.id.rating_bar3)).setRating(3);
        ((EditText) a.findViewById(R.id.content)).setText("题目贴近生活");
        // announce is clicked once before submitting, and after that click the request below
        // carries anonymState "0".
        a.findViewById(R.id.announce).performClick();
        TestApp.settle(); // xUtils drops a second click within 300 ms
        a.findViewById(R.id.submit).performClick();
        TestApp.settle();

        Map<String, String> sent = server.lastParams("app/common_core/save_test_comment");
        assertEquals("901", sent.get("resourceId"));
        assertEquals("题目贴近生活", sent.get("comment"));
        assertEquals("0", sent.get("anonymState"));
        // Whole-star ratings arrive as float strings. setRating(4) on rating_bar1 becomes
        // understandScore "4.0", rating_bar2 maps to accuracyScore, and rating_bar3 maps to
        // practicalScore.
        assertEquals("4.0", sent.get("understandScore"));
        assertEquals("5.0", sent.get("accuracyScore"));
        assertEquals("3.0", sent.get("practicalScore"));
        // A successful save closes the rating screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        TestRemarkActvity a = open();
        // Nothing is typed or rated, so the submit click is refused on the empty comment.
        a.findViewById(R.id.submit).performClick();
        TestApp.settle();

        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        // A null map means no save request reached the backend at all during this test.
        assertNull(server.lastParams("app/common_core/save_test_comment"));
        assertFalse(a.isFinishing());
    }
}

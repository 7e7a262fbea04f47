/*
 * Covers answering from the question page. detail() opens question 6001. answer() taps the answer
 * button and launches the started QuestionResponseActivity, keeping its intent in asked. send()
 * taps the title bar's right button and settles. After a post, the composer's result is handed
 * back to the detail screen with receiveResult, which reloads the question so the new answer is
 * listed. A reply sent from an answer's comment link carries that answer as parent; an empty text
 * is refused with a toast.
 */
package com.galnevex.studyplatform.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;

import com.aldatra.xinling.base.view.imp.CommonTitleView;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.modelx.QAnswerModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Answering a question from its page; the answer shows there. An empty answer is refused. */
@RunWith(RobolectricTestRunner.class)
public class QuestionResponseActivityTest {

    private BackendServer server;
    /**
     * The intent that started the composer; receiveResult uses it to match the request the detail
     * screen made.
     */
    private Intent asked;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    private QuestionDetailActivity detail() throws Exception {
        QuestionDetailActivity.start(Robolectric.setupActivity(Activity.class), "6001");
        return TestApp.launch(QuestionDetailActivity.class, TestApp.nextStarted());
    }

    private QuestionResponseActivity answer(QuestionDetailActivity detail) throws Exception {
        detail.findViewById(R.id.answer).performClick();
        // Read from the detail activity's own shadow, so the intent is the one tied to its
        // request.
        asked = shadowOf(detail).getNextStartedActivity();
        return TestApp.launch(QuestionResponseActivity.class, asked);
    }

    private static void send(QuestionResponseActivity r) throws Exception {
        ((CommonTitleView) r.findViewById(R.id.title)).getRightTopTextBtn().performClick();
        TestApp.settle();
    }

    /** Whether the question's answer list holds this answer (rows below the screen are not laid out). */
    private static boolean listed(QuestionDetailActivity d, String comment) {
        Adapter rows = ((ListView) d.findViewById(R.id.listview)).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            Object row = rows.getItem(i);
            // Rows are matched on the model's comment; rows of other types are passed over.
            if (row instanceof QAnswerModel && comment.equals(((QAnswerModel) row).getComment())) return true;
        }
        return false;
    }

    @Test
    public void anAnswerIsPostedAndShowsOnTheQuestion() throws Exception {
        QuestionDetailActivity d = detail();
        QuestionResponseActivity r = answer(d);
        ((EditText) r.findViewById(R.id.input)).setText("每天只定一个最重要的任务。");
        send(r);

        assertEquals("6001", server.lastParams("app/qa_core/save_comment").get("questionId"));
        assertEquals("每天只定一个最重要的任务。", server.lastParams("app/qa_core/save_comment").get("comment"));
        assertTrue(r.isFinishing());
        // Finishing with RESULT_OK is what lets the detail screen react below.
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());

        shadowOf(d).receiveResult(asked, Activity.RESULT_OK, shadowOf(r).getResultIntent());
        TestApp.settle();
        assertEquals("6001", server.lastParams("app/qa/details").get("questionId"));
        assertTrue(listed(d, "每天只定一个最重要的任务。"));
    }

    @Test
    public void aReplyIsCountedOnItsAnswer() throws Exception {
        QuestionDetailActivity d = detail();
        TestApp.findText(d.getWindow().getDecorView(), "评论 0").performClick(); // 6101 has no reply yet: the composer
        asked = shadowOf(d).getNextStartedActivity();
        QuestionResponseActivity r = TestApp.launch(QuestionResponseActivity.class, asked);
        ((EditText) r.findViewById(R.id.input)).setText("我也试试五分钟起步。");
        send(r);
        // A reply differs from an answer by its parentId, here the answer 6101 it was written on.
        assertEquals("6101", server.lastParams("app/qa_core/save_comment").get("parentId"));

        // the question opened again counts the stored reply on its answer and shows it
        View again = detail().getWindow().getDecorView();
        // The count went from 0 to 1; tapping it now shows the replies on the same page, as
        // name:text.
        TestApp.findText(again, "评论 1").performClick();
        TestApp.settle();
        assertNotNull(TestApp.findText(again, "林小雨:我也试试五分钟起步。"));
    }

    @Test
    public void anEmptyAnswerIsRefused() throws Exception {
        QuestionResponseActivity r = answer(detail());
        ((EditText) r.findViewById(R.id.input)).setText("");
        send(r);

        // The empty text is stopped on the composer: no save_comment request is sent and the
        // screen stays open.
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("app/qa_core/save_comment"));
        assertFalse(r.isFinishing());
    }
}

/*
 * Tests ExamQuestionActivity, started the way ExamDetailActivity's button starts it, for exam 701
 * of pack 101. This exam has five questions, a judge question first, a single choice second and a
 * written answer last. open and answer are package-level helpers that ExamErrorNewActivityTest and
 * ExamHistoryActivityTest reuse, so a change to either one affects those tests too. The tests
 * cover submitting with a confirmation, refusing a submit with nothing answered, and the
 * 1000-character limit on a written answer.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import backend.BackendServer;

/** An exam is started as the detail screen starts it, answered and submitted. */
@RunWith(RobolectricTestRunner.class)
public class ExamQuestionActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    /** The screen the app starts this one from. */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Opens exam 701 as ExamDetailActivity's start button does. */
    static ExamQuestionActivity open() throws Exception {
        // "30" is the time the detail screen passes; the Param it builds carries the same value.
        ExamQuestionActivity.startKaoShi(host(), "701", "101", "30", "1", "");
        return TestApp.launch(ExamQuestionActivity.class, TestApp.nextStarted());
    }

    /** Taps an option row of the question on screen, then lets the pager move on. */
    static void answer(ExamQuestionActivity a, int row) throws Exception {
        // a.fragment is the page on screen, so calls must follow question order: answer(a, 0) then
        // answer(a, 1) answers questions one and two.
        ListView options = a.fragment.getView().findViewById(R.id.listview);
        options.performItemClick(options.getChildAt(row), row, row);
        // Moves the clock past the pager's delayed advance, then settles, so the next question is
        // on screen before the following call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TestApp.settle();
    }

    @Test
    public void answersAreSentOnSubmitAndTheResultOpens() throws Exception {
        ExamQuestionActivity a = open();
        assertEquals("701", server.lastParams("app/exam/start").get("examId"));

        answer(a, 0);   // judge: 正确
        answer(a, 1);   // single: B, a wrong answer
        a.findViewById(R.id.submit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // 5 questions − 2 answered = 3 left, as the confirmation states.
        assertEquals("您还剩3题没有做,确认交卷吗？", ((TextView) confirm.findViewById(R.id.prompt)).getText().toString());
        confirm.findViewById(R.id.close).performClick();
        TestApp.settle();

        Map<String, String> sent = server.lastParams("app/exam/submit");
        String recordId = sent.get("recordId");
        assertFalse(recordId.isEmpty());
        // Answers are sent by question index: the judge answer as "true", the single choice as its
        // letter, an unanswered question as an empty string.
        assertEquals("true", sent.get("answers[0]"));
        assertEquals("B", sent.get("answers[1]"));
        assertEquals("", sent.get("answers[2]"));
        Intent result = TestApp.nextStarted();
        assertEquals(ExamHistoryActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(recordId, result.getStringExtra("recordId"));
        // A successful submit closes the exam once the result screen has been started.
        assertTrue(a.isFinishing());
    }

    @Test
    public void submittingWithNothingAnsweredIsRefused() throws Exception {
        ExamQuestionActivity a = open();

        a.findViewById(R.id.submit).performClick();
        TestApp.settle();

        // Nothing is submitted and no dialog is needed; a toast alone refuses the submit.
        assertEquals("您还一道题都没做", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("app/exam/submit"));
        assertFalse(a.isFinishing());
    }

    /** Typing past 1000 characters in a written answer cuts it there; the field stays editable. */
    @Test
    public void aWrittenAnswerStopsAt1000CharactersAndStaysEditable() throws Exception {
        ExamQuestionActivity a = open();
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(4); // 简述一种你常用的情绪调节方法。
        // Settling brings the fifth page, the written answer, into the fragment before its input
        // is read.
        TestApp.settle();
        EditText input = a.fragment.getView().findViewById(R.id.input);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 1000; i++) text.append('想');
        input.setText(text);
        // One character past the limit is appended after 1000 have been set, so the length staying
        // at 1000 shows the cut.
        input.append("。");

        assertTrue(input.isEnabled());
        assertEquals(1000, input.getText().length());
        // The prompt shows the current length over the limit.
        assertEquals("1000/1000", ((TextView) a.fragment.getView().findViewById(R.id.prompt)).getText().toString());
    }
}

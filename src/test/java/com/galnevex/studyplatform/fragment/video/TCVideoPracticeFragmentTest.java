/*
 * Drives the lesson screen's practice tab under Robolectric against a local BackendServer and
 * checks what reaches the server. Each option pick is saved at once with a record id. A submit
 * carries that record id and one answers[i] per question by position. An empty practice is refused
 * with a toast. setUp opens the lesson, switches to the second tab and keeps the practice
 * fragment's view, which every test then works on, and tearDown resets the shared lesson state so
 * the next test starts from home again.
 */
package com.galnevex.studyplatform.fragment.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivity;
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

/** The 练一练 tab of a lesson with an exam saves each pick, submits the practice and shows the analysis. */
@RunWith(RobolectricTestRunner.class)
public class TCVideoPracticeFragmentTest {

    private BackendServer server;
    private View practice;

    @Before
    public void setUp() throws Exception {
        server = TC_CourseVideoActivityTest.signedInOnWifi();
        // lesson 2.1 (the second video of course 101) has the chapter exam as its practice
        TC_CourseVideoActivity lesson = TC_CourseVideoActivityTest.openFromHome(1);
        lesson.findViewById(R.id.tab2_layout).performClick();
        TestApp.settle();
        // The fragment manager can hold several fragments; the last TCVideoPracticeFragment found
        // wins, and the assertion below fails the setup if the tab created none.
        for (Fragment f : lesson.getSupportFragmentManager().getFragments()) {
            if (f instanceof TCVideoPracticeFragment) practice = f.getView();
        }
        assertNotNull(practice);
    }

    @After
    public void tearDown() throws Exception {
        TC_CourseVideoActivityTest.reset();
    }

    /** Taps an option row by its text, as a finger does (the practice lies below the lesson's header). */
    private void pick(String option) throws Exception {
        // findText gives null when no view shows that text, so the assertion names the missing
        // option instead of failing later on a null tap.
        View answer = TestApp.findText(practice, option);
        assertNotNull(option, answer);
        TestApp.tap(answer);
        TestApp.settle();
    }

    @Test
    public void picksAreSavedAndTheSubmittedPracticeShowsItsAnalysis() throws Exception {
        // The analysis text must be absent before submitting, so its appearance at the end of the
        // test shows that the submit brought it up.
        assertNull(TestApp.findText(practice, "压力常先表现为睡眠问题。"));
        pick("睡眠变差");

        // A single pick already sends a save request, before any submit; the record id it carries
        // is what ties the later submit to the same attempt.
        Map<String, String> saved = server.lastParams("app/v2/exam/save_question");
        assertEquals("7012", saved.get("questionId"));
        assertEquals("A", saved.get("answer"));
        String recordId = saved.get("recordId");
        assertNotNull(recordId);

        // With one question answered, submit first shows a dialog counting the four left; closing
        // it with R.id.close is what goes on to send the practice.
        TestApp.tap(practice.findViewById(R.id.submit));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("您还剩4题没有做", ((TextView) d.findViewById(R.id.prompt)).getText().toString());
        d.findViewById(R.id.close).performClick();
        TestApp.settle();

        Map<String, String> sent = server.lastParams("app/exam/submit");
        assertEquals(recordId, sent.get("recordId"));
        assertEquals("701", sent.get("examId"));
        assertEquals("101", sent.get("packId"));
        // Answers go by question position: the picked option belongs to index 1, and the
        // unanswered index 0 is still sent, as an empty string.
        assertEquals("A", sent.get("answers[1]"));
        assertEquals("", sent.get("answers[0]"));
        // Once submitted, the submit button is no longer shown and the analysis takes the place of
        // the bare options.
        assertFalse(practice.findViewById(R.id.submit).isShown());
        assertNotNull(TestApp.findText(practice, "压力常先表现为睡眠问题。"));
    }

    @Test
    public void theFillInQuestionTakesAWrittenAnswer() throws Exception {
        ((RecyclerView) practice.findViewById(R.id.listview)).scrollToPosition(3);
        TestApp.frame();
        // The leading spaces and the numbering are part of the displayed text, so the lookup has
        // to match them exactly.
        View row = TestApp.findText(practice, "          4, 心理学是研究人的心理现象及其____的科学。");
        while (row.findViewById(R.id.input) == null) row = (View) row.getParent();
        EditText input = row.findViewById(R.id.input);
        assertTrue(input.isShown());
        input.setText("规律");

        TestApp.tap(practice.findViewById(R.id.submit));
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        TestApp.settle();
        // The written text goes under answers[3], the same position-indexed key a picked option
        // uses.
        assertEquals("规律", server.lastParams("app/exam/submit").get("answers[3]"));
    }

    @Test
    public void aWrittenAnswerClearedAgainIsNoAnswer() throws Exception {
        ((RecyclerView) practice.findViewById(R.id.listview)).scrollToPosition(3);
        TestApp.frame();
        View row = TestApp.findText(practice, "          4, 心理学是研究人的心理现象及其____的科学。");
        while (row.findViewById(R.id.input) == null) row = (View) row.getParent();
        EditText input = row.findViewById(R.id.input);
        input.setText("规律");
        // Typing and then clearing must leave the question counted as unanswered, so submit toasts
        // as if nothing was done instead of showing the remaining-count dialog.
        input.setText("");

        TestApp.tap(practice.findViewById(R.id.submit));
        TestApp.settle();
        // The toast says not a single question has been answered yet.
        assertEquals("您还一道题都没做", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingAnsweredIsNotSubmitted() throws Exception {
        TestApp.tap(practice.findViewById(R.id.submit));
        TestApp.settle();

        assertEquals("您还一道题都没做", ShadowToast.getTextOfLatestToast());
        // lastParams gives null for a path that was never requested, so this shows no submit went
        // out at all.
        assertNull(server.lastParams("app/exam/submit"));
    }
}

/*
 * Tests the error book, reached from ExamTotalActivity for pack 101, against backend data in which
 * one question of exam 701 was answered wrong long ago. open walks the hub each time it is called;
 * row drains the main looper, then finds a text inside R.id.content; redo clicks the list item
 * holding that text and launches the ExamQuestionActivity it starts. The tests cover the counts
 * and how a fresh wrong answer moves them, the type and paper tabs, and redoing a chapter and
 * removing its question. Answers and removals stay in the backend for the rest of the same test,
 * so a later open sees them.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** The error book opened from the question-bank hub: counts, chapter, type and paper filters, redo, remove. */
@RunWith(RobolectricTestRunner.class)
public class ExamErrorNewActivityTest {

    /**
     * Chapter row text: the exam name, two spaces, then the count of wrong questions in it, here
     * the single one.
     */
    private static final String CHAPTER_ROW = "心理学入门 章节测验  1 道";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    /** Opens the hub for pack 101 and taps its first entry, 错题本, as the user does. */
    private ExamErrorNewActivity open() throws Exception {
        // The hub is started directly with the extras it needs: the pack id and its name.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ExamTotalActivity.class);
        i.putExtra("packId", "101");
        i.putExtra("packageName", "心理学入门");
        ExamTotalActivity hub = TestApp.launch(ExamTotalActivity.class, i);
        RecyclerView entries = hub.findViewById(R.id.exam_list);
        entries.getChildAt(0).performClick();
        ExamErrorNewActivity a = TestApp.launch(ExamErrorNewActivity.class, TestApp.nextStarted());
        TestApp.settle(); // the chapter list asks once the counts are in
        return a;
    }

    /** The row of a list under the error book's content area showing this text. */
    private static View row(ExamErrorNewActivity a, String text) {
        // Draining the main looper lets the lists bind their rows before the search; findText
        // yields null when nothing matches, which the assertNull checks rely on.
        shadowOf(Looper.getMainLooper()).idle();
        return TestApp.findText(a.findViewById(R.id.content), text);
    }

    private static ExamQuestionActivity redo(View row) throws Exception {
        // Assumes the text view sits directly in the list item, whose parent is the ListView; a
        // deeper item layout would break these casts.
        ListView list = (ListView) row.getParent().getParent();
        View item = (View) row.getParent();
        // The position is looked up from the view, so any row, not only the first, can be redone.
        int position = list.getPositionForView(item);
        list.performItemClick(item, position, position);
        Intent started = TestApp.nextStarted();
        assertEquals(ExamQuestionActivity.class.getName(), started.getComponent().getClassName());
        return TestApp.launch(ExamQuestionActivity.class, started);
    }

    @Test
    public void showsTheCountsAndTheChapterWithItsWrongQuestion() throws Exception {
        ExamErrorNewActivity a = open();

        assertEquals("101", server.lastParams("app/exam/error_index").get("packId"));
        assertEquals("1", ((TextView) a.findViewById(R.id.totalCount)).getText().toString());
        // the one wrong question is of an exam done long ago: none this week, none today
        assertEquals("0", ((TextView) a.findViewById(R.id.weekCount)).getText().toString());
        assertEquals("0", ((TextView) a.findViewById(R.id.dayCount)).getText().toString());
        assertEquals("101", server.lastParams("app/question/error_list").get("packId"));
        assertNotNull(row(a, CHAPTER_ROW));

        // a question answered wrong today counts for today and this week
        ExamQuestionActivity exam = ExamQuestionActivityTest.open();
        ExamQuestionActivityTest.answer(exam, 1); // the first (judge) question: 错误, wrong
        exam.findViewById(R.id.submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        TestApp.settle();
        // Reopening fetches the counts again: total 1 old + 1 new = 2, and only the new one falls
        // in this week and today.
        a = open();
        assertEquals("2", ((TextView) a.findViewById(R.id.totalCount)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.weekCount)).getText().toString());
        assertEquals("1", ((TextView) a.findViewById(R.id.dayCount)).getText().toString());
    }

    @Test
    public void theTypeFilterCountsByTypeAndRedoesOnlyThatType() throws Exception {
        ExamErrorNewActivity a = open();
        a.findViewById(R.id.tab_type).performClick();
        TestApp.settle();

        assertEquals("101", server.lastParams("app/exam/error_opt").get("packId"));
        // The type tab replaces the chapter list, so the chapter row is no longer found.
        assertNull(row(a, CHAPTER_ROW));
        TextView multiple = (TextView) ((View) row(a, "多项选择题").getParent()).findViewById(R.id.count);
        assertEquals("0 道", multiple.getText().toString());
        ListView list = (ListView) ((View) multiple.getParent()).getParent();
        // 多项选择题 is clicked at position 1 with its count of 0 wrong questions.
        list.performItemClick((View) multiple.getParent(), 1, 1);
        assertNull(TestApp.nextStarted()); // a type with no wrong question opens nothing

        ExamQuestionActivity q = redo(row(a, "单项选择题"));
        // The redo asks for that type only, and the exam that opens holds just its one wrong
        // question.
        assertEquals("2", server.lastParams("app/exam/test_start").get("questionTypesId"));
        assertEquals("1", ((TextView) q.fragment.getView().findViewById(R.id.question_total)).getText().toString());
    }

    @Test
    public void thePaperFilterRedoesThatPapersWrongQuestions() throws Exception {
        ExamErrorNewActivity a = open();
        a.findViewById(R.id.tab_exam).performClick();
        TestApp.settle();

        View paper = (View) row(a, "心理学入门 章节测验").getParent();
        assertEquals("1 道", ((TextView) paper.findViewById(R.id.type_number)).getText().toString());
        paper.performClick();
        ExamQuestionActivity q = TestApp.launch(ExamQuestionActivity.class, TestApp.nextStarted());
        // Redoing by paper names the exam in the start request; the started screen again holds one
        // question.
        assertEquals("701", server.lastParams("app/exam/test_start").get("examId"));
        assertEquals("1", ((TextView) q.fragment.getView().findViewById(R.id.question_total)).getText().toString());
    }

    @Test
    public void aChapterIsRedoneAndItsWrongQuestionRemovedIsGone() throws Exception {
        ExamErrorNewActivity a = open();
        ExamQuestionActivity q = redo(row(a, CHAPTER_ROW));

        // A chapter redo sends exam 701 as the courseId parameter.
        assertEquals("701", server.lastParams("app/exam/test_start").get("courseId"));
        View page = q.fragment.getView();
        assertEquals("1", ((TextView) page.findViewById(R.id.question_total)).getText().toString());
        String topic = ((TextView) page.findViewById(R.id.question_title)).getText().toString();
        // endsWith, because the title may carry text before the numbered question.
        assertTrue(topic, topic.endsWith("1、长期压力最常见的身体信号是？"));
        ListView options = page.findViewById(R.id.listview);
        options.performItemClick(options.getChildAt(0), 0, 0); // the right answer this time
        // Advances the clock past the delayed move that follows a choice, as the answer helper
        // also does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        TestApp.settle();

        // Even a redo saves each answer for its question.
        assertEquals("7012", server.lastParams("app/v2/exam/save_question").get("questionId"));
        assertEquals("A", server.lastParams("app/v2/exam/save_question").get("answer"));

        q.findViewById(R.id.removeWrongQuestion).performClick();
        // Removing asks for confirmation; the close button confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        TestApp.settle();
        assertEquals("7012", server.lastParams("app/exam/error_rm").get("id"));
        assertEquals("上一题已移出", ShadowToast.getTextOfLatestToast());
        assertTrue(q.isFinishing()); // its only question is gone

        ExamErrorNewActivity again = open();
        assertEquals("0", ((TextView) again.findViewById(R.id.totalCount)).getText().toString());
        // Once its last wrong question is removed, the chapter has no row at all rather than a row
        // with 0.
        assertNull(row(again, "心理学入门 章节测验  0 道")); // no wrong answer left in it: no row
    }
}

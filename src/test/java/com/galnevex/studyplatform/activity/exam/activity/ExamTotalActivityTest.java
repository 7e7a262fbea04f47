/*
 * Checks the question-bank hub opened for pack 101 against the test backend. The request must
 * carry the pack id, and the header must show the pack name with its question, practised and today
 * counts. The plain-bank layout must show the chapter tip and only the homework list. setUp gives
 * each test a fresh backend and a signed-in student, and open() builds the launch intent both
 * tests use. The first test then submits two answers through ExamQuestionActivityTest's helpers
 * and reopens the hub, so that today's count moves while the practised total stays at 5.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The question-bank hub loads the chosen pack's counts and entries. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp") // the plain-bank tip takes room: every entry on screen
public class ExamTotalActivityTest {

    /**
     * The backend from setUp; tests read the parameters of its last request on a path to see what
     * the screen sent, and get null when that path was never called.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    private ExamTotalActivity open() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ExamTotalActivity.class);
        // Both extras reach the screen: packId ends up in the index request and packageName
        // becomes the title, as the first test asserts.
        i.putExtra("packId", "101");
        i.putExtra("packageName", "心理学入门");
        return TestApp.launch(ExamTotalActivity.class, i);
    }

    @Test
    public void opensThePackAndShowsItsCounts() throws Exception {
        ExamTotalActivity a = open();
        View root = a.getWindow().getDecorView();

        assertEquals("101", server.lastParams("app/question/index").get("packId"));
        assertEquals("心理学入门", ((TextView) a.findViewById(R.id.exam_Title)).getText().toString());
        assertEquals("5", ((TextView) a.findViewById(R.id.item_count)).getText().toString());
        assertEquals("5", ((TextView) a.findViewById(R.id.alreadyPractice)).getText().toString());
        assertEquals("0", ((TextView) a.findViewById(R.id.todayPractice)).getText().toString());
        // a plain bank: no sub-bank rows, the chapter-practice tip instead
        assertNull(TestApp.findText(root, "/5 道"));
        assertNotNull(TestApp.findText(root, "点击“章节练习”按章节刷题"));
        // the pack's one exam is homework: that list is offered, no mock or final exam
        assertNotNull(TestApp.findText(root, "课后作业"));
        assertNull(TestApp.findText(root, "模拟考试"));

        // two questions answered today count in
        ExamQuestionActivity exam = ExamQuestionActivityTest.open();
        ExamQuestionActivityTest.answer(exam, 0);
        ExamQuestionActivityTest.answer(exam, 1);
        exam.findViewById(R.id.submit).performClick();
        // The submit leaves a dialog open; it is closed before settling and reopening the hub.
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        TestApp.settle();
        // The counts are read from a new launch, not from the earlier instance that was opened
        // before the answers were sent.
        a = open();
        // they were practised before: still 5 different questions, 2 of them today
        assertEquals("5", ((TextView) a.findViewById(R.id.alreadyPractice)).getText().toString());
        assertEquals("2", ((TextView) a.findViewById(R.id.todayPractice)).getText().toString());
    }

    @Test
    public void aStudentWithoutExamsHasNoBank() throws Exception {
        TestApp.login(server, "13800000002"); // enrolled in nothing
        open();
        // Without exams the screen stops at this toast and never calls the index path, so its
        // recorded parameters stay null.
        assertEquals("暂无课程题目", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("app/question/index"));
    }
}

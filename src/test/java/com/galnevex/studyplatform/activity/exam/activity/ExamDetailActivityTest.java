/*
 * Covers ExamDetailActivity, opened through its own start helper for exam 701 of pack 101. The
 * first test checks the details request and the fields shown, then that the start button starts
 * ExamQuestionActivity with a serialized Param carrying the exam id and time. The other two tap
 * the export control (R.id.pattern). Without storage permission the export request is still sent,
 * but PermissionActivity is started; with ExamDetailActivity.PERMISSION granted beforehand,
 * FileDownloadActivity is started instead.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.common.FileDownloadActivity;
import com.galnevex.studyplatform.activity.common.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;

import backend.BackendServer;

/** An exam's details and rules, its start button and the Word export. */
@RunWith(RobolectricTestRunner.class)
public class ExamDetailActivityTest {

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

    private ExamDetailActivity open() throws Exception {
        ExamDetailActivity.start(host(), "701", "101", 2, "", "", "");
        return TestApp.launch(ExamDetailActivity.class, TestApp.nextStarted());
    }

    /**
     * Reads a view's text; the id must belong to a TextView, or the cast fails.
     */
    private static String text(ExamDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRulesAndStartsTheExam() throws Exception {
        ExamDetailActivity a = open();
        assertEquals("701", server.lastParams("app/exam/details").get("examId"));
        assertEquals("心理学入门 章节测验", text(a, R.id.examDetail_Title));
        assertEquals("5", text(a, R.id.item_count));
        assertEquals("30", text(a, R.id.time));
        assertEquals("100", text(a, R.id.scoreOne));
        // three attempts, one of them submitted
        assertEquals("2", text(a, R.id.surplusFrequency));
        // With attempts left (3 allowed − 1 submitted = 2), the button offers to start.
        assertEquals("开始答题", text(a, R.id.start));

        a.findViewById(R.id.start).performClick();

        Intent exam = TestApp.nextStarted();
        assertEquals(ExamQuestionActivity.class.getName(), exam.getComponent().getClassName());
        // Param travels as a Serializable extra under "extra_param"; its time is the same "30" the
        // screen shows under R.id.time.
        ExamQuestionActivity.Param p = (ExamQuestionActivity.Param) exam.getSerializableExtra("extra_param");
        assertEquals("701", p.examId);
        assertEquals("30", p.time);
    }

    @Test
    public void exportAsksForStorageFirst() throws Exception {
        ExamDetailActivity a = open();

        a.findViewById(R.id.pattern).performClick();
        // Settling lets the export request finish before the started screen is read.
        TestApp.settle();

        // The export request goes out even before storage is allowed; only the next step differs
        // between this test and the next.
        assertEquals("701", server.lastParams("app/exam/export_word").get("examId"));
        assertEquals(PermissionActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void exportsTheExamToWordOnceStorageIsAllowed() throws Exception {
        // The permission is granted before the screen opens, so the export finds it already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ExamDetailActivity.PERMISSION);
        ExamDetailActivity a = open();

        a.findViewById(R.id.pattern).performClick();
        TestApp.settle();

        Intent download = TestApp.nextStarted();
        assertEquals(FileDownloadActivity.class.getName(), download.getComponent().getClassName());
    }
}

/*
 * Opens ExamListActivity for pack 101 through its start helper with exam types 2, 1 and 3, and
 * checks which backend list each type asks for and what is shown. Type 2 shows chapters from
 * app/question/list. Type 1 lists homework with the student's own record and opens
 * ExamDetailActivity for a tapped exam. Type 3 asks for the mock exam list and, finding none,
 * shows the empty tip. Direct TestApp.post calls with the login token read backend values that the
 * screen does not show.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import backend.BackendServer;

/** Chapter practice and the exam lists of a pack. */
@RunWith(RobolectricTestRunner.class)
public class ExamListActivityTest {

    private BackendServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        token = TestApp.login(server, "13800000001");
    }

    /** The screen the app starts this one from. */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * examType picks the list: the tests use 2 for chapter practice, 1 for homework and 3 for mock
     * exams.
     */
    private ExamListActivity open(int examType) throws Exception {
        ExamListActivity.start(host(), "101", examType, false, "心理学入门", "");
        return TestApp.launch(ExamListActivity.class, TestApp.nextStarted());
    }

    @Test
    public void chapterPracticeShowsTheChapters() throws Exception {
        ExamListActivity a = open(2);

        assertEquals("101", server.lastParams("app/question/list").get("packId"));
        assertNotNull(TestApp.findText(a.getWindow().getDecorView(), "第一章 认识心理学"));
        // the chapter's done count is the student's: the five questions answered in the exam submitted before
        assertEquals("5", TestApp.post("app/question/list", "packId=101&token=" + token).getAsJsonArray("data")
                .get(0).getAsJsonObject().get("doneCount").getAsString());
    }

    @Test
    public void theHomeworkListOpensAnExamsDetails() throws Exception {
        ExamListActivity a = open(1);
        assertEquals("1", server.lastParams("app/exam/exam_list").get("type"));

        ListView exams = a.findViewById(R.id.listview);
        View row = exams.getChildAt(0);
        assertNotNull(TestApp.findText(row, "心理学入门 章节测验"));
        // the student's own record of it: done once, last score 60
        assertEquals("1", ((TextView) row.findViewById(R.id.yizuosize)).getText().toString());
        assertEquals("60", ((TextView) row.findViewById(R.id.fen)).getText().toString());
        // Clicking the row at position 0 opens the exam it shows.
        exams.performItemClick(row, 0, 0);

        Intent detail = TestApp.nextStarted();
        assertEquals(ExamDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("701", detail.getStringExtra("examId"));
    }

    @Test
    public void theMockExamListHoldsNoHomework() throws Exception {
        ExamListActivity a = open(3);

        // the year asked for is the one the exams have; the course's only exam is homework (type 1)
        assertEquals("2024", server.lastParams("app/exam/exam_list").get("year"));
        assertEquals("3", server.lastParams("app/exam/exam_list").get("type"));
        // No rows are bound, and the empty tip is shown in their place.
        assertEquals(0, ((ListView) a.findViewById(R.id.listview)).getChildCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.noDatetips).getVisibility());
    }
}

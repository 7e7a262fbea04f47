/*
 * Logs in with a fixed phone number on the test backend, then reaches ContactRecordsActivity the
 * way a user does: through the chapter practice list (exam type 2) of pack 101, its function menu,
 * and the 练习记录 entry. The test checks that the records request names the pack, that the first row
 * shows the exam's title, and that tapping that row starts ExamHistoryActivity for its record.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import backend.BackendServer;

/** The practice records of a pack; a finished one opens its result. */
@RunWith(RobolectricTestRunner.class)
public class ContactRecordsActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    /** The screen the app starts the exam list from. */
    private static Activity host() {
        // A bare Activity, built and set up, exists only as the context the next screen is started
        // from.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void listsTheRecordsAndOpensAFinishedOne() throws Exception {
        // chapter practice's 功能 → 练习记录, past the guide a first visit shows
        ExamListActivity.start(host(), "101", 2, false, "心理学入门", "");
        ExamListActivity exams = TestApp.launch(ExamListActivity.class, TestApp.nextStarted());
        // The guide needs two taps on wozhidaole; the function tap below assumes it is already
        // gone.
        TestApp.tap(exams.findViewById(R.id.wozhidaole));
        TestApp.tap(exams.findViewById(R.id.wozhidaole));
        TestApp.tap(exams.findViewById(R.id.function));
        TestApp.tap(TestApp.findText(exams.findViewById(R.id.functionLayout), "练习记录"));
        ContactRecordsActivity a = TestApp.launch(ContactRecordsActivity.class, TestApp.nextStarted());

        assertEquals("101", server.lastParams("app/exam/test_list").get("packId"));
        ListView list = a.findViewById(R.id.listview);
        assertNotNull(TestApp.findText(list.getChildAt(0), "章节练习·心理学入门 章节测验"));

        TestApp.spaceClicks();
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent result = TestApp.nextStarted();
        assertEquals(ExamHistoryActivity.class.getName(), result.getComponent().getClassName());
        // 7901 is the finished record that the test backend gives pack 101, so the result screen
        // opens with that record's id.
        assertEquals("7901", result.getStringExtra("recordId"));
    }
}

/*
 * Opens TestRecordActivity with a plain intent for a signed-in user. It checks that one listed
 * record's two buttons start TestResultActivity and TestRemarkActvity with that record's ids. The
 * row is found by its test name and then climbed to the ancestor holding R.id.test_record, so both
 * clicks act on the same record.
 */
package com.galnevex.studyplatform.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** My test records (from Me), each opening its result and the rating screen. */
@RunWith(RobolectricTestRunner.class)
public class TestRecordActivityTest {

    @Before
    public void setUp() throws Exception {
        // The backend is needed here only to sign in, so it stays a local variable.
        BackendServer server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    @Test
    public void listsMyRecordsAndOpensTheirResultAndRating() throws Exception {
        TestRecordActivity a = TestApp.launch(TestRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TestRecordActivity.class));
        View root = a.getWindow().getDecorView();
        View name = TestApp.findText(root, "人际关系风格测试");
        assertNotNull(name);
        View row = name;
        // Walks up from the name text until the view contains a test_record view, which marks the
        // record's row. findViewById also matches the view itself.
        while (row.findViewById(R.id.test_record) == null) {
            row = (View) row.getParent();
        }

        row.findViewById(R.id.test_record).performClick();
        Intent result = TestApp.nextStarted();
        assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("902", result.getStringExtra("testId"));
        assertEquals("9201", result.getStringExtra("resultId"));

        // The same row's test_remark button starts the rating screen for the same test and passes
        // the test's name along.
        row.findViewById(R.id.test_remark).performClick();
        Intent remark = TestApp.nextStarted();
        assertEquals(TestRemarkActvity.class.getName(), remark.getComponent().getClassName());
        assertEquals("902", remark.getStringExtra("testId"));
        assertEquals("人际关系风格测试", remark.getStringExtra("testName"));
    }
}

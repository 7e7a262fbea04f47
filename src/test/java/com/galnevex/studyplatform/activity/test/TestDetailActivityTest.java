/*
 * Drives TestDetailActivity for test 901. open() starts it from a throwaway host activity and
 * relaunches the intent that start() queued, and the tests then read the intro fields the backend
 * filled in and follow the intents the buttons start. Each click's intent is taken off
 * TestApp.nextStarted() in start order, so the share check has to run before the start check.
 */
package com.galnevex.studyplatform.activity.test;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.aldatra.xinling.base.view.imp.CommonTitleView;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.modelx.TestModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import backend.BackendServer;

/** A test's intro, its share button and its start button (sign-in first). */
@RunWith(RobolectricTestRunner.class)
public class TestDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.backend();
    }

    /**
     * start() only queues an intent. TestApp.nextStarted() pulls that intent back so launch()
     * builds the activity as a real caller would, with "901" in its extras.
     */
    private TestDetailActivity open() throws Exception {
        TestDetailActivity.start(Robolectric.setupActivity(android.app.Activity.class), "901");
        return TestApp.launch(TestDetailActivity.class, TestApp.nextStarted());
    }

    private static String text(TestDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheIntroSharesAndStartsTheTest() throws Exception {
        TestApp.login(server, "13800000001");
        TestDetailActivity a = open();
        // The detail request carried the id passed to start(), which is why the fields below
        // belong to test 901.
        assertEquals("901", server.lastParams("app/test/test_desc").get("testId"));
        assertEquals("情绪状态自评", text(a, R.id.test_title));
        assertEquals("2315 人已测", text(a, R.id.people_number));
        assertEquals("2 个问题", text(a, R.id.question_number));

        ((CommonTitleView) a.findViewById(R.id.title)).getRightTopBtn().performClick();
        Intent share = TestApp.nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());

        // The user signed in through login() above, so the start button goes to the questions
        // screen with a TestModel whose id is still 901.
        a.findViewById(R.id.submit).performClick();
        Intent take = TestApp.nextStarted();
        assertEquals(TestQuestionActivity.class.getName(), take.getComponent().getClassName());
        assertEquals("901", ((TestModel) take.getSerializableExtra("testModel")).getId());
    }

    @Test
    public void startingSignedOutOpensLogin() throws Exception {
        // No login() call here, unlike the test above, so the same button is expected to go to
        // LoginActivity instead.
        TestDetailActivity a = open();
        a.findViewById(R.id.submit).performClick();
        assertEquals(LoginActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }
}

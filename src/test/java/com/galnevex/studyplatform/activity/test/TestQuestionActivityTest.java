/*
 * Walks TestQuestionActivity through test 901 with the user signed in during setUp(). open() hands
 * a TestModel to start() and relaunches the queued intent, which sends the start request. choose()
 * answers the visible page by clicking its list row, and that moves to the next page. After the
 * last answer, the visible submit button sends every answer and opens TestResultActivity. The
 * back-key test checks that leaving goes through a dialog with cancel and close choices.
 */
package com.galnevex.studyplatform.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.modelx.TestModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.BackendServer;

/** Taking a test page by page and submitting it; leaving asks first. */
@RunWith(RobolectricTestRunner.class)
public class TestQuestionActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    private TestQuestionActivity open() throws Exception {
        TestModel test = new TestModel();
        test.setId("901");
        test.setTestName("情绪状态自评");
        TestQuestionActivity.start(Robolectric.setupActivity(android.app.Activity.class), test);
        return TestApp.launch(TestQuestionActivity.class, TestApp.nextStarted());
    }

    /** Taps the answer with this text on the page that shows it. */
    private static void choose(View root, String answer) throws Exception {
        // findText searches the whole tree under root. The assert message names the answer if the
        // current page does not show it.
        View row = TestApp.findText(root, answer);
        assertNotNull(answer, row);
        View v = row;
        // Climbs from the answer's text view to the ListView that holds its row, so the answer is
        // expected to sit inside a list.
        while (!(v instanceof ListView)) {
            v = (View) v.getParent();
        }
        ListView list = (ListView) v;
        // performItemClick is given the row's adapter position and item id, so the list's
        // item-click handling gets the same arguments as a real tap. settle() then lets the page
        // change finish.
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        TestApp.settle();
    }

    @Test
    public void answeringEveryQuestionAndSubmittingOpensTheResult() throws Exception {
        TestQuestionActivity a = open();
        View root = a.getWindow().getDecorView();
        assertEquals("901", server.lastParams("app/test_core/start").get("testId"));
        assertNotNull(TestApp.findText(root, "最近两周，你是否经常感到紧张？"));

        choose(root, "经常");
        assertNotNull(TestApp.findText(root, "你能在睡前放松下来吗？"));
        choose(root, "很难");
        View submit = null;
        // Several pages can each hold a view with id submit, so only a shown one is taken, and the
        // last match wins.
        for (View v : root.getTouchables()) {
            if (v.getId() == R.id.submit && v.isShown()) submit = v;
        }
        assertNotNull(submit);
        submit.performClick();
        TestApp.settle();

        Map<String, String> sent = server.lastParams("app/test_core/submit");
        // Question and option ids are sent as comma-joined lists in answer order, one entry per
        // page: 经常 from the first page, then 很难 from the second.
        assertEquals("9011,9012", sent.get("questionArr"));
        assertEquals("90113,90123", sent.get("optionArr"));
        // recordId is only checked for presence, not for a particular value.
        assertNotNull(sent.get("recordId"));
        Intent result = TestApp.nextStarted();
        assertEquals(TestResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("9102", result.getStringExtra("resultId")); // both answers lead to 近期有些紧张
        assertEquals("901", result.getStringExtra("testId"));
        // After opening the result screen, the question screen finishes itself.
        assertTrue(a.isFinishing());
    }

    @Test
    public void backAsksBeforeLeavingAndCancelStays() throws Exception {
        TestQuestionActivity a = open();
        // onKeyDown is called directly with a back key-down event, and the dialog it raised is
        // fetched as the latest one ShadowDialog has seen.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.cancel).performClick();
        assertTrue(!a.isFinishing());

        // A second back press raises a fresh dialog, and its close button is what finishes the
        // activity.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();
        assertTrue(a.isFinishing());
    }
}

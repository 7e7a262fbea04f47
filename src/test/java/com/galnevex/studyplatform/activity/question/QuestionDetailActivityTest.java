/*
 * Exercises the question detail screen against the test backend. The tests cover the answer list,
 * liking and following with their undo after reopening, reporting with a reason, adoption by the
 * asker, and a signed-out like. open() starts the screen through its static helper from a bare
 * activity and returns the decor view. click() finds a view by its text, fails with that text as
 * the message when it is absent, clicks it and settles. Flags are checked through the save_flag
 * and del_flag requests, whose type tells which flag was sent.
 */
package com.galnevex.studyplatform.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;

import com.aldatra.xinling.base.model.User;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.main.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

/** A question with its answers; like, follow, report and adopt. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.backend();
    }

    /** Opens the question as a message or a list row does. */
    private View open(String questionId) throws Exception {
        QuestionDetailActivity.start(Robolectric.setupActivity(android.app.Activity.class), questionId);
        return TestApp.launch(QuestionDetailActivity.class, TestApp.nextStarted()).getWindow().getDecorView();
    }

    private static View click(View root, String text) throws Exception {
        View v = TestApp.findText(root, text);
        assertNotNull(text, v);
        v.performClick();
        TestApp.settle();
        return v;
    }

    @Test
    public void showsTheAnswersAndStoresLikeAndFollow() throws Exception {
        TestApp.login(server, "13800000001");
        View root = open("6001");
        assertEquals("6001", server.lastParams("app/qa/details").get("questionId"));
        assertNotNull(TestApp.findText(root, "明知道要做的事情，总是拖到最后一刻。"));
        assertNotNull(TestApp.findText(root, "先把任务拆成五分钟能完成的小步，从第一步开始。"));

        // The like label carries the count, so a stored like shows as 有用 6 turning into 有用 7; the
        // request names answer 6101 with type 22.
        click(root, "有用 6");
        Map<String, String> liked = server.lastParams("app/qa_core/save_flag");
        assertEquals("6101", liked.get("resourceId"));
        assertEquals("22", liked.get("type"));
        assertNotNull(TestApp.findText(root, "有用 7"));

        click(root, "关注问题");
        // A follow uses the same save_flag call with type 11.
        assertEquals("11", server.lastParams("app/qa_core/save_flag").get("type"));
        assertNotNull(TestApp.findText(root, "已关注"));

        // Reopening shows what the backend kept: the follow and the count of 7. A second tap on
        // each sends del_flag with the same type and restores the labels.
        View again = open("6001");
        assertNotNull(TestApp.findText(again, "已关注"));
        click(again, "有用 7");
        assertEquals("22", server.lastParams("app/qa_core/del_flag").get("type"));
        assertNotNull(TestApp.findText(again, "有用 6"));
        click(again, "已关注");
        assertEquals("11", server.lastParams("app/qa_core/del_flag").get("type"));
        assertNotNull(TestApp.findText(again, "关注问题"));
    }

    @Test
    public void theStudentsOwnAnswerOffersNoFollow() throws Exception {
        TestApp.login(server, "13800000001");
        View root = open("6002");
        View row = TestApp.findText(root, "可以先分享自己今天的小事，孩子更愿意接话。");
        assertNotNull(row);
        while (row.findViewById(R.id.follow) == null) row = (View) row.getParent();
        assertEquals(View.GONE, row.findViewById(R.id.follow).getVisibility());
    }

    @Test
    public void reportsAnAnswerWithTheChosenReason() throws Exception {
        TestApp.login(server, "13800000001");
        View root = open("6001");
        View row = TestApp.findText(root, "先把任务拆成五分钟能完成的小步，从第一步开始。");
        // Climbs to the first ancestor holding the report view, which is the row of this answer.
        while (row.findViewById(R.id.tip) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.tip).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // The chosen reason is sent as its text: report_attack is sent as 人身攻击.
        report.findViewById(R.id.report_attack).performClick();
        report.findViewById(R.id.ok).performClick();
        TestApp.settle();

        assertEquals("6101", server.lastParams("app/qa_core/report").get("commentId"));
        assertEquals("人身攻击", server.lastParams("app/qa_core/report").get("reportText"));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAskerAdoptsAnAnswerToARewardQuestion() throws Exception {
        TestApp.login(server, "13800000001");
        User asker = new User(); // stored as the Me tab does once the user's info arrives
        asker.setStudentId("10001");
        asker.save(RuntimeEnvironment.getApplication());
        View root = open("6004"); // the student's own reward question
        assertNotNull(TestApp.findText(root, "¥20")); // the reward the question holds
        // 采纳 opens a confirm dialog, and only its ok button sends the adopt request for answer
        // 6104.
        click(root, "采纳");
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        TestApp.settle();

        assertEquals("6104", server.lastParams("app/qa_core/adopt").get("commentId"));
        assertEquals("采纳成功", ShadowToast.getTextOfLatestToast());
        // the question now holds an adopted answer: nothing more to adopt
        assertNull(TestApp.findText(open("6004"), "采纳"));
    }

    @Test
    public void likingSignedOutOpensLogin() throws Exception {
        View root = open("6001");
        // Whatever the opening started is dropped, so the next intent read is the one the like
        // starts.
        TestApp.nextStarted();
        click(root, "有用 6");
        assertEquals(LoginActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        // Signed out, the like never reaches the backend.
        assertNull(server.lastParams("app/qa_core/save_flag"));
    }
}

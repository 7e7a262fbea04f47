/*
 * Opens UserPubActivity for a student id and checks the profile, the questions and answers tabs,
 * and the follow button against the backend. open() passes the id through start() and relaunches
 * the queued intent, which sends the view and profile requests. Clicking tab2 loads the answers.
 * One test first posts an answer and a rename as another account, then checks that the page shows
 * both. Another toggles follow twice and reopens the page each time to read the stored state and
 * follower count.
 */
package com.galnevex.studyplatform.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** A user's public page from a question's answer: profile, questions, answers, follow. */
@RunWith(RobolectricTestRunner.class)
public class UserPubActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    private UserPubActivity open(String studentId) throws Exception {
        // Every test passes the same second argument; only the student id varies between tests.
        UserPubActivity.start(Robolectric.setupActivity(android.app.Activity.class), 0x12, studentId);
        return TestApp.launch(UserPubActivity.class, TestApp.nextStarted());
    }

    private static String text(UserPubActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProfileAndTheUsersQuestionsAndAnswers() throws Exception {
        UserPubActivity a = open("20001");
        View root = a.getWindow().getDecorView();
        // The view request and the profile request carry the same stuId.
        assertEquals("20001", server.lastParams("app/qa/view").get("stuId"));
        assertEquals("20001", server.lastParams("app/qa/info_student").get("stuId"));
        assertEquals("陈老师", text(a, R.id.user_name));
        assertEquals("321", text(a, R.id.visit_count)); // this visit counts in
        assertEquals("国家二级心理咨询师", text(a, R.id.interduce));
        assertEquals("已关注", text(a, R.id.follow));
        assertNotNull(TestApp.findText(root, "孩子不愿意说学校的事，怎么开口？"));

        a.findViewById(R.id.tab2).performClick();
        TestApp.settle();
        assertEquals("20001", server.lastParams("app/qa/mine_answer").get("stuId"));
        // tab2 switches to the user's answers, which are fetched with a request of their own.
        assertNotNull(TestApp.findText(root, "先把任务拆成五分钟能完成的小步，从第一步开始。"));
    }

    @Test
    public void aNewAnswerIsListedUnderItsQuestionAndItsAuthorsNewName() throws Exception {
        // login() returns the second account's token, and the direct posts use it so they act as
        // that account.
        String token = TestApp.login(server, "13800000003");
        // The answer and the nickname change are made directly on the backend before the page
        // opens, so the page shows them on its first load.
        TestApp.post("app/qa_core/save_comment", "questionId=6001&comment=先做五分钟。&token=" + token);
        TestApp.post("app/user/info_s", "nickname=小新&token=" + token);
        UserPubActivity a = open("30001");
        a.findViewById(R.id.tab2).performClick();
        TestApp.settle();
        // the row is headed by its question and names its author as now called
        View row = TestApp.findText(a.getWindow().getDecorView(), "总是拖延怎么办？");
        while (row.findViewById(R.id.user_name) == null) row = (View) row.getParent();
        // The answer's row shows the author's current nickname, which was set after the answer was
        // saved.
        assertEquals("小新", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void followTogglesAndIsStored() throws Exception {
        UserPubActivity a = open("20001");
        // The page opened as already followed, so the first click unfollows through del_flag.
        a.findViewById(R.id.follow).performClick();
        TestApp.settle();
        assertEquals("31", server.lastParams("app/qa_core/del_flag").get("type"));
        assertEquals("20001", server.lastParams("app/qa_core/del_flag").get("resourceId"));
        assertEquals("关注", text(a, R.id.follow));
        // the followers counted from the follows: the student was the one
        assertEquals("0", text(open("20001"), R.id.fans_count));

        // A second click follows again through save_flag with the same type.
        a.findViewById(R.id.follow).performClick();
        TestApp.settle();
        assertEquals("31", server.lastParams("app/qa_core/save_flag").get("type"));
        // A new page is opened instead of reading a, so the state and count come from the backend
        // and not from the button's local toggle.
        UserPubActivity again = open("20001");
        assertEquals("已关注", text(again, R.id.follow));
        assertEquals("1", text(again, R.id.fans_count));
    }
}

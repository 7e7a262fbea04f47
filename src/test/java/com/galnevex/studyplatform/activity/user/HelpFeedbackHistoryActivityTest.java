/*
 * Follows the help centre from HelpActivity into the feedback screens for a signed-in user.
 * setUp() opens HelpActivity. history() and write() click its entries, and follow() checks that
 * the next started intent targets the expected class before launching it. The tests read the
 * listed feedback and its answer, submit new feedback and see it listed, and refuse an empty one.
 * The last test opens an answered feedback's details, sends a follow-up through HuiFuActivity, and
 * returns to the details to see the follow-up shown.
 */
package com.galnevex.studyplatform.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.BackendServer;

/**
 * The help centre's feedback history and general feedback; an answered feedback is read
 * and followed up (追问).
 */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackHistoryActivityTest {

    private BackendServer server;
    /**
     * Every test starts from this help screen, and it stays open while the screens it starts are
     * launched.
     */
    private HelpActivity help;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        // the Me tab's 帮助中心 opens it with a plain intent
        help = TestApp.launch(HelpActivity.class, new Intent(RuntimeEnvironment.getApplication(), HelpActivity.class));
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /**
     * Intents are consumed in start order, so the assertion fails if some other activity was
     * started first. The intent is then launched unchanged, so extras set by the caller reach the
     * new screen.
     */
    private static <T extends Activity> T follow(Class<T> cls) throws Exception {
        Intent started = TestApp.nextStarted();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return TestApp.launch(cls, started);
    }

    private HelpFeedbackHistoryActivity history() throws Exception {
        // The history entry is found by its visible text, and the intent its click started is
        // followed.
        TestApp.findText(root(help), "我的反馈").performClick();
        return follow(HelpFeedbackHistoryActivity.class);
    }

    @Test
    public void myFeedbackIsListedWithItsAnswer() throws Exception {
        HelpFeedbackHistoryActivity h = history();

        assertNotNull(TestApp.findText(root(h), "课程视频在夜间模式下字幕看不清。"));
        assertNotNull(TestApp.findText(root(h), "已调整字幕颜色，更新后即可看到。"));
    }

    private HelpFeedbackActivity write() throws Exception {
        // write() uses the same help screen as history(), which lets one test submit feedback and
        // then open the list.
        help.findViewById(R.id.yiJianFanKui).performClick();
        return follow(HelpFeedbackActivity.class);
    }

    @Test
    public void aFeedbackIsSentWithItsTypeAndListed() throws Exception {
        HelpFeedbackActivity f = write();
        ((RadioButton) TestApp.findText(root(f), "播放问题")).performClick();
        ((EditText) f.findViewById(R.id.input)).setText("倍速播放时声音断断续续");
        ((EditText) f.findViewById(R.id.tel)).setText("13800000001");
        // The type is chosen by its radio button's text, and the request below carries it as
        // feedbackType "2".
        f.findViewById(R.id.submit).performClick();
        TestApp.settle();

        Map<String, String> sent = server.lastParams("app/feedback/submit");
        assertEquals("倍速播放时声音断断续续", sent.get("feedbackDesc"));
        assertEquals("2", sent.get("feedbackType"));
        assertEquals("13800000001", sent.get("feedbackTel"));
        // The form finishes after a successful submit. history() then opens a fresh list from the
        // same help screen, and that list must include the new text.
        assertTrue(f.isFinishing());
        assertNotNull(TestApp.findText(root(history()), "倍速播放时声音断断续续"));
    }

    @Test
    public void anEmptyFeedbackIsRefused() throws Exception {
        HelpFeedbackActivity f = write();
        // With nothing typed, submitting shows a toast and sends no request, so lastParams stays
        // null.
        f.findViewById(R.id.submit).performClick();
        TestApp.settle();

        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("app/feedback/submit"));
        assertFalse(f.isFinishing());
    }

    @Test
    public void theAnswerIsReadAndAFollowUpIsSent() throws Exception {
        HelpFeedbackHistoryActivity h = history();
        View row = TestApp.findText(root(h), "课程视频在夜间模式下字幕看不清。");
        while (row.getId() != R.id.itemLayout) row = (View) row.getParent();
        // The climb above stops at itemLayout, so the click lands on the whole row rather than on
        // the inner text.
        row.performClick();
        Intent open = TestApp.nextStarted();
        assertEquals("9101", open.getStringExtra("feedbackId"));
        // The details screen is built with a controller instead of TestApp.launch. That lets the
        // test pause, stop and restart it around the reply screen.
        ActivityController<FeedBackDetailsActivity> c = Robolectric.buildActivity(FeedBackDetailsActivity.class, open).setup();
        TestApp.settle();
        FeedBackDetailsActivity details = c.get();
        assertEquals("意见反馈", ((TextView) details.findViewById(R.id.fanKuiDetailsTitle)).getText().toString());
        assertNotNull(TestApp.findText(root(details), "星河学堂"));
        assertNotNull(TestApp.findText(root(details), "已调整字幕颜色，更新后即可看到。"));

        details.findViewById(R.id.feedBackDetailHuiFu).performClick();
        // Details is paused and stopped, as happens when HuiFuActivity opens on top of it.
        c.pause().stop();
        HuiFuActivity reply = follow(HuiFuActivity.class);
        ((EditText) reply.findViewById(R.id.input)).setText("更新后还是看不清");
        reply.findViewById(R.id.submit).performClick();
        TestApp.settle();

        Map<String, String> sent = server.lastParams("app/feedback/reply");
        assertEquals("9101", sent.get("feedbackId"));
        assertEquals("更新后还是看不清", sent.get("feedbackDesc"));
        assertTrue(reply.isFinishing());
        // Bringing details back through restart, start and resume is what makes the new follow-up
        // appear, marked 我的, next to the earlier answer.
        c.restart().start().resume();
        TestApp.settle();
        assertNotNull(TestApp.findText(root(details), "更新后还是看不清"));
        assertNotNull(TestApp.findText(root(details), "我的"));
    }
}

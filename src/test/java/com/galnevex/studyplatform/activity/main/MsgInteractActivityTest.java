/*
 * Reaches MsgInteractActivity from Me through the message centre for a signed-in account, then
 * checks its rows: titles from the test backend, a follow-back tap that sends save_flag, and a
 * feedback row that starts FeedBackDetailsActivity. setUp leaves the launched activity's decor
 * view in list, and row() climbs from a title's text view to its enclosing item_layout so that
 * row's own buttons can be found.
 */
package com.galnevex.studyplatform.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.user.FeedBackDetailsActivity;
import com.galnevex.studyplatform.fragment.UserFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** Interaction messages, opened from the message centre: the list, following back, a feedback reply. */
@RunWith(RobolectricTestRunner.class)
public class MsgInteractActivityTest {

    private BackendServer server;
    /**
     * Searched by text rather than by adapter position.
     */
    private View list;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        MessageActivity messages = TestApp.launch(MessageActivity.class,
                UserFragmentTest.tapStarts(UserFragmentTest.openMe().findViewById(R.id.user_msg)));
        Intent started = UserFragmentTest.tapStarts(messages.findViewById(R.id.msg_chat));
        assertEquals(MsgInteractActivity.class.getName(), started.getComponent().getClassName());
        list = TestApp.launch(MsgInteractActivity.class, started).getWindow().getDecorView();
    }

    /** The row of the message whose title is this text. */
    private View row(String title) {
        View v = TestApp.findText(list, title);
        assertNotNull(title, v);
        while (v.getId() != R.id.item_layout) v = (View) v.getParent();
        return v;
    }

    @Test
    public void messagesAreListedAndAFollowInviteIsFollowedBack() throws Exception {
        assertNotNull(TestApp.findText(list, "陈老师回答了你的问题"));
        assertNotNull(TestApp.findText(list, "视频卡顿的问题已修复，请更新后重试。"));

        UserFragmentTest.tap(row("新同学邀请你关注TA").findViewById(R.id.follow_state));
        // The follow-back request must carry this invite's resource id and the type value checked
        // on the next line.
        assertEquals("30001", server.lastParams("app/qa_core/save_flag").get("resourceId"));
        assertEquals("31", server.lastParams("app/qa_core/save_flag").get("type"));
    }

    @Test
    public void aFeedbackReplyOpensTheFeedback() throws Exception {
        Intent started = UserFragmentTest.tapStarts(row("官方客服回复了你的反馈"));

        assertEquals(FeedBackDetailsActivity.class.getName(), started.getComponent().getClassName());
        // The feedback id travels as a string extra, not a number.
        assertEquals("9101", started.getStringExtra("feedbackId"));
    }
}

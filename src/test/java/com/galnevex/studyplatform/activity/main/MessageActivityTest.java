/*
 * Walks from the Me tab into MessageActivity for a signed-in account and follows the system unread
 * count as messages are read. It reuses UserFragmentTest's openMe, tapStarts and tap to reach the
 * screen, and MainTablePresent.msgDetails to read one message the way the main screen does. The
 * activity is relaunched from the same intent after each read so its counts are fetched again.
 */
package com.galnevex.studyplatform.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.fragment.UserFragmentTest;
import com.galnevex.studyplatform.present.MainTablePresent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The message centre, opened from Me: unread counts and the IM conversation list; system messages open from it. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void messageCentreShowsUnreadCountsAndConversations() throws Exception {
        BackendServer server = TestApp.backend();
        TestApp.login(server, "13800000001");
        Intent started = UserFragmentTest.tapStarts(UserFragmentTest.openMe().findViewById(R.id.user_msg));
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());

        // Both counts come from the test backend for this account: four system messages and one
        // chat unread.
        MessageActivity messages = TestApp.launch(MessageActivity.class, started);
        assertEquals("4", ((TextView) messages.findViewById(R.id.system_unread)).getText().toString());
        assertEquals("1", ((TextView) messages.findViewById(R.id.chat_unread)).getText().toString());
        assertNotNull(messages.getSupportFragmentManager().findFragmentById(R.id.chat_fragment_container).getView());

        UserFragmentTest.tap(messages.findViewById(R.id.msg_system));
        Intent system = TestApp.nextStarted();
        assertEquals(MessageSysActivity.class.getName(), system.getComponent().getClassName());

        // reading a message (as the main screen does for the one it shows) leaves one unread fewer
        new MainTablePresent(messages, null).msgDetails("7505");
        TestApp.settle();
        // A new instance is launched rather than the old one refreshed, so the count reflects the
        // server state after the read.
        messages = TestApp.launch(MessageActivity.class, started);
        assertEquals("3", ((TextView) messages.findViewById(R.id.system_unread)).getText().toString());

        // the system messages, once listed, are read
        TestApp.launch(MessageSysActivity.class, system);
        messages = TestApp.launch(MessageActivity.class, started);
        assertEquals("0", ((TextView) messages.findViewById(R.id.system_unread)).getText().toString());
    }
}

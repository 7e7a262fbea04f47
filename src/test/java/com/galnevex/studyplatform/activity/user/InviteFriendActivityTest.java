/*
 * Drives the invite-a-friend flow from the Me tab under Robolectric. setUp signs in, opens Me,
 * taps its invite entry and launches the InviteFriendActivity that tap starts, so every test
 * begins on that screen. The two share tests continue through shareScreen, which taps submit and
 * opens ShareActivity with the saved card image. They then check the backend's recorded requests
 * and the share screen's result code. The log test follows the more button to InviteLogActivity
 * and reads its list and count text.
 */
package com.galnevex.studyplatform.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.fragment.UserFragment;
import com.galnevex.studyplatform.fragment.UserFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.BackendServer;

/** Inviting friends from Me: the invite card is shared (to WeChat, which is installed, it earns the share points), and the invite log lists who joined. */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendActivityTest {

    private BackendServer server;
    private InviteFriendActivity invite;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        MainTableActivity main = UserFragmentTest.openMe();
        View me = null;
        // Finds the Me page by scanning the main screen's fragments for the UserFragment. If none
        // is attached, me stays null and the lookup on the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) me = f.getView();
        }
        Intent started = UserFragmentTest.tapStarts(me.findViewById(R.id.invite));
        // Checking the target class before launching makes a wrong destination fail here, with the
        // class names shown, rather than later on a missing view.
        assertEquals(InviteFriendActivity.class.getName(), started.getComponent().getClassName());
        invite = TestApp.launch(InviteFriendActivity.class, started);
    }

    /** The share screen the invite's button opens, with the card saved as an image. */
    private ShareActivity shareScreen() throws Exception {
        Intent started = UserFragmentTest.tapStarts(invite.findViewById(R.id.submit));
        assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
        // The shareImg extra must name a file that has content. File.length returns 0 for a
        // missing file, so this also fails if the card image was never written.
        assertTrue(new File(started.getStringExtra("shareImg")).length() > 0);
        return TestApp.launch(ShareActivity.class, started);
    }

    @Test
    public void theCardSharedToWeChatEarnsTheSharePoints() throws Exception {
        ShareActivity share = shareScreen();
        UserFragmentTest.tap(share.findViewById(R.id.share_wx));

        // The received log is passed as the failure message, so a miss prints every request the
        // backend saw.
        assertTrue(server.received().toString(), server.received().contains("POST app/common/share_sign"));
        // RESULT_OK together with isFinishing shows that the share screen reported success to its
        // caller and closed itself.
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
    }

    @Test
    public void aShareToAnAppThatIsNotInstalledEarnsNoPoints() throws Exception {
        ShareActivity share = shareScreen();
        UserFragmentTest.tap(share.findViewById(R.id.share_qq));

        assertEquals("没有安装应用", ShadowToast.getTextOfLatestToast());
        // the screen hears of the error half a second later
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        // Read only after the main looper has been advanced past the delayed error, so the cancel
        // result is already in place.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(share).getResultCode());
        assertTrue(share.isFinishing());
        // lastParams gives null when the endpoint was never called, which is what proves no share
        // points were requested.
        assertNull(server.lastParams("app/common/share_sign"));
    }

    @Test
    public void theInviteLogListsWhoJoined() throws Exception {
        InviteLogActivity log = TestApp.launch(InviteLogActivity.class,
                UserFragmentTest.tapStarts(invite.findViewById(R.id.more)));

        // The joined friend's number is listed masked, with four middle digits shown as asterisks.
        assertNotNull(TestApp.findText(log.getWindow().getDecorView(), "138****0003"));
        assertEquals("你已邀请 1 位好友加入示例平台", ((TextView) log.findViewById(R.id.invite_count)).getText().toString());
    }
}

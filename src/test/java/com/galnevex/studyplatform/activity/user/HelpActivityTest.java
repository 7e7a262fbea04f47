/*
 * Tests HelpActivity as reached from the Me tab. openHelp finds the UserFragment's view in the
 * main screen and follows the intent its help_center row starts. The FAQ test taps a question by
 * its list position and reads the answer HTML from the started WebViewForHelpCenterActivitys
 * intent. The service test taps the same row twice on one screen: first signed out, then after
 * login. It checks which activity each tap starts.
 */
package com.galnevex.studyplatform.activity.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.common.WebViewForHelpCenterActivitys;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.fragment.UserFragment;
import com.galnevex.studyplatform.fragment.UserFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import cn.kuaishang.kssdk.KSConversationActivity;

/** The help centre from Me: the FAQ opens its answer; online customer service opens the Kuaishang chat when signed in. */
@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

    /**
     * No login in setUp; the service test signs in partway through, using this backend.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
    }

    private HelpActivity openHelp() throws Exception {
        MainTableActivity main = UserFragmentTest.openMe();
        View me = null;
        // Takes the view of the UserFragment among all added fragments; if several matched, the
        // last one would win. If none matched, me stays null and the next line throws.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) me = f.getView();
        }
        // tapStarts returns the intent the tap started, which is checked and then launched.
        Intent started = UserFragmentTest.tapStarts(me.findViewById(R.id.help_center));
        assertEquals(HelpActivity.class.getName(), started.getComponent().getClassName());
        return TestApp.launch(HelpActivity.class, started);
    }

    @Test
    public void aQuestionOpensItsAnswer() throws Exception {
        HelpActivity help = openHelp();
        ListView faq = help.findViewById(R.id.listview);
        // findText locates the row showing this question; getPositionForView maps it to the
        // adapter position that the click below needs.
        View question = TestApp.findText(faq, "如何开始学习？");
        int position = faq.getPositionForView(question);
        // the general help, not the credits' questions (helpType 1, on the credits screen)
        assertEquals(null, TestApp.findText(faq, "学分怎么获得？"));

        // The position is passed as both position and id. The answer asserted below depends on
        // which row is clicked.
        faq.performItemClick(question, position, position);
        Intent started = TestApp.nextStarted();
        assertEquals(WebViewForHelpCenterActivitys.class.getName(), started.getComponent().getClassName());
        WebViewForHelpCenterActivitys.Param param =
                (WebViewForHelpCenterActivitys.Param) started.getSerializableExtra("extra_param");
        // The answer is carried as HTML data in the param, not loaded from a URL.
        assertEquals("在“课程”页选择已购课程，点开章节即可播放。", param.getHtmlData());
    }

    @Test
    public void onlineServiceNeedsSignInThenOpensTheChat() throws Exception {
        HelpActivity help = openHelp();
        // Before any login, the tap starts LoginActivity instead of the chat.
        Intent started = UserFragmentTest.tapStarts(help.findViewById(R.id.onlineService));
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        // After signing in, the same row on the same open screen starts KSConversationActivity, so
        // the login state is read when the row is tapped.
        TestApp.login(server, "13800000001");
        started = UserFragmentTest.tapStarts(help.findViewById(R.id.onlineService));
        assertEquals(KSConversationActivity.class.getName(), started.getComponent().getClassName());
    }
}

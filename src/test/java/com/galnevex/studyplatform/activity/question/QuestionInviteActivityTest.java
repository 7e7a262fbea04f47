/*
 * Goes from question 6001's detail page to QuestionInviteActivity through its invite button, then
 * invites a recommended user from that list. The invite screen asks system_recommend with the
 * question as resourceId. The invite itself is a save_flag request of type 13 that names the
 * question and carries inviterId.
 */
package com.galnevex.studyplatform.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.BackendServer;

/** Inviting a recommended user to answer, from the question's page. */
@RunWith(RobolectricTestRunner.class)
public class QuestionInviteActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    @Test
    public void invitesARecommendedUser() throws Exception {
        QuestionDetailActivity.start(Robolectric.setupActivity(android.app.Activity.class), "6001");
        QuestionDetailActivity d = TestApp.launch(QuestionDetailActivity.class, TestApp.nextStarted());
        d.findViewById(R.id.invite).performClick();
        Intent invite = TestApp.nextStarted();
        assertEquals(QuestionInviteActivity.class.getName(), invite.getComponent().getClassName());

        QuestionInviteActivity a = TestApp.launch(QuestionInviteActivity.class, invite);
        assertEquals("6001", server.lastParams("app/user/system_recommend").get("resourceId"));
        View name = TestApp.findText(a.getWindow().getDecorView(), "陈老师");
        assertNotNull(name);
        View row = name;
        // Climbs from the name to its row, the first ancestor that holds an invite button; the
        // same id is also used on the detail page.
        while (row.findViewById(R.id.invite) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.invite).performClick();
        TestApp.settle();

        Map<String, String> sent = server.lastParams("app/qa_core/save_flag");
        // Type 13 marks the flag as an invite, as opposed to 11 and 22 for follows and likes in
        // the detail tests.
        assertEquals("13", sent.get("type"));
        assertEquals("6001", sent.get("resourceId"));
        assertEquals("20001", sent.get("inviterId"));
    }
}

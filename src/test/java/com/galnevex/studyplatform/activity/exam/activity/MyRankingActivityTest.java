/*
 * Opens the ranking for pack 101 the way the app does, through the static start helper and a bare
 * host activity. It then checks the request's pack id, the first two places, and the signed-in
 * student's own rank and question count. text() reads a TextView's text by id, which keeps each
 * assertion to one line.
 */
package com.galnevex.studyplatform.activity.exam.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import backend.BackendServer;

/** The pack's ranking, with the student's own place. */
@RunWith(RobolectricTestRunner.class)
public class MyRankingActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    /** The screen the app starts this one from. */
    private static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(MyRankingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheRankingAndMyPlace() throws Exception {
        MyRankingActivity.startActivity(host(), "101");
        MyRankingActivity a = TestApp.launch(MyRankingActivity.class, TestApp.nextStarted());

        assertEquals("101", server.lastParams("app/question/ranking").get("packId"));
        // 林小雨 has answered 5 questions of the pack, 陈老师 3
        assertEquals("林小雨", text(a, R.id.firstName));
        assertEquals("陈老师", text(a, R.id.proximeAccessitName));
        assertEquals("1", text(a, R.id.myRanking));
        // Rank 1 with 5 questions matches the first place, so the signed-in student is the one
        // ranked first.
        assertEquals("5", text(a, R.id.myTopicSize));
    }
}

/*
 * Opens a course's live list the way course pages do, through LiveListActivity.start, while signed
 * in. Each test starts with a fresh backend and a login and ends with a logout. Course 101 yields
 * two rows built from the adapter; course 103 yields none, and the empty layout shows.
 */
package com.galnevex.studyplatform.activity.course;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldatra.xinling.base.model.User;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** A course's lives, as the bought course's page opens them with LiveListActivity.start(packId). */
@RunWith(RobolectricTestRunner.class)
public class LiveListActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        // Signs out through the app, so the login made in setUp does not reach the next test.
        User.logout(RuntimeEnvironment.getApplication());
    }

    private LiveListActivity open(String packId) throws Exception {
        // the course pages call it from their own screen
        LiveListActivity.start(Robolectric.buildActivity(Activity.class).setup().get(), packId);
        // The bare activity exists only to give start something to start from; the Intent it fired
        // is read here and launched.
        Intent started = TestApp.nextStarted();
        return TestApp.launch(LiveListActivity.class, started);
    }

    @Test
    public void theCoursesLivesShow() throws Exception {
        LiveListActivity lives = open("101");

        assertEquals("101", server.lastParams("app/course/live").get("packId"));
        ListView list = lives.findViewById(R.id.listview);
        // Course 101 has exactly two lives on the backend.
        assertEquals(2, list.getAdapter().getCount());
        // getView with no convertView inflates the first row fresh, so its name is read without
        // scrolling or a layout pass.
        assertEquals("情绪管理公开课", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.live_name)).getText().toString());
        assertEquals(View.GONE, lives.findViewById(R.id.empty_layout).getVisibility());
    }

    @Test
    public void aCourseWithoutLivesShowsTheEmptyView() throws Exception {
        LiveListActivity lives = open("103");

        // Course 103 has no lives, so the list is empty and the empty layout replaces it.
        assertEquals(View.VISIBLE, lives.findViewById(R.id.empty_layout).getVisibility());
    }
}

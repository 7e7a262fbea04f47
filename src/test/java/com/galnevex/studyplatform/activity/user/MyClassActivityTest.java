/*
 * Opens MyClassActivity directly for a signed-in user and checks the class name, the lives list
 * and the request behind it. It then follows the info entry to MyClassInfoActivity and checks the
 * headmaster block. The activity is built through a controller held in a field, so tearDown can
 * pause, stop and destroy it. tearDown then logs the user out and clears the tap guard, which
 * keeps state from leaking into the next test.
 */
package com.galnevex.studyplatform.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** My class as the Me tab opens it: the class, its lives, and its headmaster on the info page. */
@RunWith(RobolectricTestRunner.class)
public class MyClassActivityTest {

    private BackendServer server;
    /**
     * Null when a test never builds the screen. tearDown checks for that before driving the
     * lifecycle.
     */
    private ActivityController<MyClassActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    @After
    public void tearDown() throws Exception {
        // the screen keeps the chosen class in a static field until it is destroyed
        if (screen != null) screen.pause().stop().destroy();
        // Logging out and clearing TestApp's tap guard resets process-wide state that the next
        // test's login and taps would otherwise see.
        User.logout(RuntimeEnvironment.getApplication());
        TestApp.clearTapGuard();
    }

    @Test
    public void theClassShowsItsLivesAndItsHeadmaster() throws Exception {
        screen = Robolectric.buildActivity(MyClassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyClassActivity.class)).setup();
        // Settling after setup lets the views filled from backend responses be populated before
        // they are read.
        TestApp.settle();
        MyClassActivity myClass = screen.get();

        assertNotNull(TestApp.findText(myClass.getWindow().getDecorView(), "心理学入门一班"));
        // Request parameters are compared as strings, so the class id is checked as "601".
        assertEquals("601", server.lastParams("app/user/class_live").get("classId"));
        ListView lives = myClass.findViewById(R.id.listview);
        // getView with a null convertView builds the first row straight from the adapter, so the
        // row is checked without the ListView being laid out.
        assertEquals("情绪管理公开课", ((TextView) lives.getAdapter().getView(0, null, lives)
                .findViewById(R.id.live_name)).getText().toString());

        myClass.findViewById(R.id.myclassInfo).performClick();
        // Plain performClick is used here, so the started intent is taken from TestApp.nextStarted
        // instead of through tapStarts.
        Intent info = TestApp.nextStarted();
        assertEquals(MyClassInfoActivity.class.getName(), info.getComponent().getClassName());
        MyClassInfoActivity infoPage = TestApp.launch(MyClassInfoActivity.class, info);
        assertEquals("班主任 何老师", ((TextView) infoPage.findViewById(R.id.user_name)).getText().toString());
        assertEquals("36人", ((TextView) infoPage.findViewById(R.id.class_count)).getText().toString());
        // The headmaster block must also be visible, not only filled in.
        assertEquals(View.VISIBLE, infoPage.findViewById(R.id.banZhuRenInfo).getVisibility());
    }
}

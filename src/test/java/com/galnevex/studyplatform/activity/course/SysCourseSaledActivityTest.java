/*
 * Opens the bought-course hub for big course 105 through its start helper, while signed in. It
 * checks the title, the catalogue request, that the child courses show and an unrelated course
 * does not, and the learned percentage before and after a progress report. It then checks that
 * picking the first child starts CourseDetailActivity with the child's id and the parent's id.
 */
package com.galnevex.studyplatform.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import backend.BackendServer;

/** The bought-course hub as the app opens it (SysCourseSaledActivity.startActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class SysCourseSaledActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.clearTapGuard();
    }

    @Test
    public void showsTheCourseAndItsChildrenAndOpensAChild() throws Exception {
        String token = TestApp.login(server, "13800000001");
        SysCourseSaledActivity.startActivity(Robolectric.setupActivity(Activity.class), "105", "情绪管理系统班");
        SysCourseSaledActivity hub = TestApp.launch(SysCourseSaledActivity.class, TestApp.nextStarted());
        // Two seconds is more than the one second within which the app drops a tap after the last
        // one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));

        assertEquals("情绪管理系统班", ((TextView) hub.findViewById(R.id.course_name)).getText().toString());
        assertEquals("105", server.lastParams("app/common/course_big_catalog").get("packId"));
        // the big course's own courses, not itself
        assertNotNull(TestApp.findText(hub.getWindow().getDecorView(), "情绪觉察练习"));
        assertNotNull(TestApp.findText(hub.getWindow().getDecorView(), "情绪与身体"));
        assertNull(TestApp.findText(hub.getWindow().getDecorView(), "心理学入门"));
        // nothing learned yet; 48 s of the 480 s lesson then make 10%
        assertNotNull(TestApp.findText(hub.getWindow().getDecorView(), "已学0.0%"));
        // Reports 48 s watched on lesson 1701 straight to the backend, outside the hub.
        TestApp.post("app/user/duration", "courseId=1701&duration=48&position=48&token=" + token);
        // A new hub from the same Intent reads the progress afresh; the old one keeps the figures
        // it loaded first.
        hub = TestApp.launch(SysCourseSaledActivity.class, hub.getIntent());
        assertNotNull(TestApp.findText(hub.getWindow().getDecorView(), "已学10.0%"));

        ExpandableListView list = hub.findViewById(R.id.exlistview);
        // Group 0, child 0 is packed, then turned into its row in the flat list, where group
        // headers also count, as performItemClick expects.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));
        // Only the flat position is given: no view, and id 0.
        list.performItemClick(null, flat, 0);

        Intent next = TestApp.nextStarted();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        // The child's own id goes out as packId, and the big course as parentId.
        assertEquals("107", next.getStringExtra("packId"));
        assertEquals("105", next.getStringExtra("parentId"));
    }
}

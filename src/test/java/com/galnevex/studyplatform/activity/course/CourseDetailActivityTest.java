/*
 * Runs CourseDetailActivity from the extras MainFragment.gotoCourse sets, against a fresh backend
 * for each test, and checks what the screen shows and which requests reach the backend. setUp
 * resets the backend and the tap guard. open builds and settles the activity, then moves the clock
 * on. tearDown destroys whatever open built. Text is found with TestApp.findText and request
 * parameters are read with server.lastParams, which is null for a path that was never requested.
 */
package com.galnevex.studyplatform.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.main.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import backend.BackendServer;

/** The course detail as the home page opens it (MainFragment.gotoCourse): chapters, comments, joining a free course. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CourseDetailActivityTest {

    private BackendServer server;
    /**
     * Kept so tearDown can destroy the activity; it stays null if a test fails before open.
     */
    private ActivityController<CourseDetailActivity> controller;

    @After
    public void tearDown() {
        // the app keeps every open detail page in a static list until it is destroyed
        if (controller != null) controller.pause().stop().destroy();
    }

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        // XClickUtil's last-tap time is static and would otherwise carry over from an earlier
        // test, whose clock ran later.
        TestApp.clearTapGuard();
    }

    /** What MainFragment.gotoCourse hands over for a course that is not a parent course. */
    private CourseDetailActivity open(String packId, String name) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, CourseDetailActivity.class);
        // The cast selects putExtra(String, String); a bare null would be ambiguous among
        // putExtra's overloads.
        intent.putExtra("parentId", (String) null);
        intent.putExtra("courseId", packId);
        intent.putExtra("isBigCourse", false);
        intent.putExtra("sourceClassName", "首页");
        intent.putExtra("packageName", name);
        intent.putExtra("packId", packId);
        intent.putExtra("parentName", "");
        controller = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        // Lets the page's requests answer and their callbacks fill the views before the test reads
        // them.
        TestApp.settle();
        CourseDetailActivity detail = controller.get();
        // Two seconds is more than the one second within which the app drops a tap after the last
        // one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        return detail;
    }

    @Test
    public void showsTheChaptersAndTheComments() throws Exception {
        TestApp.login(server, "13800000001");
        CourseDetailActivity detail = open("101", "心理学入门");
        View root = detail.getWindow().getDecorView();
        assertNotNull(TestApp.findText(root, "第一章 认识心理学"));
        assertEquals("101", server.lastParams("app/common/pack_comment").get("packId"));
    }

    @Test
    public void aLessonOfABoughtCourseOpensInThePlayer() throws Exception {
        TestApp.login(server, "13800000001");
        CourseDetailActivity detail = open("101", "心理学入门");
        // findText gives the TextView itself, but the click listener sits on an ancestor, so the
        // loop climbs until it finds a view that has one.
        View row = TestApp.findText(detail.getWindow().getDecorView(), "1.1 什么是心理学");
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // Puts XClickUtil's last tap a second back, so this click is not dropped.
        TestApp.spaceClicks();
        row.performClick();
        Intent next = TestApp.nextStarted();
        // nextStarted is null if nothing started, and the test then fails on getComponent.
        assertEquals(TC_CourseVideoActivity.class.getName(), next.getComponent().getClassName());
        // the player plays the tapped lesson, not its chapter
        TC_CourseVideoActivity.VideoListParam played =
                (TC_CourseVideoActivity.VideoListParam) next.getSerializableExtra("extra_param");
        // currPosition indexes the list handed to the player; 1101 is the lesson's id, not its
        // chapter's.
        assertEquals("1101", played.list.get(played.currPosition).getId());
    }

    @Test
    public void joiningAFreeCourseTellsTheBackendAndShowsItBought() throws Exception {
        TestApp.login(server, "13800000001");
        CourseDetailActivity detail = open("103", "正念减压体验课");
        View submit = detail.findViewById(R.id.sale_layout).findViewById(R.id.submit);
        // The price label is checked before the click, to confirm that course 103 is offered free.
        assertNotNull(TestApp.findText(detail.getWindow().getDecorView(), "立即参加:免费"));
        // A direct performClick, without TestApp.tap's on-screen check.
        submit.performClick();
        // Waits for course_join to answer and for its callback to hide the sale bar.
        TestApp.settle();

        assertEquals("103", server.lastParams("app/course/course_join").get("packId"));
        // A hidden sale bar means the page now treats the course as bought.
        assertEquals(View.GONE, detail.findViewById(R.id.sale_layout).getVisibility());
    }

    @Test
    public void joiningWhenSignedOutAsksForTheLogin() throws Exception {
        // This test makes no login, unlike the others.
        CourseDetailActivity detail = open("103", "正念减压体验课");
        detail.findViewById(R.id.sale_layout).findViewById(R.id.submit).performClick();

        assertEquals(LoginActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
        // A null here means the join never went out.
        assertNull(server.lastParams("app/course/course_join"));
    }
}

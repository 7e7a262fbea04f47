/*
 * Robolectric tests of the Course tab in MainTableActivity for a signed-in student, run on a tall
 * w400dp-h1600dp screen. Most tests sign in through TestApp, launch the activity, tap tab_item2
 * and settle, then check the backend's recorded requests and the views. They cover the joined
 * course, a parent course's progress text, the hidden lives tab and last-study card for a student
 * with no courses, and the card surviving a pause and restart. They also check that the loading
 * dialog closes when the server can't be reached. The last test calls MyCoursePresent's private
 * loopTree by reflection to check the path names it gives lessons.
 */
package com.galnevex.studyplatform.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aldatra.xinling.base.view.MyProgressDialog;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.present.MyCoursePresent;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.BackendServer;

/** My courses on the Course tab of MainTableActivity, signed in: the joined course and the last-study card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MyCourseFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.backend();
    }

    @Test
    public void theCourseTabShowsTheJoinedCourseAndResumesTheLastStudy() throws Exception {
        // This account has a joined course, so the tab has a last-study entry to show.
        TestApp.login(server, "13800000001");
        MainTableActivity main = TestApp.launch(MainTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class));
        main.findViewById(R.id.tab_item2).performClick();
        TestApp.settle();

        // Opening the tab requested the recently studied course.
        assertNotNull(server.lastParams("app/user/course_recently"));
        assertNotNull(TestApp.findText(main.getWindow().getDecorView(), "心理学入门"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.last_course_layout).getVisibility());
        assertEquals("1.1 什么是心理学", ((TextView) main.findViewById(R.id.last_course_name)).getText().toString());
    }

    @Test
    public void aParentCourseShowsWhatIsLearnedInItsCourses() throws Exception {
        String token = TestApp.login(server, "13800000001");
        // Stores 48 seconds watched on course 1701 before the app starts, so the course list reads
        // that progress back from the backend.
        TestApp.post("app/user/duration", "courseId=1701&duration=48&position=48&token=" + token);
        MainTableActivity main = TestApp.launch(MainTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class));
        main.findViewById(R.id.tab_item2).performClick();
        TestApp.settle();

        // Climbs from the title text to the first ancestor holding a progress_text view, which is
        // the list row of that course.
        View row = TestApp.findText(main.findViewById(R.id.listview), "情绪管理系统班");
        while (row.findViewById(R.id.progress_text) == null) row = (View) row.getParent();
        // 48 s of the 1020 s of its two courses' lessons
        assertEquals("5.0%", ((TextView) row.findViewById(R.id.progress_text)).getText().toString());
    }

    @Test
    public void aStudentWithoutCoursesHasNoLivesTabAndNothingToResume() throws Exception {
        // This account is enrolled in no courses.
        TestApp.login(server, "13800000009");
        MainTableActivity main = TestApp.launch(MainTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class));
        main.findViewById(R.id.tab_item2).performClick();
        TestApp.settle();

        // The live course count was still requested, and for this student the lives tab stays
        // hidden.
        assertNotNull(server.lastParams("app/user/course_live_count"));
        assertEquals(View.GONE, main.findViewById(R.id.tab2_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.last_course_layout).getVisibility());
    }

    @Test
    public void comingBackToTheCourseTabKeepsTheLastStudyCard() throws Exception {
        TestApp.login(server, "13800000001");
        // setup() drives create, start, resume and visible, so the same controller can later
        // pause, stop, restart and resume this activity.
        ActivityController<MainTableActivity> controller = Robolectric.buildActivity(MainTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class)).setup();
        MainTableActivity main = controller.get();
        TestApp.settle();
        main.findViewById(R.id.tab_item2).performClick();
        TestApp.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.last_course_layout).getVisibility());

        // another screen covers the main one, then the student comes back
        controller.pause().stop();
        // Restart then resume replays a return from another screen; the card must survive the
        // tab's resume handling.
        controller.restart().resume();
        TestApp.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.last_course_layout).getVisibility());
    }

    @Test
    public void resumingTheLastStudyOfflineEndsTheWait() throws Exception {
        TestApp.login(server, "13800000001");
        MainTableActivity main = TestApp.launch(MainTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class));
        main.findViewById(R.id.tab_item2).performClick();
        TestApp.settle();

        // the phone goes offline: the server can't be reached
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 takes a free port, and closing the socket at once leaves a port nothing
        // listens on, so requests sent through the proxy are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            // a while after the tab opened, as a finger comes (taps closer together are ignored)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            main.findViewById(R.id.last_course_layout).performClick();
            // The dialog shows as soon as the tap sends the request, before the looper runs the
            // failure.
            assertTrue(main.progressDialog.isShowing());
            TestApp.settle();
        } finally {
            // Restores the saved proxy port even when an assertion fails, so later tests reach the
            // backend.
            System.setProperty("http.proxyPort", port);
        }
        // The dialog is read again after settling; null also passes, since no dialog is then
        // showing.
        MyProgressDialog wait = main.progressDialog;
        assertFalse("加载中 still shows", wait != null && wait.isShowing());
    }

    /**
     * Builds a catalog node. A node given no children is a lesson and gets the video id "tx-" plus
     * its name; otherwise the given nodes become its children.
     */
    private static ChapterTreeItem item(String name, ChapterTreeItem... childes) {
        ChapterTreeItem item = new ChapterTreeItem();
        item.setName(name);
        if (childes.length == 0) item.setTxUuid("tx-" + name);
        else item.setChildes(new ArrayList<>(Arrays.asList(childes)));
        return item;
    }

    /** A catalog of chapter, sections and lessons (the stand-in's catalogs have no sections, so it is walked directly). */
    @Test
    public void aLessonOfAChaptersSecondSectionKeepsTheWholeChapterNameInItsPath() throws Exception {
        ChapterTreeItem chapter = item("第一章 认识心理学",
                item("第一节 概念", item("1.1 什么是心理学")), item("第二节 历史", item("1.2 心理学的由来")));
        List<ChapterTreeItem> videos = new ArrayList<>();
        // loopTree is private, so it is looked up with its exact parameter types (String, List,
        // List, String) and made accessible.
        Method loopTree = MyCoursePresent.class.getDeclaredMethod("loopTree", String.class, List.class, List.class, String.class);
        loopTree.setAccessible(true);
        // Walks the single chapter, appending each lesson it reaches to videos in order, so index
        // 1 holds the second section's lesson.
        loopTree.invoke(new MyCoursePresent(RuntimeEnvironment.getApplication(), null, null),
                "心理学入门", Collections.singletonList(chapter), videos, "心理学入门");
        // The path joins the chapter name and the section name with 〉, and the lesson's own name
        // is left out.
        assertEquals("第一章 认识心理学 〉 第二节 历史", videos.get(1).getPathName());
    }
}

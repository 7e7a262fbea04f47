/*
 * Opens the catalogue through its own start helper, called from a bare Activity, and launches the
 * Intent that helper started. It checks that the first page was requested and that a category and
 * two course names from the backend show on screen.
 */
package com.galnevex.studyplatform.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.BackendServer;

/** The catalogue as the home page opens it (CourseTestListActivity.startSysCourseListActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CourseTestListActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // A fresh backend for each test; no login is made here.
        server = TestApp.backend();
    }

    @Test
    public void theCatalogueListsTheBackendsCourses() throws Exception {
        CourseTestListActivity.startSysCourseListActivity(Robolectric.setupActivity(Activity.class));
        Intent intent = TestApp.nextStarted();
        CourseTestListActivity list = TestApp.launch(CourseTestListActivity.class, intent);
        View root = list.getWindow().getDecorView();

        // String.valueOf turns a missing page into "null", so a catalogue that never asked fails
        // with a plain mismatch.
        assertEquals("1", String.valueOf(server.lastParams("app/common/course_big_list").get("page")));
        assertNotNull(TestApp.findText(root, "专业课"));
        assertNotNull(TestApp.findText(root, "心理学入门"));
        assertNotNull(TestApp.findText(root, "正念减压体验课"));
    }
}

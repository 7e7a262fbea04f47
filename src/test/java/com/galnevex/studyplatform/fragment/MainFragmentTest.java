package com.galnevex.studyplatform.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import backend.BackendServer;

/** The home tab as MainTableActivity opens it: the stand-in's banner, lives and courses, and a course click. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.backend();
    }

    private MainTableActivity openHome() throws Exception {
        MainTableActivity main = TestApp.launch(MainTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class));
        TestApp.settle();
        // XClickUtil lets a click through only a second after the last one
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        return main;
    }

    @Test
    public void homeShowsTheBackendsCoursesAndOpensAFreshCourse() throws Exception {
        MainTableActivity main = openHome();
        View root = main.getWindow().getDecorView();
        assertNotNull(TestApp.findText(root, "家庭教育指导"));
        assertNotNull(server.lastParams("app/common/ad"));

        AdapterView<?> grid = main.findViewById(R.id.grid_myclass);
        ListAdapter adapter = (ListAdapter) grid.getAdapter();
        int pos = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("102".equals(((com.galnevex.studyplatform.modelx.CoreCourseModel) adapter.getItem(i)).getPackageId())) pos = i;
        }
        grid.performItemClick(null, pos, pos);
        Intent next;
        while ((next = TestApp.nextStarted()) != null
                && (next.getComponent() == null
                || !CourseDetailActivity.class.getName().equals(next.getComponent().getClassName()))) { }
        assertNotNull(next);
    }
}

/*
 * Robolectric tests that launch MainTableActivity against the backend from TestApp and check its
 * home page. They cover the ad request, a course click that starts the course detail screen, the
 * counselling list when start-up data arrives before the first layout, the 换一批 question request,
 * and the live entry switching tabs. Each test opens the activity through openHome or an
 * ActivityController and runs pending work with TestApp.settle. It then reads views or the
 * parameters the backend recorded. setUp and tearDown both clear the tap guard so that no test
 * inherits an earlier tap.
 */
package com.galnevex.studyplatform.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import backend.BackendServer;

/** The home tab as MainTableActivity opens it: the stand-in's banner, lives, courses and counselling cards, a course click, the 直播 entry. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        // an earlier test class may leave XClickUtil's last tap behind (its clock starts over in each test)
        TestApp.clearTapGuard();
    }

    @After
    public void tearDown() throws Exception {
        TestApp.clearTapGuard();
    }

    /**
     * Launches the activity and runs queued work. It then moves the shadow clock two seconds, so
     * the first click in a test falls outside the one-second window after any earlier tap.
     */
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
        // lastParams gives the parameters of the latest request to a path, so a non-null value
        // means the home page asked for its ads.
        assertNotNull(server.lastParams("app/common/ad"));

        AdapterView<?> grid = main.findViewById(R.id.grid_myclass);
        ListAdapter adapter = (ListAdapter) grid.getAdapter();
        // The last grid item whose package id is 102 gets clicked; pos stays -1 when there is
        // none.
        int pos = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("102".equals(((com.galnevex.studyplatform.modelx.CoreCourseModel) adapter.getItem(i)).getPackageId())) pos = i;
        }
        grid.performItemClick(null, pos, pos);
        Intent next;
        // Drops started intents until one targets CourseDetailActivity, skipping the other screens
        // the home page starts; a null from nextStarted ends the loop and fails the assertion
        // below.
        while ((next = TestApp.nextStarted()) != null
                && (next.getComponent() == null
                || !CourseDetailActivity.class.getName().equals(next.getComponent().getClassName()))) { }
        assertNotNull(next);
    }

    @Test
    public void homeShowsTheCounsellingCardsWhenTheStartUpAnswersFirst() throws Exception {
        // create() alone, without start or resume, lets the init answer be handled before the
        // views are laid out.
        ActivityController<MainTableActivity> c = Robolectric.buildActivity(MainTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class)).create();
        // app/common/init answers before the first layout makes the home page, as it does on a warm start
        TestApp.settle();
        MainTableActivity main = c.start().resume().visible().get();
        TestApp.settle();
        assertNotNull(TestApp.findText(main.findViewById(R.id.consult_listview), "陈静"));
    }

    @Test
    public void changeBatchLoadsTheQuestionsAndEndsTheWait() throws Exception {
        MainTableActivity main = openHome();
        main.findViewById(R.id.change_question).performClick(); // 换一批
        TestApp.settle();
        // The first batch asks the backend for page 1 of the questions.
        assertEquals("1", server.lastParams("app/common/qa").get("page"));
        // A null dialog passes as well; a dialog that exists must be hidden once the answer is
        // handled.
        assertFalse(main.progressDialog != null && main.progressDialog.isShowing());
    }

    @Test
    public void theLiveEntryOpensTheLiveTab() throws Exception {
        MainTableActivity main = openHome();
        main.findViewById(R.id.nav_item_3).performClick();
        // nav_item_3 switches the ViewPager to the TAB_COURSE page.
        assertEquals(MainTableActivity.TAB_COURSE, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }
}

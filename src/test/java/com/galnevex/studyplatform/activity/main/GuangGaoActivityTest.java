/*
 * Drives the start ad across repeated starts of the main screen. startMain builds
 * MainTableActivity through its full lifecycle and lets its start-up requests answer. It then
 * picks the ad intent out of everything that was started and destroys the screen. The stored
 * showing time in SPO_Utils then holds the ad back until its interval passes. tearDown resets
 * StudyApplication.isGG, which a tap on the ad sets.
 */
package com.galnevex.studyplatform.activity.main;

import static com.galnevex.studyplatform.activity.main.LoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldatra.xinling.base.model.User;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.util.SPO_Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.BackendServer;

/**
 * The start ad: the main screen caches the init call's startAd and shows it (GuangGaoActivity) on a later start,
 * at most once per spaceDuration hours; tapping it opens what the ad points to.
 */
@RunWith(RobolectricTestRunner.class)
public class GuangGaoActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.backend();
        // the app keeps its local database open across tests: sign out through the app
        User.logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // set by a tap on the ad for the login screens; app-wide, it would outlive the test
        StudyApplication.isGG = false;
    }

    /** Starts the main screen as Welcome does, lets its start-up calls answer, closes it; the ad it asks for, or null. */
    private static Intent startMain() throws Exception {
        // setup runs create, start and resume, so the start-up requests are already made when
        // settle runs.
        org.robolectric.android.controller.ActivityController<MainTableActivity> main = Robolectric.buildActivity(
                MainTableActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class)).setup();
        TestApp.settle();
        // The main screen can start other screens as well, so only an intent for the ad is
        // returned.
        Intent ad = started(GuangGaoActivity.class);
        // Destroyed so that the next call starts a new instance.
        main.destroy();
        return ad;
    }

    /**
     * Drains started intents until one targets cls and drops the others on the way; returns null
     * once none are left. Intents without a component are skipped, since they have no class to
     * compare.
     */
    private static Intent started(Class<?> cls) {
        Intent next = TestApp.nextStarted();
        while (next != null && (next.getComponent() == null || !cls.getName().equals(next.getComponent().getClassName()))) {
            next = TestApp.nextStarted();
        }
        return next;
    }

    @Test
    public void theAdShowsOnTheNextStartAndATapOpensTheCourse() throws Exception {
        // The first start has no stored ad to show; the second shows the one stored by the first.
        assertNull(startMain());
        Intent ad = startMain();
        assertNotNull(ad);

        GuangGaoActivity a = TestApp.launch(GuangGaoActivity.class, ad);
        // The label holds two spaces before the remaining seconds.
        assertEquals("跳过  2", ((TextView) a.findViewById(R.id.surplusTime)).getText().toString());
        assertNotNull(((ImageView) a.findViewById(R.id.guangGaoImg)).getDrawable());
        tap(a.findViewById(R.id.guangGaoImg));
        TestApp.settle();

        // A tap sends the ad id and loads the course details for pack 101; the course screen then
        // gets both the id and the name as extras.
        assertEquals("1", server.lastParams("app/common/client_ad").get("adId"));
        assertEquals("101", server.lastParams("app/common/course_details").get("packId"));
        Intent course = started(CourseDetailActivity.class);
        assertNotNull(course);
        assertEquals("101", course.getStringExtra("packId"));
        assertEquals("心理学入门", course.getStringExtra("packageName"));
    }

    @Test
    public void onceShownTheAdWaitsItsIntervalBeforeShowingAgain() throws Exception {
        startMain();
        // After the ad has been shown, the third start finds the showing too recent and asks for
        // no ad.
        TestApp.launch(GuangGaoActivity.class, startMain());

        assertNull(startMain());
        // two hours on (the ad's spaceDuration): the app reads the wall clock, so its stored showing time moves back
        SPO_Utils store = SPO_Utils.getInstance();
        // Moving the stored time back by two hours and one minute (7,260,000 ms) puts it just past
        // the two-hour interval; the extra minute keeps the check off the exact boundary.
        store.setObject("GGCURRENTTIMEMILLIS", (Long) store.getObject("GGCURRENTTIMEMILLIS") - Duration.ofHours(2).plusMinutes(1).toMillis());
        assertNotNull(startMain());
    }

    @Test
    public void backDuringTheCountdownOpensNoMainScreenLater() throws Exception {
        startMain();
        // Built with a controller instead of TestApp.launch, so the test can drive pause, stop and
        // destroy by hand.
        ActivityController<GuangGaoActivity> ad = Robolectric.buildActivity(GuangGaoActivity.class, startMain()).setup();
        TestApp.settle();
        // Back is sent as a key-down while the countdown still runs.
        ad.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ad.pause().stop().destroy();
        // Empties the queue of started intents, so only a start made after the countdown can be
        // found below.
        while (TestApp.nextStarted() != null) {
            // what the start opened before
        }

        // past the ad's three-second countdown
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // idleFor runs the main looper's delayed tasks over five seconds; no main screen may be
        // started by them.
        assertNull(started(MainTableActivity.class));
    }
}

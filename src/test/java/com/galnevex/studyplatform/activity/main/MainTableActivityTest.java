/*
 * Drives MainTableActivity under Robolectric against the TestApp backend, checking the tab
 * adapter, the requests the server recorded, and how intents, LiveDataBus posts and EventBus
 * login/logout notifications change the pager. Each test opens the screen through open(), which
 * keeps the controller in main so tearDown can destroy it and clear WelcomeActivity.sharedUri.
 * setUp signs the user out first, so a test that wants a signed-in user calls TestApp.login before
 * opening. The pager and page helpers read the ViewPager and its FragmentAdapter; page index 1 is
 * the slot that switches between the login and course fragments.
 */
package com.galnevex.studyplatform.activity.main;

import static com.galnevex.studyplatform.activity.main.LoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;

import com.aldatra.xinling.base.main.BaseApplication;
import com.aldatra.xinling.base.util.Constant;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.livedatabus.LiveDataBus;
import androidx.viewpager.widget.ViewPager;

import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.fragment.LoginFragment;
import com.galnevex.studyplatform.fragment.MyCourseFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.BackendServer;

/** The main screen as WelcomeActivity opens it: five tabs, the start-up calls, tab switching, login/logout rebuilds. */
@RunWith(RobolectricTestRunner.class)
public class MainTableActivityTest {

    /**
     * A fresh backend per test; its received() list and lastParams() are what the assertions read.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.backend();
        // the app keeps its local database open across tests: sign out through the app
        User.logout(RuntimeEnvironment.getApplication());
    }

    /**
     * Set only by open(); it stays null in any test that never opens the main screen, which is why
     * tearDown checks it.
     */
    private ActivityController<MainTableActivity> main;

    @After
    public void tearDown() {
        // the main screen listens on the app-wide EventBus until it is destroyed
        if (main != null) main.destroy();
        // sharedUri is static, so a link handled by WelcomeActivity in one test would otherwise
        // carry into the next.
        WelcomeActivity.sharedUri = null;
    }

    private MainTableActivity open(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume; settle after it lets the
        // start-up requests reach the server before anything is asserted.
        main = Robolectric.buildActivity(MainTableActivity.class, intent).setup();
        TestApp.settle();
        return main.get();
    }

    private static Intent main() {
        return new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class);
    }

    private static ViewPager pager(MainTableActivity a) {
        return a.findViewById(R.id.viewpager);
    }

    private static Object page(MainTableActivity a, int i) {
        // Reads the adapter's fragment at position i, which is how the tests tell the login page
        // from the course page at index 1.
        return ((FragmentAdapter) pager(a).getAdapter()).getItem(i);
    }

    @Test
    public void loggedOutShowsFiveTabsWithTheLoginPageAndRunsTheStartUpCalls() throws Exception {
        MainTableActivity a = open(main());

        assertEquals(5, pager(a).getAdapter().getCount());
        assertTrue(page(a, 1) instanceof LoginFragment);
        assertEquals(0, pager(a).getCurrentItem());
        List<String> got = server.received();
        // Either verb is accepted for the init call so the test does not pin how it is sent; the
        // other two calls are matched only by the path at the end of each "METHOD path" entry.
        assertTrue(got.toString(), got.contains("GET app/common/init") || got.contains("POST app/common/init"));
        assertTrue(got.toString(), got.stream().anyMatch(s -> s.endsWith(" common/app_version")));
        assertTrue(got.toString(), got.stream().anyMatch(s -> s.endsWith(" app/dic")));
    }

    @Test
    public void loggedInShowsTheCourseTabAndStartsTheSession() throws Exception {
        // Logging in before open makes the activity build its tabs for a signed-in user from the
        // start.
        TestApp.login(server, "13800000001");
        MainTableActivity a = open(main());

        assertTrue(page(a, 1) instanceof MyCourseFragment);
        assertTrue(server.received().toString(), server.received().stream().anyMatch(s -> s.endsWith(" app/talker/prepare")));

        // Tapping the fifth tab button moves the pager to index 4; the name checked is the one the
        // test backend holds for this account.
        tap(a.findViewById(R.id.tab_item5));
        TestApp.settle();
        assertEquals(4, pager(a).getCurrentItem());
        assertNotNull(TestApp.findText(a.getWindow().getDecorView(), "林小雨"));
    }

    @Test
    public void extraParamOpensTheLiveTabAndLiveDataBusSwitchesTabs() throws Exception {
        // An extra_param of 2 selects the starting pager index directly.
        MainTableActivity a = open(main().putExtra("extra_param", 2));
        assertEquals(2, pager(a).getCurrentItem());

        // A post on the data_bus_key_main_tab channel switches tabs without a click; postValue
        // delivers on the main thread, so settle runs before getCurrentItem is read.
        LiveDataBus.get().with("data_bus_key_main_tab", Integer.class).postValue(0);
        TestApp.settle();
        assertEquals(0, pager(a).getCurrentItem());
    }

    @Test
    public void loginAndLogoutEventsRebuildTheTabs() throws Exception {
        MainTableActivity a = open(main());
        assertTrue(page(a, 1) instanceof LoginFragment);

        // Logging in alone does not touch the open screen; the type_login event is what rebuilds
        // page 1.
        TestApp.login(server, "13800000001");
        EventBusUtil.post(new NotificationEvent("type_login", null));
        TestApp.settle();
        assertTrue(page(a, 1) instanceof MyCourseFragment);

        // Both the local user and the MMKV login are cleared before type_logout is posted, so the
        // rebuild sees a signed-out state.
        User.logout(a);
        MMKVUtils.putLogin(null);
        EventBusUtil.post(new NotificationEvent("type_logout", null));
        TestApp.settle();
        assertTrue(page(a, 1) instanceof LoginFragment);
    }
    @Test
    public void aSharedCourseLinkOpensTheCourse() throws Exception {
        // Turning the permit flag off lets WelcomeActivity go past the privacy dialog that
        // WelcomeActivityTest covers.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_user_permit_dialog", false).commit();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://h5.landing.example/h5_land_page/sharePage.html?type=course&packId=102"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // the system opens the shared page's link with the activity that the manifest's filter names
        assertEquals(WelcomeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        // WelcomeActivity forwards to the main screen; that started intent is then opened as a
        // real activity so it can act on the link.
        TestApp.launch(WelcomeActivity.class, link);
        Intent started = TestApp.nextStarted();
        assertEquals(MainTableActivity.class.getName(), started.getComponent().getClassName());
        open(started);

        // The packId of 102 from the link's query must reach the course_details request.
        assertEquals("102", server.lastParams("app/common/course_details").get("packId"));
        Intent course = TestApp.nextStarted();
        // Other intents may be started first, so the queue is drained until a CourseDetailActivity
        // appears or it runs dry; running dry leaves null and fails the next assertion.
        while (course != null && !course.getComponent().getClassName().endsWith(".CourseDetailActivity")) {
            course = TestApp.nextStarted();
        }
        assertNotNull(course);
    }

    @Test
    public void theDebugSwitchOnTheMeTabChangesTheServerEnvironment() throws Exception {
        // a developer turns debug mode on with a marker file in the app's folder
        File marker = new File(BaseApplication.app.sdPackagePath, "debug");
        marker.getParentFile().mkdirs();
        marker.createNewFile();
        // appEnv is saved before opening so the finally block can restore it; the stored value
        // must be the next of three environments, for example env 2 gives (2 + 1) % 3 = 0.
        int env = BaseApplication.appEnv;
        MainTableActivity a = open(main());
        tap(a.findViewById(R.id.tab_item5));
        TestApp.settle();
        View debug = a.findViewById(R.id.debug_btn);
        assertTrue(debug.isShown() && debug.isEnabled());

        try {
            debug.performClick();
            assertEquals((env + 1) % 3, PreferenceManager.getDefaultSharedPreferences(a).getInt(Constant.SP_DEV_ENV, -1));
            assertEquals("环境已切换，即将重启...", ShadowToast.getTextOfLatestToast());
        } finally {
            // the restart it schedules is not run here (the clock stays); the switch is undone for the next tests
            BaseApplication.appEnv = env;
            marker.delete();
        }
    }

    @Test
    public void aPromptedUpdateOpensTheBackendsApkLink() throws Exception {
        // With 0.9.0 reported as installed, the backend's 1.0.0 counts as newer, so start-up shows
        // the update dialog.
        com.galnevex.studyplatform.activity.user.SettingActivityTest.installedVersion("0.9.0");
        open(main());

        // The update dialog is picked out by its progresslayout view because other dialogs may be
        // showing at the same time.
        android.app.Dialog update = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && d.findViewById(R.id.progresslayout) != null).findFirst().get();
        assertEquals("V1.0.0", ((android.widget.TextView) update.findViewById(R.id.version)).getText().toString());
        tap(update.findViewById(R.id.btn1));

        // no app market on the device: the APK link goes to whatever views it
        Intent view = TestApp.nextStarted();
        while (view != null && !Intent.ACTION_VIEW.equals(view.getAction())) {
            view = TestApp.nextStarted();
        }
        assertNotNull(view);
        // The expected link is the test backend's base URL plus the APK path, compared with the
        // data of the VIEW intent.
        assertEquals(TestApp.TEST_URL + "files/app/study-platform-1.0.0.apk", view.getData().toString());
        assertTrue(!update.isShowing());
    }
}

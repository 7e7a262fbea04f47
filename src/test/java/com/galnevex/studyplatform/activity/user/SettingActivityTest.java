/*
 * Tests SettingActivity as the Me tab would open it. setUp logs out first, so each test starts
 * signed out unless it logs in itself. open launches a fresh settings screen, which checks the app
 * version with the backend as it opens. The tests cover logging out with the main screen's tabs
 * switching back, the up-to-date and newer-version paths, the notification switch's
 * system-settings intent, and the signed-out layout. installedVersion rewrites the app's package
 * version so the backend's 1.0.0 counts as newer.
 */
package com.galnevex.studyplatform.activity.user;

import static com.galnevex.studyplatform.activity.main.LoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldatra.xinling.base.model.User;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.fragment.LoginFragment;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Settings as the Me tab opens it: log out, version check, notification switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.backend();
        // the app keeps its local database open across tests: sign out through the app
        User.logout(RuntimeEnvironment.getApplication());
    }

    /**
     * Launched with a plain intent to this app, with no extras.
     */
    private static SettingActivity open() throws Exception {
        return TestApp.launch(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
    }

    @Test
    public void logOutSignsOutAndReturnsTheMainScreenToTheLoggedOutTabs() throws Exception {
        String token = TestApp.login(server, "13800000001");
        ActivityController<MainTableActivity> controller = Robolectric.buildActivity(MainTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class)).setup().windowFocusChanged(true);
        MainTableActivity main = controller.get();
        TestApp.settle();

        SettingActivity setting = open();
        tap(setting.findViewById(R.id.logout));
        // The first tap opens the confirmation, and ok inside it performs the logout.
        tap(setting.findViewById(R.id.ok));
        TestApp.settle();

        // The logout request must carry the same token the login returned.
        assertEquals(token, server.lastParams("app/login_out").get("token"));
        assertFalse(User.isLogin(setting));
        assertTrue(setting.isFinishing());
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Item 1 of the pager's adapter being a LoginFragment shows the main screen rebuilt its
        // tabs for the signed-out state.
        assertTrue(((FragmentAdapter) pager.getAdapter()).getItem(1) instanceof LoginFragment);
        // Destroyed here because the main screen was built by this test, not through
        // TestApp.launch.
        controller.destroy();
    }

    @Test
    public void theVersionCheckReportsTheAppUpToDate() throws Exception {
        SettingActivity setting = open();

        // The version check runs when the screen opens, before any tap.
        assertTrue(server.received().contains("GET common/app_version"));
        assertEquals("已是最新版本 V1.0.0", ((TextView) setting.findViewById(R.id.version_value)).getText().toString());
        tap(setting.findViewById(R.id.version_update));
        // With nothing newer, tapping the version row only shows a toast and opens no dialog.
        assertEquals("当前已经是最新版本了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNotificationSwitchOpensTheAppsSystemSettings() throws Exception {
        tap(open().findViewById(R.id.notify_switch));

        Intent next = TestApp.nextStarted();
        assertEquals(SettingActivity.SETTINGS_ACTION, next.getAction());
        // The intent's data is a package URI, and its scheme-specific part is this app's package
        // name.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), next.getData().getSchemeSpecificPart());
    }

    @Test
    public void loggedOutThereIsNoLogOutAndAccountAsksToLogIn() throws Exception {
        SettingActivity setting = open();

        // When signed out, the logout row is GONE rather than hidden, so it takes no space.
        assertEquals(View.GONE, setting.findViewById(R.id.logout).getVisibility());
        tap(setting.findViewById(R.id.account));
        // Tapping the account row while signed out starts the login screen.
        assertEquals(LoginActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    /** The installed build as an older one than the backend's 1.0.0. */
    public static void installedVersion(String name) {
        // Writes versionName into Robolectric's mutable PackageInfo for this app, so later package
        // lookups in the same test report it. Robolectric builds a fresh application for each
        // test, so the change does not carry over.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = name;
    }

    @Test
    public void aNewerVersionIsOfferedWithItsNotesAndTheDownloadTakesOverTheDialog() throws Exception {
        installedVersion("0.9.0");
        SettingActivity setting = open();
        // With 0.9.0 installed against the backend's 1.0.0, the update marker is shown as soon as
        // the screen opens.
        assertEquals(View.VISIBLE, setting.findViewById(R.id.version_update_img).getVisibility());
        tap(setting.findViewById(R.id.version_update));

        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals("1.0.0", ((TextView) update.findViewById(R.id.version)).getText().toString());
        // The update's notes come as two list rows.
        assertEquals(2, ((ListView) update.findViewById(R.id.listview)).getAdapter().getCount());
        // btn1 starts the download, which turns the same dialog into a progress view instead of
        // closing it.
        tap(update.findViewById(R.id.btn1));
        // the download goes to a fixed https address built from the version (not appUrl), which no stand-in answers
        assertEquals("请您耐心等待…", ((TextView) update.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, update.findViewById(R.id.progresslayout).getVisibility());
        assertTrue(update.isShowing());
    }
}

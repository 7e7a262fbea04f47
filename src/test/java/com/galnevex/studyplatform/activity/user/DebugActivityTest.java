/*
 * Tests DebugActivity, which lists log files and uploads them. The tests turn on the static Debug
 * flags, write a line to today's log and open the screen, either directly or through
 * SettingActivity's debug row. An upload counts as done when a file with the log's name appears
 * under filesDir/cos inside an android_log folder, and when the row's state text changes. tearDown
 * clears the flags so they do not carry into later tests. The upload needs a signed-in user;
 * without one, a tap leads to LoginActivity.
 */
package com.galnevex.studyplatform.activity.user;

import static com.galnevex.studyplatform.activity.main.LoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.main.BaseApplication;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.activity.main.WelcomeActivity;
import com.aldatra.xinling.base.model.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.stream.Stream;

import backend.BackendServer;

/** Debug as Settings opens it: the app's own log files are listed and uploaded to COS. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.backend();
        // the app keeps its local database open across tests: sign out through the app
        User.logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // These are static fields that keep their values between tests, so both are reset here
        // whatever the test set.
        Debug.FILE_WR = false;
        Debug.DUG = false;
    }

    @Test
    public void theAppsLogFileIsListed() throws Exception {
        // file logging on, as the debug marker turns it on at start; the app writes today's log
        Debug.FILE_WR = true;
        Debug.d("DebugActivityTest", "a line for the log");
        // The name is captured before launch so the single listed row can be compared against it.
        String name = Debug.getLogFile().getName();

        DebugActivity debug = TestApp.launch(DebugActivity.class, new Intent(RuntimeEnvironment.getApplication(), DebugActivity.class));
        ListView list = debug.findViewById(R.id.debug_info_list);

        // Exactly one row: the log just written is the only file the screen lists here.
        assertEquals(1, list.getAdapter().getCount());
        // getView with a null convertView builds the row straight from the adapter, without
        // needing a layout pass.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals(name, ((android.widget.TextView) row.findViewById(R.id.debugInfo_title)).getText().toString());
    }

    /** Today's log written by the app, then Settings' Debug entry followed to the Debug screen. */
    private static DebugActivity openFromSettings() throws Exception {
        Debug.FILE_WR = true;
        Debug.d("DebugActivityTest", "a line for the log");
        SettingActivity setting = TestApp.launch(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // Opens the screen through SettingActivity's debug row, as a user would, and checks that
        // the row starts DebugActivity.
        tap(setting.findViewById(R.id.debug));
        Intent next = TestApp.nextStarted();
        assertEquals(DebugActivity.class.getName(), next.getComponent().getClassName());
        return TestApp.launch(DebugActivity.class, next);
    }

    /**
     * Always returns row 0 and builds a fresh view each call. This is why the state text can be
     * read again after the upload to see the adapter's current data.
     */
    private static View row(DebugActivity debug) {
        ListView list = debug.findViewById(R.id.debug_info_list);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void uploadingALogPutsItInTheCosBucketWithTheSessionsKeys() throws Exception {
        TestApp.login(server, "13800000001");
        // the main screen fetches the COS keys at start, as after any launch
        ActivityController<MainTableActivity> main = Robolectric.buildActivity(MainTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class)).setup();
        TestApp.settle();
        // The credential fetch must have gone out while the main screen started; without these
        // keys there is nothing to upload with.
        assertEquals("1", server.lastParams("common/get_credential").get("platform"));
        // Captured before the screen opens, so the uploaded copy can be matched by file name and
        // compared by content.
        File log = Debug.getLogFile();

        DebugActivity debug = openFromSettings();
        assertEquals("未上传", ((TextView) row(debug).findViewById(R.id.upload_state)).getText().toString());
        tap(row(debug).findViewById(R.id.debugInfo_upload));
        TestApp.settle();

        File uploaded;
        // Walks every file below filesDir/cos and keeps the first one with the log's name. The
        // try-with-resources closes the Files.walk stream.
        try (Stream<java.nio.file.Path> files = Files.walk(new File(debug.getFilesDir(), "cos").toPath())) {
            uploaded = files.map(java.nio.file.Path::toFile).filter(f -> f.getName().equals(log.getName()))
                    .findFirst().orElse(null);
        }
        assertNotNull(uploaded);
        // The uploaded file's grandparent folder must be named android_log; the path is printed if
        // this fails.
        assertTrue(uploaded.getPath(), uploaded.getParentFile().getParentFile().getName().equals("android_log"));
        // the upload holds the log as it was then (the app keeps logging after it)
        String sent = new String(Files.readAllBytes(uploaded.toPath()), "UTF-8");
        assertTrue(sent.contains("DebugActivityTest: a line for the log"));
        // The local log must begin with exactly the uploaded text. It may have grown since, but
        // what was sent must not differ from it.
        assertTrue(new String(Files.readAllBytes(log.toPath()), "UTF-8").startsWith(sent));
        assertEquals("已上传", ((TextView) row(debug).findViewById(R.id.upload_state)).getText().toString());
        main.destroy();
    }

    /** With the debug marker the start runs the phone's logcat into a log file of its own, which uploads too. */
    @Test
    public void theLogcatFileOfADebugStartIsUploaded() throws Exception {
        TestApp.login(server, "13800000001");
        // An empty file named "debug" in the package's SD path is the marker this test creates for
        // the start to see.
        File marker = new File(BaseApplication.app.sdPackagePath, "debug");
        marker.getParentFile().mkdirs();
        marker.createNewFile();
        // Committed before WelcomeActivity launches. The next intent Welcome starts is then used
        // to build the main screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_user_permit_dialog", false).commit();
        TestApp.launch(WelcomeActivity.class, new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        ActivityController<MainTableActivity> main = Robolectric.buildActivity(MainTableActivity.class, TestApp.nextStarted()).setup();
        TestApp.settle();

        SettingActivity setting = TestApp.launch(SettingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        tap(setting.findViewById(R.id.debug));
        DebugActivity debug = TestApp.launch(DebugActivity.class, TestApp.nextStarted());
        // The listed row is the logcat_ file that this debug start produced, not the app's own
        // log.
        assertTrue(((TextView) row(debug).findViewById(R.id.debugInfo_title)).getText().toString().startsWith("logcat_"));
        assertEquals("未上传", ((TextView) row(debug).findViewById(R.id.upload_state)).getText().toString());
        tap(row(debug).findViewById(R.id.debugInfo_upload));
        TestApp.settle();

        assertEquals("已上传", ((TextView) row(debug).findViewById(R.id.upload_state)).getText().toString());
        main.destroy();
        // Removes the marker so later starts in this process do not find it.
        marker.delete();
    }

    @Test
    public void loggedOutTheUploadAsksToLogIn() throws Exception {
        // No login here, so setUp's logout holds while the upload is tapped.
        DebugActivity debug = openFromSettings();
        tap(row(debug).findViewById(R.id.debugInfo_upload));

        Intent next = TestApp.nextStarted();
        // Skips any other intents until one targets LoginActivity; the loop ends on null if none
        // does.
        while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = TestApp.nextStarted();
        }
        assertNotNull(next);
        // No cos folder exists, so no file was uploaded.
        assertTrue(!new File(debug.getFilesDir(), "cos").exists());
    }
}

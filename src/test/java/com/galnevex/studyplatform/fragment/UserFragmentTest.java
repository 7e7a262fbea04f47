/*
 * Tests the Me tab and holds tap helpers the other fragment tests share. tap waits out the
 * repeat-tap guard, clicks and settles. tapStarts first drains earlier intents, so it returns only
 * what its own tap started. The tests sign in against the backend and open the tab with openMe.
 * They then check the user card, the profile edit reached by a real touch, signing in from Me
 * without a logged error, push token binding, and an avatar upload driven by a simulated crop
 * result.
 */
package com.galnevex.studyplatform.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.activity.main.LoginActivityTest;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.activity.user.UserDetailModifyActivity;
import com.aldatra.xinling.base.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;

import backend.BackendServer;

/** The Me tab: the signed-in user's card, and the push token bound on a tab tap. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    /**
     * The backend the app's requests reach; received holds each request as its method and path.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
    }

    /** Opens the main screen as Welcome does and taps the Me tab. */
    public static MainTableActivity openMe() throws Exception {
        MainTableActivity main = TestApp.launch(MainTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class));
        // A direct performClick, so this tab switch does not wait for the tap guard.
        main.findViewById(R.id.tab_item5).performClick();
        TestApp.settle();
        return main;
    }

    /**
     * Lets the app's repeat-tap guard (one second) pass. The guard keeps the last tap time in a
     * static field, which outlives the test's clock, so it is cleared first.
     */
    public static void guardPassed() throws Exception {
        TestApp.clearTapGuard();
        // 1100 ms is just over the guard's one second. Advancing the main looper's clock that far
        // makes the next tap count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** The screen this tap starts (screens started before it are passed over). */
    public static Intent tapStarts(View v) throws Exception {
        while (TestApp.nextStarted() != null) {
            // passes over what the main screen started on its own
        }
        tap(v);
        // Returns null if the tap started nothing.
        return TestApp.nextStarted();
    }

    /** A tap once the repeat-tap guard has passed. */
    public static void tap(View v) throws Exception {
        guardPassed();
        v.performClick();
        TestApp.settle();
    }

    @Test
    public void meTabShowsTheSignedInUser() throws Exception {
        TestApp.login(server, "13800000001");
        View me = openMe().getWindow().getDecorView();

        assertNotNull(TestApp.findText(me, "林小雨"));
        assertNotNull(TestApp.findText(me, "学号:20240001"));
    }

    /** Signed in, a finger on the card's name (down, then up, on the header that holds it) opens the profile edit. */
    @Test
    public void aTouchOnTheSignedInNameOpensTheProfileEdit() throws Exception {
        TestApp.login(server, "13800000001");
        View name = TestApp.findText(openMe().getWindow().getDecorView(), "林小雨");
        // The header with id login is the view that takes the touch, so the climb starts at the
        // name and stops there.
        View header = name;
        while (header.getId() != R.id.login) header = (View) header.getParent();
        int[] at = new int[2];
        int[] origin = new int[2];
        // Both positions are in window coordinates. Their difference, plus one pixel, places the
        // touch just inside the name in the header's own coordinates.
        name.getLocationInWindow(at);
        header.getLocationInWindow(origin);
        while (TestApp.nextStarted() != null) {
            // passes over what the main screen started on its own
        }
        guardPassed();
        // Both events share one time, so they form a single press and release.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Dispatching the events to the header exercises its touch handling rather than
            // calling performClick.
            header.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] - origin[0] + 1, at[1] - origin[1] + 1, 0));
        }
        TestApp.settle();

        assertEquals(UserDetailModifyActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    /**
     * Signing in from Me: the main screen rebuilds its tabs on the login, and the Me page it had
     * before gets the profile it asked for after it is gone; no error is logged for it.
     */
    @Test
    public void signingInFromMeShowsTheUserWithoutAnError() throws Exception {
        MainTableActivity main = openMe();
        // System.err is swapped for a buffer during the sign-in, so anything printed there can be
        // searched afterwards.
        PrintStream err = System.err;
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        System.setErr(new PrintStream(logged, true));
        try {
            // Signs in through the login screen while the Me tab is open, so the main screen
            // rebuilds its tabs during this call.
            LoginActivityTest.userNameLogin("13800000001", "study123");
        } finally {
            System.setErr(err);
        }

        assertNotNull(TestApp.findText(main.getWindow().getDecorView(), "林小雨"));
        // The captured output is the failure message, so a logged stack trace shows in the report.
        assertFalse(logged.toString(), logged.toString().contains("NullPointerException"));
    }

    @Test
    public void signedOutMeTabAsksToSignIn() throws Exception {
        View me = openMe().getWindow().getDecorView();

        assertNotNull(TestApp.findText(me, "登录/注册"));
        assertNotNull(TestApp.findText(me, "登录后可查看详细信息"));
    }

    @Test
    public void tabTapBindsThePushToken() throws Exception {
        TestApp.login(server, "13800000001");
        // commit writes synchronously, so the token is stored before the tab is opened.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("deviceToken", "token-abc").commit();
        openMe();

        assertEquals("token-abc", server.lastParams("app/user/device_bind").get("deviceToken"));
    }

    @Test
    public void aCroppedPictureIsUploadedAsTheAvatar() throws Exception {
        TestApp.login(server, "13800000001");
        MainTableActivity main = openMe();
        View me = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) me = f.getView();
        }
        // Tapping the photo first starts PermissionActivity, not the cropper.
        Intent asked = tapStarts(me.findViewById(R.id.photo));
        assertEquals(PermissionActivity.class.getName(), asked.getComponent().getClassName());

        // the cropper answers request 2 with the picture in "data" (return-data); the main screen
        // hands every result to its fragments
        Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888));
        // onActivityResult is protected on Activity, so it is called through reflection with the
        // cropper's request code.
        Method result = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(main, 2, Activity.RESULT_OK, cropped);
        TestApp.settle();

        // Entries of received read as method, a space, and path.
        assertTrue(server.received().contains("POST app/student/avatars"));
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        // The stored user's avatar URL is updated from the upload's answer.
        assertTrue(User.getUser(main).getAvatarUrlExt().endsWith("-faceImage.jpg"));
    }
}

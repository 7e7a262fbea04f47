/*
 * Tests the personal info screen opened from the profile card on Me. setUp signs in and builds the
 * main screen on the Me tab. openFromMe taps the card, then pauses and stops the main screen
 * before launching UserDetailModifyActivity, so a later restart and resume show what changed. save
 * types a nickname, taps the title's right button and settles. The tests check the saved fields
 * sent to the backend, the nickname checks, and the avatar path. In that path, a crop result is
 * delivered to the screen and the new avatar URL must match what the backend then reports.
 */
package com.galnevex.studyplatform.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.fragment.UserFragment;
import com.galnevex.studyplatform.fragment.UserFragmentTest;
import com.aldatra.xinling.base.view.imp.CommonTitleView;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Personal info: the nickname is saved and shown on Me; an empty or too long one is refused. */
@RunWith(RobolectricTestRunner.class)
public class UserDetailModifyActivityTest {

    private BackendServer server;
    /**
     * Kept across the test so the main screen can be restarted after the edit screen closes.
     */
    private ActivityController<MainTableActivity> main;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        main = mainOnMeTab();
    }

    /** The main screen as Welcome opens it, on the Me tab (which loads and keeps the signed-in user). */
    public static ActivityController<MainTableActivity> mainOnMeTab() throws Exception {
        ActivityController<MainTableActivity> main = Robolectric.buildActivity(MainTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class)).setup();
        TestApp.settle();
        // tab_item5 is the Me tab. Settling before and after the tap lets the main screen and then
        // Me load their data.
        main.get().findViewById(R.id.tab_item5).performClick();
        TestApp.settle();
        return main;
    }

    /** The profile card of the Me page (the live tab holds another view with the same id). */
    private View meCard() {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) return f.getView().findViewById(R.id.login);
        }
        // Null when no UserFragment is attached, in which case tapStarts gets null.
        return null;
    }

    /** Taps the profile card on Me and opens the screen it starts. */
    private UserDetailModifyActivity openFromMe() throws Exception {
        Intent started = UserFragmentTest.tapStarts(meCard());
        assertEquals(UserDetailModifyActivity.class.getName(), started.getComponent().getClassName());
        // Stopped here so that the later restart and resume bring the updated nickname onto Me.
        main.pause().stop();
        return TestApp.launch(UserDetailModifyActivity.class, started);
    }

    private static void save(UserDetailModifyActivity screen, String nickname) throws Exception {
        // The nickname field is the row_value inside the user_name row, so the search is scoped to
        // that row.
        EditText name = screen.findViewById(R.id.user_name).findViewById(R.id.row_value);
        name.setText(nickname);
        ((CommonTitleView) screen.findViewById(R.id.title)).getRightTopTextBtn().performClick();
        TestApp.settle();
    }

    @Test
    public void newNicknameIsSavedAndShownOnMe() throws Exception {
        UserDetailModifyActivity screen = openFromMe();
        assertNotNull(TestApp.findText(screen.findViewById(R.id.user_sex), "女"));
        assertNotNull(TestApp.findText(screen.findViewById(R.id.user_address), "浙江杭州"));
        save(screen, "小雨同学");

        assertEquals("小雨同学", server.lastParams("app/user/info_s").get("nickname"));
        assertEquals("女", server.lastParams("app/user/info_s").get("sex")); // the fields not edited go back as read
        // The address is shown as a place name, but the request sends its numeric city code.
        assertEquals("330100", server.lastParams("app/user/info_s").get("city"));
        assertTrue(screen.isFinishing());
        // restart then resume returns the stopped main screen to the front, as coming back from
        // the edit screen would.
        main.restart().resume();
        TestApp.settle();
        assertNotNull(TestApp.findText(main.get().getWindow().getDecorView(), "小雨同学"));
    }

    @Test
    public void emptyOrTooLongNicknameIsRefused() throws Exception {
        UserDetailModifyActivity screen = openFromMe();
        // A nickname of only spaces counts as empty.
        save(screen, "  ");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // Ten characters, one more than the nine allowed.
        save(screen, "一二三四五六七八九十");
        assertEquals("昵称长度不能超过9个字符", ShadowToast.getTextOfLatestToast());

        assertFalse(screen.isFinishing());
        // Neither refused attempt reached the backend.
        assertNull(server.lastParams("app/user/info_s"));
    }

    @Test
    public void aCroppedPhotoBecomesTheAvatarOnMe() throws Exception {
        UserDetailModifyActivity screen = openFromMe();
        String before = User.getUser(screen).getAvatarUrlExt();
        // The source file need not exist, because the crop is never run and only its started
        // intent is captured.
        screen.startPhotoZoom(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "face.png")));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "small.jpg"))) {
            // Writes a 32×32 JPEG as small.jpg, the crop output the screen reads once the result
            // arrives.
            Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result intent is empty, so the image has to come from the file written above.
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        TestApp.settle();

        String avatar = User.getUser(screen).getAvatarUrlExt();
        assertNotEquals(before, avatar);
        // A fresh info request with the stored login token must return the same avatar URL the app
        // now holds.
        assertEquals(avatar, TestApp.post("app/user/info", "token=" + MMKVUtils.getLoginString())
                .getAsJsonObject("data").get("avatarUrlExt").getAsString());
    }
}

/*
 * Drives a counsellor's own profile as reached from the Me tab. Its public helpers find a
 * workbench tile by label, climb to the view that takes the tap, and return the intent the tap
 * starts; other tests open their screens with them. The tests edit the introduction and hand the
 * editor's result back, add a good-at tag to the saved ones, and have a listener switch off line
 * from a tile. Tests sign in themselves because two accounts are used, and teardown checks
 * UserFragmentTest's guard.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.consultant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.fragment.UserFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** A counsellor's own profile from the Me tab's workbench: introduction, good-at tags; a listener's on-line switch. */
@RunWith(RobolectricTestRunner.class)
public class PsychologyConsultantInfoDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.backend();
    }

    @After
    public void tearDown() throws Exception {
        UserFragmentTest.guardPassed();
    }

    /** The workbench tile with this label, as the Me tab builds it (the tile itself takes the tap). */
    public static View tile(MainTableActivity me, String label) {
        // Only the fragment container is searched, so labels elsewhere on the main screen are not
        // matched.
        return clickable(TestApp.findText(me.findViewById(R.id.fl_content), label));
    }

    /** The view that takes a tap on {@code v}: itself or the nearest parent with a click listener. */
    public static View clickable(View v) {
        // Climbs from the text to the nearest ancestor with a click listener. With no such
        // ancestor, the climb reaches the view root and the cast throws ClassCastException.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The screen the workbench tile with this label starts, tapped on the signed-in counsellor's Me tab. */
    public static Intent openFromWorkbench(String label) throws Exception {
        // Opens the Me tab for whoever is signed in, so callers must sign in first.
        return UserFragmentTest.tapStarts(tile(UserFragmentTest.openMe(), label));
    }

    private PsychologyConsultantInfoDetailActivity openProfile() throws Exception {
        TestApp.login(server, "13800000002");
        Intent profile = openFromWorkbench("个人资料");
        // The tile's target is checked before launching, so a changed target fails here rather
        // than at a later view lookup.
        assertEquals(PsychologyConsultantInfoDetailActivity.class.getName(), profile.getComponent().getClassName());
        return TestApp.launch(PsychologyConsultantInfoDetailActivity.class, profile);
    }

    @Test
    public void anEditedIntroductionIsSavedAndShownOnReturn() throws Exception {
        PsychologyConsultantInfoDetailActivity a = openProfile();
        TextView intro = a.findViewById(R.id.consultant_self_info);
        // The seeded introduction is shown as loaded, before any edit.
        assertEquals("国家二级心理咨询师，从业8年，擅长情绪与亲子关系。", intro.getText().toString());

        intro.performClick();
        // The started intent is kept because receiveResult below must deliver the editor's result
        // against that same intent.
        Intent edit = TestApp.nextStarted();
        PsychologyConsultantSelfInfoActivity editor = TestApp.launch(PsychologyConsultantSelfInfoActivity.class, edit);
        ((EditText) editor.findViewById(R.id.et_info)).setText("从业9年，擅长情绪管理。");
        editor.findViewById(R.id.btn_save).performClick();
        TestApp.settle();

        assertEquals("从业9年，擅长情绪管理。", server.lastParams("app/talker/edit").get("personalProfile"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        editor.back();
        // The editor's result code is handed to the profile by hand, and the refreshed
        // introduction is checked only after this hand-off.
        shadowOf(a).receiveResult(edit, shadowOf(editor).getResultCode(), null);
        TestApp.settle();
        assertEquals("从业9年，擅长情绪管理。", intro.getText().toString());
    }

    @Test
    public void goodAtTagsKeepTheSavedOnesAndAddThePicked() throws Exception {
        PsychologyConsultantInfoDetailActivity a = openProfile();
        a.findViewById(R.id.consultant_fee_info).performClick();
        PsychologyConsultantTagActivity tags = TestApp.launch(PsychologyConsultantTagActivity.class, TestApp.nextStarted());
        // Opening the tag screen requests its choices from the dictionary endpoint with type "41".
        assertEquals("41", server.lastParams("app/dic").get("type"));
        RecyclerView list = tags.findViewById(R.id.consultant_tag_list);
        clickable(TestApp.findText(list, "学业压力")).performClick();
        tags.findViewById(R.id.save_btn).performClick();
        TestApp.settle();

        // 情绪管理 (1) and 亲子关系 (2) were the counsellor's already; 学业压力 (3) was picked
        assertEquals("1,2,3", server.lastParams("app/talker/edit").get("goodAtArea"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A fresh profile, opened after signing in again, shows the new tag, so the tag is read
        // back from the backend.
        assertNotNull(TestApp.findText(openProfile().getWindow().getDecorView(), "学业压力"));
    }

    @Test
    public void aListenerSwitchesThemselvesOffLine() throws Exception {
        TestApp.login(server, "13800000004");
        MainTableActivity me = UserFragmentTest.openMe();
        // A listener's tile sends a serviceState edit directly, with no profile screen in between.
        UserFragmentTest.tap(tile(me, "倾听在线"));

        // The test expects going off line to be sent as serviceState "3".
        assertEquals("3", server.lastParams("app/talker/edit").get("serviceState"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Checks that a student who has not agreed to the course service agreement is asked before a
 * bought course opens. The request can come from the home grid, the Course tab's last study, the
 * search list or the agreement's web page. setUp clears the app's static agreement state, signs in
 * a fresh phone, buys and pays pack 101 on the server and reports play time, so each test starts
 * with one bought course and no agreement. openMain and tapBoughtCourse drive the main screen, and
 * nextStartedClass tells whether a tap opened anything. The server sees agreeing as an
 * app/user/agreement_agree call with resourceId 1.
 */
package com.galnevex.studyplatform.fragment;

import static com.galnevex.studyplatform.activity.main.LoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.common.WebViewActivityTime;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.activity.question.QuestionSearchActivity;
import com.galnevex.studyplatform.activity.user.AboutActivity;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.util.DialogUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import backend.BackendServer;

/**
 * The course service agreement (用户课程服务协议) for a student who has not signed it: a new student signed in by SMS
 * who has bought 心理学入门 and played its first lesson (the data file's student 10001 has signed). The home tab, the Course tab, the search and the agreement page each
 * ask for it before a bought course opens; once agreed, the stand-in keeps it and the app no longer asks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CourseAgreementTest {

    /**
     * Phone sign-in makes a new account for this number when no account holds it.
     */
    private static final String NEW_STUDENT = "13800000009";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        // the app starts afresh: nothing signed yet in this process, no agreement dialog left, its tick box clear
        StudyApplication.isAgreen = false;
        DialogUtils.disCertificationDialog();
        // chackStata is private and static, so setAccessible is needed, and setBoolean takes null
        // for the instance.
        java.lang.reflect.Field ticked = DialogUtils.class.getDeclaredField("chackStata");
        ticked.setAccessible(true);
        ticked.setBoolean(null, false);
        // The token returned here signs the two posts below. A priced order stays unpaid on the
        // server until markPaid settles it, and that is how pack 101 counts as bought.
        String token = TestApp.login(server, NEW_STUDENT);
        // the new student has bought 心理学入门 (101)
        server.markPaid(TestApp.post("app/order/create_order", "packId=101&token=" + token)
                .getAsJsonObject("data").get("orderId").getAsString());
        // and has played its first lesson a while, as the player reports it
        TestApp.post("app/user/duration", "courseId=1101&packId=101&duration=30&position=30&token=" + token);
    }

    /**
     * Launches the main screen and drains every Intent it started at launch, so the next
     * nextStarted call sees only what a later tap starts.
     */
    private static MainTableActivity openMain() throws Exception {
        MainTableActivity main = TestApp.launch(MainTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class));
        while (TestApp.nextStarted() != null) {
            // drop what the main screen started
        }
        return main;
    }

    /** Taps the bought course 心理学入门 (101) in the home tab's course grid. */
    private static void tapBoughtCourse(MainTableActivity main) throws Exception {
        // Searches the grid's adapter items, not its child views, for package id 101, then clicks
        // that position with no view passed. It fails with an AssertionError when no item matches.
        AdapterView<?> grid = main.findViewById(R.id.grid_myclass);
        ListAdapter adapter = (ListAdapter) grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("101".equals(((CoreCourseModel) adapter.getItem(i)).getPackageId())) {
                // XClickUtil lets a click through only a second after the last one
                ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
                grid.performItemClick(null, i, i);
                TestApp.settle();
                return;
            }
        }
        throw new AssertionError("course 101 not on the home tab");
    }

    /**
     * Returns the class name of the next Intent the app started, or null when the tap started
     * nothing; a null is how the tests see that the dialog held the course back.
     */
    private static String nextStartedClass() {
        Intent next = TestApp.nextStarted();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void homeAsksOnceForTheAgreementBeforeABoughtCourse() throws Exception {
        MainTableActivity main = openMain();
        // Opening the main screen queries the agreement state. The student has not agreed, so the
        // tap below shows the dialog.
        assertNotNull(server.lastParams("app/user/agreement"));

        tapBoughtCourse(main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.content)).getText().toString().contains("《用户课程服务协议》"));
        assertNull(nextStartedClass());

        // 同意 without the tick box: nothing is sent
        tap(dialog.findViewById(R.id.bt_yes));
        assertEquals("请先同意协议", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("app/user/agreement_agree"));

        // Ticking goes through checkboxLayout rather than the box itself. Only after that does
        // bt_yes send agreement_agree.
        tap(dialog.findViewById(R.id.checkboxLayout));
        tap(dialog.findViewById(R.id.bt_yes));
        TestApp.settle();
        Map<String, String> agreed = server.lastParams("app/user/agreement_agree");
        assertEquals("1", agreed.get("resourceId"));
        assertEquals("81", agreed.get("type"));
        assertFalse(dialog.isShowing());

        // Within the same app run the agreement is remembered, so the same tap now opens course
        // detail with no dialog.
        tapBoughtCourse(main);
        assertEquals(CourseDetailActivity.class.getName(), nextStartedClass());

        // next start of the app: the stand-in answers that it is signed, so the course opens at once
        StudyApplication.isAgreen = false;
        main = openMain();
        tapBoughtCourse(main);
        assertEquals(CourseDetailActivity.class.getName(), nextStartedClass());
    }

    @Test
    public void aNewDialogStartsUntickedAsItsBoxIsDrawn() throws Exception {
        MainTableActivity main = openMain();
        tapBoughtCourse(main);
        // Tick, then decline with bt_no. The next dialog must not inherit that tick, so bt_yes
        // alone only shows the toast.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.checkboxLayout));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_no));
        tapBoughtCourse(main);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes));
        assertEquals("请先同意协议", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("app/user/agreement_agree"));
    }

    @Test
    public void theCourseTabAsksBeforeResumingTheLastStudy() throws Exception {
        MainTableActivity main = openMain();
        // tab_item2 is the Course tab; settle lets its content load from the server.
        main.findViewById(R.id.tab_item2).performClick();
        TestApp.settle();

        View last = main.findViewById(R.id.last_course_layout);
        // Resuming the last study is held back by the dialog, just as a grid tap is.
        tap(last);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(nextStartedClass());
        tap(dialog.findViewById(R.id.checkboxLayout));
        tap(dialog.findViewById(R.id.bt_yes));
        TestApp.settle();
        assertEquals("1", server.lastParams("app/user/agreement_agree").get("resourceId"));

        tap(last);
        TestApp.settle();
        // After agreeing, the same tap fetches pack 101's catalogue and starts an activity. Only
        // that something started is checked, not which activity.
        assertEquals("101", server.lastParams("app/common/course_little_catalog").get("packId"));
        assertNotNull(nextStartedClass());
    }

    @Test
    public void theAgreementPageAgreesAndAboutThenShowsItSigned() throws Exception {
        MainTableActivity main = openMain();
        tapBoughtCourse(main);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        // The agreement title in the dialog text is a ClickableSpan; calling its onClick directly
        // acts as a tap on the link.
        ClickableSpan[] link = ((Spanned) content.getText()).getSpans(0, content.getText().length(), ClickableSpan.class);
        link[0].onClick(content);

        Intent page = TestApp.nextStarted();
        assertEquals(WebViewActivityTime.class.getName(), page.getComponent().getClassName());
        WebViewActivityTime web = TestApp.launch(WebViewActivityTime.class, page);
        View agree = web.findViewById(R.id.butLayout);
        // The web page shows its agree button. Tapping it agrees with the same resourceId as the
        // dialog and finishes the page.
        assertEquals(View.VISIBLE, agree.getVisibility());
        tap(agree);
        TestApp.settle();
        assertEquals("1", server.lastParams("app/user/agreement_agree").get("resourceId"));
        assertTrue(web.isFinishing());

        // About is launched fresh after signing, and its kechengfuwuxieyi row is expected to be
        // visible now.
        AboutActivity about = TestApp.launch(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        assertEquals(View.VISIBLE, about.findViewById(R.id.kechengfuwuxieyi).getVisibility());
    }

    @Test
    public void searchGoesOnToTheTappedCourseOnceAgreed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionSearchActivity.class);
        intent.putExtra("tab", 0);
        QuestionSearchActivity search = TestApp.launch(QuestionSearchActivity.class, intent);
        EditText text = search.findViewById(R.id.search_text);
        text.setText("心理学");
        text.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestApp.settle();

        View row = TestApp.findText(search.getWindow().getDecorView(), "心理学入门");
        View list = row;
        while (!(list instanceof ListView)) list = (View) list.getParent();
        // Passes the two-second click guard, as tapBoughtCourse does.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        int pos = ((ListView) list).getPositionForView(row);
        ((ListView) list).performItemClick(row, pos, pos);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(nextStartedClass());

        tap(dialog.findViewById(R.id.checkboxLayout));
        tap(dialog.findViewById(R.id.bt_yes));
        TestApp.settle();
        assertEquals("1", server.lastParams("app/user/agreement_agree").get("resourceId"));
        // After agreeing, the course tapped before the dialog opens by itself, carrying packId 101
        // as an extra.
        Intent next = TestApp.nextStarted();
        assertEquals(CourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("101", next.getStringExtra("packId"));
    }
}

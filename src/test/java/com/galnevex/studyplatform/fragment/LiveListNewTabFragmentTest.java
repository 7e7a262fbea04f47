/*
 * Drives the Live tab of the main screen under Robolectric against the test backend. Each test
 * signs a user in, opens the tab, taps calendar days, list rows or the course filter, and then
 * checks two things: what the views show and which parameters reached the server. The static
 * helpers openLiveTab, tapDay and row are also called from other tests. openLiveTab finds the
 * fragment after launch, tapDay searches the calendar's cells by day number, and row builds every
 * adapter row to find one by its title. setUp fetches the backend and tearDown signs out and
 * clears the tap guard, so each test starts signed out.
 */
package com.galnevex.studyplatform.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.aldatra.xinling.base.model.User;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.course.LivePlayActivity;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.main.MainTableActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.BackendServer;
import calendarview.utils.CalendarUtil;
import calendarview.weiget.CalendarView;

/** The Live tab: the calendar's day list, booking and cancelling a reminder. */
@RunWith(RobolectricTestRunner.class)
public class LiveListNewTabFragmentTest {

    /**
     * The backend every request of the test reaches. lastParams gives the parameters of the latest
     * call to an endpoint, or null if that endpoint was never called, as the signed-out test
     * relies on.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
    }

    @After
    public void tearDown() throws Exception {
        // the app keeps the signed-in user's row in its database, which outlives one test
        User.logout(RuntimeEnvironment.getApplication());
        // The repeat-tap guard keeps its last tap in a static field. Clearing it keeps the next
        // test's first tap from being dropped as a repeat.
        TestApp.clearTapGuard();
    }

    /** Opens the main screen on the Live tab, as the app's extra_param does, and returns the tab. */
    public static LiveListNewTabFragment openLiveTab() throws Exception {
        // extra_param 2 makes the main screen open on the Live tab, so reaching the tab needs no
        // tab click and no wait for the tap guard.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class)
                .putExtra("extra_param", 2);
        MainTableActivity main = TestApp.launch(MainTableActivity.class, intent);
        // The first Live tab fragment the activity's manager holds is returned. If the launch made
        // none, the AssertionError below fails the test.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LiveListNewTabFragment) return (LiveListNewTabFragment) f;
        }
        throw new AssertionError("no Live tab");
    }

    /** Taps the day in the calendar (this month) and waits for its list. */
    public static void tapDay(LiveListNewTabFragment tab, LocalDate day) throws Exception {
        // If the day is not among the cells shown, expendCalendar is clicked once and the search
        // is repeated. A day still not found fails the test with its date in the message.
        if (!tapShownDay(tab, day)) {
            tab.getView().findViewById(R.id.expendCalendar).performClick();
            if (!tapShownDay(tab, day)) throw new AssertionError("day not shown: " + day);
        }
    }

    /**
     * Walks the calendar's rows and cells in order and clicks the first cell whose text matches.
     * It returns false, without clicking, when no shown cell matches.
     */
    private static boolean tapShownDay(LiveListNewTabFragment tab, LocalDate day) throws Exception {
        CalendarView calendar = tab.getView().findViewById(R.id.calendar_view);
        for (int r = 0; r < calendar.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) calendar.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                TextView cell = (TextView) row.getChildAt(c);
                // A cell's text may hold more lines after the number, so only the part before the
                // first newline is compared. For the 5th, "5" matches a cell reading "5\n…" but
                // not one reading "15".
                if (cell.getText().toString().split("\n")[0].equals(String.valueOf(day.getDayOfMonth()))) {
                    cell.performClick();
                    // Settling lets the day's list request finish, so callers read the new rows.
                    TestApp.settle();
                    return true;
                }
            }
        }
        return false;
    }

    /** The list row with this title, as the list's adapter makes it (rows below the screen included). */
    public static View row(LiveListNewTabFragment tab, String title) {
        // Every adapter position is built with getView and a null convertView instead of reading
        // the list's children. This way rows not laid out are found too, and each row reflects the
        // adapter's current data.
        ListView list = tab.getView().findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.live_name);
            // Rows without a live_name view are skipped. contentEquals compares the shown
            // CharSequence without converting it first.
            if (name != null && title.contentEquals(name.getText())) return row;
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * The id must name a TextView inside the row; a missing view ends in a NullPointerException on
     * getText.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theDaysLivesShowWhenTheDayIsTapped() throws Exception {
        TestApp.login(server, "13800000001");
        LiveListNewTabFragment tab = openLiveTab();
        tapDay(tab, LocalDate.now());

        // The day list request carries the tapped day as startDate in the ISO form
        // LocalDate.toString gives.
        assertEquals(LocalDate.now().toString(), server.lastParams("app/live/page").get("startDate"));
        View row = row(tab, "情绪管理公开课");
        assertEquals("陈老师", text(row, R.id.teacher_name));
        assertEquals("已有86人预约", text(row, R.id.book_number));
    }

    @Test
    public void theCourseFilterOffersTheStudentsOwnCourses() throws Exception {
        TestApp.login(server, "13800000001"); // enrolled in 101, 105 and 107
        LiveListNewTabFragment tab = openLiveTab();
        UserFragmentTest.tap(tab.getView().findViewById(R.id.selectTip));
        TestApp.settle();
        // The course filter opens as a dialog. Its decor view is searched, so a course the student
        // is not enrolled in must be absent from it.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(TestApp.findText(picker, "情绪管理系统班"));
        assertNull(TestApp.findText(picker, "家庭教育指导"));
    }

    /** A course picked in the filter and confirmed with 确定 closes the picker and filters the lives by it. */
    @Test
    public void theCoursePickedInTheFilterFiltersTheLives() throws Exception {
        TestApp.login(server, "13800000001");
        LiveListNewTabFragment tab = openLiveTab();
        UserFragmentTest.tap(tab.getView().findViewById(R.id.selectTip));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestApp.tap(TestApp.findText(picker, "心理学入门"));
        TestApp.tap(TestApp.findText(picker, "确定"));
        TestApp.settle();

        // The latest dialog is the picker itself, so it not showing proves 确定 dismissed it.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("心理学入门", ((TextView) tab.getView().findViewById(R.id.selectAllTv)).getText().toString());
        // The picked course goes to the list request as packId.
        assertEquals("101", server.lastParams("app/live/page").get("packId"));
    }

    @Test
    public void theCalendarMarksTheLivesOfTheMonthShown() throws Exception {
        TestApp.login(server, "13800000001");
        LiveListNewTabFragment tab = openLiveTab();
        LocalDate today = LocalDate.now();
        // Mark keys join year, month and day with dashes and no zero padding; the 5th of March of
        // year Y is stored as "Y-3-5". The key is built the same way here.
        assertTrue(CalendarUtil.loadMarkData().containsKey(today.getYear() + "-" + today.getMonthValue() + "-" + today.getDayOfMonth()));

        // Moving to the next month asks live_calendar for marks starting at that month's first
        // day.
        tab.getView().findViewById(R.id.next_month).performClick();
        TestApp.settle();
        LocalDate next = today.plusMonths(1);
        assertEquals(next.withDayOfMonth(1).toString(), server.lastParams("app/live/live_calendar").get("startDate"));
        // Every mark left belongs to the new month, so the shown month's marks replace the old
        // ones rather than being added to them.
        for (String day : CalendarUtil.loadMarkData().keySet()) {
            assertTrue(day, day.startsWith(next.getYear() + "-" + next.getMonthValue() + "-"));
        }
    }

    @Test
    public void bookingAndCancellingAReminder() throws Exception {
        TestApp.login(server, "13800000001");
        LiveListNewTabFragment tab = openLiveTab();
        LocalDate day = LocalDate.now().plusDays(2);
        tapDay(tab, day);

        // Tapping the book button on an unbooked live posts appointment with the live's id. The
        // shown count rises at once, from 40 to 41.
        UserFragmentTest.tap(row(tab, "亲子沟通直播（预约）").findViewById(R.id.live_book));
        assertEquals("203", server.lastParams("app/live/appointment").get("liveId"));
        assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已有41人预约", text(row(tab, "亲子沟通直播（预约）"), R.id.book_number));
        // Tapping the day again reloads the list from the server. The count must hold there too,
        // not only in the row changed locally.
        tapDay(tab, day);
        assertEquals("已有41人预约", text(row(tab, "亲子沟通直播（预约）"), R.id.book_number));

        // The same button on a booked live posts appointment_cancel instead of appointment.
        UserFragmentTest.tap(row(tab, "亲子沟通直播（预约）").findViewById(R.id.live_book));
        assertEquals("203", server.lastParams("app/live/appointment_cancel").get("liveId"));
        // The count is checked only after a reload, where it is back to 40.
        tapDay(tab, day);
        assertEquals("已有40人预约", text(row(tab, "亲子沟通直播（预约）"), R.id.book_number));
    }

    @Test
    public void aLiveTheStudentMayNotWatchIsNotEntered() throws Exception {
        TestApp.login(server, "13800000001");
        LiveListNewTabFragment tab = openLiveTab();
        tapDay(tab, LocalDate.now());
        // Tapping the row body asks live_details for the live. This student may not watch it, so a
        // toast shows instead.
        UserFragmentTest.tap(row(tab, "学员专属直播").findViewById(R.id.content_layout));

        assertEquals("204", server.lastParams("app/common/live_details").get("liveId"));
        assertEquals("您没有权限观看当前直播课程", ShadowToast.getTextOfLatestToast());
        // Drains every intent started so far, and none may target the player. Intents without a
        // component are allowed.
        for (Intent started; (started = TestApp.nextStarted()) != null; ) {
            assertTrue(started.getComponent() == null
                    || !LivePlayActivity.class.getName().equals(started.getComponent().getClassName()));
        }
    }

    @Test
    public void signedOutTheTabAsksToSignInAndLoadsNoList() throws Exception {
        // No sign-in: tearDown of earlier tests signed out, so the tab opens signed out.
        LiveListNewTabFragment tab = openLiveTab();

        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.loginLl).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.refreshlayout).getVisibility());
        assertNull(server.lastParams("app/live/page"));
        UserFragmentTest.tap(tab.getView().findViewById(R.id.login));
        // Collects whether any started intent targets LoginActivity, since the tap may start other
        // screens as well.
        boolean login = false;
        for (Intent started; (started = TestApp.nextStarted()) != null; ) {
            login |= started.getComponent() != null
                    && LoginActivity.class.getName().equals(started.getComponent().getClassName());
        }
        assertTrue(login);
    }
}

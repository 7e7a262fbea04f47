/*
 * Covers both ends of appointment slots. A counsellor marks tomorrow's 09:00 slot on the
 * workbench's appointment screen, and a visitor signed in to the same backend then finds it in the
 * booking sheet. A second test checks that saving with nothing picked is refused before any
 * request. Each test signs in as the counsellor, and teardown asks UserFragmentTest's guard to
 * confirm it passed. The page helper finds a date tab's fragment by the index stored in its
 * "time_info" argument.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.consultant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.fragment.UserFragmentTest;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoAppointTimeModel;
import com.galnevex.studyplatform.psychologicalcounseling.view.PsychologyConsultantDetailActivity;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The counsellor opens a slot for tomorrow from the workbench; the visitor's booking sheet offers it. */
@RunWith(RobolectricTestRunner.class)
public class PsychologyConsultantAppointmentActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000002");
    }

    @After
    public void tearDown() throws Exception {
        UserFragmentTest.guardPassed();
    }

    /** The page of the date tab at this index. */
    private static View page(PsychologyConsultantAppointmentActivity a, int index) {
        // Every attached fragment is scanned, because only the "time_info" model ties a page to
        // its tab. The first MyAppointmentFragment whose index matches wins.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyAppointmentFragment
                    && ((PsychoAppointTimeModel) f.getArguments().getSerializable("time_info")).getIndex() == index) {
                return f.getView();
            }
        }
        // Null means no page for that tab is attached yet.
        return null;
    }

    @Test
    public void anOpenedSlotIsOfferedToVisitors() throws Exception {
        Intent open = PsychologyConsultantInfoDetailActivityTest.openFromWorkbench("咨询时间");
        PsychologyConsultantAppointmentActivity a = TestApp.launch(PsychologyConsultantAppointmentActivity.class, open);
        RecyclerView days = a.findViewById(R.id.time_list);
        // Child 1 is the second day in the date row, taken as tomorrow. This matches the date
        // built below by adding one day.
        days.getChildAt(1).performClick();
        TestApp.frame();
        // Index 1 matches the tab clicked above, and the frame before it lets that page be built.
        View tomorrow = page(a, 1);
        // 10:00 is already open (a slot in the data); 09:00 is not yet
        PsychologyConsultantInfoDetailActivityTest.clickable(TestApp.findText(tomorrow, "09:00-09:50")).performClick();
        a.findViewById(R.id.save).performClick();
        TestApp.settle();

        // The expected date comes from the device clock plus one day, so the assertion holds
        // whatever day the test runs.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
        // Only the newly picked slot is sent. The already open 10:00 slot is not in appointList.
        assertEquals("[{\"appointDate\":\"" + date + "\",\"appointStartTime\":\"09:00\",\"appointEndTime\":\"09:50\"}]",
                server.lastParams("app/talker/set_appoint").get("appointList"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());

        // the visitor books: tomorrow's sheet now holds 09:00
        TestApp.login(server, "13800000001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsychologyConsultantDetailActivity.class);
        intent.putExtra("takerId", "20001");
        intent.putExtra("detail_type", 1);
        PsychologyConsultantDetailActivity detail = TestApp.launch(PsychologyConsultantDetailActivity.class, intent);
        detail.findViewById(R.id.reservation_now).performClick();
        PsychologyConsultantReserveActivity reserve = TestApp.launch(PsychologyConsultantReserveActivity.class, TestApp.nextStarted());
        // Advancing the main looper 1100 ms runs the work the booking screen posts with a delay,
        // before its time sheet is opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        reserve.findViewById(R.id.psycho_consultant_order_time_tv).performClick();
        TestApp.frame();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView day1 = sheet.findViewById(R.id.rcv_day1_list);
        // Tomorrow's slots are searched in the sheet's first day list.
        assertNotNull(TestApp.findText(day1, "09:00-"));
    }

    @Test
    public void savingWithNothingPickedSendsNothing() throws Exception {
        // the workbench opens it with a bare intent (BaseActivity.go)
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PsychologyConsultantAppointmentActivity.class);
        PsychologyConsultantAppointmentActivity a = TestApp.launch(PsychologyConsultantAppointmentActivity.class, open);
        a.findViewById(R.id.save).performClick();
        TestApp.settle();

        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
        // A null from lastParams means the endpoint was never called, so the refusal happened
        // before any request.
        assertNull(server.lastParams("app/talker/set_appoint"));
    }
}

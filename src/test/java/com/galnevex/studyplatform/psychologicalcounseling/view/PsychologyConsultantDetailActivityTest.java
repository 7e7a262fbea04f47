/*
 * Launches the counsellor profile with the extras the list passes, takerId 20001 and detail_type
 * 1. It checks that the details request uses that id and that the name, introduction and a
 * speciality tag appear. It also checks that the booking button forwards the loaded model and the
 * same detail type to the reservation screen.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoDetailModel;
import com.galnevex.studyplatform.psychologicalcounseling.view.consultant.PsychologyConsultantReserveActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** A counsellor's profile, opened from the list as the list opens it, and on to booking. */
@RunWith(RobolectricTestRunner.class)
public class PsychologyConsultantDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    @Test
    public void showsTheProfileAndOpensBooking() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsychologyConsultantDetailActivity.class);
        intent.putExtra("takerId", "20001");
        intent.putExtra("detail_type", 1);
        PsychologyConsultantDetailActivity a = TestApp.launch(PsychologyConsultantDetailActivity.class, intent);
        // Moves the main looper 100 ms ahead so work the activity posted with a short delay has
        // run before the views are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View root = a.getWindow().getDecorView();

        // The intent's takerId is sent under the name talkerId.
        assertEquals("20001", server.lastParams("app/talker2/details").get("talkerId"));
        assertNotNull(TestApp.findText(root, "陈静"));
        assertNotNull(TestApp.findText(root, "国家二级心理咨询师，从业8年，擅长情绪与亲子关系。"));
        assertNotNull(TestApp.findText(root, "情绪管理"));

        a.findViewById(R.id.reservation_now).performClick();
        Intent next = TestApp.nextStarted();
        assertEquals(PsychologyConsultantReserveActivity.class.getName(), next.getComponent().getClassName());
        // The booking screen is handed the whole loaded PsychoDetailModel as a Serializable extra,
        // so its name has to match what the profile showed.
        assertEquals("陈静", ((PsychoDetailModel) next.getSerializableExtra("PsychoDetailModel")).getPersonalName());
        assertEquals(1, next.getIntExtra("detail_type", 0));
    }
}

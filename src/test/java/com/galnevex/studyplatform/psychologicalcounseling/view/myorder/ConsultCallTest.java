/*
 * Runs a visitor's voice call for a booked order against the test backend. Setup clears the call
 * kit's static singletons by reflection, grants the microphone, and signs in to IM; it then
 * creates the call kit and call reporter in the order the main screen does. The first test starts
 * the call on order 9106, lets the counsellor enter the room and lets two seconds pass. It then
 * moves the call to a floating window and delivers a hang-up, checking the start, start_after and
 * stop requests along the way. The second test checks that an order whose time has not come is
 * refused before any start request.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aldatra.xinling.base.util.TimeSyncUtil;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.tuicallkit.ConsultCallReport;
import com.tencent.imsdk.v2.V2TIMManagerImpl;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuikit.tuicallkit.ConsultAudioCallingActivity;
import com.tencent.qcloud.tuikit.tuicallkit.ConsultCallEngine;
import com.tencent.qcloud.tuikit.tuicallkit.ConsultCallKitImpl;
import com.tencent.qcloud.tuikit.tuicallkit.base.TUICallingStatusManager;
import com.tencent.qcloud.tuikit.tuicallkit.view.floatwindow.ConsultFloatWindowService;
import com.tencent.trtc.TRTCCloud;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The visitor's paid voice call from a booked order: start, the call's states, stop. */
@RunWith(RobolectricTestRunner.class)
public class ConsultCallTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        // the call kit's singletons outlive an earlier test's application in this JVM: start afresh
        for (Class<?> c : new Class<?>[] {ConsultCallKitImpl.class, ConsultCallEngine.class}) {
            Field f = c.getDeclaredField("sInstance");
            f.setAccessible(true);
            // Nulling the static field means no later code can reach an instance built for an
            // earlier test's application.
            f.set(null, null);
        }
        Field status = TUICallingStatusManager.class.getDeclaredField("instance");
        status.setAccessible(true);
        status.set(null, null);
        // Granted up front, as the call records audio.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // what MainTableActivity does once signed in: IM login, the call kit, the call reporter
        TUILogin.login(RuntimeEnvironment.getApplication(), 1600019984, "10001", "test-user-sig-10001", new TUICallback() {
            @Override
            public void onSuccess() {
                // The call kit is created only once IM login succeeds. onError does nothing, so a
                // failed login leaves the kit uncreated.
                ConsultCallKitImpl.createInstance(RuntimeEnvironment.getApplication()).init();
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
        // The reporter is created outside the callback, so it exists whether or not the IM login
        // succeeds.
        ConsultCallReport.createInstance(RuntimeEnvironment.getApplication());
        // settle lets the login callback run before any test starts.
        TestApp.settle();
    }

    private VisitorOrderInfoDetailActivity open(String orderId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VisitorOrderInfoDetailActivity.class);
        intent.putExtra("orderId", orderId);
        return TestApp.launch(VisitorOrderInfoDetailActivity.class, intent);
    }

    @Test
    public void aCallStartsRunsAndItsLengthIsStored() throws Exception {
        VisitorOrderInfoDetailActivity order = open("9106");
        TextView call = order.findViewById(R.id.reservation_tv);
        // Order 9106 is within its booked time, so the button offers to contact the counsellor.
        assertEquals("联系咨询师", call.getText().toString());
        call.performClick();
        TestApp.settle();

        assertEquals("9106", server.lastParams("app/talker/start").get("orderId"));
        Intent calling = TestApp.nextStarted();
        assertEquals(ConsultAudioCallingActivity.class.getName(), calling.getComponent().getClassName());
        ConsultAudioCallingActivity a = TestApp.launch(ConsultAudioCallingActivity.class, calling);
        // The room id is "room-" plus the order id, and the later start_after and stop requests
        // carry the same value.
        assertEquals("room-9106", TRTCCloud.room().strRoomId);
        // Counsellor 20001 entering the room is what triggers the start_after request checked
        // next.
        TRTCCloud.remoteEnters("20001");
        TestApp.settle();
        assertEquals("room-9106", server.lastParams("app/talker/start_after").get("roomId"));
        // two seconds of talk on the device clock; the kit's timer ticks on its own thread
        for (int s = 0; s < 2; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            // The real sleep gives the kit's own timer thread time to tick, since idleFor only
            // advances the main looper.
            Thread.sleep(200);
        }
        TestApp.settle();
        TextView time = a.findViewById(R.id.time_tv);
        assertEquals(View.VISIBLE, time.getVisibility());
        // The pattern accepts 2 to 9 seconds because the timer thread may tick more than twice
        // during the real sleeps. The message shows the actual text on failure.
        assertTrue(time.getText().toString(), time.getText().toString().matches("00:0[2-9]"));

        // the call goes on in a floating window
        ShadowSettings.setCanDrawOverlays(true);
        a.findViewById(R.id.scale).performClick();
        TestApp.settle();
        assertEquals(ConsultFloatWindowService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The calling screen finishes once the call moves to the floating window.
        assertTrue(a.isFinishing());

        // the counsellor hangs up: the IM stand-in delivers the hang-up message from 20001
        V2TIMManagerImpl.getInstance().receiveC2CCustomMessage("20001",
                ("{\"type\":2,\"time\":" + TimeSyncUtil.getSyncedTime() + "}").getBytes());
        // the engine lets a burst of call messages settle for 300 ms before acting on the last
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        TestApp.settle();

        // Ending the call sends the room and the talk length, and stops the floating window
        // service.
        Map<String, String> stop = server.lastParams("app/talker/stop");
        assertEquals("room-9106", stop.get("roomId"));
        // At least two seconds, matching the two simulated seconds above. The message shows the
        // value that was sent.
        assertTrue(stop.get("totalTime"), Integer.parseInt(stop.get("totalTime")) >= 2);
        assertEquals(ConsultFloatWindowService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aCallBeforeTheBookedTimeIsRefused() throws Exception {
        VisitorOrderInfoDetailActivity order = open("9101");
        order.findViewById(R.id.reservation_tv).performClick();
        TestApp.settle();

        // Order 9101's booked time has not come, so the refusal comes with no start request sent.
        assertEquals("还未到咨询时间", ShadowToast.getTextOfLatestToast());
        assertTrue(!server.received().contains("POST app/talker/start"));
    }
}

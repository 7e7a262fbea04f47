/*
 * Delivers push events the way the Xiaomi and Honor SDKs would, then checks how the app responds.
 * A clicked notification with data opens the main screen. A registration id or a new token is kept
 * under deviceToken in the default shared preferences, and the main screen later binds it to the
 * signed-in student on the server. Xiaomi events arrive as a broadcast to XiaomiMsgReceiver, while
 * the Honor token is delivered by starting MyHonorMessageService directly.
 */
package com.galnevex.studyplatform.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.activity.user.UserDetailModifyActivityTest;
import com.hihonor.push.sdk.HonorMessageService;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.BackendServer;

/** Vendor push channels: what the Xiaomi and Honor push services deliver reaches the app's receiver and service. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiversTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Posts to the app's MiPush receiver as the MiPush service does. */
    private void postToXiaomi(Intent intent) {
        // setClass makes the broadcast explicit to XiaomiMsgReceiver. Idling the main looper runs
        // its onReceive before the caller asserts.
        app.sendBroadcast(intent.setClass(app, XiaomiMsgReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickXiaomiNotification(String ext) {
        MiPushMessage message = new MiPushMessage();
        // With no ext extra the click carries no data, and the first test shows that it then
        // starts nothing.
        if (ext != null) message.getExtra().put("ext", ext);
        postToXiaomi(new Intent().putExtra(PushMessageReceiver.EXTRA_MESSAGE, message)
                .putExtra(PushMessageReceiver.EXTRA_KIND, PushMessageReceiver.KIND_CLICKED));
    }

    @Test
    public void aClickedXiaomiNotificationWithDataOpensTheMainScreen() {
        clickXiaomiNotification(null);
        assertNull(TestApp.nextStarted());

        clickXiaomiNotification("{\"type\":\"msg\"}");
        Intent started = TestApp.nextStarted();
        assertEquals(MainTableActivity.class.getName(), started.getComponent().getClassName());
        // The Intent is started from a receiver rather than an activity, so it must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void onlyASuccessfulXiaomiRegistrationIsBoundToTheSignedInStudent() throws Exception {
        BackendServer server = TestApp.backend();
        TestApp.login(server, "13800000001");
        postToXiaomi(new Intent().putExtra(PushMessageReceiver.EXTRA_COMMAND,
                new MiPushCommandMessage("register", Arrays.asList("xm-failed"), 70000001L, "network")));
        assertNull(deviceToken());

        postToXiaomi(new Intent().putExtra(PushMessageReceiver.EXTRA_COMMAND,
                new MiPushCommandMessage("register", Arrays.asList("xm-reg-1"), 0L, null)));
        assertEquals("xm-reg-1", deviceToken());
        // a tab of the main screen, tapped while signed in, binds the token
        UserDetailModifyActivityTest.mainOnMeTab();
        assertEquals("xm-reg-1", server.lastParams("app/user/device_bind").get("deviceToken"));
    }

    @Test
    public void aNewHonorTokenIsKept() {
        Robolectric.buildService(MyHonorMessageService.class,
                new Intent().putExtra(HonorMessageService.EXTRA_TOKEN, "honor-token-1")).create().startCommand(0, 1);

        assertEquals("honor-token-1", deviceToken());
    }

    private String deviceToken() {
        // Reads the kept token from the default shared preferences, or null when none was kept.
        return PreferenceManager.getDefaultSharedPreferences(app).getString("deviceToken", null);
    }
}

/*
 * Checks the notify-me button on a resting listener. It starts as 上线提醒, and a tap sends the
 * listener's id to app/talker/tip and relabels it 已设置提醒. A fresh launch with the same intent then
 * shows the stored state.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.confide;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Notify-me on a resting listener, opened as the listener list opens the profile. */
@RunWith(RobolectricTestRunner.class)
public class PsychologyConfideDetailActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    @Test
    public void notifyMeIsStoredAndTheLabelChanges() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsychologyConfideDetailActivity.class);
        intent.putExtra("takerId", "20004");
        intent.putExtra("detail_type", 2);
        PsychologyConfideDetailActivity a = TestApp.launch(PsychologyConfideDetailActivity.class, intent);
        TextView button = a.findViewById(R.id.reservation_tv);
        assertEquals("上线提醒", button.getText().toString());

        button.performClick();
        TestApp.settle();

        // The takerId extra is sent to the server as resourceId.
        assertEquals("20004", server.lastParams("app/talker/tip").get("resourceId"));
        assertEquals("已设置提醒", button.getText().toString());

        // the profile's next read holds the notify-me
        a = TestApp.launch(PsychologyConfideDetailActivity.class, intent);
        assertEquals("已设置提醒", ((TextView) a.findViewById(R.id.reservation_tv)).getText().toString());
    }
}

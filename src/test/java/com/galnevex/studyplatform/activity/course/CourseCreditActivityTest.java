package com.galnevex.studyplatform.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.fragment.UserFragmentTest;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** The learning credits of a course, opened through the screen's own start helper (as a course card does). */
@RunWith(RobolectricTestRunner.class)
public class CourseCreditActivityTest {

    @Test
    public void creditsShowTheScoreItsLevelAndTheHistory() throws Exception {
        BackendServer server = TestApp.backend();
        TestApp.login(server, "13800000001");
        Activity from = UserFragmentTest.openMe();
        while (TestApp.nextStarted() != null) {
            // passes over what the main screen started on its own
        }
        CourseCreditActivity.startActivity(from, null, "101");
        Intent started = TestApp.nextStarted();

        CourseCreditActivity credit = TestApp.launch(CourseCreditActivity.class, started);
        assertEquals("101", server.lastParams("app/score/main").get("packId"));
        assertEquals("80", ((TextView) credit.findViewById(R.id.myFen)).getText().toString());
        assertEquals("优秀", ((TextView) credit.findViewById(R.id.myFenState)).getText().toString());
        // the first page of the history follows the credits, without a pull
        assertEquals("1", server.lastParams("app/score/record").get("page"));
        ListView history = credit.findViewById(R.id.listview);
        history.setSelection(history.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(TestApp.findText(history, "完成章节测验"));
    }
}

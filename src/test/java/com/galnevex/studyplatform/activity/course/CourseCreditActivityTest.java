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

    /**
     * Opens the credits from the Me screen, checks the score, its level and the history, then
     * retakes the exam and opens the credits again to see the score change.
     */
    @Test
    public void creditsShowTheScoreItsLevelAndTheHistory() throws Exception {
        BackendServer server = TestApp.backend();
        String token = TestApp.login(server, "13800000001");
        Activity from = UserFragmentTest.openMe();
        while (TestApp.nextStarted() != null) {
            // passes over what the main screen started on its own
        }
        // The queue was drained above, so the next intent taken is the one this helper started.
        CourseCreditActivity.startActivity(from, null, "101");
        Intent started = TestApp.nextStarted();

        CourseCreditActivity credit = TestApp.launch(CourseCreditActivity.class, started);
        assertEquals("101", server.lastParams("app/score/main").get("packId"));
        // the credit of the student's one exam so far (60 of 100 points: 60 of the exam's 100 credits)
        assertEquals("60", ((TextView) credit.findViewById(R.id.myFen)).getText().toString());
        assertEquals("及格", ((TextView) credit.findViewById(R.id.myFenState)).getText().toString());
        // the first page of the history follows the credits, without a pull
        assertEquals("1", server.lastParams("app/score/record").get("page"));
        ListView history = credit.findViewById(R.id.listview);
        // A ListView only has views for the rows it shows, so it scrolls to the last row and lets
        // it lay out before the text is searched.
        history.setSelection(history.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(TestApp.findText(history, "完成章节测验"));

        // the same exam done again with every answer right: the credit rises to the exam's full 100
        String record = TestApp.post("app/exam/start", "examId=701&packId=101&token=" + token).get("recordId").getAsString();
        TestApp.post("app/exam/submit", "recordId=" + record + "&token=" + token + "&answers="
                + java.net.URLEncoder.encode("[\"true\",\"A\",\"ABD\",\"规律\",\"言之有理即可，如深呼吸、运动、倾诉等。\"]", "UTF-8"));
        // A new screen is launched after the submit, and its score must now read 100.
        CourseCreditActivity.startActivity(from, null, "101");
        credit = TestApp.launch(CourseCreditActivity.class, TestApp.nextStarted());
        assertEquals("100", ((TextView) credit.findViewById(R.id.myFen)).getText().toString());
    }
}

/*
 * Robolectric tests of offline lesson progress: progress played while the server can't be reached
 * is saved on the device and later sent in one duration_batch request. The first test plays a
 * lesson through TC_CourseVideoActivityTest's helpers and cuts the server off by pointing the HTTP
 * proxy at a closed port. It then pauses the lesson, starts the backend again and gives
 * MainTableActivity window focus. Last, it checks the batch rows and the student's catalog. The
 * second test writes two rows directly and uploads them through OfflineProgressMgr. tearDown
 * starts the backend, destroys any main activity and resets the video test state.
 */
package com.galnevex.studyplatform.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.aldatra.xinling.base.util.MMKVUtils;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivity;
import com.galnevex.studyplatform.activity.course.TC_CourseVideoActivityTest;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.model.OfflineProgress;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;

import backend.BackendServer;

/**
 * A lesson's progress that could not be reported is kept on the device and uploaded in one
 * batch when the main screen gets the focus.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineProgressMgrTest {

    private BackendServer server;
    /**
     * Only the test that opens the main screen sets this; tearDown destroys it when it is set.
     */
    private ActivityController<MainTableActivity> main;

    @Before
    public void setUp() throws Exception {
        server = TC_CourseVideoActivityTest.signedInOnWifi();
        // the app keeps its local database open across tests: start with no queued progress
        OfflineProgress.clear(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        // Runs BackendServer.start again, as the first test does after cutting the server off.
        BackendServer.start();
        if (main != null) main.destroy();
        TC_CourseVideoActivityTest.reset();
    }

    /** The server stops answering, as when the device is on a network that can't reach it. */
    private static void unreachable() throws Exception {
        int closed;
        // Port 0 binds any free port, and the socket closes at the end of the block, so nothing
        // listens there.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        System.setProperty("http.proxyPort", String.valueOf(closed));
    }

    private long batches() {
        // Counts recorded entries that end with the batch path; the leading space keeps a longer
        // path with the same ending from matching.
        return server.received().stream().filter(s -> s.endsWith(" app/user/duration_batch")).count();
    }

    @Test
    public void progressLeftWhileTheServerWasUnreachableIsUploadedOnceOnTheMainScreen() throws Exception {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ActivityController<TC_CourseVideoActivity> lesson = TC_CourseVideoActivityTest.open(host, null, 0);
        TC_CourseVideoActivityTest.play(12);
        unreachable();
        // Pausing the lesson reports its progress, and with the server unreachable that report
        // fails, so the progress stays queued on the device.
        lesson.pause();
        TestApp.settle();
        BackendServer.start();
        // No single duration report reached the backend.
        assertNull(server.lastParams("app/user/duration"));

        main = Robolectric.buildActivity(MainTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class)).setup();
        // Gaining window focus makes the main screen upload the queue.
        main.windowFocusChanged(true);
        TestApp.settle();

        assertEquals(1, batches());
        JsonArray rows = JsonParser.parseString(server.lastParams("app/user/duration_batch").get("durationJson"))
                .getAsJsonArray();
        // The one lesson played gives one row.
        assertEquals(1, rows.size());
        JsonObject row = rows.get(0).getAsJsonObject();
        assertEquals("101", row.get("packId").getAsString());
        assertEquals("1101", row.get("courseId").getAsString());
        assertEquals("601", row.get("classId").getAsString());
        assertTrue(row.get("duration").getAsInt() > 0);
        // the student's progress in the lesson holds the time played offline
        JsonObject lesson1101 = TestApp.post("app/common/course_little_catalog", "packId=101&token=" + MMKVUtils.getLoginString()).getAsJsonArray("data")
                .get(0).getAsJsonObject().getAsJsonArray("childes").get(0).getAsJsonObject();
        // The backend's stored duration and position for lesson 1101 equal the uploaded row.
        assertEquals(row.get("duration").getAsInt(), lesson1101.get("learnDuration").getAsInt());
        assertEquals(row.get("position").getAsString(), lesson1101.get("position").getAsString());

        // the uploaded rows are gone: the next focus sends nothing
        main.windowFocusChanged(false);
        // Losing and regaining focus runs the upload again; the count stays at 1 because the
        // uploaded rows were removed.
        main.windowFocusChanged(true);
        TestApp.settle();
        assertEquals(1, batches());
    }

    @Test
    public void twoLessonsLeftAtTheSamePositionAreUploadedAsTwoRows() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The two rows share every argument except the course ids and the value 30 or 20, and
        // saving the second must not replace the first.
        new OfflineProgress("0", "101", "1101", "1101", 30, 120, "601", null).update(app);
        new OfflineProgress("0", "101", "1102", "1102", 20, 120, "601", null).update(app);
        // Uploads the queue directly, with null as the second argument, and with no screen open.
        OfflineProgressMgr.uploadOfflineData(app, null);
        TestApp.settle();
        JsonArray rows = JsonParser.parseString(server.lastParams("app/user/duration_batch").get("durationJson"))
                .getAsJsonArray();
        // The message prints the rows when the count is wrong.
        assertEquals(rows.toString(), 2, rows.size());
    }
}

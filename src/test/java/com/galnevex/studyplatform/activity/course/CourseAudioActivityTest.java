/*
 * Robolectric tests for the audio lesson screen. Each test logs a user into the backend, builds a
 * plain host activity, and registers the music service's binder so that the screen's controller
 * can play. `audios` asks the backend for a course catalog and keeps the lessons whose video state
 * is 1. `open` passes them to `CourseAudioActivity.startCourse` and builds the activity from the
 * intent that call started. `play` moves the main looper's clock forward; the tests then check the
 * playback state, the title, and the parameters the backend last received for the duration and
 * lesson-text calls.
 */
package com.galnevex.studyplatform.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.service.MusicControllerMgr;
import com.galnevex.studyplatform.service.MusicPlayerService;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** An audio lesson opened from the course page plays through the music service, reports progress, and shows its text. */
@RunWith(RobolectricTestRunner.class)
public class CourseAudioActivityTest {

    /**
     * The backend the app talks to; `lastParams` returns what an endpoint last received, or null
     * when it was never called.
     */
    private BackendServer server;
    /**
     * A plain activity that serves as the context for catalog requests and as the screen that
     * starts the audio lesson.
     */
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // the system binds the music service as it would on a device
        MusicPlayerService service = Robolectric.buildService(MusicPlayerService.class).create().get();
        // Registers the binder from `onBind` for `MusicPlayerService`, so that a `bindService` the
        // screen makes is answered with this service as it would be on a device.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MusicPlayerService.class),
                service.onBind(new Intent()));
    }

    @After
    public void tearDown() {
        // The controller is a shared instance that outlives each test. Releasing it only when one
        // exists keeps `getInstance` from building a controller just to release it, since
        // `getInstance` creates one when none is held.
        if (MusicControllerMgr.isExist()) {
            MusicControllerMgr.getInstance(RuntimeEnvironment.getApplication()).release();
        }
    }

    /** The audio lessons of a course's catalog, as the course page hands them to this screen. */
    private List<ChapterTreeItem> audios(String packId) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("packId", packId);
        List<ChapterTreeItem> audios = new ArrayList<>();
        // The list is filled inside the listener, so it stays empty until `settle` lets the reply
        // arrive.
        ServerNetUtil.request(host, "app/common/course_little_catalog", p, new NetResponseListener(host) {
            @Override
            public void onSuccess(String result) {
                for (ChapterTreeItem chapter : JsonUtil.getListObjFromJsonStr(result, ChapterTreeItem.class)) {
                    for (ChapterTreeItem item : chapter.getChildes()) {
                        // A video state of 1 marks an audio lesson; the download tests collect the
                        // items with 0.
                        if (item.getVideoState() == 1) audios.add(item);
                    }
                }
            }
        });
        TestApp.settle();
        // Fails here, pointing at the catalog data, rather than letting `startCourse` receive no
        // lessons.
        assertTrue(audios.size() > 0);
        return audios;
    }

    private ActivityController<CourseAudioActivity> open(String packId) throws Exception {
        // `startCourse` only asks the host to start the screen. The test takes the intent it
        // queued and builds the activity from it, so the extras are exactly the ones the app
        // wrote.
        CourseAudioActivity.startCourse(host, 0, "0", packId, audios(packId), 0);
        TestApp.settle();
        Intent started = TestApp.nextStarted();
        assertEquals(CourseAudioActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CourseAudioActivity> c = Robolectric.buildActivity(CourseAudioActivity.class, started).setup();
        TestApp.settle();
        return c;
    }

    /**
     * Simulates listening by advancing the main looper one second per step; for example, `play(8)`
     * moves the clock eight seconds in total.
     */
    private static void play(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    @Test
    public void listensAndPostsTheProgressWhenPaused() throws Exception {
        ActivityController<CourseAudioActivity> c = open("101");
        MusicControllerMgr controller = MusicControllerMgr.getInstance(c.get());
        assertTrue(controller.isPlaying());
        assertEquals("1.2 情绪从哪里来（音频）", ((TextView) c.get().findViewById(R.id.title)).getText().toString());
        play(8);
        // Tapping play while audio is playing pauses it, and the pause is what sends the duration
        // request checked below.
        c.get().findViewById(R.id.play).performClick();
        TestApp.settle();

        assertFalse(controller.isPlaying());
        Map<String, String> sent = server.lastParams("app/user/duration");
        assertNotNull(sent);
        // `courseId` carries the lesson's id, the same 1102 that the lesson-text request sends,
        // not the pack id 101.
        assertEquals("1102", sent.get("courseId"));
        // Eight seconds were played, but any position from 5 up is accepted.
        assertTrue(Integer.parseInt(sent.get("position")) >= 5);
    }

    @Test
    public void theLessonTextOpensFromTheMenu() throws Exception {
        ActivityController<CourseAudioActivity> c = open("101");
        // The doc entry starts `CourseAudioDocActivity`; launching that screen is what sends the
        // `video_content` request checked below.
        c.get().findViewById(R.id.doc).performClick();
        Intent doc = TestApp.nextStarted();
        assertEquals(CourseAudioDocActivity.class.getName(), doc.getComponent().getClassName());
        TestApp.launch(CourseAudioDocActivity.class, doc);

        assertEquals("1102", server.lastParams("app/course/video_content").get("videoResourceId"));
    }

    @Test
    public void aLessonWithoutItsMediaIdDoesNotPlayAndPostsNothing() throws Exception {
        // Pack 102's audio lesson lacks its media id, so after three seconds nothing plays.
        ActivityController<CourseAudioActivity> c = open("102");
        play(3);

        assertFalse(MusicControllerMgr.getInstance(c.get()).isPlaying());
        // Null means the duration endpoint was never called at all, not merely called with a zero
        // position.
        assertNull(server.lastParams("app/user/duration"));
    }

    @Test
    public void theControllerMadeFromAScreenDoesNotKeepThatScreen() throws Exception {
        // Releasing first makes `getInstance` build a fresh controller from `host`, an activity,
        // rather than return one left from earlier.
        MusicControllerMgr.getInstance(host).release();
        MusicControllerMgr controller = MusicControllerMgr.getInstance(host);
        // Reads the private field by reflection: it must hold the application and not the
        // activity, so a controller that outlives the screen does not keep it.
        Field context = MusicControllerMgr.class.getDeclaredField("context");
        context.setAccessible(true);

        assertSame(RuntimeEnvironment.getApplication(), context.get(controller));
    }
}

/*
 * Robolectric tests for the video lesson screen on pack 106. setUp takes a signed-in backend from
 * TC_CourseVideoActivityTest.signedInOnWifi, and tearDown calls its reset. Each test fetches the
 * catalog, starts CourseVideoActivity through startCourse, and builds it from the captured intent.
 * It drives playback with TC_CourseVideoActivityTest.play. One test checks the progress request
 * sent on pause. The other checks the no-network toast after a pause-resume cycle.
 */
package com.galnevex.studyplatform.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.fragment.SjkMediaPlayerFragment;
import com.galnevex.studyplatform.view.SjkVideoView;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** A lesson of a course on the CC VOD channel opens in the CC player, plays and reports its position. */
@RunWith(RobolectricTestRunner.class)
public class CourseVideoActivityTest {

    private BackendServer server;
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        server = TC_CourseVideoActivityTest.signedInOnWifi();
        // A plain BaseActivity is the context for the catalog request and for startCourse.
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        TC_CourseVideoActivityTest.reset();
    }

    /** The catalog of course 106 as the course page holds it. */
    private List<ChapterTreeItem> lessons() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("packId", "106");
        List<ChapterTreeItem> lessons = new ArrayList<>();
        ServerNetUtil.request(host, "app/common/course_little_catalog", p, new NetResponseListener(host) {
            @Override
            public void onSuccess(String result) {
                for (ChapterTreeItem chapter : JsonUtil.getListObjFromJsonStr(result, ChapterTreeItem.class)) {
                    // Every child of every chapter is kept here, with no filter on its state.
                    lessons.addAll(chapter.getChildes());
                }
            }
        });
        TestApp.settle();
        return lessons;
    }

    @Test
    public void playsInTheCcPlayerAndPostsThePositionWhenLeft() throws Exception {
        // what the course page does for a course whose videoChannel is not 1 (Tencent)
        CourseVideoActivity.startCourse(host, 0, null, "106", lessons(), 0, "课程详情", "倾听与表达", "106",
                "第一章 学会倾听", "");
        // settle() lets startCourse finish before the intent it sent is taken.
        TestApp.settle();
        Intent started = TestApp.nextStarted();
        assertEquals(CourseVideoActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CourseVideoActivity> c = Robolectric.buildActivity(CourseVideoActivity.class, started).setup();
        TestApp.settle();
        // The player is the fragment placed in R.id.fragment_record.
        SjkMediaPlayerFragment player = (SjkMediaPlayerFragment) c.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_record);
        assertTrue(player.isPlaying());
        // the lesson's length, 5:00
        assertEquals(300_000, ((SjkVideoView) c.get().findViewById(R.id.playerSurfaceView)).getDuration());
        // Twelve seconds of playback; pausing the activity then sends the progress request.
        TC_CourseVideoActivityTest.play(12);
        c.pause();
        TestApp.settle();

        Map<String, String> sent = server.lastParams("app/user/duration");
        assertNotNull(sent);
        assertEquals("1501", sent.get("courseId"));
        assertEquals("106", sent.get("packId"));
        int position = Integer.parseInt(sent.get("position"));
        // The position is compared in seconds. The actual value is the failure message, and the
        // range 10 to 12 accepts a short delay before playback starts.
        assertTrue(String.valueOf(position), position >= 10 && position <= 12);
    }

    /** Left and come back to, the player still notices the network going away. */
    @Test
    public void aLostNetworkIsNoticedAfterComingBack() throws Exception {
        CourseVideoActivity.startCourse(host, 0, null, "106", lessons(), 0, "课程详情", "倾听与表达", "106",
                "第一章 学会倾听", "");
        TestApp.settle();
        ActivityController<CourseVideoActivity> c = Robolectric.buildActivity(CourseVideoActivity.class,
                TestApp.nextStarted()).setup();
        TestApp.settle();
        // Each lifecycle step is settled before the next one, so work posted on pause and resume
        // has run before the network changes.
        c.pause();
        TestApp.settle();
        c.resume();
        TestApp.settle();

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what ConnectivityManager.getActiveNetworkInfo then returns,
        // which reads as having no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        // Two seconds of clock give the player's periodic work time to notice the network is gone
        // and show the toast.
        TC_CourseVideoActivityTest.play(2);
        assertEquals("当前无网络信号，无法播放", ShadowToast.getTextOfLatestToast());
    }
}

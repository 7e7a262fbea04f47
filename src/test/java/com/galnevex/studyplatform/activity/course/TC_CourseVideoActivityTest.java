/*
 * Opens a lesson of course 101 the way the course page does, against a local backend, and checks
 * playback. It covers the position report on pause, resuming at that position, holding the lesson
 * on mobile data, and the ask-a-question dialog and its follow-up on 我的问答. The public static
 * helpers (reset, signedInOnWifi, wifi, open, play, player) are shared with other tests, such as
 * the download test. open needs a signed-in backend and does not return until the player knows its
 * source's duration. The lesson screen's static instance must be cleared between tests, which
 * setUp and tearDown both do.
 */
package com.galnevex.studyplatform.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.fragment.video.TCMediaPlayerFragment;
import com.galnevex.studyplatform.present.MainTablePresent;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.tencent.rtmp.TXVodPlayer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** A Tencent-VOD lesson opened as the course page opens it plays and reports its position. */
@RunWith(RobolectricTestRunner.class)
public class TC_CourseVideoActivityTest {

    private BackendServer server;
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        // Sign-in and Wi-Fi come first so the player, once opened, is allowed to start.
        server = signedInOnWifi();
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        reset();
    }

    /** Clears what a lesson screen leaves in static fields, so the next test starts as the app does. */
    public static void reset() throws Exception {
        // intance is a static field of the lesson screen. Leaving it set would let one test's
        // screen leak into the next.
        TC_CourseVideoActivity.intance = null;
        TestApp.clearTapGuard();
    }

    /** A clean lesson screen, the stand-in started, the student signed in and the device on Wi-Fi. */
    public static BackendServer signedInOnWifi() throws Exception {
        // reset runs before the backend starts, so nothing left by an earlier test reaches this
        // one.
        reset();
        BackendServer server = TestApp.backend();
        TestApp.login(server, "13800000001");
        wifi(true);
        return server;
    }

    /**
     * true reports connected Wi-Fi and false reports connected mobile data, so the device is never
     * offline.
     */
    public static void wifi(boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** The videos of course 101's catalog, as the chapter list hands them to the player. */
    private static List<ChapterTreeItem> videos(BaseActivity host) throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("packId", "101");
        List<ChapterTreeItem> videos = new ArrayList<>();
        ServerNetUtil.request(host, "app/common/course_little_catalog", p, new NetResponseListener(host) {
            @Override
            public void onSuccess(String result) {
                for (ChapterTreeItem chapter : JsonUtil.getListObjFromJsonStr(result, ChapterTreeItem.class)) {
                    for (ChapterTreeItem item : chapter.getChildes()) {
                        if (item.getVideoState() == 0) videos.add(item);
                    }
                }
            }
        });
        TestApp.settle();
        // Fails here, before the player opens, if the catalog held no item with videoState 0.
        assertTrue(videos.size() > 0);
        return videos;
    }

    /** Opens the lesson as the course page does and lets the player settle on its source. */
    private ActivityController<TC_CourseVideoActivity> open(int index) throws Exception {
        // Parent id "0" is what the course page passes.
        return open(host, "0", index);
    }

    /** Opens lesson {@code index} of course 101 as the home page's course list does (it passes no parent course). */
    public static TC_CourseVideoActivity openFromHome(int index) throws Exception {
        // A fresh host, with a null parent id, as the home page's list passes.
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        return open(host, null, index).get();
    }

    /**
     * Opens lesson {@code index} of course 101 from {@code host} as the course page does; {@code parentId}
     * is the course page's parent course (null when it was opened from the home page).
     */
    public static ActivityController<TC_CourseVideoActivity> open(BaseActivity host, String parentId, int index)
            throws Exception {
        TC_CourseVideoActivity.startCourse(host, 0, parentId, "101", videos(host), index, "课程详情",
                "心理学入门", "101", "第一章 认识心理学", "601");
        TestApp.settle();
        Intent started = TestApp.nextStarted();
        // The first started intent must be the lesson screen, and setup() takes it to resumed.
        assertEquals(TC_CourseVideoActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<TC_CourseVideoActivity> c = Robolectric.buildActivity(TC_CourseVideoActivity.class, started).setup();
        TestApp.settle();
        // the fragment retries play() 500 ms after an early call; let that run, then wait for the source
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TXVodPlayer vod = player(c.get()).getVideoView().getVodPlayer();
        // A wall-clock limit of 10 s while the player's duration is still 0, since each settle may
        // take real time. If the limit is hit, open returns anyway with duration 0.
        long end = System.currentTimeMillis() + 10000;
        while (vod.getDuration() == 0 && System.currentTimeMillis() < end) {
            TestApp.settle();
        }
        TestApp.settle();
        return c;
    }

    /**
     * Moves the main looper's clock forward one second per step, seconds times; zero or less does
     * nothing.
     */
    public static void play(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    /**
     * The player fragment lives in the fragment_record container.
     */
    public static TCMediaPlayerFragment player(TC_CourseVideoActivity a) {
        return (TCMediaPlayerFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragment_record);
    }

    @Test
    public void playsAndPostsThePositionWhenLeft() throws Exception {
        ActivityController<TC_CourseVideoActivity> c = open(0);
        TXVodPlayer vod = player(c.get()).getVideoView().getVodPlayer();
        assertTrue(vod.isPlaying());
        play(12);
        // The position is read before pause, which sends app/user/duration. After 12 s it may show
        // 12, so the reported position must fall between 1 and 12.
        int shown = (int) vod.getCurrentPlaybackTime();
        c.pause();
        TestApp.settle();

        Map<String, String> sent = server.lastParams("app/user/duration");
        assertNotNull(sent);
        assertEquals("1101", sent.get("courseId"));
        assertEquals("101", sent.get("packId"));
        assertEquals("601", sent.get("classId"));
        assertEquals("tx-1101", sent.get("txUuid"));
        int position = Integer.parseInt(sent.get("position"));
        assertTrue(position > 0 && position <= shown);
    }

    @Test
    public void reopeningResumesAtTheReportedPosition() throws Exception {
        ActivityController<TC_CourseVideoActivity> c = open(0);
        play(12);
        // The screen is taken all the way to destroy, and the last position reported becomes the
        // point to resume from.
        c.pause().stop().destroy();
        TestApp.settle();
        int left = Integer.parseInt(server.lastParams("app/user/duration").get("position"));

        // The same lesson opened again must play from at least the reported position.
        ActivityController<TC_CourseVideoActivity> again = open(0);
        TXVodPlayer vod = player(again.get()).getVideoView().getVodPlayer();
        assertTrue(vod.isPlaying());
        assertTrue(vod.getCurrentPlaybackTime() >= left);
    }

    @Test
    public void onMobileDataTheLessonWaitsPausedAndCountsNoTime() throws Exception {
        // On mobile data, five seconds later the player has not started and its position is still
        // 0.
        wifi(false);
        ActivityController<TC_CourseVideoActivity> c = open(0);
        TXVodPlayer vod = player(c.get()).getVideoView().getVodPlayer();
        play(5);

        assertFalse(vod.isPlaying());
        assertEquals(0f, vod.getCurrentPlaybackTime(), 0f);
    }

    /** Opens the ask dialog from the player's 我要提问 button. */
    private static Dialog ask(TC_CourseVideoActivity a) {
        // 我要提问 must leave a showing dialog, and that dialog is the latest one ShadowDialog
        // recorded.
        a.findViewById(R.id.myTiwen).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void askingAQuestionSendsItWithTheLesson() throws Exception {
        // the main screen keeps the signed-in student's profile, as it does after a sign-in
        new MainTablePresent(host, null).fetchUserInfo();
        TestApp.settle();
        ActivityController<TC_CourseVideoActivity> c = open(0);
        Dialog d = ask(c.get());
        ((EditText) d.findViewById(R.id.et_info)).setText("情绪和压力有什么区别？");
        // Ticking 公开提问 makes openState "1". The lesson's id goes as resourceId, and its pack as
        // packId.
        TestApp.tap(d.findViewById(R.id.gongkaiTv)); // 公开提问 ticked
        d.findViewById(R.id.myTiwen).performClick();
        TestApp.settle();

        Map<String, String> sent = server.lastParams("app/feedback/answering_submit");
        assertNotNull(sent);
        assertEquals("情绪和压力有什么区别？", sent.get("feedbackDesc"));
        assertEquals("1", sent.get("openState"));
        assertEquals("1101", sent.get("resourceId"));
        assertEquals("101", sent.get("packId"));

        // The question is the student's own, so its row below the lesson's header has the 公开 switch
        TestApp.tap(ShadowDialog.getLatestDialog().findViewById(R.id.continue_btn));
        TestApp.tap(c.get().findViewById(R.id.myQaTv));
        TestApp.settle();
        assertEquals("1", server.lastParams("app/feedback/page").get("myState"));
        View row = (View) TestApp.findText(c.get().findViewById(R.id.view_pager), "情绪和压力有什么区别？").getParent();
        // The student's own row has the ivBinajiView switch. Choosing no_gongkaiTv and confirming
        // sends update_open_state with openState 0 and the question's id.
        TestApp.tap(row.findViewById(R.id.ivBinajiView));
        Dialog choice = ShadowDialog.getLatestDialog();
        TestApp.tap(choice.findViewById(R.id.no_gongkaiTv));
        TestApp.tap(choice.findViewById(R.id.bt_yes));
        TestApp.settle();
        assertNotNull(server.lastParams("app/feedback/update_open_state").get("id"));
        assertEquals("0", server.lastParams("app/feedback/update_open_state").get("openState"));
    }

    @Test
    public void aQuestionOnTheSecondTabGoesWithItsCheckedKind() throws Exception {
        ActivityController<TC_CourseVideoActivity> c = open(0);
        Dialog d = ask(c.get());
        // After 其他问题 is checked on tab2, a trip to tab3 and back must keep the choice, so the
        // request carries feedbackType 31.
        TestApp.tap(d.findViewById(R.id.tab2));
        TestApp.tap(d.findViewById(R.id.radio2)); // 其他问题
        TestApp.tap(d.findViewById(R.id.tab3));
        TestApp.tap(d.findViewById(R.id.tab2)); // back on 学习方法, 其他问题 still checked
        ((EditText) d.findViewById(R.id.et_info)).setText("怎样安排每天的复习时间？");
        d.findViewById(R.id.myTiwen).performClick();
        TestApp.settle();

        assertEquals("31", server.lastParams("app/feedback/answering_submit").get("feedbackType"));
    }

    @Test
    public void anEmptyQuestionIsRefused() throws Exception {
        ActivityController<TC_CourseVideoActivity> c = open(0);
        Dialog d = ask(c.get());
        // Submitting with no text shows 请填写反馈 and keeps the dialog open, and nothing reaches
        // answering_submit.
        d.findViewById(R.id.myTiwen).performClick();
        TestApp.settle();

        assertEquals("请填写反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertNull(server.lastParams("app/feedback/answering_submit"));
    }
}

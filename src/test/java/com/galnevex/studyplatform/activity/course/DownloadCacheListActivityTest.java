/*
 * Robolectric tests for downloading course videos: lessons are picked in the player's download
 * list, `DownloadCacheListActivity` fetches them, and finished files play without a network.
 * `setUp` logs in, loads the user's info, reports a connected Wi-Fi network, grants storage
 * permissions and registers the free space of external storage. `pick` starts
 * `TC_CourseVideoActivity` with pack 101's video lessons, opens its download list, selects one
 * lesson or all of them, taps download and returns the intent for the download screen. The tests
 * then advance the main looper and settle in bounded loops until rows have started or the
 * in-progress list is empty, and they read state through the texts shown. `tearDown` starts the
 * backend again and resets the player tests' shared state.
 */
package com.galnevex.studyplatform.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.course.adapter.DownloadCacheRecyclerViewAdapter;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** A lesson picked in the player's download list is downloaded at the chosen quality and then plays offline. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCacheListActivityTest {

    private BackendServer server;
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Loads the logged-in user's details as the main tab would, passing null as the second
        // argument, and waits for the reply before any player opens.
        new MainTablePresent(host, null).fetchUserInfo();
        TestApp.settle();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network so that the screens see the device as online; the
        // offline test later clears it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // a phone with 2 GB free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
    }

    @After
    public void tearDown() throws Exception {
        // Restores the backend and the video player tests' shared state for whatever test runs
        // next.
        BackendServer.start();
        TC_CourseVideoActivityTest.reset();
    }

    private List<ChapterTreeItem> videos() throws Exception {
        Map<String, String> p = new HashMap<>();
        p.put("packId", "101");
        List<ChapterTreeItem> videos = new ArrayList<>();
        ServerNetUtil.request(host, "app/common/course_little_catalog", p, new NetResponseListener(host) {
            @Override
            public void onSuccess(String result) {
                for (ChapterTreeItem chapter : JsonUtil.getListObjFromJsonStr(result, ChapterTreeItem.class)) {
                    for (ChapterTreeItem item : chapter.getChildes()) {
                        // A video state of 0 marks a video lesson. Unlike the audio helper, an
                        // empty result is not rejected here.
                        if (item.getVideoState() == 0) videos.add(item);
                    }
                }
            }
        });
        TestApp.settle();
        return videos;
    }

    /**
     * Finds a view by its text and fails with that text as the message, so a missing label names
     * itself in the failure.
     */
    private static View row(View root, String text) {
        View v = TestApp.findText(root, text);
        assertNotNull(text, v);
        return v;
    }

    private Intent pick() throws Exception {
        return pick("1.1 什么是心理学");
    }

    /** Picks the lesson (null: 全选) in the player's download list and taps 下载; the intent the player starts. */
    private Intent pick(String lesson) throws Exception {
        // Opens the player for pack 101 with its video lessons. `心理学入门` among the extras is the
        // course name that the 已下载 tab lists later.
        TC_CourseVideoActivity.startCourse(host, 0, "0", "101", videos(), 0, "课程详情",
                "心理学入门", "101", "第一章 认识心理学", "601");
        TestApp.settle();
        // The intent launched is the one `startCourse` queued.
        TC_CourseVideoActivity player = TestApp.launch(TC_CourseVideoActivity.class, TestApp.nextStarted());
        TestApp.frame();
        View root = player.getWindow().getDecorView();
        // the player's 下载 button opens the download list; pick the lesson, then 下载
        row(((TCMediaPlayerFragment) player.getSupportFragmentManager().findFragmentById(R.id.fragment_record))
                .getVideoView(), "下载").performClick();
        TestApp.frame();
        // Null taps 全选 to select every lesson. Otherwise the lesson's text is found and its
        // parents are walked up to the `item_downwideo` row, so the click goes to the row view
        // rather than to the text.
        if (lesson == null) {
            TestApp.tap(player.findViewById(R.id.allSelect));
        } else {
            View item = row(root.findViewById(R.id.downVideoLayout), lesson);
            while (item.getId() != R.id.item_downwideo) item = (View) item.getParent();
            item.performClick();
        }
        TestApp.tap(player.findViewById(R.id.downBut));
        Intent cache = TestApp.nextStarted();
        // Tapping 下载 must start the download screen; the returned intent carries the picked
        // lessons.
        assertEquals(DownloadCacheListActivity.class.getName(), cache.getComponent().getClassName());
        return cache;
    }

    @Test
    public void aLessonPickedInThePlayerGoesToTheDownloadScreen() throws Exception {
        Intent cache = pick();
        // One lesson was picked; it carries file id `tx-1101` and a definition of 540.
        List<ChapterTreeItem> picked = ((DownloadCacheListActivity.VideoListParam) cache.getSerializableExtra("extra_param")).list;
        assertEquals(1, picked.size());
        assertEquals("tx-1101", picked.get(0).videoId.fileId);
        assertEquals(540, picked.get(0).getDefinition());
    }

    /** The texts of the rows' progress (size, or done / size) in the 下载中 list. */
    private static List<String> progress(DownloadCacheListActivity downloads) {
        // Lays out a frame first so that the latest progress texts are on screen. Only attached
        // rows are counted.
        TestApp.frame();
        ViewGroup list = downloads.findViewById(R.id.downloadCacheRecyclerView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(R.id.progress_text)).getText().toString());
        }
        return texts;
    }

    @Test
    public void eachChosenLessonShowsItsSizeAndProgressUntilDownloaded() throws Exception {
        // Null selects both lessons of the pack.
        Intent cache = pick(null);
        // Adds the device's shared storage volume and grants all-files access, as the offline test
        // does, so the screen can write the files.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        DownloadCacheListActivity downloads = TestApp.launch(DownloadCacheListActivity.class, cache);
        // Before any bytes arrive, each row shows only its size: 38M and 56M.
        assertEquals(List.of("38M", "56M"), progress(downloads));
        // both files are fetched and started (the clock stands still meanwhile)
        for (int i = 0; i < 40 && !downloads.getDownLoadingVideoList().stream().allMatch(v -> v.getDownState() == 1); i++) {
            TestApp.settle();
        }
        // Three seconds of clock let the progress text update. Each row must then show a nonzero
        // amount done over its size, for example 12.5M / 38M, which the pattern `[1-9][0-9.]*M /
        // 38M` accepts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        List<String> shown = progress(downloads);
        assertTrue(shown.toString(), shown.get(0).matches("[1-9][0-9.]*M / 38M") && shown.get(1).matches("[1-9][0-9.]*M / 56M"));

        // Waits up to 24 one-second steps for the in-progress tab to show its empty message.
        for (int i = 0; i < 24 && TestApp.findText(downloads.findViewById(R.id.viewpager), "暂无下载中的视频") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TestApp.settle();
        }
        row(downloads.getWindow().getDecorView(), "已下载").performClick();
        TestApp.settle();
        View done = downloads.findViewById(R.id.downloadedPackList);
        // Two lessons, both unwatched; the total of 94M is 38M plus 56M.
        row(done, "2 个视频 - 2 未学习 、 0 学习中");
        row(done, "94M");
    }

    @Test
    public void aFinishedDownloadPlaysOffline() throws Exception {
        Intent cache = pick();
        // the device's shared storage volume, with the all-files access the screen asks for on API 30+
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        DownloadCacheListActivity downloads = TestApp.launch(DownloadCacheListActivity.class, cache);
        // the download runs on its own thread: wait for it, up to a minute on a slow machine
        for (int i = 0; i < 24 && TestApp.findText(downloads.findViewById(R.id.viewpager), "暂无下载中的视频") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TestApp.settle();
        }
        // The empty message means the only lesson has left the in-progress list.
        assertNotNull(row(downloads.findViewById(R.id.viewpager), "暂无下载中的视频"));

        // 我的下载 opens the screen again: the tab labelled 已下载 shows the course, then its lesson
        DownloadCacheListActivity.startCourse(host, 0, null, 1);
        downloads = TestApp.launch(DownloadCacheListActivity.class, TestApp.nextStarted());
        row(downloads.getWindow().getDecorView(), "已下载").performClick();
        TestApp.settle();
        ViewPager pager = downloads.findViewById(R.id.viewpager);
        // The 已下载 page is the pager's current fragment, and its view must show the course name.
        row(((FragmentStatePagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView(), "心理学入门");
        // The course is the first and only row, and tapping it opens the list of its lessons.
        shadowOf((ListView) downloads.findViewById(R.id.downloadedPackList)).performItemClick(0);
        Intent course = TestApp.nextStarted();
        assertEquals(DownloadedVideoListActivity.class.getName(), course.getComponent().getClassName());
        DownloadedVideoListActivity lessons = TestApp.launch(DownloadedVideoListActivity.class, course);
        row(lessons.getWindow().getDecorView(), "1.1 什么是心理学");
        shadowOf((ListView) lessons.findViewById(R.id.listview)).performItemClick(0);
        Intent play = TestApp.nextStarted();
        assertEquals(TC_CourseVideoActivity.class.getName(), play.getComponent().getClassName());
        // The lesson's url in the play intent is a local path, and `isFile` shows that the
        // download left a real file there.
        String local = ((TC_CourseVideoActivity.VideoListParam) play.getSerializableExtra("extra_param")).list.get(0).url;
        assertTrue(local, new File(local).isFile());

        // the phone goes offline: no network, and the server can't be reached
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        // Points `http.proxyPort` at a port whose socket was bound and closed at once, so nothing
        // listens there.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        TC_CourseVideoActivity player = TestApp.launch(TC_CourseVideoActivity.class, play);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TXVodPlayer vod = TC_CourseVideoActivityTest.player(player).getVideoView().getVodPlayer();
        // Five seconds of play from the local file; the position must reach at least 4 of those
        // seconds.
        TC_CourseVideoActivityTest.play(5);

        assertTrue(vod.isPlaying());
        assertTrue(vod.getCurrentPlaybackTime() >= 4);
    }

    @Test
    public void openingTheDownloadScreenAgainWithTheSameLessonKeepsItOnce() throws Exception {
        Intent cache = pick();
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        DownloadCacheListActivity downloads = TestApp.launch(DownloadCacheListActivity.class, cache);
        // Waits until the lesson's download has started, so the second open happens while it is
        // running.
        for (int i = 0; i < 40 && !downloads.getDownLoadingVideoList().stream().allMatch(v -> v.getDownState() == 1); i++) {
            TestApp.settle();
        }
        // the student goes back to the player and opens the download screen with the same lesson again
        downloads = TestApp.launch(DownloadCacheListActivity.class, cache);
        // Opening again with the same intent offers the same lesson a second time, and the
        // in-progress list must still hold it once, not twice.
        assertEquals(1, downloads.getDownLoadingVideoList().size());
    }

    @Test
    public void afterEveryCachedVideoIsDeletedTheListShowsNoRows() throws Exception {
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // Two empty items are enough, because the test only counts rows.
        List<ChapterTreeItem> two = new ArrayList<>(List.of(new ChapterTreeItem(), new ChapterTreeItem()));
        // Builds the adapter directly on a `RecyclerView` in the host, with the arguments shown,
        // to check its row count without the download screen.
        DownloadCacheRecyclerViewAdapter adapter = new DownloadCacheRecyclerViewAdapter(host, two,
                new Handler(Looper.getMainLooper()), false, null, 0, null);
        list.setAdapter(adapter);
        host.setContentView(list);
        TestApp.frame();
        assertEquals(2, list.getChildCount());
        // Handing `setVideoList` an empty list must remove both rows, leaving none on screen.
        adapter.setVideoList(0, new ArrayList<>(), false);
        TestApp.frame();
        assertEquals(0, list.getChildCount());
    }
}

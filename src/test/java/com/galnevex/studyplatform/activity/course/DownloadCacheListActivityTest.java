package com.galnevex.studyplatform.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.fragment.video.TCMediaPlayerFragment;
import com.galnevex.studyplatform.present.MainTablePresent;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/** C7 (first half): a lesson picked in the player's download list goes to the download screen at the chosen quality. */
@RunWith(RobolectricTestRunner.class)
public class DownloadCacheListActivityTest {

    private BackendServer server;
    private BaseActivity host;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new MainTablePresent(host, null).fetchUserInfo();
        TestApp.settle();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // a phone with 2 GB free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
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
                        if (item.getVideoState() == 0) videos.add(item);
                    }
                }
            }
        });
        TestApp.settle();
        return videos;
    }

    private static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(View root, String text) {
        View v = TestApp.findText(root, text);
        assertNotNull(text, v);
        return v;
    }

    @Test
    public void aLessonPickedInThePlayerGoesToTheDownloadScreen() throws Exception {
        TC_CourseVideoActivity.startCourse(host, 0, "0", "101", videos(), 0, "课程详情",
                "心理学入门", "101", "第一章 认识心理学", "601");
        TestApp.settle();
        TC_CourseVideoActivity player = TestApp.launch(TC_CourseVideoActivity.class, TestApp.nextStarted());
        frame();
        View root = player.getWindow().getDecorView();
        // the player's 下载 button opens the download list; pick the lesson, then 下载
        row(((TCMediaPlayerFragment) player.getSupportFragmentManager().findFragmentById(R.id.fragment_record))
                .getVideoView(), "下载").performClick();
        frame();
        View item = row(root.findViewById(R.id.downVideoLayout), "1.1 什么是心理学");
        while (item.getId() != R.id.item_downwideo) item = (View) item.getParent();
        item.performClick();
        player.findViewById(R.id.downBut).performClick();
        Intent cache = TestApp.nextStarted();
        assertEquals(DownloadCacheListActivity.class.getName(), cache.getComponent().getClassName());
        List<ChapterTreeItem> picked = ((DownloadCacheListActivity.VideoListParam) cache.getSerializableExtra("extra_param")).list;
        assertEquals(1, picked.size());
        assertEquals("tx-1101", picked.get(0).videoId.fileId);
        assertEquals(540, picked.get(0).getDefinition());
        // DownloadCacheListActivity itself does not start under Robolectric: on API 30+ it asks
        // Environment.isExternalStorageManager(), which fails there (no external volume for the user)
    }
}

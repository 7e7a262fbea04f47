/*
 * Robolectric tests for the replay screen. The first test opens the Live tab through other tests'
 * helpers, picks the day three days back, taps the replay row's button, and builds
 * `ReplayPlayActivity` from the intent that tap started. It then checks the title, the teacher's
 * name, and that the replay player is playing. The second test feeds reply strings directly to the
 * page and draw requests' `parserTask` and checks that each element of `datas` becomes one list
 * entry. `setUp` logs in; `tearDown` logs out and clears the tap guard so that later tests start
 * signed out.
 */
package com.galnevex.studyplatform.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.aldatra.xinling.base.model.User;
import com.bokecc.doc.docsdk.bean.ReplayDrawData;
import com.bokecc.doc.docsdk.bean.ReplayStaticPageInfo;
import com.bokecc.sdk.mobile.live.api.base.RequestCallback;
import com.bokecc.sdk.mobile.live.api.replay.ReplayDrawDataRequest;
import com.bokecc.sdk.mobile.live.api.replay.ReplayStaticPageRequest;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.fragment.LiveListNewTabFragment;
import com.galnevex.studyplatform.fragment.LiveListNewTabFragmentTest;
import com.galnevex.studyplatform.fragment.UserFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;

import backend.BackendServer;

/** Watching a replay as the Live tab opens it: the replay login, then the replay room plays. */
@RunWith(RobolectricTestRunner.class)
public class ReplayPlayActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    @After
    public void tearDown() throws Exception {
        // Logs out so that no later test inherits this account.
        User.logout(RuntimeEnvironment.getApplication());
        TestApp.clearTapGuard();
    }

    @Test
    public void theReplayButtonOpensTheReplayAndItPlays() throws Exception {
        LiveListNewTabFragment tab = LiveListNewTabFragmentTest.openLiveTab();
        // The replay row is listed under the day three days before today.
        LiveListNewTabFragmentTest.tapDay(tab, LocalDate.now().minusDays(3));
        UserFragmentTest.tap(LiveListNewTabFragmentTest.row(tab, "压力与睡眠（回放）").findViewById(R.id.live_book));

        // Takes the intent for `ReplayPlayActivity` that the tap started; its `recordId` names the
        // replay.
        Intent started = LivePlayActivityTest.started(ReplayPlayActivity.class);
        assertEquals("rec-202", started.getStringExtra("recordId"));
        ReplayPlayActivity replay = Robolectric.buildActivity(ReplayPlayActivity.class, started).setup().get();
        TestApp.settle();

        View root = replay.getWindow().getDecorView();
        assertNotNull(TestApp.findText(root, "压力与睡眠（回放）"));
        assertNotNull(TestApp.findText(root, "周老师"));
        // The shared replay instance is playing, so the replay login and room start completed once
        // the screen settled.
        assertTrue(DWLiveReplay.getInstance().isPlaying());
    }

    /** The replay's handout and draw lists come as the reply's datas array, one entry per element. */
    @Test
    @SuppressWarnings("unchecked")
    public void theHandoutAndDrawListsAreReadFromTheRepliesArray() throws Exception {
        // The callback is never invoked here; only `parserTask`'s return value is checked.
        RequestCallback ignored = new RequestCallback() {
            public void onSuccess(Object o) {}
            public void onFailure(int code, String msg) {}
        };
        // Two elements in `datas` give two pages, in order, so the second entry has page number 2.
        List<ReplayStaticPageInfo> pages = (List<ReplayStaticPageInfo>) new ReplayStaticPageRequest("http://replay.example/", ignored)
                .parserTask("{\"success\":true,\"datas\":[{\"docId\":\"d1\",\"pageNum\":1},{\"docId\":\"d1\",\"pageNum\":2}]}");
        assertEquals(2, pages.size());
        assertEquals(2, pages.get(1).getPageNum());
        // A reply with one element in `datas` gives one draw entry, whose time is 5.
        List<ReplayDrawData> draws = (List<ReplayDrawData>) new ReplayDrawDataRequest("http://replay.example/", ignored)
                .parserTask("{\"result\":\"OK\",\"datas\":[{\"time\":5,\"pageNum\":1}]}");
        assertEquals(5, draws.get(0).getTime());
    }
}

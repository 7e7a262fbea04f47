/*
 * Opens LivePlayActivity the way the Live tab does, against a local backend and the live and
 * interaction SDK classes. It covers booking a live that has not started, sending chat, answering
 * a pushed vote, refusing an empty vote, buying promoted packs at zero and non-zero prices, and a
 * red-packet countdown that ends early. openOnAirLive follows the tab helpers of other fragment
 * tests to the on-air row and builds the activity from the intent the app started. started skips
 * intents meant for other screens. The controller is kept in screen so tearDown can take the room
 * down before logging out.
 */
package com.galnevex.studyplatform.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bokecc.interact.common.InteractCloud;
import com.bokecc.redpacket.ui.view.RedPacketAnimView;
import com.bokecc.sdk.mobile.live.DWLive;
import com.aldatra.xinling.base.model.User;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import backend.BackendServer;

/** Watching the on-air live as the Live tab opens it: the room, its chat and a pushed vote. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityTest {

    /**
     * Set in setUp by TestApp.backend(). Tests read the last parameters of each endpoint from it.
     */
    private BackendServer server;
    /**
     * Assigned once a test builds the activity. It stays null if a test fails before that, which
     * is why tearDown checks it.
     */
    private ActivityController<LivePlayActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    @After
    public void tearDown() throws Exception {
        // leaving the room releases its interaction modules, whose connection is shared by the process
        if (screen != null) screen.pause().stop().destroy();
        // the app keeps the signed-in user's row in its database, which outlives one test
        User.logout(RuntimeEnvironment.getApplication());
        TestApp.clearTapGuard();
    }

    /** Live tab → today → the on-air row: the app logs into the room and starts LivePlayActivity. */
    private LivePlayActivity openOnAirLive() throws Exception {
        // Live tab, today's date, then the on-air row's content layout: the same taps a student
        // makes.
        LiveListNewTabFragment tab = LiveListNewTabFragmentTest.openLiveTab();
        LiveListNewTabFragmentTest.tapDay(tab, LocalDate.now());
        UserFragmentTest.tap(LiveListNewTabFragmentTest.row(tab, "情绪管理公开课").findViewById(R.id.content_layout));
        Intent started = started(LivePlayActivity.class);
        // setup() runs create, start and resume. The settle that follows lets the room login and
        // the first requests finish.
        screen = Robolectric.buildActivity(LivePlayActivity.class, started).setup();
        LivePlayActivity live = screen.get();
        TestApp.settle();
        return live;
    }

    /** The next start of this screen by the app (other starts, e.g. permission asks, skipped). */
    static Intent started(Class<?> screen) {
        Intent started;
        while ((started = TestApp.nextStarted()) != null) {
            if (started.getComponent() != null && screen.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    @Test
    public void bookingALiveNotYetStartedShowsItBookedAndKeepsItsTabs() throws Exception {
        LiveListNewTabFragment tab = LiveListNewTabFragmentTest.openLiveTab();
        // A live two days ahead shows 预约 rather than opening a room.
        LiveListNewTabFragmentTest.tapDay(tab, LocalDate.now().plusDays(2));
        UserFragmentTest.tap(LiveListNewTabFragmentTest.row(tab, "亲子沟通直播（预约）").findViewById(R.id.content_layout));
        screen = Robolectric.buildActivity(LivePlayActivity.class, started(LivePlayActivity.class)).setup();
        LivePlayActivity live = screen.get();
        TestApp.settle();
        TextView book = live.findViewById(R.id.live_book);
        ViewPager tabs = live.findViewById(R.id.live_portrait_container_viewpager);
        // The page count is taken before booking so the test can show the tabs were not rebuilt
        // afterwards.
        int pages = tabs.getAdapter().getCount();
        assertEquals("预约", book.getText().toString());

        UserFragmentTest.tap(book);
        // Booking sends liveId 203 to app/live/appointment, and the button then reads 已预约.
        assertEquals("203", server.lastParams("app/live/appointment").get("liveId"));
        assertEquals("已预约", book.getText().toString());
        assertEquals(pages, tabs.getAdapter().getCount());
    }

    @Test
    public void aChatLineSentInTheRoomShows() throws Exception {
        LivePlayActivity live = openOnAirLive();
        View root = live.getWindow().getDecorView();
        assertNotNull(TestApp.findText(root, "情绪管理公开课"));
        EditText input = root.findViewById(R.id.chat_input);
        input.setText("老师好");
        root.findViewById(R.id.chat_send).performClick();
        TestApp.settle();
        // A sent line appears in chat_list as the viewer's name, a colon, a space and the text.
        assertNotNull(TestApp.findText(root.findViewById(R.id.chat_list), DWLive.getInstance().getViewer().getName() + ": 老师好"));
    }

    @Test
    public void aPushedVoteShowsAndTheChosenAnswerIsSubmitted() throws Exception {
        LivePlayActivity live = openOnAirLive();
        // The vote panel is already showing after the room opens; the test pushes nothing itself.
        View vote = live.findViewById(R.id.vote_main);
        assertEquals(View.VISIBLE, vote.findViewById(com.bokecc.vote.R.id.rl_vote_detail).getVisibility());
        assertEquals("今天的课程对你有帮助吗？",
                ((TextView) vote.findViewById(com.bokecc.vote.R.id.tv_vote_detail_title)).getText().toString());
        RecyclerView options = vote.findViewById(com.bokecc.vote.R.id.rv_vote_detail);
        // Child 1 is the second option, which is why the submitted call must carry optionIds=[2].
        options.getChildAt(1).performClick();
        vote.findViewById(com.bokecc.vote.R.id.btn_vote_detail_submit).performClick();
        TestApp.settle();

        String submitted = null;
        // The loop keeps the last doVote call among the recorded request lines. It must name
        // activity vote-201.
        for (String call : InteractCloud.received()) {
            if (call.startsWith("POST /vote/api/view/doVote")) submitted = call;
        }
        assertTrue(String.valueOf(submitted), submitted != null
                && submitted.contains("activityId=vote-201") && submitted.contains("optionIds=[2]"));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoteSubmittedWithNothingChosenIsNotSent() throws Exception {
        LivePlayActivity live = openOnAirLive();
        View vote = live.findViewById(R.id.vote_main);
        // Calls recorded before the tap are skipped, so only what this submit sent is checked.
        int before = InteractCloud.received().size();
        vote.findViewById(com.bokecc.vote.R.id.btn_vote_detail_submit).performClick();
        TestApp.settle();

        // An empty choice gives the 请进行投票 toast and sends no doVote call.
        assertEquals("请进行投票", ShadowToast.getTextOfLatestToast());
        for (String call : InteractCloud.received().subList(before, InteractCloud.received().size())) {
            assertFalse(call, call.startsWith("POST /vote/api/view/doVote"));
        }
    }

    @Test
    public void theFreePromotedCourseIsBoughtAtZeroPrice() throws Exception {
        LivePlayActivity live = openOnAirLive();
        live.findViewById(R.id.live_portrait_info_selectedcurriculum).performClick();
        TestApp.settle();
        ListView packs = live.findViewById(R.id.jingxuan_listview);
        // Opening the 精选 list asks app/common/live_pack for liveId 201.
        assertEquals("201", server.lastParams("app/common/live_pack").get("liveId"));
        // getView with no recycled view builds a fresh row from the adapter's data, so it shows
        // the current state rather than an on-screen row that may be stale.
        View row = packs.getAdapter().getView(0, null, packs);
        assertEquals("购买", ((TextView) row.findViewById(R.id.origin_price)).getText().toString());
        row.findViewById(R.id.origin_price).performClick();
        TestApp.settle();
        // Tapping 购买 creates an order for pack 301 and shows the buy layout, which asks ¥0.
        assertEquals("301", server.lastParams("app/order/create_live_order").get("livePackId"));
        assertEquals(View.VISIBLE, live.findViewById(R.id.buyLayout).getVisibility());
        assertEquals("¥0", ((TextView) live.findViewById(R.id.needFree)).getText().toString());

        // A zero total goes through app/order/zero_pay. The buy layout closes, and a freshly built
        // row reads 已购买.
        UserFragmentTest.tap(live.findViewById(R.id.enterBuy));
        assertNotNull(server.lastParams("app/order/zero_pay"));
        assertEquals(View.GONE, live.findViewById(R.id.buyLayout).getVisibility());
        row = packs.getAdapter().getView(0, null, packs);
        assertEquals("已购买", ((TextView) row.findViewById(R.id.origin_price)).getText().toString());
    }

    @Test
    public void aPricedPromotedCourseStaysUnpaid() throws Exception {
        LivePlayActivity live = openOnAirLive();
        live.findViewById(R.id.live_portrait_info_selectedcurriculum).performClick();
        TestApp.settle();
        ListView packs = live.findViewById(R.id.jingxuan_listview);
        // The second promoted pack costs ¥99.
        packs.getAdapter().getView(1, null, packs).findViewById(R.id.origin_price).performClick();
        TestApp.settle();
        assertEquals("¥99", ((TextView) live.findViewById(R.id.needFree)).getText().toString());

        UserFragmentTest.tap(live.findViewById(R.id.enterBuy));
        // A priced pack goes to app/order/wx_pay with packId 302, and zero_pay is never called.
        assertEquals("302", server.lastParams("app/order/wx_pay").get("packId"));
        assertNull(server.lastParams("app/order/zero_pay"));
        // After the list is reopened, the pack still reads 购买 because nothing was paid.
        live.findViewById(R.id.live_portrait_info_selectedcurriculum).performClick();
        TestApp.settle();
        assertEquals("购买", ((TextView) packs.getAdapter().getView(1, null, packs)
                .findViewById(R.id.origin_price)).getText().toString());
    }

    @Test
    public void aGiftRainEndedDuringItsCountdownTakesTheCountdownAway() throws Exception {
        LivePlayActivity live = openOnAirLive();
        ViewGroup root = (ViewGroup) live.getWindow().getDecorView().getRootView();
        // A red packet lasting 10 is pushed through the SDK's listener, and exactly one countdown
        // view appears. When rp-1 ends, none remain.
        DWLive.getInstance().deliver(l -> l.onRedPacketStart(
                "{\"id\":\"rp-1\",\"liveId\":\"201\",\"duration\":10,\"startTime\":0,\"currentTime\":500}"));
        TestApp.settle();
        assertEquals(1, countdowns(root));

        DWLive.getInstance().deliver(l -> l.onRedPacketEnd("rp-1"));
        TestApp.settle();
        assertEquals(0, countdowns(root));
    }

    /**
     * Counts RedPacketAnimView instances depth-first across the whole tree. A matching view is
     * counted without looking inside it, and any other leaf view adds 0.
     */
    private static int countdowns(ViewGroup group) {
        int n = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RedPacketAnimView) n++;
            else if (child instanceof ViewGroup) n += countdowns((ViewGroup) child);
        }
        return n;
    }
}

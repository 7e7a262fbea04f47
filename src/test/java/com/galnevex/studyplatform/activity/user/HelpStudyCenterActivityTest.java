package com.galnevex.studyplatform.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.course.CoursePayActivity;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.fragment.UserFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import backend.BackendServer;

/** The study centre (help centre's 学习中 / 休学中 / 已过期): pause and resume a course, extend an overdue one and pay. */
@RunWith(RobolectricTestRunner.class)
public class HelpStudyCenterActivityTest {

    private BackendServer server;
    private ActivityController<HelpStudyCenterActivity> center;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    /** Opens the help centre as the Me tab does and taps one of its three study-centre entries. */
    private void openCenter(int entry) throws Exception {
        HelpActivity help = TestApp.launch(HelpActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HelpActivity.class));
        UserFragmentTest.tap(help.findViewById(entry));
        Intent started = TestApp.nextStarted();
        assertEquals(HelpStudyCenterActivity.class.getName(), started.getComponent().getClassName());
        center = Robolectric.buildActivity(HelpStudyCenterActivity.class, started).setup();
        TestApp.settle();
    }

    /** The list page of a tab (0 学习中, 1 休学中, 2 已过期). */
    private View page(int tab) {
        ViewPager pager = center.get().findViewById(R.id.viewpager);
        return ((FragmentAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /** The row's button of the course with this name on a tab, or null when the course is not listed. */
    private View button(int tab, String course) {
        View name = TestApp.findText(page(tab), course);
        if (name == null) return null;
        View row = name;
        while (row.findViewById(R.id.ok) == null) row = (View) row.getParent();
        return row.findViewById(R.id.ok);
    }

    private static <T extends android.app.Activity> T next(Class<T> cls) throws Exception {
        Intent started = TestApp.nextStarted();
        assertEquals(cls.getName(), started.getComponent().getClassName());
        return TestApp.launch(cls, started);
    }

    private static void confirmPicker() throws Exception {
        Dialog picker = ShadowDialog.getLatestDialog();
        UserFragmentTest.tap(TestApp.findText(picker.getWindow().getDecorView(), "确定"));
    }

    @Test
    public void aPausedCourseMovesToThePausedTabAndBackOnResume() throws Exception {
        openCenter(R.id.studyCenter1);
        assertNull(button(0, "家庭教育指导")); // not bought: not in the study centre
        assertNull(button(1, "情绪管理系统班"));
        UserFragmentTest.tap(button(0, "情绪管理系统班"));

        HelpStudyCenterPauseActivity pause = next(HelpStudyCenterPauseActivity.class);
        assertEquals("同意休学", ((TextView) pause.findViewById(R.id.submit)).getText().toString());
        UserFragmentTest.tap(pause.findViewById(R.id.select_start_time));
        confirmPicker();
        UserFragmentTest.tap(pause.findViewById(R.id.select_pause_time));
        confirmPicker();
        UserFragmentTest.tap(pause.findViewById(R.id.submit));

        assertEquals("1", server.lastParams("app/course/pass_apply").get("number"));
        assertEquals("休学申请已通过", ((TextView) pause.findViewById(R.id.submit)).getText().toString());

        center.pause().resume();
        TestApp.settle();
        View resume = button(1, "情绪管理系统班");
        assertEquals("我要复学", ((TextView) resume).getText().toString());
        assertNull(button(0, "情绪管理系统班"));

        UserFragmentTest.tap(resume);
        UserFragmentTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn2));
        assertEquals("105", server.lastParams("app/course/resume").get("packId"));
        assertNull(button(1, "情绪管理系统班"));
        // back to 在读 (the screen read again): the list counts the stored suspension, as the pause screen does
        center.pause().resume();
        TestApp.settle();
        assertNotNull(TestApp.findText(page(0), "已休学1次"));
        UserFragmentTest.tap(button(0, "情绪管理系统班"));
        pause = next(HelpStudyCenterPauseActivity.class);
        assertEquals("1", ((TextView) pause.findViewById(R.id.total_puase_count)).getText().toString());

        // the second pause costs 100: it waits for its payment, which the app goes on to
        UserFragmentTest.tap(pause.findViewById(R.id.select_start_time));
        confirmPicker();
        UserFragmentTest.tap(pause.findViewById(R.id.select_pause_time));
        confirmPicker();
        UserFragmentTest.tap(pause.findViewById(R.id.submit));
        CoursePayActivity pay = next(CoursePayActivity.class);
        assertEquals("¥ 100", ((TextView) pay.findViewById(R.id.pay_price)).getText().toString());
    }

    @Test
    public void aGuidedCourseNeedsAReasonAndItsPauseAwaitsReview() throws Exception {
        openCenter(R.id.studyCenter1);
        UserFragmentTest.tap(button(0, "心理学入门"));
        HelpStudyCenterPauseActivity pause = next(HelpStudyCenterPauseActivity.class);
        // 心理学入门 holds no courses of its own: no 学习进度 to choose
        assertEquals(View.GONE, pause.findViewById(R.id.study_progress_layout).getVisibility());

        UserFragmentTest.tap(pause.findViewById(R.id.submit));
        assertEquals("请选择休学开始时间", ShadowToast.getTextOfLatestToast());
        UserFragmentTest.tap(pause.findViewById(R.id.select_start_time));
        confirmPicker();
        UserFragmentTest.tap(pause.findViewById(R.id.select_pause_time));
        confirmPicker();
        UserFragmentTest.tap(pause.findViewById(R.id.submit));
        assertEquals("请填写休学原因", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("app/course/pass_apply"));

        ((TextView) pause.findViewById(R.id.pause_reason)).setText("工作调动，需要暂停两个月");
        UserFragmentTest.tap(pause.findViewById(R.id.submit));
        assertEquals("工作调动，需要暂停两个月", server.lastParams("app/course/pass_apply").get("reason"));
        assertEquals("休学申请审核中", ((TextView) pause.findViewById(R.id.submit)).getText().toString());

        center.pause().resume();
        TestApp.settle();
        assertNull(button(1, "心理学入门"));

        // the application is the student's own: another account's form for the course holds none of it
        TestApp.login(server, "13800000002");
        HelpStudyCenterPauseActivity other = TestApp.launch(HelpStudyCenterPauseActivity.class, pause.getIntent());
        assertEquals("", ((TextView) other.findViewById(R.id.pause_reason)).getText().toString());
        assertEquals("提交申请", ((TextView) other.findViewById(R.id.submit)).getText().toString());
    }

    /** A finger's pull down the tab's list: the layout refreshes on its release. */
    private static void pull(View refresh) {
        long now = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x, 210, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, 210, 0));
    }

    @Test
    public void aPullThatFailsOnTheNetworkCanBePulledAgain() throws Exception {
        openCenter(R.id.studyCenter1);
        View refresh = page(0).findViewById(R.id.refreshlayout);
        // the network goes away as in the start's offline step: every request is refused
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            pull(refresh);
            TestApp.settle();
        } finally {
            System.setProperty("http.proxyPort", port);
        }

        // back online, the next pull reads the list again
        int sent = server.received().size();
        pull(refresh);
        TestApp.settle();
        assertTrue(server.received().subList(sent, server.received().size()).contains("GET app/course/pass_list"));
    }

    @Test
    public void anExtendedOverdueCourseGoesToPaymentAndStaysUnpaid() throws Exception {
        openCenter(R.id.studyCenter3);
        UserFragmentTest.tap(button(2, "正念减压体验课"));

        HelpStudyCenterAddTimeActivity add = next(HelpStudyCenterAddTimeActivity.class);
        // the days since the course expired (2025-01-01)
        long days = (System.currentTimeMillis() / 1000 - 1735689600L) / 86400;
        assertEquals(days + "天", ((TextView) add.findViewById(R.id.overdue)).getText().toString());
        UserFragmentTest.tap(add.findViewById(R.id.add_time));
        confirmPicker();
        UserFragmentTest.tap(add.findViewById(R.id.submit));
        assertEquals("1", server.lastParams("app/course/pass_apply").get("operationType"));

        CoursePayActivity pay = next(CoursePayActivity.class);
        assertNotNull(server.lastParams("app/order/create_suspend_order").get("suspendId"));
        // one month's extension at the 150 a month the screen states
        assertEquals("¥ 150", ((TextView) pay.findViewById(R.id.pay_price)).getText().toString());
        assertEquals("30", ((TextView) pay.findViewById(R.id.time)).getText().toString());
        UserFragmentTest.tap(pay.findViewById(R.id.wx_text));
        UserFragmentTest.tap(pay.findViewById(R.id.pay_submit));

        assertNotNull(server.lastParams("app/order/wx_suspend_pay"));
        assertNull(ShadowToast.getTextOfLatestToast()); // the stand-in answered the pay call; nothing paid it
        assertFalse(pay.isFinishing());
    }
}

/*
 * Robolectric tests for buying a course from its detail page, on a 400 by 1600 dp screen. `buy`
 * opens `CourseDetailActivity` with the extras the home page sends, taps submit in the sale
 * layout, skips started intents until the one for `CoursePayActivity`, and launches it; by then
 * the backend holds the `create_order` call. Each test then takes one payment path and checks
 * which endpoints received parameters, the shown prices, toasts and dialogs, and whether the pay
 * screen finishes. The clock is moved two seconds between tap-driven steps so that successive taps
 * are spaced apart. `tearDown` destroys the detail page that `buy` opened.
 */
package com.galnevex.studyplatform.activity.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;

/** Buying from the course detail's 立即参加: the order is created; a priced order stays unpaid, a zero-price one succeeds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CoursePayActivityTest {

    private BackendServer server;
    /**
     * Kept so that `tearDown` can destroy the page; it stays null in a test that never opened one.
     */
    private ActivityController<CourseDetailActivity> detail;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        TestApp.clearTapGuard();
    }

    @After
    public void tearDown() {
        // the app keeps every open detail page in a static list until it is destroyed
        if (detail != null) detail.pause().stop().destroy();
    }

    /** Opens the detail as the home page does, taps 立即参加 and opens the pay screen it asks for. */
    private CoursePayActivity buy(String packId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class);
        // For a single course, not a big one, both `courseId` and `packId` carry the pack id.
        intent.putExtra("courseId", packId);
        intent.putExtra("packId", packId);
        intent.putExtra("isBigCourse", false);
        intent.putExtra("sourceClassName", "首页");
        detail = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        TestApp.settle();
        // Spaces the submit tap two seconds from anything tapped while the page was being set up.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        detail.get().findViewById(R.id.sale_layout).findViewById(R.id.submit).performClick();
        Intent pay;
        // The detail page can start other screens first, so intents are dropped until the pay
        // screen's. If the queue runs out first, `pay` is null.
        while ((pay = TestApp.nextStarted()) != null
                && !CoursePayActivity.class.getName().equals(pay.getComponent().getClassName())) { }
        CoursePayActivity activity = TestApp.launch(CoursePayActivity.class, pay);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        return activity;
    }

    @Test
    public void aPricedCourseIsOrderedAndStaysUnpaidWithWeChat() throws Exception {
        CoursePayActivity pay = buy("102");
        // The order is created as soon as the pay screen opens, before anything on it is tapped.
        assertEquals("102", server.lastParams("app/order/create_order").get("packId"));

        pay.findViewById(R.id.wx_text).performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // After choosing the wx option, submit sends `wx_pay`. The screen stays open because no
        // payment result arrives, and a priced order never goes to `zero_pay`.
        pay.findViewById(R.id.pay_submit).performClick();
        TestApp.settle();

        assertEquals("102", server.lastParams("app/order/wx_pay").get("packId"));
        assertFalse(pay.isFinishing());
        assertNull(server.lastParams("app/order/zero_pay"));
    }

    @Test
    public void theChosenCouponComesOffThePrice() throws Exception {
        CoursePayActivity pay = buy("102");
        pay.findViewById(R.id.look_youhuiquan).performClick();
        TestApp.settle();
        Intent choose = TestApp.nextStarted();
        @SuppressWarnings("unchecked")
        java.util.List<com.galnevex.studyplatform.modelx.PraiseModel> offered =
                (java.util.List<com.galnevex.studyplatform.modelx.PraiseModel>) choose.getSerializableExtra("list");
        // the course coupon only, not the counselling one
        assertEquals(1, offered.size());
        assertEquals("新人立减券", offered.get(0).getCouponName());

        // Hands the coupon back as the chooser screen would, under `result_param`; the pay screen
        // then sends `use_coupon` with that coupon's id.
        org.robolectric.Shadows.shadowOf(pay).receiveResult(choose, Activity.RESULT_OK,
                new Intent().putExtra("result_param", offered.get(0)));
        TestApp.settle();
        assertEquals("5001", server.lastParams("app/order/use_coupon").get("couponId"));
        // 179 paid plus the 20 taken off gives a price of 199 before the coupon.
        assertEquals("¥ 179", ((android.widget.TextView) pay.findViewById(R.id.pay_price)).getText().toString());
        assertEquals("-¥20", ((android.widget.TextView) pay.findViewById(R.id.pay_card)).getText().toString());
    }

    @Test
    public void theWalletWithTooLittleBalanceOffersARechargeInsteadOfPaying() throws Exception {
        CoursePayActivity pay = buy("102");
        pay.findViewById(R.id.wallet_text).performClick();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // The wallet balance cannot cover the price, so submit shows a recharge dialog instead,
        // and `coin_pay` is never sent.
        pay.findViewById(R.id.pay_submit).performClick();
        TestApp.settle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(server.lastParams("app/order/coin_pay"));
    }

    @Test
    public void aZeroPriceOrderSucceeds() throws Exception {
        // Pack 104 costs nothing, so submit completes without choosing a payment method.
        CoursePayActivity pay = buy("104");
        pay.findViewById(R.id.pay_submit).performClick();
        TestApp.settle();

        assertEquals("参加成功", ShadowToast.getTextOfLatestToast());
        // The result is set to OK before the delayed close, so the caller sees success even while
        // the screen is still open.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(pay).getResultCode());
        // the screen closes half a second after the message
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void pricesWithCentsAreShownBesideTheirLabels() throws Exception {
        CoursePayActivity pay = buy("102");
        com.galnevex.studyplatform.modelx.OrderModel order = new com.galnevex.studyplatform.modelx.OrderModel();
        order.setName("家庭教育指导");
        order.setOrderFee("12.34");
        order.setRealFee("12.50");
        // Calls `onCreateOrder` directly with a hand-made order to check formatting. `orderFee`
        // 12.34 shows as ¥ 12.34, while `realFee` 12.50 shows as ¥ 12.5, with the trailing zero
        // dropped.
        pay.onCreateOrder(order);
        assertEquals("¥ 12.34", ((android.widget.TextView) pay.findViewById(R.id.course_price)).getText().toString());
        assertEquals("¥ 12.5", ((android.widget.TextView) pay.findViewById(R.id.pay_price)).getText().toString());
    }
}

/*
 * Tests redeeming a coupon code, starting from the coupon list. setUp builds PraiseActivity
 * through a controller and taps the title's right button to get the redeem intent. It pauses the
 * list and launches PraiseConvertActivity, so the list can later be resumed as if returned to.
 * redeem types a code and taps submit. A good code is confirmed in a dialog whose finish button
 * closes the redeem screen, after which the resumed list shows the new coupon. A wrong code leaves
 * a toast and keeps the screen open.
 */
package com.galnevex.studyplatform.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.aldatra.xinling.base.view.imp.CommonTitleView;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.fragment.UserFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Redeeming a coupon code from My coupons: a good code adds the coupon, a wrong one shows the error. */
@RunWith(RobolectricTestRunner.class)
public class PraiseConvertActivityTest {

    /**
     * Held as a controller so the list can be paused while the redeem screen is in front and
     * resumed afterwards.
     */
    private ActivityController<PraiseActivity> coupons;
    private PraiseConvertActivity convert;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        coupons = Robolectric.buildActivity(PraiseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PraiseActivity.class)).setup();
        TestApp.settle();
        ((CommonTitleView) coupons.get().findViewById(R.id.title)).getRightTopTextBtn().performClick();
        Intent started = TestApp.nextStarted();
        assertEquals(PraiseConvertActivity.class.getName(), started.getComponent().getClassName());
        // Pausing here lets the later resume stand for returning to the list, which is when the
        // good-code test expects the new coupon to appear.
        coupons.pause();
        convert = TestApp.launch(PraiseConvertActivity.class, started);
    }

    private void redeem(String code) throws Exception {
        ((EditText) convert.findViewById(R.id.edit)).setText(code);
        UserFragmentTest.tap(convert.findViewById(R.id.submit_btn));
    }

    @Test
    public void goodCodeAddsTheCoupon() throws Exception {
        redeem("GIFT30");
        // A successful redeem is reported in a dialog rather than a toast, so the latest dialog is
        // read.
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("恭喜您,兑换了一张兑换券", ((TextView) done.findViewById(R.id.content)).getText().toString());

        done.findViewById(R.id.finish_btn).performClick();
        // The dialog's finish button closes the redeem screen itself.
        assertTrue(convert.isFinishing());
        coupons.resume();
        TestApp.settle();
        assertNotNull(TestApp.findText(coupons.get().getWindow().getDecorView(), "兑换券"));
    }

    @Test
    public void wrongCodeShowsTheServersError() throws Exception {
        redeem("NOSUCH");
        String error = ShadowToast.getTextOfLatestToast();
        // The toast must start with the server's prefix and echo the entered code. The full text
        // is used as the failure message.
        assertTrue(error, error.startsWith("不存在") && error.contains("NOSUCH"));
        // A refused code keeps the screen open for another try.
        assertFalse(convert.isFinishing());
    }
}

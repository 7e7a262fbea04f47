/*
 * Checks that the coupon entry on the Me tab starts PraiseActivity and that the launched screen
 * lists the signed-in user's coupon by its title.
 */
package com.galnevex.studyplatform.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.fragment.UserFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

/** My coupons, opened from Me. */
@RunWith(RobolectricTestRunner.class)
public class PraiseActivityTest {

    @Test
    public void couponsOpenFromMeWithTheUsersCoupons() throws Exception {
        BackendServer server = TestApp.backend();
        TestApp.login(server, "13800000001");
        Intent started = UserFragmentTest.tapStarts(UserFragmentTest.openMe().findViewById(R.id.praise));
        // Asserting the class first makes a wrong entry fail with both class names rather than on
        // a missing text.
        assertEquals(PraiseActivity.class.getName(), started.getComponent().getClassName());

        PraiseActivity coupons = TestApp.launch(PraiseActivity.class, started);
        assertNotNull(TestApp.findText(coupons.getWindow().getDecorView(), "新人立减券"));
    }
}

/*
 * Opens the success screen for one zero-price listener order, passing only its "orderId" extra as
 * the order screen does. It checks that the screen, after loading that order, shows the listener's
 * name and a zero price. Every test starts signed in as a visitor.
 */
package com.galnevex.studyplatform.psychologicalcounseling.view.confide;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.galnevex.studyplatform.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** A listener order paid at zero price, opened with its "orderId" as the order screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class PsychologyConfidePayOrderSuccessActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    @Test
    public void showsTheOrder() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PsychologyConfidePayOrderSuccessActivity.class);
        // The id must match an order seeded in the backend, because the screen gets nothing else
        // from the intent.
        intent.putExtra("orderId", "9103");
        PsychologyConfidePayOrderSuccessActivity a = TestApp.launch(PsychologyConfidePayOrderSuccessActivity.class, intent);
        View root = a.getWindow().getDecorView();

        assertNotNull(TestApp.findText(root, "阿远"));
        // The exact text pins the price format, with one decimal place for a zero amount.
        assertNotNull(TestApp.findText(root, "￥0.0"));
    }
}

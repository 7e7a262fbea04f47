/*
 * Starts the app the way the launcher does and checks the privacy dialog that WelcomeActivity
 * shows before anything else. Agreeing must store show_user_permit_dialog as false, point
 * ServerNetUtil.BASE_URL at the test backend and start MainTableActivity. Disagreeing twice must
 * leave the flag unset, show a refusal toast and start nothing. tearDown dismisses the dialog
 * through DialogUtils so it does not leak into the next test.
 */
package com.galnevex.studyplatform.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.aldatra.xinling.base.net.ServerNetUtil;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.util.DialogUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: the privacy dialog gates the app; agreeing runs the consent path, disagreeing stops. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * The default shared preferences hold the consent flag; it is read with a default of true, so
     * an unset flag counts as not yet agreed.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestApp.backend();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // the app keeps the privacy dialog in a static field until it is agreed to
        DialogUtils.disCertificationDialog();
    }

    private Dialog launch() throws Exception {
        // The launch intent comes from the package manager, so the test also proves the manifest
        // names WelcomeActivity as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        TestApp.launch(WelcomeActivity.class, launch);
        // The latest dialog is taken as the privacy dialog, so any other dialog shown during
        // launch would be picked up instead.
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        return privacy;
    }

    @Test
    public void agreeingRunsTheConsentPathAndOpensTheMainScreen() throws Exception {
        launch().findViewById(R.id.bt_yes).performClick();
        TestApp.settle();

        assertFalse(prefs.getBoolean("show_user_permit_dialog", true));
        // Checks that the consent path left the network base URL pointing at the test backend.
        assertEquals(TestApp.TEST_URL, ServerNetUtil.BASE_URL);
        assertEquals(MainTableActivity.class.getName(), TestApp.nextStarted().getComponent().getClassName());
    }

    @Test
    public void disagreeingGoesNoFurther() throws Exception {
        Dialog privacy = launch();
        // The first refusal keeps the dialog up with its agree button still labelled; only the
        // second refusal produces the refusal toast.
        privacy.findViewById(R.id.bt_no).performClick();
        assertEquals("同意并继续", ((TextView) privacy.findViewById(R.id.bt_yes)).getText().toString());
        privacy.findViewById(R.id.bt_no).performClick();
        TestApp.settle();

        assertEquals("若不同意本隐私协议，很遗憾我们无法给您提供服务", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("show_user_permit_dialog", true));
        // A null from nextStarted means no activity was started at all.
        assertNull(TestApp.nextStarted());
    }
}

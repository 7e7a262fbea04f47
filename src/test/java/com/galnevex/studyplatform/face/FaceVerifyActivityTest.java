/*
 * Runs FaceVerifyActivity's check with a name and an id number, with FaceVerifySdk told in advance
 * whether the next check passes. check() fills both fields and taps start, which requests a face
 * id from the backend with those values. A failing check leaves the screen open with a toast, and
 * a passing one finishes with a result intent. tearDown() resets the SDK so that a pass set by one
 * test cannot carry into the next.
 */
package com.galnevex.studyplatform.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.tencent.cloud.face.FaceVerifySdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** The face check the booking screen opens; it passes only when the check says verified. */
@RunWith(RobolectricTestRunner.class)
public class FaceVerifyActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    @After
    public void tearDown() {
        // Reset after every test. The failing test never calls setNextResult and counts on false
        // being in place.
        FaceVerifySdk.setNextResult(false);
    }

    /** Opened as PsychologyConsultantReserveActivity opens it for the visitor, filled in and started. */
    private FaceVerifyActivity check() throws Exception {
        FaceVerifyActivity a = TestApp.launch(FaceVerifyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FaceVerifyActivity.class));
        ((EditText) a.findViewById(R.id.face_name_et)).setText("林小雨");
        ((EditText) a.findViewById(R.id.face_id_card_et)).setText("330102200001011234");
        a.findViewById(R.id.face_start_tv).performClick();
        TestApp.settle();
        return a;
    }

    @Test
    public void notVerifiedUnlessTheCheckPasses() throws Exception {
        FaceVerifyActivity a = check();

        assertEquals("林小雨", server.lastParams("app/talker/get_faceid").get("name"));
        assertEquals("330102200001011234", server.lastParams("app/talker/get_faceid").get("idNo"));
        assertEquals("人脸识别未通过", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void aPassedCheckHandsItsOrderNumberBack() throws Exception {
        // This must be set before check(), because check() taps start and so runs the check.
        FaceVerifySdk.setNextResult(true);
        FaceVerifyActivity a = check();

        assertTrue(a.isFinishing());
        // The passing check hands back result code 11 and a face_result extra, whose value is only
        // checked for its prefix.
        assertEquals(11, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getStringExtra("face_result").startsWith("face-"));
    }
}

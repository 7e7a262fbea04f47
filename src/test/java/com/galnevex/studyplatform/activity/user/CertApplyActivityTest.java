/*
 * Tests the certificate application reached from the Me tab. setUp signs in, follows the cert
 * entry, taps apply and confirms the identity dialog. This leaves the certificate picker as the
 * latest dialog when each test begins. Results are checked through the parameters the backend last
 * received for app/cert/apply, the toast shown, and text found in the activity's window.
 */
package com.galnevex.studyplatform.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.fragment.UserFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

/** Applying for a certificate from Me: confirm the identity, pick the certificate, apply. */
@RunWith(RobolectricTestRunner.class)
public class CertApplyActivityTest {

    private BackendServer server;
    /**
     * Kept so tests can search its whole window for the certificate number once the application is
     * made.
     */
    private CertApplyActivity cert;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        Intent started = UserFragmentTest.tapStarts(UserFragmentTest.openMe().findViewById(R.id.cert));
        assertEquals(CertApplyActivity.class.getName(), started.getComponent().getClassName());
        cert = TestApp.launch(CertApplyActivity.class, started);
        // confirms the identity shown in the first dialog; the second lists what can be applied for
        UserFragmentTest.tap(cert.findViewById(R.id.apply));
        // btn2 confirms the identity dialog. After this, ShadowDialog's latest dialog is the
        // picker that the tests work with.
        UserFragmentTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn2));
    }

    @Test
    public void appliedCertificateShowsWithItsNumber() throws Exception {
        Dialog pick = ShadowDialog.getLatestDialog();
        ListView list = pick.findViewById(R.id.listview);
        // Picks list position 0. The certId of "8901" asserted below is the id of the certificate
        // in that first row.
        list.performItemClick(null, 0, 0);
        UserFragmentTest.tap(pick.findViewById(R.id.btn));

        assertEquals("8901", server.lastParams("app/cert/apply").get("certId"));
        // The number is searched across the whole decor view; findText returns null when no view
        // shows that text.
        assertNotNull(TestApp.findText(cert.getWindow().getDecorView(), "证书编号: CERT-8901"));
    }

    @Test
    public void applyingNeedsACertificatePicked() throws Exception {
        // Applies with nothing selected in the list, so only a toast appears and no request is
        // made.
        UserFragmentTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn));

        assertEquals("请选择要申请的证书", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastParams("app/cert/apply"));
    }
}

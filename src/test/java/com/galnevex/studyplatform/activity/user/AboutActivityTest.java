/*
 * Robolectric tests that drive AboutActivity against the test backend and check each agreement row
 * by the intent its tap starts and the extra_param payload that intent carries. Both tests begin
 * signed out, because setUp logs out first. The second test signs in and builds MainTableActivity
 * before About opens, so the course agreement's signed state is already held. It then empties the
 * queue of intents the main screen started, so the next intent read is the one About started.
 */
package com.galnevex.studyplatform.activity.user;

import static com.galnevex.studyplatform.activity.main.LoginActivityTest.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.util.Constant;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.common.WebViewActivity;
import com.galnevex.studyplatform.activity.common.WebViewActivityTime;
import com.galnevex.studyplatform.activity.main.MainTableActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.BackendServer;

/** About as Settings opens it: the user agreement, the privacy policy and the signed course service agreement. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /**
     * The test backend that the second test signs in against; the course agreement text and id
     * asserted below come from its answers.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestApp.backend();
        // the app keeps its local database open across tests: sign out through the app
        User.logout(RuntimeEnvironment.getApplication());
    }

    /**
     * Launches About directly from an explicit intent, the same way in both tests; no screen has
     * to start it first.
     */
    private static AboutActivity open() throws Exception {
        return TestApp.launch(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
    }

    @Test
    public void theAgreementsOpenTheirPages() throws Exception {
        AboutActivity about = open();
        // Signed out, the kechengfuwuxieyi row is GONE. The second test shows that the same row
        // becomes VISIBLE once the signed agreement is known.
        assertEquals(View.GONE, about.findViewById(R.id.kechengfuwuxieyi).getVisibility());

        tap(about.findViewById(R.id.yonghufuwuxieyi));
        Intent web = TestApp.nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The extra is read back as a Serializable and cast to WebViewActivity.Param, so the page
        // URL can be compared with the constant that the row should open.
        assertEquals(Constant.PROTOCOL_URL, ((WebViewActivity.Param) web.getSerializableExtra("extra_param")).getWeburl());

        tap(about.findViewById(R.id.yinsizhengce));
        web = TestApp.nextStarted();
        assertEquals(Constant.PRIVACY_URL, ((WebViewActivity.Param) web.getSerializableExtra("extra_param")).getWeburl());
    }

    @Test
    public void aSignedCourseAgreementIsShownWithTheServersText() throws Exception {
        TestApp.login(server, "13800000001");
        // the course tab learns that the agreement was signed
        ActivityController<MainTableActivity> main = Robolectric.buildActivity(MainTableActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTableActivity.class)).setup();
        TestApp.settle();
        // Drains every queued intent until nextStarted returns null. Without this, the nextStarted
        // call after the tap could return something the main screen started instead of About's
        // intent.
        while (TestApp.nextStarted() != null) {
            // drop what the main screen started
        }

        AboutActivity about = open();
        assertEquals(View.VISIBLE, about.findViewById(R.id.kechengfuwuxieyi).getVisibility());
        tap(about.findViewById(R.id.kechengfuwuxieyi));
        Intent web = TestApp.nextStarted();
        assertEquals(WebViewActivityTime.class.getName(), web.getComponent().getClassName());
        WebViewActivityTime.Param param = (WebViewActivityTime.Param) web.getSerializableExtra("extra_param");
        // The HTML body and agreement id "1" must match exactly what the backend served for this
        // account. The agreement is shown as HTML data, not as a URL.
        assertEquals("用户课程服务协议：课程仅供本人学习使用。", param.getHtmlData());
        assertEquals("1", param.getAgreementId());
        // Destroys the main screen built above, so it does not remain alive after this test.
        main.destroy();
    }
}

/*
 * Checks TestResultActivity, which loads a local H5 page into a DWebView and answers it through
 * the dsbridge JavaScript interface. It also checks the card the activity builds when EventBus
 * asks it to save the result. callBridge() plays the page's side: it invokes the interface's call
 * method with a callback id, lets the app answer, and pulls the reply out of the last script the
 * WebView evaluated. The save and close paths are driven by EventBus events, so each post is
 * followed by settle().
 */
package com.galnevex.studyplatform.activity.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.net.URLDecoder;

import backend.BackendServer;
import io.cordova.hellocordova.MyCordovaActivity;
import wendu.dsbridge.DWebView;

/** The result page (local H5 through the bridge), its save card and its close command. */
@RunWith(RobolectricTestRunner.class)
public class TestResultActivityTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
    }

    private TestResultActivity open() throws Exception {
        TestResultActivity.start(Robolectric.setupActivity(android.app.Activity.class), "901", "情绪状态自评", "9101");
        return TestApp.launch(TestResultActivity.class, TestApp.nextStarted());
    }

    /** Calls the page bridge as the H5 page does and returns the data the app answers with. */
    public static String callBridge(DWebView web, String method) throws Exception {
        // The JavaScript interfaces are registered on the platform WebView behind the DWebView.
        // Robolectric's shadow of that WebView exposes them by their registered name.
        android.webkit.WebView sys = (android.webkit.WebView) web.getView();
        Object bridge = shadowOf(sys).getJavascriptInterface("_dsbridge");
        // The bridge is only known as an Object, so call(String, String) is looked up and invoked
        // reflectively. setAccessible avoids access errors if the declaring class is not public.
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // The JSON argument mimics a page call with no data and callback id dscb0, so the app
        // delivers its answer as a script addressed to that callback.
        call.invoke(bridge, method, "{\"data\":null,\"_dscbstub\":\"dscb0\"}");
        TestApp.settle();
        String script = shadowOf(sys).getLastEvaluatedJavascript();
        // The answer is an encoded string inside decodeURIComponent("..."). Adding 20, the length
        // of decodeURIComponent(" , moves to the first encoded character, and the cut stops at the
        // closing quote and parentheses.
        String payload = script.substring(script.indexOf("decodeURIComponent(\"") + 20, script.indexOf("\"))"));
        // Once URL-decoded, the payload is a JSON object whose data field holds the method's own
        // result. For getResultParams, that result is itself JSON.
        return new JSONObject(URLDecoder.decode(payload, "UTF-8")).getString("data");
    }

    @Test
    public void loadsTheResultPageAndAnswersItsBridge() throws Exception {
        TestResultActivity a = open();
        DWebView web = a.findViewById(R.id.webview);
        assertEquals("9101", server.lastParams("app/test/test_result").get("resultId"));
        // The page URL is the base URL with the result and test ids added as query parameters on a
        // hash route.
        assertEquals(MyCordovaActivity.BaseUrl + "#/testDetailResult?resultId=9101&testId=901", web.getUrl());
        assertEquals("情绪状态自评", ((TextView) a.findViewById(R.id.common_title_text)).getText().toString());

        JSONObject ids = new JSONObject(callBridge(web, "getResultParams"));
        assertEquals("901", ids.getString("testId"));
        assertEquals("9101", ids.getString("resultId"));
    }

    @Test
    public void saveShowsTheCardAndCloseFinishes() throws Exception {
        TestResultActivity a = open();
        // The save command arrives as a NotificationEvent on the app-wide EventBus, and settle()
        // lets the activity handle it before the card is inspected.
        EventBusUtil.post(new NotificationEvent("saveTestResult", null));
        TestApp.settle();
        View card = a.findViewById(R.id.content_layout);
        assertTrue(card.isShown());
        // The signed-in user's name is looked up from the card's root view.
        assertEquals("林小雨", ((TextView) card.getRootView().findViewById(R.id.user_name)).getText().toString());
        assertEquals("我的情绪状态：基本平稳", ((TextView) a.findViewById(R.id.share_title)).getText().toString());

        // A second event type closes the result page.
        EventBusUtil.post(new NotificationEvent("type_close_test_result_activity", null));
        TestApp.settle();
        assertTrue(a.isFinishing());
    }
}

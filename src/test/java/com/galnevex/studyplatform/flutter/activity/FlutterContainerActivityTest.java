/*
 * Reaches FlutterContainerActivity the way a user does: main screen on the Me tab, then tab_item2,
 * then the llDaYi entry. It then calls the galnevex_data method channel as the Dart side would.
 * Answer records how each call was answered, so the tests can read its state and value right after
 * the call. The main screen is kept in a field because it must be destroyed in tearDown().
 */
package com.galnevex.studyplatform.flutter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.aldatra.xinling.base.util.MMKVUtils;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.TestApp;
import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.galnevex.studyplatform.activity.user.HuiFuActivity;
import com.galnevex.studyplatform.activity.user.UserDetailModifyActivityTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import android.widget.EditText;

import backend.BackendServer;

/**
 * The course tab's 答疑 entry opens the Flutter Q&A page, whose Dart side asks the app on the
 * "galnevex_data" channel for the user, the server address and the follow-up (追问) screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FlutterContainerActivityTest {

    private BackendServer server;
    /**
     * Held so tearDown() can destroy the main screen after each test.
     */
    private ActivityController<MainTableActivity> main;
    private FlutterContainerActivity page;

    /** What a channel call answered. */
    private static final class Answer implements MethodChannel.Result {
        /**
         * Set only by success(), so it stays null after error or notImplemented.
         */
        Object value;
        /**
         * Null until the channel answers. The tests read it right after invokeMethod returns, so
         * they expect the answer to arrive synchronously.
         */
        String state;

        @Override
        public void success(Object result) {
            state = "success";
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // The error code, message and details are dropped, and only the state is kept.
            state = "error";
        }

        @Override
        public void notImplemented() {
            state = "notImplemented";
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestApp.backend();
        TestApp.login(server, "13800000001");
        // the Me tab loads and keeps the signed-in user, as after a login
        main = UserDetailModifyActivityTest.mainOnMeTab();
        // tab_item2 switches to the tab holding llDaYi, and settle() lets that tab load before the
        // click.
        main.get().findViewById(R.id.tab_item2).performClick();
        TestApp.settle();
        main.get().findViewById(R.id.llDaYi).performClick();
        Intent started = TestApp.nextStarted();
        // The entry click can start other activities first, so intents are skipped until the
        // Flutter container's. If none matches, the loop stops at null.
        while (started != null && !FlutterContainerActivity.class.getName().equals(started.getComponent().getClassName())) {
            started = TestApp.nextStarted();
        }
        page = TestApp.launch(FlutterContainerActivity.class, started);
    }

    @After
    public void tearDown() {
        // the main screen listens on the app-wide EventBus until it is destroyed
        main.destroy();
    }

    private Answer call(String method, Object arguments) {
        Answer a = new Answer();
        // The call goes through the engine's DartExecutor under the channel name, as a message
        // from Dart would. The app's handler answers into the given Answer.
        page.getFlutterEngine().getDartExecutor().invokeMethod("galnevex_data", method, arguments, a);
        return a;
    }

    @Test
    public void theDartSideGetsTheSignedInUserAndTheServer() {
        Answer user = call("getUserInfo", null);
        assertEquals("success", user.state);
        // getUserInfo answers with a JSON string. Its token must equal the login string MMKVUtils
        // holds after login(), and its userid must equal the signed-in account's id.
        JsonObject info = JsonParser.parseString((String) user.value).getAsJsonObject();
        assertEquals(MMKVUtils.getLoginString(), info.get("token").getAsString());
        assertEquals("10001", info.get("userid").getAsString());
        assertEquals("1", info.get("platform").getAsString());

        Answer url = call("getBaseUrl", null);
        // getBaseUrl answers with the server address that TestApp set up.
        assertEquals(TestApp.TEST_URL, url.value);

        // A method name the handler does not know is reported as not implemented rather than as an
        // error.
        assertEquals("notImplemented", call("openSomethingElse", null).state);
    }

    @Test
    public void aFollowUpAskedFromTheDartPageIsSentWithItsQuestion() throws Exception {
        // The ids go in as Integers and come out as strings in the submitted request.
        Map<String, Object> args = new HashMap<>();
        args.put("packId", 101);
        args.put("parentId", 9101);
        args.put("feedbackType", 41);
        // jumpToZhuiWen answers success and starts HuiFuActivity, which carries the three values
        // on to its request.
        assertEquals("success", call("jumpToZhuiWen", args).state);
        Intent started = TestApp.nextStarted();
        assertEquals(HuiFuActivity.class.getName(), started.getComponent().getClassName());
        HuiFuActivity zhuiWen = TestApp.launch(HuiFuActivity.class, started);
        ((EditText) zhuiWen.findViewById(R.id.input)).setText("能再举个例子吗？");
        zhuiWen.findViewById(R.id.submit).performClick();
        TestApp.settle();

        // This follow-up goes to answering_submit, not to the help centre's reply path, with
        // packId, parentId and feedbackType taken from the channel arguments.
        Map<String, String> sent = server.lastParams("app/feedback/answering_submit");
        assertEquals("能再举个例子吗？", sent.get("feedbackDesc"));
        assertEquals("101", sent.get("packId"));
        assertEquals("9101", sent.get("parentId"));
        assertEquals("41", sent.get("feedbackType"));
        assertTrue(zhuiWen.isFinishing());
    }
}

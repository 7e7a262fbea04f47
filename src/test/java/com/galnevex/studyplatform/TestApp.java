package com.galnevex.studyplatform;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.Constant;
import com.aldatra.xinling.base.util.MMKVUtils;
import com.galnevex.studyplatform.enums.EnvEnum;
import com.galnevex.studyplatform.util.XClickUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.xutils.common.task.PriorityExecutor;
import org.xutils.http.HttpTask;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.ThreadPoolExecutor;

import backend.BackendServer;

/** What the tests share: the backend stand-in in the TEST environment, a signed-in user, the looper. */
public final class TestApp {

    /**
     * Requests made by post() and the app's own requests (once backend() has set BASE_URL) both go
     * to this address.
     */
    public static final String TEST_URL = "http://test.platform.example/";

    private TestApp() {
    }

    /** Starts the backend stand-in with fresh data and points the app at it as WelcomeActivity does for TEST. */
    public static BackendServer backend() {
        BackendServer server = BackendServer.start();
        // Reset before use, so each test starts from the same data whatever an earlier test
        // changed.
        server.reset();
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes at once, unlike apply(), so the TEST environment is stored before any
        // activity reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt(Constant.SP_DEV_ENV, EnvEnum.TEST.getValue()).commit();
        ServerNetUtil.BASE_URL = TEST_URL;
        return server;
    }

    /** Signs the phone in through the stand-in's SMS code and stores the token as the app's login does. */
    public static String login(BackendServer server, String phone) throws Exception {
        // The code must be sent first, so the server holds one for this phone for lastSmsCode to
        // return.
        post("app/common/sms_send", "phone=" + phone);
        JsonObject data = post("app/login_phone", "phone=" + phone + "&code=" + server.lastSmsCode(phone))
                .getAsJsonObject("data");
        String token = data.get("token").getAsString();
        MMKVUtils.putLogin(token);
        MMKVUtils.putString("userId", data.get("studentId").getAsString());
        return token;
    }

    /**
     * Calls the backend straight from the test thread, with no looper or xUtils pool. The form
     * goes out as given, so the caller encodes values. An error status makes getInputStream()
     * throw.
     */
    public static JsonObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TEST_URL + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // The "\A" delimiter reads the whole body as one token. An empty body makes next() throw.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.next()).getAsJsonObject();
        }
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) throws InterruptedException {
        // setup() runs create, start and resume. settle() then lets the requests made there
        // answer.
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Lets the app's network threads answer and their callbacks run on the main looper: 1.5 s, and on while the app's
     * requests are still on their way (a busy machine), up to 10 s.
     */
    public static void settle() throws InterruptedException {
        // Always at least 1.5 s. After that it goes on only while the xUtils pool has running or
        // queued tasks, and stops at 10 s without failing. A pool idle at 1.5 s returns then; one
        // still busy at 4 s returns about when it empties.
        long start = System.currentTimeMillis();
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        } while (System.currentTimeMillis() < start + 1500
                || (http().getActiveCount() > 0 || !http().getQueue().isEmpty()) && System.currentTimeMillis() < start + 10000);
    }

    private static ThreadPoolExecutor http() {
        try {
            // xUtils keeps its pool in a private static field. If that field is missing, this
            // fails as IllegalStateException.
            Field executor = HttpTask.class.getDeclaredField("HTTP_EXECUTOR");
            executor.setAccessible(true);
            return ((PriorityExecutor) executor.get(null)).getThreadPoolExecutor();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A test's end (TestStudyApplication): the app's requests still on their way are answered and their callbacks run
     * now, and the screens' windows are taken down (dialogs, which the app may keep in statics, stay), so that a view's
     * post from a thread the app left running (an exam's count-up Timer) goes nowhere. Otherwise such work reaches the
     * main looper while the next test is being set up, before its application is there, and a text laid out then fails
     * that test's set-up.
     */
    static void end() throws Exception {
        ThreadPoolExecutor http = http();
        // Bounded at 5 s. The loop also waits until the main looper has nothing due.
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        } while ((http.getActiveCount() > 0 || !http.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end);
        // Only activity windows (TYPE_BASE_APPLICATION) are removed. Windows of other types, such
        // as dialogs, stay.
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (((WindowManager.LayoutParams) window.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                WindowManagerGlobal.getInstance().removeView(window, true);
            }
        }
    }

    /** Runs the main looper 100 ms on: the next layout pass and short delays the app posts. */
    public static void frame() {
        // Moves the looper's clock 100 ms on and runs everything due by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * A finger's tap: the view is scrolled on screen as a finger would (its scrolling parents asked to show it) and
     * must then be there whole; the first clickable view under it is clicked, or the list row that holds it, and the
     * screen is laid out anew. A finger's taps are apart (xUtils drops a click within 300 ms of the last).
     */
    public static void tap(View v) throws InterruptedException {
        // Real time passes, not looper time, so the guard sees taps that are apart.
        Thread.sleep(300);
        // The rectangle is in the view's own coordinates. With true, parents scroll at once, not
        // animated.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        frame();
        Rect r = new Rect();
        // A view clipped by even a pixel fails here, as a finger could miss it.
        if (!v.getGlobalVisibleRect(r) || r.width() < v.getWidth() || r.height() < v.getHeight()) {
            throw new AssertionError("not on screen: " + v);
        }
        // Climbs to the first clickable ancestor. If there is none and no list on the way, the
        // window's root view gets the click.
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                // v is here a direct child of the list, so it is a row and has a position.
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                frame();
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
        frame();
    }

    /** The next activity the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The shown view with this text in the view tree, or null. */
    public static View findText(View v, String text) {
        // A hidden view hides its whole subtree. The search is depth-first in child order, and the
        // text must match whole.
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Clears the app's double-tap guard (XClickUtil): it keeps the last accepted tap's time in a static field, which
     * outlives a test, while the next test's clock starts over.
     */
    public static void clearTapGuard() throws Exception {
        // 0 lies far before any clock value, so the next tap is always accepted.
        lastTap(0L);
    }

    /** The app drops a tap within a second of the last one (XClickUtil, whose time lives across tests). */
    public static void spaceClicks() throws Exception {
        // Example: clock at 5000 ms stores 4000, exactly a second back, so the next tap passes.
        lastTap(SystemClock.elapsedRealtime() - 1000);
    }

    private static void lastTap(long time) throws Exception {
        Field last = XClickUtil.class.getDeclaredField("mLastClickTime");
        last.setAccessible(true);
        // A null target, as the field is static.
        last.setLong(null, time);
    }
}

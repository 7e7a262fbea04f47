import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.TextView;

import com.aldatra.xinling.base.util.Constant;
import com.galnevex.studyplatform.enums.EnvEnum;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer;

/**
 * The start: does the device's part and no more. Starts the backend stand-in, points the app's own
 * environment setting at TEST (as its debug switch does), launches the manifest's LAUNCHER activity
 * (or, with -Dlink=URL, the activity that the manifest opens that link with), and then acts as screen,
 * finger and phone: after each step it prints every window's visible texts with view ids and the
 * latest new toast, and saves a PNG of the top window under target/screens/.
 * Steps, one per line, from the file named by -Dsteps=FILE (or standard input):
 * tap TEXT [N] | tap @id/name [N] (the Nth on screen, top window first, then top to bottom; a row of a
 * list clicks that row, a view below the fold is scrolled into view first) | type @id/name TEXT
 * (TEXT sms:PHONE types the code last sent to that phone) | back (the phone's back key) | wait SECONDS | shot NAME |
 * restart (closes every screen and starts the app again, storage kept) | put FILE [TEXT] (copies a file
 * into the app's folder on the phone's storage) | offline | online (the network goes away / comes back) |
 * enter @id/name (the keyboard's action key on that field) | pick FILE (the gallery or camera answers with that
 * picture, then the cropper) | push JSON (a push message with these extras arrives and its notification is tapped).
 * A tap on a link's own text clicks that link, one on a wheel's value turns the wheel there; the screen on top has
 * the window's focus; a WebView shows the text of the HTML it was given; the phone is a 360x640dp one; when the app
 * ends its own process, what it started before comes up again, storage kept.
 * Run: mvn -q test -Dtest=AppStart [-Dsteps=FILE] [-Dlink=URL]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppStart.Device.class, qualifiers = "w360dp-h640dp")
public class AppStart {

    /**
     * The device binds a service that the manifest declares (created, bound, and named to the connection);
     * a service that it doesn't declare isn't found, and bindService answers false.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class Device extends ShadowContextImpl {
        @Implementation
        @Override
        protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
            if (RuntimeEnvironment.getApplication().getPackageManager().resolveService(service, 0) == null) {
                return false;
            }
            return super.bindService(service, connection, flags);
        }
    }

    /** An open screen: its controller, the screen that started it, and the request code it was started with. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Activity caller;
        final Intent intent;
        /**
         * This is -1 when the screen was started without asking for a result. close() delivers a
         * result only when it is 0 or more.
         */
        final int requestCode;
        /**
         * True once the screen is stopped behind a covering screen with its decor hidden. resume()
         * undoes both.
         */
        boolean stopped;

        Screen(ActivityController<? extends Activity> controller, Activity caller, Intent intent, int requestCode) {
            this.controller = controller;
            this.caller = caller;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /** The app's own end of its process (System.exit), caught so the phone can bring the app back. */
    private static final class Exit extends SecurityException {
    }

    private final List<Screen> screens = new ArrayList<>();
    /** The screen whose window has the focus. */
    private Screen focused;
    /** A request to another app (gallery, camera, cropper) not answered yet, and the screen that made it. */
    private Intent asked;
    /**
     * Set together with asked, and receives the answer in pick().
     */
    private Activity asker;
    private BackendServer server;
    private int shots;
    private Bitmap screen;
    /**
     * Starts at construction, so the first idle() advances the looper by the time passed since
     * then.
     */
    private long lastIdle = System.currentTimeMillis();
    /**
     * The toast count at the end of the last settle, so each new toast is printed once.
     */
    private int toasts;
    /** The token the phone's push service gave the app the first time it reached it. */
    private String pushToken;

    @Test
    public void start() throws Exception {
        server = BackendServer.start();
        // The app may end its own process (System.exit): the JVM stays, and the phone starts what the app asked for.
        System.setSecurityManager(new SecurityManager() {
            // Every other check passes, so installing this manager changes nothing but exit.
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                // Thrown out of System.exit through the looper, where idle() catches it.
                throw new Exit();
            }
        });
        // As on a device, the graphics runtime is set up on the main thread before any app thread decodes an
        // image: on Arm, its first use from a background thread aborts the JVM (JniConstants: class not found).
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        Context app = RuntimeEnvironment.getApplication();
        // The user allows each permission the app asks for: the system's prompts have no window here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // The phone's shared storage volume, its binding of services (see Device), and its Wi-Fi.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Needed for Device's super.bindService to create and bind the declared service.
        System.setProperty("robolectric.bindRealServices", "true");
        network(true);
        // commit writes synchronously, so the environment is set before launch() creates the first
        // screen.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt(Constant.SP_DEV_ENV, EnvEnum.TEST.getValue()).commit();
        launch();
        show("start");
        for (String step : readSteps()) {
            step = step.trim();
            if (step.isEmpty() || step.startsWith("#")) continue;
            System.out.println("> " + step);
            run(step);
            // Every step gets 1.5 s of settling, then the texts and a screenshot.
            settle();
            show(step);
        }
    }

    @After
    public void end() {
        // Restores exit for whatever runs later in the same JVM.
        System.setSecurityManager(null);
    }

    /** Starts the app as the device does: from its launcher icon, or from a link given with -Dlink. */
    private void launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String link = System.getProperty("link", "");
        Intent launch = link.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        open(launch, null, -1);
        // open() only logs an intent that no activity of this app resolves, so an empty list means
        // the link has no handler here.
        if (screens.isEmpty()) throw new AssertionError("no activity opens " + link);
        settle();
    }

    private List<String> readSteps() throws Exception {
        List<String> steps = new ArrayList<>();
        String file = System.getProperty("steps");
        Reader in = null;
        if (file != null && !file.isEmpty()) in = new FileReader(file);
        else if (System.in.available() > 0) in = new InputStreamReader(System.in);
        if (in == null) return steps;
        try (BufferedReader r = new BufferedReader(in)) {
            for (String line; (line = r.readLine()) != null; ) steps.add(line);
        }
        return steps;
    }

    private void run(String step) throws Exception {
        // Only the first whitespace run splits, so arg keeps its inner spaces.
        String[] p = step.split("\\s+", 2);
        String arg = p.length > 1 ? p[1] : "";
        switch (p[0]) {
            case "tap": {
                View v = find(arg);
                // A finger turns a wheel to the value tapped.
                if (v instanceof NumberPicker) {
                    turn((NumberPicker) v, arg);
                    break;
                }
                // A finger touches a rating bar at its middle (down, then up): the bar sets the rating it computes.
                if (v instanceof RatingBar) {
                    scrollTo(v);
                    long now = SystemClock.uptimeMillis();
                    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                        // The coordinates are in the bar's own frame. Down and up share one time,
                        // so this is a tap with no movement.
                        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
                    }
                    break;
                }
                // A finger on a link's own text clicks that link.
                ClickableSpan link = link(v, arg);
                // With "TEXT N", the index only served find(); the link's own text does not
                // contain it.
                if (link == null) link = link(v, arg.replaceFirst("\\s+\\d+$", ""));
                if (link == null) {
                    tap(v);
                } else {
                    scrollTo(v);
                    link.onClick(v);
                }
                break;
            }
            case "enter": {
                // The keyboard's action key (search, go, done…) on the field, sent as the keyboard sends it.
                EditorInfo info = new EditorInfo();
                InputConnection input = find(arg).onCreateInputConnection(info);
                if (input == null) throw new AssertionError("no text field: " + arg);
                // The mask drops flag bits such as IME_FLAG_NO_EXTRACT_UI and leaves only the
                // action value.
                input.performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
                break;
            }
            case "pick":
                pick(new File(arg));
                break;
            case "push":
                push(new JSONObject(arg));
                break;
            case "type": {
                String[] q = arg.split("\\s+", 2);
                View v = find(q[0]);
                if (!(v instanceof EditText)) throw new AssertionError("no text field: " + q[0]);
                String text = q.length > 1 ? q[1] : "";
                // The user reads the code off the SMS that the backend sent to this phone.
                if (text.startsWith("sms:")) text = server.lastSmsCode(text.substring(4));
                scrollTo(v);
                // Focus comes first, as a finger on the field gives it, so focus listeners run
                // before the text changes. setText replaces any text already there.
                v.requestFocus();
                ((EditText) v).setText(text);
                break;
            }
            case "back": {
                // The phone's back key, down then up, goes to the top window that takes keys: a dialog's or the top
                // screen's, through its own key handling.
                View window = null;
                for (View root : windows()) {
                    // The last match wins. Since windows() lists bottom first, this picks the
                    // topmost window without FLAG_NOT_FOCUSABLE. A window without WindowManager
                    // params counts as taking keys.
                    if (!(root.getLayoutParams() instanceof WindowManager.LayoutParams) || (((WindowManager.LayoutParams)
                            root.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) window = root;
                }
                if (window == null) throw new AssertionError("no window takes keys");
                long now = SystemClock.uptimeMillis();
                window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
                window.dispatchKeyEvent(new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
                break;
            }
            case "wait":
                // Screens the app starts while the user waits come up as they are started, their timers running on.
                settle((long) (Double.parseDouble(arg) * 1000));
                break;
            case "shot":
                shot(arg);
                break;
            case "restart":
                // Finishes the top screen first. The list itself empties only when settle() runs
                // close().
                for (int i = screens.size() - 1; i >= 0; i--) screens.get(i).activity().finish();
                settle();
                launch();
                break;
            case "put": {
                String[] q = arg.split("\\s+", 2);
                // FILE is relative to the app's external files folder. Subfolders are created, and
                // without TEXT the file is empty.
                File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), q[0]);
                f.getParentFile().mkdirs();
                try (FileOutputStream out = new FileOutputStream(f)) {
                    out.write((q.length > 1 ? q[1] : "").getBytes(StandardCharsets.UTF_8));
                }
                System.out.println("(file " + f + ")");
                break;
            }
            case "offline":
            case "online":
                network(p[0].equals("online"));
                break;
            default:
                throw new AssertionError("unknown step: " + step);
        }
    }

    /** The link (ClickableSpan) of a text view whose own text is this text, or null. */
    private static ClickableSpan link(View v, String text) {
        if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned)) return null;
        Spanned s = (Spanned) ((TextView) v).getText();
        for (ClickableSpan link : s.getSpans(0, s.length(), ClickableSpan.class)) {
            // Only a span whose covered text equals the text exactly matches, not one inside a
            // longer link.
            if (text.contentEquals(s.subSequence(s.getSpanStart(link), s.getSpanEnd(link)))) return link;
        }
        return null;
    }

    /** A wheel's values as it shows them (its displayed values, else its numbers). */
    private static String[] values(NumberPicker wheel) {
        String[] shown = wheel.getDisplayedValues();
        if (shown != null) return shown;
        // For example, min 1 and max 12 give the twelve values "1" to "12", with index 0 being the
        // minimum.
        String[] numbers = new String[wheel.getMaxValue() - wheel.getMinValue() + 1];
        for (int i = 0; i < numbers.length; i++) numbers[i] = String.valueOf(wheel.getMinValue() + i);
        return numbers;
    }

    /** The index of this text among a wheel's values, or -1. */
    private static int valueAt(NumberPicker wheel, String text) {
        return java.util.Arrays.asList(values(wheel)).indexOf(text);
    }

    /**
     * A finger turns the wheel to the value: it passes each value on the way, and the wheel tells its listener of
     * each change as a turn by hand does (NumberPicker's own setValueInternal(value, notify)).
     */
    private static void turn(NumberPicker wheel, String text) throws Exception {
        int i = valueAt(wheel, text);
        // find() returns a wheel only when either the whole text or the text without its trailing
        // index is one of its values, so one of these lookups matches.
        int to = wheel.getMinValue() + (i >= 0 ? i : valueAt(wheel, text.replaceFirst("\\s+\\d+$", "")));
        // With notify set to true, each value on the way reaches the listener: turning from 3 to
        // 6, it hears 4, 5, then 6.
        Method set = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        while (wheel.getValue() != to) set.invoke(wheel, wheel.getValue() + (to > wheel.getValue() ? 1 : -1), true);
    }

    /**
     * The gallery or camera answers the screen's pending request with the picture (copied to the phone's storage
     * first); a crop the app then asks for is answered as the cropper does: the picture it names, cut to
     * aspectX:aspectY and scaled to outputX x outputY, written to its output or handed back as "data".
     */
    private void pick(File file) throws Exception {
        if (asked == null) throw new AssertionError("no screen asked for a picture");
        // The copy in DCIM is what the gallery or camera hands back. REPLACE_EXISTING allows
        // picking the same file name again.
        File copy = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/" + file.getName());
        copy.getParentFile().mkdirs();
        Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Context app = RuntimeEnvironment.getApplication();
        // After the first answer, keeps answering while the app's next request is a crop. asked is
        // cleared before each answer, so a request made in response to it is seen.
        for (boolean first = true; asked != null && (first || CROP.equals(asked.getAction())); first = false) {
            Intent request = asked;
            Intent result = new Intent();
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            asked = null;
            if (CROP.equals(request.getAction())) {
                Bitmap b;
                try (InputStream in = app.getContentResolver().openInputStream(request.getData())) {
                    b = BitmapFactory.decodeStream(in);
                }
                int ax = request.getIntExtra("aspectX", 0);
                int ay = request.getIntExtra("aspectY", 0);
                if (ax > 0 && ay > 0) {
                    // Takes the largest centered cut of that aspect. For example, 400x300 at 1:1
                    // gives w 300 and h 300, starting at (50, 0). Integer division rounds down.
                    int w = Math.min(b.getWidth(), b.getHeight() * ax / ay);
                    int h = w * ay / ax;
                    b = Bitmap.createBitmap(b, (b.getWidth() - w) / 2, (b.getHeight() - h) / 2, w, h);
                }
                if (request.getIntExtra("outputX", 0) > 0) {
                    b = Bitmap.createScaledBitmap(b, request.getIntExtra("outputX", 0), request.getIntExtra("outputY", 0), true);
                }
                if (output != null) {
                    String format = request.getStringExtra("outputFormat");
                    try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                        // outputFormat must name a CompressFormat constant such as PNG. Without it
                        // the image is saved as JPEG at quality 90.
                        b.compress(format == null ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.valueOf(format), 90, out);
                    }
                    result.setData(output);
                }
                if (request.getBooleanExtra("return-data", false)) result.putExtra("data", b);
            } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
                if (output == null) {
                    // Without EXTRA_OUTPUT the decoded picture comes back as "data". With it, the
                    // file's bytes are copied unchanged.
                    result.putExtra("data", BitmapFactory.decodeFile(copy.getPath()));
                } else {
                    try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
                        Files.copy(copy.toPath(), out);
                    }
                }
            } else if (Intent.ACTION_PICK.equals(request.getAction()) || Intent.ACTION_GET_CONTENT.equals(request.getAction())) {
                result.setData(Uri.fromFile(copy));
            } else {
                throw new AssertionError("no picture asked for: " + request);
            }
            System.out.println("(answered " + request.getAction() + " with " + file.getName() + ")");
            shadowOf(asker).receiveResult(request, Activity.RESULT_OK, result);
            settle();
        }
    }

    private static final String CROP = "com.android.camera.action.CROP";

    /**
     * The phone's push service hands a message (its extras, e.g. {"ext":"…"}) to the app's MiPush receivers as it
     * does: first its arrival, then the user's tap on its notification. The first push registers the app with the
     * service first: the receivers get the token it makes for this phone.
     */
    private void push(JSONObject extras) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The token is kept for the whole run, so only the first push registers.
        boolean register = pushToken == null;
        if (register) {
            pushToken = "xm-" + UUID.randomUUID();
            System.out.println("(push service: the app is registered, token " + pushToken + ")");
        }
        MiPushMessage message = new MiPushMessage();
        for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Every extra is passed to the message as a string.
            message.getExtra().put(key, extras.getString(key));
        }
        for (ActivityInfo r : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_RECEIVERS).receivers) {
            // Only receivers that extend PushMessageReceiver get messages. Each gets register
            // (first push only), arrival, then click, with the looper run between so they are
            // handled in that order.
            if (!PushMessageReceiver.class.isAssignableFrom(Class.forName(r.name))) continue;
            if (register) {
                app.sendBroadcast(new Intent().setClassName(app, r.name).putExtra(PushMessageReceiver.EXTRA_COMMAND,
                        new MiPushCommandMessage("register", Collections.singletonList(pushToken), 0L, null)));
                idle();
            }
            for (String kind : new String[] {PushMessageReceiver.KIND_ARRIVED, PushMessageReceiver.KIND_CLICKED}) {
                app.sendBroadcast(new Intent().setClassName(app, r.name).putExtra(PushMessageReceiver.EXTRA_MESSAGE,
                        message).putExtra(PushMessageReceiver.EXTRA_KIND, kind));
                idle();
            }
        }
    }

    /**
     * A finger on the view: the first clickable view under it, or the row of a list that holds it. A disabled view
     * takes the touch and does nothing.
     */
    private void tap(View v) {
        scrollTo(v);
        // Walks up to the first clickable ancestor, so a clickable row is clicked itself rather
        // than through the list's item click. The walk ends at the window's root.
        while (v != null && !v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                // At this point v is the list's direct child, the row that holds the tapped view.
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        if (v.isEnabled()) v.performClick();
    }

    /** Scrolls a view that lies below (or above) the fold into view, as a finger would. */
    private void scrollTo(View v) {
        Rect r = new Rect();
        // Also scrolls when only part of the view shows. 100 ms on the looper lets the scroll take
        // effect.
        if (!v.getGlobalVisibleRect(r) || r.height() < v.getHeight()) {
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The phone's network goes away (no connection, every request refused) or comes back. */
    private void network(boolean on) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info changes before the callbacks run, so a callback that reads it sees the
        // new state.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        for (ConnectivityManager.NetworkCallback c : shadowOf(cm).getNetworkCallbacks()) {
            if (on) c.onAvailable(cm.getActiveNetwork());
            else c.onLost(cm.getActiveNetwork());
        }
        int port = server.port();
        if (!on) {
            // Offline, the proxy port is one that was just closed, so nothing listens there and
            // connections through it are refused. Online, it is the backend's port again.
            try (ServerSocket closed = new ServerSocket(0)) {
                port = closed.getLocalPort();
            }
        }
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /** Lets the app's threads (network callbacks) reach the main looper, and follows started and closed screens. */
    private void settle() throws Exception {
        settle(1500);
    }

    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            // Started screens come newest first: open them in the order they were started.
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            ShadowActivity.IntentForResult next;
            while ((next = nextStarted()) != null) started.add(0, next);
            // All screens started in this pass get as caller the screen that was on top before any
            // of them opened.
            Activity caller = screens.isEmpty() ? null : top();
            for (ShadowActivity.IntentForResult s : started) open(s.intent, caller, s.requestCode);
            close();
        }
        int count = ShadowToast.shownToastCount();
        // Only the latest new toast is printed, so two toasts in one settle show as a single line.
        if (count > toasts && ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("(toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
        toasts = count;
    }

    private ShadowActivity.IntentForResult nextStarted() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        // The request code is -1 when the top screen did not start this screen for a result.
        ShadowActivity.IntentForResult forResult = screens.isEmpty() ? null
                : shadowOf(top()).getNextStartedActivityForResult();
        return new ShadowActivity.IntentForResult(intent, forResult == null ? -1 : forResult.requestCode);
    }

    /** Closed screens go away: the one below gets the result it asked for and comes to the front again. */
    private void close() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Screen s = screens.get(i);
            if (!s.activity().isFinishing() && !s.activity().isDestroyed()) continue;
            screens.remove(i);
            if (s == focused) focus(null);
            // A screen that is already destroyed is dropped without lifecycle calls.
            if (!s.activity().isDestroyed()) {
                // The order follows a device's: pause, result to the caller, the screen below
                // resumes, then this one stops and is destroyed.
                if (!s.stopped) s.controller.pause();
                ShadowActivity finished = shadowOf(s.activity());
                if (s.requestCode >= 0 && s.caller != null && !s.caller.isDestroyed()) {
                    shadowOf(s.caller).receiveResult(s.intent, finished.getResultCode(), finished.getResultIntent());
                }
                // i equal to the size after removal means this was the top screen. Only then does
                // the screen below come to the front.
                if (i == screens.size() && !screens.isEmpty()) resume(screens.get(i - 1));
                if (!s.stopped) s.controller.stop();
                s.controller.destroy();
            } else if (i == screens.size() && !screens.isEmpty()) {
                resume(screens.get(i - 1));
            }
        }
    }

    private void resume(Screen s) {
        if (s.stopped) {
            // Undoes what open() did on stop: the decor becomes visible again, then onRestart and
            // onStart run before resume.
            s.activity().getWindow().getDecorView().setVisibility(View.VISIBLE);
            s.controller.restart();
            s.stopped = false;
        }
        s.controller.resume().postResume();
        focus(s);
    }

    /** The window focus goes to this screen's window (null: to none), and leaves the one that had it. */
    private void focus(Screen s) {
        if (s == focused) return;
        // The old window loses focus before the new one gains it. A destroyed window gets no call.
        if (focused != null && !focused.activity().isDestroyed()) focused.controller.windowFocusChanged(false);
        focused = s;
        if (s != null) s.controller.windowFocusChanged(true);
    }

    /** Opens the screen an intent names, or resolves an implicit one through the manifest as the system does. */
    private void open(Intent intent, Activity caller, int requestCode) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            // An intent that resolves to no activity, or to another app's, opens nothing. Only one
            // asked for a result waits for pick(), and it replaces any earlier one.
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                System.out.println("(intent for another app: " + intent + ")");
                if (requestCode >= 0) {
                    asked = intent;
                    asker = caller;
                }
                return;
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
        }
        int flags = intent.getFlags();
        // CLEAR_TASK closes every open screen before the new one starts.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen s : screens) s.activity().finish();
            close();
        }
        ActivityInfo info = app.getPackageManager().getActivityInfo(component, 0);
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP;
        // When the same class is on top under single top, the existing screen gets onNewIntent. No
        // new screen opens, and requestCode is ignored.
        if (singleTop && !screens.isEmpty() && top().getClass().getName().equals(component.getClassName())) {
            Screen s = screens.get(screens.size() - 1);
            s.controller.pause();
            s.controller.newIntent(intent);
            s.controller.resume().postResume();
            return;
        }
        Screen below = screens.isEmpty() ? null : screens.get(screens.size() - 1);
        // The screen below is paused before the new one is set up and stopped only afterwards, as
        // on a device.
        if (below != null) below.controller.pause();
        Class<? extends Activity> cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        Screen s = new Screen(Robolectric.buildActivity(cls, intent.setComponent(component)).setup(), caller,
                intent, requestCode);
        screens.add(s);
        focus(s);
        // A screen that fills the window hides the one below (a translucent or floating one doesn't).
        TypedArray a = s.activity().getTheme().obtainStyledAttributes(
                new int[] {android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        boolean covers = !a.getBoolean(0, false) && !a.getBoolean(1, false);
        a.recycle();
        // A finishing screen below is left to close() rather than stopped here.
        if (below != null && covers && !below.activity().isFinishing()) {
            below.controller.stop();
            below.activity().getWindow().getDecorView().setVisibility(View.INVISIBLE);
            below.stopped = true;
        }
    }

    /**
     * Runs the main looper on for the real time passed since it last ran (30 ms at least), so the device's clock
     * keeps up with the real one (animations, delayed posts and the app's tap guard go on), and draws a frame of
     * each window as the screen does (scrolls and pager swipes move on as they are drawn).
     */
    private void idle() throws InterruptedException {
        long now = System.currentTimeMillis();
        try {
            // Advances by the elapsed real time, 30 ms at least: 120 ms since the last run moves
            // the looper on 120 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(30, now - lastIdle)));
        } catch (Exit e) {
            // The app ended its own process: its screens are gone, and what it started before comes up afresh.
            System.out.println("(the app ended its process)");
            // Finishing the screens here lets the next close() remove them. Intents started before
            // the exit are still queued and open next.
            for (Screen s : screens) s.activity().finish();
        }
        lastIdle = now;
        for (View root : windows()) {
            if (root.getWidth() == 0 || root.getHeight() == 0) continue;
            // One shared bitmap grown to the largest window. Its pixels are never read; the
            // drawing itself is what moves scrolls on.
            if (screen == null || screen.getWidth() < root.getWidth() || screen.getHeight() < root.getHeight()) {
                screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            root.draw(new Canvas(screen));
        }
        // Gives the app's background threads time to post to the main looper.
        Thread.sleep(30);
    }

    private Activity top() {
        if (screens.isEmpty()) throw new AssertionError("no activity is open");
        return screens.get(screens.size() - 1).activity();
    }

    /**
     * The windows on screen, bottom first: each screen's own window under its dialogs, screens in the order
     * they were opened. A stopped screen's dialogs are hidden with it.
     */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        Map<View, Integer> layer = new HashMap<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context c = v.getContext();
            while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
            // Windows of no open screen keep owner = size, so they sort above every screen.
            int owner = screens.size();
            for (int i = 0; i < screens.size(); i++) {
                if (screens.get(i).activity() == c || screens.get(i).activity().getWindow().getDecorView() == v) owner = i;
            }
            if (!v.isShown() || owner < screens.size() && screens.get(owner).stopped) continue;
            boolean base = v.getLayoutParams() instanceof WindowManager.LayoutParams && ((WindowManager.LayoutParams)
                    v.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_BASE_APPLICATION;
            // owner*2 places a screen's dialogs (+1) above its own window and under the next
            // screen. For example, screen 0's dialog is layer 1 and screen 1's window is layer 2.
            layer.put(v, owner * 2 + (base ? 0 : 1));
            roots.add(v);
        }
        // List.sort is stable, so windows on one layer keep the window manager's order.
        roots.sort(Comparator.comparingInt(layer::get));
        return roots;
    }

    /**
     * The Nth view shown with this text (or @id/name), top window first, then top to bottom on screen. What isn't
     * there yet is looked for as a finger does: by swiping the list up, ten times at most.
     */
    private View find(String what) {
        // The whole text is tried first, so "Room 12" matches its own text before it is read as
        // the 12th "Room". N counts from 1.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(.*\\S)\\s+(\\d+)").matcher(what);
        for (int swipes = 0; ; swipes++) {
            List<View> found = findAll(what);
            if (!found.isEmpty()) return found.get(0);
            if (m.matches()) {
                found = findAll(m.group(1));
                int n = Integer.parseInt(m.group(2));
                if (found.size() >= n) return found.get(n - 1);
            }
            // Swipes ten times at most. When no list can scroll further, it fails at once.
            if (swipes == 10 || !swipe()) throw new AssertionError("nothing to tap: " + what);
        }
    }

    /** A swipe up on the largest list of the top window that has more below it; false where none has. */
    private boolean swipe() {
        List<View> roots = windows();
        if (roots.isEmpty()) return false;
        List<View> all = new ArrayList<>();
        collect(roots.get(roots.size() - 1), all);
        View list = null;
        int area = 0;
        for (View v : all) {
            Rect r = new Rect();
            if (v.canScrollVertically(1) && v.getGlobalVisibleRect(r) && r.width() * r.height() > area) {
                list = v;
                area = r.width() * r.height();
            }
        }
        if (list == null) return false;
        // Four fifths of the list's height, so some rows stay in view: a 500 px list scrolls by
        // 400.
        int by = list.getHeight() * 4 / 5;
        // ListView and GridView move their rows through scrollListBy.
        if (list instanceof AbsListView) ((AbsListView) list).scrollListBy(by);
        else list.scrollBy(0, by);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    private static void collect(View v, List<View> all) {
        // Hidden subtrees are skipped whole.
        if (!v.isShown()) return;
        all.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), all);
        }
    }

    private List<View> findAll(String what) {
        List<View> roots = windows();
        List<View> found = new ArrayList<>();
        List<Rect> above = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            int flags = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) root.getLayoutParams()).flags : 0;
            // A window that takes no touch is passed over and does not block the windows below it.
            if ((flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) continue;
            List<View> inWindow = new ArrayList<>();
            find(root, what, inWindow);
            // A touch inside a window above goes to that window.
            inWindow.removeIf(v -> above.stream().anyMatch(r -> r.contains(screenAt(v)[0] + v.getWidth() / 2,
                    screenAt(v)[1] + v.getHeight() / 2)));
            inWindow.sort(Comparator.comparingInt((View v) -> screenAt(v)[1]).thenComparingInt(v -> screenAt(v)[0]));
            found.addAll(inWindow);
            // A modal window (a dialog, a screen) takes every touch: the windows below it are out of reach. One that
            // is not focusable or not touch-modal (a floating window) takes only the touches inside it.
            if ((flags & (WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                    | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)) == 0) break;
            // A non-modal window blocks only its own rectangle for the windows below.
            int[] at = screenAt(root);
            above.add(new Rect(at[0], at[1], at[0] + root.getWidth(), at[1] + root.getHeight()));
        }
        return found;
    }

    private static int[] screenAt(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        return at;
    }

    private void find(View v, String what, List<View> found) {
        if (!reachable(v)) return;
        // A wheel matches by its values unless it is looked for by id. Its children are not
        // searched.
        if (v instanceof NumberPicker && !what.startsWith("@id/") && valueAt((NumberPicker) v, what) >= 0) {
            found.add(v);
            return;
        }
        // Text matches as a whole, or when a link inside it matches exactly.
        if (what.startsWith("@id/") ? what.substring(4).equals(idName(v))
                : v instanceof TextView && (what.contentEquals(((TextView) v).getText()) || link(v, what) != null)) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) find(g.getChildAt(i), what, found);
        }
    }

    /** What a finger reaches: a view on screen, or one a scroll brings there; not a pager's page beside it. */
    private static boolean reachable(View v) {
        if (!v.isShown()) return false;
        if (v.getGlobalVisibleRect(new Rect())) return true;
        int x = screenAt(v)[0];
        // A view off screen sideways, like a pager's neighbouring page, is out of reach. A view
        // off screen vertically counts only inside a parent that scrolls.
        if (x + v.getWidth() <= 0 || x >= v.getRootView().getWidth()) return false;
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (((View) p).canScrollVertically(1) || ((View) p).canScrollVertically(-1)) return true;
        }
        return false;
    }

    private void show(String step) throws Exception {
        StringBuilder out = new StringBuilder("=== " + (screens.isEmpty() ? "(no activity)"
                : top().getClass().getName()) + " after: " + step + "\n");
        for (View root : windows()) {
            out.append("--- window ").append(root.getClass().getSimpleName()).append(' ')
                    .append(root.getWidth()).append('x').append(root.getHeight()).append('\n');
            dump(root, out, "");
        }
        System.out.print(out);
        shot("step" + (++shots));
    }

    private void dump(View v, StringBuilder out, String indent) {
        // A WebView has no size here (no web engine lays out its page); the phone shows its page where it stands.
        if (!reachable(v) && !(v instanceof WebView && v.isShown())) return;
        String id = idName(v);
        String text = null;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // An empty field prints its hint.
            if ((t == null || t.length() == 0) && v instanceof EditText) t = ((EditText) v).getHint();
            // Newlines are flattened so each view takes one output line.
            if (t != null && t.length() > 0) text = t.toString().replace('\n', ' ');
        } else if (v instanceof NumberPicker) {
            text = String.join(" | ", values((NumberPicker) v));
        } else if (v instanceof WebView) {
            text = webText((WebView) v);
        }
        // A view prints when it has text, or when it has an id and is clickable.
        if (text != null || (id != null && v.isClickable())) {
            out.append(indent).append(id != null ? "@id/" + id + " " : "")
                    .append(text != null ? text : "[" + v.getClass().getSimpleName() + "]").append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), out, indent);
        }
    }

    /** The text of the HTML a WebView was given (loadData, loadDataWithBaseURL) as it shows it; no script runs. */
    private static String webText(WebView web) {
        ShadowWebView shadow = shadowOf(web);
        String html;
        // loadDataWithBaseURL wins when both were called.
        if (shadow.getLastLoadDataWithBaseURL() != null) {
            html = shadow.getLastLoadDataWithBaseURL().data;
        } else if (shadow.getLastLoadData() != null) {
            // loadData's data is a data: URL's: base64, or with %xx escapes
            ShadowWebView.LoadData data = shadow.getLastLoadData();
            html = "base64".equals(data.encoding) ? new String(Base64.decode(data.data, Base64.DEFAULT),
                    StandardCharsets.UTF_8) : Uri.decode(data.data);
        } else {
            return null;
        }
        // Scripts and styles are removed first so their code does not show as text.
        html = html.replaceAll("(?is)<(script|style)\\b.*?</\\1\\s*>", "");
        // U+FFFC is what fromHtml leaves in place of an image.
        String text = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().replace('\uFFFC', ' ');
        text = text.replaceAll("\\s+", " ").trim();
        // A page with nothing readable gives null, so dump() treats the WebView as having no text.
        return text.isEmpty() ? null : text;
    }

    private static String idName(View v) {
        // Only the app's own ids (package 0x7f, as in 0x7f0a0012) get names. Framework ids and
        // generated ids print none.
        if (v.getId() == View.NO_ID || v.getId() >>> 24 != 0x7f) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            // An id without an entry name throws, and the view is then shown without one.
            return null;
        }
    }

    private void shot(String name) throws Exception {
        List<View> roots = windows();
        if (roots.isEmpty()) return;
        // Only the top window is saved, and a zero-size window saves nothing.
        View root = roots.get(roots.size() - 1);
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // app.outDir moves the folder. Saving a name used before overwrites that file.
        File dir = new File(System.getProperty("app.outDir", "target"), "screens");
        dir.mkdirs();
        try (FileOutputStream f = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
    }
}

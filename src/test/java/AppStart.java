import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.aldatra.xinling.base.util.Constant;
import com.galnevex.studyplatform.enums.EnvEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * The start: does the device's part and no more. Starts the backend stand-in, points the app's own
 * environment setting at TEST (as its debug switch does), launches the manifest's LAUNCHER activity,
 * and then acts as screen and finger: after each step it prints every window's visible texts with
 * view ids and saves a PNG of the top window under target/.
 * Steps, one per line, from the file named by -Dsteps=FILE (or standard input):
 * tap TEXT | tap @id/name | type @id/name TEXT | back | wait SECONDS | shot NAME
 * Run: mvn -q test -Dtest=AppStart [-Dsteps=FILE]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    private final List<Activity> activities = new ArrayList<>();
    private int shots;

    @Test
    public void start() throws Exception {
        BackendServer.start();
        // As on a device, the graphics runtime is set up on the main thread before any app thread decodes an
        // image: on Arm, its first use from a background thread aborts the JVM (JniConstants: class not found).
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        Context app = RuntimeEnvironment.getApplication();
        // The user allows each permission the app asks for: the system's prompts have no window here.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt(Constant.SP_DEV_ENV, EnvEnum.TEST.getValue()).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        open(launch);
        settle();
        show("start");
        for (String step : readSteps()) {
            step = step.trim();
            if (step.isEmpty() || step.startsWith("#")) continue;
            System.out.println("> " + step);
            run(step);
            settle();
            show(step);
        }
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
        String[] p = step.split("\\s+", 2);
        String arg = p.length > 1 ? p[1] : "";
        switch (p[0]) {
            case "tap": {
                View v = find(arg);
                while (v != null && !v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                if (v == null) throw new AssertionError("nothing to tap: " + arg);
                v.performClick();
                break;
            }
            case "type": {
                String[] q = arg.split("\\s+", 2);
                View v = find(q[0]);
                if (!(v instanceof EditText)) throw new AssertionError("no text field: " + q[0]);
                ((EditText) v).setText(q.length > 1 ? q[1] : "");
                break;
            }
            case "back": {
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing()) d.onBackPressed();
                else top().onBackPressed();
                break;
            }
            case "wait":
                long end = System.currentTimeMillis() + (long) (Double.parseDouble(arg) * 1000);
                while (System.currentTimeMillis() < end) idle();
                break;
            case "shot":
                shot(arg);
                break;
            default:
                throw new AssertionError("unknown step: " + step);
        }
    }

    /** Lets the app's threads (network callbacks) reach the main looper, and follows started activities. */
    private void settle() throws Exception {
        long end = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(next);
            }
            for (int i = activities.size() - 1; i >= 0; i--) {
                Activity a = activities.get(i);
                if (a.isFinishing() || a.isDestroyed()) activities.remove(i);
            }
        }
    }

    /** Runs the main looper for 30 ms of device time (animations and delayed posts go on) and of real time. */
    private void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        Thread.sleep(30);
    }

    private void open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            System.out.println("(intent for another app: " + intent + ")");
            return;
        }
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activities.add(Robolectric.buildActivity(cls, intent).setup().get());
    }

    private Activity top() {
        if (activities.isEmpty()) throw new AssertionError("no activity is open");
        return activities.get(activities.size() - 1);
    }

    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v.isShown()) roots.add(v);
        }
        return roots;
    }

    /** The view shown with this text (or @id/name), searching the top window first. */
    private View find(String what) {
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), what);
            if (v != null) return v;
        }
        return null;
    }

    private View find(View v, String what) {
        // A finger reaches only what is on screen, not a pager's page beside it.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return null;
        if (what.startsWith("@id/") ? what.substring(4).equals(idName(v))
                : v instanceof TextView && what.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View found = find(g.getChildAt(i), what);
                if (found != null) return found;
            }
        }
        return null;
    }

    private void show(String step) throws Exception {
        StringBuilder out = new StringBuilder("=== " + (activities.isEmpty() ? "(no activity)"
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
        if (!v.isShown()) return;
        String id = idName(v);
        String text = null;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if ((t == null || t.length() == 0) && v instanceof EditText) t = ((EditText) v).getHint();
            if (t != null && t.length() > 0) text = t.toString().replace('\n', ' ');
        }
        if (text != null || (id != null && v.isClickable())) {
            out.append(indent).append(id != null ? "@id/" + id + " " : "")
                    .append(text != null ? text : "[" + v.getClass().getSimpleName() + "]").append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), out, indent);
        }
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() >>> 24 != 0x7f) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private void shot(String name) throws Exception {
        List<View> roots = windows();
        if (roots.isEmpty()) return;
        View root = roots.get(roots.size() - 1);
        if (root.getWidth() == 0 || root.getHeight() == 0) return;
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("app.outDir", "target"), "screens");
        dir.mkdirs();
        try (FileOutputStream f = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
    }
}

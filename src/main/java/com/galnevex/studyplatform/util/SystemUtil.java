package com.galnevex.studyplatform.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.aldatra.xinling.base.util.FileProviderUtil;

import java.io.File;

/**
 * Device helpers: screen size and density, network type, free storage, calling the service line,
 * moving and deleting cached files, installing a downloaded update.
 */
public class SystemUtil {
    /** The service line that the help pages dial. */
    private static final String SERVICE_PHONE = "4000000000";

    private final Context context;

    public SystemUtil(Context context) {
        // The application context is kept, so this object does not hold an activity alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The network in use: 0 WIFI, 1 mobile data, -1 none. */
    public int parseNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // No active network and a network that is not connected both give -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Every connected type other than WIFI gives 1.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
    }

    /** Free bytes on the external storage. */
    public static long getAvailSpace() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Bytes this app may use, which can be fewer than the free bytes.
        return statFs.getAvailableBytes();
    }

    /** Free space on the external storage as text, e.g. "12.34 GB". */
    public static String getSDAllSize(Context context) {
        return Formatter.formatFileSize(context, getAvailSpace());
    }

    /**
     * Only "huawei" matches, so Honor devices are not counted, unlike RomUtil.isEmui.
     */
    public static boolean isHuaWei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** True on HarmonyOS, which reports itself through com.huawei.system.BuildEx.getOsBrand(). */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Exception e) {
            return false;
        }
    }

    /** Hides the soft keyboard of the activity's focused view. */
    public static void hideSoftKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Opens the system installer for the downloaded apk. */
    public static void installAPK(Context context, String path, String name) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start the installer. The read grant lets the
        // installer open the provider uri.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(FileProviderUtil.getUriForFile(context, new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Read from the system resources, so no context is needed.
     */
    public static int getScreenWidths() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeights() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static float getScreenDensitys() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * True when the app may place a call. Otherwise asks for the permission with request code 1;
     * the caller dials from onRequestPermissionsResult.
     */
    public static boolean checkPhone(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The caller's onRequestPermissionsResult must check for request code 1.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
        return false;
    }

    /** Calls the service line. */
    public static void tal(Activity activity) {
        // ACTION_CALL dials without confirmation and needs CALL_PHONE granted, so call checkPhone
        // first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SERVICE_PHONE));
        activity.startActivity(intent);
    }

    /** Moves a file or directory to the new path, when it exists and the new path does not yet. */
    public static void chageFileName(String oldPath, String newPath) {
        File from = new File(oldPath);
        File to = new File(newPath);
        // Nothing happens when the source is missing. An existing target is never overwritten.
        if (from.exists() && !to.exists()) {
            File parent = to.getParentFile();
            if (parent != null) {
                // Missing parent directories are created so the rename has somewhere to land.
                parent.mkdirs();
            }
            from.renameTo(to);
        }
    }

    /** Deletes a file, or a directory with everything in it. */
    public static void deleteDirWihtFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // listFiles is null for a plain file, so a file goes straight to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirWihtFile(child);
            }
        }
        // Children are deleted first because a directory only deletes when it is empty.
        file.delete();
    }
}

package com.galnevex.studyplatform.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Device helpers: screen size and density, calling the service line, moving and deleting cached
 * files.
 */
public class SystemUtil {
    /** The service line that the help pages dial. */
    private static final String SERVICE_PHONE = "4000000000";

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
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 1);
        return false;
    }

    /** Calls the service line. */
    public static void tal(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SERVICE_PHONE));
        activity.startActivity(intent);
    }

    /** Moves a file or directory to the new path, when it exists and the new path does not yet. */
    public static void chageFileName(String oldPath, String newPath) {
        File from = new File(oldPath);
        File to = new File(newPath);
        if (from.exists() && !to.exists()) {
            File parent = to.getParentFile();
            if (parent != null) {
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
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDirWihtFile(child);
            }
        }
        file.delete();
    }
}

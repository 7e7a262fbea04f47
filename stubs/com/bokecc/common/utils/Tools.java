// Stand-in for the CC SDK's general helper (com.bokecc.common.utils.Tools), written from its
// callers: logging, strings and toasts from the application context, device facts.
package com.bokecc.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.bokecc.common.application.ApplicationData;

import java.util.Random;

public final class Tools {

    private static final String TAG = "CCTools";

    private static Context context() {
        return ApplicationData.globalContext;
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void logi(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }

    public static void logd(String tag, String msg) {
        Log.d(String.valueOf(tag), String.valueOf(msg));
    }

    public static void logw(String tag, String msg) {
        Log.w(String.valueOf(tag), String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        Log.e(String.valueOf(tag), String.valueOf(msg));
    }

    public static void handleException(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public static void handleException(String tag, Throwable e) {
        Log.e(String.valueOf(tag), "exception", e);
    }

    public static String getString(int resId) {
        Context c = context();
        return c == null ? "" : c.getString(resId);
    }

    public static void showToast(String text) {
        showToast(text, false);
    }

    public static void showToast(String text, boolean longTime) {
        Context c = context();
        if (c != null && text != null) {
            Toast.makeText(c, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    public static String getVersionName() {
        Context c = context();
        try {
            return c == null ? "" : c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getScreenWidth() {
        Context c = context();
        return c == null ? 0 : c.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        Context c = context();
        return c == null ? 0 : c.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dipToPixel(int dip) {
        Context c = context();
        float density = c == null ? 1f : c.getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getAndroidID() {
        Context c = context();
        return c == null ? "" : Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void openSystemBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getRootPath() {
        Context c = context();
        if (c != null && c.getExternalFilesDir(null) != null) return c.getExternalFilesDir(null).getAbsolutePath();
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static long getSdcardFreeSize(String path) {
        try {
            StatFs stat = new StatFs(path);
            return stat.getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getRandom(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }
}

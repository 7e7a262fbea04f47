/*
 * Static helpers used across the app: toasts whose length depends on a type code, the app version
 * read from the package manager, storage directory paths that end in a slash, and date and
 * duration strings. Path methods fall back to the application context when given null. They also
 * fall back to internal storage when external storage is unavailable. Each date call builds its
 * own Chinese-locale formatter.
 */
package com.aldatra.xinling.base.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.aldatra.xinling.base.main.BaseApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具：提示、版本号、存储路径与日期格式。
 */
public class CommonTools {

    /** 提示类型：1 成功，2 错误，3 警告 */
    public static void alert(Context context, String message, int type) {
        // A null context or an empty message shows nothing. Only type 3 gets the long duration;
        // every other type, including unknown values, gets the short one.
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context, message, type == 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void alerts(Context context, String message, int type) {
        alert(context, message, type);
    }

    public static void alertSucc(Context context, String message) {
        alert(context, message, 1);
    }

    public static void alertError(Context context, String message) {
        alert(context, message, 2);
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Any failure in the lookup, including a null context, yields null, which the two version
     * getters turn into an empty string and 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean sdCardIsExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** 外部存储根目录，以 / 结尾（context 可为 null，见 getSdPackagePath） */
    public static String getSDPath(Context context) {
        if (context == null) {
            context = BaseApplication.app;
        }
        // When external storage is not mounted, the internal files directory is used instead, so
        // the returned root can be private to the app.
        File dir = sdCardIsExist() ? Environment.getExternalStorageDirectory() : context.getFilesDir();
        return dir.getAbsolutePath() + "/";
    }

    /** 应用自己的存储目录，以 / 结尾；context 为 null 时用应用本身（UserFragment.initUI 在其 activity 设好之前就传进来） */
    public static String getSdPackagePath(Context context) {
        if (context == null) {
            context = BaseApplication.app;
        }
        // getExternalFilesDir returns null when shared storage is unavailable; falling back to
        // getFilesDir keeps the result non-null.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + "/";
    }

    /** 视频缓存目录 */
    public static String getHCPath(Context context) {
        return getSdPackagePath(context) + "videoCache/";
    }

    /** 旧版视频缓存目录（存储根目录下），迁移时使用 */
    public static String getHCPaths(Context context) {
        return getSDPath(context) + "videoCache/";
    }

    public static String getSimpDate() {
        return format("yyyy-MM-dd", new Date());
    }

    public static String formatSimpleDate(Date date) {
        return format("yyyy-MM-dd", date);
    }

    public static String formatDate(Date date) {
        return format("yyyy-MM-dd HH:mm:ss", date);
    }

    public static String formatDate2(Date date) {
        return format("yyyy-MM-dd HH:mm", date);
    }

    /** 毫秒转 时:分:秒 */
    public static String getTime4hour2(long millis) {
        long seconds = millis / 1000;
        // Hours are not wrapped at 24: 90061000 ms is 90061 s, which gives 25:01:01.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** 秒转 分:秒，超过一小时为 时:分:秒 */
    public static String formattedTime(long seconds) {
        // For example, 59 s gives 00:59, 3599 s gives 59:59, and 3661 s switches to the hour form
        // 01:01:01.
        if (seconds >= 3600) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String createFileName() {
        // Seventeen digits, year through milliseconds, with no separators.
        return format("yyyyMMddHHmmssSSS", new Date());
    }

    private static String format(String pattern, Date date) {
        // A new formatter is created on each call because SimpleDateFormat keeps mutable state and
        // is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }
}

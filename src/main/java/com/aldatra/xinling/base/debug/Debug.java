/*
 * Static logger with two switches: DUG sends messages to logcat, and FILE_WR appends them to a log
 * file under the app's log folder. d, e and w each check DUG for logcat and then call write, which
 * checks FILE_WR itself, so each output can be turned on separately. The isDebug*Exist methods
 * report whether marker files exist in the debug folder, and deleteUselessDugFile prunes old log
 * files.
 */
package com.aldatra.xinling.base.debug;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.aldatra.xinling.base.main.BaseApplication;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.FileUtil;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 调试日志：DUG 打开 logcat 输出，FILE_WR 再写入 sdPackagePath/log/ 下当天的日志文件。
 */
public class Debug {

    public static boolean DUG = false;

    public static boolean FILE_WR = false;

    /** 存在此文件时打开调试日志 */
    private static final String DEBUG_FILE = "debug";

    /** 存在此文件时打开文件日志 */
    private static final String DEBUG_SAVE_FILE = "debug_save";

    public static void d(String tag, String msg) {
        if (DUG) {
            // String.valueOf turns a null msg into "null", because Log rejects a null message.
            Log.d(tag, String.valueOf(msg));
        }
        write("D", tag, msg);
    }

    public static void e(String tag, String msg) {
        if (DUG) {
            Log.e(tag, String.valueOf(msg));
        }
        write("E", tag, msg);
    }

    public static void w(String tag, String msg) {
        if (DUG) {
            Log.w(tag, String.valueOf(msg));
        }
        write("W", tag, msg);
    }

    public static void enableDebug() {
        DUG = true;
    }

    public static boolean isDebugFileExist() {
        return new File(getDebugDir(), DEBUG_FILE).exists();
    }

    public static boolean isDebugSaveFileExist() {
        return new File(getDebugDir(), DEBUG_SAVE_FILE).exists();
    }

    /**
     * 删除 days 天以前的日志文件，0 删除全部。
     */
    public static void deleteUselessDugFile(int days) {
        File[] files = getLogDir().listFiles();
        if (files == null) {
            return;
        }
        // 24L makes the product a long, so large day counts do not overflow int. For example, days
        // 7 puts the limit 604,800,000 ms before now.
        long limit = System.currentTimeMillis() - days * 24L * 3600 * 1000;
        for (File f : files) {
            // days 0 skips the time test and deletes every file. Directories in the folder are
            // left alone.
            if (f.isFile() && (days == 0 || f.lastModified() < limit)) {
                FileUtil.deleteFile(f);
            }
        }
    }

    /** 日志文件：log_日期_用户_环境_001.log */
    public static File getLogFile() {
        String userId = TextUtils.isEmpty(BaseApplication.userId) ? "default" : BaseApplication.userId;
        // Any appEnv other than 1 or 2 is named prod.
        String env = BaseApplication.appEnv == 1 ? "dev" : BaseApplication.appEnv == 2 ? "staging" : "prod";
        return new File(getLogDir(), "log_" + CommonTools.getSimpDate() + "_" + userId + "_" + env + "_001.log");
    }

    private static File getDebugDir() {
        if (BaseApplication.app != null && BaseApplication.app.sdPackagePath != null) {
            return new File(BaseApplication.app.sdPackagePath);
        }
        // With no app instance or no path, falls back to the root of external storage.
        return Environment.getExternalStorageDirectory();
    }

    private static File getLogDir() {
        return new File(getDebugDir(), "log");
    }

    /**
     * synchronized, so writes from several threads, such as CosService's upload threads, happen
     * one at a time.
     */
    private static synchronized void write(String level, String tag, String msg) {
        // Skips writing while file logging is off or before the app instance exists, because the
        // log path depends on the app instance.
        if (!FILE_WR || BaseApplication.app == null) {
            return;
        }
        try {
            File file = getLogFile();
            // Checked before writing so that FileUtil.process runs only on the write that creates
            // the file.
            boolean isNew = !file.exists();
            FileUtil.createPathForFile(file);
            FileWriter writer = new FileWriter(file, true);
            writer.write(new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(new Date())
                    + " " + level + "/" + tag + ": " + msg + "\n");
            writer.close();
            if (isNew) {
                FileUtil.process(file);
            }
        } catch (Exception e) {
            // Failures are reported only to logcat and not rethrown, so an I/O error while logging
            // does not reach the caller.
            Log.e("Debug", "write log failed " + e);
        }
    }
}

/*
 * Streams this process's logcat into a file under the app's log folder. There is one helper per
 * process. start launches a single daemon thread that runs logcat filtered by pid and appends each
 * line to a file named from the date, the user id (or "default") and the environment. The thread
 * ends when the stream ends or fails, and the logcat process is then destroyed.
 */
package com.galnevex.studyplatform.util;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.main.BaseApplication;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;

/**
 * 调试时把本进程的 logcat 输出写到日志目录（sdPackagePath/log/），文件名含日期、用户与环境。
 */
public class LogcatHelper {

    private static LogcatHelper instance;

    /**
     * Fixed at construction from the first context passed to getInstance.
     */
    private final String logDir;

    /**
     * Never reset, so once it is set a later start does nothing, even after the thread has ended.
     */
    private Thread dumper;

    private LogcatHelper(Context context) {
        logDir = CommonTools.getSdPackagePath(context) + "log/";
    }

    public static synchronized LogcatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LogcatHelper(context);
        }
        return instance;
    }

    public synchronized void start() {
        if (dumper != null) {
            return;
        }
        String userId = TextUtils.isEmpty(BaseApplication.userId) ? "default" : BaseApplication.userId;
        // appEnv 1 maps to "dev", 2 to "staging", and any other value to "prod".
        String env = BaseApplication.appEnv == 1 ? "dev" : BaseApplication.appEnv == 2 ? "staging" : "prod";
        // The name joins the getSimpDate text, the user id and the environment, so equal parts
        // reuse the same file, which is opened in append mode.
        final File file = new File(logDir, "logcat_" + CommonTools.getSimpDate() + "_" + userId + "_" + env + "_001.log");
        dumper = new Thread(() -> {
            java.lang.Process logcat = null;
            try {
                // Checked before anything is written, so FileUtil.process runs only on a file that
                // did not exist yet.
                boolean isNew = !file.exists();
                FileUtil.createPathForFile(file);
                // --pid limits the output to this app's process, and -v time puts the date and
                // time before each line.
                logcat = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "time", "--pid=" + Process.myPid()});
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()));
                     FileWriter writer = new FileWriter(file, true)) {
                    if (isNew) {
                        FileUtil.process(file);
                    }
                    String line;
                    while ((line = reader.readLine()) != null) {
                        writer.write(line + "\n");
                        // Flushing after every line keeps the file current if the process dies.
                        writer.flush();
                    }
                }
            } catch (Exception e) {
                // Any failure, the exec included, is only logged and ends the thread.
                Debug.e("LogcatHelper", "logcat dump stopped " + e);
            } finally {
                if (logcat != null) {
                    logcat.destroy();
                }
            }
        }, "LogcatHelper");
        // As a daemon thread, the dumper does not keep the JVM alive.
        dumper.setDaemon(true);
        dumper.start();
    }
}

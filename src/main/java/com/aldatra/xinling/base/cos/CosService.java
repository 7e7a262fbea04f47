/*
 * Uploads local files to one object storage bucket, under a folder per user. init builds the
 * client from the temporary credential held in CosUtils and has to run before upload. upload does
 * the blocking put on a new thread and reports the result on the main thread. uploadLog sends
 * several files without a callback.
 */
package com.aldatra.xinling.base.cos;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.main.BaseApplication;
import com.tencent.cos.xml.CosXmlSimpleService;

import java.io.File;
import java.util.List;

/**
 * 日志文件上传到对象存储（COS）：init 用 CosUtils 中的临时密钥建立服务，upload 在后台上传，回调在主线程。
 */
public class CosService {

    public static final CosService INSTANCE = new CosService();

    private static final String BUCKET = "YOUR_COS_BUCKET";

    private static final String REGION = "ap-guangzhou";

    /** 对象存储中的日志目录 */
    private static final String LOG_DIR = "android_log/";

    /**
     * Static and replaced on each init. upload reads it once at call time, so a later init does
     * not affect uploads already started.
     */
    private static CosXmlSimpleService cosService;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CosService() {
    }

    public static void init() {
        cosService = new CosXmlSimpleService(BaseApplication.app, REGION,
                CosUtils.tmpSecretId, CosUtils.tmpSecretKey, CosUtils.sessionToken);
    }

    /**
     * 上传本地文件 localPath，对象名为 日志目录/用户/cosName；messageId 为要求上传日志的消息，记入日志。
     */
    public void upload(final String localPath, final String cosName, final CosUploadCallBack callBack, final String messageId) {
        // Read before the thread starts. If init has not run, this is null and the upload counts
        // as failed without being tried.
        final CosXmlSimpleService service = cosService;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean succ = false;
                try {
                    // A missing client, a null path or a path that is not a regular file all count
                    // as failure without throwing.
                    if (service != null && localPath != null && new File(localPath).isFile()) {
                        String user = TextUtils.isEmpty(BaseApplication.userId) ? "default" : BaseApplication.userId;
                        // Object key example: user 42 and cosName a.log give android_log/42/a.log.
                        // With no user id the key is android_log/default/a.log.
                        service.putObject(BUCKET, LOG_DIR + user + "/" + cosName, localPath);
                        succ = true;
                    }
                } catch (Exception e) {
                    Debug.e("CosService", "upload failed " + localPath + " " + e);
                }
                Debug.d("CosService", "upload " + cosName + " message " + messageId + " succ " + succ);
                final boolean result = succ;
                // The result is posted to the main looper so the callback can touch the UI. A null
                // callback is checked only there, after the upload.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callBack == null) {
                            return;
                        }
                        if (result) {
                            callBack.onSuccess();
                        } else {
                            callBack.onFail();
                        }
                    }
                });
            }
        }).start();
    }

    /** 上传多个日志文件（不需要结果） */
    public void uploadLog(List<File> files) {
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Starts one thread per file. The object name is the file name, so two files with the
            // same name map to the same key for that user.
            upload(file.getPath(), file.getName(), null, "");
        }
    }
}

/*
 * Unpacks a pending document-player archive into the SDK cache directory on the disk executor. The
 * context check runs on the caller's thread. The file work runs later on the background thread: it
 * reads DocSDK.DP_CACHE_ROOT there and creates the directory if needed. If download/dp.zip exists
 * under it, the dp directory is replaced with the archive's contents and the archive is deleted.
 */
package com.bokecc.doc.docsdk;

import android.text.TextUtils;

import com.bokecc.doc.docsdk.core.priority.TaskExecutor;
import com.bokecc.doc.docsdk.report.FileUtils;
import com.bokecc.doc.docsdk.report.Logger2;

import java.io.File;

public class DpInitManager {

  private static final String TAG = "InitManager";

  public static void unzipDpResources() {
    if (DocSDK.mApplicationContext == null) {
      Logger2.logError(TAG, "mApplicationContext is empty");
      return;
    }
    TaskExecutor.diskExecutor().execute(new Runnable() {
      @Override
      public void run() {
        Logger2.logInfo(TAG, "[run]  [start]");
        long timeStart = System.currentTimeMillis();
        try {
          String rootPath = DocSDK.DP_CACHE_ROOT;
          if (TextUtils.isEmpty(rootPath)) {
            Logger2.logError(TAG, "DP_CACHE_ROOT is empty");
            return;
          }
          File root = new File(rootPath);
          if (!root.exists()) {
            if (!root.mkdirs()) {
              Logger2.logError(TAG, "root path created failed");
              return;
            }
          }
          File dpZip = new File(rootPath + File.separator + DpConstants.DP_ZIP_PATH);
          // With no archive there is nothing new to install, so an existing dp directory is left
          // as it is.
          if (dpZip.exists()) {
            Logger2.logInfo(TAG, "run zip:" + dpZip.getAbsolutePath());
            String dpDirPath = rootPath + File.separator + DpConstants.DP_DIR_NAME;
            File dpDir = new File(dpDirPath);
            // The old directory is removed first so that files missing from the new archive don't
            // remain beside the unpacked ones.
            FileUtils.deleteRecursively(dpDir);
            FileUtils.unzip(dpZip.getAbsolutePath(), dpDirPath);
            // Deleting the archive after unzipping lets later calls skip the work. If unzip
            // throws, this line is not reached and the archive stays for the next call, but the
            // old dp directory is already gone.
            FileUtils.deleteRecursively(dpZip);
          }
        } catch (Exception e) {
          Logger2.logError(TAG, "init exception:" + e.getMessage());
          e.printStackTrace();
        }
        // The early returns inside the try leave run before this point, so the end log appears
        // only after normal completion or a caught exception.
        long timeEnd = System.currentTimeMillis();
        Logger2.logInfo(TAG, "[run]  [end] init cost:" + (timeEnd - timeStart));
      }
    });
  }
}

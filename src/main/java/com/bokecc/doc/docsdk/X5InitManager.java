/*
 * Starts X5 web-core initialization on the SDK-init executor so the caller's thread is not held
 * up. The application context is checked once before scheduling and again on the worker thread.
 * The callbacks only log when the core and the view finish, and any exception thrown during setup
 * is logged and swallowed.
 */
package com.bokecc.doc.docsdk;

import com.bokecc.doc.docsdk.core.priority.TaskExecutor;
import com.bokecc.doc.docsdk.report.Logger2;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.tencent.smtt.sdk.QbSdk;

public class X5InitManager {

  private static final String TAG = "X5InitManager";

  public static void initX5Async() {
    if (DocSDK.mApplicationContext == null) {
      Logger2.logError(TAG, "mApplicationContext is empty");
      return;
    }
    TaskExecutor.sdkInitExecutor().execute(new Runnable() {
      @Override
      public void run() {
        Logger2.logInfo(TAG, "[run]  [start]");
        long timeStart = System.currentTimeMillis();
        try {
          // Lets the X5 core be downloaded over mobile data as well as over Wi-Fi.
          QbSdk.setDownloadWithoutWifi(true);
          QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
              Logger2.logDebug(DWLiveEngine.class.getSimpleName(), "x5 init finish " + Thread.currentThread().getName());
            }

            @Override
            public void onViewInitFinished(boolean b) {
              Logger2.logDebug(DWLiveEngine.class.getSimpleName(), "x5 init finish , result = " + b + " thread:" + Thread.currentThread().getName());
            }
          };
          // Reads the static context again on the worker thread, so if it is null by then,
          // initialization is skipped rather than started with null.
          if (DocSDK.mApplicationContext != null) {
            QbSdk.initX5Environment(DocSDK.mApplicationContext, cb);
          }
        } catch (Exception e) {
          Logger2.logError(TAG, "init exception:" + e.getMessage());
          e.printStackTrace();
        }
        long timeEnd = System.currentTimeMillis();
        Logger2.logInfo(TAG, "[run]  [end] init cost:" + (timeEnd - timeStart));
      }
    });
  }
}

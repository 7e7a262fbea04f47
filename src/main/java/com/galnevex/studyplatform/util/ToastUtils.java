/*
 * Shows a short toast for a message from any thread. Nothing happens when the message or the
 * context is null. setToast uses the application instance, and calls from other threads are posted
 * to the main looper.
 */
package com.galnevex.studyplatform.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.galnevex.studyplatform.StudyApplication;

/**
 * Short toasts, shown on the main thread whatever thread asks.
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void setToast(String msg) {
        setToastss(msg, StudyApplication.sApp);
    }

    public static void setToastss(String msg, Context context) {
        if (context == null || msg == null) {
            return;
        }
        // The application context keeps the toast from holding on to an Activity. The given
        // context is used only when it has no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Runnable show = () -> Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            MAIN.post(show);
        }
    }
}

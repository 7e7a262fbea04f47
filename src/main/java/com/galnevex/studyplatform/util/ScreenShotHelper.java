/*
 * Watches the external image store and passes the uri of each change to a listener.
 * setScreenShotListener unregisters any earlier observer and registers a new one that also covers
 * descendant uris. Call setHandler first for callbacks to run on that handler's thread.
 */
package com.galnevex.studyplatform.util;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.galnevex.studyplatform.StudyApplication;

/**
 * Watches the picture store for new images (a screenshot) and tells the listener their uri.
 */
public class ScreenShotHelper {

    public interface OnScreenShotListener {
        void onShot(String data);
    }

    private static ScreenShotHelper instance;
    /**
     * Read only when an observer is built; if it is null, onChange runs on a binder thread.
     */
    private Handler handler;
    private ContentObserver observer;

    public static synchronized ScreenShotHelper get() {
        if (instance == null) {
            instance = new ScreenShotHelper();
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setScreenShotListener(final OnScreenShotListener listener) {
        Context context = StudyApplication.sApp;
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
        }
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                // Any change under the images uri triggers this, not only screenshots, and a null
                // uri is skipped.
                if (listener != null && uri != null) {
                    listener.onShot(uri.toString());
                }
            }
        };
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }
}

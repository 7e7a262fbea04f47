/*
 * Cancels the live room's playback notification by its id through NotificationManagerCompat. It
 * does not stop the service that posted it.
 */
package com.galnevex.studyplatform.util;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

import com.galnevex.studyplatform.service.CCVideoNotification;

/**
 * Removes the background-playback notification of the live room.
 */
public class NotificationUtil {

    public static void cancelNotification(Context context) {
        NotificationManagerCompat.from(context).cancel(CCVideoNotification.NOTIFICATION_ID);
    }
}

/*
 * Opens the system notification settings page for this app's package.
 */
package com.galnevex.studyplatform.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * 打开本应用的通知设置页。
 */
public class NotificationSettingUtil {

    public static void intenttoOpen(Context context) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        // NEW_TASK lets a non-activity context, such as the application, start the settings
        // screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}

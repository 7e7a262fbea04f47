// Stand-in for TUICore's TUIConfig (com.tencent.qcloud.tuicore.TUIConfig): only the application
// context, which the other TUIKit stand-ins need; the real kit is handed it at init, which the app
// does not call, so it is taken from the running process.
package com.tencent.qcloud.tuicore;

import android.content.Context;

public class TUIConfig {

    private static Context appContext;

    public static Context getAppContext() {
        if (appContext == null) {
            try {
                appContext = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                return null;
            }
        }
        return appContext;
    }
}

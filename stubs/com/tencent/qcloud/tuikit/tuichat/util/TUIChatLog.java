// Stand-in for TUIChat's TUIChatLog (com.tencent.qcloud.tuikit.tuichat.util): logcat.
package com.tencent.qcloud.tuikit.tuichat.util;

import android.util.Log;

public class TUIChatLog {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}

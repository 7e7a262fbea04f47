// Stand-in for TUICallEngine's TUILog (com.tencent.qcloud.tuikit.tuicallengine.impl.base): logcat.
package com.tencent.qcloud.tuikit.tuicallengine.impl.base;

import android.util.Log;

public class TUILog {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}

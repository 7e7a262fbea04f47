// Stand-in for TUICallKit (com.tencent.qcloud.tuikit.tuicallkit.TUICallKit): the call UI kit is
// not rebuilt. The app places its calls through its own ConsultCallKitImpl; this entry point only
// keeps the float-window switch the app sets.
package com.tencent.qcloud.tuikit.tuicallkit;

import android.content.Context;

public class TUICallKit {

    private static TUICallKit instance;

    private boolean floatWindowEnabled;

    public static synchronized TUICallKit createInstance(Context context) {
        if (instance == null) {
            instance = new TUICallKit();
        }
        return instance;
    }

    public void enableFloatWindow(boolean enable) {
        floatWindowEnabled = enable;
    }
}

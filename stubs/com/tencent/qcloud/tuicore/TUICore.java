// Stand-in for TUICore (com.tencent.qcloud.tuicore.TUICore): the kit's event bus. The app only
// raises events; no part of the app or of these stand-ins subscribes, so an event is logged.
package com.tencent.qcloud.tuicore;

import android.util.Log;

import java.util.Map;

public class TUICore {

    public static void notifyEvent(String key, String subKey, Map<String, Object> param) {
        Log.d("TUICore", "notifyEvent " + key + " " + subKey + " " + param);
    }
}

// Stand-in for TUICallKit's CallingKeepAliveFeature (com.tencent.qcloud.tuikit.tuicallkit.extensions):
// keeps the call alive in the background. No foreground service is needed here; the stand-in only
// knows whether keep-alive is on.
package com.tencent.qcloud.tuikit.tuicallkit.extensions;

import android.content.Context;

public class CallingKeepAliveFeature {

    private boolean keepingAlive;

    public CallingKeepAliveFeature(Context context) {
    }

    public void startKeepAlive() {
        keepingAlive = true;
    }

    public void stopKeepAlive() {
        keepingAlive = false;
    }
}

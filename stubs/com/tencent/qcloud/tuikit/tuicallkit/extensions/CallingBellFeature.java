// Stand-in for TUICallKit's CallingBellFeature (com.tencent.qcloud.tuikit.tuicallkit.extensions):
// the ringing tone. There is no audio here; the stand-in only knows whether it is ringing.
package com.tencent.qcloud.tuikit.tuicallkit.extensions;

import android.content.Context;

public class CallingBellFeature {

    private boolean playing;

    public CallingBellFeature(Context context) {
    }

    public void playMusic() {
        playing = true;
    }

    public void stopMusic() {
        playing = false;
    }
}

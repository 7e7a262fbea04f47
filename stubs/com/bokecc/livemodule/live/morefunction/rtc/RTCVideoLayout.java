// Stand-in for com.bokecc.livemodule.live.morefunction.rtc.RTCVideoLayout (CC live UI module, not
// served): the area for the mic-connect video; mic-connect is not rebuilt, so it stays empty.
package com.bokecc.livemodule.live.morefunction.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RTCVideoLayout extends RelativeLayout {
    public RTCVideoLayout(Context context) {
        super(context);
    }

    public RTCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTCVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void destroy() {
        removeAllViews();
    }
}

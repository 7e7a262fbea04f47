// Stand-in for com.bokecc.livemodule.live.multirtc.MultiRTCVideoLayout (CC live UI module, not served): an area
// of the multi-person mic-connect, which is not rebuilt; it stays empty.
package com.bokecc.livemodule.live.multirtc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MultiRTCVideoLayout extends RelativeLayout {
    public MultiRTCVideoLayout(Context context) {
        super(context);
    }

    public MultiRTCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiRTCVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

// Stand-in for com.bokecc.livemodule.live.multirtc.MultiRTCControlLayout (CC live UI module, not served): an area
// of the multi-person mic-connect, which is not rebuilt; it stays empty.
package com.bokecc.livemodule.live.multirtc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class MultiRTCControlLayout extends RelativeLayout {
    public MultiRTCControlLayout(Context context) {
        super(context);
    }

    public MultiRTCControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiRTCControlLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

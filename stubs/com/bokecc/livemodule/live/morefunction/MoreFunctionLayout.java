// Stand-in for com.bokecc.livemodule.live.morefunction.MoreFunctionLayout (CC live UI module, not
// served): holder of the room's extra functions; its mic-connect control stays hidden because
// mic-connect is not rebuilt.
package com.bokecc.livemodule.live.morefunction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bokecc.livemodule.live.chat.KeyboardHeightObserver;

public class MoreFunctionLayout extends RelativeLayout implements KeyboardHeightObserver {
    private final View rtcControlLayout;

    public MoreFunctionLayout(Context context) {
        this(context, null);
    }

    public MoreFunctionLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreFunctionLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rtcControlLayout = new RelativeLayout(context);
        rtcControlLayout.setVisibility(GONE);
        addView(rtcControlLayout);
    }

    public View getRTCControlLayout() {
        return rtcControlLayout;
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
    }
}

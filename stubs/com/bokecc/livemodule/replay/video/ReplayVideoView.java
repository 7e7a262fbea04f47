// Stand-in for com.bokecc.livemodule.replay.video.ReplayVideoView (CC live UI module, not served):
// the replay video area. The video is a plain surface (no stream is decoded); on first show it
// starts the replay through DWReplayCoreHandler.
package com.bokecc.livemodule.replay.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.bokecc.livemodule.replay.DWReplayCoreHandler;

public class ReplayVideoView extends RelativeLayout {
    private boolean started;

    public ReplayVideoView(Context context) {
        this(context, null);
    }

    public ReplayVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplayVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        addView(new SurfaceView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!started) {
            started = true;
            DWReplayCoreHandler.getInstance().start(getContext());
        }
    }
}

// Stand-in for com.bokecc.livemodule.live.chat.barrage.BarrageLayout (CC live UI module, not
// served): while started, shows each chat line over the video for the barrage duration.
package com.bokecc.livemodule.live.chat.barrage;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BarrageLayout extends FrameLayout {
    private long duration = 10 * 1000;
    private boolean running;

    public BarrageLayout(Context context) {
        super(context);
    }

    public BarrageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarrageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init() {
        removeAllViews();
    }

    public void setBarrageDuration(long duration) {
        this.duration = duration;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
        removeAllViews();
    }

    public void addBarrage(String text) {
        if (!running) {
            return;
        }
        final TextView line = new TextView(getContext());
        line.setText(text);
        line.setTextColor(Color.WHITE);
        line.setShadowLayer(2, 1, 1, Color.BLACK);
        addView(line, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        postDelayed(() -> removeView(line), duration);
    }
}

// Stand-in for IndicatorSeekBar 2.x (com.warkiz.widget, not served): a SeekBar whose changes are
// reported as SeekParams, with a thumb drawable and an indicator that holds a content view.
package com.warkiz.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class IndicatorSeekBar extends SeekBar {
    private final Indicator indicator = new Indicator();

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSeekChangeListener(final OnSeekChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                SeekParams params = new SeekParams();
                params.progress = progress;
                params.thumbPosition = getMax() > 0 ? progress * getWidth() / getMax() : 0;
                listener.onSeeking(params);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(IndicatorSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(IndicatorSeekBar.this);
            }
        });
    }

    public void setProgress(float progress) {
        // The cast drops the fraction, so 2.7 becomes 2, while the library's seek bar keeps float
        // progress.
        setProgress((int) progress);
    }

    public void setMax(float max) {
        // A fractional max is truncated the same way.
        setMax((int) max);
    }

    public void setThumbDrawable(Drawable drawable) {
        setThumb(drawable);
    }

    public Indicator getIndicator() {
        return indicator;
    }
}

// Stand-in for IndicatorSeekBar's Indicator (com.warkiz.widget, not served): the bubble over the
// thumb; the stand-in shows no bubble and only keeps the view it is given.
package com.warkiz.widget;

import android.view.View;

public class Indicator {
    private View contentView;

    public void setContentView(View view) {
        contentView = view;
    }
}

// Stand-in for IndicatorSeekBar's SeekParams (com.warkiz.widget, not served): the progress and the thumb's x position.
package com.warkiz.widget;

public class SeekParams {
    public int progress;
    public int thumbPosition;
}

// Stand-in for ConsecutiveScroller's ConsecutiveScrollerLayout (io.github.donkingliang:consecutivescroller,
// not served): lays its children out one below the other. The stand-in keeps no joint scrolling and
// no sticky headers, so its sticky and scroll listeners are held but never called.
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class ConsecutiveScrollerLayout extends LinearLayout {

    public interface OnStickyChangeListener {
        void onStickyChange(View oldStickyView, View newStickyView);
    }

    public interface OnScrollChangeListener {
        void onScrollChange(View v, int scrollY, int oldScrollY, int scrollState);
    }

    public ConsecutiveScrollerLayout(Context context) {
        this(context, null);
    }

    public ConsecutiveScrollerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnStickyChangeListener(OnStickyChangeListener listener) {
    }

    public void setOnVerticalScrollChangeListener(OnScrollChangeListener listener) {
    }

    public void setStickyOffset(int offset) {
    }
}

/*
 * An ExpandableListView that measures itself tall enough to lay out every row, and that drops drag
 * gestures so it does not scroll itself. Over-scroll effects and the vertical scroll bar are
 * turned off.
 */
package com.aldatra.xinling.base.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

public class ExpandableListViewNoScroll extends ExpandableListView {
    public ExpandableListViewNoScroll(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOverScrollMode(ExpandableListViewNoScroll.OVER_SCROLL_NEVER);
        setVerticalScrollBarEnabled(false);

        // Swallow move events so the list itself never scrolls
        this.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_MOVE is consumed. Down and up return false and still reach the
                // list's own touch handling, so taps and group expand or collapse keep working.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    // Measure with an unbounded height so every item is laid out at full size
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The size is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits. AT_MOST with this huge bound lets the list report the full height of its content
        // instead of a clamped height.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

// Stand-in for ConsecutiveScroller's ConsecutiveScrollerLayout (io.github.donkingliang:consecutivescroller,
// not served): lays its children out one below the other and scrolls them as one column (its scroll range is
// where its last child ends; a scroll stops at the column's top and bottom; a child asked to be shown is
// scrolled into view) and tells its scroll listener. It keeps no sticky headers, so the sticky listener is held
// but never called and the sticky offset moves nothing.
package com.donkingliang.consecutivescroller;

import android.content.Context;
import android.graphics.Rect;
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

    /** The scroll state it reports: its scrolls are done at once, never dragged or flung. */
    private static final int SCROLL_STATE_IDLE = 0;

    private OnScrollChangeListener scrollListener;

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
        scrollListener = listener;
    }

    public void setStickyOffset(int offset) {
    }

    /** A child without a weight is as tall as it asks, measured against the whole layout, not what is left. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && ((LayoutParams) child.getLayoutParams()).weight == 0) {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            }
        }
    }

    /** The column's height: down to the bottom of its lowest child. */
    @Override
    protected int computeVerticalScrollRange() {
        int bottom = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                bottom = Math.max(bottom, child.getBottom() + ((LayoutParams) child.getLayoutParams()).bottomMargin);
            }
        }
        return Math.max(bottom + getPaddingBottom(), getHeight());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, Math.max(0, Math.min(y, computeVerticalScrollRange() - getHeight())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrollChange(this, t, oldt, SCROLL_STATE_IDLE);
        }
    }

    /** Scrolls the least that brings the rectangle (the child's coordinates) on screen, its top first. */
    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle, boolean immediate) {
        rectangle.offset(child.getLeft() - child.getScrollX(), child.getTop() - child.getScrollY());
        int top = getScrollY();
        int bottom = top + getHeight();
        int dy = 0;
        if (rectangle.top < top) {
            dy = rectangle.top - top;
        } else if (rectangle.bottom > bottom) {
            dy = Math.min(rectangle.bottom - bottom, rectangle.top - top);
        }
        int before = getScrollY();
        scrollBy(0, dy);
        return getScrollY() != before;
    }
}

/*
 * A ViewPager whose swipe paging can be switched off. While noScroll is set, it neither intercepts
 * nor handles touches, so child views still receive them.
 */
package com.aldatra.xinling.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭手势滑动的 ViewPager（setNoScroll(true) 时只能通过代码切页）。
 */
public class SlideViewPager extends ViewPager {

    private boolean noScroll;

    public SlideViewPager(Context context) {
        super(context);
    }

    public SlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When noScroll is true, super never sees the event, so no drag starts. noScroll starts
        // out false, so swiping works until setNoScroll(true) is called.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }
}

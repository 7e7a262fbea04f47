package com.galnevex.studyplatform.view.galleryViewPager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager for a gallery of pages: page changes scroll over a set duration, and swiping can be
 * turned off so that only code moves between pages.
 */
public class GalleryViewPager extends ViewPager {

    private boolean noScroll = false;

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With true the pager ignores swipes; setCurrentItem still changes the page. */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    /** Every page change scrolls over the given number of milliseconds. */
    public void setSpeedScroller(int duration) {
        // Replaces ViewPager's private scroller by reflection. If the field cannot be found or
        // set, the error is printed and the default timing stays.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new FixedSpeedScroller(getContext(), duration));
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With noScroll set, both methods return false. Swipes neither move the pager nor get
        // intercepted, so children still receive them.
        return !noScroll && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    private static class FixedSpeedScroller extends Scroller {
        /**
         * Quintic ease-out f(t) = (t - 1)^5 + 1. It gives f(0) = 0, f(0.5) = 0.96875 and f(1) = 1,
         * so the scroll starts fast and slows at the end.
         */
        private static final Interpolator INTERPOLATOR = t -> {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        };
        private final int duration;

        FixedSpeedScroller(Context context, int duration) {
            super(context, INTERPOLATOR);
            this.duration = duration;
        }

        /**
         * The requested duration is ignored. Every scroll, smooth setCurrentItem included, takes
         * the fixed duration.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
            super.startScroll(startX, startY, dx, dy, duration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}

/*
 * Draws a repeated, rotated text watermark over a strip at the bottom of an activity's content
 * view, kept as a single shared instance. The chained setters store the text style, and `show`
 * copies that style and the given text into a fresh WatermarkDrawable and remembers the activity
 * and strip height. `addView` must come after `show`: it builds a FrameLayout of that height with
 * the drawable as background and adds it to the content view. `isShowView` detaches or re-attaches
 * that layout, and `close` clears the content view and drops the instance so the next
 * `getInstance` builds a new one.
 */
package com.bokecc.livemodule.utils.my;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bokecc.livemodule.DWApplication;

public class Watermark {

    private static Watermark sInstance;
    WatermarkDrawable drawable;
    Activity activity;
    String text;
    int height;

    private String mText = "";
    /**
     * Packed ARGB as `Paint.setColor` takes it; the high byte 0xAE leaves the text partly
     * transparent.
     */
    private int mTextColor = 0xAEAEAEAE;
    /**
     * Scaled pixels; `draw` converts this with the display metrics.
     */
    private float mTextSize = 18;
    /**
     * Degrees passed to `Canvas.rotate`, so a negative value turns the text counterclockwise.
     */
    private float mRotation = -25;

    private Watermark() {
    }

    public static Watermark getInstance() {
        if (sInstance == null) {
            synchronized (Watermark.class) {
                sInstance = new Watermark();
            }
        }
        return sInstance;
    }

    public Watermark setText(String text) {
        mText = text;
        return sInstance;
    }

    public Watermark setTextColor(int color) {
        mTextColor = color;
        return sInstance;
    }

    public Watermark setTextSize(float size) {
        mTextSize = size;
        return sInstance;
    }

    public Watermark setRotation(float degrees) {
        mRotation = degrees;
        return sInstance;
    }


    /**
     * Uses the text from `setText`; with the default empty text, `draw` returns before drawing
     * anything.
     */
    public void show(Activity activity, int height) {
        Log.i("lrf", "铺满整个页面");
        show(activity, mText, height);
    }

    /**
     * Nothing is attached here, so the watermark appears only once `addView` runs; each call
     * replaces the drawable with one carrying the current style.
     */
    public void show(Activity activity, String text, int height) {
        drawable = new WatermarkDrawable();
        drawable.mText = text;
        drawable.mTextColor = mTextColor;
        drawable.mTextSize = mTextSize;
        drawable.mRotation = mRotation;

        this.activity = activity;
        this.text = text;
        this.height = height;
    }

    ViewGroup rootView;
    FrameLayout layout;

    /**
     * `activity` and `drawable` are null until `show` has run. The height is in pixels, and
     * `Gravity.BOTTOM` pins the strip to the bottom of the content view.
     */
    public void addView() {

        rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        layout = new FrameLayout(activity);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.BOTTOM;
        layout.setLayoutParams(params);
        layout.setBackground(drawable);

        rootView.addView(layout);
    }

    /**
     * Removing before adding keeps the layout from being added while it still has a parent and
     * puts it last, drawn above the other children; removing a view that is not a child does
     * nothing.
     */
    public void isShowView(boolean isShow) {
        Log.i("lrf", "isShowView");
        if (rootView != null) {
            if (isShow) {
                rootView.removeView(layout);
                rootView.addView(layout);
            } else {
                rootView.removeView(layout);
            }
        }
    }

    /**
     * This removes every child of the content view, not only the watermark layout.
     */
    public void close() {
        if (rootView != null) {
            rootView.removeAllViews();
        }
        if (drawable != null)
            drawable = null;

        sInstance = null;
    }

    private class WatermarkDrawable extends Drawable {

        private Paint mPaint;
        private String mText;
        private int mTextColor;
        private float mTextSize;
        private float mRotation;

        WatermarkDrawable() {
            mPaint = new Paint();
        }

        @Override
        public void draw(Canvas canvas) {

            // Right and bottom serve as width and height because the drawable's bounds are read as
            // starting at 0.
            final int mWidth = getBounds().right;
            final int mHeight = getBounds().bottom;

            // For 1080×400 bounds the diagonal is 1151, so rows fall every 115 px from y=115 to
            // y=1150, ten rows.
            final int mDiagonal = (int) Math.sqrt(mWidth * mWidth + mHeight * mHeight);

            mPaint.setColor(mTextColor);
            mPaint.setTextSize(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP, mTextSize,
                    DWApplication.getContext().getResources().getDisplayMetrics()));
            mPaint.setAntiAlias(true);

            float mLength = mPaint.measureText(mText);
            // an empty text or tiny bounds would give a zero step in the tiling loops
            if (mLength <= 0 || mDiagonal / 10 <= 0) {
                return;
            }

            canvas.drawColor(Color.TRANSPARENT);
            // The canvas turns about its origin, so rows span the diagonal and x starts at -mWidth
            // to fill the area the rotation swings into view.
            canvas.rotate(mRotation);

            // rows along the diagonal, every other row shifted by one text width
            int mCaleCount = 0;
            for (int i = mDiagonal / 10; i <= mDiagonal; i += (mDiagonal / 10)) {
                // A step of two text widths leaves a one-text gap that the next row fills; with
                // text 100 px wide, even rows start at x=-1080 and odd rows at -980.
                for (float j = -mWidth + (mCaleCount % 2) * mLength; j < mWidth; j += mLength*2) {
                    canvas.drawText(mText, j, i, mPaint);
                }
                mCaleCount++;
            }
            canvas.save();
            canvas.restore();
        }

        /**
         * Alpha and color filters are ignored; only mTextColor sets the look.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}

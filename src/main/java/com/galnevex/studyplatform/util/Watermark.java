/*
 * Draws repeated, rotated text as the background of a strip laid over the bottom of an activity's
 * content view. A single shared instance holds the text style that the chained setters set. show
 * copies that style into a new WatermarkDrawable, builds a full-width FrameLayout of the given
 * height, and adds it to android.R.id.content. isShowView and addView later detach or reattach
 * that same layout, so addView relies on show having run first. close empties the content view and
 * drops the shared instance, so the next getInstance starts again from the default style.
 */
package com.galnevex.studyplatform.util;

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
import com.galnevex.studyplatform.activity.course.interfaces.WhaterLisenter;

public class Watermark {

    private String mText = "";
    /**
     * Packed ARGB color int, in the form Paint.setColor takes it.
     */
    private int mTextColor = 0xAEAEAEAE;
    /**
     * Given in sp; draw converts it to pixels.
     */
    private float mTextSize = 18;
    /**
     * Degrees passed to Canvas.rotate; a negative value turns the text counter-clockwise.
     */
    private float mRotation = -25.0f;
    private static Watermark sInstance;

    WatermarkDrawable drawable;
    Activity activity;
    ViewGroup rootView;
    /**
     * Count of text copies drawn, which WatermarkDrawable.draw resets and updates.
     */
    int num = 0;
    /**
     * The overlay view from the latest show call; addView and isShowView move this object in and
     * out of rootView.
     */
    FrameLayout layout;
    String text;
    int height;
    WhaterLisenter lisenter;

    private Watermark() {

    }

    /**
     * Creates the instance on first use and returns the same one until close sets it back to null.
     */
    public static Watermark getInstance() {

        if (sInstance == null) {
            synchronized (Watermark.class) {
                sInstance = new Watermark();
            }
        }
        return sInstance;
    }

    /**
     * Setters return the shared instance for chaining. Their values reach only drawables built by
     * later show calls, because show copies them at that moment.
     */
    public Watermark setText(String text) {
        this.mText = text;
        return sInstance;
    }

    public Watermark setTextColor(int textColor) {
        this.mTextColor = textColor;
        return sInstance;
    }

    public Watermark setTextSize(float textSize) {
        this.mTextSize = textSize;
        return sInstance;
    }

    public Watermark setRotation(float rotation) {
        this.mRotation = rotation;
        return sInstance;
    }

    public void show(Activity activity, int height, WhaterLisenter lisenter) {
        Log.i("lrf", "铺满整个页面");
        show(activity, mText, height, lisenter);
    }

    /**
     * Each call builds a new drawable and layout and adds them. A layout added earlier stays
     * attached, but only the newest is kept in the fields.
     */
    public void show(Activity activity, String text, int height, WhaterLisenter lisenter) {

        drawable = new WatermarkDrawable();
        drawable.mText = text;
        drawable.mTextColor = this.mTextColor;
        drawable.mTextSize = this.mTextSize;
        drawable.mRotation = this.mRotation;
        this.activity = activity;
        this.text=text;
        this.height=height;
        this.lisenter=lisenter;
        // The content frame holds the view tree the activity set, so the overlay sits above it.
        rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        layout = new FrameLayout(activity);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        // With MATCH_PARENT width and a fixed height, bottom gravity gives a strip along the
        // bottom edge.
        layoutParams.gravity = Gravity.BOTTOM;
        layout.setLayoutParams(layoutParams);
        layout.setBackground(drawable);
        rootView.addView(layout);
    }

    public void addView(){
        Log.i("lrf", "addView00000 is ");
        // Android throws IllegalStateException if layout still has a parent, so it must be
        // detached first, for example by isShowView(false).
        rootView.addView(layout);
        Log.i("lrf", "addView1111 is ");
    }

    public  void isShowView(boolean isVideo){
        Log.i("lrf", "isShowView");
        if(rootView!=null){
            // Removing and then adding moves layout to the end of the child list, so it is drawn
            // on top. removeView does nothing if layout is not a child.
            if(isVideo){
                rootView.removeView(layout);
                rootView.addView(layout);
            }else{
                rootView.removeView(layout);
            }
        }
    }

    public void close(){
        if(rootView!=null){
            // Removes every child of the content view, including the activity's own content, not
            // only the watermark.
            rootView.removeAllViews();
        }
        if(drawable!=null){
            drawable=null;
        }
        sInstance=null;
    }

    /**
     * An inner class, so draw reads and writes the outer num field.
     */
    private class WatermarkDrawable extends Drawable {

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        /**
         * Alpha and color filters are ignored; the color comes only from mTextColor.
         */
        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {

        }

        private String mText;
        private int mTextColor;
        private float mTextSize;
        private float mRotation;

        private Paint mPaint;

        private WatermarkDrawable() {
            Log.i("lrf", "WatermarkDrawable is ");
            mPaint = new Paint();
        }

        @Override
        public void draw(Canvas canvas) {
            Log.i("lrf", "draw is ");
            // Uses right and bottom as the size, which matches the width and height when the
            // bounds start at 0,0.
            int width = getBounds().right;
            int height = getBounds().bottom;
            // Rows run along the diagonal so they still cover the area after rotation. For
            // example, 300x400 bounds give length 500 and rowMargin 50, so rows fall at y = 50 to
            // 500.
            int length = (int) Math.sqrt(width * width + height * height);

            mPaint.setColor(mTextColor);
            mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize, DWApplication.getContext().getResources().getDisplayMetrics()));
            mPaint.setAntiAlias(true);
            float textWidth = mPaint.measureText(mText);
            int rowMargin = length / 10;
            int index = 0;
            num = 0;
            canvas.drawColor(Color.TRANSPARENT);
            canvas.rotate(mRotation);
            // Staggered rows of text across the rotated canvas, capped at 10 drawn copies
            for (int y = rowMargin; y <= length; y += rowMargin) {
                // Rows alternate a start offset of one text width, and copies in a row are spaced
                // 2*textWidth apart. With width 300 and textWidth 100, even rows draw at -300,
                // -100, 100 and odd rows at -200, 0, 200.
                for (float x = -width + (index++ % 2) * textWidth; x < width; x = x + 2 * textWidth) {
                    canvas.drawText(mText, x, y, mPaint);
                    num++;
                    Log.i("lrf", "开始水印 is " + num);
                    // num belongs to the outer instance and is reset at the start of each draw, so
                    // the cap of 10 applies to every draw call.
                    if (num == 10) {
                        break;
                    }
                }
                if (num == 10) {
                    break;
                }
            }
            canvas.save();
            canvas.restore();
            Log.i("lrf", "结束水印 is " + num);
        }
    }

}

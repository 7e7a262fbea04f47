/*
 * Draws a faint, tilted grid of the viewer's name and number. setText stores the strings and asks
 * for a redraw, and onDraw tiles them over the whole view.
 */
package com.galnevex.studyplatform.activity.course.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Watermark over the live room: the viewer's name and student number, repeated across the view
 * at an angle.
 */
public class WaterMarkView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The empty defaults let onDraw run before setText is called.
     */
    private String name = "";
    private String number = "";

    public WaterMarkView(Context context) {
        this(context, null);
    }

    public WaterMarkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ARGB with alpha 0x33, about 20% opacity.
        paint.setColor(0x33999999);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
    }

    public void setText(String name, String number) {
        this.name = name == null ? "" : name;
        this.number = number == null ? "" : number;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = name + " " + number;
        // The column step is the text width plus four text sizes; text 100px wide at a 40px size
        // gives a step of 260px.
        float step = paint.measureText(text) + paint.getTextSize() * 4;
        canvas.save();
        canvas.rotate(-20, getWidth() / 2f, getHeight() / 2f);
        // Rows and columns run from minus one to two view sizes, so the grid still covers the
        // corners after the 20 degree turn. Rows are six text sizes apart.
        for (float y = -getHeight(); y < getHeight() * 2; y += paint.getTextSize() * 6) {
            for (float x = -getWidth(); x < getWidth() * 2; x += step) {
                canvas.drawText(text, x, y, paint);
            }
        }
        canvas.restore();
    }
}

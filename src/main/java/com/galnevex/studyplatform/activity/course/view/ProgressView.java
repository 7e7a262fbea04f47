/*
 * Draws a circular progress indicator: a light filled disc, a darker pie wedge growing clockwise
 * from the top in proportion to progress over max, and a black text label centred on the disc.
 * setProgressAndText changes state and schedules a redraw, while setMax only takes effect at the
 * next draw. All geometry uses the measured width for both axes, so the disc's diameter equals the
 * view width.
 */
package com.galnevex.studyplatform.activity.course.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.galnevex.studyplatform.R;

public class ProgressView extends View {
    Context context;
    int progress = 0;
    private String text = "";
    private int max = 100;

    public ProgressView(Context context) {
        super(context);
        this.context = context;
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint mPaint = new Paint();
        //设置抗锯齿效果
        mPaint.setAntiAlias(true);
        //设置样式为填充
        mPaint.setStyle(Paint.Style.FILL);
        //设置填充的宽度
        mPaint.setStrokeWidth(2);
        //设置填充颜色
        mPaint.setColor(context.getResources().getColor(R.color.color_CFE3FF));
        //绘制圆形
        canvas.drawCircle(getMeasuredWidth()/2, getMeasuredWidth()/2, getMeasuredWidth()/2, mPaint);

        mPaint.setStrokeWidth(3);

        RectF oval1 = new RectF(0, 0, getMeasuredWidth(), getMeasuredWidth());//矩形
        mPaint.setColor(context.getResources().getColor(R.color.color_2A83FF));
        // On Canvas, angles run clockwise from three o'clock, so 270 is the top. Setting useCenter
        // to true closes the arc into a wedge. The sweep uses integer math with the multiply done
        // first: progress 25 and max 100 give 9000/100 = 90 degrees.
        canvas.drawArc(oval1, 270, 360 * progress/max, true, mPaint);

        //绘制文字
        mPaint.setTextSize(40);     //设置文字大小
        mPaint.setStrokeWidth(1);
        Rect rect = new Rect();
        mPaint.getTextBounds(text, 0, text.length(), rect);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.FILL);   //设置样式为填充
        // The text is centred using its measured bounds. x starts half the text width left of
        // centre, and the baseline sits half the text height below centre.
        canvas.drawText(text, (getMeasuredWidth()/2-rect.width()/2), (getMeasuredWidth()/2+rect.height()/2), mPaint);   //根据坐标绘制文字

    }

    /**
     * 设置最大值
     * @param max
     */
    public void setMax(int max){
        this.max = max;
    }

    /**
     * 设置进度以及文字
     * @param progress
     * @param text
     */
    public void setProgressAndText(int progress, String text) {
        this.progress = progress;
        this.text = text;
        // postInvalidate lets this setter be called from any thread.
        postInvalidate();
    }

}

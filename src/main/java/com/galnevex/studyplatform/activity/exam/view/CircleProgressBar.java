/*
 * Draws a static gradient half-circle. Attributes from the CircleProgressBar styleable set the
 * stroke width, the box offsets and the colours, and the gradient is built once the size is known.
 * onDraw then strokes one 180° arc across the top of a box derived from the view width. mValue is
 * never animated here; it only moves the box's top edge down.
 */
package com.galnevex.studyplatform.activity.exam.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.galnevex.studyplatform.R;

public class CircleProgressBar extends View {
    private static final String TAG = CircleProgress.class.getSimpleName();
    private float mValue;//当前值
    private Context mContext;
    private float mCenterWidth;//画圆弧，圆心宽度
    private float nhWidth;//底部宽度

    private Paint mArcPaint;//画圆弧，圆的画笔
    private RectF mRectF;
    private float mArcWidth;//底部大圆弧宽度

    private int foreEndColcor, foreStartColor;//渐变结束、开始色

    private boolean antiAlias; // 抗锯齿


    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mRectF = new RectF();
        initAttrs(attrs);
        initPaint();
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        // This is the stroke width of the single arc; the round cap set later rounds both of its
        // ends.
        mArcWidth = typedArray.getDimension(R.styleable.CircleProgressBar_arcWidth, 20);
        nhWidth = typedArray.getDimension(R.styleable.CircleProgressBar_nhWidth, 20);
        // The default is 20 here. drawArc adds this value to the box's top edge instead of using
        // it as progress.
        mValue = typedArray.getFloat(R.styleable.CircleProgressBar_value, 20);
        mCenterWidth = typedArray.getDimension(R.styleable.CircleProgressBar_centerWidth, 20);

        foreStartColor = typedArray.getColor(R.styleable.CircleProgressBar_foreStartColor, mContext.getResources().getColor(R.color.color_3977EB));
        foreEndColcor = typedArray.getColor(R.styleable.CircleProgressBar_foreEndColor, mContext.getResources().getColor(R.color.color_6BAFF7));

        typedArray.recycle();
    }

    private void initPaint() {
        mArcPaint = new Paint();
        //抗锯齿
        mArcPaint.setAntiAlias(true);
        //画笔样式 圆弧
        mArcPaint.setStyle(Paint.Style.STROKE);
        //画笔宽度
        mArcPaint.setStrokeWidth(mArcWidth);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //半径0点进行渐变，从而影响之后的位图填充
        LinearGradient linearGradient = new LinearGradient(0, 0, w, h, foreStartColor, foreEndColcor, Shader.TileMode.CLAMP);
        mArcPaint.setShader(linearGradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画弧圆
        drawArc(canvas);
    }

    private void drawArc(Canvas canvas) {
        canvas.save();
        float width = getWidth();
        // Example with width 300, mCenterWidth 20 and mValue 20: left 55, top 40, right 245,
        // bottom 290. The box is taller than it is wide, so the arc is half an ellipse.
        mRectF.left = (mCenterWidth + 90) / 2;
        mRectF.top = mCenterWidth + mValue;
        mRectF.right = width - mRectF.left;
        mRectF.bottom = width - mCenterWidth / 2;

        //画渐变进度
        canvas.drawArc(mRectF, 180, 180, false, mArcPaint);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

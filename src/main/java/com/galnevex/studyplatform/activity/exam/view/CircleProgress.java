/*
 * Draws a semicircular gauge. The constructor reads styled attributes into fields, builds stroke
 * paints from them, and then animates from zero to the attribute value. Progress is kept as
 * mPercent, a fraction of mMaxValue. Each animator frame rewrites mPercent and mValue and
 * invalidates the view, and onDraw turns mValue into arc sweeps across the top half plus a
 * two-layer dot at the current position. The arc box comes from the width cached in onMeasure, and
 * the progress paint only gets its gradient or colour in onSizeChanged.
 */
package com.galnevex.studyplatform.activity.exam.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.galnevex.studyplatform.R;

public class CircleProgress extends View {
    private static final String TAG = CircleProgress.class.getSimpleName();
    private int mPrecision;//精度 0=没小数点。
    private float mMaxValue;//最大值
    private float mValue;//当前值
    /**
     * Normally 0 to 1. setValue and reset both start their animation from here, so a new animation
     * continues from wherever the last frame left off.
     */
    private float mPercent;//百分数
    private Context mContext;
    protected int mWidth;//宽度
    protected int mHeight;//高度
    private float mRadius;//半径
    private float mStartAngle, mSweepAngle;//(画圆弧)开始角度、弧度
    private float mCenterWidth;//圆心小点的宽度

    /**
     * Recomputed on every draw from the cached width and used by every marker formula in drawArc.
     */
    float bangjing;
    float bangjings;
    private int mDottedLineCount = 100;//(画圆弧)虚线个数
    private float mDottedLineWidth = 40;//(画圆弧)虚线宽度
    private int mLineDistance = 0;//(画圆弧) 虚线间隔
    private Paint mCenterPaint, mArcPaint;//画圆弧，圆的画笔，圆环的画笔
    private RectF mRectF;
    private long mAnimTime;//总时间
    private float mRingRadius;//底部大圆弧半径
    private Paint mBgArcPaint;//底部大圆弧画笔（画圆弧）
    private Paint mShadowPaint;//背景大圆环画笔（画圆圈）
    private ValueAnimator mAnimator;//进度条动画

    private int foreEndColcor, foreStartColor, roundColor;//渐变结束色、渐变开始色、底部圆颜色

    protected boolean useGradient = true;//是否使用渐变
    private int mShadowColor, //背景大圆环颜色
            mBgArcColor, //底部大圆弧的颜色（画圆弧）
            mBgCenterColor, //中间圆弧的颜色
            mValueColor,//数字颜色
            mRingColor,//圆环颜色
            mArcColor; // (画圆弧)圆形颜色

    private float mBgArcWidth, //底部大圆弧宽度
            mArcWidth, // 进度弧宽度
            mValueSize, //数字大小
            mBgRingWidth, //底部大圆弧宽度
            mShadowWidth;//背景大圆环宽度

    private String mPrecisionFormat;//数字精度格式化
    private boolean antiAlias; // 抗锯齿
    private Point mCenterPoint;//(画圆弧)中心点
    /**
     * Set in onMeasure. drawArc uses it for both the right and the bottom edge, so the arc box is
     * square and sized only by width.
     */
    private float _width;//测绘宽度
    private Paint ringPaint;//(画圆圈)圆环的画笔

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Paints copy attribute values when they are built, so initAttrs must run before initPaint.
     * setValue then animates from mPercent, still 0, up to the attribute value.
     */
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        mCenterPoint = new Point();
        mAnimator = new ValueAnimator();
        mRectF = new RectF();
        initAttrs(attrs);
        initPaint();
        setValue(mValue);
    }

    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        antiAlias = typedArray.getBoolean(R.styleable.CircleProgressBar_antiAlias, true);
        mValue = typedArray.getFloat(R.styleable.CircleProgressBar_value, 0.0f);
        // With the default maximum of 100, value and percent match one to one, and the marker code
        // in drawArc treats mValue directly as a 0 to 100 figure.
        mMaxValue = typedArray.getFloat(R.styleable.CircleProgressBar_maxValue, 100.0f);
        mPrecision = typedArray.getInt(R.styleable.CircleProgressBar_precision, 0);
        mPrecisionFormat = getPrecisionFormat(mPrecision);

        mValueColor = typedArray.getColor(R.styleable.CircleProgressBar_valueColor, Color.BLACK);
        mValueSize = typedArray.getDimension(R.styleable.CircleProgressBar_valueSize, 20);

        mArcWidth = typedArray.getDimension(R.styleable.CircleProgressBar_arcWidth, 20);
        mStartAngle = typedArray.getFloat(R.styleable.CircleProgressBar_startAngle, 180);
        mSweepAngle = typedArray.getFloat(R.styleable.CircleProgressBar_sweepAngle, 180);

        //中间圆圈
        mCenterWidth = typedArray.getDimension(R.styleable.CircleProgressBar_centerWidth, 20);
        mBgCenterColor = typedArray.getColor(R.styleable.CircleProgressBar_bgCenterColor, mContext.getResources().getColor(R.color.color_21E4FE));

        mBgRingWidth = typedArray.getDimension(22, 30);
        mRingColor = typedArray.getColor(7, Color.WHITE);
        //背景大圆环
        mShadowWidth = typedArray.getDimension(R.styleable.CircleProgressBar_shadowWidth, 30);
        mShadowColor = typedArray.getColor(8, mContext.getResources().getColor(R.color.color_906BAFF7));
        //圆弧的颜色
        mBgArcColor = typedArray.getColor(R.styleable.CircleProgressBar_bgArcColor, Color.WHITE);
        mArcColor = typedArray.getColor(R.styleable.CircleProgressBar_arcColor, Color.RED);
        mBgArcWidth = typedArray.getDimension(R.styleable.CircleProgressBar_bgArcWidth, 15);

        mAnimTime = typedArray.getInt(R.styleable.CircleProgressBar_animTime, 1000);

        mDottedLineCount = typedArray.getInteger(R.styleable.CircleProgressBar_dottedLineCount, mDottedLineCount);
        mLineDistance = typedArray.getInteger(R.styleable.CircleProgressBar_lineDistance, mLineDistance);
        mDottedLineWidth = typedArray.getDimension(R.styleable.CircleProgressBar_dottedLineWidth, mDottedLineWidth);
        foreStartColor = typedArray.getColor(R.styleable.CircleProgressBar_foreStartColor, mContext.getResources().getColor(R.color.color_3977EB));
        foreEndColcor = typedArray.getColor(R.styleable.CircleProgressBar_foreEndColor, mContext.getResources().getColor(R.color.color_6BAFF7));
        roundColor = typedArray.getColor(1, mContext.getResources().getColor(R.color.color_D8D8D8));
        mRadius = typedArray.getDimension(R.styleable.CircleProgressBar_radiu, 80);
        // With the defaults this gives 80 + 20 / 2 = 90.
        mRingRadius = mRadius + mArcWidth / 2;
        // Recycled only after the last read, because the array must not be used afterwards.
        typedArray.recycle();
    }

    private void initPaint() {
        // No colour is set here; onSizeChanged later gives this paint either a gradient shader or
        // the solid start colour.
        mArcPaint = new Paint();
        //抗锯齿
        mArcPaint.setAntiAlias(antiAlias);
        //画笔样式 圆弧
        mArcPaint.setStyle(Paint.Style.STROKE);
        //画笔宽度
        mArcPaint.setStrokeWidth(mArcWidth);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);

        //背景大圆环画笔
        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(antiAlias);
        mShadowPaint.setColor(mShadowColor);
        mShadowPaint.setStyle(Paint.Style.STROKE);
        mShadowPaint.setStrokeWidth(mShadowWidth);
        mShadowPaint.setStrokeCap(Paint.Cap.ROUND);

        //底部大圆环画笔
        ringPaint = new Paint();
        ringPaint.setAntiAlias(antiAlias);
        ringPaint.setColor(mRingColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(mBgRingWidth);
        // With a round cap, drawPoint renders a filled circle whose diameter is the stroke width.
        // The marker is this wider dot with the narrower centre-paint dot drawn over it.
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        //底部大圆弧画笔
        mBgArcPaint = new Paint();
        mBgArcPaint.setAntiAlias(antiAlias);
        mBgArcPaint.setColor(mBgArcColor);
        mBgArcPaint.setStyle(Paint.Style.STROKE);
        mBgArcPaint.setStrokeWidth(mBgArcWidth);
        mBgArcPaint.setStrokeCap(Paint.Cap.ROUND);
        //中间圆圈画笔
        mCenterPaint = new Paint();
        mCenterPaint.setAntiAlias(antiAlias);
        mCenterPaint.setStyle(Paint.Style.STROKE);
        mCenterPaint.setColor(mBgCenterColor);
        mCenterPaint.setStrokeWidth(mCenterWidth);
        mCenterPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        _width = this.getMeasuredWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh);
        // minSize comes from the wider of the two arc strokes. For example, a 300x300 view with no
        // padding and widths 20 and 15 gives 300 - 40 = 260.
        float maxArcWidth = Math.max(mArcWidth, mBgArcWidth);
        //最终正方形的边长设置为宽度或高度中较小的一个
        int minSize = Math.min(w - getPaddingLeft() - getPaddingRight() - (int) maxArcWidth * 2,
                h - getPaddingTop() - getPaddingBottom() - (int) maxArcWidth * 2);

        // The gradient depends on the view size, so it is rebuilt on each size change. It runs
        // diagonally from (0, 0) to (w, h), and CLAMP holds the end colours beyond that line.
        if (useGradient) {
            //半径0点进行渐变，从而影响之后的位图填充
            LinearGradient linearGradient = new LinearGradient(0, 0, w, h, foreStartColor, foreEndColcor, Shader.TileMode.CLAMP);
            mArcPaint.setShader(linearGradient);
        } else {
            mArcPaint.setColor(foreStartColor);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画弧圆
        drawArc(canvas);
    }


    /**
     * 画弧
     *
     * @param canvas
     */
    private void drawArc(Canvas canvas) {
        canvas.save();
        float width = getWidth();
        float height = getHeight();
        float centerW = getWidth() / 2;
        int centerH = getHeight() / 2;
        // The box is inset by half the ring stroke. For example, _width 300 and mBgRingWidth 30
        // give a box from 15 to 285 on both axes and bangjing = (300 - 15) / 2 = 142.5.
        mRectF.left = mBgRingWidth / 2;
        mRectF.top = mBgRingWidth / 2;
        mRectF.right = _width - mBgRingWidth / 2;
        mRectF.bottom = _width - mBgRingWidth / 2;
        bangjing = (_width - mBgRingWidth / 2) / 2;
        // The arcs below start at 180°, the leftmost point, and sweep clockwise over the top. The
        // progress sweep is mValue / mMaxValue x 180, so 50 of 100 gives 90° and ends at the top.
        // The shadow arc is drawn first, then the full half-circle background, then the gradient
        // progress on top.
        Log.d(TAG, "width: = " + centerW + ", left  " + mRectF.left + "  mRectF.top =  " + mRectF.top + "  mRectF.right = " + mRectF.right + "  mRectF.bottom = " + mRectF.bottom + "  mCenterWidth = " + mCenterWidth + "  bangjing = " + bangjing);
        //画大圆弧圆形背景
        canvas.drawArc(mRectF, 180, mValue / mMaxValue * 180, false, mShadowPaint);
        //画大圆弧
        canvas.drawArc(mRectF, 180, 180, false, mBgArcPaint);
        //画渐变进度
        canvas.drawArc(mRectF, 180, mValue / mMaxValue * 180, false, mArcPaint);
        //画中间小圆环
        float jiaodu = 1.8f * mValue;
        // jiaodu is 1.8 x mValue, and both branches give 90 minus it. So value 0 gives 90, 50
        // gives 0 and 100 gives -90.
        if (jiaodu <= 90) {
            jiaodu = 90 - jiaodu;
        } else {
            jiaodu = -jiaodu + 90;
        }
        //初始位置是为0，value==0的时候特殊处理
        if (mValue == 0) {
            // Each branch draws the same point twice, first with the ring paint and then with the
            // centre paint. Example at value 0 with bangjing 142.5, ring width 30 and centre width
            // 20: sin 90° = 1 and cos 90° = 0, so x = 15 and y = 142.5 + 20 - 15 = 147.5.
            canvas.drawPoint(bangjing - bangjing * (float) Math.sin(jiaodu * (Math.PI / 180.0)) + mBgRingWidth / 2 * (float) Math.sin(jiaodu * (Math.PI / 180.0)), bangjing + mCenterWidth - bangjing * (float) Math.cos(jiaodu * (Math.PI / 180.0)) - mBgRingWidth / 2 * (float) Math.sin(jiaodu * (Math.PI / 180.0)), ringPaint);
            canvas.drawPoint(bangjing - bangjing * (float) Math.sin(jiaodu * (Math.PI / 180.0)) + mBgRingWidth / 2 * (float) Math.sin(jiaodu * (Math.PI / 180.0)), bangjing + mCenterWidth - bangjing * (float) Math.cos(jiaodu * (Math.PI / 180.0)) - mBgRingWidth / 2 * (float) Math.sin(jiaodu * (Math.PI / 180.0)), mCenterPaint);
        } else if (mValue > 0 && mValue < 42) {//0-42的时候特殊处理
            canvas.drawPoint(bangjing - bangjing * (float) Math.sin(jiaodu * (Math.PI / 180.0)) + mBgRingWidth / 2 * (float) Math.sin(jiaodu * (Math.PI / 180.0)), bangjing - bangjing * (float) Math.cos(jiaodu * (Math.PI / 180.0)) + mBgRingWidth / 2 * (float) Math.cos(jiaodu * (Math.PI / 180.0)), ringPaint);//底部大圆环画笔
            canvas.drawPoint(bangjing - bangjing * (float) Math.sin(jiaodu * (Math.PI / 180.0)) + mBgRingWidth / 2 * (float) Math.sin(jiaodu * (Math.PI / 180.0)), bangjing - bangjing * (float) Math.cos(jiaodu * (Math.PI / 180.0)) + mBgRingWidth / 2 * (float) Math.cos(jiaodu * (Math.PI / 180.0)), mCenterPaint);//中间圆圈画笔
        } else if (mValue >= 42 && mValue <= 56) {//矫正偏移
            // Example at value 50: jiaodu is 0, so sin 0 and cos 1 give x = 142.5 + 15 = 157.5 and
            // y = 15, the top of the box.
            canvas.drawPoint(bangjing - bangjing * (float) Math.sin(jiaodu * (Math.PI / 180.0)) + mBgRingWidth / 2 * (float) Math.cos(jiaodu * (Math.PI / 180.0)), bangjing - bangjing * (float) Math.cos(jiaodu * (Math.PI / 180.0)) + mBgRingWidth / 2 * (float) Math.cos(jiaodu * (Math.PI / 180.0)), ringPaint);//底部大圆环画笔
            canvas.drawPoint(bangjing - bangjing * (float) Math.sin(jiaodu * (Math.PI / 180.0)) + mBgRingWidth / 2 * (float) Math.cos(jiaodu * (Math.PI / 180.0)), bangjing - bangjing * (float) Math.cos(jiaodu * (Math.PI / 180.0)) + mBgRingWidth / 2 * (float) Math.cos(jiaodu * (Math.PI / 180.0)), mCenterPaint);//中间圆圈画笔
        } else if (mValue >= 56 && mValue <= 100) {
            // Example at value 100: jiaodu is -90, so sin -1 and cos 0 give x = 285 and y = 142.5
            // + 20 = 162.5.
            canvas.drawPoint(bangjing - bangjing * (float) Math.sin(jiaodu * (Math.PI / 180.0)) + mBgRingWidth / 2 * (float) Math.cos(jiaodu * (Math.PI / 180.0)), bangjing + mCenterWidth - bangjing * (float) Math.cos(jiaodu * (Math.PI / 180.0)), ringPaint);//底部大圆环画笔
            canvas.drawPoint(bangjing - bangjing * (float) Math.sin(jiaodu * (Math.PI / 180.0)) + mBgRingWidth / 2 * (float) Math.cos(jiaodu * (Math.PI / 180.0)), bangjing + mCenterWidth - bangjing * (float) Math.cos(jiaodu * (Math.PI / 180.0)), mCenterPaint);//中间圆圈画笔
        }
        canvas.restore();
    }

    public boolean isAntiAlias() {
        return antiAlias;
    }

    public float getValue() {
        return mValue;
    }

    /**
     * 设置当前值
     *
     * @param value
     */
    public void setValue(float value) {
        Log.i("lrf", "value  is " + value);
        float maxValue = mMaxValue;
        // Only values above the maximum are clamped; negative values pass through. A maximum of 0
        // makes the fraction Infinity or NaN.
        if (value > maxValue) {
            value = maxValue;
        }
        // The animation starts at the current mPercent. For example, at 0.3 a call with 80 of 100
        // animates from 0.3 to 0.8 over mAnimTime.
        startAnimator(mPercent, value / maxValue, mAnimTime);
    }

    private void startAnimator(float start, float end, long animTime) {
        mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(animation -> {
            // Each frame derives mValue from the current maximum and invalidates, so onDraw
            // repaints the arcs and the marker.
            mPercent = (Float) animation.getAnimatedValue();
            mValue = mPercent * mMaxValue;
            invalidate();
        });
        mAnimator.start();
    }


    public float getMaxValue() {
        return mMaxValue;
    }

    /**
     * 设置最大值.
     *
     * @param maxValue 最大值
     */
    public void setMaxValue(float maxValue) {
        // Nothing is redrawn or rescaled here. The new maximum reaches mValue at the next animator
        // frame and the sweep at the next draw.
        this.mMaxValue = maxValue;
    }

    public int getPrecision() {
        return mPrecision;
    }

    /**
     * 设置精度.
     *
     * @param precision 精度
     */
    public void setPrecision(int precision) {
        this.mPrecision = precision;
        this.mPrecisionFormat = getPrecisionFormat(precision);
    }

    public long getAnimTime() {
        return mAnimTime;
    }

    /**
     * 设置动画时间时间.
     *
     * @param animTime 动画时间
     */
    public void setAnimTime(long animTime) {
        // Only animations started later by setValue use this; reset always uses its own 1000 ms.
        this.mAnimTime = animTime;
    }

    /**
     * 復位
     */
    public void reset() {
        startAnimator(mPercent, 0, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * EXACTLY takes the spec size, AT_MOST takes the smaller of the default and the spec size, and
     * UNSPECIFIED keeps the default. For example, default 200 under AT_MOST 150 gives 150.
     */
    private static int measureView(int measureSpec, int defaultSize) {
        int result;
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            result = size;
        } else {
            result = defaultSize;
            if (mode == View.MeasureSpec.AT_MOST) {
                result = Math.min(result, size);
            }
        }

        return result;
    }

    /**
     * dip转换px
     */
    public static int dipToPx(Context context, float dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding plus or minus 0.5 before the int cast, which truncates toward zero, rounds half
        // away from zero. For example, 10 dip at density 2.625 gives 26.75, which casts to 26.
        return (int) (dip * scale + (dip >= 0 ? 1 : -1) * 0.5f);
    }

    public static String getPrecisionFormat(int precision) {
        // Builds a printf-style pattern, such as "%.2f" for precision 2 or "%.0f" for 0.
        return "%." + precision + "f";
    }
}

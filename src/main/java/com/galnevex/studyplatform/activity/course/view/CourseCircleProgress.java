/*
 * Draws an animated circular progress indicator: a full background circle, a progress arc whose
 * sweep is the current value's share of the maximum, and a two-layer dot placed near the arc's
 * moving end. The constructor reads styled attributes once, builds five Paint objects from them,
 * then starts the first animation. setValue and reset drive a ValueAnimator whose update listener
 * writes mPercent, mValue and mValues and calls invalidate, and onDraw reads those fields through
 * drawArc. onMeasure must have stored the measured width before a frame is drawn, since drawArc
 * sizes everything from it, and onSizeChanged attaches the gradient shaders to the arc and ring
 * paints.
 */
package com.galnevex.studyplatform.activity.course.view;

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

public class CourseCircleProgress extends View {

    private static final String TAG = CourseCircleProgress.class.getSimpleName();
    private Context mContext;

    /***宽度 */
    private float _width;
    /*** 半径 */
    private float mRadius;
    /*** RectF对象（用于存放圆弧的外接矩形）*/
    private RectF mRectF;
    /*** 画笔（用于绘制进度圆弧的Paint） */
    private Paint mArcPaint;
    /**画笔（绘制外环画笔）*/
    private Paint ringPaint;
    /**画笔（绘制中心圆画笔）*/
    private Paint mCenterPaint;
    /**画笔（绘制背景的Paint）*/
    private Paint mBgArcPaint;
    /**画笔（绘制阴影的Paint）*/
    private Paint mShadowPaint;
    /*** 圆心坐标 */
    private Point mCenterPoint;
    /*** 画笔抗锯齿 */
    private boolean antiAlias;
    /*** 高 */
    protected int mHeight;
    /*** 宽 */
    protected int mWidth;
    /*** 圆弧宽度(进度) */
    private float mArcWidth;
    /*** 圆(背景色) */
    private int mBgCenterColor;
    /*** 圆弧宽度(外环)*/
    private float mBgRingWidth;
    /*** 外环颜色 */
    private int mRingColor;
    /*** 阴影宽度*/
    private float mShadowWidth;
    /*** 阴影颜色 */
    private int mShadowColor;
    /*** 圆的半径(外环半径) */
    private float mRingRadius;
    /*** 背景圆宽度*/
    private float mCenterWidth;
    /*** 圆弧的初始角度*/
    private float mStartAngle;
    /*** 圆弧扫过的角度*/
    private float mSweepAngle;
    /**圆点个数*/
    private int mDottedLineCount = 100;
    /**圆点距离*/
    private int mLineDistance = 0;
    /**圆点宽度*/
    private float mDottedLineWidth = 40;
    /**动效时长*/
    private long mAnimTime;
    /*** 是否使用渐变*/
    protected boolean useGradient = true;
    /*** value整体偏移量*/
    private float mValueOffset;

    /*** 最大值*/
    private float mMaxValue;

    /*** 动画*/
    private ValueAnimator mAnimator;

    /*** 当前值*/
    private float mValue;

    /*** 精度(显示几位小数)*/
    private int mPrecision;

    /*** 精度格式化*/
    private String mPrecisionFormat;

    /*** 前景色(起始颜色) */
    private int foreStartColor;

    /**前景色(结束颜色)*/
    private int foreEndColcor;

    /**默认圆弧颜色*/
    private int roundColor;

    /*** 当前圆弧的进度(百分比) */
    private float mPercent;

    /**文字大小*/
    private float mValueSize;

    /*** 背景弧的颜色 */
    private int mBgArcColor;

    /**背景弧度宽度*/
    private float mBgArcWidth;

    /*** 圆弧的颜色*/
    private int mArcColor;

    /**
     * Copy of the animated value that sets the progress arc's sweep; it is written together with
     * mValue on every animation frame.
     */
    private float mValues;

    private int mValueColor;

    /*** 默认大小*/
    private int mDefaultSize;

    double tickA = 0;
    double tickB = 0;
    double tickC = 0;
    double tickD = 0;
    double tickE = 0;
    float tick = 0;

    public CourseCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        this.mCenterPoint = new Point();
        this.mAnimator = new ValueAnimator();
        this.mRectF = new RectF();
        // initAttrs must come before initPaint, whose paints copy the widths and colours just
        // read, and both must precede setValue, which divides by mMaxValue and uses mAnimTime.
        initAttrs(attrs);
        initPaint();
        Log.i("lrf","init");
        // mPercent is still 0 here, so the first animation runs from an empty ring to the
        // attribute's starting value; with a maximum of 100 and value 40 it animates from 0 to
        // 0.4.
        setValue(mValue);
    }

    /**
     * 初始化属性
     */
    private void initAttrs(AttributeSet attrs) {
        // Each attribute is read by its index in the CircleProgressBar styleable array, and the
        // second argument is the value used when the layout does not set it.
        TypedArray array = mContext.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        antiAlias = array.getBoolean(1, true);
        mValue = array.getFloat(30, 0);
        mMaxValue = array.getFloat(18, 100);
        mPrecision = array.getInt(20, 0);
        mPrecisionFormat = getPrecisionFormat(mPrecision);
        mValueColor = array.getColor(31, Color.BLACK);
        mValueSize = array.getDimension(32, 20);
        mArcWidth = array.getDimension(3, 20);
        mStartAngle = array.getFloat(24, 180);
        mSweepAngle = array.getFloat(25, 180);
        mCenterWidth = array.getDimension(9, 20);
        mBgCenterColor = array.getColor(6, -1);
        mBgRingWidth = array.getDimension(22, 30);
        mRingColor = array.getColor(7, mContext.getResources().getColor(R.color.color_21E4FE));
        mShadowWidth = array.getDimension(23, 30);
        mShadowColor = array.getColor(8, mContext.getResources().getColor(R.color.color_906BAFF7));
        mBgArcColor = array.getColor(4, -1);
        mArcColor = array.getColor(2, Color.RED);

        mBgArcWidth = array.getDimension(5, 15);
        mAnimTime = array.getInt(0, 1000);
        mDottedLineCount = array.getInteger(10, mDottedLineCount);
        mLineDistance = array.getInteger(17, mLineDistance);
        mDottedLineWidth = array.getDimension(11, mDottedLineWidth);
        foreStartColor = array.getColor(13, mContext.getResources().getColor(R.color.color_3977EB));
        foreEndColcor = array.getColor(12, mContext.getResources().getColor(R.color.color_6BAFF7));
        roundColor = array.getColor(1,mContext.getResources().getColor(R.color.color_D8D8D8));

        mRadius = array.getDimension(21, 80);
        // Outer radius of the ring, half the arc width beyond mRadius: radius 80 and arc width 20
        // give 90.
        mRingRadius = mRadius + mArcWidth / 2;

        array.recycle();
    }

    /**initPaint
     * 绘制圆弧的画笔
     */
    private void initPaint() {
        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(antiAlias);
        mArcPaint.setDither(true);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(mArcWidth);
        // Round caps give the progress arc rounded ends; its colour or gradient is set later in
        // onSizeChanged.
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);

        mShadowPaint = new Paint();
        mShadowPaint.setAntiAlias(antiAlias);
        mShadowPaint.setColor(mShadowColor);
        mShadowPaint.setStyle(Paint.Style.STROKE);
        mShadowPaint.setStrokeWidth(mShadowWidth);
        mShadowPaint.setStrokeCap(Paint.Cap.ROUND);

        // This stroke width sets the diameter of the larger marker dot, because drawPoint with a
        // round cap draws a filled circle as wide as the stroke.
        ringPaint = new Paint();
        ringPaint.setAntiAlias(antiAlias);
        ringPaint.setColor(mRingColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(mBgRingWidth);
        ringPaint.setStrokeCap(Paint.Cap.ROUND);

        mBgArcPaint = new Paint();
        mBgArcPaint.setAntiAlias(antiAlias);
        mBgArcPaint.setColor(mBgArcColor);
        mBgArcPaint.setStyle(Paint.Style.STROKE);
        mBgArcPaint.setStrokeWidth(mBgArcWidth);
        mBgArcPaint.setStrokeCap(Paint.Cap.ROUND);

        // Drawn over the ring-coloured dot at the same spot, this paint's stroke width mArcWidth
        // sets the inner dot's diameter and mBgCenterColor its colour.
        mCenterPaint = new Paint();
        mCenterPaint.setAntiAlias(antiAlias);
        mCenterPaint.setStyle(Paint.Style.STROKE);
        mCenterPaint.setColor(mBgCenterColor);
        mCenterPaint.setStrokeWidth(mArcWidth);
        mCenterPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * 调整
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh);
        float centerWidth = Math.max(mArcWidth, mBgArcWidth);
        int oa = w - getPaddingLeft() - getPaddingRight();
        int ob = (int) centerWidth * 2;
        int lastSize = Math.min(oa - ob,
                h - getPaddingTop() - getPaddingBottom() - ob);
        // 用前景色做渐变色
        if (useGradient) {
            // The arc gradient runs diagonally across the whole view, from the start colour at the
            // top-left to the end colour at (w, h), so the arc's colour depends on where it is
            // drawn rather than on progress.
            LinearGradient gradient = new LinearGradient(0, 0, w, h, foreStartColor, foreEndColcor, Shader.TileMode.CLAMP);
            mArcPaint.setShader(gradient);
        } else {
            mArcPaint.setColor(foreStartColor);
        }
        if (useGradient) {
            // This gradient spans only a mBgRingWidth square at the origin; with CLAMP, points
            // beyond that square along its diagonal take the end colour.
            LinearGradient gradient = new LinearGradient(0, 0, mBgRingWidth, mBgRingWidth, foreStartColor, foreEndColcor, Shader.TileMode.CLAMP);
            ringPaint.setShader(gradient);
        } else {
            ringPaint.setColor(mRingColor);
        }
    }

    /**
     * 当View绘制至Canvas时将会调用此方法
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 调用父类方法
        super.onDraw(canvas);

        drawArc(canvas);

    }

    /**
     * 当最外层布局想要获取View的宽（getWidth()）和高（getHeight()）,必须先测量View
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The platform's default measurement is kept; only the measured width is stored, and
        // drawArc uses it as both width and height of its square.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /**活动CircleView宽高*/
        _width = getMeasuredWidth();
    }

    /**
     * Radius used to place the marker dot, recomputed on each draw; the dot circles the point
     * (bangjing, bangjing).
     */
    float bangjing;
    /**
     * 绘制图形
     * @param canvas
     */
    private void drawArc(Canvas canvas) {
        canvas.save();

        // Insetting the oval by half the ring width keeps a stroke of that width inside the
        // square; width 200 and ring 30 give an oval from 15 to 185.
        mRectF.left = mBgRingWidth / 2;
        mRectF.top = mBgRingWidth / 2;
        mRectF.right = _width - mBgRingWidth/2;
        mRectF.bottom = _width  - mBgRingWidth / 2 ;

        /**绘制半径*/
        bangjing =(_width  - mBgRingWidth / 2) /2;

        // 绘制背景的弧
        canvas.drawArc(mRectF, 360, 360, false, mBgArcPaint);
        // Both arcs start at 360 degrees, the same direction as 0, which Canvas puts at three
        // o'clock, and sweep clockwise; mValues 25 with a maximum of 100 sweeps 90 degrees.
        canvas.drawArc(mRectF, 360, (mValues / mMaxValue) * 360, false, mArcPaint);
        // Progress in degrees on a 0 to 100 scale: mValue 25 gives 90 degrees, matching the arc
        // sweep only while mMaxValue is 100.
        float jindu = this.mValue * 3.6f;
        Log.i("lrf","jindu " + jindu);
        Log.i("lrf","mValue " + this.mValue);
        Log.i("lrf","bangjing " + this.bangjing);
        // The branch chosen below adds its own offset, built from the ring width, to the dot's
        // base position; a value of 0 or less, or above 100, matches no branch and draws no dot.
        float data = this.mValue;

        /**绘制圆点*/
        if (data > 0 && data < 5) {
            tickE += 0.2;

            // Base position: both branches of the conditional give 270 minus jindu, the multiplier
            // turns degrees into radians, and the point is (bangjing - sin·bangjing, bangjing -
            // cos·bangjing). jindu 0 gives 270 degrees, sin -1 and cos 0, so the dot sits at
            // (2·bangjing, bangjing), the three o'clock start of the arc; jindu 90 gives
            // (bangjing, 2·bangjing), six o'clock, following the clockwise sweep. Below 5, y is
            // also reduced by cos times the full ring width.
            canvas.drawPoint(bangjing - (float)Math.sin(((jindu<=270?270-jindu:270+(-jindu))*0.017453292519943295) ) * bangjing, bangjing - (float) Math.cos( ((jindu<=270?270-jindu:270+(-jindu))*0.017453292519943295) ) * bangjing - (float)Math.cos(((jindu<=270?270-jindu:270+(-jindu))*0.017453292519943295) )*(mBgRingWidth / 2)*2, ringPaint);
            // The same spot is drawn twice, the wider ring-coloured dot first and the centre-paint
            // dot over it; with the default widths, 20 inside 30, this leaves a rim.
            canvas.drawPoint(bangjing - (float)Math.sin(((jindu<=270?270-jindu:270+(-jindu))*0.017453292519943295) ) * bangjing, bangjing - (float) Math.cos( ((jindu<=270?270-jindu:270+(-jindu))*0.017453292519943295) ) * bangjing - (float)Math.cos(((jindu<=270?270-jindu:270+(-jindu))*0.017453292519943295) )*(mBgRingWidth / 2)*2, mCenterPaint);

        }
        else if ((data >= 5 && data <= 25)||data == 100) {
            // From 5 to 25, and at exactly 100, the dot sits on the base position with no offset;
            // 100 lands here because the last range stops below 100.
            canvas.drawPoint(bangjing - (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing, bangjing - (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing, ringPaint);
            canvas.drawPoint(bangjing - (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing, bangjing - (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing, mCenterPaint);
        } else if (data > 25 && data < 50) {
            // Above 25 and below 50, x moves by sin times half the ring width.
            canvas.drawPoint(bangjing - (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), bangjing - (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing, ringPaint);
            canvas.drawPoint(bangjing - (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), bangjing - (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing, mCenterPaint);
        } else if (data == 50) {
            // At exactly 50, x moves right by half the ring width plus 5 pixels and y by cos times
            // half the ring width; any value beside 50 uses a neighbouring branch.
            canvas.drawPoint(bangjing - (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + mBgRingWidth / 2 + 5, bangjing - (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), ringPaint);
            canvas.drawPoint(bangjing - (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + mBgRingWidth / 2 + 5, bangjing - (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), mCenterPaint);
        } else if (data > 50 && data <= 62) {
            // Above 50 up to 62, x moves by sin and y by cos, each times half the ring width.
            canvas.drawPoint(bangjing - (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), bangjing - (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), ringPaint);
            canvas.drawPoint(bangjing - (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), bangjing - (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), mCenterPaint);
        } else if (data > 62 && data < 75) {
            // From just above 62 up to 80, across this branch and the next two, which compute the
            // same offset, x and y each move by cos times half the ring width.
            canvas.drawPoint(bangjing - (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), bangjing - (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), ringPaint);
            canvas.drawPoint(bangjing - (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), bangjing - (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), mCenterPaint);
        } else if (data == 75) {
            canvas.drawPoint(bangjing - (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), bangjing - (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), ringPaint);
            canvas.drawPoint(bangjing - (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), bangjing - (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), mCenterPaint);
        } else if (data > 75 && data < 80) {
            canvas.drawPoint(bangjing - (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), bangjing - (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), ringPaint);
            canvas.drawPoint(bangjing - (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), bangjing - (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), mCenterPaint);
        } else if (data > 75 && data < 100) {
            // Only values from 80 to just below 100 reach this branch, since the previous one
            // takes those between 75 and 80; here only y moves, by cos times half the ring width.
            canvas.drawPoint(bangjing - (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing, bangjing - (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), ringPaint);
            canvas.drawPoint(bangjing - (float) Math.sin(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing, bangjing - (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * bangjing + (float) Math.cos(((jindu <= 270 ? 270 - jindu : 270 + (-jindu)) * 0.017453292519943295)) * (mBgRingWidth / 2), mCenterPaint);
        }

        canvas.restore();
    }

    public boolean isAntiAlias() {
        return antiAlias;
    }


    /*** 获取当前值 */
    public float getValue() {
        // Returns the animated current value, which lags behind the target passed to setValue
        // until the animation ends.
        return mValue;
    }

    /*** 设置当前值 */
    public void setValue(float value) {
        // Values above the maximum are clamped to it, while negative values pass through: with a
        // maximum of 100, 150 becomes 100 and animates to a fraction of 1.0.
        if (value > mMaxValue) {
            value = mMaxValue;
        }
        // The animation runs from the fraction currently shown, not from zero, so a new value
        // continues from wherever the ring is.
        startAnimator(mPercent, value / mMaxValue, mAnimTime);
    }

    /*** 开启动画*/
    private void startAnimator(float start, float end, long animTime) {
        mAnimator = ValueAnimator.ofFloat(start, end);
        mAnimator.setDuration(animTime);
        mAnimator.addUpdateListener(animation -> {
            mPercent = (float) animation.getAnimatedValue();
            // Each frame turns the fraction back into a value on the current maximum: fraction 0.4
            // with maximum 100 gives 40 for both mValue and mValues.
            mValue = mMaxValue * mPercent;
            mValues = mMaxValue * mPercent;
            CourseCircleProgress.this.invalidate();
        });
        mAnimator.start();
    }

    /**
     * 获取最大值
     */

    public float getMaxValue() {
        return mMaxValue;
    }

    /**
     * 设置最大值
     */
    public void setMaxValue(float maxValue) {
        // Nothing is redrawn or re-animated here; the new maximum takes effect at the next draw
        // and the next setValue, and the fraction shown is not rescaled.
        this.mMaxValue = maxValue;
    }

    /**
     * 获取精度
     */
    public int getPrecision() {
        return mPrecision;
    }

    /**
     * 设置精度
     */
    public void setPrecision(int precision) {
        this.mPrecision = precision;
        mPrecisionFormat = getPrecisionFormat(precision);
    }

    public static String getPrecisionFormat(int precision) {
        // Builds a String.format pattern with the given number of decimal places: 0 gives "%.0f",
        // 3 gives "%.3f".
        return "%." + precision + "f";
    }

    /**
     * 获取动画时长
     */
    public long getAnimTime() {
        return mAnimTime;
    }

    /**
     * 设置动画时长
     */
    public void setAnimTime(long animTime) {
        this.mAnimTime = animTime;
    }

    /**
     * 动画重置
     */
    public void reset() {
        // Animates from the shown fraction back to zero over a fixed 1000 ms, independent of
        // mAnimTime.
        startAnimator(mPercent, 0, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * dp转px
     */
    public static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds or subtracts 0.5 before the int cast, which truncates toward zero, so results round
        // half away from zero: 10.3 dp at density 2 gives 20.6 + 0.5 = 21.1, so 21, and -10.3 dp
        // gives -21.1, so -21.
        return (int) (dpValue * scale + (dpValue >= 0 ? 0.5f : -0.5f));
    }

    private static int measureView(int requestMeasureSize, int defaultSize) {
        // In UNSPECIFIED mode neither branch runs and the default size is returned unchanged.
        int finalSize = defaultSize;
        int mode = MeasureSpec.getMode(requestMeasureSize);
        int size = MeasureSpec.getSize(requestMeasureSize);
        if (mode == MeasureSpec.EXACTLY) {
            // 当控件指定<b>match_parent或者是xxdp</b>时
            finalSize = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            // AT_MOST caps the default at the offered size: default 150 with at most 100 gives
            // 100, and with at most 200 gives 150.
            finalSize = Math.min(defaultSize, size);
        }
        return finalSize;
    }

}

/*
 * Draws course progress by sliding a mask view inside an inflated layout, and setGrayMode swaps
 * the indicator and bar backgrounds between gray and white drawables. setProgress turns a progress
 * value into a left margin that is proportional to the view's measured width. setMax only changes
 * the scale read by the next setProgress call, so it must be called first. setProgress reads
 * getMeasuredWidth, so calling it before layout gives a margin computed from a width of 0.
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.service.MusicControllerMgr;
import com.aldatra.xinling.base.util.DensityUtil;

public class CourseProgressView extends RelativeLayout {
    private static final String TAG = CourseProgressView.class.getSimpleName();
    private Context context;
    View view;
    private MusicControllerMgr musicController;
    private View maskView;
    private View progressCourse;
    private int progress;
    /**
     * Progress scale: with the default 1000, a progress of 250 places the mask a quarter of the
     * way across.
     */
    private int max = 1000;
    private View indicatorView;
    private boolean isGrayMode;

    public CourseProgressView(Context context) {
        super(context);
        this.context = context;
        initUI();
    }

    public CourseProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUI();
    }

    public CourseProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initUI();
    }

    private void initUI()
    {
        view = LayoutInflater.from(context).inflate(R.layout.view_course_progress, this);
        maskView = findViewById(R.id.mask);
        progressCourse = findViewById(R.id.progressCourse);
        indicatorView = findViewById(R.id.indicator);
    }

    public void setProgress(int progress)
    {
        this.progress = progress;
        // Example: width 600px, progress 250, max 1000 gives 600*250 = 150000, then /1000 = 150px;
        // multiplying in float before dividing keeps the fraction.
        float maxMargin = getMeasuredWidth() * progress;
        maxMargin = maxMargin / max;
        // A nonzero progress whose margin falls under 2dp is raised to 2dp, so a small start still
        // shows.
        if (progress != 0 && DensityUtil.px2dip(context, maxMargin) < 2)
            maxMargin = DensityUtil.dip2px(context, 2);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
        // The 3dp subtracted shifts the mask left of the computed edge; at progress 0 the margin
        // becomes negative 3dp.
        params.setMargins((int)maxMargin - DensityUtil.dip2px(context, 3), 0, 0, 0);
        maskView.setLayoutParams(params);
    }

    public void setMax(int max)
    {
        this.max = max;
    }

    public void setGrayMode(boolean isGrayMode)
    {
        this.isGrayMode = isGrayMode;
        if(isGrayMode)
        {
            indicatorView.setBackgroundResource(R.drawable.test_progress_indicator_gray);
            progressCourse.setBackgroundResource(R.drawable.course_progress_bg_gray);
        }
        else
        {
            indicatorView.setBackgroundResource(R.drawable.test_progress_indicator);
            progressCourse.setBackgroundResource(R.drawable.course_progress_bg_white);
        }
    }
}

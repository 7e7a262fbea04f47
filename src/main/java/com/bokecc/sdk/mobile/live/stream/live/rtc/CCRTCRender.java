/*
 * Hosts a single renderer view for a co-streamed video and, once the source size is known, shrinks
 * that renderer to the largest rectangle with the video's aspect ratio that fits the frame.
 * addView records the child and gives it centered full-size params. setVideoSize stores the source
 * size on the UI thread and requests layout. onMeasure then measures the frame normally and
 * re-measures only the recorded renderer at the fitted size, so gravity centers it and the
 * leftover area shows as empty bands.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

/**
 * <p>
 * 此类用来展示连麦画面
 * </p>
 *
 */
public class CCRTCRender extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays false until the first setVideoSize runs and is never reset, so every later pass fits
     * to the last size given.
     */
    private boolean needJustSize = false;//是否需要修改视频大小
    private int mVideoWidth;//视频源宽
    private int mVideoHeight;//视频源高
    /**
     * Holds only the most recently added child; onMeasure re-measures this one view and no other.
     */
    private View mRender;//视频渲染器

    public CCRTCRender(Context context) {
        super(context);
        init();
    }

    public CCRTCRender(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only the one-argument addView is overridden, so each child added this way replaces mRender,
     * while overloads that take explicit params leave mRender unchanged.
     */
    @Override
    public void addView(View child) {
        if (PatchProxy.proxy(new Object[]{child}, this, changeQuickRedirect, false, 1744, new Class[]{View.class}, Void.TYPE).isSupported)
            return;
        // set view alignment
        mRender = child;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        super.addView(child, lp);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //在这里通过一个变量来保证只有在修改Video size之后才真正重来一遍onMeasure，否则只需按照原始宽高进行onMeasure即可
        if (PatchProxy.proxy(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 1746, new Class[]{int.class, int.class}, Void.TYPE).isSupported)
            return;
        // Sets this view's own size and gives the child its full-frame size; everything below only
        // re-measures the child.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!needJustSize)
            return;
        // Zero sizes would divide by zero in the ratio formulas below, so the child keeps its
        // full-frame measurement.
        if (mVideoWidth == 0 || mVideoHeight == 0)
            return;
        int newWidthMeasureSpec = widthMeasureSpec;
        int newHeightMeasureSpec = heightMeasureSpec;
        // At 90 or 270 degrees the specs are swapped so the fit is computed in the rotated frame;
        // for width A and height B the sum is A+B, the new height is A and the new width is B, and
        // any int overflow in the sum is undone by the wrapping subtractions.
        if (getRotation() == 90.0f || getRotation() == 270.0f) {
            newWidthMeasureSpec = widthMeasureSpec + heightMeasureSpec;
            newHeightMeasureSpec = newWidthMeasureSpec - heightMeasureSpec;
            newWidthMeasureSpec = newWidthMeasureSpec - newHeightMeasureSpec;
        }
        // These fallbacks survive only when a video size is negative; getDefaultSize yields the
        // video size under UNSPECIFIED and the spec size otherwise.
        int width = getDefaultSize(mVideoWidth, newWidthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, newHeightMeasureSpec);
        if (mVideoWidth > 0 && mVideoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(newWidthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(newWidthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(newHeightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(newHeightMeasureSpec);

            // With both sides fixed the box is kept and the side that is too long for the ratio is
            // trimmed; for a 640x360 video in 1080x1080, 640*1080 = 691200 exceeds 1080*360 =
            // 388800, so height becomes 1080*360/640 = 607 and width stays 1080.
            if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = heightSpecSize;
                if (mVideoWidth * height < width * mVideoHeight) {
                    width = height * mVideoWidth / mVideoHeight;
                } else if (mVideoWidth * height > width * mVideoHeight) {
                    height = width * mVideoHeight / mVideoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                width = widthSpecSize;
                height = width * mVideoHeight / mVideoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                }
            } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                height = heightSpecSize;
                width = height * mVideoWidth / mVideoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                }
            } else {
                width = mVideoWidth;
                height = mVideoHeight;
                if (heightSpecMode == MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize;
                    width = height * mVideoWidth / mVideoHeight;
                }
                if (widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize;
                    height = width * mVideoHeight / mVideoWidth;
                }
            }
        }
        // With the child's MATCH_PARENT params, measureChild passes these exact sizes through,
        // less this view's padding.
        int measureSpecWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int measureSpecHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        measureChild(mRender, measureSpecWidth, measureSpecHeight);
    }

    /**
     * 设置视频宽高，根据该高宽来修改渲染控件的宽高
     *
     * @param videoWidth 视频宽
     * @param videoHeight 视频高
     */
    public void setVideoSize(final int videoWidth, final int videoHeight) {
        if (PatchProxy.proxy(new Object[]{new Integer(videoWidth), new Integer(videoHeight)}, this, changeQuickRedirect, false, 1745, new Class[]{int.class, int.class}, Void.TYPE).isSupported)
            return;
        // Posting moves the field writes onto the UI thread, so onMeasure never sees them change
        // mid-pass; requestLayout then triggers the fitted measurement.
        post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1747, new Class[0], Void.TYPE).isSupported)
                    return;
                mVideoWidth = videoWidth;
                mVideoHeight = videoHeight;
                needJustSize = true;
                requestLayout();
            }
        });
    }

    @Deprecated
    public void release() {}

    private void init() {}
}

/*
 * An ImageView that zooms between 1x and 4x with a two-finger pinch. Every touch event goes first
 * to a ScaleGestureDetector. Its listener keeps the running zoom in scale, switches the view to a
 * MATRIX scale type and post-scales zoomMatrix around the pinch focus. Back at 1x it returns the
 * view to FIT_CENTER. onTouchEvent then decides whether to keep the gesture, and passes a plain
 * tap that nothing handled on to the parent as a click.
 */
package com.aldatra.xinling.base.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 可双指缩放（1 到 4 倍）的图片。
 */
public class ZoomImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix zoomMatrix = new Matrix();

    /**
     * Running zoom factor; onScale keeps it within [1, MAX_SCALE].
     */
    private float scale = 1f;

    private final ScaleGestureDetector scaleDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The detector's factor is clamped against the running total, and the matrix gets
                // only the ratio the clamp allows. Example: scale 3 and a factor of 1.5 would make
                // 4.5, so newScale is 4 and the matrix is scaled by 4/3.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                float factor = newScale / scale;
                scale = newScale;
                // At 1x the matrix is not used and FIT_CENTER refits the image. The next zoom
                // copies a fresh image matrix into zoomMatrix below.
                if (scale == 1f) {
                    setScaleType(ScaleType.FIT_CENTER);
                    return true;
                }
                if (getScaleType() != ScaleType.MATRIX) {
                    // Starting from the current image matrix (the FIT_CENTER fit) keeps the
                    // picture where it was when the scale type switches, so the first post-scale
                    // grows from the fitted layout.
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    /** Whether a second finger came down in the current gesture. */
    private boolean pinched;

    /**
     * Takes the first finger so a second one can pinch; a plain tap still clicks the parent, as
     * it did when the touch fell through (e.g. a preview that closes on a tap).
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The flag resets on each ACTION_DOWN. Once more than one pointer is seen, it stays true
        // until the next ACTION_DOWN.
        pinched = action != MotionEvent.ACTION_DOWN && (pinched || event.getPointerCount() > 1);
        boolean handled = super.onTouchEvent(event);
        // Only a one-finger tap that the ImageView itself did not handle clicks the parent, so
        // ending a pinch never counts as a tap.
        if (!handled && !pinched && action == MotionEvent.ACTION_UP && getParent() instanceof View) {
            ((View) getParent()).performClick();
        }
        // Claiming ACTION_DOWN keeps the rest of the gesture coming here, so the second finger
        // reaches the detector even when the ImageView is not clickable.
        return handled || scaleDetector.isInProgress() || action == MotionEvent.ACTION_DOWN;
    }
}

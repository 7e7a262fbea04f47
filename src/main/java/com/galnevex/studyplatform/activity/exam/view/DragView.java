package com.galnevex.studyplatform.activity.exam.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galnevex.studyplatform.activity.exam.question_bank.IGragViewHeightListener;

/**
 * The drag handle between a case's material and its question. It keeps the touch while it may be
 * moved (DragViewUtil.isCanMove), and reports its height to the listener whenever that changes.
 */
public class DragView extends View {
    /**
     * Static: one listener serves every DragView. The latest setter wins, and the listener is held
     * until it is replaced, so set null when its page goes away.
     */
    private static IGragViewHeightListener iGragViewHeightListener;

    public DragView(Context context) {
        super(context);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setiGragViewHeightListener(IGragViewHeightListener listener) {
        iGragViewHeightListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This also fires on the first layout, with oldh 0.
        if (iGragViewHeightListener != null) {
            iGragViewHeightListener.upHeight(h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While canMove is true every event is consumed, ACTION_DOWN included, so the rest of the
        // gesture comes here too. Otherwise the default View handling decides.
        return DragViewUtil.canMove || super.onTouchEvent(event);
    }
}

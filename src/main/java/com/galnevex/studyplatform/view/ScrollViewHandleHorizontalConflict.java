/*
 * On each down it records where the touch began. On each move it sees, it stores the signed
 * vertical distance since then. Moves that are more horizontal than vertical are never
 * intercepted, so the child keeps them.
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that leaves mostly horizontal drags to its children (banners, horizontal lists)
 * and keeps the vertical distance of the current drag.
 */
public class ScrollViewHandleHorizontalConflict extends ScrollView {
    private float downX;
    private float downY;
    private float deltaY;

    public ScrollViewHandleHorizontalConflict(Context context) {
        super(context);
    }

    public ScrollViewHandleHorizontalConflict(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewHandleHorizontalConflict(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getDeltaY() {
        return deltaY;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Each new gesture starts from zero, so getDeltaY reflects only the current
                // gesture.
                deltaY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // Negative when the finger has moved up. Once the ScrollView intercepts, later
                // moves go to onTouchEvent, so this value stops updating for that gesture.
                deltaY = ev.getY() - downY;
                // For example, dx 30 and dy 10 returns false. dx 10 with dy 30, or a tie, falls
                // through to the normal ScrollView decision.
                if (Math.abs(dx) > Math.abs(deltaY)) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}

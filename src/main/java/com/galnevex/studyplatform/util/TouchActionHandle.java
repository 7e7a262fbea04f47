package com.galnevex.studyplatform.util;

import android.view.MotionEvent;

/**
 * Watches a drag and tells the listener its direction once per gesture: moveUp when the finger
 * moves up (the content scrolls on), moveDown when it moves down.
 */
public class TouchActionHandle {
    /**
     * Pixels of vertical travel before a direction counts.
     */
    private static final float MIN_DISTANCE = 20;

    public interface MoveListener {
        void moveDown();

        void moveUp();
    }

    private MoveListener moveListener;
    private float downY;
    private boolean reported;

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public void handle(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                // A new gesture allows one report again.
                reported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not the previous move, so slow drags add up.
                float dy = event.getY() - downY;
                if (!reported && moveListener != null && Math.abs(dy) > MIN_DISTANCE) {
                    reported = true;
                    // Screen y grows downward. A down at 300 and a move to 270 gives dy -30, which
                    // is moveUp.
                    if (dy < 0) {
                        moveListener.moveUp();
                    } else {
                        moveListener.moveDown();
                    }
                }
                break;
            default:
                break;
        }
    }
}

/*
 * Hosts a small box that the user drags inside this frame, with an inner container for
 * caller-supplied views and a close icon. On ACTION_DOWN, `onTouchEvent` checks whether the touch
 * hits the box. If it does, the method records where the finger and box started and shows the
 * close icon. Later moves set the box's left and top margins, kept inside the frame. On lift the
 * icon is hidden after three seconds. Events of a touch that began on the box also reach a
 * GestureDetector, whose single-tap callback forwards to the listener from `setSlipTapUpListener`.
 */
package com.bokecc.livemodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bokecc.livemodule.R;

public class SlipParentFrameLayout extends FrameLayout {

    private RelativeLayout childLayout;// 图标可滑动的区域
    private RelativeLayout childContainer;// 图标内嵌套的view
    private ImageView closeImage;// 关闭按钮

    public SlipParentFrameLayout(Context context) {
        super(context);
        initUI();
    }

    public SlipParentFrameLayout(Context context,
                                 AttributeSet attrs) {
        super(context, attrs);
        initUI();
    }

    public SlipParentFrameLayout(Context context,
                                 AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI();
    }

    private void initUI() {
        // Passing `this` as root attaches the inflated layout, so `v` is this frame and the
        // lookups search its new children.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.view_slip_parent, this);
        childLayout = (RelativeLayout) v.findViewById(R.id.slip_layout);
        childContainer = (RelativeLayout) v.findViewById(R.id.slip_child_layout);
        closeImage = (ImageView) v.findViewById(R.id.close);

        closeImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the whole frame, not just the box.
                setVisibility(View.GONE);
            }
        });
        // Only single taps do anything; `onTouchEvent` ignores the detector's return values and
        // returns true on its own.
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.d("touch", "onSingleTapUp");
                if (tapListener != null) {
                    // The box itself is handed to the listener as the clicked view.
                    tapListener.onClick(childLayout);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2,
                                   float velocityX, float velocityY) {
                return false;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Set on each ACTION_DOWN and cleared on ACTION_UP; move and up events pass to the superclass
     * while it is false.
     */
    private boolean moveChild; // 是否在移动图标
    /**
     * Finger position and box position, both captured at ACTION_DOWN, so each move is measured
     * from the start of the drag.
     */
    private float oriX, oriY, childX, childY;
    private GestureDetector gestureDetector;

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.d("touch", "x,y=" + ev.getX() + "," + ev.getY());
        // The frame's measured size is the limit for clamping the box.
        final int width = getMeasuredWidth(), height = getMeasuredHeight();
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A touch outside the box goes to FrameLayout's default handling, and its result
                // decides whether later events of that touch reach this view.
                moveChild = isTouchedChild(ev);
                if (!moveChild) {
                    Log.d("touch", "super touch");
                    return super.onTouchEvent(ev);
                } else {
                    oriX = ev.getX();
                    oriY = ev.getY();
                    childX = childLayout.getX();
                    childY = childLayout.getY();
                    closeImage.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moveChild) return super.onTouchEvent(ev);
                LayoutParams params =
                        (LayoutParams) childLayout.getLayoutParams();
                // New margin = finger displacement plus start position: a down at x=200 on a box
                // at x=150, then a move to x=260, gives 210.
                params.leftMargin = (int) (ev.getX() - oriX + childX);
                params.topMargin = (int) (ev.getY() - oriY + childY);
                // Clamping keeps the box fully inside: a 1080 px frame with a 300 px box caps
                // leftMargin at 780, and negatives become 0.
                if (params.leftMargin > width - childLayout.getMeasuredWidth())
                    params.leftMargin =
                            width - childLayout.getMeasuredWidth();
                else if (params.leftMargin < 0) params.leftMargin = 0;
                if (params.topMargin > height - childLayout.getMeasuredHeight())
                    params.topMargin =
                            height - childLayout.getMeasuredHeight();
                else if (params.topMargin < 0) params.topMargin = 0;
                childLayout.setLayoutParams(params);
                break;
            case MotionEvent.ACTION_UP:
                if (!moveChild) return super.onTouchEvent(ev);
                moveChild = false;
                // Hides the close icon 3000 ms after the finger lifts.
                closeImage.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeImage.setVisibility(View.GONE);
                    }
                }, 3000);
                break;
        }
        // Only touches that began on the box get here, so taps elsewhere never reach tapListener.
        gestureDetector.onTouchEvent(ev);
        Log.d("touch", "touch consumed");
        return true;
    }

    /**
     * Edges count as hits; `getX`/`getY` give the box's current position, and the measured size
     * gives its extent.
     */
    private boolean isTouchedChild(MotionEvent event) {
        return event.getX() >= childLayout.getX()
                && event.getX() <= childLayout.getX() + childLayout.getMeasuredWidth()
                && event.getY() >= childLayout.getY()
                && event.getY() <= childLayout.getY() + childLayout.getMeasuredHeight();
    }

    private OnClickListener tapListener;

    public void setSlipTapUpListener(OnClickListener listener) {
        this.tapListener = listener;
    }

    public void setChildView(View child) {
        // Views are appended, so repeated calls stack several views inside the box.
        childContainer.addView(child);
    }

    public void removeChildView() {
        childContainer.removeAllViews();
    }

    /**
     * These are the same margins the drag sets, but nothing here clamps them to the frame.
     */
    public void setChildMargins(int leftMargin, int topMargin) {
        LayoutParams params = (LayoutParams) childLayout.getLayoutParams();
        params.leftMargin = leftMargin;
        params.topMargin = topMargin;
        childLayout.setLayoutParams(params);
    }
}

/*
 * Passes every touch event to a TouchActionHandle before the pull-to-refresh frame handles it.
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.galnevex.studyplatform.util.TouchActionHandle;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * Pull-to-refresh layout that also reports the drag direction of every touch to a
 * TouchActionHandle.
 */
public class PtrClassicRefreshLayout extends PtrClassicFrameLayout {
    private TouchActionHandle touchActionHandle;

    public PtrClassicRefreshLayout(Context context) {
        super(context);
    }

    public PtrClassicRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PtrClassicRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchActionHandle(TouchActionHandle touchActionHandle) {
        this.touchActionHandle = touchActionHandle;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (touchActionHandle != null) {
            // This is done in dispatchTouchEvent rather than onTouchEvent, so the handle sees down
            // and move events even when a child or the refresh logic consumes them. Its
            // per-gesture state depends on seeing each down event.
            touchActionHandle.handle(e);
        }
        // The handle only observes; the result is always the parent's.
        return super.dispatchTouchEvent(e);
    }
}

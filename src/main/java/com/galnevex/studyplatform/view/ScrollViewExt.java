/*
 * Lets a listener observe each touch event, including ones that children consume, before the
 * ScrollView dispatches it.
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** A ScrollView that shows each touch event to a listener before handling it. */
public class ScrollViewExt extends ScrollView {
    private HookTouchEventListener listener;

    public interface HookTouchEventListener {
        void hookDispatchTouchEvent(MotionEvent ev);
    }

    public ScrollViewExt(Context context) {
        super(context);
    }

    public ScrollViewExt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setListener(HookTouchEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (listener != null) {
            // The listener returns nothing, so it cannot consume or alter the event; scrolling and
            // child touches proceed as usual.
            listener.hookDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}

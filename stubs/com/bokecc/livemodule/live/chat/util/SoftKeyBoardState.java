// Stand-in for com.bokecc.livemodule.live.chat.util.SoftKeyBoardState (CC live UI module, not
// served): tells whether the soft keyboard opened or closed, from the window's visible frame.
package com.bokecc.livemodule.live.chat.util;

import android.graphics.Rect;
import android.view.View;

public class SoftKeyBoardState {

    public interface OnSoftKeyBoardStateChangeListener {
        void onChange(boolean isShow);
    }

    private boolean shown;
    private OnSoftKeyBoardStateChangeListener listener;

    public SoftKeyBoardState(View view, boolean shown) {
        this.shown = shown;
        view.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            View root = view.getRootView();
            Rect frame = new Rect();
            root.getWindowVisibleDisplayFrame(frame);
            boolean now = root.getHeight() - frame.bottom > root.getHeight() / 4;
            if (now != this.shown) {
                this.shown = now;
                if (listener != null) listener.onChange(now);
            }
        });
    }

    public void setOnSoftKeyBoardStateChangeListener(OnSoftKeyBoardStateChangeListener listener) {
        this.listener = listener;
    }
}

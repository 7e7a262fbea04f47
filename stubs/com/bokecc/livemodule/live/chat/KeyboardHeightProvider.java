// Stand-in for com.bokecc.livemodule.live.chat.KeyboardHeightProvider (CC live UI module, not
// served): measures the soft keyboard as the part of the window the visible frame leaves out and
// tells the observers when it changes.
package com.bokecc.livemodule.live.chat;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * start hooks one layout listener onto the decor view, and a repeated start does nothing. The
 * listener reports the root height minus the visible-frame bottom, floored at 0, only when it
 * changes (2000 − 1200 = 800). close unhooks it and drops the observers.
 */
public class KeyboardHeightProvider {
    private final Activity activity;
    private final List<KeyboardHeightObserver> observers = new ArrayList<>();
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private int lastHeight = -1;

    public KeyboardHeightProvider(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        if (layoutListener != null) {
            return;
        }
        final View root = activity.getWindow().getDecorView();
        layoutListener = () -> {
            Rect frame = new Rect();
            root.getWindowVisibleDisplayFrame(frame);
            int height = Math.max(0, root.getHeight() - frame.bottom);
            if (height != lastHeight) {
                lastHeight = height;
                int orientation = activity.getResources().getConfiguration().orientation;
                for (KeyboardHeightObserver observer : new ArrayList<>(observers)) {
                    if (observer != null) {
                        observer.onKeyboardHeightChanged(height, orientation);
                    }
                }
            }
        };
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void close() {
        if (layoutListener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        observers.clear();
    }

    public void addKeyboardHeightObserver(KeyboardHeightObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void clearObserver() {
        observers.clear();
    }
}

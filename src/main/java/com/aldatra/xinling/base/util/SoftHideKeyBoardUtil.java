/*
 * Shrinks the first child of the activity's content frame to the visible window height when the
 * soft keyboard covers a large part of the screen, and gives it back MATCH_PARENT when the
 * keyboard goes away. assistActivity builds an instance that registers a global-layout listener on
 * that child. On each layout pass the listener compares the visible frame's bottom with the last
 * value it saw, and it only resizes when that value has changed.
 */
package com.aldatra.xinling.base.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 全屏页面弹出软键盘时，把内容区域的高度缩到可见区域，输入框不被键盘挡住。
 */
public class SoftHideKeyBoardUtil {

    private final View childOfContent;

    private final ViewGroup.LayoutParams layoutParams;

    private int usableHeightPrevious;

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        childOfContent = content.getChildAt(0);
        layoutParams = childOfContent.getLayoutParams();
        // The view tree observer holds this listener and so keeps the instance alive. Nothing else
        // references it.
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    /**
     * @param view 未使用时可传 null
     */
    public static void assistActivity(Activity activity, View view) {
        // The instance is not stored, and the view argument is never read.
        new SoftHideKeyBoardUtil(activity);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        // The bottom of the visible frame, in window coordinates, is taken as the usable height.
        int usableHeightNow = r.bottom;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // Example: a root height of 2000 with a visible bottom of 1200 gives a difference of
            // 800. That is over 2000 / 4 = 500, so the child becomes 1200 high. A difference of
            // 100 is below the threshold and leaves MATCH_PARENT.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                layoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}

/*
 * Nested-scroll bookkeeping is delegated to NestedScrollingParentHelper. Movement is only
 * redirected after setRootList has been called; without a root list the layout only reports
 * directions. Drags toward the end from an inner list go to the root list first. Movement toward
 * the start that the inner list leaves over goes back to the root list. The downStates and
 * upStates flags, both true at first, make each direction's callback fire once per change of
 * direction.
 */
package com.galnevex.studyplatform.Common.recyclerview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.component.coursedetail.ScrollCallBackLinsener;

/**
 * Parent of an outer list (the root list) whose last row holds inner scrolling lists. While the
 * root list can still scroll down, an inner list's upward drag scrolls the root list first, so
 * the header scrolls away before the inner list moves. The first drag in each direction is
 * reported once to the scroll listener until the states are set again.
 */
public class NestedScrollLayout2 extends FrameLayout implements NestedScrollingParent2 {
    private final NestedScrollingParentHelper helper = new NestedScrollingParentHelper(this);
    private RecyclerView rootList;
    /**
     * Used only to refuse nested scrolls once this activity is finishing.
     */
    private Activity target;
    private ScrollCallBackLinsener scrollCallBackLinsener;
    private boolean downStates = true;
    private boolean upStates = true;

    public NestedScrollLayout2(Context context) {
        super(context);
    }

    public NestedScrollLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedScrollLayout2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRootList(RecyclerView rootList) {
        this.rootList = rootList;
    }

    public void setTarget(Activity target) {
        this.target = target;
    }

    public void setScrollCallBackLinsener(ScrollCallBackLinsener scrollCallBackLinsener) {
        this.scrollCallBackLinsener = scrollCallBackLinsener;
    }

    /**
     * Lets a caller re-arm a direction's next callback, or suppress it with false.
     */
    public void setDownStates(boolean downStates) {
        this.downStates = downStates;
    }

    public void setUpStates(boolean upStates) {
        this.upStates = upStates;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View view, int axes, int type) {
        // Only vertical scrolls are accepted. A null target skips the activity check, and a
        // finishing activity refuses every nested scroll.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0 && (target == null || !target.isFinishing());
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View view, int axes, int type) {
        helper.onNestedScrollAccepted(child, view, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View view, int type) {
        helper.onStopNestedScroll(view, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull View view, int dx, int dy, @NonNull int[] consumed, int type) {
        // Runs for every pre-scroll, including those coming from the root list itself, and before
        // anything is consumed.
        report(dy);
        // canScrollVertically(1) asks whether the root list can still move toward its end.
        // Example: a dy of 30 while it still can scrolls the root list by 30 and marks all 30 as
        // consumed, so the inner list stays put. Once the root list reaches its end, the inner
        // list keeps the whole dy.
        if (rootList != null && view != rootList && dy > 0 && rootList.canScrollVertically(1)) {
            rootList.scrollBy(0, dy);
            consumed[1] = dy;
        }
    }

    @Override
    public void onNestedScroll(@NonNull View view, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // A negative remainder means the inner list is already at its top. Passing the remainder
        // to the root list lets the header scroll back into view.
        if (rootList != null && view != rootList && dyUnconsumed < 0) {
            rootList.scrollBy(0, dyUnconsumed);
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return helper.getNestedScrollAxes();
    }

    private void report(int dy) {
        if (scrollCallBackLinsener == null || dy == 0) {
            return;
        }
        // Example: drags of +5, +8 and -3 fire scrollDown on +5, nothing on +8, and scrollUp on
        // -3. Firing one direction re-arms the other.
        if (dy > 0 && downStates) {
            downStates = false;
            upStates = true;
            scrollCallBackLinsener.scrollDown();
        } else if (dy < 0 && upStates) {
            upStates = false;
            downStates = true;
            scrollCallBackLinsener.scrollUp();
        }
    }
}

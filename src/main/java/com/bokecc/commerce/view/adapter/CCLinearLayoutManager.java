/*
 * Lays out RecyclerView children in a line as LinearLayoutManager does, with two changes:
 * predictive item animations are off, and any exception thrown while laying out children is
 * printed instead of passed up. The constructors hand their arguments straight to the parent.
 */
package com.bokecc.commerce.view.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

public class CCLinearLayoutManager extends LinearLayoutManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CCLinearLayoutManager(Context context) {
        super(context);
    }

    public CCLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public CCLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Returning false tells RecyclerView to skip the predictive pre-layout pass for item
     * animations.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When PatchProxy.proxy reports the call as supported, the parent layout is skipped
        // entirely.
        if (PatchProxy.proxy(new Object[]{recycler, state}, this, changeQuickRedirect, false, 94,
                new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class}, void.class).isSupported) {
            return;
        }
        try {
            // 布局异常只打印，不向外抛出
            super.onLayoutChildren(recycler, state);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

// Stand-in for com.binioter:guideview (not served): a dimmed overlay over the activity that shows
// each component below its target view; a tap on the mask or dismiss() removes it.
package com.binioter.guideview;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Unlike the library, draws no highlight around the target and ignores each component's anchor and
 * fit position: every component sits below the target's left edge, and the padding only widens
 * that gap.
 */
public class Guide {
    private final GuideBuilder builder;
    private FrameLayout mask;

    Guide(GuideBuilder builder) {
        this.builder = builder;
    }

    public void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mask = new FrameLayout(activity);
        mask.setBackgroundColor(Color.argb(builder.alpha, 0, 0, 0));
        mask.setClickable(true);
        mask.setOnClickListener(v -> dismiss());
        int[] loc = new int[2];
        if (builder.targetView != null) {
            builder.targetView.getLocationInWindow(loc);
        }
        int below = loc[1] + (builder.targetView == null ? 0 : builder.targetView.getHeight()) + builder.padding;
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : builder.components) {
            View view = component.getView(inflater);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = loc[0] + component.getXOffset();
            lp.topMargin = below + component.getYOffset();
            mask.addView(view, lp);
        }
        decor.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.listener != null) {
            builder.listener.onShown();
        }
    }

    public void dismiss() {
        if (mask == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) mask.getParent();
        if (parent != null) {
            parent.removeView(mask);
        }
        mask = null;
        if (builder.listener != null) {
            builder.listener.onDismiss();
        }
    }
}

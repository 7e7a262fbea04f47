/*
 * Every setter goes through getView(int). That method searches the root view for the id once,
 * caches the result in a SparseArray so later calls skip the search, and returns this so calls can
 * be chained.
 */
package com.galnevex.studyplatform.Common.recyclerview;

import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Looks up (and caches) the child views of one root view by id and sets their text, colours,
 * images, backgrounds, visibility and click listeners.
 */
public class ViewHelper {
    private final View view;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHelper(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View v = views.get(viewId);
        // A stored null looks the same as a miss, so an id that is absent from the tree is
        // searched for again on every call.
        if (v == null) {
            v = view.findViewById(viewId);
            views.put(viewId, v);
        }
        // The cast is unchecked. Asking for a TextView at an id that holds another kind of view
        // fails with ClassCastException where the caller assigns the result.
        return (T) v;
    }

    public ViewHelper setText(int viewId, CharSequence text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHelper setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ViewHelper setTextBold(int viewId, boolean bold) {
        TextView tv = getView(viewId);
        // Switches between the default typeface and the default bold typeface, so any custom font
        // already on the view is replaced.
        tv.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        return this;
    }

    public ViewHelper setImageResource(int viewId, int resId) {
        ImageView iv = getView(viewId);
        iv.setImageResource(resId);
        return this;
    }

    /**
     * setBackground, setBackgroundRes and setBackgroundResource all apply the same drawable
     * resource in the same way.
     */
    public ViewHelper setBackground(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHelper setBackgroundRes(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHelper setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public ViewHelper setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHelper setVisible(int viewId, boolean visible) {
        // Hidden means GONE rather than INVISIBLE, so the view takes no space in its layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}

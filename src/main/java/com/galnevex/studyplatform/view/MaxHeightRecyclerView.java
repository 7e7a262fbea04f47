/*
 * RecyclerView whose measured height is capped at a maximum read from attributes.
 */
package com.galnevex.studyplatform.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;

public class MaxHeightRecyclerView extends RecyclerView {
    private int mMaxHeight;
 
    /**
     * No attributes are read here, so mMaxHeight stays 0 and onMeasure applies no cap.
     */
    public MaxHeightRecyclerView(Context context) {
        super(context);
    }
 
    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }
 
    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }
 
    private void initialize(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // Index 0 of the styleable is read as a dimension in pixels, and is 420 when absent.
        mMaxHeight = (int) a.getDimension(0, 420);
        a.recycle();
    }
 
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A positive cap replaces the parent's height spec with AT_MOST the cap: with 420 and
        // 600px of content the list measures 420 and scrolls; with 300px of content it measures
        // 300.
        if (mMaxHeight > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
 
}

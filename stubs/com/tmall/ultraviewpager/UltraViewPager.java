// Stand-in for UltraViewPager (com.tmall.ultraviewpager.UltraViewPager; the served 1.0.7.8 has support-library
// signatures): a RelativeLayout around an androidx ViewPager. setMultiScreen lets each page take that share
// of the width with the neighbours peeking in; setItemRatio sets the height to the page width times the ratio.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends RelativeLayout {

    public enum ScrollMode {
        HORIZONTAL, VERTICAL
    }

    private final ViewPager viewPager;
    private float multiScreen = 1f;
    private double itemRatio;

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UltraViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setClipToPadding(false);
        setClipChildren(false);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Only horizontal paging is used. */
    public void setScrollMode(ScrollMode mode) {
    }

    public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer) {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer);
    }

    public void setAdapter(PagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }

    public void setMultiScreen(float ratio) {
        // A ratio outside (0, 1] falls back to 1 here, so each page fills the width; the library's
        // setMultiScreen throws IllegalArgumentException for such a ratio.
        multiScreen = ratio <= 0f || ratio > 1f ? 1f : ratio;
        requestLayout();
    }

    public void setItemRatio(double ratio) {
        itemRatio = ratio;
        requestLayout();
    }

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int side = (int) (width * (1f - multiScreen) / 2f);
        if (viewPager.getPaddingLeft() != side) {
            viewPager.setPadding(side, 0, side, 0);
        }
        if (itemRatio > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && width > 0) {
            int height = (int) ((width - 2 * side) * itemRatio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

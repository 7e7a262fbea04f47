package com.galnevex.studyplatform.view.galleryViewPager.salvage;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * PagerAdapter whose pages are plain views, built like ListView rows: views of destroyed pages are
 * kept and handed back to getView as convertView.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    /**
     * Views of destroyed pages waiting to be reused. They are taken back last-in first-out.
     */
    private final List<View> scrapViews = new ArrayList<>();

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view reused here may have shown any other position, so getView must rebind it fully.
        View convertView = scrapViews.isEmpty() ? null : scrapViews.remove(scrapViews.size() - 1);
        View view = getView(position, convertView, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The view is kept only after it leaves the container, so a reused view has no parent when
        // it is added again.
        scrapViews.add(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself as the key object.
        return view == object;
    }

    public abstract View getView(int position, View convertView, ViewGroup container);
}

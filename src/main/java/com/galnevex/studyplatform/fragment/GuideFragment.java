/*
 * Builds a full-page image in code from a resource id given by setImageRes. FIT_XY stretches the
 * picture to fill the page without keeping its aspect ratio.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldatra.xinling.base.abstracts.BaseFragment;

/**
 * 引导页：整页显示一张引导图
 */
public class GuideFragment extends BaseFragment {

    /**
     * Read only in onCreateView, so setImageRes must come before the view is made; a later call
     * does not change the shown image.
     */
    private int imageRes;

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(imageRes);
        return imageView;
    }
}

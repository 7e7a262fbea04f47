/*
 * Builds a single centered text button in code, with no layout file. Tapping it opens
 * MainTableActivity and finishes the host activity, so going back from the main screen does not
 * return to the guide.
 */
package com.galnevex.studyplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnevex.studyplatform.activity.main.MainTableActivity;
import com.aldatra.xinling.base.abstracts.BaseFragment;

/**
 * 引导页最后一页：进入主界面并关闭引导
 */
public class GuideFinalFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView enter = new TextView(inflater.getContext());
        enter.setGravity(Gravity.CENTER);
        // TextView.setTextSize(float) takes scaled pixels, so the text follows the user's font
        // size setting.
        enter.setTextSize(18);
        enter.setText("立即体验");
        enter.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MainTableActivity.class));
            getActivity().finish();
        });
        return enter;
    }
}

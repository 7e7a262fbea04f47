/*
 * Shows the guide as three swipeable pages in a ViewPager: two image pages followed by a final
 * page. The adapter is set once in onCreate, after view injection has filled in the pager.
 */
package com.galnevex.studyplatform.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.fragment.GuideFinalFragment;
import com.galnevex.studyplatform.fragment.GuideFragment;
import com.aldatra.xinling.base.abstracts.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 引导页
 */
@ContentView(R.layout.form_guide)
public class GuideActivty extends BaseActivity {
    @ViewInject(R.id.viewpager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(),
                initFragmentList());
        viewPager.setAdapter(adapter);
    }

    /**
     * List order is page order. Only the first two pages get an image here; the third is a
     * GuideFinalFragment with nothing set on it.
     */
    private List<Fragment> initFragmentList() {
        List<Fragment> list = new ArrayList<>(3);
        GuideFragment fragment1 = new GuideFragment();
        GuideFragment fragment2 = new GuideFragment();
        GuideFinalFragment fragment3 = new GuideFinalFragment();
        fragment1.setImageRes(R.mipmap.bg_guide_1);
        fragment2.setImageRes(R.mipmap.bg_guide_2);
        list.add(fragment1);
        list.add(fragment2);
        list.add(fragment3);
        return list;
    }
}

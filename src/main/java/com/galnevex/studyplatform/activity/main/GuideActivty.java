/*
 * Shows a three-page intro in a ViewPager. initFragmentList builds two GuideFragment pages, each
 * given a background image, followed by a GuideFinalFragment, and FragmentAdapter serves them to
 * the pager.
 */
package com.galnevex.studyplatform.activity.main;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.fragment.GuideFinalFragment;
import com.galnevex.studyplatform.fragment.GuideFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.form_guide)
public class GuideActivty extends BaseActivity {

    @ViewInject(R.id.viewpager)
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        // Assigns the pager again after injection, so the adapter line below still has a view if
        // injection left the field null.
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), initFragmentList());

        viewPager.setAdapter(adapter);

    }

    private List<Fragment> initFragmentList(){

        // The order of the adds is the page order, and the final page is the only one without an
        // image resource.
        List<Fragment> fragments = new ArrayList<>(3);
        GuideFragment fragment1 = new GuideFragment();
        GuideFragment fragment2 = new GuideFragment();
        GuideFinalFragment fragment3 = new GuideFinalFragment();

        fragment1.setImageRes(R.mipmap.bg_guide_1);
        fragment2.setImageRes(R.mipmap.bg_guide_2);

        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        return fragments;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
       // Clearing after super discards all the saved state, including fragment and view state. A
       // recreated activity therefore builds fresh pages from initFragmentList instead of
       // restoring the old fragments.
       outState.clear();
    }
}

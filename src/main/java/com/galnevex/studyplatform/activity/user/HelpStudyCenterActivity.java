/*
 * Shows three pages of HelpStudyCenterFragment in a ViewPager, with a matching row of tab labels
 * and indicator images. The starting page comes from the "page" extra written by startActivity.
 * currTab holds the selected index, and every change, from a tab click or a swipe, sets currTab
 * and then calls updateTabUI to redraw the tabs from it. Tab index i shows the fragment given type
 * i + 1.
 */
package com.galnevex.studyplatform.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.fragment.HelpStudyCenterFragment;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(value = R.layout.activity_help_study_center)
public class HelpStudyCenterActivity extends BaseActivity {

    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    @ViewInject(R.id.indicator1)
    private ImageView indicatorImage1;
    @ViewInject(R.id.indicator2)
    private ImageView indicatorImage2;
    @ViewInject(R.id.indicator3)
    private ImageView indicatorImage3;
    @ViewInject(R.id.tab1)
    private TextView tabBtn1;
    @ViewInject(R.id.tab2)
    private TextView tabBtn2;
    @ViewInject(R.id.tab3)
    private TextView tabBtn3;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    /**
     * Selected page index, 0 to 2; for any other value updateTabUI highlights no tab.
     */
    private int currTab;
    private HelpStudyCenterFragment fragment1;
    private HelpStudyCenterFragment fragment2;
    private HelpStudyCenterFragment fragment3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);

        // A missing extra defaults to 1, the middle tab; HelpActivity passes 0, 1 or 2.
        currTab = getIntent().getIntExtra("page",1);

        initUI();
    }

    private void initUI(){

        List<Fragment> fragments = initFragementList();
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        // A limit of 5 is above the three pages, so all three fragments stay created while the
        // user swipes.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currTab);
        // The listener is added after setCurrentItem(currTab), so the starting page never goes
        // through onPageSelected; the updateTabUI call at the end of initUI draws it instead.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currTab is stored first because updateTabUI reads it.
                HelpStudyCenterActivity.this.currTab = position;
                HelpStudyCenterActivity.this.updateTabUI();
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        updateTabUI();

    }

    private List<Fragment> initFragementList(){
        fragment1 = new HelpStudyCenterFragment();
        fragment2 = new HelpStudyCenterFragment();
        fragment3 = new HelpStudyCenterFragment();

        // Types are 1-based while pager positions are 0-based: position 0 holds type 1 and
        // position 2 holds type 3.
        fragment1.setType(1);
        fragment2.setType(2);
        fragment3.setType(3);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(fragment1);
        fragments.add(fragment2);
        fragments.add(fragment3);

        return fragments;
    }

    /**
     * Resets all three tabs to gray, non-bold text with hidden indicators, then marks only the
     * currTab one dark and bold with its indicator shown; for example, currTab 1 lights tab2 and
     * indicator2.
     */
    private void updateTabUI() {
        indicatorImage1.setVisibility(View.INVISIBLE);
        indicatorImage2.setVisibility(View.INVISIBLE);
        indicatorImage3.setVisibility(View.INVISIBLE);

        tabBtn1.setTextColor(0xff999999);
        tabBtn2.setTextColor(0xff999999);
        tabBtn3.setTextColor(0xff999999);

        tabBtn1.getPaint().setFakeBoldText(false);
        tabBtn2.getPaint().setFakeBoldText(false);
        tabBtn3.getPaint().setFakeBoldText(false);
        switch (currTab) {
            case 0:
                indicatorImage1.setVisibility(View.VISIBLE);
                tabBtn1.setTextColor(0xff333333);
                tabBtn1.getPaint().setFakeBoldText(true);
                break;
            case 1:
                indicatorImage2.setVisibility(View.VISIBLE);
                tabBtn2.setTextColor(0xff333333);
                tabBtn2.getPaint().setFakeBoldText(true);
                break;
            case 2:
                indicatorImage3.setVisibility(View.VISIBLE);
                tabBtn3.setTextColor(0xff333333);
                tabBtn3.getPaint().setFakeBoldText(true);
                break;
        }
    }

    @Event(value = R.id.tab1)
    private void classExam(View view){
        // setCurrentItem can also fire onPageSelected, which stores the same index and redraws;
        // updateTabUI depends only on currTab, so the second redraw gives the same tabs.
        currTab = 0;
        viewPager.setCurrentItem(0);
        updateTabUI();
    }

    @Event(value = R.id.tab2)
    private void capterExam(View view){
        currTab = 1;
        viewPager.setCurrentItem(1);
        updateTabUI();
    }

    @Event(value = R.id.tab3)
    private void courseExam(View view){
        currTab = 2;
        viewPager.setCurrentItem(2);
        updateTabUI();
    }

    /**
     * currTab travels as the "page" extra that onCreate reads, so the key must match there.
     */
    public static void startActivity(Context context,int currTab){
        Intent intent = new Intent();
        intent.setClass(context,HelpStudyCenterActivity.class);
        intent.putExtra("page",currTab);
        context.startActivity(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing discards what super saved, including fragment state, so a recreation builds
        // three new fragments in initUI instead of restoring the old ones.
        outState.clear();
    }
}

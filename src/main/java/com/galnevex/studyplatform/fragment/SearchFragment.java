/*
 * Hosts four search result lists (courses, purchased courses, live sessions and tests) in a
 * ViewPager under a custom row of four text tabs with indicator images. initUI runs from
 * onActivityCreated: it creates the child fragments, wires the pager and registers a page
 * listener. Tab taps and swipes both write currTab and then call updateTabUI, which repaints the
 * whole tab row from that one index. query pushes one keyword into every child list, so it depends
 * on initUI having already created them.
 */
package com.galnevex.studyplatform.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_search_result_tab)
public class SearchFragment extends BaseFragment {

    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    @ViewInject(R.id.tab1)
    private TextView tabBtn1;
    @ViewInject(R.id.tab2)
    private TextView tabBtn2;
    @ViewInject(R.id.tab3)
    private TextView tabBtn3;
    @ViewInject(R.id.tab4)
    private TextView tabBtn4;

    @ViewInject(R.id.indicator1)
    private ImageView indicatorImage1;
    @ViewInject(R.id.indicator2)
    private ImageView indicatorImage2;
    @ViewInject(R.id.indicator3)
    private ImageView indicatorImage3;
    @ViewInject(R.id.indicator4)
    private ImageView indicatorImage4;

    @ViewInject(R.id.tab4_layout)
    private ViewGroup tab4Layout;

    private FragmentAdapter adapter;
    private SearchCourseListFragment courseListFragment;
    private SearchSaledCourseListFragment saledListFragment;
    private LiveListSearchFragment liveListSearchFragment;
    private SearchTestListFragment testListFragment;

    private Activity activity;

    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();

    /**
     * Index of the selected page, 0 to 3, in the order pages are added in initUI. It is the only
     * state updateTabUI reads, and setCurrTab can preset it before initUI runs.
     */
    private int currTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView, fills the @ViewInject fields and binds
        // the @Event tab handlers; initUI relies on these fields already being set.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // Runs after onCreateView, so the injected views exist when initUI builds the pager.
        initUI();
    }

    public void initUI() {
        List<Fragment> fragments = new ArrayList<>();

        courseListFragment = new SearchCourseListFragment();
        saledListFragment = new SearchSaledCourseListFragment();
        liveListSearchFragment = new LiveListSearchFragment();
        testListFragment = new SearchTestListFragment();

        // The add order fixes the page indices: 0 courses, 1 purchased, 2 live, 3 tests. The tab
        // handlers and the updateTabUI cases use the same numbering.
        fragments.add(courseListFragment);
        fragments.add(saledListFragment);
        fragments.add(liveListSearchFragment);
        fragments.add(testListFragment);

        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        adapter = new FragmentAdapter(getChildFragmentManager(), fragments);

        // With four pages, a limit of 3 keeps every page alive off screen, so each list keeps its
        // loaded results when the user switches tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        // Opens on currTab, which is 0 unless setCurrTab was called before initUI.
        viewPager.setCurrentItem(currTab);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currTab in step with swipes so that the tab row follows the pager.
                currTab = position;
                updateTabUI();
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Paints the initial highlight, because the listener only fires on later page changes.
        updateTabUI();
    }

    /**
     * Resets all four tabs to gray text with hidden indicators, then highlights only the currTab
     * entry with the accent color 0xfff54640 and a visible indicator. A value outside 0 to 3
     * leaves every tab unhighlighted.
     */
    private void updateTabUI() {
        indicatorImage1.setVisibility(View.INVISIBLE);
        indicatorImage2.setVisibility(View.INVISIBLE);
        indicatorImage3.setVisibility(View.INVISIBLE);
        indicatorImage4.setVisibility(View.INVISIBLE);
        tabBtn1.setTextColor(0xff666666);
        tabBtn2.setTextColor(0xff666666);
        tabBtn3.setTextColor(0xff666666);
        tabBtn4.setTextColor(0xff666666);

        switch (currTab) {
            case 0:
                indicatorImage1.setVisibility(View.VISIBLE);
                tabBtn1.setTextColor(0xfff54640);
                break;
            case 1:
                indicatorImage2.setVisibility(View.VISIBLE);
                tabBtn2.setTextColor(0xfff54640);
                break;
            case 2:
                indicatorImage3.setVisibility(View.VISIBLE);
                tabBtn3.setTextColor(0xfff54640);
                break;
            case 3:
                indicatorImage4.setVisibility(View.VISIBLE);
                tabBtn4.setTextColor(0xfff54640);
                break;
        }
    }

    @Event(value = R.id.tab1)
    private void classExam(View view) {
        // Every tab handler follows the same steps: set currTab, move the pager, log a
        // search-content analytics event with the tab's type label, then repaint.
        currTab = 0;
        viewPager.setCurrentItem(0);
        UmengUtil.eventObjectSearchContent(getActivity(), "type", "课程");
        updateTabUI();
    }

    @Event(value = R.id.tab2)
    private void capterExam(View view) {
        currTab = 1;
        viewPager.setCurrentItem(1);
        UmengUtil.eventObjectSearchContent(getActivity(), "type", "已购");
        updateTabUI();
    }

    @Event(value = R.id.tab3)
    private void followLiveList(View view) {
        currTab = 2;
        viewPager.setCurrentItem(2);
        UmengUtil.eventObjectSearchContent(getActivity(), "type", "直播");
        updateTabUI();
    }

    @Event(value = R.id.tab4)
    private void courseExam(View view) {
        currTab = 3;
        viewPager.setCurrentItem(3);
        UmengUtil.eventObjectSearchContent(getActivity(), "type", "心理测试");
        updateTabUI();
    }

    /**
     * Only initUI reads this value, so it picks the opening page only when called before
     * onActivityCreated. Later calls neither move the pager nor repaint the tabs.
     */
    public void setCurrTab(int currTab) {
        this.currTab = currTab;
    }

    /**
     * Sends the keyword to each of the four child lists, and each one loads page 1 only if it is
     * attached. The child fields are assigned in initUI, so calling this earlier throws a
     * NullPointerException.
     */
    public void query(String keyword, int type) {
        liveListSearchFragment.query(keyword);
        courseListFragment.query(keyword);
        testListFragment.query(keyword);
        saledListFragment.query(keyword);
    }
}

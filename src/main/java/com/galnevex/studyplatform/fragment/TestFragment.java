/*
 * Builds one tab per test category, each backed by a TestListFragment for that category, and
 * reports which category the user views. Every onStart asks TestFragmentPresent for categories.
 * onGetCategory then replaces the pager adapter with a fresh set of child fragments and titles,
 * bound to the sliding tab bar. Each page change, and the first loaded category, sends an event
 * through UmengUtil.
 */
package com.galnevex.studyplatform.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.adapter.FragmentAdapter;
import com.galnevex.studyplatform.modelx.TestType;
import com.galnevex.studyplatform.present.TestFragmentPresent;
import com.galnevex.studyplatform.syinterface.ITestFragment;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_test)
public class TestFragment extends BaseFragment implements ITestFragment {
    private Activity activity;
    private TestFragmentPresent present;

    @ViewInject(R.id.tablayout)
    private SlidingTabLayout tabLayout;
    @ViewInject(R.id.viewpager)
    private ViewPager viewPager;

    private ArrayList<CustomTabEntity> tabs = new ArrayList<CustomTabEntity>();

    private int currTab = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // The presenter is created here, before onStart makes its first category request.
        present = new TestFragmentPresent((FragmentActivity) activity, this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen reloads the categories and rebuilds the
        // tabs.
        present.getCategory();
    }

    @Override
    public void onGetCategory(List<TestType> list) {
        List<Fragment> fragments = new ArrayList<>();

        String name[] = new String[list.size()];

        List<String> sts = new ArrayList<>();
        int i = 0;
        // Fragments and titles are added in list order, so tab i shows category i.
        for(TestType testType : list) {
            name[i] = testType.getCategoryName();
            sts .add(testType.getCategoryName());
            TestListFragment testListFragment = new TestListFragment();
            testListFragment.setCategoryId(testType.getCategoryId(), testType.getCategoryName());
            fragments.add(testListFragment);
            i++;
        }
        // The child fragment manager keeps the per-category fragments owned by this fragment.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager(), fragments);

        adapter.setTitle(sts);
        viewPager.setAdapter(adapter);
        // Bound after the adapter is set, so the tab bar builds its tabs from the adapter's
        // titles.
        tabLayout.setViewPager(viewPager);

        tabLayout.setIndicatorColor(0xFFFE6553);
        tabLayout.setIndicatorWidth(15);
        tabLayout.setIndicatorMargin(0,0,0,7);
        tabLayout.setTextSelectColor(0xFF000000);
        tabLayout.setTextUnselectColor(0xFF9C9C9C);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Sends the newly selected page's category name under the test_classify key. The
                // position indexes the same list the tabs were built from.
                UmengUtil.eventObjectKey(activity, "name", list.get(position).getCategoryName(), "test_classify");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The first page is reported here, because showing the initial page does not fire
        // onPageSelected.
        if(list != null && list.size() > 0) {
            UmengUtil.eventObjectKey(activity, "name", list.get(0).getCategoryName(), "test_classify");
        }
    }
}

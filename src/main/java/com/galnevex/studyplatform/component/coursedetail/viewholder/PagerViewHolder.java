/*
 * A RecyclerView row holding a TabLayout over a ViewPager of fragments, one for each PageVO. The
 * row's height follows the pager-height LiveData in NestedViewModel. The selected tab is written
 * to the static CourseDetailActivity.currPagerNum and restored on the next bind. An attach-state
 * listener ties the fragments to the row's window. On detach it removes the added fragments and
 * clears the adapter, keeping pages. On reattach it binds the same pages again.
 */
package com.galnevex.studyplatform.component.coursedetail.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.galnevex.studyplatform.Common.recyclerview.AdapterItem;
import com.galnevex.studyplatform.Common.recyclerview.BaseViewHolder;
import com.galnevex.studyplatform.Common.recyclerview.HolderAnnotation;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.component.coursedetail.model.NestedViewModel;
import com.galnevex.studyplatform.component.coursedetail.model.PageVO;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

/**
 * The tabbed pager row of the course detail: one tab per page, as tall as the visible container,
 * keeping the selected tab in CourseDetailActivity.currPagerNum.
 */
@HolderAnnotation(layoutId = R.layout.adapter_course_detail_pager)
public class PagerViewHolder extends BaseViewHolder<List<PageVO>> {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private FragmentActivity activity;
    private List<PageVO> pages;

    public PagerViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initViews(Context context) {
        // The row only works inside a FragmentActivity; the cast throws for any other context.
        activity = (FragmentActivity) context;
        tabLayout = itemView.findViewById(R.id.tab_layout);
        viewPager = itemView.findViewById(R.id.view_pager);
        // FragmentPagerAdapter needs the container id to place and name its fragments, so each
        // holder gets its own generated id instead of the layout's id.
        viewPager.setId(View.generateViewId());
        // Observed with the activity as owner, so updates keep coming for as long as the activity
        // lives. null or non-positive heights are ignored, and layout params change only when the
        // height differs.
        NestedViewModel.getInstance().getPagerHeight().observe(activity, height -> {
            if (height == null || height <= 0) {
                return;
            }
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (lp != null && lp.height != height) {
                lp.height = height;
                itemView.setLayoutParams(lp);
            }
        });
        viewPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // pages is cleared before calling bindView; otherwise the model == pages check
                // would return at once and nothing would be rebuilt.
                if (pages != null && viewPager.getAdapter() == null) {
                    List<PageVO> model = pages;
                    pages = null;
                    bindView(null, model, 0);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Skips the teardown when nothing is bound, when the activity is finishing, or
                // after the fragment manager has saved its state.
                if (pages == null || activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
                    return;
                }
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                for (PageVO page : pages) {
                    // Only fragments that are in the manager are removed. The same PageVO fragment
                    // objects can then be added afresh by the next adapter after reattach.
                    if (page.getFragment().isAdded()) {
                        transaction.remove(page.getFragment());
                    }
                }
                transaction.commitAllowingStateLoss();
                // The cleared adapter is the signal onViewAttachedToWindow checks before
                // rebuilding. pages stays set so it has a model to bind.
                viewPager.setAdapter(null);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CourseDetailActivity.currPagerNum = position;
            }
        });
    }

    @Override
    public void bindView(List<AdapterItem> datas, List<PageVO> model, int position) {
        // Passing the same list object again does nothing. A different list, even with equal
        // content, rebuilds the adapter.
        if (model == pages) {
            return;
        }
        pages = model;
        // An offscreen limit equal to the page count keeps every created fragment alive while
        // switching tabs. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the selected one reach
        // resumed.
        viewPager.setOffscreenPageLimit(model.size());
        viewPager.setAdapter(new FragmentPagerAdapter(activity.getSupportFragmentManager(),
                FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return model.get(position).getFragment();
            }

            @Override
            public int getCount() {
                return model.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return model.get(position).getTitle();
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // Example: currPagerNum 2 with three pages selects the third tab. With only two pages the
        // index is ignored and the first tab shows.
        if (CourseDetailActivity.currPagerNum >= 0 && CourseDetailActivity.currPagerNum < model.size()) {
            viewPager.setCurrentItem(CourseDetailActivity.currPagerNum);
        }
    }
}

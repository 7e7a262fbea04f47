/*
 * Hands a ViewPager2 the caller's fragments by position, with the page count taken from the list
 * size.
 */
package com.galnevex.studyplatform.activity.course.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

/** Pages a fixed list of fragments in a ViewPager2. */
public class ViewPager2FragmentAdapter extends FragmentStateAdapter {
    private final List<Fragment> fragments;

    public ViewPager2FragmentAdapter(@NonNull FragmentActivity activity, List<Fragment> fragments) {
        super(activity);
        // The list is kept by reference, not copied, so later changes to it show up in
        // getItemCount and createFragment.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}

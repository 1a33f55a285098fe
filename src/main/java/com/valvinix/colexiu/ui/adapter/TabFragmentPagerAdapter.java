/*
 * Feeds a ViewPager from a fragment list that setFragments can replace. getItemPosition returns
 * POSITION_NONE for every page, so notifyDataSetChanged drops and recreates all pages and a
 * swapped list never shows stale fragments.
 */
package com.valvinix.colexiu.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages over a list of fragments. setFragments swaps the list; every page is then rebuilt.
 */
public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public TabFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages below RESUMED, so only the
        // visible fragment gets onResume.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}

package com.garrotec.lyjy.ui.main.curriculum.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments made by the caller. Each fragment object has its own item id, so a new
 * adapter with new fragments shows them instead of the old ones kept under the same position.
 */
public class HomeFragmentPageAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public HomeFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}

/*
 * Feeds a FragmentStatePagerAdapter from a list of FragmentInfo: each page's title comes from its
 * entry, and each page is a fragment built by reflection from its class. Every page gets the same
 * Bundle object as its arguments.
 */
package com.garrotec.lyjy.ui.main.curriculum.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;

import java.util.List;

/**
 * Titled pages; each page is a new fragment of its class with the given arguments.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {

    private final List<FragmentInfo> infos;
    private final Bundle args;

    public ViewPagerAdapter(FragmentManager fm, List<FragmentInfo> infos, Bundle args) {
        super(fm);
        this.infos = infos;
        this.args = args;
    }

    @Override
    public Fragment getItem(int position) {
        try {
            // newInstance needs a public no-argument constructor; a fragment class without one
            // fails here, and the reflective error is rethrown as an unchecked
            // IllegalStateException.
            Fragment fragment = infos.get(position).getClazz().newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getCount() {
        return infos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return infos.get(position).getTitle();
    }
}

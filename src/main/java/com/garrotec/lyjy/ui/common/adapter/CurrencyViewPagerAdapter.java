/*
 * Pairs each FragmentInfo title with a fragment made eagerly in the constructor by reflection,
 * through the class's no-argument constructor. getItem returns those same instances by position,
 * while getCount and getPageTitle read the info list. A class that cannot be instantiated makes
 * construction fail with IllegalStateException.
 */
package com.garrotec.lyjy.ui.common.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Titled pages; each page's fragment is made once from its class.
 */
public class CurrencyViewPagerAdapter extends FragmentPagerAdapter {

    private final List<FragmentInfo> infos;
    private final List<Fragment> fragments = new ArrayList<>();

    public CurrencyViewPagerAdapter(FragmentManager fm, List<FragmentInfo> infos) {
        super(fm);
        this.infos = infos;
        for (FragmentInfo info : infos) {
            try {
                fragments.add(info.getClazz().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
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

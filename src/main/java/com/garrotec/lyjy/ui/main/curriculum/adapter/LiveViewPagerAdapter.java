package com.garrotec.lyjy.ui.main.curriculum.adapter;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;

import java.util.List;

/**
 * The live screen's pages: as ViewPagerAdapter, with the arguments before the pages.
 */
public class LiveViewPagerAdapter extends ViewPagerAdapter {

    public LiveViewPagerAdapter(FragmentManager fm, Bundle args, List<FragmentInfo> infos) {
        super(fm, infos, args);
    }
}

/*
 * Builds a course selection screen with two tabs: 系统班 shows FragmentComboCourse and 单科 shows
 * FragmentSingleSubject. Each is a fragment page in a ViewPager whose pages are linked to a
 * TabLayout. All setup happens in initView, and initData and initClick do nothing.
 */
package com.garrotec.lyjy.ui.course.activity;

import androidx.viewpager.widget.PagerAdapter;

import com.garrotec.lyjy.databinding.ActivityCourseCenterBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.common.adapter.CurrencyViewPagerAdapter;
import com.garrotec.lyjy.ui.course.fragment.FragmentComboCourse;
import com.garrotec.lyjy.ui.course.fragment.FragmentSingleSubject;
import com.garrotec.lyjy.ui.main.curriculum.model.FragmentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选课中心
 */
public class CourseCenterActivity extends BaseActivity<ActivityCourseCenterBinding> {
    @Override
    public void initView() {
        this.initFragments();

        this.initTablayout();
    }

    /**
     * Returns a new list on each call, and its order sets the tab and page order.
     */
    private List<FragmentInfo> initFragments() {
        List<FragmentInfo> fragmentInfos = new ArrayList<>();
        fragmentInfos.add(new FragmentInfo("系统班",FragmentComboCourse.class));
        fragmentInfos.add(new FragmentInfo("单科",FragmentSingleSubject.class));
        return fragmentInfos;
    }
    /**
     * 初始化TabLayout
     */
    private void initTablayout() {
        PagerAdapter pagerAdapter = new CurrencyViewPagerAdapter(getSupportFragmentManager(),initFragments());
        // The offscreen limit equals the page count, so both pages stay created while the user
        // switches tabs.
        vb.viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        vb.viewPager.setAdapter(pagerAdapter);
        // The tabs are built from the adapter's pages and their titles.
        vb.tabOrder.setupWithViewPager(vb.viewPager);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {

    }
}

/*
 * Shows withdrawal records in three tabs, 申请中, 已打款 and 已拒绝, each a FragmentWithdrawalRecord told
 * by the PARAM_TYPE argument which status to list. All fragments are created up front in
 * initTablayout and served by a FragmentPagerAdapter, and the tab strip is bound to the pager so
 * its labels come from the adapter.
 */
package com.garrotec.lyjy.ui.main.mine.promotion;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.garrotec.lyjy.databinding.ActivityViewpagerBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.main.mine.promotion.fragment.FragmentWithdrawalRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：提现记录列表
 */
public class WithdrawalRecordActivity extends BaseActivity<ActivityViewpagerBinding> {


    @Override
    public void initView() {
        vb.titleBar.setTitle("提现记录");
        initTablayout();
    }

    private void initTablayout() {
        // Three copies of the same fragment are created, differing only by PARAM_TYPE 0, 1 and 2.
        // The titles are matched by index, so both orders must stay aligned.
        List<Fragment> mFragments = new ArrayList<>(3);
        String[] titles = {"申请中", "已打款","已拒绝"};
        // Each fragment gets its own Bundle, so the three PARAM_TYPE values stay separate.
        Bundle args = new Bundle();
        args.putInt("PARAM_TYPE", 0);
        Fragment fragmentApplying = new FragmentWithdrawalRecord();
        fragmentApplying.setArguments(args);
        mFragments.add(fragmentApplying);

        Bundle args2 = new Bundle();
        args2.putInt("PARAM_TYPE", 1);
        Fragment fragmentPaid = new FragmentWithdrawalRecord();
        fragmentPaid.setArguments(args2);
        mFragments.add(fragmentPaid);

        Bundle args1 = new Bundle();
        args1.putInt("PARAM_TYPE", 2);
        Fragment fragmentRefused = new FragmentWithdrawalRecord();
        fragmentRefused.setArguments(args1);
        mFragments.add(fragmentRefused);

        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment is resumed;
        // the others are held at the started state.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Returns the pre-built instance; FragmentPagerAdapter calls this only when the
                // manager has no fragment for that position yet.
                return mFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        };
        // A limit equal to the page count (3) keeps every page around instead of destroying the
        // off-screen ones.
        vb.viewPager.setOffscreenPageLimit(adapter.getCount());
        vb.viewPager.setAdapter(adapter);
        // Tab labels come from getPageTitle, which reads titles by position.
        vb.tabLayout.setupWithViewPager(vb.viewPager);
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {

    }
}

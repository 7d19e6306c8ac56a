/*
 * Titles the screen and adds a single StudyCenterFragment into fl_container during initView. The
 * reference is kept so that the fragment's pages can reach it through getStudyCenterFragment.
 */
package com.garrotec.lyjy.ui.mian.studycenter;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityStudyCenterBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;

/**
 * 学习中心: hosts StudyCenterFragment, whose pages read it back through getStudyCenterFragment.
 */
public class StudyCenterActivity extends BaseActivity<ActivityStudyCenterBinding> {

    /**
     * Null until initView runs.
     */
    private StudyCenterFragment studyCenterFragment;

    @Override
    public void initView() {
        vb.titleBar.setTitle("学习中心");
        studyCenterFragment = new StudyCenterFragment();
        // commitNow attaches the fragment before initView returns, so it is in place as soon as
        // the activity has set up.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, studyCenterFragment).commitNow();
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }

    public StudyCenterFragment getStudyCenterFragment() {
        return studyCenterFragment;
    }
}

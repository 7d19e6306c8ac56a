package com.garrotec.lyjy.ui.mian.answering.activity;

import com.garrotec.lyjy.databinding.ActivityNoDataBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;

/**
 * 我的问答: no call serves this list, so it shows its title and the empty state.
 */
public class ActivityMyQuestion extends BaseActivity<ActivityNoDataBinding> {

    @Override
    public void initView() {
        vb.titleBar.setTitle("我的问答");
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }
}

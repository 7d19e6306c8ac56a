package com.garrotec.lyjy.ui.mian.mine.activity;

import com.garrotec.lyjy.databinding.ActivityNoDataBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;

/**
 * 最近笔记: no call serves this list, so it shows its title and the empty state.
 */
public class MakeActivity extends BaseActivity<ActivityNoDataBinding> {

    @Override
    public void initView() {
        vb.titleBar.setTitle("最近笔记");
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }
}

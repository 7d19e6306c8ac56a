package com.garrotec.lyjy.ui.main.mine.activity;

import com.garrotec.lyjy.databinding.ActivityNoDataBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;

/**
 * 意见反馈: no call serves this list, so it shows its title and the empty state.
 */
public class FeedbackActivity extends BaseActivity<ActivityNoDataBinding> {

    @Override
    public void initView() {
        vb.titleBar.setTitle("意见反馈");
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }
}

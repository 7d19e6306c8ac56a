package com.garrotec.lyjy.ui.common.activity;

import com.garrotec.lyjy.databinding.ActivitySystemDetailsBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;

/**
 * 系统班详情 (AdminBaseResourceId): no call serves its content, so it shows the empty state.
 */
public class SystemDetailsActivity extends BaseActivity<ActivitySystemDetailsBinding> {

    @Override
    public void initView() {
        vb.mTitleBarView.setTitle("系统班");
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }
}

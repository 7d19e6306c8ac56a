package com.garrotec.lyjy.ui.mian.mine.activity;

import com.garrotec.lyjy.databinding.ActivityNoDataBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;

/**
 * 优惠券: no call serves this list, so it shows its title and the empty state.
 */
public class CouponActivity extends BaseActivity<ActivityNoDataBinding> {

    @Override
    public void initView() {
        vb.titleBar.setTitle("优惠券");
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }
}

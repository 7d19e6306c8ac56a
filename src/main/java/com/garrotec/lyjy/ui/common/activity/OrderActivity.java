package com.garrotec.lyjy.ui.common.activity;

import android.view.View;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityOrderBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;

/**
 * 我的订单: no call lists the orders, so the screen shows its empty state.
 */
public class OrderActivity extends BaseActivity<ActivityOrderBinding> {

    @Override
    public void initView() {
        vb.mTitleBarView.setTitle("我的订单");
        vb.mNoDataView.setSrc(R.mipmap.icon_no_order);
        vb.mNoDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }
}

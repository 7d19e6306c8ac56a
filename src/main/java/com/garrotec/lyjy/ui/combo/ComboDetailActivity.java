package com.garrotec.lyjy.ui.combo;

import android.text.TextUtils;

import com.garrotec.lyjy.databinding.ActivityComboDetailBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;

/**
 * 套餐详情 (PARAM_ID, PARAM_TITLE): no call serves its content, so it shows the empty state.
 */
public class ComboDetailActivity extends BaseActivity<ActivityComboDetailBinding> {

    @Override
    public void initView() {
        String title = getIntent().getStringExtra("PARAM_TITLE");
        vb.mTitleBarView.setTitle(TextUtils.isEmpty(title) ? "套餐详情" : title);
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }
}

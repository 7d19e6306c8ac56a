package com.garrotec.lyjy.ui.combo;

import android.text.TextUtils;

import com.garrotec.lyjy.databinding.ActivityComboDetailBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;

/**
 * 套餐详情: no data call is named for it, so it shows its title and the empty state.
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

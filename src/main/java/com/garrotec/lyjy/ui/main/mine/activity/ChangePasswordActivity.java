package com.garrotec.lyjy.ui.main.mine.activity;

import com.garrotec.lyjy.databinding.ActivityNoDataBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;

/**
 * 修改密码: no call serves this list, so it shows its title and the empty state.
 */
public class ChangePasswordActivity extends BaseActivity<ActivityNoDataBinding> {

    @Override
    public void initView() {
        vb.titleBar.setTitle("修改密码");
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
    }
}

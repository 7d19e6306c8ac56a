/*
 * Forgot-password screen: onCreate sets the activity_forget_pwd layout with setContentView, and
 * the initView, initData and initClick hooks from BaseActivity are left empty.
 */
package com.garrotec.lyjy.ui.login;

import android.os.Bundle;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityForgetPwdBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;

/**
 * 忘记密码
 */
public class ForgetPwdActivity extends BaseActivity<ActivityForgetPwdBinding> {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }



    @Override
    public void initClick() {

    }


}

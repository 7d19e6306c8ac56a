/*
 * Screen bound to the withdrawal bank layout whose view, click and data setup hooks are all empty.
 */
package com.garrotec.lyjy.ui.main.mine.promotion;

import com.garrotec.lyjy.databinding.ActivityWithdrawalBankBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;

/**
 * Describe: 提现银行
 */
public class WithdrawalBankActivity extends BaseActivity<ActivityWithdrawalBankBinding> {


    @Override
    public void initView() {

    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {

    }
}

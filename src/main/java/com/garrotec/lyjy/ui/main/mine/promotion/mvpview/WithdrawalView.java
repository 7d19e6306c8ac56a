package com.garrotec.lyjy.ui.main.mine.promotion.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.main.mine.promotion.model.WithdrawalRecord;

/**
 * 提现 and 提现记录; failures go to onFail.
 */
public interface WithdrawalView extends BaseMvpView {
    void withdrawalResult(String result);

    void withdrawalRecord(WithdrawalRecord record);
}

/*
 * Sends withdrawal requests and paged withdrawal-history queries through CommonSubscribe, both
 * driven by a parameter map the caller builds. A success goes to withdrawalResult with the reply's
 * String, or to withdrawalRecord with the page. Both failure handlers turn the failure into an
 * ApiException for the view's inherited onFail, so the callback alone does not tell the view which
 * request failed. Each handler returns early if getMvpView() is null.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.prestener;

import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.CommonSubscribe;
import com.garrotec.lyjy.ui.main.mine.promotion.model.WithdrawalRecord;
import com.garrotec.lyjy.ui.main.mine.promotion.mvpview.WithdrawalView;

import java.util.LinkedHashMap;

/**
 * 提现 and 提现记录
 */
public class WithdrawalPresenter extends BasePresenter<WithdrawalView> {

    /**
     * The raw LinkedHashMap is forwarded unchanged, so its keys and their order are whatever the
     * caller put in.
     */
    public void withdrawal(LinkedHashMap map) {
        CommonSubscribe.newInstance().withdraw(getMvpView().get(), map)
                .subscribe(new BaseObserver<HttpResult<String>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<String> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // data.result, the reply's String payload, is passed on as it stands.
                        getMvpView().safeExecute(v -> v.withdrawalResult(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.onFail(new ApiException(code, message)));
                    }
                });
    }

    public void queryWithdraw(LinkedHashMap map) {
        // Unlike withdraw, this request is built from the map alone, with no view reference passed
        // in.
        CommonSubscribe.newInstance().queryWithdraw(map)
                .subscribe(new BaseObserver<HttpResult<WithdrawalRecord>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<WithdrawalRecord> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.withdrawalRecord(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.onFail(new ApiException(code, message)));
                    }
                });
    }
}

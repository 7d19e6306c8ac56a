/*
 * Requests the promoter ranking through MineSubsribe and hands the whole list, or the failure code
 * and message, to the TopPromoterView. Each handler returns early when getMvpView() is null, so a
 * reply that arrives after the view reference is gone is dropped.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.prestener;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.MineSubsribe;
import com.garrotec.lyjy.ui.main.mine.promotion.model.TopPromoterBean;
import com.garrotec.lyjy.ui.main.mine.promotion.mvpview.TopPromoterView;

import java.util.List;

/**
 * 推广排行
 */
public class TopPromoterPrestener extends BasePresenter<TopPromoterView> {

    public void GetTopPromoter() {
        MineSubsribe.newInstance().GetTopPromoter(getMvpView().get())
                .subscribe(new BaseObserver<HttpResult<List<TopPromoterBean>>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<List<TopPromoterBean>> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // The list is passed on with no copy and no empty or null check.
                        getMvpView().safeExecute(v -> v.TopPromoterSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.TopPromoterFail(code, message));
                    }
                });
    }
}

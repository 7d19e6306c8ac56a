package com.garrotec.lyjy.ui.main.mine.promotion.prestener;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.MineSubsribe;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterBean;
import com.garrotec.lyjy.ui.main.mine.promotion.mvpview.ApplyPromoterView;

/**
 * 推广员
 */
public class ApplyPromoterPrestener extends BasePresenter<ApplyPromoterView> {

    /**
     * 推广员信息
     */
    public void Promoter() {
        MineSubsribe.newInstance().GetPromoter(getMvpView().get())
                .subscribe(new BaseObserver<HttpResult<PromoterBean>>(disposables) {

                    @Override
                    protected void onSuccess(HttpResult<PromoterBean> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.PromoterSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.PromoterFail(code, message));
                    }
                });
    }
}

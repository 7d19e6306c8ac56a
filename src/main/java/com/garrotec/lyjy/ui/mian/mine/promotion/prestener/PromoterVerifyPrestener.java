/*
 * Runs two independent MineSubsribe requests, one for the caller's promoter verification state and
 * one for the promotion options, and sends each outcome to the matching PromoterVerifyView
 * callback. Both follow the same pattern. The view is handed in to start the request, the observer
 * is built with the presenter's disposables, and results reach the view only through safeExecute.
 * Neither call depends on the other, so a screen may make them in any order or make only one.
 */
package com.garrotec.lyjy.ui.mian.mine.promotion.prestener;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.MineSubsribe;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterOptionBean;
import com.garrotec.lyjy.ui.mian.mine.promotion.mvpview.PromoterVerifyView;

/**
 * The student's promoter state and the promotion settings.
 */
public class PromoterVerifyPrestener extends BasePresenter<PromoterVerifyView> {

    public void GetPromoterVerify() {
        MineSubsribe.newInstance().GetPromoterVerify(getMvpView().get())
                .subscribe(new BaseObserver<HttpResult<String>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<String> result) {
                        // The state is passed on as the raw result string, without parsing here.
                        getMvpView().safeExecute(view -> view.GetPromoterVerifySuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // Code and message go to the view unchanged.
                        getMvpView().safeExecute(view -> view.GetPromoterVerifyFail(code, message));
                    }
                });
    }

    public void GetPromoterOption() {
        MineSubsribe.newInstance().GetPromoterOption(getMvpView().get())
                .subscribe(new BaseObserver<HttpResult<PromoterOptionBean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<PromoterOptionBean> result) {
                        // The options bean is passed on as received; nothing is checked or kept in
                        // the presenter.
                        getMvpView().safeExecute(view -> view.GetPromoterOptionSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        getMvpView().safeExecute(view -> view.GetPromoterOptionFail(code, message));
                    }
                });
    }
}

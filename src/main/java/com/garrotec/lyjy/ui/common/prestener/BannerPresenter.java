/*
 * Fetches the ad list for one ad type through CommonSubscribe and hands the result or the error to
 * the attached BannerMvpView, dropping it when no view is attached.
 */
package com.garrotec.lyjy.ui.common.prestener;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.CommonSubscribe;
import com.garrotec.lyjy.ui.common.mvpview.BannerMvpView;
import com.garrotec.lyjy.ui.main.home.model.ADGetListBean;

/**
 * 广告
 */
public class BannerPresenter extends BasePresenter<BannerMvpView> {

    /**
     * ADType passes straight to ADGetList; the observer is given the presenter's disposables
     * container.
     */
    public void queryBanner(int ADType) {
        CommonSubscribe.newInstance().ADGetList(ADType)
                .subscribe(new BaseObserver<HttpResult<ADGetListBean>>(disposables) {

                    @Override
                    protected void onSuccess(HttpResult<ADGetListBean> data) {
                        // The response can arrive after the view detaches; then the result is
                        // discarded instead of delivered.
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.BannerSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.BannerFail(code, message));
                    }
                });
    }
}

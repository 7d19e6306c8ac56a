/*
 * Drives the promoter screen with three independent requests built by MineSubsribe: promoter info,
 * the application to become a promoter, and a page of promotable goods. Each one subscribes a
 * BaseObserver built on the presenter's disposables. When the reply comes, the handler first
 * checks that getMvpView() still returns something, then hands the payload, or the code and
 * message, to the matching ApplyPromoterView callback through safeExecute. No state is kept here,
 * so the calls can be made in any order.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.prestener;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.MineSubsribe;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterGoodsBean;
import com.garrotec.lyjy.ui.main.mine.promotion.mvpview.ApplyPromoterView;

/**
 * 推广员
 */
public class ApplyPromoterPrestener extends BasePresenter<ApplyPromoterView> {

    /**
     * 推广员信息
     */
    public void Promoter() {
        // getMvpView().get() is read at call time, so getMvpView() must not be null when this is
        // called; the null checks below guard only the later reply.
        MineSubsribe.newInstance().GetPromoter(getMvpView().get())
                .subscribe(new BaseObserver<HttpResult<PromoterBean>>(disposables) {

                    @Override
                    protected void onSuccess(HttpResult<PromoterBean> data) {
                        // If getMvpView() is null by the time the reply arrives, the result is
                        // dropped without reaching any view instead of throwing a
                        // NullPointerException.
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

    /**
     * 申请成为推广员
     */
    public void ApplyForPromoter() {
        MineSubsribe.newInstance().ApplyForPromoter(getMvpView().get())
                .subscribe(new BaseObserver<HttpResult<String>>(disposables) {

                    @Override
                    protected void onSuccess(HttpResult<String> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // The application reply's String body is not passed on, and the view
                        // learns only that the request succeeded.
                        getMvpView().safeExecute(v -> v.ApplyPromoterSuccess());
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.ApplyPromoterFail(code, message));
                    }
                });
    }

    /**
     * 推广商品
     */
    public void PromoterGoods(int pageNo, int pageCount) {
        // pageNo and pageCount go to the request unchanged.
        MineSubsribe.newInstance().GetPromoterGoods(getMvpView().get(), pageNo, pageCount)
                .subscribe(new BaseObserver<HttpResult<PageBean<PromoterGoodsBean>>>(disposables) {

                    @Override
                    protected void onSuccess(HttpResult<PageBean<PromoterGoodsBean>> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.PromoterGoodsSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.PromoterGoodsFail(code, message));
                    }
                });
    }
}

/*
 * Runs one coupon request. It hands either the CouponsBean payload or an ApiException built from
 * the error code and message to the view. Both callbacks first check that the view is still
 * present and do nothing if it is not.
 */
package com.garrotec.lyjy.ui.common.prestener;

import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.CouponsSubscribe;
import com.garrotec.lyjy.ui.common.model.CouponsBean;
import com.garrotec.lyjy.ui.common.mvpview.CouponsView;

/**
 * Presenter that loads the coupons for a resource and activity into a CouponsView.
 */
public class CouponsPrestener extends BasePresenter<CouponsView> {
    /**
     * 优惠券
     */
    public void GetCoupons(String adminBaseResourceId, String activityId) {
        // The view object, adminBaseResourceId and activityId are passed unchanged to
        // CouponsSubscribe. The observer shares the presenter's disposables with any other request
        // this presenter starts.
        CouponsSubscribe.newInstance().GetCoupons(getMvpView().get(), adminBaseResourceId,activityId)
                .subscribe(new BaseObserver<HttpResult<CouponsBean>>(disposables) {
                    @Override
                    protected void onSuccess(final HttpResult<CouponsBean> result) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(view -> view.CouponsSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(final int code, final String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // The exception is built without a showError flag, so the view gets only
                        // the code and message.
                        getMvpView().safeExecute(view -> view.onFail(new ApiException(code, message)));
                    }


                });
    }
}

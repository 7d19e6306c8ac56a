/*
 * Declares only a success callback carrying a message; no failure callback.
 */
package com.garrotec.lyjy.ui.common.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;

public interface GetCouponView extends BaseMvpView {
    void GetCouponSuccess(String msg);
}

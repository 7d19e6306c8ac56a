/*
 * Ties a GetCouponView to the presenter base and adds no requests of its own.
 */
package com.garrotec.lyjy.ui.common.prestener;

import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.ui.common.mvpview.GetCouponView;

public class GetCouponPrestener extends BasePresenter<GetCouponView> {
}

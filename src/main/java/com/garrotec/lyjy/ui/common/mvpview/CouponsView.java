/*
 * Declares one callback through which a presenter hands this view a loaded coupons bean.
 */
package com.garrotec.lyjy.ui.common.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.CouponsBean;

public interface CouponsView extends BaseMvpView {
    void CouponsSuccess(CouponsBean couponsData);

}

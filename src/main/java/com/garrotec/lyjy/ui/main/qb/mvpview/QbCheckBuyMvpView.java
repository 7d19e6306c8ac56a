/*
 * Callbacks that deliver either a PaperBuyedBean from a purchase check or an error code with
 * message.
 */
package com.garrotec.lyjy.ui.main.qb.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.main.qb.model.PaperBuyedBean;

public interface QbCheckBuyMvpView extends BaseMvpView {

    void fail(int code, String msg);

    void checkBuySuccess(PaperBuyedBean result);
}

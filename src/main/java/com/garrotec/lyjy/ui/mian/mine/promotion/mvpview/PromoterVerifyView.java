/*
 * Two pairs of callbacks: the promoter verification state as a plain string, and the promotion
 * options as a PromoterOptionBean, each pair with a failure callback carrying code and message.
 */
package com.garrotec.lyjy.ui.mian.mine.promotion.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterOptionBean;

public interface PromoterVerifyView extends BaseMvpView {

    void GetPromoterVerifySuccess(String result);

    void GetPromoterVerifyFail(int code, String message);

    void GetPromoterOptionSuccess(PromoterOptionBean bean);

    void GetPromoterOptionFail(int code, String message);
}

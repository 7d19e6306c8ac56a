/*
 * Callbacks for the promoter screen, with a success and a failure for each of three requests:
 * PromoterSuccess gets the info bean, PromoterGoodsSuccess gets a page of goods, and
 * ApplyPromoterSuccess gets no data.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterGoodsBean;

/**
 * 推广员：申请、信息、推广商品
 */
public interface ApplyPromoterView extends BaseMvpView {
    void ApplyPromoterSuccess();

    void ApplyPromoterFail(int code, String message);

    void PromoterSuccess(PromoterBean data);

    void PromoterFail(int code, String message);

    void PromoterGoodsSuccess(PageBean<PromoterGoodsBean> data);

    void PromoterGoodsFail(int code, String message);
}

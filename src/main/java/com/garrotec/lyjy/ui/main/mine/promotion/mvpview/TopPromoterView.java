/*
 * Callbacks for the ranking: the whole, unpaged promoter list on success, or the code and message
 * on failure.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.main.mine.promotion.model.TopPromoterBean;

import java.util.List;

/**
 * 推广排行
 */
public interface TopPromoterView extends BaseMvpView {
    void TopPromoterSuccess(List<TopPromoterBean> list);

    void TopPromoterFail(int code, String msg);
}

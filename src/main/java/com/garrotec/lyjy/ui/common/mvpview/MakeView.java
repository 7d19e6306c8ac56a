/*
 * MakePresenter.getSubscribe answers here; success carries no data, failure a code and message.
 */
package com.garrotec.lyjy.ui.common.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;

/**
 * 直播预约
 */
public interface MakeView extends BaseMvpView {
    void subscribeSuccess();

    void subscribeFail(int code, String message);
}

/*
 * BannerPresenter.queryBanner answers here: the ad list on success, or the error code and message.
 */
package com.garrotec.lyjy.ui.common.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.main.home.model.ADGetListBean;

public interface BannerMvpView extends BaseMvpView {
    void BannerSuccess(ADGetListBean data);

    void BannerFail(int code, String message);
}

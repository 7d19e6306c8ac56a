/*
 * LiveDetailsPrestener answers each request through one method of its pair: LiveDetail through
 * liveDrtails*, getLiveUrl through liveUrl*, each failure with code and message.
 */
package com.garrotec.lyjy.ui.common.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean;
import com.garrotec.lyjy.ui.common.model.LiveUrlBean;

/**
 * 直播详情 and a lesson's play url.
 */
public interface LiveDetailsView extends BaseMvpView {
    void liveDrtailsSuccess(LiveDetailsBean liveDetailsBean);

    void liveDrtailsFail(int code, String msg);

    void liveUrlSuccess(LiveUrlBean liveUrlBean);

    void liveUrlFail(int code, String msg);
}

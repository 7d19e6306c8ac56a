/*
 * Callbacks that report either a data-less success or an error code with message.
 */
package com.garrotec.lyjy.ui.mian.question.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;

public interface QBCorrectErrorMvpView extends BaseMvpView {

    void fail(int code, String msg);

    void correctErrorSuccess();
}

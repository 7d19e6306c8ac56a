/*
 * View callback called when an SMS captcha request succeeds, given a code.
 */
package com.garrotec.lyjy.ui.login.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;

public interface SmsMvpView extends BaseMvpView {
    void sendSmsSuccess(int code);
}

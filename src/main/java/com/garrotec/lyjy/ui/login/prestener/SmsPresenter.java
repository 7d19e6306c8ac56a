/*
 * Sends an SMS captcha request for a phone number and reports the outcome to the attached
 * SmsMvpView. Success always reports code 0 through sendSmsSuccess; failure wraps the server code
 * and message in an ApiException and hands it to onFail.
 */
package com.garrotec.lyjy.ui.login.prestener;

import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.AccountSubscribe;
import com.garrotec.lyjy.ui.login.mvpview.SmsMvpView;

/**
 * 短信验证码
 */
public class SmsPresenter extends BasePresenter<SmsMvpView> {
    public void sendSmsCaptcha(String phone) {
        AccountSubscribe.newInstance().AccountSendSmsCaptcha(getMvpView().get(), phone)
                .subscribe(new BaseObserver<HttpResult>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        // The view may have been detached while the request ran, so each callback
                        // checks for it before calling safeExecute and otherwise drops the result.
                        if (getMvpView() == null) return;
                        getMvpView().safeExecute((view) -> view.sendSmsSuccess(0));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) return;
                        getMvpView().safeExecute((view) -> view.onFail(new ApiException(code, message)));
                    }
                });
    }
}

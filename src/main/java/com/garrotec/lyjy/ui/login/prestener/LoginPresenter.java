/*
 * Sends the three account requests through AccountSubscribe and forwards each outcome to the
 * attached LoginMvpView. Every method passes getMvpView().get() as the request's first argument
 * and subscribes with a BaseObserver built on the shared disposables. On success the payload in
 * result.result goes to the matching view callback. On failure the code and message are wrapped in
 * an ApiException and passed to onFail. getMvpView() must be non-null when a method is called,
 * because starting the request dereferences it without the check that the callbacks make.
 */
package com.garrotec.lyjy.ui.login.prestener;

import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.AccountSubscribe;
import com.garrotec.lyjy.ui.common.model.UserBean;
import com.garrotec.lyjy.ui.login.model.TenantBean;
import com.garrotec.lyjy.ui.login.model.UserSubject;
import com.garrotec.lyjy.ui.login.mvpview.LoginMvpView;

public class LoginPresenter extends BasePresenter<LoginMvpView> {
    //登录
    public void login(String mobile, String password,String captcha) {
        // Mobile, password and captcha are passed in the same order they arrive. The TenantBean
        // inside the response is what loginSuccess receives.
        AccountSubscribe.newInstance().WithCaptcha(getMvpView().get(),mobile, password,captcha)
                .subscribe(new BaseObserver<HttpResult<TenantBean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<TenantBean> result) {
                        // The response can arrive after the view has been detached, so the
                        // callback returns quietly instead of dereferencing a missing view.
                        if (getMvpView() == null) return;
                        getMvpView().safeExecute((view)->view.loginSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) return;
                        // The server's error code and message are kept together in one
                        // ApiException, so the view sees the same failure shape for login,
                        // registration and lookup.
                        getMvpView().safeExecute((view)->view.onFail(new ApiException(code,message)));
                    }
                });
    }
    //注册
    public void register(String code, String phone, String password,String captcha) {
        // Registration sends the code along with phone, password and captcha. On success the view
        // receives a UserBean, not a TenantBean as login does.
        AccountSubscribe.newInstance().Register(getMvpView().get(),code, phone,password,captcha)
                .subscribe(new BaseObserver<HttpResult<UserBean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<UserBean> result) {
                        if (getMvpView() == null) return;
                        getMvpView().safeExecute((view)->view.registerSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) return;
                        getMvpView().safeExecute((view)->view.onFail(new ApiException(code,message)));
                    }
                });
    }

    /**
     * 根据主体类型获取最新用户信息
     */
   public void getUserBySubject() {
        // This request takes no arguments besides the view reference. Its UserSubject result is
        // handed to getUserSubjectSuccess unchanged.
        AccountSubscribe.newInstance().getUserBySubject(getMvpView().get())
                .subscribe(new BaseObserver<HttpResult<UserSubject>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<UserSubject> result) {
                        if (getMvpView() == null) return;
                        getMvpView().safeExecute((view)->view.getUserSubjectSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) return;
                        getMvpView().safeExecute((view)->view.onFail(new ApiException(code,message)));
                    }
                });
    }

}

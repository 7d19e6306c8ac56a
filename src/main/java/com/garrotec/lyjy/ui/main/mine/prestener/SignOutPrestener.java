/*
 * Sends sign-out and account-close requests through AccountSubscribe and reports back to a
 * SignOutView. On success the matching view callback runs with no data. On failure the code and
 * message are wrapped in an ApiException and given to the view's inherited onFail.
 */
package com.garrotec.lyjy.ui.main.mine.prestener;

import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.AccountSubscribe;
import com.garrotec.lyjy.ui.main.mine.mvpview.SignOutView;

/**
 * Signs out, or closes the account, on the server.
 */
public class SignOutPrestener extends BasePresenter<SignOutView> {

    public void SignOut() {
        AccountSubscribe.newInstance().SignOut(getMvpView().get())
                .subscribe(new BaseObserver<HttpResult<String>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<String> result) {
                        // The String payload of the reply is ignored.
                        getMvpView().safeExecute(SignOutView::signOutSuccess);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // The view receives only a new ApiException holding the code and message,
                        // which carries no sign of which of the two requests failed.
                        getMvpView().safeExecute(view -> view.onFail(new ApiException(code, message)));
                    }
                });
    }

    public void closeAccount() {
        AccountSubscribe.newInstance().closeAccount(getMvpView().get())
                .subscribe(new BaseObserver<HttpResult<String>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<String> result) {
                        getMvpView().safeExecute(SignOutView::closeAccount);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        getMvpView().safeExecute(view -> view.onFail(new ApiException(code, message)));
                    }
                });
    }
}

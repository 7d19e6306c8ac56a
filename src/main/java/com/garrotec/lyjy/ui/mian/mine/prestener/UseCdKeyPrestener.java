/*
 * Sends one activation code through MineSubsribe and reports the outcome to UseCdKeyView; the
 * String body of a successful reply is dropped.
 */
package com.garrotec.lyjy.ui.mian.mine.prestener;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.MineSubsribe;
import com.garrotec.lyjy.ui.mian.mine.mvpview.UseCdKeyView;

/**
 * Redeems an activation code.
 */
public class UseCdKeyPrestener extends BasePresenter<UseCdKeyView> {

    public void UseCdKey(String code) {
        // The view itself goes to the request through getMvpView().get(), and the observer is
        // built with the presenter's disposables.
        MineSubsribe.newInstance().UseCdKey(getMvpView().get(), code)
                .subscribe(new BaseObserver<HttpResult<String>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<String> result) {
                        getMvpView().safeExecute(UseCdKeyView::UseCdKeySuccess);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // Code and message are passed to the view unchanged.
                        getMvpView().safeExecute(view -> view.UseCdKeyFail(code, message));
                    }
                });
    }
}

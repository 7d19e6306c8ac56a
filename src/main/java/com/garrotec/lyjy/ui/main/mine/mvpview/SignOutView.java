/*
 * Success callbacks for sign-out and account closing; failures go to the inherited onFail.
 */
package com.garrotec.lyjy.ui.main.mine.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;

public interface SignOutView extends BaseMvpView {

    void signOutSuccess();

    void closeAccount();
}

package com.garrotec.lyjy.api.presenter;

import com.garrotec.lyjy.api.ApiException;

/**
 * What every screen offers its presenters.
 */
public interface BaseMvpView {

    void showLoading();

    void dismissLoading();

    void onFail(ApiException e);
}

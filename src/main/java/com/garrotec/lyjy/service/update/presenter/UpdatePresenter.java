package com.garrotec.lyjy.service.update.presenter;

import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.service.update.mvpview.UpdateMvpView;

/**
 * Presenter for UpdateMvpView. The constructor passes the given view to BasePresenter's
 * attachView.
 */
public class UpdatePresenter extends BasePresenter<UpdateMvpView> {

    public UpdatePresenter(UpdateMvpView mvpView) {
        attachView(mvpView);
    }

    public void Get_AppConfig() {
    }

}

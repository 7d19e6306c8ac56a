/*
 * Loads and updates the student's profile. Each method asks MineSubsribe for a request bound to
 * the current view and subscribes with a BaseObserver built on the presenter's disposables. The
 * unwrapped result, or the failure code and message, is then passed to the MineView through
 * safeExecute. Nothing is kept between calls, so the two requests can run in any order.
 */
package com.garrotec.lyjy.ui.main.mine.prestener;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.MineSubsribe;
import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;
import com.garrotec.lyjy.ui.main.mine.mvpview.MineView;

/**
 * The student's profile: read it, and write nickname and avatar.
 */
public class MinePrestener extends BasePresenter<MineView> {

    public void getCurrentStudent() {
        // getMvpView().get() hands the view itself to the request builder; the reply's payload is
        // read from result.result.
        MineSubsribe.newInstance().getCurrentStudent(getMvpView().get())
                .subscribe(new BaseObserver<HttpResult<PersonalBean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<PersonalBean> result) {
                        getMvpView().safeExecute(view -> view.CurrentStudentSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        getMvpView().safeExecute(view -> view.CurrentStudentFail(code, message));
                    }
                });
    }

    public void ModifyStudent(String nickName, String headImg) {
        MineSubsribe.newInstance().ModifyStudent(getMvpView().get(), nickName, headImg)
                .subscribe(new BaseObserver<HttpResult<String>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<String> result) {
                        // The reply body is not read, and the view learns only that the change
                        // succeeded.
                        getMvpView().safeExecute(MineView::ModifyStudentSuccess);
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        getMvpView().safeExecute(view -> view.ModifyStudentFail(code, message));
                    }
                });
    }
}

/*
 * Requests the subject list with caller-supplied parameters and delivers it, never null, to the
 * attached ViewActivitySubject, or the failure.
 */
package com.garrotec.lyjy.ui.common.prestener;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.CommonSubscribe;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.common.mvpview.ViewActivitySubject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the subject tree into a ViewActivitySubject.
 */
public class PresenterSubject extends BasePresenter<ViewActivitySubject> {
    /**
     * 获取科目
     */
    public void loadParent(HashMap<String, Object> map) {
        // getMvpView().get() is called with no null check, so a view must be attached when
        // loadParent starts; the map's keys are passed on unchanged.
        CommonSubscribe.newInstance().getSubjects(getMvpView().get(), map)
                .subscribe(new BaseObserver<HttpResult<ArrayList<Subject>>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<ArrayList<Subject>> result) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // A null result becomes an empty list: a response with no result still
                        // calls loadParent, with zero subjects.
                        getMvpView().safeExecute(view -> view.loadParent(result.result == null ? new ArrayList<>() : result.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // Failure reaches loadParentFail with the raw code and message.
                        getMvpView().safeExecute(view -> view.loadParentFail(code, message));
                    }
                });
    }
}

/*
 * Fetches exam info for a single id and hands it to an ExamInfoMvpView. getExamInfo builds a
 * QBSubscribe request and subscribes with a BaseObserver that holds the presenter's disposables.
 * When the response arrives, it forwards either the payload or the error code and message through
 * safeExecute. If no view is attached at that moment, the outcome is dropped.
 */
package com.garrotec.lyjy.ui.main.qb.presenter;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.QBSubscribe;
import com.garrotec.lyjy.ui.main.qb.model.ExamInfoBean;
import com.garrotec.lyjy.ui.main.qb.mvpview.ExamInfoMvpView;

public class ExamInfoPresenter extends BasePresenter<ExamInfoMvpView> {

    /**
     * id is sent as given. Unlike getAnswerLogById, an empty id is not checked here.
     */
    public void getExamInfo(String id){
        // Each call builds its own request and observer, so calling twice yields two
        // getExamInfoSuccess or fail callbacks.
        QBSubscribe.newInstance()
                .ExamInfo(id)
                .subscribe(new BaseObserver<HttpResult<ExamInfoBean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<ExamInfoBean> result) {

                        // Dropped if the view is gone by the time the response arrives.
                        if (getMvpView() == null) {
                            return;
                        }

                        // Only the inner result field reaches the view; the HttpResult wrapper
                        // stays here.
                        getMvpView().safeExecute(view -> view.getExamInfoSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {
                        // 如果为空直接返回
                        if (getMvpView() == null) {
                            return;
                        }

                        getMvpView().safeExecute(view -> view.fail(errorCode, errorMsg));
                    }
                });
    }

}

/*
 * Fetches one last-exam log record by id through QBSubscribe and delivers it, or the error, to an
 * attached ExamLastLoggerMvpView through safeExecute. If the view has detached, the callbacks drop
 * the reply.
 */
package com.garrotec.lyjy.ui.mian.question.presenter;

import android.text.TextUtils;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.QBSubscribe;
import com.garrotec.lyjy.ui.mian.question.model.LastExamLogInfo;
import com.garrotec.lyjy.ui.mian.question.mvpview.ExamLastLoggerMvpView;

public class ExamLastLoggerPresenter extends BasePresenter<ExamLastLoggerMvpView> {

    public void getAnswerLogById(String id){
        // A null or empty id returns before any request is made, so in that case the view gets
        // neither a success nor a fail callback.
        if(TextUtils.isEmpty(id)){
            return ;
        }
        QBSubscribe.newInstance()
                .getLastExamLogInfo(id)
                .subscribe(new BaseObserver<HttpResult<LastExamLogInfo>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<LastExamLogInfo> result) {

                        if (getMvpView() == null) {
                            return;
                        }

                        // result.result is passed through without a check, so a null record
                        // reaches the view as null.
                        getMvpView().safeExecute(view -> view.getLastExamLoggerSuccess(result.result));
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

/*
 * Requests the wrong-answer list through QBSubscribe and passes the result or the error to an
 * attached ExamErrorBookMvpView. Both callbacks return early when getMvpView is null, so replies
 * that arrive after the view detaches are dropped. The inherited disposables are handed to the
 * BaseObserver.
 */
package com.garrotec.lyjy.ui.mian.question.presenter;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.QBSubscribe;
import com.garrotec.lyjy.ui.mian.question.model.QBCollectBean;
import com.garrotec.lyjy.ui.mian.question.mvpview.ExamErrorBookMvpView;

import java.util.List;

/**
 * Loads wrong-answer questions with the same category and paper type parameters used for favorites.
 */
public class ExamErrorBookPresenter extends BasePresenter<ExamErrorBookMvpView>  {

    public void getErrorList(String categoryId,String paperTypeId){
        QBSubscribe.newInstance()
                .ExamError(categoryId,paperTypeId)
                .subscribe(new BaseObserver<HttpResult<List<QBCollectBean>>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<List<QBCollectBean>> result) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // result.result is forwarded as is, so an empty or null list reaches
                        // getErrorListSuccess unchanged and the view has to handle both.
                        getMvpView().safeExecute(view -> view.getErrorListSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {
                        // 如果为空直接返回
                        if (getMvpView() == null) {
                            return;
                        }

                        // Failures use the shared fail callback with the server's code and
                        // message.
                        getMvpView().safeExecute(view -> view.fail(errorCode, errorMsg));
                    }
                });
    }

}

/*
 * Sends favorite requests through QBSubscribe and routes each outcome back to an attached
 * ExamCollectMvpView. Each request hands the inherited disposables to its BaseObserver. Both the
 * success and failure callbacks first check getMvpView for null, so a reply that arrives after the
 * view is gone is dropped instead of dispatched. Results reach the view through safeExecute, and
 * failures from every request go to the same fail callback with the server's error code and
 * message.
 */
package com.garrotec.lyjy.ui.mian.question.presenter;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.QBSubscribe;
import com.garrotec.lyjy.ui.mian.question.model.QBCollectBean;
import com.garrotec.lyjy.ui.mian.question.mvpview.ExamCollectMvpView;

import java.util.List;

public class ExamCollectPresenter extends BasePresenter<ExamCollectMvpView>  {

    /**
     * categoryId and paperTypeId are sent to the server unchanged. The list is handed to the view as
     * received, with no filtering or null check.
     */
    public void getFavorites(String categoryId,String paperTypeId){
        // A new QBSubscribe instance is taken for each call, so concurrent favorite requests do
        // not share a request object.
        QBSubscribe.newInstance()
                .ExamFavorites(categoryId,paperTypeId)
                .subscribe(new BaseObserver<HttpResult<List<QBCollectBean>>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<List<QBCollectBean>> result) {
                        // Without this early return, a late reply after the view detached would
                        // call safeExecute on a null view and throw.
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(view -> view.getCollectListSuccess(result.result));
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

    /**
     * Only the outcome of the add request is passed on; the response body is ignored and the view
     * receives no data back.
     */
    public void addCollect(String examId,String questionId){
        QBSubscribe.newInstance()
                .ExamAddFavorites(examId,questionId)
                .subscribe(new BaseObserver<HttpResult>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(view -> view.addCollectSuccess());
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

    /**
     * Takes the same examId and questionId pair as addCollect. Errors go to the same fail callback.
     */
    public void cancelCollect(String examId,String questionId){
        // Mirrors addCollect but calls the delete endpoint; on success the view gets
        // cancelCollectSuccess with no response data.
        QBSubscribe.newInstance()
                .ExamDeleteFavorites(examId,questionId)
                .subscribe(new BaseObserver<HttpResult>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(view -> view.cancelCollectSuccess());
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

    public void clearCollect(String knowledgeTypePid){

    }

}

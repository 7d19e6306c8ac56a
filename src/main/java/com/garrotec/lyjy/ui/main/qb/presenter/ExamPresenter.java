/*
 * Runs exam sessions on the server for an ExamMvpView. One of four start calls opens a practice,
 * exam, favorite or error-book session, submitAnswer sends answers, and the summary and judgment
 * calls fetch results. Every method has the same shape: it builds a QBSubscribe request and
 * subscribes with a BaseObserver holding the presenter's disposables. On callback it checks that a
 * view is still attached, then passes result.result or the error through safeExecute. The
 * presenter keeps no fields of its own, so the ids passed to submitAnswer and the result calls
 * come from the view between calls.
 */
package com.garrotec.lyjy.ui.main.qb.presenter;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.QBSubscribe;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamInfoBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;
import com.garrotec.lyjy.ui.main.qb.mvpview.ExamMvpView;

/**
 * Starts practice and exam sessions, submits answers and fetches results. Each request reports
 * back once through the view, or not at all if the view is detached.
 */
public class ExamPresenter extends BasePresenter<ExamMvpView> {

    /**
     * Practice mode. Its result is an ExamInfoBean, unlike the other start methods.
     */
    public void startExamLX(String id) {
        // The practice request is typed to ExamInfoBean, which is why it needs its own callback
        // instead of startExamSuccess.
        QBSubscribe.newInstance()
                .ExamStartLX(id)
                .subscribe(new BaseObserver<HttpResult<ExamInfoBean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<ExamInfoBean> result) {
                        // Checked before the next line because it calls safeExecute on
                        // getMvpView(); with a detached view that call would throw a
                        // NullPointerException.
                        if (getMvpView() == null) {
                            return;
                        }
                        // startExamLxSuccess has an empty default body in ExamMvpView, so a view
                        // that does not override it ignores the practice result without any error.
                        getMvpView().safeExecute(view -> view.startExamLxSuccess(result.result));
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
     * isMock is passed to the server. Success goes to startExamSuccess.
     */
    public void startExamKS(String adminBaseResourceId, String examId,boolean isMock) {
        // adminBaseResourceId, examId and isMock are forwarded in that order; empty ids are not
        // rejected here.
        QBSubscribe.newInstance()
                .ExamStartKS(adminBaseResourceId, examId,isMock)
                .subscribe(new BaseObserver<HttpResult<ExamDetailBean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<ExamDetailBean> result) {

                        if (getMvpView() == null) {
                            return;
                        }

                        getMvpView().safeExecute(view -> view.startExamSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {
                        if (getMvpView() == null) {
                            return;
                        }

                        // Start errors use the general fail callback, unlike answer submission,
                        // which has its own.
                        getMvpView().safeExecute(view -> view.fail(errorCode, errorMsg));
                    }
                });
    }

    /**
     * Reuses startExamSuccess. The view cannot tell which start method produced the
     * ExamDetailBean unless it keeps track itself.
     */
    public void startFavoriteExam(String knowledgeTypeId,boolean isMock) {
        // No exam id is sent; only knowledgeTypeId and isMock reach the server.
        QBSubscribe.newInstance()
                .ExamStartFavoriteExam(knowledgeTypeId,isMock)
                .subscribe(new BaseObserver<HttpResult<ExamDetailBean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<ExamDetailBean> result) {

                        if (getMvpView() == null) {
                            return;
                        }

                        getMvpView().safeExecute(view -> view.startExamSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {

                        if (getMvpView() == null) {
                            return;
                        }

                        getMvpView().safeExecute(view -> view.fail(errorCode, errorMsg));
                    }
                });
    }

    /**
     * Same callback as startFavoriteExam. Only the server call differs.
     */
    public void startErrorBookExam(String knowledgeTypeId,boolean isMock) {
        // Takes the same parameter pair as startFavoriteExam and forwards it unchanged.
        QBSubscribe.newInstance()
                .ExamStartErrorBookExam(knowledgeTypeId,isMock)
                .subscribe(new BaseObserver<HttpResult<ExamDetailBean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<ExamDetailBean> result) {

                        if (getMvpView() == null) {
                            return;
                        }

                        getMvpView().safeExecute(view -> view.startExamSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {

                        if (getMvpView() == null) {
                            return;
                        }

                        getMvpView().safeExecute(view -> view.fail(errorCode, errorMsg));
                    }
                });
    }

    /**
     * analysisShown and elapsedInSecond are passed through unchanged. Errors go to submitAnswerFail
     * instead of fail, so a failed submit can be handled apart from other errors.
     */
    public void submitAnswer(String answerLogId, String questionId, String answer, boolean analysisShown, int elapsedInSecond) {
        // elapsedInSecond is sent as given, so zero or a negative count is not rejected here.
        QBSubscribe.newInstance()
                .ExamSubmitAnswer(answerLogId, questionId, answer, analysisShown, elapsedInSecond)
                .subscribe(new BaseObserver<HttpResult<Boolean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<Boolean> result) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // result.result is a boxed Boolean passed on without unboxing. If it is
                        // null, the view receives null.
                        getMvpView().safeExecute(view -> view.submitAnswerSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {
                        // 如果为空直接返回
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(view -> view.submitAnswerFail(errorCode,errorMsg));
                    }
                });
    }

    /**
     * Loads the summary for an id and reports it through getExamResultSuccess.
     */
    public void getSingleExamSummaryInfo(String id) {
        // id is forwarded without checking; the summary comes back typed as ExamResultBean.
        QBSubscribe.newInstance()
                .ExamGetSingleExamSummaryInfo(id)
                .subscribe(new BaseObserver<HttpResult<ExamResultBean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<ExamResultBean> result) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // If the summary and judgment requests are both in flight, their results
                        // stay separate only because each uses its own callback.
                        getMvpView().safeExecute(view -> view.getExamResultSuccess(result.result));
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
     * Returns the same ExamResultBean type as the summary, but through judgementSuccess, so the
     * view can tell the two apart.
     */
    public void judgment(String id) {
        // Calling judgment twice sends two requests and yields two judgementSuccess or fail
        // callbacks.
        QBSubscribe.newInstance()
                .ExamJudgment(id)
                .subscribe(new BaseObserver<HttpResult<ExamResultBean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<ExamResultBean> result) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(view -> view.judgementSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {
                        // 如果为空直接返回
                        if (getMvpView() == null) {
                            return;
                        }

                        // Judgment errors share fail with the start and summary calls, so the
                        // callback alone does not tell the view which request failed.
                        getMvpView().safeExecute(view -> view.fail(errorCode, errorMsg));
                    }
                });
    }
}

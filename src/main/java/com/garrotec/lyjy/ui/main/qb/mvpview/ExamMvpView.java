package com.garrotec.lyjy.ui.main.qb.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamInfoBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;

/**
 * Exam screen callbacks. Practice start returns ExamInfoBean. Exam, favorite and error-book starts
 * all return ExamDetailBean through startExamSuccess.
 */
public interface ExamMvpView extends BaseMvpView {

    void fail(int code, String msg);

    default void startExamLxSuccess(ExamInfoBean result) {}

    void startExamSuccess(ExamDetailBean result);

    void getExamResultSuccess(ExamResultBean result);

    void judgementSuccess(ExamResultBean result);

    void submitAnswerSuccess(Boolean result);

    /**
     * Answer submission errors come here instead of fail, so the view can tell them apart from
     * other request errors.
     */
    void submitAnswerFail(int code,String msg);

    void getAnswerCardSuccess(ExamDetailBean result);

}

package com.garrotec.lyjy.ui.mian.question.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.mian.question.model.ExamDetailBean;
import com.garrotec.lyjy.ui.mian.question.model.ExamInfoBean;
import com.garrotec.lyjy.ui.mian.question.model.ExamResultBean;

/**
 * Exam screen callbacks. Practice start returns ExamInfoBean. Exam, favorite and error-book starts
 * all return ExamDetailBean through startExamKsSuccess.
 */
public interface ExamMvpView extends BaseMvpView {

    void fail(int code, String msg);

    void startExamLxSuccess(ExamInfoBean result);

    void startExamKsSuccess(ExamDetailBean result);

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

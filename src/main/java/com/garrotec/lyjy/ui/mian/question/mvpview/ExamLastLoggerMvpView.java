/*
 * Callbacks that receive one LastExamLogInfo record, or an error code with message when the
 * request fails.
 */
package com.garrotec.lyjy.ui.mian.question.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.mian.question.model.LastExamLogInfo;

public interface ExamLastLoggerMvpView extends BaseMvpView {
    void fail(int code, String msg);

    void getLastExamLoggerSuccess(LastExamLogInfo info);
}

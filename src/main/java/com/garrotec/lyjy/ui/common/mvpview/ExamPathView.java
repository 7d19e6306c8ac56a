/*
 * ExamPathPrestener.GetExamPath answers here with the exam path, or the error code and message.
 */
package com.garrotec.lyjy.ui.common.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.ExamPathBean;

public interface ExamPathView extends BaseMvpView {
    void ExamPathSuccess(ExamPathBean data);

    void ExamPathFail(int code, String message);
}

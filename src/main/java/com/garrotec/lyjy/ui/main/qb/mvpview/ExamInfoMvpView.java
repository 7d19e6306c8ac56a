/*
 * Callbacks a view implements to receive either an ExamInfoBean result or an error code with
 * message.
 */
package com.garrotec.lyjy.ui.main.qb.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.main.qb.model.ExamInfoBean;

public interface ExamInfoMvpView extends BaseMvpView {

    void fail(int code, String msg);

    void getExamInfoSuccess(ExamInfoBean data);
}

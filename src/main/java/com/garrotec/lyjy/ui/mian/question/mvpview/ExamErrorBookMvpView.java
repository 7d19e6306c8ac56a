/*
 * Callbacks for the wrong-answer list, which uses the same QBCollectBean type as favorites, plus a
 * data-less delete success and fail.
 */
package com.garrotec.lyjy.ui.mian.question.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.mian.question.model.QBCollectBean;

import java.util.List;

public interface ExamErrorBookMvpView extends BaseMvpView {
    void fail(int code, String msg);

    void getErrorListSuccess(List<QBCollectBean> list);

    void delSuccess();
}

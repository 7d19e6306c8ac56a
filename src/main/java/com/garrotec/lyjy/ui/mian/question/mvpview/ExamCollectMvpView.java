/*
 * Favorites callbacks: the list arrives as QBCollectBean items, add, cancel and clear report
 * success with no data, and errors go to fail.
 */
package com.garrotec.lyjy.ui.mian.question.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.mian.question.model.QBCollectBean;

import java.util.List;

public interface ExamCollectMvpView extends BaseMvpView {

    void fail(int code, String msg);

    void getCollectListSuccess(List<QBCollectBean> list);

    void addCollectSuccess();

    void cancelCollectSuccess();

    void clearCollectSuccess();
}

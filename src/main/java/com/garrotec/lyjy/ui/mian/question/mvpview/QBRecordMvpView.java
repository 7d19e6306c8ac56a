/*
 * Callbacks that receive one page of QBRecordBean entries wrapped in a PageBean, or an error code
 * with message.
 */
package com.garrotec.lyjy.ui.mian.question.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.mian.question.model.QBRecordBean;

public interface QBRecordMvpView extends BaseMvpView {
    void fail(int code, String msg);

    void getRecordListSuccess(PageBean<QBRecordBean> data);
}

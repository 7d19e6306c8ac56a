/*
 * Callbacks for a view that receives a plain QBBean list, a PageBean of QBBean items, or an error
 * code and message.
 */
package com.garrotec.lyjy.ui.main.qb.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;

import java.util.List;

public interface QBMvpView extends BaseMvpView {

    void fail(int code, String msg);

    void getChapterListSuccess(List<QBBean> list);

    void getMockListSuccess(PageBean<QBBean> data);
}

/*
 * Callbacks for the paged promotion-order list: a page of RecordBean on success, or the code and
 * message on failure.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.RecordBean;

/**
 * 推广订单
 */
public interface RecordView extends BaseMvpView {
    void RecordSuccess(PageBean<RecordBean> bean);

    void RecordFail(int code, String msg);
}

/*
 * Fetches one page of promotion orders through MineSubsribe, using a nickName argument. It passes
 * the PageBean, or the failure code and message, to the RecordView, and skips delivery when
 * getMvpView() returns null by the time the reply arrives.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.prestener;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.MineSubsribe;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.RecordBean;
import com.garrotec.lyjy.ui.main.mine.promotion.mvpview.RecordView;

/**
 * 推广订单
 */
public class RecordPrestener extends BasePresenter<RecordView> {

    /**
     * nickName, pageNo and pageCount are forwarded as given; getMvpView() must not be null when
     * this is called, because get() is invoked on it at once.
     */
    public void Record(String nickName, int pageNo, int pageCount) {
        MineSubsribe.newInstance().GetPromoterRecord(getMvpView().get(), nickName, pageNo, pageCount)
                .subscribe(new BaseObserver<HttpResult<PageBean<RecordBean>>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<PageBean<RecordBean>> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.RecordSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.RecordFail(code, message));
                    }
                });
    }
}

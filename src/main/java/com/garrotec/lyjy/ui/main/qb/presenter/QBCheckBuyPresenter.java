/*
 * Asks the server whether a paper has been bought, then reports a PaperBuyedBean or an error code
 * to a QbCheckBuyMvpView. checkBuy sends the request through QBSubscribe and registers the
 * observer with the presenter's disposables. It forwards the outcome only while a view is
 * attached.
 */
package com.garrotec.lyjy.ui.main.qb.presenter;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.QBSubscribe;
import com.garrotec.lyjy.ui.main.qb.model.PaperBuyedBean;
import com.garrotec.lyjy.ui.main.qb.mvpview.QbCheckBuyMvpView;

/**
 * Asks the server whether a paper has been bought.
 */
public class QBCheckBuyPresenter extends BasePresenter<QbCheckBuyMvpView> {

    /**
     * paperId is not checked for empty. The server answer or error is forwarded as is.
     */
    public void checkBuy(String paperId){
        QBSubscribe.newInstance()
                .ExamCheckIsBuyed(paperId)
                .subscribe(new BaseObserver<HttpResult<PaperBuyedBean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<PaperBuyedBean> result) {

                        if (getMvpView() == null) {
                            return;
                        }

                        // Only result.result goes to the view; none of the PaperBuyedBean fields
                        // are read here.
                        getMvpView().safeExecute(view -> view.checkBuySuccess(result.result));
                    }

                    @Override
                    protected void onFailure(int errorCode, String errorMsg) {
                        // 如果为空直接返回
                        if (getMvpView() == null) {
                            return;
                        }

                        // The error code and message reach fail unchanged, with no retry.
                        getMvpView().safeExecute(view -> view.fail(errorCode, errorMsg));
                    }
                });
    }

}

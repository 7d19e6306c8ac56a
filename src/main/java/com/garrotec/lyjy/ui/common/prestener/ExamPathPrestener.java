/*
 * Asks the API for the exam path of one resource and reports it to the attached ExamPathView, or
 * the failure code and message; with no view attached the answer is dropped.
 */
package com.garrotec.lyjy.ui.common.prestener;

import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.BaseSubscribe;
import com.garrotec.lyjy.ui.common.model.ExamPathBean;
import com.garrotec.lyjy.ui.common.mvpview.ExamPathView;

import java.util.LinkedHashMap;

/**
 * 题库资源路径
 */
public class ExamPathPrestener extends BasePresenter<ExamPathView> {

    public void GetExamPath(String adminBaseResourceId) {
        // Ordered map holding the single request parameter; the key must match the API's field
        // name exactly.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("adminBaseResourceId", adminBaseResourceId);
        // BaseSubscribe.compose() is applied before subscribing, as in the other ApiUtil requests
        // of this package.
        ApiUtil.getInstance().getApiService().GetExamPath(map)
                .compose(BaseSubscribe.compose())
                .subscribe(new BaseObserver<HttpResult<ExamPathBean>>(disposables) {

                    @Override
                    protected void onSuccess(HttpResult<ExamPathBean> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // data.result goes through as is, so the view may receive null.
                        getMvpView().safeExecute(v -> v.ExamPathSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.ExamPathFail(code, message));
                    }
                });
    }
}

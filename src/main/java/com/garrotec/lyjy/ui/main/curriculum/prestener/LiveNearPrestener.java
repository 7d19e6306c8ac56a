/*
 * Requests the upcoming live lessons and forwards the outcome to the attached LiveNearView.
 * WillLive builds the query, runs the call through BaseSubscribe.compose, and passes the unwrapped
 * LiveNearBean to willLiveSuccess, or the code and message to willLiveFail.
 */
package com.garrotec.lyjy.ui.main.curriculum.prestener;

import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.BaseSubscribe;
import com.garrotec.lyjy.ui.main.curriculum.model.LiveNearBean;
import com.garrotec.lyjy.ui.main.curriculum.mvpview.LiveNearView;

import java.util.LinkedHashMap;

/**
 * 近期直播
 */
public class LiveNearPrestener extends BasePresenter<LiveNearView> {

    /**
     * 即将开始的直播
     *
     * @param count 条数
     */
    public void WillLive(String count) {
        // A LinkedHashMap keeps the query keys in insertion order; with one key here the order has
        // no effect yet. MaxResultCount is sent as the caller's string, unparsed.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("MaxResultCount", count);
        ApiUtil.getInstance().getApiService().WillLive(map)
                .compose(BaseSubscribe.compose())
                .subscribe(new BaseObserver<HttpResult<LiveNearBean>>(disposables) {

                    @Override
                    protected void onSuccess(HttpResult<LiveNearBean> data) {
                        // The view can be detached before the reply arrives; returning early then
                        // drops the result instead of calling a missing view.
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.willLiveSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.willLiveFail(code, message));
                    }
                });
    }
}

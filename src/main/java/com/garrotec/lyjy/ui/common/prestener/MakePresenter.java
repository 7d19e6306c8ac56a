/*
 * Sends one reservation request for a live session and tells the attached MakeView whether it
 * succeeded, ignoring the answer's body.
 */
package com.garrotec.lyjy.ui.common.prestener;

import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.BaseSubscribe;
import com.garrotec.lyjy.ui.common.mvpview.MakeView;

import java.util.LinkedHashMap;

/**
 * 直播预约
 */
public class MakePresenter extends BasePresenter<MakeView> {

    public void getSubscribe(String liveId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The live session id is the only parameter, under the key liveId.
        map.put("liveId", liveId);
        // Composed with BaseSubscribe.compose() before subscribing, like the package's other
        // ApiUtil calls.
        ApiUtil.getInstance().getApiService().getSubscribe(map)
                .compose(BaseSubscribe.compose())
                .subscribe(new BaseObserver<HttpResult<String>>(disposables) {

                    @Override
                    protected void onSuccess(HttpResult<String> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // The returned string is discarded; subscribeSuccess takes no arguments.
                        getMvpView().safeExecute(v -> v.subscribeSuccess());
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // With no view attached the failure goes unreported.
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.subscribeFail(code, message));
                    }
                });
    }
}

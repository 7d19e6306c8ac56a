/*
 * Issues two independent requests for a live course and routes each answer to the matching
 * LiveDetailsView pair: LiveDetail fetches the course details, getLiveUrl the play url of one
 * lesson. Each answer is dropped when no view is attached, and results pass through without null
 * checks.
 */
package com.garrotec.lyjy.ui.common.prestener;

import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.BaseSubscribe;
import com.garrotec.lyjy.ui.common.model.LiveDetailsBean;
import com.garrotec.lyjy.ui.common.model.LiveUrlBean;
import com.garrotec.lyjy.ui.common.mvpview.LiveDetailsView;

import java.util.LinkedHashMap;

/**
 * 直播详情, 直播/回放地址
 */
public class LiveDetailsPrestener extends BasePresenter<LiveDetailsView> {

    public void LiveDetail(String adminBaseResourceId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The resource id travels under the key id here, unlike getLiveUrl, which names it
        // adminBaseResourceId.
        map.put("id", adminBaseResourceId);
        ApiUtil.getInstance().getApiService().LiveDetail(map)
                .compose(BaseSubscribe.compose())
                .subscribe(new BaseObserver<HttpResult<LiveDetailsBean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<LiveDetailsBean> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // Hands over data.result unchecked; a null bean would reach the view as
                        // null.
                        getMvpView().safeExecute(v -> v.liveDrtailsSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.liveDrtailsFail(code, message));
                    }
                });
    }

    public void getLiveUrl(String resourceId, String videoId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("adminBaseResourceId", resourceId);
        // Key spelling matters: VideoId is capitalised while adminBaseResourceId is not; the map
        // keeps this insertion order.
        map.put("VideoId", videoId);
        ApiUtil.getInstance().getApiService().getLiveUrl(map)
                .compose(BaseSubscribe.compose())
                .subscribe(new BaseObserver<HttpResult<LiveUrlBean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<LiveUrlBean> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // The LiveUrlBean also holds the chat room id that LiveInteractFragment
                        // reads from a GET_CHATROOM_ID_SUCCESS event.
                        getMvpView().safeExecute(v -> v.liveUrlSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // Failure carries the raw code and message; nothing is retried.
                        getMvpView().safeExecute(v -> v.liveUrlFail(code, message));
                    }
                });
    }
}

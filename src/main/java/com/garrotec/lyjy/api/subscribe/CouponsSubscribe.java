/*
 * One shared instance builds the coupon request body and returns the GetCoupons call, scheduled on
 * io with its answer delivered on the main thread.
 */
package com.garrotec.lyjy.api.subscribe;

import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.CouponsBean;

import java.util.LinkedHashMap;

import io.reactivex.Observable;

/**
 * 优惠券
 */
public class CouponsSubscribe extends BaseSubscribe {

    private CouponsSubscribe() {
    }

    public static CouponsSubscribe newInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static CouponsSubscribe instance = new CouponsSubscribe();
    }

    /**
     * The resource to buy with the price of the given activity.
     */
    public Observable<HttpResult<CouponsBean>> GetCoupons(BaseMvpView mvpView, String adminBaseResourceId, String activityId) {
        // The map keeps the two ids in insertion order, and both are put even when null.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("adminBaseResourceId", adminBaseResourceId);
        map.put("activityId", activityId);
        // compose(mvpView) returns the same transformer as compose(), so the view changes nothing
        // here and may be null.
        return ApiUtil.getInstance().getApiService().GetCoupons(map)
                .compose(compose(mvpView));
    }
}

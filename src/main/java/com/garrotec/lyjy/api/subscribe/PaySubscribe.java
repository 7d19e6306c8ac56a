/*
 * Wraps the two order-payment requests. Each method puts orderNo and payType into an ordered map
 * and sends it through the shared API service. It then applies the base class's compose(mvpView)
 * to the returned stream. Callers reach one shared instance through newInstance().
 */
package com.garrotec.lyjy.api.subscribe;

import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.pay.PayModel;

import java.util.LinkedHashMap;

import io.reactivex.Observable;

/**
 * 支付
 */
public class PaySubscribe extends BaseSubscribe {

    private PaySubscribe() {
    }

    public static PaySubscribe newInstance() {
        // The holder class is only initialised on the first call here, so the single instance is
        // created lazily and exactly once.
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static PaySubscribe instance = new PaySubscribe();
    }

    /**
     * 微信支付参数
     */
    public Observable<HttpResult<PayModel>> Payment(BaseMvpView mvpView, String orderNo, int payType) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("orderNo", orderNo);
        map.put("payType", payType);
        return ApiUtil.getInstance().getApiService().Payment(map)
                .compose(compose(mvpView));
    }

    /**
     * 支付宝订单信息
     */
    public Observable<HttpResult<String>> AliPayment(BaseMvpView mvpView, String orderNo, int payType) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("orderNo", orderNo);
        map.put("payType", payType);
        // Same request body as Payment, but the server answer here is read as a plain string
        // rather than a PayModel.
        return ApiUtil.getInstance().getApiService().AliPayment(map)
                .compose(compose(mvpView));
    }
}

package com.garrotec.lyjy.api.subscribe;

import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.common.model.MultiGroup;
import com.garrotec.lyjy.ui.main.mine.model.OrderBean;

import java.util.LinkedHashMap;

import io.reactivex.Observable;

/**
 * 我的
 */
public class MineSubsribe extends BaseSubscribe {

    private MineSubsribe() {
    }

    public static MineSubsribe newInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static MineSubsribe instance = new MineSubsribe();
    }

    /**
     * 创建活动订单 (unpaid); the result is the order id.
     */
    public Observable<HttpResult<String>> getActivityOrder(String adminBaseResourceId, String activityId, String couponId, String groupPurchaseDetailId) {
        return ApiUtil.getInstance().getApiService().getActivityOrder(orderParams(adminBaseResourceId, activityId, couponId, groupPurchaseDetailId))
                .compose(compose());
    }

    /**
     * 创建拼团订单: the same with the group's id and price.
     */
    public Observable<HttpResult<String>> getActivityOrder(String adminBaseResourceId, String activityId, String couponId, String groupPurchaseDetailId, MultiGroup group) {
        LinkedHashMap<String, Object> map = orderParams(adminBaseResourceId, activityId, couponId, groupPurchaseDetailId);
        map.put("multiGroupId", group.getId());
        map.put("multiGroupPrice", group.getPrice());
        return ApiUtil.getInstance().getApiService().getActivityOrder(map)
                .compose(compose());
    }

    private LinkedHashMap<String, Object> orderParams(String adminBaseResourceId, String activityId, String couponId, String groupPurchaseDetailId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("adminBaseResourceId", adminBaseResourceId);
        map.put("activityId", activityId);
        map.put("couponId", couponId);
        map.put("groupPurchaseDetailId", groupPurchaseDetailId);
        return map;
    }

    /**
     * 创建试卷订单; the result is the order id.
     */
    public Observable<HttpResult<String>> getExamOrder(String adminBaseResourceId) {
        return ApiUtil.getInstance().getApiService().getExamOrder(adminBaseResourceId)
                .compose(compose());
    }

    /**
     * 订单详情
     */
    public Observable<HttpResult<OrderBean>> getOrderDetail(String orderId) {
        return ApiUtil.getInstance().getApiService().getOrderDetail(orderId)
                .compose(compose());
    }
}

/*
 * One shared instance turns the profile, resource, record, activation-code, order and promotion
 * calls into ApiService requests. Each method puts its arguments into a LinkedHashMap body or a
 * query parameter, fetches the current ApiService from ApiUtil and applies compose(), so work runs
 * on io and answers arrive on the main thread. The paged methods turn a 1-based page number into
 * SkipCount and MaxResultCount. The two getActivityOrder overloads share orderParams, so both send
 * the same four order keys.
 */
package com.garrotec.lyjy.api.subscribe;

import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.MultiGroup;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.OrderBean;
import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterGoodsBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterOptionBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.RecordBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.TopPromoterBean;

import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.Observable;

/**
 * The student's own data: profile, owned resources, study records, activation codes, promotion.
 */
public class MineSubsribe extends BaseSubscribe {

    private MineSubsribe() {
    }

    public static MineSubsribe newInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        /**
         * Created once by the JVM, on the first newInstance call.
         */
        public static MineSubsribe instance = new MineSubsribe();
    }

    /**
     * 当前学员信息
     */
    public Observable<HttpResult<PersonalBean>> getCurrentStudent(BaseMvpView mvpView) {
        // compose(mvpView) behaves exactly like compose(); the view is neither used nor checked
        // for null.
        return ApiUtil.getInstance().getApiService().getCurrentStudent()
                .compose(compose(mvpView));
    }

    /**
     * 修改昵称和头像
     */
    public Observable<HttpResult<String>> ModifyStudent(BaseMvpView mvpView, String nickName, String headImg) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The server receives the keys NickName and HeadImg spelled exactly as here.
        map.put("NickName", nickName);
        map.put("HeadImg", headImg);
        return ApiUtil.getInstance().getApiService().ModifyStudent(map)
                .compose(compose(mvpView));
    }

    /**
     * 我的资源（按类型分页）
     */
    public Observable<HttpResult<PageBean<StudentResourceBean>>> getResource(BaseMvpView mvpView, int type, int pageNo, int pageCount) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The type is sent as an int, not as a name.
        map.put("ResourceTypeEnum", type);
        // Pages start at 1: page 3 with 20 per page skips 40 and asks for 20, page 1 skips 0, and
        // page 0 gives a skip of -20.
        map.put("SkipCount", (pageNo - 1) * pageCount);
        map.put("MaxResultCount", pageCount);
        return ApiUtil.getInstance().getApiService().getStudentResource(map)
                .compose(compose(mvpView));
    }

    /**
     * 学习记录（按科目分页）
     */
    public Observable<HttpResult<PageBean<StudentRecordBean>>> getRecord(BaseMvpView mvpView, String subjectId, int pageNo, int pageCount) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Uses the same paging as getResource, filtered by SubjectId instead of a resource type.
        map.put("SubjectId", subjectId);
        map.put("SkipCount", (pageNo - 1) * pageCount);
        map.put("MaxResultCount", pageCount);
        return ApiUtil.getInstance().getApiService().getStudentRecord(map)
                .compose(compose(mvpView));
    }

    /**
     * 使用激活码
     */
    public Observable<HttpResult<String>> UseCdKey(BaseMvpView mvpView, String code) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // The code is sent under the lowercase key "code" with no other fields.
        map.put("code", code);
        return ApiUtil.getInstance().getApiService().UseCdKey(map)
                .compose(compose(mvpView));
    }

    /**
     * 推广员审核状态
     */
    public Observable<HttpResult<String>> GetPromoterVerify(BaseMvpView mvpView) {
        return ApiUtil.getInstance().getApiService().GetPromoterVerify()
                .compose(compose(mvpView));
    }

    /**
     * 推广设置
     */
    public Observable<HttpResult<PromoterOptionBean>> GetPromoterOption(BaseMvpView mvpView) {
        return ApiUtil.getInstance().getApiService().GetPromoterOption()
                .compose(compose(mvpView));
    }

    /**
     * 创建活动订单 (unpaid); the result is the order id.
     */
    public Observable<HttpResult<String>> getActivityOrder(String adminBaseResourceId, String activityId, String couponId, String groupPurchaseDetailId) {
        // The order calls take no view and use the plain compose(). The four ids go into the map
        // as given, null values included, because handleParams is not applied.
        return ApiUtil.getInstance().getApiService().getActivityOrder(orderParams(adminBaseResourceId, activityId, couponId, groupPurchaseDetailId))
                .compose(compose());
    }

    /**
     * 创建拼团订单: the same with the group's id and price.
     */
    public Observable<HttpResult<String>> getActivityOrder(String adminBaseResourceId, String activityId, String couponId, String groupPurchaseDetailId, MultiGroup group) {
        LinkedHashMap<String, Object> map = orderParams(adminBaseResourceId, activityId, couponId, groupPurchaseDetailId);
        // group must not be null. Its id and price are added after the four shared keys, and the
        // map keeps that order.
        map.put("multiGroupId", group.getId());
        map.put("multiGroupPrice", group.getPrice());
        return ApiUtil.getInstance().getApiService().getActivityOrder(map)
                .compose(compose());
    }

    /**
     * Shared by both overloads, so any key change here alters both the plain and the group order
     * body.
     */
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
        // Unlike the activity order, this sends only the resource id, as a query parameter.
        return ApiUtil.getInstance().getApiService().getExamOrder(adminBaseResourceId)
                .compose(compose());
    }

    /**
     * 订单详情
     */
    public Observable<HttpResult<OrderBean>> getOrderDetail(String orderId) {
        // orderId can be the String result of getActivityOrder or getExamOrder.
        return ApiUtil.getInstance().getApiService().getOrderDetail(orderId)
                .compose(compose());
    }

    /**
     * 申请成为推广员
     */
    public Observable<HttpResult<String>> ApplyForPromoter(BaseMvpView mvpView) {
        return ApiUtil.getInstance().getApiService().ApplyForPromoter()
                .compose(compose(mvpView));
    }

    /**
     * 推广员信息
     */
    public Observable<HttpResult<PromoterBean>> GetPromoter(BaseMvpView mvpView) {
        return ApiUtil.getInstance().getApiService().GetPromoter()
                .compose(compose(mvpView));
    }

    /**
     * 推广商品
     */
    public Observable<HttpResult<PageBean<PromoterGoodsBean>>> GetPromoterGoods(BaseMvpView mvpView, int pageNo, int pageCount) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Only paging is sent: page 2 with 10 per page gives SkipCount 10 and MaxResultCount 10.
        map.put("SkipCount", (pageNo - 1) * pageCount);
        map.put("MaxResultCount", pageCount);
        return ApiUtil.getInstance().getApiService().GetPromoterGoods(map)
                .compose(compose(mvpView));
    }

    /**
     * 推广排行
     */
    public Observable<HttpResult<List<TopPromoterBean>>> GetTopPromoter(BaseMvpView mvpView) {
        return ApiUtil.getInstance().getApiService().GetTopPromoter()
                .compose(compose(mvpView));
    }

    /**
     * 推广订单
     */
    public Observable<HttpResult<PageBean<RecordBean>>> GetPromoterRecord(BaseMvpView mvpView, String nickName, int pageNo, int pageCount) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // NickName is put first, even when null, followed by the same paging as the other lists.
        map.put("NickName", nickName);
        map.put("SkipCount", (pageNo - 1) * pageCount);
        map.put("MaxResultCount", pageCount);
        return ApiUtil.getInstance().getApiService().GetPromoterRecord(map)
                .compose(compose(mvpView));
    }

    /**
     * 用户购买的科目
     */
    public Observable<HttpResult<List<String>>> getBuyCourseSubject(BaseMvpView mvpView) {
        // No arguments reach the server; the view is passed only to compose(mvpView), which
        // ignores it.
        return ApiUtil.getInstance().getApiService().getBuyCourseSubject()
                .compose(compose(mvpView));
    }
}

package com.garrotec.lyjy.api;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * The backend's calls, as the subscribe classes make them. Paths are "api/<subscribe>/<method>";
 * stubs/server serves the same paths.
 */
public interface ApiService {
    // 06 orders and payment
    @POST("api/mine/getActivityOrder")
    Observable<HttpResult<String>> getActivityOrder(@Body Map<String, Object> map);

    @GET("api/mine/getExamOrder")
    Observable<HttpResult<String>> getExamOrder(@Query("adminBaseResourceId") String adminBaseResourceId);

    @GET("api/mine/getOrderDetail")
    Observable<HttpResult<com.garrotec.lyjy.ui.main.mine.model.OrderBean>> getOrderDetail(@Query("orderId") String orderId);

    @POST("api/pay/Payment")
    Observable<HttpResult<com.garrotec.lyjy.pay.PayModel>> Payment(@Body Map<String, Object> map);

    @POST("api/pay/AliPayment")
    Observable<HttpResult<String>> AliPayment(@Body Map<String, Object> map);

    @POST("api/coupons/GetCoupons")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.CouponsBean>> GetCoupons(@Body Map<String, Object> map);
    // 09 promotion
    @GET("api/mine/ApplyForPromoter")
    Observable<HttpResult<String>> ApplyForPromoter();

    @GET("api/mine/GetPromoter")
    Observable<HttpResult<com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterBean>> GetPromoter();

    @POST("api/mine/GetPromoterGoods")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.PageBean<com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterGoodsBean>>> GetPromoterGoods(@Body Map<String, Object> map);

    @GET("api/mine/GetTopPromoter")
    Observable<HttpResult<List<com.garrotec.lyjy.ui.main.mine.promotion.model.TopPromoterBean>>> GetTopPromoter();

    @POST("api/mine/GetPromoterRecord")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.PageBean<com.garrotec.lyjy.ui.main.mine.promotion.model.RecordBean>>> GetPromoterRecord(@Body Map<String, Object> map);

    @POST("api/common/withdraw")
    Observable<HttpResult<String>> withdraw(@Body Map<String, Object> map);

    @POST("api/common/queryWithdraw")
    Observable<HttpResult<com.garrotec.lyjy.ui.main.mine.promotion.model.WithdrawalRecord>> queryWithdraw(@Body Map<String, Object> map);
    // region account (AccountSubscribe)
    @GET("api/account/AccountSendSmsCaptcha")
    Observable<HttpResult> AccountSendSmsCaptcha(@Query("phone") String phone);

    @POST("api/account/WithCaptcha")
    Observable<HttpResult<com.garrotec.lyjy.ui.login.model.TenantBean>> WithCaptcha(@Body Map<String, Object> map);

    @GET("api/account/SignOut")
    Observable<HttpResult<String>> SignOut();

    @GET("api/account/closeAccount")
    Observable<HttpResult<String>> closeAccount();

    @POST("api/account/GetStudentTenant")
    Observable<HttpResult<com.garrotec.lyjy.ui.login.model.TenantBean>> GetStudentTenant(@Body Map<String, Object> map);

    @POST("api/account/Register")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.UserBean>> Register(@Body Map<String, Object> map);

    @GET("api/account/getUserBySubject")
    Observable<HttpResult<com.garrotec.lyjy.ui.login.model.UserSubject>> getUserBySubject();

    @POST("api/account/AccountLoginOAuth")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.UserBean>> AccountLoginOAuth(@Body Map<String, Object> map);

    @POST("api/account/getHome")
    Observable<HttpResult<com.garrotec.lyjy.ui.main.home.model.HomeBean>> getHome(@Body Map<String, Object> map);

    @POST("api/account/getOrganization")
    Observable<HttpResult<com.garrotec.lyjy.ui.common.model.OrganizationBean>> getOrganization(@Body Map<String, Object> map);
    // endregion
}

/*
 * Wraps the account calls, from captcha login, registration, sign-out and tenant lookup to the
 * home and organization queries. Each method either passes its argument straight to the matching
 * ApiUtil service method or first copies its arguments into a LinkedHashMap. It then returns the
 * service Observable after BaseSubscribe's compose transformer, bound to the caller's view when
 * one is passed. The class keeps no state, and all callers share the one instance from
 * newInstance.
 */
package com.garrotec.lyjy.api.subscribe;

import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.OrganizationBean;
import com.garrotec.lyjy.ui.common.model.UserBean;
import com.garrotec.lyjy.ui.login.model.TenantBean;
import com.garrotec.lyjy.ui.login.model.UserSubject;
import com.garrotec.lyjy.ui.main.home.model.HomeBean;
import com.garrotec.lyjy.utils.DeviceUuidFactory;

import io.reactivex.Observable;

import java.util.LinkedHashMap;

/**
 * 账号相关
 */
public class AccountSubscribe extends BaseSubscribe {

    /**
     * Private, so the only instance is the one SingletonHolder creates.
     */
    private AccountSubscribe() {
    }

    /**
     * Returns the shared instance rather than a new one; SingletonHolder is first initialized on
     * the first call, and the JVM runs class initialization once, so every caller gets the same
     * object.
     */
    public static AccountSubscribe newInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static AccountSubscribe instance = new AccountSubscribe();
    }

    /**
     * 发送验证码接口
     */
    public Observable<HttpResult> AccountSendSmsCaptcha(BaseMvpView mvpView, String phone) {
        // The phone number goes to the service as a direct argument rather than in a map.
        return ApiUtil.getInstance().getApiService().AccountSendSmsCaptcha(phone)
                .compose(compose(mvpView));
    }

    /**
     * 手机验证码登录Password
     */
    public Observable<HttpResult<TenantBean>> WithCaptcha(BaseMvpView mvpView, String phone, String password, String captcha) {
        // LinkedHashMap keeps insertion order, so whatever reads the map sees phone, password,
        // captcha in that order; values are put as given, null included.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("phone", phone);
        map.put("password", password);
        map.put("captcha", captcha);
        return ApiUtil.getInstance().getApiService().WithCaptcha(map)
                .compose(compose(mvpView));
    }

    /**
     * 注销登录
     */
    public Observable<HttpResult<String>> SignOut(BaseMvpView mvpView) {
        // SignOut and closeAccount take only the view, which is used just for compose.
        return ApiUtil.getInstance().getApiService().SignOut()
                .compose(compose(mvpView));
    }

    /**
     * 注销账户
     */
    public Observable<HttpResult<String>> closeAccount(BaseMvpView mvpView) {
        return ApiUtil.getInstance().getApiService().closeAccount()
                .compose(compose(mvpView));
    }

    /**
     * 获取学员租户接口
     */
    public Observable<HttpResult<TenantBean>> AccountTenant(BaseMvpView mvpView, String account, String identification, String tenantId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("account", account);
        map.put("identification", identification);
        map.put("tenantId", tenantId);
        // deviceCode is read from DeviceUuidFactory on each call and turned into a string, so
        // every tenant request carries it next to the three caller values; the map goes to the
        // service's GetStudentTenant method.
        map.put("deviceCode", DeviceUuidFactory.getInstance().getDeviceUuid().toString());
        return ApiUtil.getInstance().getApiService().GetStudentTenant(map)
                .compose(compose(mvpView));
    }

    /**
     * 注册接口
     */
    public Observable<HttpResult<UserBean>> Register(BaseMvpView mvpView, String code, String phone, String password, String captcha) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // code is inserted first, ahead of the same three keys WithCaptcha sends.
        map.put("code", code);
        map.put("phone", phone);
        map.put("password", password);
        map.put("captcha", captcha);
        return ApiUtil.getInstance().getApiService().Register(map)
                .compose(compose(mvpView));
    }


    /**
     * 登录信息获取接口
     */
    public Observable<HttpResult<UserSubject>> getUserBySubject(BaseMvpView mvpView) {
        return ApiUtil.getInstance().getApiService().getUserBySubject()
                .compose(compose(mvpView));
    }

    /**
     * 第三方登录
     *
     * @param type 第三方登录类型
     */
    public Observable<HttpResult<UserBean>> AccountLoginOAuth(BaseMvpView mvpView, int type, String appuId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("type", type);
        map.put("appuId", appuId);
        // In this class only this method and getOrganization run the map through handleParams
        // before the service call; type is boxed to an Integer.
        return ApiUtil.getInstance().getApiService().AccountLoginOAuth(handleParams(map))
                .compose(compose(mvpView));
    }

    /**
     * 首页
     */
    public Observable<HttpResult<HomeBean>> AccountHome(BaseMvpView mvpView, String id, String name, String contact, String phone, String province, String city, String area, String auditStatus, String sorting, String skipCount, String maxResultCount) {
        // All eleven filters, including the paging values skipCount and maxResultCount, are
        // Strings copied into the map unchanged, with nulls kept as entries.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("name", name);
        map.put("contact", contact);
        map.put("phone", phone);
        map.put("province", province);
        map.put("city", city);
        map.put("area", area);
        map.put("auditStatus", auditStatus);
        map.put("sorting", sorting);
        map.put("skipCount", skipCount);
        map.put("maxResultCount", maxResultCount);
        return ApiUtil.getInstance().getApiService().getHome(map)
                .compose(compose(mvpView));
    }

    /**
     * 获取系库院系
     */
    public Observable<HttpResult<OrganizationBean>> getOrganization() {
        // The map starts empty, so the request carries only what handleParams supplies; with no
        // view argument, the view-less compose() is applied.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        return ApiUtil.getInstance().getApiService().getOrganization(handleParams(map))
                .compose(compose());
    }
}

/*
 * Wraps general API calls shared across screens: category and advert lookups, course and download
 * queries, player and messaging config, and withdrawals. Some methods build a LinkedHashMap from
 * their arguments, some forward a map the caller built, and some pass a single id straight
 * through. Each returns the service Observable after BaseSubscribe's compose, bound to a view only
 * when the method takes one. Besides the ID0 constant the class holds no state, and callers reach
 * its single instance through newInstance.
 */
package com.garrotec.lyjy.api.subscribe;

import android.text.TextUtils;

import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.im.model.ImTokenBean;
import com.garrotec.lyjy.ui.common.model.CommonVideoRecord;
import com.garrotec.lyjy.ui.common.model.LearningDowndload;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.common.model.PolyvConfig;
import com.garrotec.lyjy.ui.common.model.ResourceCategoryBean;
import com.garrotec.lyjy.ui.common.model.ShareEarnBean;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.common.model.ThirdOrganization;
import com.garrotec.lyjy.ui.common.model.UnifyCourse;
import com.garrotec.lyjy.ui.main.home.model.ADGetListBean;
import com.garrotec.lyjy.ui.main.mine.promotion.model.WithdrawalRecord;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 通用接口
 */
public class CommonSubscribe extends BaseSubscribe {
    /**
     * Fallback ParentId that getResourceCategory sends when the caller passes null or an empty
     * string.
     */
    public static final String ID0 = "00000000-0000-0000-0000-000000000000";

    private CommonSubscribe() {
    }

    /**
     * Returns the one shared instance; the holder class is initialized on the first call, and that
     * happens only once.
     */
    public static CommonSubscribe newInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static CommonSubscribe instance = new CommonSubscribe();
    }


    /**
     * 获取资源分类
     *
     * @param ResourceType 资源类型
     * @param ParentId     父级ID，为空时使用 ID0
     */
    public Observable<HttpResult<List<ResourceCategoryBean>>> getResourceCategory(int ResourceType, String ParentId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("ResourceType", ResourceType);
        // TextUtils.isEmpty is true for both null and "", so getResourceCategory(2, null) and
        // getResourceCategory(2, "") both send ParentId = ID0, while any non-empty id is sent
        // unchanged.
        map.put("ParentId", TextUtils.isEmpty(ParentId) ? ID0 : ParentId);
        return ApiUtil.getInstance().getApiService().getResourceCategory(map)
                .compose(compose());
    }

    /**
     * 获取全部资源分类
     *
     * @param ResourceType 资源类型
     */
    public Observable<HttpResult<List<ResourceCategoryBean>>> getResourceCategoryAll(int ResourceType ) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("ResourceType", ResourceType);
        // Calls the same service method as getResourceCategory, but the map has no ParentId key at
        // all rather than ID0.
        return ApiUtil.getInstance().getApiService().getResourceCategory(map)
                .compose(compose());
    }

    /**
     * 广告获取接口
     *
     * @param ADType 广告类型
     */
    public Observable<HttpResult<ADGetListBean>> ADGetList(int ADType) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // No view is taken here, so the view-less compose() is applied.
        map.put("ADType", ADType);
        return ApiUtil.getInstance().getApiService().ADGetList(map)
                .compose(compose());
    }

    /**
     *  分享赚接口
     *
     * @param adminBaseResourceId 复合资源id
     */
    public Observable<HttpResult<List<ShareEarnBean>>> GetActivity(BaseMvpView mvpView ,String adminBaseResourceId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // adminBaseResourceId is the same key name getCourseRecord uses.
        map.put("adminBaseResourceId", adminBaseResourceId);
        return ApiUtil.getInstance().getApiService().GetActivity(map)
                .compose(compose(mvpView));
    }

    /**
     * 学科获取
     */
    public Observable<HttpResult<ArrayList<Subject>>> getSubjects(BaseMvpView mvpView, final HashMap<String, Object> map) {
        // The caller's map is forwarded as is; final only stops the parameter being reassigned, it
        // does not stop the map being changed.
        return ApiUtil.getInstance().getApiService().getSubjects(map)
                .compose(compose(mvpView));
    }

    /**
     * 获取统考课程
     */
    public Observable<HttpResult<PageBean<UnifyCourse>>> getUnifyCourses(BaseMvpView mvpView, final HashMap<String, Object> map) {
        return ApiUtil.getInstance().getApiService().getUnifyCourse(map)
                .compose(compose(mvpView));
    }

    /**
     * 获取自身缓存历史记录列表
     */
    public Observable<HttpResult<PageBean<LearningDowndload>>> getLearningDownloads(BaseMvpView mvpView, final HashMap<String, Object> map) {
        return ApiUtil.getInstance().getApiService().getLearningDownloads(map)
                .compose(compose(mvpView));
    }

    /**
     * 查询是否有下载权限
     */
    public Observable<HttpResult<String>> hasDownloadPermission(BaseMvpView mvpView, String adminBaseResourceId) {
        // The id goes to the service as a direct argument, not in a map, and the reply's payload
        // is a String.
        return ApiUtil.getInstance().getApiService().hasDownloadPermission(adminBaseResourceId)
                .compose(compose(mvpView));
    }

    /**
     * 获取保利威配置信息
     */
    public Observable<HttpResult<PolyvConfig>> getPolyvConfig(BaseMvpView mvpView) {
        return ApiUtil.getInstance().getApiService().getPolyvConfig()
                .compose(compose(mvpView));
    }

    /**
     * 获取第三方学院信息
     */
    public Observable<HttpResult<ThirdOrganization>> getThirdOrganizationInfo(String tenantId) {
        // Takes no view, so compose() is applied without one, and the tenant id is passed
        // directly.
        return ApiUtil.getInstance().getApiService().getThirdOrganizationInfo(tenantId)
                .compose(compose());
    }


    /**
     * 播放记录
     */
    public Observable<HttpResult<List<CommonVideoRecord>>> getCourseRecord(BaseMvpView mvpView, String adminBaseResourceId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        // Built the same way as GetActivity, with one adminBaseResourceId entry, but the reply is
        // a list of play records.
        map.put("adminBaseResourceId", adminBaseResourceId);
        return ApiUtil.getInstance().getApiService().getCourseRecord(map)
                .compose(compose(mvpView));
    }

    /**
     * im token 获取
     */
    public Observable<HttpResult<ImTokenBean>> getImToken() {
        // The map stays empty, so this method adds no request parameters of its own.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        return ApiUtil.getInstance().getApiService().getImToken(map)
                .compose(compose());
    }


    /**
     * 提现
     */
    public Observable<HttpResult<String>> withdraw(BaseMvpView mvpView, LinkedHashMap map) {
        // The raw LinkedHashMap is forwarded as built by the caller; keys and values are not
        // checked here.
        return ApiUtil.getInstance().getApiService().withdraw(map)
                .compose(compose(mvpView));
    }

    /**
     * 收益列表
     */
    public Observable<HttpResult<WithdrawalRecord>> queryWithdraw(final LinkedHashMap map) {
        // Like withdraw it forwards the caller's map, but takes no view and uses the view-less
        // compose().
        return ApiUtil.getInstance().getApiService().queryWithdraw(map)
                .compose(compose());
    }
}

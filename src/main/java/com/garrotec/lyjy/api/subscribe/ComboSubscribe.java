/*
 * One shared instance wraps the study-centre calls. Each method builds its body map, asks ApiUtil
 * for the current ApiService and applies compose(), so the request runs on the io scheduler and
 * its answer arrives on the main thread once something subscribes.
 */
package com.garrotec.lyjy.api.subscribe;

import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.ui.mian.studycenter.model.MyIncludeResourceBean;
import com.garrotec.lyjy.ui.mian.studycenter.model.MyResourceBean;

import java.util.LinkedHashMap;
import java.util.List;

import io.reactivex.Observable;

/**
 * The study centre's calls: the student's resources and the courses inside a combo.
 */
public class ComboSubscribe extends BaseSubscribe {

    private ComboSubscribe() {
    }

    public static ComboSubscribe newInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class is initialised on the first newInstance call, so the JVM creates the
     * instance lazily and exactly once.
     */
    private static class SingletonHolder {
        public static ComboSubscribe instance = new ComboSubscribe();
    }

    /**
     * 我的资源（按科目）
     */
    public Observable<HttpResult<List<MyResourceBean>>> getMyResource(String id) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        // ApiUtil.getInstance is called on every request, so a base URL changed through setBaseUrl
        // applies to the next call.
        return ApiUtil.getInstance().getApiService().getMyResource(map)
                .compose(compose());
    }

    /**
     * 套餐包含的课程
     */
    public Observable<HttpResult<List<MyIncludeResourceBean>>> getIncludeCourseResource(String id, String categoryId) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        // Keys are sent exactly as written, so "id" and "CategoryId" differ in case.
        map.put("CategoryId", categoryId);
        return ApiUtil.getInstance().getApiService().getIncludeCourseResource(map)
                .compose(compose());
    }
}

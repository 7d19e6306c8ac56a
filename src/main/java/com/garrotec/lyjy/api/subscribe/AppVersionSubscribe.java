/*
 * Sends the app version check: the device type, version string and internal version number are
 * copied into a map and passed to the API service. The resulting Observable is returned after the
 * view-bound compose transformer, and callers share one instance from newInstance.
 */
package com.garrotec.lyjy.api.subscribe;

import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.VersionInfoBean;

import io.reactivex.Observable;

import java.util.LinkedHashMap;

public class AppVersionSubscribe extends BaseSubscribe {

    private AppVersionSubscribe() {
    }

    public static AppVersionSubscribe newInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        public static AppVersionSubscribe instance = new AppVersionSubscribe();
    }

    /**
     * 版本更新
     *
     * @param deviceType  设备类型
     * @param version     更新版本
     * @param internalVer 版本号
     */
    public Observable<HttpResult<VersionInfoBean>> AppVersion(BaseMvpView mvpView, String deviceType, String version, int internalVer) {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("deviceType", deviceType);
        map.put("version", version);
        // internalVer is boxed to an Integer, so it goes in as a number while the other two stay
        // strings.
        map.put("internalVer", internalVer);
        return ApiUtil.getInstance().getApiService().AppVersion(map).
                compose(compose(mvpView));

    }
}

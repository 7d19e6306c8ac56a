/*
 * Sends four kinds of request (version info, the user's last bought subject, the list of bought
 * subjects and a third organization's info) and hands each payload to AppVersionView. Every method
 * gets a subscribe helper from newInstance(), subscribes a BaseObserver built on the presenter's
 * shared disposables, and forwards only result.result on success. Both callbacks look up
 * getMvpView() again and return early when it is null, so late responses are dropped. Failures
 * always reach view.onFail as an ApiException made from the code and message.
 */
package com.garrotec.lyjy.ui.common.prestener;

import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.AccountSubscribe;
import com.garrotec.lyjy.api.subscribe.AppVersionSubscribe;
import com.garrotec.lyjy.api.subscribe.CommonSubscribe;
import com.garrotec.lyjy.api.subscribe.MineSubsribe;
import com.garrotec.lyjy.ui.common.model.ThirdOrganization;
import com.garrotec.lyjy.ui.common.model.VersionInfoBean;
import com.garrotec.lyjy.ui.common.mvpview.AppVersionView;
import com.garrotec.lyjy.ui.login.model.UserSubject;

import java.util.List;

public class AppVersionPresenter extends BasePresenter<AppVersionView> {
    /**
     * 获取版本信息
     */
    public void AppVersion(final boolean showError, String deviceType, String version, int internalVer) {
        // The current view object goes first, and deviceType, version and internalVer are passed
        // on unchanged. The success callback later receives a VersionInfoBean.
        AppVersionSubscribe.newInstance().AppVersion(getMvpView().get(), deviceType, version,internalVer)
                .subscribe(new BaseObserver<HttpResult<VersionInfoBean>>(disposables) {
                    @Override
                    protected void onSuccess(final HttpResult<VersionInfoBean> result) {
                        // The view is read again when the response arrives. If it has gone by
                        // then, the response is ignored and nothing else runs.
                        if (getMvpView() == null) {
                            return;
                        }
                        // Only the VersionInfoBean payload reaches the view. No other field of the
                        // HttpResult is forwarded.
                        getMvpView().safeExecute(view -> view.AppVersionSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(final int code, final String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // showError reaches the view only inside this exception. The success
                        // path does not use it.
                        getMvpView().safeExecute(view -> view.onFail(new ApiException(code, message, showError)));
                    }


                });
    }

    public void getUserLastBuySubject() {
        // This request goes through AccountSubscribe instead of the version helper. The
        // UserSubject payload is handed whole to getUserLastBuySubjectSuccess.
        AccountSubscribe.newInstance().getUserBySubject(getMvpView().get()).subscribe(new BaseObserver<HttpResult<UserSubject>>(disposables) {
            @Override
            protected void onSuccess(HttpResult<UserSubject> result) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().safeExecute(view -> view.getUserLastBuySubjectSuccess(result.result));

            }

            @Override
            protected void onFailure(final int code, final String message) {
                if (getMvpView() == null) {
                    return;
                }
                // Unlike AppVersion, this failure is built without the showError flag.
                getMvpView().safeExecute(view -> view.onFail(new ApiException(code, message)));


            }


        });
    }

    /**
     * 获取用户购买的科目
     */
    public void getUserBuySubjects() {
        // The payload is a list of strings handed as it is to getUserBuySubjects. An empty or null
        // list is passed through with no check here.
        MineSubsribe.newInstance().getBuyCourseSubject(getMvpView().get()).subscribe(new BaseObserver<HttpResult<List<String>>>(disposables) {
            @Override
            protected void onSuccess(HttpResult<List<String>> result) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().safeExecute(view -> view.getUserBuySubjects(result.result));

            }

            @Override
            protected void onFailure(int code, String message) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().safeExecute(view -> view.onFail(new ApiException(code, message)));

            }
        });
    }


    public void getThirdOrganizationInfo(String organizationId){
        // Unlike the other three requests, this one passes no view object to its subscribe helper.
        // Only organizationId is sent.
        CommonSubscribe.newInstance().getThirdOrganizationInfo(organizationId).subscribe(new BaseObserver<HttpResult<ThirdOrganization>>(disposables) {
            @Override
            protected void onSuccess(final HttpResult<ThirdOrganization> result) {
                if (getMvpView() == null) {
                    return;
                }
                // The ThirdOrganization payload goes to getThirdOrganizationSuccess. Errors follow
                // the same onFail path as the other requests.
                getMvpView().safeExecute(view -> view.getThirdOrganizationSuccess(result.result));
            }

            @Override
            protected void onFailure(final int code, final String message) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().safeExecute(view -> view.onFail(new ApiException(code, message)));

            }
        });
    }
}

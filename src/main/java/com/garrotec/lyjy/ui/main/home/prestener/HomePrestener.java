/*
 * Sends home-page and organisation-picture requests and routes each answer to the attached
 * HomeMvpView. Each request subscribes a BaseObserver built with the presenter's disposables. On
 * success or failure, the observer first checks that a view reference exists, then calls the
 * matching callback through safeExecute. The home request forwards eleven string flags unchanged,
 * together with the view itself, to AccountHome.
 */
package com.garrotec.lyjy.ui.main.home.prestener;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.AccountSubscribe;
import com.garrotec.lyjy.api.subscribe.HomeSubscribe;
import com.garrotec.lyjy.ui.main.home.model.GetOrgResPicBean;
import com.garrotec.lyjy.ui.main.home.model.HomeBean;
import com.garrotec.lyjy.ui.main.home.mvpview.HomeMvpView;

/**
 * 主页
 */

public class HomePrestener extends BasePresenter<HomeMvpView> {

    /**
     * 首页
     */
    public void home(String HasBanner,String HasNewCourses,String HasRecommendCourses,String HasLecturers,String HasPracticeGround,
                     String HasMockExams,String HasIndustryTerm,String HasBusiness, String HasPartners,String HasPartner,String HasPracticePaper) {

        // getMvpView() is dereferenced here without the null check the callbacks make, so a view
        // must be attached when home is called.
        AccountSubscribe.newInstance().AccountHome(getMvpView().get(), HasBanner, HasNewCourses,HasRecommendCourses, HasLecturers,
                HasPracticeGround,  HasMockExams,  HasIndustryTerm,  HasBusiness,  HasPartners,  HasPartner,  HasPracticePaper)
                .subscribe(new BaseObserver<HttpResult<HomeBean>>(disposables) {

                    @Override
                    protected void onSuccess(HttpResult<HomeBean> data) {
                        // The view may have gone while the request was in flight; returning here
                        // drops the answer.
                        if (getMvpView() == null) {
                            return;
                        }
                        // data.result is passed on as is, so homeSuccess may receive null if the
                        // response carried no result.
                        getMvpView().safeExecute(v -> v.homeSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.homeFail(code, message));
                    }
                });
    }

    /**
     * 获取机构资源图片
     */
    public void GetOrgResPic() {

        // Unlike AccountHome, this call takes no view argument and sends no flags.
        HomeSubscribe.newInstance().GetOrgResPic()
                .subscribe(new BaseObserver<HttpResult<GetOrgResPicBean>>(disposables) {

                    @Override
                    protected void onSuccess(HttpResult<GetOrgResPicBean> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.getOrgResPicSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.getOrgResPicFail(code, message));
                    }
                });
    }
}

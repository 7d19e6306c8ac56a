/*
 * Presenter for the home course screen: each public method starts one request through a new
 * HomeSubscribe instance and subscribes a BaseObserver built with the presenter's disposables. On
 * success it forwards data.result, and on failure the code and message, each to the matching pair
 * of HomeCourseView callbacks through safeExecute. The methods share no state and can be called in
 * any order.
 */
package com.garrotec.lyjy.ui.main.home.prestener;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.HomeSubscribe;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;
import com.garrotec.lyjy.ui.main.home.model.GroupCourseBean;
import com.garrotec.lyjy.ui.main.home.model.PracticeBean;
import com.garrotec.lyjy.ui.main.home.model.TextualBean;
import com.garrotec.lyjy.ui.main.home.mvpview.HomeCourseView;

import java.util.List;

/**
 * 首页课程
 */
public class HomeCouresPrestener extends BasePresenter<HomeCourseView> {

    /**
     * 系统班/专题班
     */
    public void system(String categoryId, int virtualType, int currentPager, int limit, int paged) {
        // All five arguments go to getGroupCourse unchanged; no paging arithmetic happens here, so
        // callers work out currentPager, limit and paged themselves.
        HomeSubscribe.newInstance().getGroupCourse(categoryId, virtualType, currentPager, limit, paged)
                .subscribe(new BaseObserver<HttpResult<PageBean<GroupCourseBean>>>(disposables) {

                    @Override
                    protected void onSuccess(HttpResult<PageBean<GroupCourseBean>> data) {
                        // getMvpView() can be null by the time the response arrives; returning
                        // early keeps safeExecute from being called on null and drops the result.
                        if (getMvpView() == null) {
                            return;
                        }
                        // data.result is passed through unchecked, so systemSuccess receives
                        // whatever page object came back, null included.
                        getMvpView().safeExecute(v -> v.systemSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.systemFail(code, message));
                    }
                });
    }

    /**
     * 文本分类
     */
    public void textual() {
        // Takes no arguments and sends no paging parameters; the category list arrives in one
        // response.
        HomeSubscribe.newInstance().getTextual()
                .subscribe(new BaseObserver<HttpResult<List<TextualBean>>>(disposables) {

                    @Override
                    protected void onSuccess(HttpResult<List<TextualBean>> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.textualSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.textualFail(code, message));
                    }
                });
    }

    /**
     * 实操分类
     */
    public void practice() {
        // Same shape as textual, but for the practice categories, which are delivered to
        // practiceSuccess or practiceFail.
        HomeSubscribe.newInstance().getPractice()
                .subscribe(new BaseObserver<HttpResult<List<PracticeBean>>>(disposables) {

                    @Override
                    protected void onSuccess(HttpResult<List<PracticeBean>> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.practiceSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.practiceFail(code, message));
                    }
                });
    }

    /**
     * 文本分类下的课程
     */
    public void getTextualGroupCourse(String id, int skip, int max) {
        // The sort key is fixed to "Sort"; id, skip and max pass through unchanged, so paging is
        // the caller's job.
        HomeSubscribe.newInstance().getTextualGroupCourse(id, "Sort", skip, max)
                .subscribe(new BaseObserver<HttpResult<CourseListBean>>(disposables) {

                    @Override
                    protected void onSuccess(HttpResult<CourseListBean> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // The page object is forwarded whole; CourseListBean offers no getter for
                        // totalCount, so a view can only page by the items it has received.
                        getMvpView().safeExecute(v -> v.textualCouresSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.textualCouresFail(code, message));
                    }
                });
    }

    /**
     * 实操分类下的课程
     */
    public void getPracticeGroupCourse(String id, int skip, int max) {
        // Issues the same getTextualGroupCourse request with the "Sort" key as the method above;
        // only the callbacks differ, so the result reaches practiceCouresSuccess or
        // practiceCouresFail.
        HomeSubscribe.newInstance().getTextualGroupCourse(id, "Sort", skip, max)
                .subscribe(new BaseObserver<HttpResult<CourseListBean>>(disposables) {

                    @Override
                    protected void onSuccess(HttpResult<CourseListBean> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.practiceCouresSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        // Failures arrive only as a code and a message; nothing is retried here,
                        // so the view decides what to show.
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.practiceCouresFail(code, message));
                    }
                });
    }
}

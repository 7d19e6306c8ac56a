/*
 * Presenter for the course detail screen: it fetches the course, checks whether the course is
 * collected, and adds or removes the collection. Each call goes through a new HomeSubscribe call
 * whose observer carries the presenter's disposables. Results reach the matching RecordDetailsView
 * success or failure callback through safeExecute after a null check on the view. The four methods
 * share no state, so any ordering between them is up to the view.
 */
package com.garrotec.lyjy.ui.main.home.prestener;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.HomeSubscribe;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.mvpview.RecordDetailsView;

/**
 * 录播课程详情, 收藏
 */
public class RecordDetailsPrestener extends BasePresenter<RecordDetailsView> {

    /**
     * 课程详情
     */
    public void getCourse(String id) {
        // getMvpView() is dereferenced here before any null check, so this method must be called
        // while a view is attached; the result of its get() is sent to getCourse along with the
        // id.
        HomeSubscribe.newInstance().getCourse(getMvpView().get(), id)
                .subscribe(new BaseObserver<HttpResult<CourseDetailsBean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<CourseDetailsBean> data) {
                        // getMvpView() can return null by the time the response lands; the early
                        // return drops the result instead of calling safeExecute on null.
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.recordSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.recordFail(code, message));
                    }
                });
    }

    /**
     * 是否收藏
     */
    public void IsCollect(String id) {
        // The reply carries a Boolean in data.result, which is forwarded as is to
        // IsCollectSuccess.
        HomeSubscribe.newInstance().IsCollect(id)
                .subscribe(new BaseObserver<HttpResult<Boolean>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<Boolean> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.IsCollectSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.IsCollectFail(code, message));
                    }
                });
    }

    /**
     * 收藏
     */
    public void AddCourseCollect(String id, String resourceTypeEnum) {
        // resourceTypeEnum is a String here and is passed on unchanged; adding needs it alongside
        // the id, while removal takes only the id.
        HomeSubscribe.newInstance().AddCourseCollect(id, resourceTypeEnum)
                .subscribe(new BaseObserver<HttpResult<String>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<String> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // The String body of the response is ignored; only the fact of success is
                        // reported.
                        getMvpView().safeExecute(v -> v.addCollectSuccess());
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.addCollectFail(code, message));
                    }
                });
    }

    /**
     * 取消收藏
     */
    public void RemoveCourseCollect(String id) {
        // Removal is keyed by the id alone; the outcome maps to cancelCollectSuccess or
        // cancelCollectFail.
        HomeSubscribe.newInstance().RemoveCourseCollect(id)
                .subscribe(new BaseObserver<HttpResult<String>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<String> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.cancelCollectSuccess());
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.cancelCollectFail(code, message));
                    }
                });
    }
}

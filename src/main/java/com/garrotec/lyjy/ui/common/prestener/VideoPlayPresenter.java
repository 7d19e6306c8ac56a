/*
 * Backs the video players with four independent requests: the play source with stored progress,
 * study-time uploads, a third-party course's details and the player configuration. Each answer
 * goes to the attached VideoPlayView through safeExecute and is dropped when no view is attached.
 * Callbacks don't always pair by name: the play-source success lands in getThirdVideoIdSucess
 * while its failure lands in RealVideoPathFail, and course-detail failures go to the base onFail.
 */
package com.garrotec.lyjy.ui.common.prestener;

import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.api.ApiUtil;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.BaseSubscribe;
import com.garrotec.lyjy.api.subscribe.CommonSubscribe;
import com.garrotec.lyjy.api.subscribe.HomeSubscribe;
import com.garrotec.lyjy.ui.combo.model.ComboCourseBean;
import com.garrotec.lyjy.ui.common.model.PolyvConfig;
import com.garrotec.lyjy.ui.common.model.ThirdVideo;
import com.garrotec.lyjy.ui.common.mvpview.VideoPlayView;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 视频播放: play source, study time, third-party courses.
 */
public class VideoPlayPresenter extends BasePresenter<VideoPlayView> {

    /**
     * 获取视频播放地址 (CC video or url) and the stored progress
     */
    public void getNewRealVideoPath(HashMap<String, Object> map) {
        // The caller builds the whole parameter map; it is sent unchanged.
        ApiUtil.getInstance().getApiService().getNewRealVideoPath(map)
                .compose(BaseSubscribe.compose())
                .subscribe(new BaseObserver<HttpResult<ThirdVideo>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<ThirdVideo> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.getThirdVideoIdSucess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // Play-source failures report through RealVideoPathFail with the raw code
                        // and message.
                        getMvpView().safeExecute(v -> v.RealVideoPathFail(code, message));
                    }
                });
    }

    /**
     * 上传学习时长
     */
    public void UpdateStudyTime(boolean isPeriodic, String adminBaseResourceId, String videoId, long progressTime, long totalTime, long studyTime) {
        // Goes through HomeSubscribe, with no compose call here; progress, total and study time
        // pass as longs.
        HomeSubscribe.newInstance().UpdateStudyTime(adminBaseResourceId, videoId, progressTime, totalTime, studyTime)
                .subscribe(new BaseObserver<HttpResult<String>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<String> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // Echoes isPeriodic and the resource id back so the view can tell a
                        // periodic upload from another one.
                        getMvpView().safeExecute(v -> v.UpdateStudyTime(isPeriodic, adminBaseResourceId));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // The int overload of UpdateStudyTime is the failure path: Java picks it
                        // by the (int, String) argument types, with the error code in its type
                        // slot.
                        getMvpView().safeExecute(v -> v.UpdateStudyTime(code, message));
                    }
                });
    }

    /**
     * 第三方课程详情
     */
    public void getThirdCourse(String id) {
        // The course id goes under key id.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        ApiUtil.getInstance().getApiService().getThirdCourse(map)
                .compose(BaseSubscribe.compose())
                .subscribe(new BaseObserver<HttpResult<ComboCourseBean.GroupsDTO.CoursesDTO>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<ComboCourseBean.GroupsDTO.CoursesDTO> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.getThirdCourseSuccess(data.result));
                    }

                    @Override
                    protected void onFailure(int code, String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // VideoPlayView declares no course-failure method, so code and message are
                        // wrapped in an ApiException for the base onFail.
                        getMvpView().safeExecute(v -> v.onFail(new ApiException(code, message)));
                    }
                });
    }

    /**
     * 保利威配置信息
     */
    public void getPolyvConfig() {
        // getMvpView().get() runs without a null check, so a view must be attached when this is
        // called.
        CommonSubscribe.newInstance().getPolyvConfig(getMvpView().get())
                .subscribe(new BaseObserver<HttpResult<PolyvConfig>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<PolyvConfig> data) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(v -> v.getPolyvConfigSuccess(data.result));
                    }

                    // Empty handler: on failure the view gets no callback at all, so it can't tell
                    // a failure from a pending request.
                    @Override
                    protected void onFailure(int code, String message) {
                    }
                });
    }
}

package com.garrotec.lyjy.ui.common.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.combo.model.ComboCourseBean;
import com.garrotec.lyjy.ui.common.model.PolyvConfig;
import com.garrotec.lyjy.ui.common.model.ThirdVideo;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;

/**
 * Video players: where a video plays, study-time uploads, third-party courses.
 */
public interface VideoPlayView extends BaseMvpView {
    void getThirdVideoIdSucess(ThirdVideo videoResult);

    void RealVideoPathSuccess(String videoUrl);

    void RealVideoPathFail(int code, String message);

    /** A study-time upload succeeded; isPeriodic marks the periodic one. */
    void UpdateStudyTime(boolean isPeriodic, String adminBaseResourceId);

    /** A study-time upload failed. */
    void UpdateStudyTime(int type, String content);

    void CourseVideoSuccess(CourseDetailsBean bean);

    void CourseVideoFail(int code, String message);

    void getThirdCourseSuccess(ComboCourseBean.GroupsDTO.CoursesDTO bean);

    void getPolyvConfigSuccess(PolyvConfig config);

    void CompleteVideoSuccess();

    void CompleteVideoFail(int code, String error);
}

/*
 * Callbacks a home presenter uses to deliver results; each request has a success method taking the
 * parsed result and a failure method taking an error code and message.
 */
package com.garrotec.lyjy.ui.main.home.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.main.home.model.GetOrgResPicBean;
import com.garrotec.lyjy.ui.main.home.model.GroupCourseBean;
import com.garrotec.lyjy.ui.main.home.model.HomeBean;

import java.util.List;

public interface HomeMvpView extends BaseMvpView {
    void homeSuccess(HomeBean data);

    void homeFail(int code, String message);

    void groupCourseSuccess(List<GroupCourseBean> data);

    void groupCourseFail(int code, String message);

    void getOrgResPicSuccess(GetOrgResPicBean data);

    void getOrgResPicFail(int code, String message);
}

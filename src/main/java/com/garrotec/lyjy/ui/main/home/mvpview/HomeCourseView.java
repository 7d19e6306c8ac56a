/*
 * Callbacks the home course screen receives, one success and one failure for each request: a paged
 * class list, the textual and practice category lists, and one course page for each of those two
 * kinds. Each failure carries a code and a message.
 */
package com.garrotec.lyjy.ui.main.home.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;
import com.garrotec.lyjy.ui.main.home.model.GroupCourseBean;
import com.garrotec.lyjy.ui.main.home.model.PracticeBean;
import com.garrotec.lyjy.ui.main.home.model.TextualBean;

import java.util.List;

/**
 * 首页课程：系统班/专题班、文本、实操
 */
public interface HomeCourseView extends BaseMvpView {
    void systemSuccess(PageBean<GroupCourseBean> data);

    void systemFail(int code, String message);

    void textualSuccess(List<TextualBean> data);

    void textualFail(int code, String message);

    void practiceSuccess(List<PracticeBean> data);

    void practiceFail(int code, String message);

    void textualCouresSuccess(CourseListBean data);

    void textualCouresFail(int code, String message);

    void practiceCouresSuccess(CourseListBean data);

    void practiceCouresFail(int code, String message);
}

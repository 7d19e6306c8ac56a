/*
 * Callbacks for the course detail screen, as success and failure pairs for the detail load, the
 * collected check, adding and removing a collection, and a recommended page.
 */
package com.garrotec.lyjy.ui.main.home.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;

/**
 * 录播课程详情 and its collect state.
 */
public interface RecordDetailsView extends BaseMvpView {
    void recordSuccess(CourseDetailsBean courseDetailsBean);

    void recordFail(int code, String msg);

    /**
     * The collected state arrives as a boxed Boolean, so a null result reaches the view as null
     * rather than false.
     */
    void IsCollectSuccess(Boolean isCollect);

    void IsCollectFail(int code, String msg);

    void addCollectSuccess();

    void addCollectFail(int code, String msg);

    void cancelCollectSuccess();

    void cancelCollectFail(int code, String msg);

    void recommendSuccess(CourseListBean courseListBean);

    void recommendFail(int code, String msg);
}

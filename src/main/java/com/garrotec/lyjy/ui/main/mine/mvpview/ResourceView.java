/*
 * Callbacks for the student's resource list and study-record list: each request has a success that
 * takes one page of beans and a failure that takes code and message.
 */
package com.garrotec.lyjy.ui.main.mine.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;

public interface ResourceView extends BaseMvpView {

    void resourceSuccess(PageBean<StudentResourceBean> listPage);

    void recordSuccess(PageBean<StudentRecordBean> listPage);

    void resourceFail(int code, String msg);

    void recordFail(int code, String msg);
}

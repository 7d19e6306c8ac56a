/*
 * Asks ResourcePrestener, when data loads, for one page of resources of type 3, using the paging
 * values pageNo and pageCount that it inherits. The answers come back through the ResourceView
 * callbacks.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import com.garrotec.lyjy.databinding.ActivityQuestionBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;
import com.garrotec.lyjy.ui.main.mine.mvpview.ResourceView;
import com.garrotec.lyjy.ui.main.mine.prestener.ResourcePrestener;

public class QuestionActivity extends BaseActivity<ActivityQuestionBinding> implements ResourceView {

    @InjectPresenter
    ResourcePrestener prestener;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // Type 3 selects which resources are returned, while SystemClassActivity passes 5 to the
        // same call.
        prestener.getResource(3,pageNo, pageCount);
    }

    @Override
    public void initClick() {

    }

    @Override
    public void resourceSuccess(PageBean<StudentResourceBean> listPage) {

    }

    @Override
    public void recordSuccess(PageBean<StudentRecordBean> listPage) {

    }

    @Override
    public void resourceFail(int code, String msg) {

    }

    @Override
    public void recordFail(int code, String msg) {

    }
}

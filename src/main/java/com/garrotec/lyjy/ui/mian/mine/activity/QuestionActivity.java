/*
 * Requests one page of resources of type 3 from ResourcePrestener when its data is set up. All
 * four ResourceView callbacks are empty, so the reply arrives but nothing is shown, and failures
 * are not reported either.
 */
package com.garrotec.lyjy.ui.mian.mine.activity;

import com.garrotec.lyjy.databinding.ActivityQuestionBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;
import com.garrotec.lyjy.ui.main.mine.mvpview.ResourceView;
import com.garrotec.lyjy.ui.main.mine.prestener.ResourcePrestener;

/**
 * Function: 错题本
 */
public class QuestionActivity extends BaseActivity<ActivityQuestionBinding> implements ResourceView {

    @InjectPresenter
    ResourcePrestener prestener;

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // pageNo and pageCount are not declared in this class and come from BaseActivity.
        prestener.getResource(3, pageNo, pageCount);
    }

    @Override
    public void initClick() {

    }

    @Override
    public void resourceSuccess(PageBean<StudentResourceBean> bean) {

    }

    @Override
    public void recordSuccess(PageBean<StudentRecordBean> bean) {

    }

    @Override
    public void resourceFail(int code, String message) {

    }

    @Override
    public void recordFail(int code, String message) {

    }
}

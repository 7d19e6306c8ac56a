/*
 * Lists either mock papers or past-year real papers for one category, chosen by PARAM_TYPE. The
 * list and adapter are created in initRecyclerView, and initView uses that adapter, so initView
 * needs initRecyclerView to have run first. initData requests the current page, and
 * getMockListSuccess hands each page to the base class's initList along with the shared list and
 * adapter.
 */
package com.garrotec.lyjy.ui.mian.question;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.databinding.ActivityQbRealBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.mian.question.adapter.QBMockAdapter;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;
import com.garrotec.lyjy.ui.main.qb.mvpview.QBMvpView;
import com.garrotec.lyjy.ui.main.qb.presenter.QBPresenter;
import com.garrotec.lyjy.widget.RxView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :    模拟试题
 */
public class QBMockActivity extends BaseActivity<ActivityQbRealBinding> implements QBMvpView {

    @InjectPresenter
    QBPresenter qbPresenter;
    String categoryId, title;

    List<QBBean> listBean;
    QBMockAdapter adapter;

    /**
     * Any value other than 1, including a missing extra, selects the past-year real papers.
     */
    int type;//0 年真题   1 模拟试题


    @Override
    public void initRecyclerView() {
        listBean = new ArrayList<>();
        adapter = new QBMockAdapter(mContext, listBean);
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        categoryId = getIntent().getStringExtra("PARAM_CONTENT");
        title = getIntent().getStringExtra("PARAM_CONTENT2");//标题
        // The adapter is given the category id before any data arrives.
        adapter.setCategoryId(categoryId);
        type = getIntent().getIntExtra("PARAM_TYPE", 0);
        if (type == 1) {
            vb.mTitleBarView.setTitle("模拟试题");
        } else {
            vb.mTitleBarView.setTitle("历年真题");
        }
    }

    @Override
    public void initClick() {
        // Retry simply repeats the current request with the same pageNo and pageCount.
        RxView.clicks(vb.mNoDataView.getRetry(), unit -> initData());
    }

    @Override
    public void initData() {
        if (type == 1)
            qbPresenter.getMockList(categoryId, pageNo, pageCount);
        else
            qbPresenter.getYearRealList(categoryId, pageNo, pageCount);
    }

    @Override
    public void getChapterListSuccess(List<QBBean> bean) {

    }

    @Override
    public void getMockListSuccess(PageBean<QBBean> data) {

        // The page, the shared list and the adapter all go to initList, which is inherited from
        // BaseActivity.
        initList(listBean, data, adapter);

    }

    @Override
    public void fail(int code, String msg) {
        showNetError(msg);
    }
}

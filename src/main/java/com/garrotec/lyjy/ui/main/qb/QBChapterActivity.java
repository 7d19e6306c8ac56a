/*
 * Lists the chapters of one question-bank category. The first load, pull-to-refresh and the
 * no-data retry button all call QBPresenter.getChapterList with the category id from the intent.
 * On a non-empty reply every chapter is marked selected, and a new QBChapterTopAdapter is
 * installed for the list. The buy-check and mock-list callbacks from the other view interfaces
 * leave the screen unchanged.
 */
package com.garrotec.lyjy.ui.main.qb;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.databinding.ActivityQbChapterListBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.model.PageBean;
import com.garrotec.lyjy.ui.main.qb.adapter.QBChapterTopAdapter;
import com.garrotec.lyjy.ui.main.qb.model.PaperBuyedBean;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;
import com.garrotec.lyjy.ui.main.qb.mvpview.QBMvpView;
import com.garrotec.lyjy.ui.main.qb.mvpview.QbCheckBuyMvpView;
import com.garrotec.lyjy.ui.main.qb.presenter.QBCheckBuyPresenter;
import com.garrotec.lyjy.ui.main.qb.presenter.QBPresenter;
import com.garrotec.lyjy.widget.RxView;

import java.util.ArrayList;
import java.util.List;

public class QBChapterActivity extends BaseActivity<ActivityQbChapterListBinding> implements QBMvpView, QbCheckBuyMvpView {

    @InjectPresenter
    QBPresenter qbPresenter;
    @InjectPresenter
    QBCheckBuyPresenter qbCheckBuyPresenter;

    String categoryId;
    String title;

    List<QBBean> listBean;

    QBChapterTopAdapter adapter;

    @Override
    public void initRefresh() {
        // Refresh reloads the whole list; the spinner is stopped in getChapterListSuccess.
        vb.refreshLayout.setOnRefreshListener(refreshLayout -> {
            qbPresenter.getChapterList(categoryId);
        });
    }

    @Override
    public void initRecyclerView() {
        // Only an empty placeholder; the list and its adapter are replaced when data arrives.
        listBean = new ArrayList<>();
    }

    @Override
    public void initView() {
        // The category id doubles as the request key and the value passed on to the adapter.
        categoryId = getIntent().getStringExtra("PARAM_CONTENT");
        title = getIntent().getStringExtra("PARAM_CONTENT2");
        vb.mTitleBarView.setTitle(title);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.mNoDataView.getRetry(), v -> {
            qbPresenter.getChapterList(categoryId);
        });
    }

    @Override
    public void initData() {
        qbPresenter.getChapterList(categoryId);
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.EXAM_UPDATE_PROGRESS){

        }
    }

    @Override
    public void getChapterListSuccess(List<QBBean> data) {
        // Stopped first so the spinner ends on both the empty and the non-empty path.
        vb.refreshLayout.finishRefresh();
        if (data != null && data.size() > 0){
            listBean = data;
            for (int i=0; i<listBean.size(); i++){
                // Each chapter starts with its select flag set before the adapter sees it.
                listBean.get(i).setSelect(true);
            }
            vb.mNoDataView.setVisibility(View.GONE);
            // Each successful load builds a new adapter and layout manager instead of updating the
            // old ones.
            adapter = new QBChapterTopAdapter(mContext, listBean, categoryId);
            vb.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            vb.recyclerView.setAdapter(adapter);
        }else {
            // Covers both a null reply and an empty list; the previous adapter, if any, stays
            // attached underneath.
            vb.mNoDataView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void fail(int code, String msg) {
        showNetError(msg);
    }

    @Override
    public void getMockListSuccess(PageBean<QBBean> data) {

    }

    @Override
    public void checkBuySuccess(PaperBuyedBean data) {

    }
}

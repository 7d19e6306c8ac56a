/*
 * Shows one subject's favourite or error-book papers in a pull-to-refresh list. A pageType of 1
 * selects favourites, and any other value selects the error book. The factory stores the category,
 * page type and question type as arguments. initRecyclerView builds the list and adapter, and
 * initView reads the arguments and configures that adapter, so initView relies on initRecyclerView
 * having run first. Both presenter callbacks feed initList, which copies one group's papers into
 * listBean, totals their counts into questionCount and toggles the empty view. Events can reload
 * the page for another subject or clear its favourites.
 */
package com.garrotec.lyjy.ui.main.qb.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.databinding.ActivityQbRealBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.mian.question.adapter.QBMockAdapter;
import com.garrotec.lyjy.ui.mian.question.config.QBType;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;
import com.garrotec.lyjy.ui.mian.question.model.QBCollectBean;
import com.garrotec.lyjy.ui.mian.question.mvpview.ExamCollectMvpView;
import com.garrotec.lyjy.ui.mian.question.mvpview.ExamErrorBookMvpView;
import com.garrotec.lyjy.ui.mian.question.presenter.ExamCollectPresenter;
import com.garrotec.lyjy.ui.mian.question.presenter.ExamErrorBookPresenter;

import java.util.ArrayList;
import java.util.List;

public class QBMockFragment extends BaseFragment<ActivityQbRealBinding> implements ExamCollectMvpView, ExamErrorBookMvpView {

    @Override
    public void initData() {

    }

    @Override
    public void initRefresh() {
        // A pull refresh reruns the same request as the first load; initList or fail ends the
        // refresh animation.
        vb.refreshLayout.setOnRefreshListener(refreshLayout -> lazyLoadData());
    }

    @Override
    public void initClick() {

    }

    @InjectPresenter
    ExamCollectPresenter examCollectPresenter;
    @InjectPresenter
    ExamErrorBookPresenter examErrorBookPresenter;

    QBMockAdapter adapter;
    List<QBBean> listBean;
    String categoryId;
    int pageType;
    int questionType;
    int questionCount;

    /**
     * These argument keys must match the ones read in initView. A questionType of 1 picks the
     * first group id in lazyLoadData and initList, and any other value picks the second.
     */
    public static QBMockFragment getInstance(String categoryId, int pageType, int questionType) {
        QBMockFragment fragment = new QBMockFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_ID", categoryId);
        bundle.putInt("PARAM_TYPE", pageType);
        bundle.putInt("PARAM_TYPE2", questionType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initRecyclerView() {
        // initList clears and refills this list, then calls notifyDataSetChanged on the adapter
        // built with it.
        listBean = new ArrayList<>();
        adapter = new QBMockAdapter(mContext, listBean);
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recyclerView.setAdapter(adapter);
    }

    @Override
    public void initView() {
        categoryId = getArguments().getString("PARAM_ID");
        pageType = getArguments().getInt("PARAM_TYPE", 0);
        questionType = getArguments().getInt("PARAM_TYPE2", 0);

        vb.mTitleBarView.setVisibility(View.GONE);
        // pageType 1 shows favourites; 0, the default when the argument is missing, and every
        // other value show the error book, matching the branch in lazyLoadData.
        adapter.setQbType(pageType==1? QBType.FAVORITE: QBType.ERROR_BOOK);
        adapter.setCategoryId(categoryId);

        vb.mNoDataView.setSmall();
    }

    @Override
    public void lazyLoadData() {
        // The same pageType test as initView picks the presenter, and the result comes back
        // through getCollectListSuccess or getErrorListSuccess.
        if (pageType==1) {
            examCollectPresenter.getFavorites(categoryId, questionType==1?"A6EF0133-8A1D-8DEC-7370-39F81488172D":"A096EFA1-3043-B86B-9419-39F81488542D");
        } else {
            examErrorBookPresenter.getErrorList(categoryId, questionType==1?"A6EF0133-8A1D-8DEC-7370-39F81488172D":"A096EFA1-3043-B86B-9419-39F81488542D");
        }
    }

    void initList(List<QBCollectBean> list) {
        vb.refreshLayout.finishRefresh();
        listBean.clear();
        if (list!=null && list.size()>0) {
            for (int i=0;i<list.size();i++) {
                // Group ids are compared to the lower-cased constants, and equals is
                // case-sensitive. Each match replaces the list, so the last matching group wins.
                // If no group matches, the list stays empty.
                if (list.get(i).getId().equals(questionType==1?"A6EF0133-8A1D-8DEC-7370-39F81488172D".toLowerCase():"A096EFA1-3043-B86B-9419-39F81488542D".toLowerCase())) {
                    listBean.clear();
                    listBean.addAll(list.get(i).getExams());
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // The announced count is the sum of the question counts of the shown papers.
        questionCount = 0;
        for (QBBean bean : listBean) questionCount += bean.getCount();

        // The loop only notifies on a match, so with no match the cleared list needs this extra
        // notify or stale rows would stay on screen.
        if (listBean.size()==0) {
            adapter.notifyDataSetChanged();
            vb.mNoDataView.setVisibility(View.VISIBLE);
        } else {
            vb.mNoDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void addCollectSuccess() {

    }

    @Override
    public void cancelCollectSuccess() {

    }

    @Override
    public void getCollectListSuccess(List<QBCollectBean> list) {
        initList(list);
    }

    @Override
    public void clearCollectSuccess() {
        // The page counter is reset before reloading after favourites are cleared.
        pageNo = 1;
        lazyLoadData();
    }

    @Override
    public void getErrorListSuccess(List<QBCollectBean> list) {
        initList(list);
    }

    @Override
    public void delSuccess() {

    }

    @Override
    public void fail(int code, String msg) {
        vb.refreshLayout.finishRefresh();
        vb.refreshLayout.finishLoadMore();
        showNetError(msg);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Posts the count from the last initList, which is 0 before any load has finished.
            App.post(new EventMsg(MsgCode.EXAM_COLLECT_OR_ERROR_COUNTS, questionCount));
        }
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code==MsgCode.EXAM_DEL_COLLECT) {
            // Only the visible page reacts, so other instances receiving the same event do
            // nothing.
            if (isVisibleToUser) {
                if (questionType==1) {
                    examCollectPresenter.clearCollect(categoryId);
                } else if (questionType==2) {
                    examCollectPresenter.clearCollect(categoryId);
                }
            }
        } else if (msg.code==MsgCode.EXAM_SELECT_SUBJECT) {
            // msg.obj must be a String category id, otherwise the cast throws; the reload then
            // replaces the list for the new subject.
            categoryId = (String) msg.obj;
            lazyLoadData();
        }
    }
}

/*
 * Lists the chapters of one question-bank category, either as favorites (type 1) or as the error
 * book (any other type), chosen by the arguments that getInstance stores. Loading goes through
 * lazyLoadData to one of the two presenters. Its success callback hands the response to initList,
 * which refills the shared listBean the adapter was built on and totals questionCount. That count
 * is posted as an event whenever the fragment becomes visible. Incoming events can clear the
 * favorites of the visible tab or switch the category and reload.
 */
package com.garrotec.lyjy.ui.main.qb.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.databinding.ActivityQbChapterListBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.mian.question.adapter.QBChapterAdapter;
import com.garrotec.lyjy.ui.mian.question.config.QBType;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;
import com.garrotec.lyjy.ui.mian.question.model.QBCollectBean;
import com.garrotec.lyjy.ui.mian.question.mvpview.ExamCollectMvpView;
import com.garrotec.lyjy.ui.mian.question.mvpview.ExamErrorBookMvpView;
import com.garrotec.lyjy.ui.mian.question.presenter.ExamCollectPresenter;
import com.garrotec.lyjy.ui.mian.question.presenter.ExamErrorBookPresenter;
import com.garrotec.lyjy.widget.RxView;

import java.util.ArrayList;
import java.util.List;

public class QBChapterFragment extends BaseFragment<ActivityQbChapterListBinding>
        implements ExamCollectMvpView, ExamErrorBookMvpView {

    @InjectPresenter
    ExamCollectPresenter examCollectPresenter;
    @InjectPresenter
    ExamErrorBookPresenter examErrorBookPresenter;

    String categoryId;
    int type;

    List<QBBean> listBean;
    QBChapterAdapter adapter;

    int questionCount;

    /**
     * initView reads the arguments back under these same keys. A type of 1 selects favorites and
     * every other value selects the error book.
     */
    public static QBChapterFragment getInstance(String categoryId, int type) {
        QBChapterFragment fragment = new QBChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_ID", categoryId);
        bundle.putInt("PARAM_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initRefresh() {
        // Pull-to-refresh repeats the normal load. initList finishes the refresh animation when
        // the response arrives.
        vb.refreshLayout.setOnRefreshListener(refreshLayout -> {

            lazyLoadData();
        });
    }

    @Override
    public void initRecyclerView() {
        listBean = new ArrayList<>();
        // The adapter keeps this very list, so initList only clears and refills it and never
        // assigns a new list.
        adapter = new QBChapterAdapter(mContext, listBean, categoryId);
        vb.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recyclerView.setAdapter(adapter);
    }


    @Override
    public void initView() {
        // setQbType below needs the adapter, so initRecyclerView must already have created it when
        // this runs.
        categoryId = getArguments().getString("PARAM_ID");
        type = getArguments().getInt("PARAM_TYPE");
        vb.mTitleBarView.setVisibility(View.GONE);
        adapter.setQbType(type == 1 ? QBType.FAVORITE : QBType.ERROR_BOOK);
        vb.mNoDataView.setSmall();
    }


    @Override
    public void initClick() {
        // The retry button on the no-data view repeats the same load as pull-to-refresh.
        RxView.clicks(vb.mNoDataView.getRetry(), view -> {

            lazyLoadData();
        });
    }

    @Override
    public void lazyLoadData() {
        // Both requests send the category together with the same fixed id string that initList
        // later looks for in the response.
        if (type == 1){
            examCollectPresenter.getFavorites(categoryId, "C1C75B6A-3A5B-E35B-A30B-39F814887AAD");
        } else {
            examErrorBookPresenter.getErrorList(categoryId,"C1C75B6A-3A5B-E35B-A30B-39F814887AAD");
        }
    }

    /**
     * Keeps only the nodes of the entry whose id matches. A null or empty response, or one with no
     * matching entry, empties the list.
     */
    void initList(List<QBCollectBean> arrays){
        vb.refreshLayout.finishRefresh();
        listBean.clear();
        if (arrays != null && arrays.size() > 0) {
            for (int i = 0; i < arrays.size(); i++) {
                // Entries are matched against the lower-cased form of the fixed id. Because the
                // list is cleared before each match, a later matching entry replaces an earlier
                // one, so the last match wins.
                if (arrays.get(i).getId().equals("C1C75B6A-3A5B-E35B-A30B-39F814887AAD".toLowerCase())) {
                    listBean.clear();
                    listBean.addAll(arrays.get(i).getSetPaperCategoryNodes());
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // The announced count is the sum of the question counts of the shown chapters.
        questionCount = 0;
        for (QBBean bean : listBean) questionCount += bean.getCount();
        // Reflects listBean after the merge: no matching entry shows the no-data view.
        if (listBean.size() == 0) {
            adapter.notifyDataSetChanged();
            vb.mNoDataView.setVisibility(View.VISIBLE);
        } else {
            vb.mNoDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void getCollectListSuccess(List<QBCollectBean> arrays) {
        initList(arrays);
    }

    @Override
    public void addCollectSuccess() {

    }

    @Override
    public void cancelCollectSuccess() {

    }

    @Override
    public void clearCollectSuccess() {
        lazyLoadData();
    }

    @Override
    public void getErrorListSuccess(List<QBCollectBean> arrays) {

        initList(arrays);
    }

    @Override
    public void delSuccess() {

    }

    @Override
    public void fail(int errorCode, String errorMessage) {
        showNetError(errorMessage);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only a positive count is posted, so a tab that has loaded nothing, or whose chapters
        // total zero questions, announces nothing.
        if (isVisibleToUser && questionCount > 0){
            App.post(new EventMsg(MsgCode.EXAM_COLLECT_OR_ERROR_COUNTS, questionCount));
        }
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        if (msg.code == MsgCode.EXAM_UPDATE_PROGRESS) {

        } else if (msg.code == MsgCode.EXAM_DEL_COLLECT) {
            // Only the tab the user can see clears its category, so one delete event does not
            // clear every instance.
            if (isVisibleToUser) examCollectPresenter.clearCollect(categoryId);
        } else if (msg.code == MsgCode.EXAM_SELECT_SUBJECT){
            // msg.obj must be the new category id as a String, or this cast throws. The load that
            // follows uses the new id.
            categoryId = (String) msg.obj;
            lazyLoadData();
        }
    }
}

/*
 * Shows the answer card for an exam as a six-column grid, with counts of unanswered, answered,
 * right and wrong questions. The question list comes either from ExamPresenter.startExamKS when
 * pagerType is 0, or from the SoftDataHolder entry "key_exam" when pagerType is 1 or 2.
 * setAnswerCardData counts the list and picks the adapter display type from pagerMode and the
 * submit flag. Tapping a cell posts EXAM_SELECT_ANSWER_CARD with its position and closes the card.
 */
package com.garrotec.lyjy.ui.main.qb;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.databinding.ActivityQbDoQuestionCardBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.main.qb.adapter.QBCardAdapter;
import com.garrotec.lyjy.ui.main.qb.model.ExamBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;
import com.garrotec.lyjy.ui.main.qb.mvpview.ExamMvpView;
import com.garrotec.lyjy.ui.main.qb.presenter.ExamPresenter;
import com.garrotec.lyjy.ui.main.qb.utils.QBUtils;
import com.garrotec.lyjy.utils.SoftDataHolder;
import com.garrotec.lyjy.widget.RxView;

import java.util.ArrayList;
import java.util.List;

public class QBCardActivity extends BaseActivity<ActivityQbDoQuestionCardBinding> implements ExamMvpView{

    @InjectPresenter
    ExamPresenter examPresenter;

    /**
     * pagerType chooses where the questions come from; pagerMode together with the submit state
     * chooses whether right and wrong answers are shown.
     */
    int pagerType;
    int pagerMode;

    String examId;
    String adminBaseResourceId;

    /**
     * The adapter is built on this list instance. startExamSuccess refills it in place, and the
     * holder branches swap in a new list and pass it to setNewData.
     */
    List<ExamBean> list = new ArrayList<>();
    QBCardAdapter adapter;

    @Override
    public void initRecyclerView() {
        adapter = new QBCardAdapter(mContext, list);
        vb.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 6));
        vb.recyclerView.setAdapter(adapter);

        // The position is the index in the current list, so the receiver must use the same
        // ordering to jump to that question.
        adapter.setOnItemClickListener(pos -> {
            App.post(new EventMsg(MsgCode.EXAM_SELECT_ANSWER_CARD, pos));
            finish();
        });
    }


    @Override
    public void initView() {
        // Both extras default to 0, so a launch without PARAM_TYPE2 takes the startExamKS branch.
        pagerMode = getIntent().getIntExtra("PARAM_TYPE", 0);
        pagerType = getIntent().getIntExtra("PARAM_TYPE2", 0);
        examId = getIntent().getStringExtra("PARAM_ID2");
        adminBaseResourceId = getIntent().getStringExtra("PARAM_ID3");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.mNoDataView.getRetry(), v -> initData());
    }

    @Override
    public void initData() {
        if (pagerType == 0){
            // The questions arrive asynchronously in startExamSuccess, which also sets the submit
            // state.
            examPresenter.startExamKS(adminBaseResourceId, examId, false);
        }else if (pagerType == 1){
            // The holder data is cast without a check, so whatever was stored under "key_exam"
            // must be a List of ExamBean.
            list = (List<ExamBean>) SoftDataHolder.getInstance().getData("key_exam");
            adapter.setNewData(list);

            // Cached lists carry no submit flag, so false is passed; with pagerMode 2 this gives
            // the answered-only view.
            setAnswerCardData(false);

        }else if (pagerType == 2){
            list = (List<ExamBean>) SoftDataHolder.getInstance().getData("key_exam");
            adapter.setNewData(list);

            setAnswerCardData(false);
        }
    }


    @Override
    public void startExamSuccess(ExamDetailBean data) {
        // A null response or a null item list shows the no-data view with its retry button instead
        // of the answer summary.
        if (data != null && data.getItems() != null){
            vb.mNoDataView.setVisibility(View.GONE);
            vb.llAnswerInfo.setVisibility(View.VISIBLE);
            list.clear();
            list.addAll(QBUtils.toQuestionList(data.getItems()));

            setAnswerCardData(data.isIsSubmit());
        }else {
            vb.mNoDataView.setVisibility(View.VISIBLE);
            vb.llAnswerInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Every question counts once, as unanswered, wrong or right, and all counts the answered ones;
     * for 5 questions with 3 answered and 1 of those wrong: noAnswer 2, all 3, error 1, right 2.
     */
    void setAnswerCardData(boolean isSubmit){
        int noAnswerCounts = 0;
        int rightCounts = 0;
        int errorCounts = 0;
        int all = 0;
        for (int i=0; i<list.size(); i++){
            if (list.get(i).isIsAnwsered()){
                all++;
                if (list.get(i).isIsWrong()){
                    errorCounts++;
                }else {
                    rightCounts++;
                }
            }else {
                noAnswerCounts++;
            }
        }
        vb.tvNoAnswerCounts.setText(String.format("未做(%d)", noAnswerCounts));

        // While pagerMode 2 is still unsubmitted, right and wrong stay hidden and only the
        // answered total shows; every other case shows the wrong count in the same TextView, plus
        // the right count.
        if (pagerMode == 2 && isSubmit == false){
            adapter.setType(2);
            vb.llAnswerRight.setVisibility(View.GONE);
            vb.tvAnswerCounts.setText(String.format("已做(%d)", all));
        }else {
            vb.llAnswerRight.setVisibility(View.VISIBLE);
            vb.tvAnswerCounts.setText(String.format("做错(%d)", errorCounts));
            vb.tvAnswerRightCounts.setText(String.format("作对(%d)", rightCounts));
            adapter.setType(1);
        }
        // Needed because the list may have been changed in place and the adapter type switched.
        adapter.notifyDataSetChanged();
    }


    @Override
    public void getAnswerCardSuccess(ExamDetailBean data) {

    }

    @Override
    public void judgementSuccess(ExamResultBean data) {

    }

    @Override
    public void getExamResultSuccess(ExamResultBean data) {

    }

    @Override
    public void submitAnswerSuccess(Boolean data) {

    }

    @Override
    public void submitAnswerFail(int code, String msg) {

    }

    @Override
    public void fail(int code, String msg) {
        // Showing the no-data view exposes the retry button, which reruns initData.
        vb.mNoDataView.setVisibility(View.VISIBLE);
        showNetError(msg);
    }
}

/*
 * Runs a chapter paper as a pager of question pages. initView reads the exam and resource ids from
 * the intent, and initData starts the attempt through ExamPresenter. startExamSuccess then builds
 * one fragment per flattened question and picks the start page. Because QBUtils.toQuestionList
 * splits material questions into their children, a page index follows the flattened list, not the
 * paper's top-level items. Only startExamSuccess and fail act; the other ExamMvpView callbacks are
 * empty here.
 */
package com.garrotec.lyjy.ui.mian.question;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.garrotec.lyjy.databinding.ActivityQbExamChapterBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.main.curriculum.adapter.HomeFragmentPageAdapter;
import com.garrotec.lyjy.ui.main.qb.model.ExamBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;
import com.garrotec.lyjy.ui.main.qb.mvpview.ExamMvpView;
import com.garrotec.lyjy.ui.main.qb.presenter.ExamPresenter;
import com.garrotec.lyjy.ui.main.qb.utils.QBUtils;
import com.garrotec.lyjy.ui.mian.question.fragment.QBExamChapterFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Chapter paper, one QBExamChapterFragment page per question. Extras: PARAM_ID2 exam id,
 * PARAM_ID3 resource id, PARAM_BOOLEAN true opens on the first question, false on the first unanswered one.
 */
public class QBExamChapterActivity extends BaseActivity<ActivityQbExamChapterBinding> implements ExamMvpView {

    @InjectPresenter
    ExamPresenter examPresenter;

    /**
     * Public and set from the attempt's log id once the paper loads; it stays null until then, and
     * also when loading fails.
     */
    public String answerLogId;

    String examId;
    String adminBaseResourceId;

    @Override
    public void initView() {
        // Both ids stay null if the extras are missing, and are sent as null.
        examId = getIntent().getStringExtra("PARAM_ID2");
        adminBaseResourceId = getIntent().getStringExtra("PARAM_ID3");
    }

    @Override
    public void initClick() {
    }

    @Override
    public void initData() {
        // The resource id goes first and the exam id second; the meaning of the false flag is set
        // inside startExamKS.
        examPresenter.startExamKS(adminBaseResourceId, examId, false);
    }

    @Override
    public void startExamSuccess(ExamDetailBean data) {
        // A null result, a null item list and an empty one all end at the no-data view, with the
        // title unset and the pager left without an adapter.
        if (data == null || data.getItems() == null || data.getItems().isEmpty()) {
            vb.mNoDataView.setVisibility(View.VISIBLE);
            return;
        }
        vb.titleBarView.setTitle(data.getExaminationName());
        answerLogId = data.getAnwserLogId();
        // For example, items [A, M, B], where M holds sub-questions M1 and M2, become pages A, M1,
        // M2, B, and M itself gets no page.
        List<ExamBean> list = QBUtils.toQuestionList(data.getItems());
        List<Fragment> pages = new ArrayList<>();
        for (ExamBean bean : list) {
            pages.add(QBExamChapterFragment.getInstance(bean));
        }
        vb.viewPager.setAdapter(new HomeFragmentPageAdapter(getSupportFragmentManager(), pages));
        // A missing extra reads as false, so by default the pager jumps to the first unanswered
        // question.
        if (!getIntent().getBooleanExtra("PARAM_BOOLEAN", false)) {
            // With A answered and M1 not, the pager opens on page 1; if every question is
            // answered, the loop finds nothing and the pager stays on page 0.
            for (int i = 0; i < list.size(); i++) {
                if (!list.get(i).isIsAnwsered()) {
                    vb.viewPager.setCurrentItem(i);
                    break;
                }
            }
        }
    }

    /**
     * Any failure reported by ExamMvpView shows the message and leaves the pager as it was.
     */
    @Override
    public void fail(int code, String msg) {
        showNetError(msg);
    }

    /**
     * This screen does not handle marking, submit or answer-card results.
     */
    @Override
    public void getExamResultSuccess(ExamResultBean result) {
    }

    @Override
    public void judgementSuccess(ExamResultBean result) {
    }

    @Override
    public void submitAnswerSuccess(Boolean result) {
    }

    @Override
    public void submitAnswerFail(int code, String msg) {
    }

    @Override
    public void getAnswerCardSuccess(ExamDetailBean result) {
    }
}

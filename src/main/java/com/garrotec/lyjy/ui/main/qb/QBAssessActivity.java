/*
 * Shows the score report for one finished exam. Intent extras supply the exam id and title,
 * initData asks ExamPresenter for the exam summary, and getExamResultSuccess fills the score ring,
 * totals, ranking, timing and advice text from the returned ExamResultBean. The retry buttons post
 * EXAM_RESTART on the app event bus before closing, so whichever screen listens for that code can
 * restart the exam. Other ExamMvpView callbacks are part of the shared view contract and do not
 * change this screen.
 */
package com.garrotec.lyjy.ui.main.qb;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.databinding.ActivityQbAssessBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;
import com.garrotec.lyjy.ui.main.qb.mvpview.ExamMvpView;
import com.garrotec.lyjy.ui.main.qb.presenter.ExamPresenter;
import com.garrotec.lyjy.utils.DateUtils;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.widget.RxView;

public class QBAssessActivity extends BaseActivity<ActivityQbAssessBinding> implements ExamMvpView{

    @InjectPresenter
    ExamPresenter examPresenter;

    String categoryId;
    String examId;
    String adminBaseResourceId;
    String title;

    @Override
    public void initView() {
        // All four values are read once here, so later code sees whatever the launching screen put
        // under these keys, or null for a missing key.
        categoryId = getIntent().getStringExtra("PARAM_ID");
        examId = getIntent().getStringExtra("PARAM_ID2");
        adminBaseResourceId = getIntent().getStringExtra("PARAM_ID3");
        title = getIntent().getStringExtra("PARAM_TITLE");
        // Concatenating with an empty string always hands setText a String, so a missing title
        // shows as the text null instead of passing a null reference.
        vb.tvExamTitle.setText(title + "");
    }

    @Override
    public void initClick() {
        // Behaves exactly like the restart button: the event goes out first, then this screen
        // closes.
        RxView.clicks(vb.tvAddScore, o -> {
            App.post(MsgCode.EXAM_RESTART);
            finish();
        });

        RxView.clicks(vb.btnListenTeacher, o -> {
            ToastUtil.showToast(mContext, "即将开通，敬请期待");
        });

        RxView.clicks(vb.llComment, o -> {

        });


        RxView.clicks(vb.tvRestart, o -> {
            App.post(MsgCode.EXAM_RESTART);
            finish();
        });

        RxView.clicks(vb.tvSeeAnswer, o -> {
            finish();
        });
    }

    @Override
    public void initData() {
        // Only examId is sent; the reply comes back through getExamResultSuccess, or through fail
        // on error.
        examPresenter.getSingleExamSummaryInfo(examId);
    }

    @Override
    public void getExamResultSuccess(ExamResultBean data) {
        if (data != null){
            vb.tvTotalScore.setText("总分：" + data.getTotalScore() + "分");
            vb.tvTime.setText("时间：" + data.getAnswerDuration() + "分钟");
            vb.tvMyScore.setText(data.getScore() + "");
            // Guards the percentage against division by zero; with score 45 and total 60 the ring
            // gets 45 * 100 / 60 = 75, and integer division drops any fraction.
            if (data.getTotalScore() > 0){
                vb.mCircleProgressBar.setProgress(data.getScore() * 100 / data.getTotalScore());
            }
            vb.tvRightPercent.setText(data.getAccuracyRate() + "%");
            vb.tvMaxScore.setText(data.getTotalScore() + "分");
            vb.tvBeatPeopleCounts.setText(data.getDefeatPercent() + "%");
            vb.tvOrderNum.setText(data.getGlobalRanking() + "");
            // The elapsed time arrives in seconds and DateUtils turns it into display text.
            vb.tvMyTime.setText(DateUtils.getExamUseDate(data.getElapsedInSecond()));
            vb.tvLevel.setText(data.getLevel() + "");
            vb.tvCorrectPercent.setText(data.getRightPercentLevel() + "");
            vb.tvSuggestion.setText(data.getSuggest() + "");
        }
    }

    @Override
    public void getAnswerCardSuccess(ExamDetailBean data) {

    }

    @Override
    public void judgementSuccess(ExamResultBean data) {

    }

    @Override
    public void startExamSuccess(ExamDetailBean data) {

    }

    @Override
    public void submitAnswerSuccess(Boolean data) {

    }

    @Override
    public void submitAnswerFail(int code, String msg) {

    }

    @Override
    public void fail(int code, String msg) {
        // Network and server failures only show a message; the fields keep their layout defaults.
        showNetError(msg);
    }
}

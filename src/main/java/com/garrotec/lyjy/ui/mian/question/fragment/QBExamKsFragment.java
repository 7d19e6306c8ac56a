/*
 * Shows one exam question inside QBExamKsActivity and either lets the user answer and submit it
 * or, when opened as submitted, shows the stored answer, correctness and analysis as read-only.
 * getInstance packs the arguments and initView reads them back, then sets up the question view
 * from the bean's numeric type (1–5). The option listener from initClick stores the user's choice
 * in fields, showMyAnswer copies it into the answer TextViews, and submit reads those TextViews
 * back to check the answer and send it through ExamPresenter. When the presenter reports success,
 * submitAnswerSuccess marks the bean as answered and posts EXAM_ANSWER_SUCCESS with the question
 * id.
 */
package com.garrotec.lyjy.ui.mian.question.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.FragmentQbExamBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.main.qb.QBExamKsActivity;
import com.garrotec.lyjy.ui.main.qb.model.ExamBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamInfoBean;
import com.garrotec.lyjy.ui.mian.question.model.ExamOption;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;
import com.garrotec.lyjy.ui.mian.question.model.QuestionType;
import com.garrotec.lyjy.ui.main.qb.mvpview.ExamMvpView;
import com.garrotec.lyjy.ui.main.qb.presenter.ExamPresenter;
import com.garrotec.lyjy.ui.mian.question.views.ParseHtmlUtils;
import com.garrotec.lyjy.utils.TextUtil;
import com.garrotec.lyjy.utils.ToastUtil;

import java.util.List;

public class QBExamKsFragment extends BaseFragment<FragmentQbExamBinding> implements ExamMvpView {
    @InjectPresenter
    ExamPresenter examPresenter;

    /**
     * Read from the arguments in initView; answerLogId is sent with every submission.
     */
    String answerLogId;
    String examId;
    String paperId;
    /**
     * Only filled from the arguments when still null, so a bean that is already set is kept.
     */
    ExamBean examBean;

    /**
     * True switches initView to review mode: the analysis is shown and the question view is
     * disabled.
     */
    boolean isSubmit;

    /**
     * Set by the option listener: options for choice types, answers for fill-blank (raw, with ###
     * separators) and content for question-answer.
     */
    List<ExamOption> options = null;
    String answers = null;
    String content = null;
    /**
     * Holds the value last sent, so submitAnswerSuccess can store it on the bean as the user's
     * answer.
     */
    String answer = "";

    /**
     * The bundle keys here must match the ones initView reads; the bean travels as a Serializable.
     */
    public static QBExamKsFragment getInstance(String answerLogId, String examId, String paperId, ExamBean examBean, boolean isSubmit) {
        QBExamKsFragment fragment = new QBExamKsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_ID2", answerLogId);
        bundle.putString("PARAM_ID3", examId);
        bundle.putString("PARAM_ID4", paperId);
        bundle.putSerializable("PARAM_CONTENT", examBean);
        bundle.putBoolean("PARAM_BOOLEAN", isSubmit);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initView() {
        answerLogId = getArguments().getString("PARAM_ID2");
        examId = getArguments().getString("PARAM_ID3");
        paperId = getArguments().getString("PARAM_ID4");
        if (examBean == null) {
            examBean = (ExamBean) getArguments().getSerializable("PARAM_CONTENT");
        }
        isSubmit = getArguments().getBoolean("PARAM_BOOLEAN");

        // Types 1–4 use the shared answer layout and 5 uses the Q&A layout; fill-blank answers use
        // size 13 instead of 17. Any other type leaves the question view unconfigured.
        switch (examBean.getType()) {
            case 1://单选
                vb.mExamQuestionView.setExamQuestion(QuestionType.SINGLE, examBean);
                vb.llAnswerTypeCommon.setVisibility(View.VISIBLE);
                vb.llAnswerTypeQa.setVisibility(View.GONE);
                vb.tvCorrectAnswer.setTextSize(17);
                vb.tvMyAnswer.setTextSize(17);
                break;
            case 2://多选
                vb.mExamQuestionView.setExamQuestion(QuestionType.MULTI, examBean);
                vb.llAnswerTypeCommon.setVisibility(View.VISIBLE);
                vb.llAnswerTypeQa.setVisibility(View.GONE);
                vb.tvCorrectAnswer.setTextSize(17);
                vb.tvMyAnswer.setTextSize(17);
                break;
            case 3://判断
                vb.mExamQuestionView.setExamQuestion(QuestionType.JUDGE, examBean);
                vb.llAnswerTypeCommon.setVisibility(View.VISIBLE);
                vb.llAnswerTypeQa.setVisibility(View.GONE);
                vb.tvCorrectAnswer.setTextSize(17);
                vb.tvMyAnswer.setTextSize(17);
                break;
            case 4://填空
                vb.mExamQuestionView.setExamQuestion(QuestionType.FILL_BLANK, examBean);
                vb.llAnswerTypeCommon.setVisibility(View.VISIBLE);
                vb.llAnswerTypeQa.setVisibility(View.GONE);
                vb.tvCorrectAnswer.setTextSize(13);
                vb.tvMyAnswer.setTextSize(13);
                break;
            case 5://问答
                vb.mExamQuestionView.setExamQuestion(QuestionType.QUESTION_ANSWER, examBean);
                vb.llAnswerTypeCommon.setVisibility(View.GONE);
                vb.llAnswerTypeQa.setVisibility(View.VISIBLE);
                break;
        }

        // Shows the reference answer as HTML, or "无" when it is empty.
        ParseHtmlUtils.parseHtml(vb.tvCorrectAnswer2, TextUtils.isEmpty(examBean.getRefrenceAnswer()) ? "无" : examBean.getRefrenceAnswer());


        if (isSubmit) {
            vb.llParseContent.setVisibility(View.VISIBLE);
            // Review mode: the stored answer is applied before disable() so the selection stays
            // visible but can't be changed.
            vb.mExamQuestionView.hideSubmitBtn();
            if (examBean.isIsAnwsered()) {
                vb.mExamQuestionView.setMyAnswer(examBean.getUserAnwser(), examBean.getRefrenceAnswer(), examBean.isIsWrong());
                initMyAnswer();
            }
            vb.mExamQuestionView.disable();

            // The analysis goes through the HTML parser only when it contains tags; otherwise it
            // is set as plain text.
            if (TextUtil.hasHtmlTag(examBean.getAnalysis())) {
                ParseHtmlUtils.parseHtml(vb.tvAnalysis, TextUtils.isEmpty(examBean.getAnalysis()) ? "无" : examBean.getAnalysis());
            } else {
                vb.tvAnalysis.setText(examBean.getAnalysis());
            }
        } else {
            // Answering mode restores an earlier answer, so the question shows the previous
            // selection when it is rebuilt.
            if (examBean.isIsAnwsered()) {
                vb.mExamQuestionView.setMyAnswer(examBean.getUserAnwser());
            }
        }


    }

    /**
     * Builds the result banner in review mode. Choice types say "选择…" and fill-blank says "回答…",
     * with red or green backgrounds chosen by isIsWrong.
     */
    void initMyAnswer() {
        switch (examBean.getType()) {
            case 1://单选
            case 2://多选
            case 3://判断
                if (examBean.isIsWrong()) {
                    vb.llAnswerResult.setBackgroundResource(R.drawable.bg_grad_tl_tr_8);
                    vb.ivAnswerResult.setVisibility(View.VISIBLE);
                    vb.tvAnswerResult.setText("选择错误");
                } else {
                    vb.llAnswerResult.setBackgroundResource(R.drawable.bg_grad_tl_tr_green_8);
                    vb.ivAnswerResult.setVisibility(View.GONE);
                    vb.tvAnswerResult.setText("选择正确");
                }
                vb.tvMyAnswer.setText(examBean.getUserAnwser());
                break;
            case 4://填空
                if (examBean.isIsWrong()) {
                    vb.llAnswerResult.setBackgroundResource(R.drawable.bg_grad_tl_tr_8);
                    vb.ivAnswerResult.setVisibility(View.VISIBLE);
                    vb.tvAnswerResult.setText("回答错误");
                } else {
                    vb.llAnswerResult.setBackgroundResource(R.drawable.bg_grad_tl_tr_green_8);
                    vb.ivAnswerResult.setVisibility(View.GONE);
                    vb.tvAnswerResult.setText("回答正确");
                }

                // Fill-blank answers are stored joined by ###, so "a###b" is shown as "a|b".
                vb.tvMyAnswer.setText(examBean.getUserAnwser().replace("###", "|"));
                break;
            case 5://问答
                // Q&A has no right/wrong state; it shows the total and the graded score, e.g.
                // score 10 and judgment 8 give "总分10分，我的得分" and "8分".
                vb.ivAnswerResult.setImageResource(R.mipmap.icon_exam_qa_parse);
                vb.tvAnswerResult.setText("参考答案");
                vb.tvQaScore.setText("总分" + examBean.getScore() + "分，我的得分");
                vb.tvQaMyScore.setText(examBean.getJudgmentScore() + "分");
                vb.tvMyAnswer2.setText(examBean.getUserAnwser());
                break;
        }
    }

    @Override
    public void initClick() {
        // The lambda parameters shadow the fields, so they are stored with this.
        vb.mExamQuestionView.setOnClickOptionListener((options, text, answer) -> {
            hideSoftInputView();

            this.options = options;
            this.content = text;
            this.answers = answer;

            // showMyAnswer must run first, because submit checks the TextView text it writes
            // rather than the fields.
            showMyAnswer();
            submit();
        });
    }

    void showMyAnswer() {
        switch (examBean.getType()) {
            case 1://单选
                // Single choice shows the first selected option's letter.
                if (options != null) {
                    vb.tvMyAnswer.setText(options.get(0).getLetter());
                }
                break;
            case 2://多选
                if (options != null) {
                    // Multi choice joins the letters in list order, e.g. A and C give "AC"; an
                    // empty list shows "", which submit then rejects.
                    vb.tvMyAnswer.setText("");
                    for (int i = 0; i < options.size(); i++) {
                        vb.tvMyAnswer.setText(vb.tvMyAnswer.getText().toString() + options.get(i).getLetter());
                    }
                }
                break;
            case 3://判断
                if (options != null) {
                    // Judge questions show the option text instead of a letter.
                    vb.tvMyAnswer.setText(options.get(0).getText());
                }
                break;
            case 4://填空
                if (!TextUtils.isEmpty(answers)) {
                    vb.tvMyAnswer.setText(answers.replace("###", "|"));
                } else {
                    vb.tvMyAnswer.setText("");
                }
                break;
            case 5://问答
                if (!TextUtils.isEmpty(content)) {
                    vb.tvMyAnswer2.setText(content);
                } else {
                    vb.tvMyAnswer2.setText("");
                }
                break;
        }
    }

    /**
     * Checks the displayed answer first; an empty answer or the placeholder "无" shows a hint toast
     * and sends nothing, and the loading view only starts after the check passes.
     */
    void submit() {
        if (examBean.getType() == 5) {
            answer = vb.tvMyAnswer2.getText().toString();
            if (TextUtils.isEmpty(answer) || answer.equals("无")) {
                ToastUtil.showToast(mContext, "请填写答案");
                return;
            }
        } else {
            answer = vb.tvMyAnswer.getText().toString();
            if (TextUtils.isEmpty(answer) || answer.equals("无")) {
                if (examBean.getType() == 4) {
                    ToastUtil.showToast(mContext, "请填写答案");
                } else {
                    ToastUtil.showToast(mContext, "请选择答案");
                }
                return;
            }
        }

        showLoading();

        // Fill-blank sends the raw ###-joined value, not the "|" form shown on screen.
        if (examBean.getType() == 4) {
            answer = answers;
        }

        // The false flag and the elapsed seconds come from the host activity; mContext must be a
        // QBExamKsActivity, or the cast throws ClassCastException.
        examPresenter.submitAnswer(
                answerLogId, examBean.getQuestionId(), answer,
                false, ((QBExamKsActivity) mContext).getElapsedInSecond());
    }

    /**
     * Empty ExamMvpView callbacks that this fragment never triggers.
     */
    @Override
    public void startExamSuccess(ExamDetailBean bean) {

    }

    @Override
    public void startExamLxSuccess(ExamInfoBean bean) {

    }

    /**
     * Updates the shared bean so the answer shows again if the view is rebuilt, then notifies
     * listeners through the app event bus.
     */
    @Override
    public void submitAnswerSuccess(Boolean data) {
        dismissLoading();

        examBean.setIsAnwsered(true);
        examBean.setUserAnwser(answer);
        App.post(new EventMsg(MsgCode.EXAM_ANSWER_SUCCESS, examBean.getQuestionId()));
    }

    @Override
    public void judgementSuccess(ExamResultBean data) {

    }

    @Override
    public void getExamResultSuccess(ExamResultBean data) {

    }

    @Override
    public void getAnswerCardSuccess(ExamDetailBean data) {

    }

    /**
     * Submission failures hide the loading view started in submit and then show the server
     * message.
     */
    @Override
    public void submitAnswerFail(int code, String message) {
        dismissLoading();
        showNetError(message);
    }

    @Override
    public void fail(int code, String message) {
        showNetError(message);
    }
}

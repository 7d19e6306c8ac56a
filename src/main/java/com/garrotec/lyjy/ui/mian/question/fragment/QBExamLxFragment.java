/*
 * Shows a single practice question from an ExamBean, lets the user answer it once, then reveals
 * the reference answer and analysis. initView reads the arguments and picks the question mode and
 * answer panel from type codes 1 to 5. If answers are already to be shown, or the question was
 * answered, it locks the view and fills the result area through initMyAnswer. The option listener
 * stores the user's choice in fields, showMyAnswer writes it into the answer views, and submit
 * reads those views back to validate and send. submitAnswerSuccess records the result on examBean,
 * locks the question and redraws the result; parse reveals the analysis without an answer.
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

public class QBExamLxFragment extends BaseFragment<FragmentQbExamBinding> implements ExamMvpView {

    @Override
    public void initData() {

    }

    @InjectPresenter
    ExamPresenter examPresenter;

    String examId;
    String answerLogId;
    String paperId;
    ExamBean examBean;
    boolean isViewAnalysis;
    boolean showAnswer;
    /**
     * These keys must match the ones read in initView, and examBean is passed as a Serializable
     * extra.
     */
    public static QBExamLxFragment getInstance(String answerLogId, String examId, String paperId , ExamBean examBean, boolean showAnswer) {
        QBExamLxFragment fragment = new QBExamLxFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAM_ID2", answerLogId);
        bundle.putString("PARAM_ID3", examId);
        bundle.putString("PARAM_ID4", paperId);
        bundle.putSerializable("PARAM_CONTENT", examBean);
        bundle.putBoolean("PARAM_BOOLEAN", showAnswer);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initView() {
        answerLogId = getArguments().getString("PARAM_ID2");
        examId = getArguments().getString("PARAM_ID3");
        paperId = getArguments().getString("PARAM_ID4");
        // The bean is only read from the arguments when unset, so a bean already updated by
        // submitAnswerSuccess survives a second initView.
        if (examBean==null) {
            examBean = (ExamBean) getArguments().getSerializable("PARAM_CONTENT");
        }
        showAnswer = getArguments().getBoolean("PARAM_BOOLEAN");


        // A type outside 1 to 5 matches no case, which leaves the question view unset and both
        // answer panels as the layout declares them.
        switch (examBean.getType()) {
            case 1:// 单项选择题
                vb.mExamQuestionView.setExamQuestion(QuestionType.SINGLE, examBean);
                vb.llAnswerTypeCommon.setVisibility(View.VISIBLE);
                vb.llAnswerTypeQa.setVisibility(View.GONE);
                vb.tvCorrectAnswer.setTextSize(17);
                vb.tvMyAnswer.setTextSize(17);
                break;
            case 2:// 多项选择题
                vb.mExamQuestionView.setExamQuestion(QuestionType.MULTI, examBean);
                vb.llAnswerTypeCommon.setVisibility(View.VISIBLE);
                vb.llAnswerTypeQa.setVisibility(View.GONE);
                vb.tvCorrectAnswer.setTextSize(17);
                vb.tvMyAnswer.setTextSize(17);
                break;
            case 3:// 判断题
                vb.mExamQuestionView.setExamQuestion(QuestionType.JUDGE, examBean);
                vb.llAnswerTypeCommon.setVisibility(View.VISIBLE);
                vb.llAnswerTypeQa.setVisibility(View.GONE);
                vb.tvCorrectAnswer.setTextSize(17);
                vb.tvMyAnswer.setTextSize(17);
                break;
            case 4:// 填空题
                vb.mExamQuestionView.setExamQuestion(QuestionType.FILL_BLANK, examBean);
                vb.llAnswerTypeCommon.setVisibility(View.VISIBLE);
                vb.llAnswerTypeQa.setVisibility(View.GONE);
                // Fill-in answers use size 13 rather than 17; type 5 leaves these sizes alone
                // because its common panel is hidden.
                vb.tvCorrectAnswer.setTextSize(13);
                vb.tvMyAnswer.setTextSize(13);
                break;
            case 5:// 问答题
                vb.mExamQuestionView.setExamQuestion(QuestionType.QUESTION_ANSWER, examBean);
                vb.llAnswerTypeCommon.setVisibility(View.GONE);
                vb.llAnswerTypeQa.setVisibility(View.VISIBLE);
                break;
        }

        // An empty or null reference answer is shown as 无 rather than as a blank field.
        ParseHtmlUtils.parseHtml(vb.tvCorrectAnswer2, TextUtils.isEmpty(examBean.getRefrenceAnswer())?"无":examBean.getRefrenceAnswer());

        // Analysis containing HTML tags goes through the HTML parser; plain text is set directly,
        // so an empty plain analysis shows blank rather than 无.
        if (TextUtil.hasHtmlTag(examBean.getAnalysis())) {
            ParseHtmlUtils.parseHtml(vb.tvAnalysis, TextUtils.isEmpty(examBean.getAnalysis())?"无":examBean.getAnalysis());
        } else {
            vb.tvAnalysis.setText(examBean.getAnalysis());
        }


        // Any one of three flags enters review mode: showAnswer from the arguments, isViewAnalysis
        // after parse or a successful submit, or an already answered bean. In review mode
        // answering is disabled.
        if (showAnswer || isViewAnalysis || examBean.isIsAnwsered()) {
            vb.llParseContent.setVisibility(View.VISIBLE);
            vb.mExamQuestionView.hideSubmitBtn();
            vb.mExamQuestionView.setMyAnswer(examBean.getUserAnwser(), examBean.getRefrenceAnswer(), examBean.isIsWrong());
            vb.mExamQuestionView.disable();
            initMyAnswer();
        }

    }

    /**
     * Fills the result banner from examBean's stored answer and wrong flag. An empty user answer
     * changes nothing, leaving the banner as laid out. Types 1 to 3 share one branch.
     */
    void initMyAnswer() {
        switch (examBean.getType()) {
            case 1:// 单项选择题
            case 2:// 多项选择题
            case 3:// 判断题
                if (!TextUtils.isEmpty(examBean.getUserAnwser())) {
                    if (examBean.isIsWrong()){
                        vb.llAnswerResult.setBackgroundResource(R.drawable.bg_grad_tl_tr_8);
                        vb.ivAnswerResult.setVisibility(View.VISIBLE);
                        vb.tvAnswerResult.setText("选择错误");
                    } else {
                        vb.llAnswerResult.setBackgroundResource(R.drawable.bg_grad_tl_tr_green_8);
                        vb.ivAnswerResult.setVisibility(View.GONE);
                        vb.tvAnswerResult.setText("选择正确");
                    }
                    vb.tvMyAnswer.setText(examBean.getUserAnwser());
                }
                break;
            case 4:// 填空题
                if (!TextUtils.isEmpty(examBean.getUserAnwser())) {
                    if (examBean.isIsWrong()) {
                        vb.llAnswerResult.setBackgroundResource(R.drawable.bg_grad_tl_tr_8);
                        vb.ivAnswerResult.setVisibility(View.VISIBLE);
                        vb.tvAnswerResult.setText("回答错误");
                    } else {
                        vb.llAnswerResult.setBackgroundResource(R.drawable.bg_grad_tl_tr_green_8);
                        vb.ivAnswerResult.setVisibility(View.GONE);
                        vb.tvAnswerResult.setText("回答正确");
                    }

                    // Blank answers are stored joined by ###, so for example red###blue is shown
                    // as red|blue.
                    vb.tvMyAnswer.setText(examBean.getUserAnwser().replace("###", "|"));
                }
                break;
            case 5:// 问答题
                if (!TextUtils.isEmpty(examBean.getUserAnwser())) {
                    vb.ivAnswerResult.setImageResource(R.mipmap.icon_exam_qa_parse);
                    vb.tvAnswerResult.setText("参考答案");
                    // Essay questions show a score instead of right or wrong; a score of 10 and a
                    // judgment score of 6 give 总分10分，我的得分 followed by 6分.
                    vb.tvQaScore.setText("总分"+examBean.getScore()+"分，我的得分");
                    vb.tvQaMyScore.setText(examBean.getJudgmentScore()+"分");
                    vb.tvMyAnswer2.setText(examBean.getUserAnwser());
                }
                break;
        }
    }

    @Override
    public void initClick() {
        // One tap both answers and submits, so the fields must be set before showMyAnswer and
        // submit read them.
        vb.mExamQuestionView.setOnClickOptionListener((options, content, answers) -> {
            hideSoftInputView();
            this.options = options;
            this.content = content;
            this.answers = answers;
            showMyAnswer();
            submit();
        });
    }

    /**
     * These hold the latest listener values; answer keeps what submit sent, and
     * submitAnswerSuccess reuses it to record the result.
     */
    List<ExamOption> options = null;
    String answers = null;
    String content = null;
    String answer = "";

    void showMyAnswer() {
        switch (examBean.getType()) {
            case 1:// 单项选择题
                // Single-choice and true-false questions show only the first selected option: its
                // letter for single choice, its text for true-false.
                if (options != null) {
                    vb.tvMyAnswer.setText(options.get(0).getLetter());
                }
                break;
            case 2:// 多项选择题
                if (options != null) {
                    vb.tvMyAnswer.setText("");
                    for (int i = 0; i < options.size(); i++) {
                        // Letters are appended in list order, so options A and C give AC.
                        vb.tvMyAnswer.setText(vb.tvMyAnswer.getText().toString()+options.get(i).getLetter());
                    }
                }
                break;
            case 3:// 判断题
                if (options != null) {
                    vb.tvMyAnswer.setText(options.get(0).getText());
                }
                break;
            case 4:// 填空题
                // An empty value clears the view, so submit sees no answer and warns instead of
                // sending a stale one.
                if (!TextUtils.isEmpty(answers)) {
                    vb.tvMyAnswer.setText(answers.replace("###", "|"));
                } else {
                    vb.tvMyAnswer.setText("");
                }
                break;
            case 5:// 问答题
                if (!TextUtils.isEmpty(content)) {
                    vb.tvMyAnswer2.setText(content);
                } else {
                    vb.tvMyAnswer2.setText("");
                }
                break;
        }
    }

    /**
     * Validation reads the text shown in the answer views rather than the raw fields, so a shown 无
     * also counts as missing.
     */
    void submit() {
        if (examBean.getType()==5) {
            answer = vb.tvMyAnswer2.getText().toString();
            if (TextUtils.isEmpty(answer) || answer.equals("无")) {
                ToastUtil.showToast(mContext, "请填写答案");
                return;
            }
        } else {
            answer = vb.tvMyAnswer.getText().toString();
            if (TextUtils.isEmpty(answer) || answer.equals("无")) {
                if (examBean.getType()==4) {
                    ToastUtil.showToast(mContext, "请填写答案");
                } else {
                    ToastUtil.showToast(mContext, "请选择答案");
                }
                return;
            }
        }

        showLoading();
        // For fill-in, the shown text uses | separators, so the raw ### form from the listener is
        // sent instead.
        if (examBean.getType()==4) {
            answer = answers;
        }
        // The result arrives in submitAnswerSuccess or submitAnswerFail, and both dismiss the
        // loading shown above.
        examPresenter.submitAnswer(answerLogId, examBean.getQuestionId(), answer, false, 0);
    }

    /**
     * Reveals the analysis and sets isViewAnalysis so that a later initView enters review mode. It
     * does not lock the question view by itself.
     */
    public void parse() {
        vb.llParseContent.setVisibility(View.VISIBLE);
        isViewAnalysis = true;
    }

    @Override
    public void getExamResultSuccess(ExamResultBean examResultBean) {

    }

    @Override
    public void fail(int code, String msg) {

    }

    @Override
    public void getAnswerCardSuccess(ExamDetailBean bean) {

    }

    @Override
    public void startExamSuccess(ExamDetailBean bean) {

    }

    @Override
    public void startExamLxSuccess(ExamInfoBean bean) {

    }

    @Override
    public void submitAnswerSuccess(Boolean isWrong) {
        dismissLoading();
        isViewAnalysis = true;
        vb.llParseContent.setVisibility(View.VISIBLE);
        // Updating the bean lets a recreated view restore review mode from isIsAnwsered and the
        // stored answer.
        examBean.setIsAnwsered(true);
        examBean.setUserAnwser(answer);
        examBean.setIsWrong(isWrong);

        vb.mExamQuestionView.hideSubmitBtn();
        vb.mExamQuestionView.setMyAnswer(answer, examBean.getRefrenceAnswer(), examBean.isIsWrong());
        vb.mExamQuestionView.disable();
        initMyAnswer();

        App.post(new EventMsg(MsgCode.EXAM_ANSWER_SUCCESS, examBean.getQuestionId()));
    }

    @Override
    public void submitAnswerFail(int code, String message) {
        // On failure the question view stays enabled, so the user can submit again.
        dismissLoading();
        showNetError(message);
    }

    @Override
    public void judgementSuccess(ExamResultBean scoreBean) {

    }
}

/*
 * Shows one exam question from the ExamBean passed through getInstance and lets the user answer it
 * once. initView picks the layout by the bean's type: 1 single, 2 multi, 3 judge, 4 fill-blank, 5
 * question-answer. If the question was already answered or its analysis opened, initView locks it
 * and shows the stored answer. Answering runs from the click listener set in initClick:
 * showMyAnswer writes the chosen options or text into the answer views, then submit reads them
 * back, checks them and sends them to ExamPresenter. On success the result is written into
 * examBean and an event announces the answered question id.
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
import com.garrotec.lyjy.ui.mian.question.QBExamChapterActivity;
import com.garrotec.lyjy.ui.main.qb.model.ExamBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamInfoBean;
import com.garrotec.lyjy.ui.mian.question.model.ExamOption;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;
import com.garrotec.lyjy.ui.mian.question.model.QuestionType;
import com.garrotec.lyjy.ui.main.qb.mvpview.ExamMvpView;
import com.garrotec.lyjy.ui.main.qb.presenter.ExamPresenter;
import com.garrotec.lyjy.ui.mian.question.views.ParseHtmlUtils;
import com.garrotec.lyjy.utils.LogUtil;
import com.garrotec.lyjy.utils.TextUtil;
import com.garrotec.lyjy.utils.ToastUtil;

import java.util.List;

public class QBExamChapterFragment extends BaseFragment<FragmentQbExamBinding> implements ExamMvpView {

    @InjectPresenter
    ExamPresenter examPresenter;

    /**
     * This is read from the arguments only while it is null. State that submitAnswerSuccess writes
     * onto it therefore survives a later initView on the same fragment instance.
     */
    ExamBean examBean;
    /**
     * These three hold the last values from the question view's listener: options serve the choice
     * types, answers the fill-blank type and content the question-answer type.
     */
    List<ExamOption> options = null;
    String answers = null;
    String content = null;
    /**
     * Set by parse or by a successful submit, and cleared again when a submit fails. When true,
     * initView shows the locked, analysed state even if the bean is not marked answered.
     */
    boolean isViewAnalysis;

    /**
     * This holds the text last sent to the server. submitAnswerSuccess stores it as the user's
     * answer and compares it with the reference answer.
     */
    String answer = "";

    public static QBExamChapterFragment getInstance(ExamBean examBean) {
        QBExamChapterFragment fragment = new QBExamChapterFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("PARAM_CONTENT", examBean);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        if (examBean == null) examBean = (ExamBean) getArguments().getSerializable("PARAM_CONTENT");

        // The three choice types share the common answer row at text size 17. Fill-blank uses size
        // 13, and question-answer swaps to its own row. A type outside 1 to 5 matches no case and
        // configures no layout.
        switch (examBean.getType()) {
            case 1:
                vb.mExamQuestionView.setExamQuestion(QuestionType.SINGLE, examBean);
                vb.llAnswerTypeCommon.setVisibility(View.VISIBLE);
                vb.llAnswerTypeQa.setVisibility(View.GONE);
                vb.tvCorrectAnswer.setTextSize(17);
                vb.tvMyAnswer.setTextSize(17);
                break;
            case 2:
                vb.mExamQuestionView.setExamQuestion(QuestionType.MULTI, examBean);
                vb.llAnswerTypeCommon.setVisibility(View.VISIBLE);
                vb.llAnswerTypeQa.setVisibility(View.GONE);
                vb.tvCorrectAnswer.setTextSize(17);
                vb.tvMyAnswer.setTextSize(17);
                break;
            case 3:
                vb.mExamQuestionView.setExamQuestion(QuestionType.JUDGE, examBean);
                vb.llAnswerTypeCommon.setVisibility(View.VISIBLE);
                vb.llAnswerTypeQa.setVisibility(View.GONE);
                vb.tvCorrectAnswer.setTextSize(17);
                vb.tvMyAnswer.setTextSize(17);
                break;
            case 4:
                vb.mExamQuestionView.setExamQuestion(QuestionType.FILL_BLANK, examBean);
                vb.llAnswerTypeCommon.setVisibility(View.VISIBLE);
                vb.llAnswerTypeQa.setVisibility(View.GONE);
                vb.tvCorrectAnswer.setTextSize(13);
                vb.tvMyAnswer.setTextSize(13);
                break;
            case 5:
                vb.mExamQuestionView.setExamQuestion(QuestionType.QUESTION_ANSWER, examBean);
                vb.llAnswerTypeCommon.setVisibility(View.GONE);
                vb.llAnswerTypeQa.setVisibility(View.VISIBLE);
                break;
        }

        // An empty reference answer shows "无", the same text that submit treats as no answer.
        ParseHtmlUtils.parseHtml(vb.tvCorrectAnswer2, TextUtils.isEmpty(examBean.getRefrenceAnswer()) ? "无" : examBean.getRefrenceAnswer());
        // Only analysis text containing HTML tags goes through the HTML parser, so the "无"
        // fallback applies only on that path. Plain text is set as it is.
        if (TextUtil.hasHtmlTag(examBean.getAnalysis())) {
            ParseHtmlUtils.parseHtml(vb.tvAnalysis, !TextUtils.isEmpty(examBean.getAnalysis()) ? examBean.getAnalysis() : "无");
        } else {
            vb.tvAnalysis.setText(examBean.getAnalysis());
        }
        // An answered or analysed question is shown read-only: the submit button is hidden, the
        // stored answer and verdict are marked, and input is disabled.
        if (isViewAnalysis || examBean.isIsAnwsered()) {
            vb.llParseContent.setVisibility(View.VISIBLE);
            vb.mExamQuestionView.hideSubmitBtn();
            vb.mExamQuestionView.setMyAnswer(examBean.getUserAnwser(), examBean.getRefrenceAnswer(), examBean.isIsWrong());
            vb.mExamQuestionView.disable();
            initMyAnswer();
        }
    }

    /**
     * Types 1 to 3 use the "选择" wording and type 4 the "回答" wording for the result banner. If no
     * user answer is stored, nothing is changed.
     */
    void initMyAnswer() {
        switch (examBean.getType()) {
            case 1:
            case 2:
            case 3:
                if (!TextUtils.isEmpty(examBean.getUserAnwser())) {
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
                }
                break;
            case 4:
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
                    // Fill-blank answers are stored with "###" between blanks and shown with "|".
                    // For example, "a###b" is shown as "a|b".
                    vb.tvMyAnswer.setText(examBean.getUserAnwser().replace("###", "|"));
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(examBean.getUserAnwser())) {
                    vb.ivAnswerResult.setImageResource(R.mipmap.icon_exam_qa_parse);
                    vb.tvAnswerResult.setText("参考答案");
                    // Question-answer items show the total score and the judged score instead of a
                    // right or wrong banner.
                    vb.tvQaScore.setText("总分" + examBean.getScore() + "分，我的得分");
                    vb.tvQaMyScore.setText(examBean.getJudgmentScore() + "分");
                    vb.tvMyAnswer2.setText(examBean.getUserAnwser());
                }
                break;
        }
    }


    @Override
    public void initClick() {
        // The order matters: showMyAnswer fills the text views that submit then reads and checks,
        // so swapping these calls would submit stale text.
        vb.mExamQuestionView.setOnClickOptionListener((options, content, answers) -> {
            hideSoftInputView();
            this.options = options;
            this.content = content;
            this.answers = answers;
            showMyAnswer();
            submit();
        });
    }

    void showMyAnswer() {
        switch (examBean.getType()) {
            case 1:
                if (options != null) {
                    // A single choice shows the first option's letter and a judge question shows
                    // the option's text. When options are null the previous text is left in place.
                    vb.tvMyAnswer.setText(options.get(0).getLetter());
                }
                break;
            case 3:
                if (options != null) {
                    vb.tvMyAnswer.setText(options.get(0).getText());
                }
                break;
            case 2:
                if (options != null) {
                    LogUtil.e("showMyAnswer>>" + options.size());
                    vb.tvMyAnswer.setText("");
                    // A multi-choice answer joins the letters in list order. For example, options
                    // A and C give "AC".
                    for (int i = 0; i < options.size(); i++) {
                        vb.tvMyAnswer.setText(vb.tvMyAnswer.getText().toString() + options.get(i).getLetter());
                    }
                }
                break;
            case 4:
                if (!TextUtils.isEmpty(answers)) {
                    vb.tvMyAnswer.setText(answers.replace("###", "|"));
                } else {
                    vb.tvMyAnswer.setText("");
                }
                break;
            case 5:
                if (!TextUtils.isEmpty(content)) {
                    vb.tvMyAnswer2.setText(content);
                } else {
                    vb.tvMyAnswer2.setText("");
                }
                break;
        }
    }

    @Override
    public void lazyLoadData() {

    }


    void submit() {
        if (examBean.getType() == 5) {
            answer = vb.tvMyAnswer2.getText().toString();
            // Empty text or "无" counts as no answer. The toast shows and the method returns with
            // nothing sent and no loading shown.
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
        // Fill-blank sends the raw answers with "###" separators, not the "|" form shown on
        // screen.
        if (examBean.getType() == 4) answer = answers;
        // mContext must be a QBExamChapterActivity to supply answerLogId, or the cast throws. The
        // boolean tells whether the analysis panel was already open, for example after parse.
        examPresenter.submitAnswer(((QBExamChapterActivity) mContext).answerLogId, examBean.getQuestionId(), answer, vb.llParseContent.getVisibility() == View.VISIBLE, 0);
    }

    /**
     * Called from outside the fragment. It opens the analysis, so a later submit reports the
     * analysis as viewed and a rebuilt view starts locked.
     */
    public void parse() {
        vb.llParseContent.setVisibility(View.VISIBLE);
        isViewAnalysis = true;
    }

    @Override
    public void getAnswerCardSuccess(ExamDetailBean examDetail) {

    }

    @Override
    public void getExamResultSuccess(ExamResultBean examResult) {

    }

    @Override
    public void judgementSuccess(ExamResultBean examResult) {

    }

    @Override
    public void startExamSuccess(ExamDetailBean examDetail) {

    }

    @Override
    public void startExamLxSuccess(ExamInfoBean exam) {

    }

    @Override
    public void submitAnswerSuccess(Boolean isWrong) {

        dismissLoading();
        vb.llParseContent.setVisibility(View.VISIBLE);
        isViewAnalysis = true;
        examBean.setIsAnwsered(true);
        examBean.setUserAnwser(answer);
        // When the server returns no verdict, the answer is wrong unless it exactly equals the
        // reference. For example, "AC" against "AC" is correct, but "CA" is wrong.
        examBean.setIsWrong(isWrong == null ? !answer.equals(examBean.getRefrenceAnswer()) : isWrong);
        vb.mExamQuestionView.hideSubmitBtn();
        vb.mExamQuestionView.setMyAnswer(answer, examBean.getRefrenceAnswer(), examBean.isIsWrong());
        vb.mExamQuestionView.disable();
        initMyAnswer();

        // The event carries the question id so that listeners elsewhere can mark this question as
        // answered.
        App.post(new EventMsg(MsgCode.EXAM_ANSWER_SUCCESS, examBean.getQuestionId()));
    }

    @Override
    public void submitAnswerFail(int errorCode, String errorMessage) {
        // Cleared so that initView will not show the analysed state after a failed submit.
        // examBean is left unanswered, so the user can submit again.
        isViewAnalysis = false;
        dismissLoading();
        showNetError(errorMessage);
    }

    @Override
    public void fail(int errorCode, String errorMessage) {
        showNetError(errorMessage);
    }

}

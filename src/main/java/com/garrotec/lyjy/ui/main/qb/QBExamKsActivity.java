/*
 * Runs a timed exam: it asks the presenter to start or resume the exam, builds one pager page per
 * question from the returned paper, and keeps the header (question number, type label, favourite
 * icon) in step with the selected page. Answer events posted by the pages mark questions answered,
 * publish progress, and either move to the next page or offer submission. Submission goes through
 * the presenter's judgment call with the answer-log id; on success the result screen opens and
 * this screen closes. A countdown view runs only for an unsubmitted paper with a positive
 * duration, and its visibility is the flag that pause, resume and elapsed-time reporting check.
 */
package com.garrotec.lyjy.ui.main.qb;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityQbExamBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.main.curriculum.adapter.HomeFragmentPageAdapter;
import com.garrotec.lyjy.ui.mian.question.fragment.QBExamKsFragment;
import com.garrotec.lyjy.ui.main.qb.model.ExamBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamDetailBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamInfoBean;
import com.garrotec.lyjy.ui.main.qb.model.ExamResultBean;
import com.garrotec.lyjy.ui.mian.question.model.QBCollectBean;
import com.garrotec.lyjy.ui.mian.question.mvpview.ExamCollectMvpView;
import com.garrotec.lyjy.ui.main.qb.mvpview.ExamMvpView;
import com.garrotec.lyjy.ui.mian.question.presenter.ExamCollectPresenter;
import com.garrotec.lyjy.ui.main.qb.presenter.ExamPresenter;
import com.garrotec.lyjy.ui.main.qb.utils.QBUtils;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.widget.RxView;
import com.garrotec.lyjy.widget.dialog.AlertDialogUtil;

import java.util.ArrayList;
import java.util.List;

//考试
public class QBExamKsActivity extends BaseActivity<ActivityQbExamBinding> implements ExamMvpView, ExamCollectMvpView {
    /**
     * Handles adding and removing favourites; its success callbacks, not the click, update the
     * icon and flags.
     */
    @InjectPresenter
    ExamCollectPresenter examCollectPresenter;
    @InjectPresenter
    ExamPresenter examPresenter;
    /**
     * The three intent extras are forwarded unchanged to the answer card and result screens.
     */
    String categoryId;
    String examId;
    String adminBaseResourceId;
    List<Fragment> listFragments;
    List<ExamBean> examBeanList;
    /**
     * Set from the converted question list's size, so it equals the pager's page count; drives the
     * last-page check and the "all answered" comparisons.
     */
    int allCounts;
    /**
     * Follows the pager's selected page; stays null until a paper loads, which makes the favourite
     * click a no-op before then.
     */
    ExamBean currentExamBean;
    String answerLogId;//答题记录id
    String title;
    /**
     * Seconds handed to the countdown view: the full duration on a fresh start, or the remainder
     * when resuming.
     */
    int remainSec = 0;
    ExamDetailBean examDetailBean;//考卷
    /**
     * Server-reported seconds already spent, used as the base that the countdown's own elapsed
     * seconds are added to.
     */
    int elapsedInSecond;//答题时间

    @Override
    public void initView() {
        categoryId = getIntent().getStringExtra("PARAM_ID");
        examId = getIntent().getStringExtra("PARAM_ID2");
        adminBaseResourceId = getIntent().getStringExtra("PARAM_ID3");
        vb.tvTitleContent.setVisibility(View.GONE);
        vb.llParse.setVisibility(View.GONE);
        vb.llSubmitPaper.setVisibility(View.VISIBLE);
    }


    @Override
    public void initClick() {
        RxView.clicks(vb.flBack, v -> {
            back();
        });

        RxView.clicks(vb.ivRight, v -> {
        });

        // The branch is chosen from the current flag; nothing changes locally until
        // addCollectSuccess or cancelCollectSuccess runs.
        RxView.clicks(vb.llCollect, v -> {

            if (currentExamBean == null) return;
            if (currentExamBean.isIsAddFavorites()) {
                examCollectPresenter.cancelCollect(examId, currentExamBean.getQuestionId());
            } else {
                examCollectPresenter.addCollect(examId, currentExamBean.getQuestionId());
            }

        });

        RxView.clicks(vb.llAnswerCard, v -> {

            // Opens the answer card only once a paper has loaded.
            if (examDetailBean != null) {
                Intent intent = new Intent(mContext, QBCardActivity.class);
                intent.putExtra("PARAM_ID2", examId);
                intent.putExtra("PARAM_ID3", adminBaseResourceId);
                intent.putExtra("PARAM_TYPE", 2);
                intent.putExtra("PARAM_TYPE2", 0);
                startActivity(intent);
            }

        });

        RxView.clicks(vb.llSubmitPaper, v -> {
            if (examDetailBean == null) return;
            // A paper that is already submitted goes straight to the result screen without judging
            // again; otherwise the confirm text depends on whether every question is answered.
            if (examDetailBean.isIsSubmit()) {
                Intent intent = new Intent(mContext, QBAssessActivity.class);
                intent.putExtra("PARAM_ID", categoryId);
                intent.putExtra("PARAM_ID2", examId);
                intent.putExtra("PARAM_ID3", adminBaseResourceId);
                intent.putExtra("PARAM_TITLE", title);
                startActivity(intent);
            } else {
                AlertDialogUtil.show(mContext, getAnswerCounts() == allCounts ? "您确定交卷吗？" : "您还有题目尚未做完，确定交卷吗？", "立即交卷", "取消", view -> {
                    showLoading();
                    examPresenter.judgment(answerLogId);
                });
            }

        });

    }

    @Override
    public void initData() {
        // The start request is posted to run 50 ms later on this thread's looper instead of being
        // issued directly inside initData.
        new Handler().postDelayed(() -> {
            examPresenter.startExamKS(adminBaseResourceId, examId, true);
        }, 50);


    }

    /**
     * Stops at the last page: with 10 questions, index 9 stays on 9.
     */
    void autoToNext() {
        if (vb.viewPager.getCurrentItem() == allCounts - 1) return;
        vb.viewPager.setCurrentItem(vb.viewPager.getCurrentItem() + 1, true);
    }

    @Override
    public void startExamSuccess(ExamDetailBean data) {
        dismissLoading();
        // A null or empty item list leaves all state untouched, so the screen stays blank with
        // only the loading indicator dismissed.
        if (data != null && data.getItems() != null && data.getItems().size() > 0) {
            examDetailBean = data;
            examBeanList = QBUtils.toQuestionList(data.getItems());
            title = data.getExaminationName();
            if (!TextUtils.isEmpty(title)) {
                vb.tvTitleContent.setText(title);
            }
            answerLogId = data.getAnwserLogId();
            elapsedInSecond = data.getElapsedInSecond();
            allCounts = examBeanList.size();
            vb.tvCurrent.setText("1");
            vb.tvAll.setText("/" + allCounts);
            // The header for page 0 is filled here because the page listener is attached only
            // after the adapter is set.
            currentExamBean = examBeanList.get(0);
            setQuestionInfo(currentExamBean);
            listFragments = new ArrayList<>();
            for (int i = 0; i < allCounts; i++) {
                // Each page receives the answer-log id, paper id, its own question and the
                // submitted flag.
                listFragments.add(QBExamKsFragment.getInstance(answerLogId, examId, data.getPaperId(), examBeanList.get(i), data.isIsSubmit()));
            }

            HomeFragmentPageAdapter pageAdapter = new HomeFragmentPageAdapter(getSupportFragmentManager(), listFragments);
            vb.viewPager.setAdapter(pageAdapter);
            vb.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    vb.tvCurrent.setText("" + (position + 1));
                    currentExamBean = examBeanList.get(position);
                    setQuestionInfo(currentExamBean);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // The duration is in minutes (it is multiplied by 60 below); a positive elapsed time
            // means an earlier attempt is being resumed.
            if (!data.isIsSubmit() && data.getAnswerDuration() > 0) {
                if (data.getElapsedInSecond() > 0) {//继续考试
                    // When every question is already answered no countdown is started; the user
                    // either submits or restarts the exam.
                    if (getAnswerCounts() == allCounts) {
                        AlertDialogUtil.show(mContext, "", "您的题目已全部答完，是否交卷？", "立即交卷", "重新开始", view -> {
                            showLoading();
                            examPresenter.judgment(answerLogId);
                        }, view -> {
                            //重新考试
                            showLoading();
                            examPresenter.startExamKS(adminBaseResourceId, examId, true);
                        });
                    } else {
                        AlertDialogUtil.show(mContext, "", "是否继续上次考试？", "继续考试", "重新开始", view -> {
                            //继续考试
                            vb.tvTitleContent.setVisibility(View.GONE);
                            vb.mExamCountDownView.setVisibility(View.VISIBLE);
                            // Example: a 30-minute paper with 600 s elapsed gives 30 * 60 - 600 =
                            // 1200 s remaining.
                            remainSec = data.getAnswerDuration() * 60 - data.getElapsedInSecond();
                            startCountDown();

                        }, view -> {
                            //重新考试
                            showLoading();
                            examPresenter.startExamKS(adminBaseResourceId, examId, true);
                        });
                    }

                } else {//刚开始考试
                    vb.tvTitleContent.setVisibility(View.GONE);
                    vb.mExamCountDownView.setVisibility(View.VISIBLE);
                    // Example: a 45-minute paper starts with 2700 s.
                    remainSec = data.getAnswerDuration() * 60;
                    startCountDown();
                }


            }


        }
    }


    /**
     * Type codes 1 to 6 pick the label and background; any other code keeps the previous label. A
     * non-empty parent id forces the material label whatever the type. The favourite icon is read
     * from currentExamBean, not from item, so callers pass the current question.
     */
    void setQuestionInfo(ExamBean item) {

        switch (item.getType()) {
            case 1:
                vb.flQuestionType.setBackgroundColor(getColorRes(R.color.def_bg_ui));
                vb.tvQuestionType.setText("单选题");
                break;
            case 2:
                vb.flQuestionType.setBackgroundColor(getColorRes(R.color.def_bg_ui));
                vb.tvQuestionType.setText("多选题");
                break;
            case 3:
                vb.flQuestionType.setBackgroundColor(getColorRes(R.color.def_bg_ui));
                vb.tvQuestionType.setText("判断题");
                break;
            case 4:
                vb.flQuestionType.setBackgroundColor(getColorRes(R.color.def_bg_ui));
                vb.tvQuestionType.setText("填空题");
                break;
            case 5:
                vb.flQuestionType.setBackgroundColor(getColorRes(R.color.def_bg_ui));
                vb.tvQuestionType.setText("问答题");
                break;
            case 6:
                vb.flQuestionType.setBackgroundColor(getColorRes(R.color.white));
                vb.tvQuestionType.setText("材料题");
                break;
        }


        if (!TextUtils.isEmpty(item.getParentId())) {
            vb.flQuestionType.setBackgroundColor(getColorRes(R.color.white));
            vb.tvQuestionType.setText("材料题");
        }
        if (currentExamBean.isIsAddFavorites()) {
            vb.ivCollect.setImageResource(R.mipmap.icon_collect_selected);
        } else {
            vb.ivCollect.setImageResource(R.mipmap.icon_collect);
        }
    }


    /**
     * The end listener offers submission only if the paper is still unsubmitted when time runs
     * out.
     */
    void startCountDown() {
        //倒计时

        vb.mExamCountDownView.setRemainSec(remainSec);
        vb.mExamCountDownView.start();
        vb.mExamCountDownView.setOnCountTimeEndListener(() -> {
            if (!examDetailBean.isIsSubmit()) {
                AlertDialogUtil.show(mContext, "", "考试时间结束，是否交卷？", "立即交卷", "重新开始", view -> {
                    showLoading();
                    examPresenter.judgment(answerLogId);
                }, view -> {
                    //重新考试
                    showLoading();
                    examPresenter.startExamKS(adminBaseResourceId, examId, true);
                });
            }
        });

    }

    @Override
    public void judgementSuccess(ExamResultBean data) {
        dismissLoading();
        //交卷
        Intent intent = new Intent(mContext, QBAssessActivity.class);
        intent.putExtra("PARAM_ID", categoryId);
        intent.putExtra("PARAM_ID2", examId);
        intent.putExtra("PARAM_ID3", adminBaseResourceId);
        intent.putExtra("PARAM_TITLE", title);
        startActivity(intent);
        new Handler().postDelayed(() -> {
            vb.mExamCountDownView.stop();
            vb.mExamCountDownView.setVisibility(View.GONE);
            examDetailBean.setIsSubmit(true);
            finish();
        }, 50);


    }

    @Override
    public void startExamLxSuccess(ExamInfoBean data) {

    }

    @Override
    public void clearCollectSuccess() {

    }

    @Override
    public void getExamResultSuccess(ExamResultBean data) {

    }

    @Override
    public void getAnswerCardSuccess(ExamDetailBean detailBean) {

    }

    /**
     * Updates both the list entry at the pager's current index and currentExamBean, so the flag
     * survives paging away and back.
     */
    @Override
    public void addCollectSuccess() {
        ToastUtil.showToast(mContext, "已收藏");
        examBeanList.get(vb.viewPager.getCurrentItem()).setIsAddFavorites(true);
        currentExamBean.setIsAddFavorites(true);
        vb.ivCollect.setImageResource(R.mipmap.icon_collect_selected);
    }

    @Override
    public void cancelCollectSuccess() {
        ToastUtil.showToast(mContext, "已取消收藏");
        examBeanList.get(vb.viewPager.getCurrentItem()).setIsAddFavorites(false);
        currentExamBean.setIsAddFavorites(false);
        vb.ivCollect.setImageResource(R.mipmap.icon_collect);
    }

    /**
     * Shared failure path for both presenters: clears the loading indicator and shows the message.
     */
    @Override
    public void fail(int type, String msg) {
        dismissLoading();
        showNetError(msg);
    }

    @Override
    public void submitAnswerSuccess(Boolean data) {

    }

    @Override
    public void submitAnswerFail(int type, String msg) {

    }

    @Override
    public void getCollectListSuccess(List<QBCollectBean> questionList) {

    }

    /**
     * Counts entries flagged as answered; returns 0 before any paper has loaded.
     */
    int getAnswerCounts() {
        if (examBeanList != null) {
            int answerCounts = 0;
            for (int i = 0; i < examBeanList.size(); i++) {
                if (examBeanList.get(i).isIsAnwsered()) {
                    answerCounts += 1;
                }
            }
            return answerCounts;
        } else {
            return 0;
        }
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // The event carries the answered question id as a String; only the first matching entry is
        // marked. Progress is then published with the exam id and answered count. On the last page
        // a submit prompt always appears; elsewhere it appears only when everything is answered,
        // otherwise the pager advances. A restart event re-requests the exam without showing the
        // loading indicator.
        if (msg.code == MsgCode.EXAM_ANSWER_SUCCESS) {
            String questionId = (String) msg.obj;
            for (int i = 0; i < examBeanList.size(); i++) {
                if (examBeanList.get(i).getQuestionId().equals(questionId)) {
                    examBeanList.get(i).setIsAnwsered(true);
                    break;
                }
            }
            int answerCounts = getAnswerCounts();
            App.post(new EventMsg(MsgCode.EXAM_UPDATE_PROGRESS, examId, answerCounts));
            if (vb.viewPager.getCurrentItem() == allCounts - 1) {
                AlertDialogUtil.show(mContext, answerCounts == allCounts ? "您的题目已全部答完，确定交卷吗？" : "您还有题目尚未做完，确定交卷吗？", "立即交卷", "取消", view -> {
                    showLoading();
                    examPresenter.judgment(answerLogId);
                });
            } else {
                if (answerCounts == allCounts) {
                    AlertDialogUtil.show(mContext, "您的题目已全部答完，确定交卷吗？", "立即交卷", "取消", view -> {
                        showLoading();
                        examPresenter.judgment(answerLogId);
                    });
                } else {
                    autoToNext();
                }
            }
        } else if (msg.code == MsgCode.EXAM_SELECT_ANSWER_CARD) {
            // The answer card sends the target page index as an Integer.
            int position = (Integer) msg.obj;
            vb.viewPager.setCurrentItem(position);
        } else if (msg.code == MsgCode.EXAM_RESTART) {
            //重新考试
            examPresenter.startExamKS(adminBaseResourceId, examId, true);
        } else if (msg.code == MsgCode.EXAM_SEE_ANSWER) {
            // Seeing the answers closes this screen.
            finish();
        }
    }

    /**
     * Example: 300 s reported by the server plus 120 s counted locally returns 420. Returns 0 when
     * there is no paper, no duration, or the countdown is hidden (never started or already
     * submitted).
     */
    public int getElapsedInSecond() {

        if (examDetailBean != null && examDetailBean.getAnswerDuration() > 0 && vb.mExamCountDownView.getVisibility() == View.VISIBLE) {
            return elapsedInSecond + vb.mExamCountDownView.getElapsedSec();
        } else {
            return 0;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The countdown is visible only after startCountDown, so an exam without a timer is not
        // touched here.
        if (vb.mExamCountDownView.getVisibility() == View.VISIBLE) {
            vb.mExamCountDownView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vb.mExamCountDownView.getVisibility() == View.VISIBLE) {
            vb.mExamCountDownView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is stopped on destroy whether or not it was shown.
        vb.mExamCountDownView.stop();
    }

    /**
     * For an unsubmitted paper with no answers the user may leave; with at least one answer the
     * dialog offers submission instead of leaving, and cancelling keeps the exam open. With no
     * paper loaded, or once submitted, it just finishes.
     */
    void back() {
        if (examDetailBean != null && !examDetailBean.isIsSubmit()) {
            int answerCounts = getAnswerCounts();
            if (answerCounts == 0) {
                AlertDialogUtil.show(mContext, "您还未开始答题，确定退出吗？", "退出", "取消", view -> {
                    finish();
                });
            } else {
                AlertDialogUtil.show(mContext, answerCounts == allCounts ? "您还未交卷，确定交卷吗？" : "您还有题目尚未做完，确定交卷吗？", "立即交卷", "取消", view -> {
                    showLoading();
                    examPresenter.judgment(answerLogId);
                });
            }

        } else {
            finish();
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the default finish does not bypass the exit and
        // submit prompts.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

/*
 * Runs an exam practice session for one paper, with the paper, content and title read from the
 * Intent. After a short delay it asks ExamPresenter to start the exam, and startExamSuccess builds
 * one QBExamLxFragment per question in a ViewPager. currentExamBean follows the selected page and
 * drives the type label and the favorite icon. The answered flags in examBeanList are set from
 * EXAM_ANSWER_SUCCESS events. Those flags decide where the pager opens, when a restart is offered
 * and whether leaving needs confirming. Favorite toggles go through ExamCollectPresenter, and its
 * success callbacks update the list entry and currentExamBean together.
 */
package com.garrotec.lyjy.ui.main.qb;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityQbExamBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.main.curriculum.adapter.HomeFragmentPageAdapter;
import com.garrotec.lyjy.ui.mian.question.fragment.QBExamLxFragment;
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

/**
 * Description :  考试练习中的页面
 */
public class QBExamLxActivity extends BaseActivity<ActivityQbExamBinding> implements ExamMvpView, ExamCollectMvpView {

    @InjectPresenter
    ExamPresenter examPresenter;

    @InjectPresenter
    ExamCollectPresenter examCollectPresenter;

    /**
     * Also acts as review mode: when true, no restart prompt appears and back() leaves without
     * confirmation.
     */
    boolean showAnswer;//是否显示解析

    String examId;
    String adminBaseResourceId;
    String title;
    /**
     * Handed to every fragment built in startExamSuccess, so it must be set before the fragment
     * loop.
     */
    String answerLogId;


    List<ExamBean> examBeanList;
    List<Fragment> listFragments;
    ExamBean currentExamBean;
    /**
     * Stays 0 until a paper loads, so back() then finishes at once, because 0 < 0 is false.
     */
    int allCounts;


    @Override
    public void initView() {

        // A missing string extra gives null and a missing boolean gives false, which means not
        // review mode.
        examId = getIntent().getStringExtra("PARAM_ID2");//试卷的id
        adminBaseResourceId = getIntent().getStringExtra("PARAM_ID3");//考试内容的id
        title = getIntent().getStringExtra("PARAM_TITLE");//标题
        showAnswer = getIntent().getBooleanExtra("PARAM_BOOLEAN", false);//是否显示答案

        vb.tvTitleContent.setText(title);

    }

    @Override
    public void initClick() {

        RxView.clicks(vb.flBack, unit -> back());
        RxView.clicks(vb.llCollect, unit -> {
            // Ignored until startExamSuccess has set currentExamBean.
            if (currentExamBean == null) return;
            if (currentExamBean.isIsAddFavorites())
                examCollectPresenter.cancelCollect(examId, currentExamBean.getQuestionId());
            else
                examCollectPresenter.addCollect(examId, currentExamBean.getQuestionId());
        });
        // Opens the answer card for this exam; PARAM_TYPE 1 marks it as the exam card.
        RxView.clicks(vb.llAnswerCard, unit -> {
            Intent intent = new Intent(mContext, QBCardActivity.class);
            intent.putExtra("PARAM_ID2", examId);//考试的ID
            intent.putExtra("PARAM_ID3", adminBaseResourceId);//考试内容的id
            intent.putExtra("PARAM_TYPE", 1);//标示是考试的答题卡
            intent.putExtra("PARAM_TYPE2", 0);
            startActivity(intent);
        });
        RxView.clicks(vb.llParse, unit -> {
            // currentExamBean and listFragments are set in the same startExamSuccess call, so this
            // guard also keeps listFragments from being null below.
            if (currentExamBean == null) return;
            // Pager index equals list index, because listFragments is built in examBeanList order
            // and passed to the adapter unchanged.
            QBExamLxFragment fragment = (QBExamLxFragment) listFragments.get(vb.viewPager.getCurrentItem());
            fragment.parse();
        });

    }

    @Override
    public void initData() {

        // Waits 50 ms before requesting the paper. The restart dialogs also call this, which loads
        // the paper again and rebuilds the pager through startExamSuccess.
        new Handler().postDelayed(() -> {
            //获取考试的试卷
            examPresenter.startExamKS(adminBaseResourceId, examId, false);
        }, 50);
    }


    public void last() {
        // Only shows a toast at index 0 instead of moving below the first page.
        if (vb.viewPager.getCurrentItem() == 0) {
            ToastUtil.showToast(mContext, "已经是第一题了~");
            return;
        }
        vb.viewPager.setCurrentItem(vb.viewPager.getCurrentItem() - 1, true);
    }

    public void next() {
        // The last valid index is allCounts - 1; with 10 questions, next() stops at index 9.
        if (vb.viewPager.getCurrentItem() == allCounts - 1) {
            ToastUtil.showToast(mContext, "已经是最后一题了~");
            return;
        }
        vb.viewPager.setCurrentItem(vb.viewPager.getCurrentItem() + 1, true);
    }


    @Override
    public void startExamSuccess(ExamDetailBean data) {
        // An empty or missing item list returns early and leaves any previously loaded state
        // untouched.
        if (data == null || data.getItems() == null || data.getItems().size() <= 0) return;

        answerLogId = data.getAnwserLogId();//当前答题的ID

        //试卷的一级或二级试卷题目
        examBeanList = QBUtils.toQuestionList(data.getItems());
        allCounts = examBeanList.size();//总共题数

        // The counter is 1-based, so it starts at "1" with "/N" beside it.
        vb.tvCurrent.setText( String.format("%s", 1));
        vb.tvAll.setText( String.format("/%s", allCounts));
        // The first question's info is set by hand, because the listener that updates it is only
        // added below.
        currentExamBean = examBeanList.get(0);
        setQuestionInfo(currentExamBean);
        listFragments = new ArrayList<>();
        for (int i = 0; i < allCounts; i++) {
            listFragments.add(QBExamLxFragment.getInstance( answerLogId, examId, data.getPaperId(), examBeanList.get(i), showAnswer));
        }
        //设置适配器
        HomeFragmentPageAdapter mAdapter = new HomeFragmentPageAdapter(getSupportFragmentManager(), listFragments);
        vb.viewPager.setAdapter(mAdapter);


        vb.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Converts the 0-based position to the 1-based counter; position 4 shows "5".
                vb.tvCurrent.setText("" + (position + 1));
                currentExamBean = examBeanList.get(position);
                setQuestionInfo(currentExamBean);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        //未做完的时候跳转到第一道未答的题，全部做完的提示重新开始
        int answerCounts = getAnswerCounts();
        // Only a partly answered paper jumps, to the first unanswered question. For example, with
        // 3 of 10 answered and the 4th unanswered, it opens on index 3. With none answered it
        // stays on the first question, and with all answered it offers a restart, except in review.
        if (answerCounts > 0 && answerCounts < allCounts) {
            for (int i = 0; i < examBeanList.size(); i++) {
                if (!examBeanList.get(i).isIsAnwsered()) {
                    // Changing the item fires onPageSelected, which updates the counter,
                    // currentExamBean and the type label.
                    vb.viewPager.setCurrentItem(i);
                    break;
                }
            }
        } else if (!showAnswer && answerCounts == allCounts) {
            // Confirming calls initData, which requests the paper again from the server.
            AlertDialogUtil.show(mContext, "您的题目已全部答完，是否重新开始？", "重新开始", "取消", view -> {
                initData();
            });
        }


    }

    /**
     * Types 1 to 6 each set a label and background; any other type leaves the previous label
     * showing. A non-empty parentId then overrides the result to the material label. The icon
     * reads the field rather than the parameter, and every caller has just set that field to the
     * same bean.
     */
    void setQuestionInfo(ExamBean currentExamBean) {
        switch (currentExamBean.getType()) {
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
        if (!TextUtils.isEmpty(currentExamBean.getParentId())) {
            vb.flQuestionType.setBackgroundColor(getColorRes(R.color.white));
            vb.tvQuestionType.setText("材料题");
        }
        if (this.currentExamBean.isIsAddFavorites()) {
            vb.ivCollect.setImageResource(R.mipmap.icon_collect_selected);
        } else {
            vb.ivCollect.setImageResource(R.mipmap.icon_collect);
        }
    }

    @Override
    public void addCollectSuccess() {
        ToastUtil.showToast(mContext, "已收藏");
        // Updates both the list entry at the current page and currentExamBean, so the flag holds
        // after paging away and back.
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

    @Override
    public void fail(int code, String msg) {
        showNetError(msg);
    }


    /**
     * Counts questions flagged as answered, and returns 0 before any paper has loaded.
     */
    int getAnswerCounts() {
        int count = 0;
        if (examBeanList != null) {
            for (int i = 0; i < examBeanList.size(); i++) {
                if (examBeanList.get(i).isIsAnwsered())
                    count++;
            }
        }
        return count;
    }


    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
        if (eventMsg.code == MsgCode.EXAM_ANSWER_SUCCESS) {
            //如果回答了题目，就设置已答
            String questionId = (String) eventMsg.obj;
            for (int i = 0; i < examBeanList.size(); i++) {
                if (examBeanList.get(i).getQuestionId().equals(questionId)) {
                    examBeanList.get(i).setIsAnwsered(true);
                    break;
                }
            }
            // In review mode, answering never prompts a restart.
            if (showAnswer) return;
            //如果全部做完了就提示重新开始
            if (getAnswerCounts() == allCounts) {
                AlertDialogUtil.show(mContext, "您的题目已全部答完，是否重新开始？", "重新开始", "取消", view -> {
                    initData();
                });
            }
        } else if (eventMsg.code == MsgCode.EXAM_SELECT_ANSWER_CARD) {
            //答题卡选中，跳转到某一页
            int position = (int) eventMsg.obj;
            vb.viewPager.setCurrentItem(position);
        }

    }


    @Override
    public void judgementSuccess(ExamResultBean bean) {

    }

    @Override
    public void startExamLxSuccess(ExamInfoBean bean) {

    }

    @Override
    public void getExamResultSuccess(ExamResultBean bean) {

    }

    @Override
    public void getAnswerCardSuccess(ExamDetailBean bean) {

    }

    @Override
    public void submitAnswerSuccess(Boolean isSuccess) {

    }

    @Override
    public void submitAnswerFail(int code, String msg) {

    }

    @Override
    public void getCollectListSuccess(List<QBCollectBean> bean) {

    }

    @Override
    public void clearCollectSuccess() {

    }

    void back() {
        //未全部做完
        if (!showAnswer && getAnswerCounts() < allCounts) {
            AlertDialogUtil.show(mContext, "您还有题目尚未做完，确定退出吗？", "退出", "取消", view -> {
                finish();
            });
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key on ACTION_DOWN so the hardware back button goes through the same
        // confirmation as the on-screen button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}

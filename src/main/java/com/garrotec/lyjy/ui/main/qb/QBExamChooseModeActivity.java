/*
 * Shows a summary of one exam paper and lets the user start practice or an exam for it. initData
 * requests the paper info by examId, and getExamInfoSuccess fills in the score, time, count and
 * section list, records whether a session is already saved, and works out the resource id for
 * purchase. Both buttons check the purchase flag first. If it is unbought they open the buy
 * dialog; otherwise they start the matching activity and finish this one.
 */
package com.garrotec.lyjy.ui.main.qb;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.databinding.ActivityQbExamModeBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.common.activity.PaymentActivity;
import com.garrotec.lyjy.ui.main.qb.adapter.ExamInfoAdapter;
import com.garrotec.lyjy.ui.main.qb.model.ExamInfoBean;
import com.garrotec.lyjy.ui.main.qb.mvpview.ExamInfoMvpView;
import com.garrotec.lyjy.ui.main.qb.presenter.ExamInfoPresenter;
import com.garrotec.lyjy.widget.RxView;
import com.garrotec.lyjy.widget.dialog.BuyDialog;

/**
 * 做试卷考试   题库考试
 */
public class QBExamChooseModeActivity extends BaseActivity<ActivityQbExamModeBinding> implements ExamInfoMvpView {

    String examId;//试卷id
    String categoryId;
    String adminBaseResourceId;//商品id（试卷id、试卷分类id）
    String title;

    ExamInfoBean examInfoBean;

    /**
     * Until getExamInfoSuccess sets it, type is 0, so btnExam sends the user to QBExamKsActivity,
     * the same as type 2.
     */
    int type;//1:继续上次做题   2重新开始

    @InjectPresenter
    ExamInfoPresenter examInfoPresenter;

    @Override
    public void initView() {
        title = getIntent().getStringExtra("PARAM_TITLE");
        categoryId = getIntent().getStringExtra("PARAM_ID");
        examId = getIntent().getStringExtra("PARAM_ID2");
        adminBaseResourceId = getIntent().getStringExtra("PARAM_ID3");
        vb.tvExamTitle.setText(title);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.btnLx, o -> {
            // Before the info response arrives, examInfoBean is null, so this check passes and
            // navigation goes ahead without any purchase check.
            if (examInfoBean!=null && !examInfoBean.isBuy()) {
                showBuyDialog();
                return;
            }
            Intent intent = new Intent(mContext, QBExamLxActivity.class);
            intent.putExtra("PARAM_ID", categoryId);
            intent.putExtra("PARAM_ID2", examId);
            intent.putExtra("PARAM_ID3", adminBaseResourceId);
            intent.putExtra("PARAM_TITLE", title);
            // false here tells QBExamLxActivity to start fresh, while btnExam with type 1 passes
            // true so it can resume.
            intent.putExtra("PARAM_BOOLEAN", false);
            mContext.startActivity(intent);
            finish();
        });
        RxView.clicks(vb.btnExam, o -> {
            if (examInfoBean!=null && !examInfoBean.isBuy()) {
                showBuyDialog();
                return;
            }
            Intent intent;
            // With a saved session, btnExam is relabeled to restart but still opens
            // QBExamLxActivity with true; other values open QBExamKsActivity, and that intent
            // carries no title.
            if (type == 1) {
                intent = new Intent(mContext, QBExamLxActivity.class);
                intent.putExtra("PARAM_BOOLEAN", true);
            } else {
                intent = new Intent(mContext, QBExamKsActivity.class);
            }
            intent.putExtra("PARAM_ID", categoryId);
            intent.putExtra("PARAM_ID2", examId);
            intent.putExtra("PARAM_ID3", adminBaseResourceId);
            mContext.startActivity(intent);
            finish();
        });

    }

    @Override
    public void initData() {
        examInfoPresenter.getExamInfo(examId);
    }

    @Override
    public void getExamInfoSuccess(ExamInfoBean bean) {
        if (bean!=null){
            this.examInfoBean = bean;
            if (bean.getPaper() != null) {

                vb.btnLx.setVisibility(View.VISIBLE);
                vb.btnExam.setVisibility(View.VISIBLE);
                // isIsSetPaper decides the mode: true gives 1 (resume labels and routing), false
                // gives 2.
                type = bean.isIsSetPaper() ? 1 : 2;
                vb.btnLx.setVisibility(View.VISIBLE);
                vb.btnExam.setVisibility(View.VISIBLE);
                if (type == 1) {
                    vb.btnLx.setText("继续做题");
                    vb.btnExam.setText("重新开始");
                }
                // An id from the Intent is kept. Otherwise a resumed paper uses its parent id and
                // a new one uses its own id, and showBuyDialog sends whichever is chosen to
                // payment.
                if (TextUtils.isEmpty(adminBaseResourceId)) {
                    if (type == 1) {
                        adminBaseResourceId = bean.getParentId();
                    } else {
                        adminBaseResourceId = bean.getId();
                    }
                }

                vb.tvTotalScore.setText(bean.getPaper().getTotalScore() + "分");
                vb.tvTime.setText(bean.getPaper().getTotalDuration() + "分钟");
                // The pass mark is 60% of the total, truncated. A total of 150 gives 90, and 95
                // gives 57.
                vb.tvPassScore.setText((int) (bean.getPaper().getTotalScore() * 0.6) + "分");
                vb.tvCounts.setText(bean.getPaper().getTotalCountWithChild() + "");

                ExamInfoAdapter adapter = new ExamInfoAdapter(mContext, bean.getPaper().getSections());
                vb.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                vb.mRecyclerView.setAdapter(adapter);
            }

            // This runs even when getPaper() is null, so an unbought paper always brings up the
            // dialog after a successful response.
            if (!bean.isBuy()) {
                showBuyDialog();
            }
        }
    }

    @Override
    public void fail(int code, String msg) {
        showNetError(msg);
    }

    void showBuyDialog() {
        BuyDialog dialog = new BuyDialog(mContext);
        dialog.setTipsText("您还未购买此卷子");
        dialog.setContentText("立即购买，开启精彩试卷吧~");
        dialog.setOnClickActionListener(() -> {
            // An empty title falls back to the bean's name. Both call sites reach this only after
            // examInfoBean is set, so it is non-null here.
            PaymentActivity.startExamOrder(this, adminBaseResourceId,
                    !TextUtils.isEmpty(title)?title:examInfoBean.getName(), examInfoBean.getcPrice() + "");
            finish();
        });
        // Closing the dialog without buying also closes this screen.
        dialog.setOnClickCloseListener(this::finish);
        dialog.show();
    }
}

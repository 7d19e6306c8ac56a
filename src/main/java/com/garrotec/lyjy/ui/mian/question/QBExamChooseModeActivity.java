/*
 * Shows an exam paper's summary before the user picks a mode, then routes them to the matching
 * practice or exam screen. The title and three ids come from the launching intent. initData asks
 * the presenter for exam info, and getExamInfoSuccess stores the result, derives type, fills the
 * score, time, count and section list, and may fill adminBaseResourceId. Both buttons check the
 * stored purchase flag first, open the buy dialog if it is unpaid, and otherwise start the next
 * screen with the same three ids and close this one.
 */
package com.garrotec.lyjy.ui.mian.question;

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
import com.garrotec.lyjy.ui.main.qb.QBExamLxActivity;
import com.garrotec.lyjy.ui.main.qb.QBExamKsActivity;

//模拟考试-试卷-开始
public class QBExamChooseModeActivity extends BaseActivity<ActivityQbExamModeBinding> implements ExamInfoMvpView {

    String title;
    String id; // 试卷ID
    /**
     * Only getExamInfoSuccess assigns this, so until a response with a paper arrives it stays 0
     * and both buttons take their non-1 branch.
     */
    int type; // 1:升级  2：模拟练习

    @InjectPresenter
    ExamInfoPresenter examInfoPresenter;

    /**
     * Null until the first successful response, and a null bean does not block navigation in the
     * click handlers.
     */
    ExamInfoBean examInfoBean;

    String categoryId;
    String examId;
    /**
     * Passed on to every next screen and used as the order id in the buy dialog; it may be
     * replaced by an id from the response.
     */
    String adminBaseResourceId;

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
        RxView.clicks(vb.btnLx, view -> {
            // The purchase check runs only when info has loaded, so a click before the response
            // goes straight to navigation.
            if (examInfoBean != null && !examInfoBean.isBuy()) {
                showBuyDialog();
                return;
            }
            Intent intent;
            // For type 1 the practice button opens the chapter screen with PARAM_BOOLEAN false;
            // the exam button opens it with true.
            if (type == 1) {
                intent = new Intent(mContext, QBExamChapterActivity.class);
                intent.putExtra("PARAM_ID", categoryId);
                intent.putExtra("PARAM_ID2", examId);
                intent.putExtra("PARAM_ID3", adminBaseResourceId);
                intent.putExtra("PARAM_BOOLEAN", false);
            } else {
                intent = new Intent(mContext, QBExamLxActivity.class);
                intent.putExtra("PARAM_ID", categoryId);
                intent.putExtra("PARAM_ID2", examId);
                intent.putExtra("PARAM_ID3", adminBaseResourceId);
            }
            mContext.startActivity(intent);
            // Finishing after the launch means back from the next screen does not return here.
            finish();
        });
        RxView.clicks(vb.btnExam, view -> {
            if (examInfoBean != null && !examInfoBean.isBuy()) {
                showBuyDialog();
                return;
            }
            Intent intent;
            if (type == 1) {//等级
                intent = new Intent(mContext, QBExamChapterActivity.class);
                intent.putExtra("PARAM_BOOLEAN", true);
            } else { // 模拟考试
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
    public void getExamInfoSuccess(ExamInfoBean data) {
        if (data != null) {
            examInfoBean = data;
            if (data.getPaper() != null) {
                vb.btnLx.setVisibility(View.VISIBLE);
                vb.btnExam.setVisibility(View.VISIBLE);
                //isSetPaper: 是否升级
                type = data.isIsSetPaper() ? 1 : 2;
                vb.btnLx.setVisibility(View.VISIBLE);
                vb.btnExam.setVisibility(View.VISIBLE);
                // For type 1 the buttons are relabelled to continue the questions and to start
                // again.
                if (type == 1) {
                    vb.btnLx.setText("继续做题");
                    vb.btnExam.setText("重新开始");
                }
                // An id from the intent takes priority; only when it is missing or empty is it
                // taken from the response, the parent id for type 1 and the bean's own id
                // otherwise.
                if (TextUtils.isEmpty(adminBaseResourceId)) {
                    if (type == 1)
                        adminBaseResourceId = data.getParentId();
                    else
                        adminBaseResourceId = data.getId();
                }
                vb.tvTotalScore.setText(data.getPaper().getTotalScore() + "分");
                vb.tvTime.setText(data.getPaper().getTotalDuration() + "分钟");
                // The pass mark is 60% of the total score, cut to an int: 100 gives 60 and 99
                // gives 59.4, shown as 59.
                vb.tvPassScore.setText((int) (data.getPaper().getTotalScore() * 0.6) + "分");
                vb.tvCounts.setText(data.getPaper().getTotalCountWithChild() + "");

                ExamInfoAdapter adapter = new ExamInfoAdapter(mContext, data.getPaper().getSections());
                vb.mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                vb.mRecyclerView.setAdapter(adapter);
            }
            //购买
            if (!data.isBuy()) {
                // This runs even when the paper is null, so an unpaid paper prompts for purchase
                // with no details filled in.
                showBuyDialog();
            }
        }
    }

    @Override
    public void fail(int code, String message) {
        showNetError(message);
    }

    void showBuyDialog() {
        BuyDialog buyDialog = new BuyDialog(mContext);
        buyDialog.setTipsText("您还未购买此卷子");
        buyDialog.setContentText("立即购买，开启精彩试卷吧~");
        buyDialog.setOnClickActionListener(new BuyDialog.OnClickActionListener() {
            @Override
            public void onAction() {
                // Every call here comes after examInfoBean was set, so the fallback to its name
                // and its price string can be read; the intent title is used when it is not empty.
                PaymentActivity.startExamOrder(QBExamChooseModeActivity.this, adminBaseResourceId, !TextUtils.isEmpty(title) ? title :
                        examInfoBean.getName(), examInfoBean.getcPrice() + "");
                // Both the buy action and the close action finish this screen, so dismissing the
                // dialog also leaves the page.
                finish();
            }
        });
        buyDialog.setOnClickCloseListener(new BuyDialog.OnClickCloseListener() {
            @Override
            public void onClose() {
                finish();
            }
        });
        buyDialog.show();
    }
}

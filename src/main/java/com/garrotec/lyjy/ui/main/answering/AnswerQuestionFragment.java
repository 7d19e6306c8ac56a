package com.garrotec.lyjy.ui.main.answering;

import android.view.View;

import com.garrotec.lyjy.databinding.FragmentAnswerQuestionBinding;
import com.garrotec.lyjy.ui.base.BaseFragment;
import com.garrotec.lyjy.utils.StatusBarUtil;

/**
 * 答疑：the program names no data for this tab, so it shows its title and the empty state.
 */
public class AnswerQuestionFragment extends BaseFragment<FragmentAnswerQuestionBinding> {

    @Override
    public void initView() {
        StatusBarUtil.setPadding1(mContext, vb.llTitleBar);
        vb.tvTitle.setText("答疑");
        vb.mNoDataView.setVisibility(View.VISIBLE);
        vb.mNoDataView.getRetry().setVisibility(View.GONE);
    }

    @Override
    public void initClick() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void lazyLoadData() {

    }
}

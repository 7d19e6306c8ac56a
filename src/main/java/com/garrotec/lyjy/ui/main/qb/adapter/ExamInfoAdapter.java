/*
 * Fills one row per paper section with its name, question count and score, working from whatever
 * list was given to the constructor.
 */
package com.garrotec.lyjy.ui.main.qb.adapter;

import android.content.Context;

import com.garrotec.lyjy.databinding.ItemExamInfoBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.main.qb.model.ExamInfoBean;

import java.util.List;

/**
 * The sections of a paper on the chooser: name, question count, score.
 */
public class ExamInfoAdapter extends BaseAdapter<ItemExamInfoBinding, ExamInfoBean.Section> {

    public ExamInfoAdapter(Context context, List<ExamInfoBean.Section> list) {
        super(context, list);
    }

    @Override
    public void convert(ItemExamInfoBinding holder, ExamInfoBean.Section t, int position) {
        holder.tvName.setText(t.getName());
        // The ints are joined to a suffix to make text, so 12 questions worth 30 points read 12题
        // and 30分; passing a bare int to setText would be taken as a string resource id instead.
        holder.tvCount.setText(t.getQuestionCount() + "题");
        holder.tvScore.setText(t.getScore() + "分");
    }
}

/*
 * Shows each daily-practice paper with its answered over total count and turns the whole row into
 * a button that opens QBExamChooseModeActivity for that paper.
 */
package com.garrotec.lyjy.ui.main.qb.adapter;

import android.content.Context;
import android.content.Intent;

import com.garrotec.lyjy.databinding.ItemQbDayLxBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.main.qb.QBExamChooseModeActivity;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;

import java.util.List;

/**
 * Papers of the daily practice: a tap opens the paper chooser.
 */
public class QBDayLxAdapter extends BaseAdapter<ItemQbDayLxBinding, QBBean> {

    /**
     * Subject id that every row's tap sends as PARAM_ID.
     */
    String subjectId;

    public QBDayLxAdapter(Context context, List<QBBean> list, String subjectId) {
        super(context, list);
        this.subjectId = subjectId;
    }

    @Override
    public void convert(ItemQbDayLxBinding holder, QBBean t, int position) {
        holder.tvName.setText(t.getName());
        holder.tvCount.setText(t.getAnswerCount() + "/" + t.getQuestionCount());
        // The extras carry the subject id, the paper's exam id, its resource id and its name as
        // the title. PARAM_ID2 and PARAM_ID3 are the same keys that QBExamChapterActivity reads
        // for the exam id and the resource id.
        holder.getRoot().setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), QBExamChooseModeActivity.class)
                .putExtra("PARAM_ID", subjectId)
                .putExtra("PARAM_ID2", t.getExamId())
                .putExtra("PARAM_ID3", t.getAdminBaseResourceId())
                .putExtra("PARAM_TITLE", t.getName())));
    }
}

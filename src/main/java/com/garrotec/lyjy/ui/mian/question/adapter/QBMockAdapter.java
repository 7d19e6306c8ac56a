/*
 * Binds mock and past paper rows in the same way as the chapter rows. The difference is that
 * categoryId is set through setCategoryId instead of the constructor. NORMAL rows show
 * answered/total and launch the mode chooser with the category and the row's paper ids. Other
 * types show only the question count and do nothing when tapped.
 */
package com.garrotec.lyjy.ui.mian.question.adapter;

import android.content.Context;
import android.content.Intent;

import com.garrotec.lyjy.databinding.ItemQbMockBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.main.qb.QBExamChooseModeActivity;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;
import com.garrotec.lyjy.ui.mian.question.config.QBType;

import java.util.List;

/**
 * Mock and past paper rows, with the same rules as QBChapterAdapter.
 */
public class QBMockAdapter extends BaseAdapter<ItemQbMockBinding, QBBean> {

    /**
     * Null until setCategoryId is called. The click lambda reads this field when tapped, not when
     * bound, so setting it at any time before a tap is enough.
     */
    String categoryId;
    QBType qbType = QBType.NORMAL;

    public QBMockAdapter(Context context, List<QBBean> list) {
        super(context, list);
    }

    public void setQbType(QBType qbType) {
        this.qbType = qbType;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void convert(ItemQbMockBinding holder, QBBean t, int position) {
        holder.tvName.setText(t.getName());
        // Only NORMAL rows get a tap action; favourite and error-book rows are display only.
        if (qbType == QBType.NORMAL) {
            // For example, 5 answered of 20 shows "5/20".
            holder.tvCount.setText(t.getAnswerCount() + "/" + t.getQuestionCount());
            // Sends the category plus this row's exam id, admin base resource id and name. A null
            // categoryId is sent as is.
            holder.getRoot().setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), QBExamChooseModeActivity.class)
                    .putExtra("PARAM_ID", categoryId)
                    .putExtra("PARAM_ID2", t.getExamId())
                    .putExtra("PARAM_ID3", t.getAdminBaseResourceId())
                    .putExtra("PARAM_TITLE", t.getName())));
        } else {
            // For example, a count of 7 shows "7题".
            holder.tvCount.setText(t.getCount() + "题");
            // Removes a listener left on this row view by an earlier NORMAL bind.
            holder.getRoot().setOnClickListener(null);
        }
    }
}

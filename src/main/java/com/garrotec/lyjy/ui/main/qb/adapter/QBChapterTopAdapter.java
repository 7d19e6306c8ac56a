/*
 * Lists chapters as expandable rows: each header shows answered over total, for example 3/20, and
 * an arrow. A header tap flips the chapter's select flag and rebinds only that row. The open or
 * closed state lives on each QBBean, not in the adapter, so it survives rebinding. An open chapter
 * gets a nested list of its children run by QBChapterAdapter in normal mode.
 */
package com.garrotec.lyjy.ui.main.qb.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.garrotec.lyjy.databinding.ItemQbChapterTopBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.main.qb.model.QBBean;
import com.garrotec.lyjy.ui.mian.question.adapter.QBChapterAdapter;
import com.garrotec.lyjy.ui.mian.question.config.QBType;

import java.util.List;

/**
 * Chapters with their papers: a header tap opens or closes the chapter.
 */
public class QBChapterTopAdapter extends BaseAdapter<ItemQbChapterTopBinding, QBBean> {

    /**
     * Passed unchanged to every nested chapter adapter.
     */
    String categoryId;

    public QBChapterTopAdapter(Context context, List<QBBean> list, String categoryId) {
        super(context, list);
        this.categoryId = categoryId;
    }

    @Override
    public void convert(ItemQbChapterTopBinding holder, QBBean t, int position) {
        holder.tvName.setText(t.getName());
        holder.tvCount.setText(t.getAnswerCount() + "/" + t.getQuestionCount());
        holder.ivArrow.setImageResource(t.isSelect() ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
        holder.llHeader.setOnClickListener(v -> {
            // The lambda uses the position captured at this bind; notifyItemChanged makes convert
            // run again for the row, which rebuilds or hides the child list.
            t.setSelect(!t.isSelect());
            notifyItemChanged(position);
        });
        // An open chapter with null children is drawn collapsed, yet its arrow still points up
        // because the arrow depends only on the select flag.
        if (t.isSelect() && t.getChildren() != null) {
            holder.rvChildren.setVisibility(View.VISIBLE);
            // A new nested adapter and layout manager are made on every bind of an open chapter.
            QBChapterAdapter adapter = new QBChapterAdapter(getContext(), t.getChildren(), categoryId);
            adapter.setQbType(QBType.NORMAL);
            holder.rvChildren.setLayoutManager(new LinearLayoutManager(getContext()));
            holder.rvChildren.setAdapter(adapter);
        } else {
            holder.rvChildren.setVisibility(View.GONE);
        }
    }
}

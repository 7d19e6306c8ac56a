/*
 * Draws the answer-card grid: each cell shows the question's 1-based number and a background
 * chosen from its answered and wrong flags under the current type. The adapter keeps its own
 * reference to the list it was built with, and setNewData refills that same list in place before
 * redrawing.
 */
package com.garrotec.lyjy.ui.main.qb.adapter;

import android.content.Context;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ItemQbCardBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.main.qb.model.ExamBean;

import java.util.List;

/**
 * Answer-card cells. Type 1 colours answered cells right or wrong, type 2 only done or not.
 */
public class QBCardAdapter extends BaseAdapter<ItemQbCardBinding, ExamBean> {

    /**
     * The same list object handed to the base adapter; setNewData changes its contents rather than
     * swapping it for another list.
     */
    List<ExamBean> list;
    /**
     * Defaults to 1; setType only stores the value, so the cells keep their old colours until the
     * next redraw.
     */
    int type = 1;

    public QBCardAdapter(Context context, List<ExamBean> list) {
        super(context, list);
        this.list = list;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setNewData(List<ExamBean> data) {
        // Skips the copy when the caller passes this same list back, since clearing it first would
        // empty it before addAll ran; a null argument leaves the card empty.
        if (data != list) {
            list.clear();
            if (data != null) list.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public void convert(ItemQbCardBinding holder, ExamBean t, int position) {
        holder.tvNum.setText(String.valueOf(position + 1));
        int bg;
        // The unanswered check comes before the type check, so an unanswered question flagged
        // wrong still gets the none background under either type.
        if (!t.isIsAnwsered()) {
            bg = R.drawable.bg_qb_card_none;
        } else if (type == 2) {
            bg = R.drawable.bg_qb_card_done;
        } else {
            bg = t.isIsWrong() ? R.drawable.bg_qb_card_wrong : R.drawable.bg_qb_card_right;
        }
        holder.tvNum.setBackgroundResource(bg);
    }
}

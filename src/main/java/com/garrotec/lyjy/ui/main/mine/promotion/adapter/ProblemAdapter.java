/*
 * Binds a list of plain strings to rows, one string for each row's text view.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.adapter;

import android.content.Context;

import com.garrotec.lyjy.databinding.ItemProblemBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;

import java.util.List;

/**
 * 常见问题: one text per row.
 */
public class ProblemAdapter extends BaseAdapter<ItemProblemBinding, String> {

    public ProblemAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public void convert(ItemProblemBinding vb, String item, int position) {
        // Each row depends only on its string, which is set as given with no trimming or
        // formatting.
        vb.tvText.setText(item);
    }
}

/*
 * Maps each download to one row. Only the creation time is changed, through DateUtils.format,
 * while name and size are shown as stored.
 */
package com.garrotec.lyjy.ui.mian.mine.adapter;

import android.content.Context;

import com.garrotec.lyjy.databinding.ItemLearningDownloadBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.common.model.LearningDowndload;
import com.garrotec.lyjy.utils.DateUtils;

import java.util.List;

/**
 * Learning-download rows: name, time and size.
 */
public class LearningDownloadAdapter extends BaseAdapter<ItemLearningDownloadBinding, LearningDowndload> {

    public LearningDownloadAdapter(Context context, List<LearningDowndload> list) {
        super(context, list);
    }

    @Override
    public void convert(ItemLearningDownloadBinding vb, LearningDowndload item, int position) {
        vb.tvName.setText(item.getName());
        vb.tvTime.setText(DateUtils.format(item.getCreationTime()));
        // getFileSize goes straight into setText, so it must stay a text type; an int here would
        // be read as a string resource id.
        vb.tvSize.setText(item.getFileSize());
    }
}

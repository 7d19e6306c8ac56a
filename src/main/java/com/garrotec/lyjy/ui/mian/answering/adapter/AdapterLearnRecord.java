/*
 * Binds a mixed list of date headers and study records with the multi-item quick adapter, mapping
 * each view type to its own layout. Each item must be an ExpandSub whose data fits its type, a
 * String for 10 and a StudentRecordBean for 20, because convert casts without checking.
 */
package com.garrotec.lyjy.ui.mian.answering.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.model.ExpandSub;
import com.garrotec.lyjy.ui.main.mine.model.StudentRecordBean;

import java.util.List;

/**
 * Study history: date headers (type 10, String data) and records (type 20).
 */
public class AdapterLearnRecord extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public AdapterLearnRecord(List<MultiItemEntity> data) {
        super(data);
        addItemType(10, R.layout.item_learn_record_date);
        addItemType(20, R.layout.item_learn_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Any type other than 10 falls through to the record branch and its casts.
        if (item.getItemType() == 10) {
            helper.setText(R.id.tv_date, (String) ((ExpandSub) item).getData());
        } else {
            // Name and last modification time are shown as stored, without date formatting.
            StudentRecordBean record = (StudentRecordBean) ((ExpandSub) item).getData();
            helper.setText(R.id.tv_name, record.getName())
                    .setText(R.id.tv_time, record.getLastModificationTime());
        }
    }
}

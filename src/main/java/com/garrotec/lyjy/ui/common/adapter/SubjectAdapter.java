/*
 * Binds a mixed list of rows through BaseMultiItemQuickAdapter, with type 10 mapped to the parent
 * layout and type 20 to the subject layout. A type 10 row is cast to ExpandParent and shows the
 * name of its parent Subject. Every other row is cast to ExpandSub and shows its Subject, marked
 * selected when its id equals the stored SP_SUBJECT_ID.
 */
package com.garrotec.lyjy.ui.common.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.model.ExpandParent;
import com.garrotec.lyjy.ui.common.model.ExpandSub;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;

import java.util.List;

/**
 * Subject grid: parent headers (type 10) over their subjects (type 20); the stored subject is shown selected.
 */
public class SubjectAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public SubjectAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(10, R.layout.item_subject_parent);
        addItemType(20, R.layout.item_subject);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Any type other than 10 takes the subject branch, so only types 10 and 20 can be used.
        if (item.getItemType() == 10) {
            helper.setText(R.id.tvName, ((Subject) ((ExpandParent) item).getParent()).getName());
        } else {
            Subject subject = (Subject) ((ExpandSub) item).getData();
            helper.setText(R.id.tvName, subject.getName());
            // The stored id is read on every bind, so after it changes, the list must be redrawn
            // to move the selection.
            helper.getView(R.id.tvName).setSelected(subject.getId().equals(SharedPreferenceUtils.getString("SP_SUBJECT_ID")));
        }
    }
}

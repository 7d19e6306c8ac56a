/*
 * Binds one UnifyCourse per row, turning the raw price, lesson count and next-lesson time into
 * display text and rebuilding the row of teacher heads on each bind.
 */
package com.garrotec.lyjy.ui.course.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garrotec.lyjy.databinding.ItemUnifyCourseBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.common.model.Teacher;
import com.garrotec.lyjy.ui.common.model.UnifyCourse;
import com.garrotec.lyjy.widget.HeadView;

import java.util.List;

/**
 * Course-selection rows: name, price, lessons, validity, teachers and, for live courses, the next
 * lesson's time.
 */
public class UnifyCourseAdapter extends BaseAdapter<ItemUnifyCourseBinding, UnifyCourse> {

    public UnifyCourseAdapter(Context context, List<UnifyCourse> list) {
        super(context, list);
    }

    @Override
    public void convert(ItemUnifyCourseBinding vb, UnifyCourse item, int position) {
        vb.tvName.setText(item.getName());
        String price = item.getcPrice();
        // An empty price or the exact string "0" shows "免费"; any other value is shown as it is
        // after the ￥ sign, so "0.00" reads ￥0.00.
        vb.tvPrice.setText(TextUtils.isEmpty(price) || "0".equals(price) ? "免费" : "￥" + price);
        vb.tvCount.setText("共" + item.getCount() + "课时");
        vb.tvValidity.setText(item.getValidity());
        // The time line is hidden when nearTime is null or empty, so only rows that have a next
        // lesson take its space.
        vb.tvTime.setVisibility(TextUtils.isEmpty(item.getNearTime()) ? View.GONE : View.VISIBLE);
        vb.tvTime.setText(item.getNearTime());
        // Rows are recycled, so the old heads are removed before this item's teachers are added;
        // otherwise heads would pile up with each bind.
        vb.llTeachers.removeAllViews();
        for (Teacher teacher : item.getTeachers()) {
            vb.llTeachers.addView(new HeadView(getContext(), teacher.getName(), teacher.getHeadPic()));
        }
    }
}

/*
 * Binds each resource entry to an item row whose only bound field is the name label; inflating
 * rows and holding the list are left to BaseAdapter.
 */
package com.garrotec.lyjy.ui.mian.studycenter.adapter;

import android.content.Context;

import com.garrotec.lyjy.databinding.ItemStudyCenterCourseBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.mian.studycenter.model.MyResourceBean;

import java.util.List;

public class CourseItemAdapter extends BaseAdapter<ItemStudyCenterCourseBinding, MyResourceBean.ResourcesDTO> {


    public CourseItemAdapter(Context context, List<MyResourceBean.ResourcesDTO> list) {
        super(context, list);
    }

    @Override
    public void convert(ItemStudyCenterCourseBinding holder, MyResourceBean.ResourcesDTO t, int position) {
        holder.tvName.setText(t.getName());
    }
}

/*
 * BaseAdapter subclass whose convert fills one row from a StudentResourceBean; the list itself is
 * handed to the base class.
 */
package com.garrotec.lyjy.ui.main.mine.adapter;

import android.content.Context;
import android.content.Intent;

import com.garrotec.lyjy.databinding.ItemClassSystemBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.common.activity.SystemDetailsActivity;
import com.garrotec.lyjy.ui.main.mine.model.StudentResourceBean;
import com.garrotec.lyjy.utils.image.ImageUtils;

import java.util.List;

/**
 * Bought 系统班 rows: cover, name and end of validity; a tap opens the class.
 */
public class ClassSystemAdapter extends BaseAdapter<ItemClassSystemBinding, StudentResourceBean> {

    public ClassSystemAdapter(Context context, List<StudentResourceBean> list) {
        super(context, list);
    }

    @Override
    public void convert(ItemClassSystemBinding vb, StudentResourceBean item, int position) {
        ImageUtils.showImage(getContext(), item.getCoverPic(), vb.ivCover);
        vb.tvName.setText(item.getName());
        // Because of string concatenation, a null end time shows as "有效期至：null".
        vb.tvTime.setText("有效期至：" + item.getEndTime());
        // Setting the listener on every bind replaces the previous one, so a reused row opens the
        // item it now shows; the extra key "AdminBaseResourceId" must match the key
        // SystemDetailsActivity reads.
        vb.getRoot().setOnClickListener(v -> getContext().startActivity(new Intent(getContext(), SystemDetailsActivity.class)
                .putExtra("AdminBaseResourceId", item.getAdminBaseResourceId())));
    }
}

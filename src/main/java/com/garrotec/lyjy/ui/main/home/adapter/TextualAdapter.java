/*
 * Binds course items into the home item layout: cover image through ShowImageUtils with 10 as its
 * second argument, name, price and teachers. The view named tvOriginal receives the price and
 * tvPrice receives the teacher line. A price of zero shows 免费; any other price is shown after a ￥
 * sign.
 */
package com.garrotec.lyjy.ui.main.home.adapter;

import android.app.Activity;
import android.content.Context;

import com.garrotec.lyjy.databinding.ItemHomeViewBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.main.home.model.CourseListBean;
import com.garrotec.lyjy.utils.image.ShowImageUtils;

import java.util.List;

public class TextualAdapter extends BaseAdapter<ItemHomeViewBinding, CourseListBean.Items> {

    private Context mContext;

    public TextualAdapter(Activity context,List<CourseListBean.Items> data) {
        super(context,data);
        this.mContext = context;
    }

    @Override
    public void convert(ItemHomeViewBinding vb, CourseListBean.Items item, int position) {
        ShowImageUtils.showImageViewToCircle(item.getCoverPic(), 10, vb.iv);
        vb.tvName.setText(item.getName());
        if (item.getcPrice() == 0) {
            vb.tvOriginal.setText("免费");
        }else {
            vb.tvOriginal.setText("￥"+item.getcPrice());
        }
        vb.tvPrice.setText("老师：" + item.getTeachers());
    }
}

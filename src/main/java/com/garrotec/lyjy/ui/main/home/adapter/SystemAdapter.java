/*
 * Binds group courses into the system-class item: cover image, name and price in tvPrice. A price
 * of zero shows 免费; any other price is shown after a ￥ sign. tvOriginal gets strike-through paint
 * and is hidden in both branches.
 */
package com.garrotec.lyjy.ui.main.home.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;

import com.garrotec.lyjy.databinding.HomeSystemItmeBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.main.home.model.GroupCourseBean;
import com.garrotec.lyjy.utils.image.ShowImageUtils;

import java.util.List;

public class SystemAdapter extends BaseAdapter<HomeSystemItmeBinding, GroupCourseBean> {

    public SystemAdapter(Activity context, List<GroupCourseBean> data) {
        super(context, data);
    }

    @Override
    public void convert(HomeSystemItmeBinding vb, GroupCourseBean item, int position) {
        // setFlags replaces every paint flag with these two, so anti-aliasing is kept only because
        // it is listed here.
        vb.tvOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        ShowImageUtils.showImageViewToCircle(item.getCoverPic(), 10, vb.iv);
        vb.tvName.setText(item.getName());
        if (item.getcPrice() == 0) {
            vb.tvPrice.setText("免费");
            vb.tvOriginal.setVisibility(View.GONE);
        } else {
            vb.tvOriginal.setVisibility(View.GONE);
            vb.tvPrice.setText("￥" + item.getcPrice());
        }
    }

}

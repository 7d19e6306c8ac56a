/*
 * Shows search results of a single resourceTypeEnum, filtering a full result list into the list
 * the adapter was built on. show is the entry point: it refills that list, redraws the rows and
 * toggles the empty view.
 */
package com.garrotec.lyjy.ui.main.home.adapter;

import android.content.Context;
import android.view.View;

import com.garrotec.lyjy.databinding.ItemHomeViewBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.main.home.model.SeachBean;
import com.garrotec.lyjy.utils.image.ShowImageUtils;

import java.util.List;

/**
 * 搜索结果
 */
public class SearchAdapter extends BaseAdapter<ItemHomeViewBinding, SeachBean> {

    private final List<SeachBean> data;

    public SearchAdapter(Context context, List<SeachBean> data) {
        super(context, data);
        this.data = data;
    }

    /**
     * Keeps the results of one kind (SeachBean.resourceTypeEnum); none shows the empty view.
     */
    public void show(List<SeachBean> all, int kind, View empty) {
        // data is the same list the caller passed in, so clearing it here also empties the owner's
        // list and keeps the caller's click positions in step with the rows.
        data.clear();
        if (all != null) {
            for (SeachBean bean : all) {
                if (bean.getResourceTypeEnum() == kind) {
                    data.add(bean);
                }
            }
        }
        notifyDataSetChanged();
        empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void convert(ItemHomeViewBinding vb, SeachBean item, int position) {
        ShowImageUtils.showImageViewToCircle(item.getCoverPic(), 10, vb.iv);
        vb.tvName.setText(item.getName());
        // getcPrice is compared as a number here, so only an exact 0 shows "免费".
        if (item.getcPrice() == 0) {
            vb.tvOriginal.setText("免费");
        } else {
            vb.tvOriginal.setText("￥" + item.getcPrice());
        }
        vb.tvPrice.setText("老师：" + item.getTeachers());
    }
}

/*
 * Binds each promotion order to a row: the buyer nickname, the resource name, the order amount and
 * the commission as ￥ figures, and the creation time formatted by DateUtils.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.adapter;

import android.content.Context;

import com.garrotec.lyjy.databinding.ItemPromoteOrderBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.main.mine.promotion.model.RecordBean;
import com.garrotec.lyjy.utils.DateUtils;

import java.util.List;

/**
 * 推广订单: buyer, goods, amount, commission, time.
 */
public class PromoteOrderAdapter extends BaseAdapter<ItemPromoteOrderBinding, RecordBean> {

    public PromoteOrderAdapter(Context context, List<RecordBean> list) {
        super(context, list);
    }

    @Override
    public void convert(ItemPromoteOrderBinding vb, RecordBean item, int position) {
        vb.tvNickName.setText(item.getNickName());
        vb.tvGoods.setText(item.getResourceName());
        // The amounts are doubles joined to ￥ by string concatenation, so 12.5 shows as ￥12.5 and
        // 30 as ￥30.0; no rounding or two-decimal format is applied.
        vb.tvAmount.setText("￥" + item.getAmount());
        vb.tvCommission.setText("佣金 ￥" + item.getCommission());
        vb.tvTime.setText(DateUtils.format(item.getCreationTime()));
    }
}

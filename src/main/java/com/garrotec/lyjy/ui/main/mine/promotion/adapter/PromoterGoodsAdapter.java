/*
 * Binds each promotable goods item to a row: the cover image loaded through ShowImageUtils, the
 * name, the price, and the commission after the 佣金 label.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.adapter;

import android.content.Context;

import com.garrotec.lyjy.databinding.ItemPromoterGoodsBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterGoodsBean;
import com.garrotec.lyjy.utils.image.ShowImageUtils;

import java.util.List;

/**
 * 推广商品: cover, name, price, commission.
 */
public class PromoterGoodsAdapter extends BaseAdapter<ItemPromoterGoodsBinding, PromoterGoodsBean> {

    public PromoterGoodsAdapter(Context context, List<PromoterGoodsBean> list) {
        super(context, list);
    }

    @Override
    public void convert(ItemPromoterGoodsBinding vb, PromoterGoodsBean item, int position) {
        ShowImageUtils.showImageViewToCircle(item.getCoverPic(), 5, vb.ivCover);
        vb.tvName.setText(item.getName());
        // The price and commission are doubles concatenated after ￥, so a price of 99 prints as
        // ￥99.0 and 19.9 as ￥19.9.
        vb.tvPrice.setText("￥" + item.getPrice());
        vb.tvCommission.setText("佣金 ￥" + item.getCommission());
    }
}

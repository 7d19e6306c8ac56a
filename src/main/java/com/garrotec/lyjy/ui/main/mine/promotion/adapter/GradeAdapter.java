/*
 * Binds each promotion level option to one row: the name, the rate after the 佣金比例 label, and the
 * condition text, all taken as strings from the option.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.adapter;

import android.content.Context;

import com.garrotec.lyjy.databinding.ItemGradeBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.main.mine.promotion.model.PromoterOptionBean.PromoterLevelOption;

import java.util.List;

/**
 * 推广等级: name, commission rate, condition.
 */
public class GradeAdapter extends BaseAdapter<ItemGradeBinding, PromoterLevelOption> {

    public GradeAdapter(Context context, List<PromoterLevelOption> list) {
        super(context, list);
    }

    @Override
    public void convert(ItemGradeBinding vb, PromoterLevelOption item, int position) {
        vb.tvName.setText(item.getName());
        // The rate is shown exactly as the server string, and no percent sign is added here.
        vb.tvRate.setText("佣金比例 " + item.getRate());
        vb.tvCondition.setText(item.getCondition());
    }
}

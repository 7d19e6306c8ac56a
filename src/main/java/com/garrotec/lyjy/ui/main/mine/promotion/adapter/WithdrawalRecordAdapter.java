/*
 * Binds each withdrawal to a row: the ￥ amount, the channel name, a state label from STATES, and
 * the formatted creation time.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.adapter;

import android.content.Context;

import com.garrotec.lyjy.databinding.ItemWithdrawalRecordBinding;
import com.garrotec.lyjy.ui.base.BaseAdapter;
import com.garrotec.lyjy.ui.main.mine.promotion.model.WithdrawalRecord;
import com.garrotec.lyjy.utils.DateUtils;

import java.util.List;

/**
 * 提现记录: amount, channel, state, time.
 */
public class WithdrawalRecordAdapter extends BaseAdapter<ItemWithdrawalRecordBinding, WithdrawalRecord.Item> {
    /**
     * This array is indexed directly by state, so the state must be 0, 1 or 2; any other value
     * throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] STATES = {"申请中", "已打款", "已拒绝"};

    public WithdrawalRecordAdapter(Context context, List<WithdrawalRecord.Item> list) {
        super(context, list);
    }

    @Override
    public void convert(ItemWithdrawalRecordBinding vb, WithdrawalRecord.Item item, int position) {
        vb.tvAmount.setText("￥" + item.getAmount());
        // Only channel 1 shows 支付宝; 0 and every other value show 银行卡.
        vb.tvChannel.setText(item.getChannel() == 1 ? "支付宝" : "银行卡");
        vb.tvState.setText(STATES[item.getState()]);
        vb.tvTime.setText(DateUtils.format(item.getCreationTime()));
    }
}

/*
 * A page of withdrawal items typed through PageBean, so the paging fields come from PageBean and
 * only the item shape is defined here.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.model;

import com.garrotec.lyjy.ui.common.model.PageBean;

/**
 * 提现记录: a page of withdrawals. channel 0 银行卡, 1 支付宝; state 0 申请中, 1 已打款, 2 已拒绝.
 */
public class WithdrawalRecord extends PageBean<WithdrawalRecord.Item> {

    public static class Item {
        private String id;
        private double amount;
        /**
         * Values other than 0 and 1 are shown as 银行卡 by WithdrawalRecordAdapter.
         */
        private int channel;
        private int state;
        private String creationTime;

        public double getAmount() {
            return amount;
        }

        public int getChannel() {
            return channel;
        }

        public int getState() {
            return state;
        }

        public String getCreationTime() {
            return creationTime;
        }
    }
}

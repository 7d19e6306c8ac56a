package com.garrotec.lyjy.ui.main.mine.promotion.model;

/**
 * 推广订单: an order by an invited buyer and the commission it brought.
 */
public class RecordBean {
    private String nickName;
    private String resourceName;
    private double amount;
    private double commission;
    private String creationTime;

    public String getNickName() {
        return nickName;
    }

    public String getResourceName() {
        return resourceName;
    }

    public double getAmount() {
        return amount;
    }

    public double getCommission() {
        return commission;
    }

    public String getCreationTime() {
        return creationTime;
    }
}

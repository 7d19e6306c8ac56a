/*
 * Read-only ranking entry; amount is a double that AutoPollAdapter prints after ￥ as it stands.
 */
package com.garrotec.lyjy.ui.main.mine.promotion.model;

/**
 * 推广排行: a promoter and the commission earned.
 */
public class TopPromoterBean {
    private String nickName;
    private String headImg;
    private double amount;

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public double getAmount() {
        return amount;
    }
}

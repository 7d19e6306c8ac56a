package com.garrotec.lyjy.ui.main.mine.promotion.model;

/**
 * 推广员信息: level 0 when the user is no promoter; balance is what may be withdrawn.
 */
public class PromoterBean {
    private int level;
    private String levelName;
    private String balance;

    public int getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getBalance() {
        return balance;
    }
}

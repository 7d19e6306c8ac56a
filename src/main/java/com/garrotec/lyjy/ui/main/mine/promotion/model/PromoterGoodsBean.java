package com.garrotec.lyjy.ui.main.mine.promotion.model;

/**
 * 推广商品: a promotable resource with the commission the promoter earns on it.
 */
public class PromoterGoodsBean {
    private String adminBaseResourceId;
    private String name;
    private String coverPic;
    private double price;
    private double commission;

    public String getName() {
        return name;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public double getPrice() {
        return price;
    }

    public double getCommission() {
        return commission;
    }
}

package com.garrotec.lyjy.ui.common.model;

import java.io.Serializable;

/**
 * 多人拼团: the group a purchase joins (passed to PaymentActivity as "MULTI_GROUP").
 */
public class MultiGroup implements Serializable {
    private String id;
    private String name;
    private String cover;
    private double price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public double getPrice() {
        return price;
    }
}

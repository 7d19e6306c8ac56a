/*
 * Parsed order together with its lines; the fields are private, with getters only and no
 * constructor, so values arrive only through reflection or deserialisation.
 */
package com.garrotec.lyjy.ui.main.mine.model;

import java.io.Serializable;
import java.util.List;

/**
 * 订单: paymentStatus 0 待付款, 1 已完成; creationTime as "yyyy-MM-dd'T'HH:mm:ss.fffffff".
 */
public class OrderBean implements Serializable {
    /**
     * id has no getter, so referenceNo is the only identifier readers get.
     */
    private String id;
    private String referenceNo;
    private double amount;
    private double realAmount;
    private int paymentStatus;
    private String creationTime;
    /**
     * OrderLine is Serializable as well because the lines are written along with the order; the
     * runtime list must also be a serialisable implementation for that to succeed.
     */
    private List<OrderLine> orderLine;

    public String getReferenceNo() {
        return referenceNo;
    }

    public double getAmount() {
        return amount;
    }

    public double getRealAmount() {
        return realAmount;
    }

    public int getPaymentStatus() {
        return paymentStatus;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public List<OrderLine> getOrderLine() {
        return orderLine;
    }

    public static class OrderLine implements Serializable {
        private String orderId;
        private String adminBaseResourceId;
        private String name;
        private String coverPic;
        private double cPrice;

        public String getOrderId() {
            return orderId;
        }

        public String getAdminBaseResourceId() {
            return adminBaseResourceId;
        }

        public String getName() {
            return name;
        }

        public String getCoverPic() {
            return coverPic;
        }

        public double getcPrice() {
            return cPrice;
        }
    }
}

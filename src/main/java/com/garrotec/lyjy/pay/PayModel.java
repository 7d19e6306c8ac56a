package com.garrotec.lyjy.pay;

/**
 * 微信支付参数, as the server derives them from an order; handed to WxPayUtil.pay.
 */
public class PayModel {
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;
}

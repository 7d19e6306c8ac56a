package com.garrotec.lyjy.pay;

/**
 * 支付回调结果, posted with MsgCode.PAY_SUCCESS. pay_type 1 微信 (wx_error_code: 0 成功, -2 取消,
 * -3 失败), 2 支付宝 (ali_result: the raw result string).
 */
public class PayResult {
    private int pay_type;
    private int wx_error_code;
    private String ali_result;

    public PayResult(int pay_type) {
        this.pay_type = pay_type;
    }

    public int getPay_type() {
        return pay_type;
    }

    public int getWx_error_code() {
        return wx_error_code;
    }

    public void setWx_error_code(int wx_error_code) {
        this.wx_error_code = wx_error_code;
    }

    public String getAli_result() {
        return ali_result;
    }

    public void setAli_result(String ali_result) {
        this.ali_result = ali_result;
    }
}

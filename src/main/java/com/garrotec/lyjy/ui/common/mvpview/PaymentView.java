/*
 * Declares the callbacks a presenter uses to report payment results to its view: order info text,
 * a pay model, order details and order-creation messages. Most successes pair with a failure
 * taking a code and message, while the two payment-data callbacks share one fail method.
 */
package com.garrotec.lyjy.ui.common.mvpview;

import com.garrotec.lyjy.api.presenter.BaseMvpView;
import com.garrotec.lyjy.pay.PayModel;
import com.garrotec.lyjy.ui.main.mine.model.OrderBean;

public interface PaymentView extends BaseMvpView {
    void getAliPayDataSuccess(String orderInfo);

    void getWxPayDataSuccess(PayModel payModel);

    void fail(int code, String message);

    void OrderDetailSuccess(OrderBean OrderData);

    void OrderDetailFail(int code, String message);

    void establishOederSuccess(String payMessage);

    void establishOederFail(int code, String message);

    void ExamOederSuccess(String payMessage);
    void ExamOederFail(int code, String message);
}

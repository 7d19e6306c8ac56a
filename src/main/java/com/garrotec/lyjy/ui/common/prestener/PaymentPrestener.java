/*
 * Starts payment and order requests and reports each outcome to PaymentView: payment data for
 * getPaywx and getPayali, creating an activity order with or without a MultiGroup, creating an
 * exam order, and loading an order's details. Each method follows the same pattern. A helper from
 * newInstance() issues the call, and a BaseObserver sharing the presenter's disposables receives
 * the result. Both callbacks return early when getMvpView() is null. Errors are never wrapped in
 * ApiException here. Each flow passes code and message to its own failure method, and the two
 * payment methods share fail.
 */
package com.garrotec.lyjy.ui.common.prestener;

import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.presenter.BasePresenter;
import com.garrotec.lyjy.api.subscribe.MineSubsribe;
import com.garrotec.lyjy.api.subscribe.PaySubscribe;
import com.garrotec.lyjy.pay.PayModel;
import com.garrotec.lyjy.ui.common.model.MultiGroup;
import com.garrotec.lyjy.ui.common.mvpview.PaymentView;
import com.garrotec.lyjy.ui.main.mine.model.OrderBean;

public class PaymentPrestener extends BasePresenter<PaymentView> {
    /**
     * 微信下单
     */
    public void getPaywx(String orderNo,int payType) {
        // Sends the view object, orderNo and payType to PaySubscribe.Payment. The success payload
        // is a PayModel, passed whole to getWxPayDataSuccess.
        PaySubscribe.newInstance().Payment(getMvpView().get(),orderNo,payType)
                .subscribe(new BaseObserver<HttpResult<PayModel>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<PayModel> result) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(view -> view.getWxPayDataSuccess(result.result));

                    }

                    @Override
                    protected void onFailure(final int code, final String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // getPayali reports errors to this same fail callback, so the call alone
                        // does not tell the view which payment request failed.
                        getMvpView().safeExecute(view -> view.fail(code, message));
                    }


                });
    }
    public void getPayali(String orderNo,int payType) {
        // Same shape as getPaywx, but it calls AliPayment. The payload is a plain String handed to
        // getAliPayDataSuccess instead of a PayModel.
        PaySubscribe.newInstance().AliPayment(getMvpView().get(),orderNo,payType)
                .subscribe(new BaseObserver<HttpResult<String>>(disposables) {
                    @Override
                    protected void onSuccess(HttpResult<String> result) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(view -> view.getAliPayDataSuccess(result.result));

                    }

                    @Override
                    protected void onFailure(final int code, final String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(view -> view.fail(code, message));
                    }


                });
    }
    /**
     * 获取活动订单
     */
    public void establishOeder(String adminBaseResourceId, String activityId,String couponId,String groupPurchaseDetailId) {
        // adminBaseResourceId, activityId, couponId and groupPurchaseDetailId are forwarded
        // unchanged to getActivityOrder, and this presenter does not check them.
        MineSubsribe.newInstance().getActivityOrder(adminBaseResourceId, activityId,couponId,groupPurchaseDetailId)
                .subscribe(new BaseObserver<HttpResult<String>>(disposables) {
                    @Override
                    protected void onSuccess(final HttpResult<String> result) {
                        if (getMvpView() == null) {
                            return;
                        }
                        // The created order comes back as a String and goes to
                        // establishOederSuccess. Both overloads of establishOeder report to the
                        // same success and failure methods.
                        getMvpView().safeExecute(view -> view.establishOederSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(final int code, final String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(view -> view.establishOederFail(code, message));

                    }
                });
    }

    /**
     * This overload also forwards a MultiGroup to getActivityOrder. Its callbacks match the
     * four-argument version, so a view handles both overloads the same way.
     */
    public void establishOeder(String adminBaseResourceId, String activityId,String couponId,String groupPurchaseDetailId, MultiGroup group) {
        MineSubsribe.newInstance().getActivityOrder(adminBaseResourceId, activityId,couponId,groupPurchaseDetailId,group)
                .subscribe(new BaseObserver<HttpResult<String>>(disposables) {
                    @Override
                    protected void onSuccess(final HttpResult<String> result) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(view -> view.establishOederSuccess(result.result));
                    }

                    @Override
                    protected void onFailure(final int code, final String message) {
                        if (getMvpView() == null) {
                            return;
                        }
                        getMvpView().safeExecute(view -> view.establishOederFail(code, message));

                    }
                });
    }

    /**
     * 考试订单
     */
    public void getExamOrder(String adminBaseResourceId) {
        // Only adminBaseResourceId is sent, and no view object is passed to getExamOrder. The
        // String payload goes to ExamOederSuccess.
        MineSubsribe.newInstance().getExamOrder(adminBaseResourceId).subscribe(new BaseObserver<HttpResult<String>>(disposables) {
            @Override
            protected void onSuccess(final HttpResult<String> result) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().safeExecute(view -> view.ExamOederSuccess(result.result));
            }

            @Override
            protected void onFailure(final int code, final String message) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().safeExecute(view -> view.ExamOederFail(code, message));

            }
        });
    }

    /**
     * 订单详情
     */
    public void getOrderDetail(String orderId) {
        // Fetches one order by orderId. The OrderBean payload goes to OrderDetailSuccess, and
        // errors go to OrderDetailFail as the raw code and message.
        MineSubsribe.newInstance().getOrderDetail(orderId).subscribe(new BaseObserver<HttpResult<OrderBean>>(disposables) {
            @Override
            protected void onSuccess(final HttpResult<OrderBean> result) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().safeExecute(view -> view.OrderDetailSuccess(result.result));
            }

            @Override
            protected void onFailure(final int code, final String message) {
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().safeExecute(view -> view.OrderDetailFail(code, message));
            }
        });
    }
}

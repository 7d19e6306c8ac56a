/*
 * Runs checkout for a course or exam purchase, launched in one of four modes chosen by the static
 * start methods through the "jionPaymentType" extra. initView reads that mode's extras and fills
 * what it can of the summary; initData then asks the presenter to create an order (or reloads an
 * existing one), and the success callbacks store the returned order id. The pay button uses that
 * id to request Alipay or WeChat pay data, hands it to the matching pay utility, and the outcome
 * returns as a PAY_SUCCESS event handled in handleEventMsg. isResume and isPay are shared between
 * these steps to decide whether returning from the pay app re-checks the order and whether back
 * closes the screen directly or asks first.
 */
package com.garrotec.lyjy.ui.common.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.api.HttpResult;
import com.garrotec.lyjy.api.presenter.BaseObserver;
import com.garrotec.lyjy.api.subscribe.MineSubsribe;
import com.garrotec.lyjy.databinding.ActivityPaymentBinding;
import com.garrotec.lyjy.pay.PayModel;
import com.garrotec.lyjy.pay.PayResult;
import com.garrotec.lyjy.pay.ali.AliPayResult;
import com.garrotec.lyjy.pay.ali.AliPayUtil;
import com.garrotec.lyjy.pay.wx.WxPayUtil;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.model.CouponsBean;
import com.garrotec.lyjy.ui.common.model.MultiGroup;
import com.garrotec.lyjy.ui.common.mvpview.CouponsView;
import com.garrotec.lyjy.ui.common.mvpview.PaymentView;
import com.garrotec.lyjy.ui.common.prestener.CouponsPrestener;
import com.garrotec.lyjy.ui.common.prestener.PaymentPrestener;
import com.garrotec.lyjy.ui.main.mine.model.OrderBean;
import com.garrotec.lyjy.utils.LogUtil;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.utils.image.ShowImageUtils;
import com.garrotec.lyjy.widget.RxView;
import com.garrotec.lyjy.widget.dialog.BuyDialog;
import com.garrotec.lyjy.widget.dialog.WaiverPaymentDialong;

public class PaymentActivity extends BaseActivity<ActivityPaymentBinding> implements PaymentView, CouponsView {
    @InjectPresenter
    PaymentPrestener prestener;
    @InjectPresenter
    CouponsPrestener couponsPrestener;
    private int Payment_type = 0; //0支付宝  1微信
    public WxPayUtil wxPayUtil;
    public AliPayUtil aliPayUtil;
    WaiverPaymentDialong dialog;
    BuyDialog mBuyDialog;
    /**
     * Stays empty until an order is created or passed in; both pay requests are sent with this
     * value.
     */
    private String orderId = "";
    /**
     * Becomes true on the first pay tap, so every later onResume, typically when the user returns
     * from the payment app, re-queries the order.
     */
    private boolean isResume = false;
    /**
     * Once true, back closes the screen directly instead of showing the abandon-payment dialog;
     * set by a successful pay event or a successful order lookup.
     */
    private boolean isPay = false;
    /**
     * Launch mode from "jionPaymentType": 1 confirm, 2 group purchase, 3 existing order, 4 exam
     * order; 0 when the extra is missing, which takes the same branch as 1 and 2.
     */
    private int type = 0;
    private String couponId = "";
    private String adminBaseResourceId = "";
    private String activityId = "";
    private String GroupPurchaseDetailId = "";
    /**
     * Price string that, when non-empty, replaces the computed price in the displayed totals.
     */
    private String coupon_prize = "";
    MultiGroup multiGroup;

    public static void startConfirm(Activity mActivity, String AdminBaseResourceId, String activityId, String couponId, String couponPrize) {
        Intent intent = new Intent(mActivity, PaymentActivity.class);
        intent.putExtra("jionPaymentType", 1);
        intent.putExtra("AdminBaseResourceId", AdminBaseResourceId);
        intent.putExtra("activityId", activityId);
        intent.putExtra("couponId", couponId);
        intent.putExtra("couponPrize", couponPrize);
        mActivity.startActivity(intent);
    }

    /**
     * Same as the five-argument confirm launch, but also passes a serialized group and its price
     * so initView can fill the summary immediately and initData creates a group order without
     * fetching coupons.
     */
    public static void startConfirm(Activity mActivity, String AdminBaseResourceId, String activityId, String couponId, String couponPrize, MultiGroup group, double multiGroupPrice) {
        Intent intent = new Intent(mActivity, PaymentActivity.class);
        intent.putExtra("jionPaymentType", 1);
        intent.putExtra("AdminBaseResourceId", AdminBaseResourceId);
        intent.putExtra("activityId", activityId);
        intent.putExtra("couponId", couponId);
        intent.putExtra("couponPrize", couponPrize);
        intent.putExtra("MULTI_GROUP", group);
        intent.putExtra("MULTI_GROUP_PRICE", multiGroupPrice);
        mActivity.startActivity(intent);
    }

    public static void startGroup(Activity mActivity, String AdminBaseResourceId, String activityId, String GroupPurchaseDetailId) {
        Intent intent = new Intent(mActivity, PaymentActivity.class);
        intent.putExtra("jionPaymentType", 2);
        intent.putExtra("AdminBaseResourceId", AdminBaseResourceId);
        intent.putExtra("activityId", activityId);
        intent.putExtra("GroupPurchaseDetailId", GroupPurchaseDetailId);
        mActivity.startActivity(intent);
    }

    /**
     * Used for an order that already exists, so initData loads its details instead of creating a
     * new one.
     */
    public static void startOrder(Activity mActivity, String orderId, String AdminBaseResourceId, String couponPrize) {
        Intent intent = new Intent(mActivity, PaymentActivity.class);
        intent.putExtra("jionPaymentType", 3);
        intent.putExtra("AdminBaseResourceId", AdminBaseResourceId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("couponPrize", couponPrize);
        mActivity.startActivity(intent);
    }

    /**
     * Exam orders pass name and price directly because nothing else fills the summary in this
     * mode; the order is created in initData through getExamOrder.
     */
    public static void startExamOrder(Activity mActivity, String AdminBaseResourceId, String name, String cPrice) {
        Intent intent = new Intent(mActivity, PaymentActivity.class);
        intent.putExtra("jionPaymentType", 4);
        intent.putExtra("AdminBaseResourceId", AdminBaseResourceId);
        intent.putExtra("name", name);
        intent.putExtra("cPrice", cPrice);
        mActivity.startActivity(intent);
    }

    @Override
    public void initView() {
        // Builds both dialogs first; initClick attaches a listener to mBuyDialog, so initView must
        // have run before initClick.
        initSuccessDialog();
        type = getIntent().getIntExtra("jionPaymentType", 0);
        LogUtil.e("type=" + type);
        if (type == 3) {
            coupon_prize = getIntent().getStringExtra("couponPrize");
            adminBaseResourceId = getIntent().getStringExtra("AdminBaseResourceId");
            orderId = getIntent().getStringExtra("orderId");
        } else if (type == 4) {
            adminBaseResourceId = getIntent().getStringExtra("AdminBaseResourceId");
            String name = getIntent().getStringExtra("name");
            String cPrice = getIntent().getStringExtra("cPrice");
            vb.ivHead.setImageResource(R.mipmap.icon_tiku_error);
            vb.tvName.setText(name);
            vb.tvTeacher.setText("");
            vb.tvPrice.setText("￥" + cPrice);
            vb.tvPaidTotal.setText("￥" + cPrice);
            vb.tvTotal.setText("￥" + cPrice);
        } else {
            adminBaseResourceId = getIntent().getStringExtra("AdminBaseResourceId");
            activityId = getIntent().getStringExtra("activityId");
            // For a group confirm, the paid and total lines use coupon_prize when present; for
            // example, price 99.0 with coupon_prize "79" shows "￥99.0" as the price and "￥79" as
            // both totals.
            if (type == 1) {
                coupon_prize = getIntent().getStringExtra("couponPrize");
                couponId = getIntent().getStringExtra("couponId");
                multiGroup = (MultiGroup) getIntent().getSerializableExtra("MULTI_GROUP");
                if (multiGroup != null) {
                    ShowImageUtils.showImageViewToCircle(multiGroup.getCover(), 10, vb.ivHead);
                    vb.tvName.setText(multiGroup.getName());
                    double price = getIntent().getDoubleExtra("MULTI_GROUP_PRICE", 0);
                    vb.tvPrice.setText("￥" + price);
                    vb.tvPaidTotal.setText("￥" + (TextUtils.isEmpty(coupon_prize) ? price : coupon_prize));
                    vb.tvTotal.setText("￥" + (TextUtils.isEmpty(coupon_prize) ? price : coupon_prize));
                }
            } else if (type == 2) {
                GroupPurchaseDetailId = getIntent().getStringExtra("GroupPurchaseDetailId");
            }
        }
        wxPayUtil = new WxPayUtil(mContext);
        aliPayUtil = new AliPayUtil(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until a payment was attempted; the result only reaches OrderDetailSuccess or
        // OrderDetailFail, and success sets isPay.
        if (isResume) {
            prestener.getOrderDetail(orderId);
        }
    }

    private void initSuccessDialog() {
        dialog = new WaiverPaymentDialong(mContext);
        mBuyDialog = new BuyDialog(mContext);
        mBuyDialog.setTipsText("支付成功");
        mBuyDialog.setTipsTextColor(getResources().getColor(R.color.color_666666));
        mBuyDialog.setContentTextVisibility(View.GONE);
        mBuyDialog.setTipsImage(R.mipmap.icon_pay_susses);
        mBuyDialog.setBtnText("查看订单");
    }

    @Override
    public void initClick() {
        // The two radio listeners keep exactly one method checked: unchecking one re-checks the
        // other. Checking WeChat unchecks Alipay, whose listener then calls setChecked(true) on
        // WeChat, which is already checked, so the chain stops and Payment_type ends at 1.
        vb.rbAlipay.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                vb.rbWechat.setChecked(false);
                Payment_type = 0;
            } else vb.rbWechat.setChecked(true);
        });

        vb.rbWechat.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                vb.rbAlipay.setChecked(false);
                Payment_type = 1;
            } else vb.rbAlipay.setChecked(true);
        });

        RxView.clicks(vb.flBack, view -> {
            if (isPay) {
                finish();
            } else {
                initDialog();
            }
        });

        // The spinner shown here is cleared by dismissLoading in the pay-data success callbacks or
        // in fail.
        RxView.clicks(vb.btnPayment, view -> {
            if (Payment_type == 0) {
                prestener.getPayali(orderId, Payment_type);
            } else {
                prestener.getPaywx(orderId, Payment_type);
            }
            isResume = true;
            showLoading();
        });


        // The success dialog's button opens the order list and closes this screen.
        mBuyDialog.setOnClickActionListener(() -> {
            startActivity(new Intent(this, OrderActivity.class));
            finish();
            mBuyDialog.dismiss();
        });

    }

    @Override
    public void initData() {
        // Exam mode always creates a new order; the other modes create one only when no order id
        // arrived. Multi-group orders skip the coupon fetch because initView already filled the
        // summary, while the others rely on CouponsSuccess to fill it.
        if (type == 4) {
            prestener.getExamOrder(adminBaseResourceId);
        } else {
            if (TextUtils.isEmpty(orderId)) {
                if (multiGroup != null) {
                    prestener.establishOeder(adminBaseResourceId, activityId, couponId, GroupPurchaseDetailId, multiGroup);
                } else {
                    prestener.establishOeder(adminBaseResourceId, activityId, couponId, GroupPurchaseDetailId);
                    couponsPrestener.GetCoupons(adminBaseResourceId, activityId);
                }
            }
        }
        // An existing order is loaded directly through MineSubsribe rather than the presenter, and
        // its amount and real amount fill the price and totals. Failures are ignored, so the
        // layout's defaults stay on screen.
        if (type == 3 && !TextUtils.isEmpty(orderId)) {
            MineSubsribe.newInstance().getOrderDetail(orderId).subscribe(new BaseObserver<HttpResult<OrderBean>>(disposables) {
                @Override
                protected void onSuccess(HttpResult<OrderBean> result) {
                    if (result.result != null) {
                        if (result.result.getOrderLine() != null && result.result.getOrderLine().size() > 0) {
                            OrderBean.OrderLine line = result.result.getOrderLine().get(0);
                            ShowImageUtils.showImageViewToCircle(line.getCoverPic(), 10, vb.ivHead);
                            vb.tvName.setText(line.getName());
                        }
                        vb.tvPrice.setText("￥" + result.result.getAmount());
                        vb.tvTotal.setText("￥" + result.result.getRealAmount());
                        vb.tvPaidTotal.setText("￥" + result.result.getRealAmount());
                    }
                }

                @Override
                protected void onFailure(int code, String message) {

                }
            });
        }
    }

    /**
     * The positive choice only closes the dialog and keeps the user on the payment screen; the
     * negative choice closes the dialog and leaves the screen.
     */
    private void initDialog() {
        dialog.setOnClickBottomListener(new WaiverPaymentDialong.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                dialog.dismiss();
            }

            @Override
            public void onNegtiveClick() {
                dialog.dismiss();
                finish();
            }
        }).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through the same isPay check as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPay) {
                finish();
            } else {
                initDialog();
            }
        }
        return false;
    }

    @Override
    public void establishOederSuccess(String orderId) {
        dismissLoading();
        this.orderId = orderId;
        LogUtil.e(orderId);
    }

    @Override
    public void establishOederFail(int code, String message) {
        dismissLoading();
        showNetError(message);
        vb.btnPayment.setBackground(getResources().getDrawable(R.drawable.bg_receive_ash));
        vb.btnPayment.setClickable(false);
    }

    @Override
    public void ExamOederSuccess(String orderId) {
        dismissLoading();
        this.orderId = orderId;
        LogUtil.e(orderId);
    }

    @Override
    public void ExamOederFail(int code, String message) {
        dismissLoading();
        showNetError(message);
        vb.btnPayment.setBackground(getResources().getDrawable(R.drawable.bg_receive_ash));
        vb.btnPayment.setClickable(false);
    }


    @Override
    public void getWxPayDataSuccess(PayModel model) {
        dismissLoading();
        wxPayUtil.pay(model);
    }

    @Override
    public void getAliPayDataSuccess(String data) {
        dismissLoading();
        aliPayUtil.pay(data);
    }

    @Override
    public void fail(int code, String message) {
        dismissLoading();
        showNetError(message);
    }

    @Override
    public void OrderDetailSuccess(OrderBean bean) {
        isPay = true;
    }

    @Override
    public void OrderDetailFail(int code, String message) {

    }


    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // Pay type 1 is WeChat, judged by its numeric error code, and pay type 2 is Alipay, judged
        // by the resultStatus parsed from its result string. Only the success branches set isPay
        // and show the success dialog; WeChat codes outside the three listed cases produce no
        // message.
        if (msg.code == MsgCode.PAY_SUCCESS) {
            PayResult result = (PayResult) msg.obj;
            if (result.getPay_type() == 1) {
                LogUtil.e("微信支付回调>>");
                // 0 成功，-2 用户取消，-3 失败
                switch (result.getWx_error_code()) {
                    case 0:
                        ToastUtil.showToast(this, "支付成功");
                        isPay = true;
                        mBuyDialog.show();
                        break;
                    case -2:
                        ToastUtil.showToast(this, "支付已取消");
                        break;
                    case -3:
                        ToastUtil.showToast(this, "支付失败");
                        break;
                }
            } else if (result.getPay_type() == 2) {
                LogUtil.e("支付宝支付回调>>");
                // An empty Alipay result string is dropped without any message or state change.
                if (TextUtils.isEmpty(result.getAli_result()))
                    return;
                AliPayResult aliPayResult = new AliPayResult(result.getAli_result());
                // 判断resultStatus 为9000则代表支付成功
                String resultStatus = aliPayResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    ToastUtil.showToast(this, "支付成功");
                    mBuyDialog.show();
                    isPay = true;
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // “8000”代表支付结果还在等待确认
                    ToastUtil.showToast(mContext, "支付结果确认中");
                } else {
                    // Any other Alipay status shows the memo text from the result.
                    ToastUtil.showToast(mContext, aliPayResult.getMemo());
                }
            }

        }
    }

    @Override
    public void CouponsSuccess(CouponsBean bean) {
        if (bean != null) {
            ShowImageUtils.showImageViewToCircle(bean.getBaseResource().getCoverPic(), 10, vb.ivHead);
            vb.tvName.setText(bean.getBaseResource().getName());
            vb.tvTeacher.setText("");
            String price;
            if (TextUtils.isEmpty(coupon_prize)) {
                price = "￥" + bean.getBaseResource().getActivityPrice();
            } else {
                price = "￥" + coupon_prize;
            }
            vb.tvPrice.setText(price);
            vb.tvPaidTotal.setText(price);
            vb.tvTotal.setText(price);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Shows one order's details from the OrderBean passed in the "bean" extra, taking the cover, name
 * and unit price from its first order line. It uses the payment status to choose between a pay
 * button and a completed state, and that button reopens PaymentActivity in its existing-order
 * mode.
 */
package com.garrotec.lyjy.ui.common.activity;

import android.text.TextUtils;
import android.view.View;

import com.garrotec.lyjy.databinding.ActivityOrderDetailsBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.main.mine.model.OrderBean;
import com.garrotec.lyjy.utils.LogUtil;
import com.garrotec.lyjy.utils.image.ShowImageUtils;
import com.garrotec.lyjy.widget.RxView;

public class OrderDetailsActivity extends BaseActivity<ActivityOrderDetailsBinding> {
    private OrderBean bean;
    private OrderBean.OrderLine orderLine;

    @Override
    public void initView() {
        bean = (OrderBean) getIntent().getSerializableExtra("bean");
        // Assumes the extra is present and the order has at least one line; only the first line is
        // shown, and the click handler below reuses it for its ids.
        orderLine = bean.getOrderLine().get(0);
        ShowImageUtils.showImageViewToCircle(orderLine.getCoverPic(), 5, vb.ivHead);
        vb.tvName.setText(orderLine.getName());
        vb.tvTeacher.setText("￥" + orderLine.getcPrice());
        vb.tvOrderNo.setText(bean.getReferenceNo());
        // Status 0 keeps the pay button and status 1 hides it; any other value leaves the layout's
        // default texts and visibility.
        if (bean.getPaymentStatus() == 0) {
            vb.tvState.setText("待付款");
            vb.btnPayment.setText("去付款");
        } else if (bean.getPaymentStatus() == 1) {
            vb.tvState.setText("已完成");
            vb.btnPayment.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getCreationTime())) {
            // Expects a timestamp shaped like "dateTtime.fraction": the part before "T" is the
            // date and the part between "T" and the first "." is the time, so the fraction is
            // dropped.
            String date = bean.getCreationTime().split("T")[0];
            String time = bean.getCreationTime().split("T")[1].split("\\.")[0];
            vb.tvTime.setText(date + " " + time);
        }

        vb.tvPrice.setText("￥" + bean.getAmount());
        // The discount is derived rather than read; for example, amount 100 and real amount 80
        // show a coupon deduction of 20.
        vb.tvCouponAmount.setText("- ￥" + (bean.getAmount() - bean.getRealAmount()));
        vb.tvTotal.setText("￥" + bean.getRealAmount());
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.btnPayment, view -> {
            // Re-checks the status because a completed order hides the button but a click could
            // otherwise still start a payment; the full amount is sent as the coupon price string.
            if (bean.getPaymentStatus() == 0) {
                LogUtil.e(String.valueOf(bean.getAmount()));
                PaymentActivity.startOrder(mContext, orderLine.getOrderId(), orderLine.getAdminBaseResourceId(), String.valueOf(bean.getAmount()));
            }
        });
    }

    @Override
    public void initData() {

    }
}

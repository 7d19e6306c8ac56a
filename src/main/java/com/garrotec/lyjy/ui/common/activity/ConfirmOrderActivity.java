/*
 * Shows the cover, name and activity price of one resource, fetched through CouponsPrestener with
 * the resource and activity ids from the intent, and on submit passes those same ids to
 * PaymentActivity and closes itself. The ids are read in initView, so they are set before initData
 * sends the request.
 */
package com.garrotec.lyjy.ui.common.activity;

import android.content.Context;
import android.content.Intent;

import com.garrotec.lyjy.databinding.ActivityConfirmOrderBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.common.model.CouponsBean;
import com.garrotec.lyjy.ui.common.mvpview.CouponsView;
import com.garrotec.lyjy.ui.common.prestener.CouponsPrestener;
import com.garrotec.lyjy.utils.image.ShowImageUtils;
import com.garrotec.lyjy.widget.RxView;

/**
 * 确认订单: shows the resource to buy at its activity price; "提交订单" goes on to PaymentActivity,
 * which creates the order.
 */
public class ConfirmOrderActivity extends BaseActivity<ActivityConfirmOrderBinding> implements CouponsView {
    @InjectPresenter
    CouponsPrestener couponsPrestener;
    private String adminBaseResourceId = "";
    private String activityId = "";

    /**
     * The extra keys written here must match the ones read in initView.
     */
    public static void startActivity(Context ctx, String adminBaseResourceId, String activityId) {
        Intent intent = new Intent(ctx, ConfirmOrderActivity.class);
        intent.putExtra("AdminBaseResourceId", adminBaseResourceId);
        intent.putExtra("activityId", activityId);
        ctx.startActivity(intent);
    }

    @Override
    public void initView() {
        adminBaseResourceId = getIntent().getStringExtra("AdminBaseResourceId");
        activityId = getIntent().getStringExtra("activityId");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.btnSubmit, view -> {
            // The two empty strings are passed as they stand; finish() removes this screen from
            // the back stack, so leaving the payment screen does not return here.
            PaymentActivity.startConfirm(this, adminBaseResourceId, activityId, "", "");
            finish();
        });
    }

    @Override
    public void initData() {
        couponsPrestener.GetCoupons(adminBaseResourceId, activityId);
    }

    @Override
    public void CouponsSuccess(CouponsBean bean) {
        if (bean != null) {
            ShowImageUtils.showImageViewToCircle(bean.getBaseResource().getCoverPic(), 10, vb.ivHead);
            vb.tvName.setText(bean.getBaseResource().getName());
            // Both price and total show the activity price, so the total is for one item: an
            // activity price of 99 shows "￥99" on both lines.
            vb.tvPrice.setText("￥" + bean.getBaseResource().getActivityPrice());
            vb.tvTotal.setText("￥" + bean.getBaseResource().getActivityPrice());
        }
    }
}

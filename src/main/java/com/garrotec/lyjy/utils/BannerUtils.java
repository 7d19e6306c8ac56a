/*
 * Fills a third-party Banner with one image per ad item, using ImageUtils, then adds a circle
 * indicator and turns on automatic looping. With no ad data it only hides the banner.
 */
package com.garrotec.lyjy.utils;

import android.content.Context;
import android.view.View;

import com.garrotec.lyjy.ui.main.home.model.ADGetListBean;
import com.garrotec.lyjy.utils.image.ImageUtils;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;

/**
 * 轮播图
 */
public class BannerUtils {

    /**
     * Shows the ads' pictures in the banner (the grey placeholder for a missing one), looping; no ads
     * hides the banner.
     */
    @SuppressWarnings("unchecked")
    public static void setBanner(Context context, ADGetListBean bean, Banner banner) {
        // A null bean, a null list and an empty list all hide the banner, and no adapter is set.
        if (bean == null || bean.getItems() == null || bean.getItems().isEmpty()) {
            banner.setVisibility(View.GONE);
            return;
        }
        // Makes the banner visible again in case an earlier call hid it.
        banner.setVisibility(View.VISIBLE);
        // The adapter gets the items list directly. Each page binds one item's picture URL to its
        // image view.
        banner.setAdapter(new BannerImageAdapter<ADGetListBean.Item>(bean.getItems()) {
            @Override
            public void onBindView(BannerImageHolder holder, ADGetListBean.Item data, int position, int size) {
                ImageUtils.showImage(context, data.getPicUrl(), holder.imageView);
            }
        });
        // A new indicator and the looping setting are applied on every call, after the adapter.
        banner.setIndicator(new CircleIndicator(context));
        banner.isAutoLoop(true);
    }
}

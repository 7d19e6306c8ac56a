package com.garrotec.lyjy.utils.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.utils.SysUtils;

/**
 * Pictures from a URL into an ImageView, with round corners or as a circle.
 */
public class ShowImageUtils {

    /**
     * The picture with corners rounded by radius dp; the grey placeholder when there is none.
     */
    public static void showImageViewToCircle(String url, int radius, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(url)
                .transform(new CenterCrop(), new RoundedCorners(Math.max(1, SysUtils.Dp2Px(imageView.getContext(), radius))))
                .error(R.drawable.cover_placeholder)
                .into(imageView);
    }

    /**
     * The picture cut to a circle; the placeholder shows while loading and when it fails.
     */
    public static void showCircle(String url, int placeholder, ImageView imageView) {
        Glide.with(imageView.getContext())
                .load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }
}

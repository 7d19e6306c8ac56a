package com.garrotec.lyjy.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garrotec.lyjy.R;

public class ImageUtils {

    /** The picture; the grey placeholder when there is none. */
    public static void showImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).error(R.drawable.cover_placeholder).into(imageView);
    }
}

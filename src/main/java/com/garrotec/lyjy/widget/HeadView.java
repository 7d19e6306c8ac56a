/*
 * Builds a picture-over-name cell from a name and a picture address by inflating its layout into
 * itself. There is no constructor taking attributes, so it can only be created in code.
 */
package com.garrotec.lyjy.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.utils.image.ShowImageUtils;

/**
 * A teacher's round picture over the name.
 */
public class HeadView extends LinearLayout {

    public HeadView(Context context, String name, String headPic) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // attachToRoot is true, so the layout's children join this vertical, centred layout before
        // the find calls look them up.
        LayoutInflater.from(context).inflate(R.layout.view_head, this, true);
        ImageView ivHead = findViewById(R.id.iv_head);
        TextView tvName = findViewById(R.id.tv_name);
        ShowImageUtils.showCircle(headPic, R.mipmap.icon_mine_user, ivHead);
        tvName.setText(name);
    }
}

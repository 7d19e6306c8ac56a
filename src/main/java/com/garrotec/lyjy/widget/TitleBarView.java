/*
 * Builds a title bar by inflating its layout into this horizontal row, then reads the title text
 * and an optional right icon resource from XML attributes. The back icon's default handler acts
 * only when the view's context is an Activity. getBack and getIv_right1 expose the icons so
 * callers can replace that handler or attach one to the right icon.
 */
package com.garrotec.lyjy.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrotec.lyjy.R;

/**
 * A screen's title bar: back button, title (attribute tbTitle) and an optional right icon
 * (attribute tbRightIcon). Back calls the host's onBackPressed unless the caller sets its own.
 */
public class TitleBarView extends LinearLayout {

    private final ImageView ivBack;
    private final TextView tvTitle;
    private final ImageView ivRight1;

    public TitleBarView(Context context) {
        // With null attributes obtainStyledAttributes returns defaults, giving no title and no
        // icon.
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title);
        ivRight1 = findViewById(R.id.iv_right1);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        // getString gives null when the attribute is absent, which leaves the title empty.
        tvTitle.setText(a.getString(R.styleable.TitleBarView_tbTitle));
        // 0 is the default when the attribute is absent; the right icon then keeps whatever
        // visibility the layout gives it.
        int rightIcon = a.getResourceId(R.styleable.TitleBarView_tbRightIcon, 0);
        if (rightIcon != 0) {
            ivRight1.setImageResource(rightIcon);
            ivRight1.setVisibility(VISIBLE);
        }
        // The TypedArray must be recycled, and only after all attributes have been read.
        a.recycle();

        ivBack.setOnClickListener(v -> {
            // A context that is not an Activity makes the back tap do nothing.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).onBackPressed();
            }
        });
    }

    public void setTitle(CharSequence title) {
        tvTitle.setText(title);
    }

    public ImageView getBack() {
        return ivBack;
    }

    public ImageView getIv_right1() {
        return ivRight1;
    }
}

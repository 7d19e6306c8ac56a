/*
 * An empty-state block inflated from a layout, whose picture, tip and retry text are changed
 * through setters after construction. The three child views are looked up once in the constructor
 * and kept in final fields, so every setter works on the same inflated children. setSmall shrinks
 * it for nested use.
 */
package com.garrotec.lyjy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.utils.SysUtils;

/**
 * A list's empty state: picture, tips (暂无数据) and a retry button. The retry button shows once a
 * caller takes it (getRetry) to give it an action.
 */
public class NoDataView extends LinearLayout {

    private final ImageView ivNoData;
    private final TextView tvTips;
    private final TextView tvRetry;

    public NoDataView(Context context) {
        // Passes null attributes so code-created and XML-inflated instances share one setup path.
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        LayoutInflater.from(context).inflate(R.layout.view_no_data, this, true);
        ivNoData = findViewById(R.id.iv_no_data);
        tvTips = findViewById(R.id.tv_tips);
        tvRetry = findViewById(R.id.tv_retry);
    }

    /**
     * Takes a drawable resource id.
     */
    public void setSrc(int res) {
        ivNoData.setImageResource(res);
    }

    public void setStrTps(String tips) {
        tvTips.setText(tips);
    }

    public void setStrRetry(String retry) {
        tvRetry.setText(retry);
    }

    public void setRetryBackground(int drawable) {
        tvRetry.setBackgroundResource(drawable);
    }

    /**
     * Smaller picture and text, for a pane inside a screen.
     */
    public void setSmall() {
        int size = SysUtils.Dp2Px(getContext(), 60);
        ivNoData.getLayoutParams().width = size;
        ivNoData.getLayoutParams().height = size;
        // The layout params are edited in place, and requestLayout is needed for the new size to
        // be measured.
        ivNoData.requestLayout();
        // Sizes are in scaled pixels, so they follow the user's font scale.
        tvTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvRetry.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
    }

    public TextView getRetry() {
        tvRetry.setVisibility(VISIBLE);
        return tvRetry;
    }
}

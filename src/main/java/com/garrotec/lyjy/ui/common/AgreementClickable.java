/*
 * Makes a piece of agreement text clickable, without an underline. A click opens the common web
 * activity with a document string chosen by the type given at construction.
 */
package com.garrotec.lyjy.ui.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ui.common.activity.CommenWebActivity;
import com.garrotec.lyjy.utils.UserUtil;

/**
 * 点击spannableString事件
 *
 */
public class AgreementClickable extends ClickableSpan {
    /**
     * Context used both to read the string resources and to start the web activity.
     */
    Context mContext;
    /**
     * Picks the document by the string resources chosen in onClick: 1 is terms of service, 2 is
     * user agreement and 3 is privacy policy.
     */
    int type;

    public AgreementClickable(Context context, int type) {
        mContext = context;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(mContext, CommenWebActivity.class);
        // For 2 and 3 the resource depends on UserUtil.isWangKeDao(), which is checked at click
        // time. Any other type still starts the activity, only without PARAM_CONTENT.
        switch (type) {
            case 3:
                if (UserUtil.isWangKeDao()) {
                    intent.putExtra("PARAM_CONTENT", mContext.getString(R.string.user_privacy_policy_wkd));
                } else {
                    intent.putExtra("PARAM_CONTENT", mContext.getString(R.string.user_privacy_policy));
                }
                break;
            case 1:
                intent.putExtra("PARAM_CONTENT", mContext.getString(R.string.mobile_terms_of_service));
                break;
            case 2:
                if (UserUtil.isWangKeDao()) {
                    intent.putExtra("PARAM_CONTENT", mContext.getString(R.string.user_agreement_wkd));
                } else {
                    intent.putExtra("PARAM_CONTENT", mContext.getString(R.string.user_agreement));
                }
                break;
        }
        mContext.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Because super is not called, only the underline is turned off and the span's link colour
        // is never applied, so the text keeps its normal paint colour.
        ds.setUnderlineText(false);
    }
}

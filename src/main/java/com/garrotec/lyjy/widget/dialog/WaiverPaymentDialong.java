/*
 * A two-button question dialog bound through view binding in the constructor. Both buttons dismiss
 * first and then report to one shared listener; with no listener a tap only closes the dialog. The
 * title and both button texts can be replaced by the setters.
 */
package com.garrotec.lyjy.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.DialogWaiverPaymentBinding;

/**
 * A question with two buttons (default: give up paying?). A tap closes the dialog, then calls
 * onNegtiveClick (left) or onPositiveClick (right).
 */
public class WaiverPaymentDialong extends Dialog {

    private final DialogWaiverPaymentBinding vb;
    /**
     * One listener serves both buttons and is read at tap time.
     */
    private OnClickBottomListener onClickBottomListener;

    public WaiverPaymentDialong(Context context) {
        super(context, R.style.AlertDialogStyle);
        vb = DialogWaiverPaymentBinding.inflate(getLayoutInflater());
        setContentView(vb.getRoot());
        vb.tvLeft.setOnClickListener(v -> {
            dismiss();
            if (onClickBottomListener != null) {
                onClickBottomListener.onNegtiveClick();
            }
        });
        vb.tvRight.setOnClickListener(v -> {
            dismiss();
            if (onClickBottomListener != null) {
                onClickBottomListener.onPositiveClick();
            }
        });
    }

    public void setTitleText(String text) {
        vb.tvTitle.setText(text);
    }

    public void setLeftText(String text) {
        vb.tvLeft.setText(text);
    }

    public void setRightText(String text) {
        vb.tvRight.setText(text);
    }

    /**
     * Returns this, so the listener can be set in a chain right after construction and before
     * show.
     */
    public WaiverPaymentDialong setOnClickBottomListener(OnClickBottomListener listener) {
        this.onClickBottomListener = listener;
        return this;
    }

    public interface OnClickBottomListener {
        void onPositiveClick();

        void onNegtiveClick();
    }
}

/*
 * A themed dialog built on view binding in the constructor, with two exits: the action button and
 * the close icon. Both dismiss first and then call their own listener if one is set. Setters
 * change the tips, picture, content and button text on the bound views.
 */
package com.garrotec.lyjy.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.DialogBuyBinding;

/**
 * Asks to buy (or reports a result): picture, tips, content and one button. A tap closes the
 * dialog, then calls the listener.
 */
public class BuyDialog extends Dialog {

    private final DialogBuyBinding vb;
    /**
     * Optional; without it a tap on the action button only closes the dialog.
     */
    private OnClickActionListener onClickActionListener;
    /**
     * Optional; without it a tap on the close icon only closes the dialog.
     */
    private OnClickCloseListener onClickCloseListener;

    public BuyDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        vb = DialogBuyBinding.inflate(getLayoutInflater());
        setContentView(vb.getRoot());
        // The listener fields are read at tap time, not at setup, so listeners set after
        // construction still take effect.
        vb.btnBuy.setOnClickListener(v -> {
            dismiss();
            if (onClickActionListener != null) {
                onClickActionListener.onAction();
            }
        });
        vb.ivClose.setOnClickListener(v -> {
            dismiss();
            if (onClickCloseListener != null) {
                onClickCloseListener.onClose();
            }
        });
    }

    public void setTipsText(String text) {
        vb.tvTips.setText(text);
    }

    public void setTipsTextColor(int color) {
        vb.tvTips.setTextColor(color);
    }

    public void setTipsImage(int res) {
        vb.ivTips.setImageResource(res);
    }

    public void setContentText(String text) {
        vb.tvContent.setText(text);
    }

    /**
     * Takes a View visibility constant.
     */
    public void setContentTextVisibility(int visibility) {
        vb.tvContent.setVisibility(visibility);
    }

    public void setBtnText(String text) {
        vb.btnBuy.setText(text);
    }

    public void setOnClickActionListener(OnClickActionListener listener) {
        this.onClickActionListener = listener;
    }

    public void setOnClickCloseListener(OnClickCloseListener listener) {
        this.onClickCloseListener = listener;
    }

    /**
     * Called after the action button has dismissed the dialog.
     */
    public interface OnClickActionListener {
        void onAction();
    }

    /**
     * Called after the close icon has dismissed the dialog.
     */
    public interface OnClickCloseListener {
        void onClose();
    }
}

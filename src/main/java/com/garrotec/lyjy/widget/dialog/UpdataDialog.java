/*
 * Shows a centered update dialog that the user can't cancel, built from a view binding with a tips
 * line, a content text, a version text, a close icon and an action button. Callers fill and style
 * these views through the setters, register the listeners, then show the dialog. Either click
 * dismisses the dialog before calling its listener.
 */
package com.garrotec.lyjy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.DialogUpAppBinding;
import com.garrotec.lyjy.utils.SysUtils;
import com.garrotec.lyjy.widget.RxView;

public class UpdataDialog extends Dialog {
    private DialogUpAppBinding vb;
    public UpdataDialog(Context context) {
        this(context, R.style.AlertDialogStyle);
    }


    /**
     * Only this constructor and the one-argument one inflate the binding and wire the clicks.
     */
    public UpdataDialog(Context context, int themeResId) {
        super(context, themeResId);
        vb = DialogUpAppBinding.inflate(getLayoutInflater());
        setContentView(vb.getRoot());
        vb.getRoot().setLayoutParams(new FrameLayout.LayoutParams(SysUtils.getScreenWidth(getContext()), ViewGroup.LayoutParams.WRAP_CONTENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
        // With both flags off, neither the back key nor a tap outside closes the dialog. Only the
        // close icon or the action button dismisses it from this class.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // Gives the dialog root three quarters of the screen width, truncated, so a 1080 px wide
        // screen yields 810 px. Its height follows the content.
        vb.getRoot().setLayoutParams(new FrameLayout.LayoutParams((int) (SysUtils.getScreenWidth(context) * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT));
        RxView.clicks(vb.ivClose, view -> {
            dismiss();
            if (onClickCloseListener != null) {
                onClickCloseListener.onClickClose();
            }
        });
        RxView.clicks(vb.btnBuy, view -> {
            dismiss();
            // The action listener is called without a null check, so it must be set before the
            // button can be clicked. The close listener may stay unset.
            onClickActionListener.onClickAction();
        });
    }

    /**
     * This constructor leaves vb unset, so the setters below need an instance built by one of the
     * other constructors.
     */
    protected UpdataDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setCloseVisibility(int visibility) {
        vb.ivClose.setVisibility(visibility);
    }

    public void setTipsText(String tipsText) {
        vb.tvTips.setText(tipsText);
    }

    public void setTipsTextColor(int color) {
        vb.tvTips.setTextColor(color);
    }

    /**
     * The size is in scaled pixels, the unit TextView.setTextSize uses by default.
     */
    public void setTipsTextSize(int size) {
        vb.tvTips.setTextSize(size);
    }

    public void setContentText(String contentText) {
        vb.tvContent.setText(contentText);
    }

    public void setEditionText(String editionText) {
        vb.tvEdition.setText(editionText);
    }

    public void setContentTextSize(int size) {
        vb.tvContent.setTextSize(size);
    }

    public void setContentTextColor(int color) {
        vb.tvContent.setTextColor(color);
    }

    public void setContentTextVisibility(int visibility) {
        vb.tvContent.setVisibility(visibility);
    }

    public void setBtnText(String text) {
        vb.btnBuy.setText(text);
    }

    public void setBtnTextColor(int color) {
        vb.btnBuy.setTextColor(color);
    }

    public void setBtnVisibility(int visibility) {
        vb.btnBuy.setVisibility(visibility);
    }


    public interface OnClickActionListener {
        void onClickAction();
    }

    public interface OnClickCloseListener {
        void onClickClose();
    }

    OnClickActionListener onClickActionListener;

    public void setOnClickActionListener(OnClickActionListener onClickActionListener) {
        this.onClickActionListener = onClickActionListener;
    }


    OnClickCloseListener onClickCloseListener;

    public void setOnClickCloseListener(OnClickCloseListener onClickCloseListener) {
        this.onClickCloseListener = onClickCloseListener;
    }
}

/*
 * A dialog that inflates its layout through view binding once in the constructor. Setters then
 * change the picture, the tips text and colour, and the visibility of the content line on that
 * same binding, while the confirm text only dismisses.
 */
package com.garrotec.lyjy.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.DialogActivationBinding;

/**
 * Result of an activation: picture, tips and a note; the button closes it.
 */
public class ActivationDialog extends Dialog {

    /**
     * Holds the inflated views, so setters reach them without lookups.
     */
    private final DialogActivationBinding vb;

    public ActivationDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        vb = DialogActivationBinding.inflate(getLayoutInflater());
        setContentView(vb.getRoot());
        vb.tvConfirm.setOnClickListener(v -> dismiss());
    }

    public void setTipsImage(int res) {
        vb.ivTips.setImageResource(res);
    }

    public void setTipsText(String text) {
        vb.tvTips.setText(text);
    }

    public void setTipsTextColor(int color) {
        vb.tvTips.setTextColor(color);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setContentTextVisibility(int visibility) {
        vb.tvContent.setVisibility(visibility);
    }
}

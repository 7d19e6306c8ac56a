/*
 * A themed dialog holding a spinner layout inflated by view binding; only its tips text can be
 * changed after construction.
 */
package com.garrotec.lyjy.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.DialogLoadingBinding;

/**
 * A spinner with a line of text, shown while a call runs.
 */
public class LoadingDialog extends Dialog {

    private final DialogLoadingBinding vb;

    public LoadingDialog(Context context) {
        super(context, R.style.AlertDialogStyle);
        vb = DialogLoadingBinding.inflate(getLayoutInflater());
        setContentView(vb.getRoot());
        // Touches outside do not close it; setCancelable is left untouched, so back can still
        // cancel it.
        setCanceledOnTouchOutside(false);
    }

    public void setTips(String tips) {
        vb.tvTips.setText(tips);
    }
}

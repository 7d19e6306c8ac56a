/*
 * Every public entry point funnels into create, which builds a fresh themed dialog, binds title,
 * message and both button texts, and wires the buttons; the caller never holds the dialog. The
 * shorter show overloads pass no title, the default texts 确定/取消 and no cancel listener. showTips
 * passes a null cancel text, which is what hides the second button.
 */
package com.garrotec.lyjy.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.DialogAlertBinding;

/**
 * Question and notice dialogs. A tap on a button closes the dialog, then calls its listener (if
 * any). Without a title the title line is hidden.
 */
public class AlertDialogUtil {

    public static void show(Context context, String msg, View.OnClickListener ok) {
        // A null title hides the title line.
        show(context, null, msg, "确定", "取消", ok, null);
    }

    public static void show(Context context, String title, String msg, View.OnClickListener ok) {
        show(context, title, msg, "确定", "取消", ok, null);
    }

    public static void show(Context context, String msg, String okText, String cancelText, View.OnClickListener ok) {
        show(context, null, msg, okText, cancelText, ok, null);
    }

    public static void show(Context context, String title, String msg, String okText, String cancelText,
                            View.OnClickListener ok, View.OnClickListener cancel) {
        create(context, title, msg, okText, cancelText, ok, cancel).show();
    }

    /**
     * A notice with one button, 确定.
     */
    public static void showTips(Context context, String title, String msg, View.OnClickListener ok) {
        create(context, title, msg, "确定", null, ok, null).show();
    }

    private static Dialog create(Context context, String title, String msg, String okText, String cancelText,
                                 View.OnClickListener ok, View.OnClickListener cancel) {
        // A new dialog is built per call with nothing cached, so two calls show two dialogs.
        Dialog dialog = new Dialog(context, R.style.AlertDialogStyle);
        DialogAlertBinding vb = DialogAlertBinding.inflate(dialog.getLayoutInflater());
        dialog.setContentView(vb.getRoot());
        vb.tvTitle.setText(title);
        // isEmpty treats both null and "" as no title.
        vb.tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        vb.tvMessage.setText(msg);
        vb.btnOk.setText(okText);
        vb.btnOk.setOnClickListener(v -> {
            // Dismiss runs before the listener, so the listener runs with this dialog already
            // closing.
            dialog.dismiss();
            if (ok != null) {
                ok.onClick(v);
            }
        });
        // Only a null cancel text hides the button; an empty string still shows an empty button.
        if (cancelText == null) {
            vb.btnCancel.setVisibility(View.GONE);
        } else {
            vb.btnCancel.setText(cancelText);
            vb.btnCancel.setOnClickListener(v -> {
                dialog.dismiss();
                if (cancel != null) {
                    cancel.onClick(v);
                }
            });
        }
        return dialog;
    }
}

/*
 * Shows download progress for an update in a custom dialog that the user can cancel. The
 * constructor keeps the Context and its default Display. builder() must run before any other
 * method: it inflates the layout, finds the views, wires the cancel button, creates the Dialog and
 * sizes it to the screen width. setProgress() then updates the bar and the size text, and it makes
 * the dialog visible on its first call.
 */
package com.garrotec.lyjy.service.update.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.service.UpdateService;
import com.garrotec.lyjy.widget.NumberProgressBar;

public class UpdateProgressDialog {
    private Context context;
    private Display display;

    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private NumberProgressBar mProgressBar;
    private TextView tv_progress, tv_cancel;

    public UpdateProgressDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public UpdateProgressDialog builder() {
        // 获取Dialog布局
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_progress, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        mProgressBar = view.findViewById(R.id.mProgressBar);
        tv_progress = view.findViewById(R.id.tv_progress);
        tv_cancel = view.findViewById(R.id.tv_cancel);

        // Cancel asks the UpdateService singleton to stop the download only if an instance exists.
        // It closes the dialog in either case.
        tv_cancel.setOnClickListener(v -> {
            if (UpdateService.getInstance() != null) {
                UpdateService.getInstance().cancelDownLoad();
            }
            dismiss();
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);
        // The dialog starts non-cancelable, so the back key cannot close it mid-download until
        // setCancelable(true) is called.
        dialog.setCancelable(false);

        // 调整dialog背景大小
        int reWidth = (int) (display.getWidth() * 0.72);
        // The header image height keeps an 810:384 ratio to the dialog width. For example, a 1080
        // px display gives a width of (int)(1080*0.72) = 777 and a height of 777*384/810 = 368,
        // after integer division.
        int reHeight = reWidth * 384 / 810;
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(reWidth, FrameLayout.LayoutParams.WRAP_CONTENT));
        View iv = view.findViewById(R.id.iv_top);
        iv.setLayoutParams(new RelativeLayout.LayoutParams(reWidth, reHeight));
        return this;
    }

    public UpdateProgressDialog setProgress(long total, int progress) {
        // The first progress update shows the dialog, so callers need not call show() first.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        mProgressBar.setProgress(progress);
        // progress is read as a percent from 0 to 100. With total 52428800 and progress 40,
        // curSize is 20971520 and the text reads "20M/50M". Both figures are truncated to whole MB
        // by integer division.
        double curSize = (double) total * ((double) progress / 100);
        tv_progress.setText((int) curSize / (1024 * 1024) + "M/" + total / (1024 * 1024) + "M");
        return this;
    }

    public UpdateProgressDialog setCancelable(boolean isCancel) {
        dialog.setCancelable(isCancel);
        return this;
    }

    /**
     * 显示dialog
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 关闭dialog
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 隐藏取消按钮
     */
    public UpdateProgressDialog hideCancelBtn() {
        // GONE removes the button and the space it took in the layout.
        tv_cancel.setVisibility(View.GONE);
        return this;
    }
}

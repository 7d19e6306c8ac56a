/*
 * Asks the user whether to install an update. The dialog has a title, a message and cancel/OK
 * buttons, and it reports the user's choice through OnClickBtnListener. builder() must run before
 * the setters, because it creates the views and the Dialog they use. setOnClickBtnListener must be
 * called before either button can be clicked, because both handlers call the listener directly.
 * After a click the handler dismisses the dialog.
 */
package com.garrotec.lyjy.service.update.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.utils.SysUtils;

public class UpdateTipsDialog {
    private Context context;
    private Display display;

    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView tv_title1, tv_title2, txt_msg, btn_neg, btn_pos;


    /**
     * These are the callbacks for the two buttons. Each one runs before the dialog is dismissed.
     */
    public interface OnClickBtnListener {
        void onClickCancel();

        void onClickOk();
    }

    OnClickBtnListener onClickBtnListener;


    public UpdateTipsDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    public UpdateTipsDialog builder() {
        // 获取Dialog布局
        @SuppressLint("InflateParams")
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_tips, null);

        // 获取自定义Dialog布局中的控件
        lLayout_bg = view.findViewById(R.id.lLayout_bg);
        tv_title1 = view.findViewById(R.id.tv_title1);
        tv_title2 = view.findViewById(R.id.tv_title2);
        txt_msg = view.findViewById(R.id.txt_msg);
        btn_neg = view.findViewById(R.id.btn_neg);
        btn_pos = view.findViewById(R.id.btn_pos);

        // The listener runs first, then the dialog closes, so the callback still sees it open.
        btn_neg.setOnClickListener(v -> {
            onClickBtnListener.onClickCancel();
            dismiss();
        });

        btn_pos.setOnClickListener(v -> {
            onClickBtnListener.onClickOk();
            dismiss();
        });

        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        // Cancelability stays at the Dialog default, which is cancelable, unless setCancelable is
        // called.
        dialog.setContentView(view);

        // 调整dialog背景大小
        int reWidth = (int) (display.getWidth() * 0.72);
        // The width is 72% of the display width and the height keeps the same 810:384 ratio as the
        // progress dialog. For example, a width of 777 gives a height of 368.
        int reHeight = reWidth * 384 / 810;
        FrameLayout.LayoutParams frll = new FrameLayout.LayoutParams(reWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
        // It adds top and bottom margins, each the result of SysUtils.Dp2Px for 30, so the card
        // does not touch the screen edges.
        frll.topMargin = SysUtils.Dp2Px(context, 30);
        frll.bottomMargin = SysUtils.Dp2Px(context, 30);
        lLayout_bg.setLayoutParams(frll);
        View iv = view.findViewById(R.id.iv_top);
        iv.setLayoutParams(new RelativeLayout.LayoutParams(reWidth, reHeight));
        return this;
    }

    /**
     * The same title goes into both title views. A null or empty title clears both.
     */
    public UpdateTipsDialog setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            tv_title1.setText("");
            tv_title2.setText("");
        } else {
            tv_title1.setText(title);
            tv_title2.setText(title);
        }
        return this;
    }

    /**
     * A null or empty message shows as blank text.
     */
    public UpdateTipsDialog setMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            txt_msg.setText("");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    public UpdateTipsDialog setCancelable(boolean isCancel) {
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
    public UpdateTipsDialog hideCancelBtn() {
        // INVISIBLE hides the cancel button but keeps its space in the layout, unlike GONE.
        btn_neg.setVisibility(View.INVISIBLE);
        return this;
    }

    /**
     * 设置监听接口
     */
    public UpdateTipsDialog setOnClickBtnListener(OnClickBtnListener onClickBtnListener) {
        this.onClickBtnListener = onClickBtnListener;
        return this;
    }
}

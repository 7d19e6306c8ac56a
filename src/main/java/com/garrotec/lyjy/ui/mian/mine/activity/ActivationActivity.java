/*
 * Redeems an activation code. The button reads the typed code and rejects an empty one with a
 * toast; otherwise it sends the code through UseCdKeyPrestener and shows a loading indicator.
 * Either callback hides the indicator and shows the single ActivationDialog created in initView,
 * set up either for success or for an invalid code that shows the message passed to UseCdKeyFail.
 */
package com.garrotec.lyjy.ui.mian.mine.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityActivationBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.mian.mine.mvpview.UseCdKeyView;
import com.garrotec.lyjy.ui.mian.mine.prestener.UseCdKeyPrestener;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.widget.RxView;
import com.garrotec.lyjy.widget.dialog.ActivationDialog;

public class ActivationActivity extends BaseActivity<ActivityActivationBinding> implements UseCdKeyView {

    /**
     * Created once in initView and reused for every result, so it must exist before any callback
     * arrives.
     */
    public ActivationDialog dialog;
    private PagerAdapter adapter;
    @InjectPresenter
    UseCdKeyPrestener prestener;
    @Override
    public void initView() {
        dialog = new ActivationDialog(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initClick() {

        RxView.clicks(vb.btnActivation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = vb.editActivation.getText().toString();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil.showToast(mContext, "激活码不能为空!");
                } else {
                    prestener.UseCdKey(s);
                    showLoading();
                }
            }
        });
    }

    /**
     * Both show methods set the image, text, colour and content visibility, because the reused
     * dialog would otherwise keep the previous result's settings.
     */
    private void showInvaliddialog(String msg) {

        dialog.setTipsImage(R.mipmap.icon_wuxiao);
        dialog.setTipsText(msg);
        dialog.setTipsTextColor(mContext.getResources().getColor(R.color.color_999999));
        dialog.setContentTextVisibility(View.GONE);
        dialog.show();
    }

    private void showSuccessdialog() {

        dialog.setTipsImage(R.mipmap.icon_chenggong);
        dialog.setTipsText("恭喜您激活成功");
        dialog.setTipsTextColor(mContext.getResources().getColor(R.color.color_999999));
        dialog.setContentTextVisibility(View.VISIBLE);
        dialog.show();
    }

    @Override
    public void UseCdKeySuccess() {
        dismissLoading();
        showSuccessdialog();
    }

    @Override
    public void UseCdKeyFail(int msgCode, String msg) {
        dismissLoading();
        // The failure text passed in becomes the dialog's tip text, and the content line is
        // hidden.
        showInvaliddialog(msg);
    }
}

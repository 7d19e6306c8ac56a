/*
 * Nickname editor: initData loads the current student, keeping the avatar address and filling the
 * input with the nickname. Saving sends the trimmed nickname together with that avatar and closes
 * the screen on success.
 */
package com.garrotec.lyjy.ui.main.mine.activity;

import android.text.TextUtils;

import com.garrotec.lyjy.databinding.ActivityNickNameBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.main.mine.model.PersonalBean;
import com.garrotec.lyjy.ui.main.mine.mvpview.MineView;
import com.garrotec.lyjy.ui.main.mine.prestener.MinePrestener;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.widget.RxView;

/**
 * Changes the nickname; the avatar is sent back unchanged.
 */
public class NickNameActivity extends BaseActivity<ActivityNickNameBinding> implements MineView {

    @InjectPresenter
    MinePrestener prestener;
    /**
     * Stays null until CurrentStudentSuccess, so a save tapped before the profile loads sends
     * null.
     */
    private String headImg;

    @Override
    public void initView() {
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.tvSave, v -> {
            // Trimming means "  Ann " is saved as "Ann", while an entry of only spaces becomes
            // empty and is rejected below.
            String nickName = vb.etNickName.getText().toString().trim();
            if (TextUtils.isEmpty(nickName)) {
                ToastUtil.showToast(mContext, "昵称不能为空");
            } else {
                showLoading();
                prestener.ModifyStudent(nickName, headImg);
            }
        });
    }

    @Override
    public void initData() {
        prestener.getCurrentStudent();
    }

    @Override
    public void CurrentStudentSuccess(PersonalBean bean) {
        headImg = bean.getHeadImg();
        vb.etNickName.setText(bean.getNickName());
    }

    @Override
    public void CurrentStudentFail(int code, String message) {
        // No loading dialog was shown for this load, so only the error is shown.
        showNetError(message);
    }

    @Override
    public void ModifyStudentSuccess() {
        dismissLoading();
        ToastUtil.showToast(mContext, "修改成功！");
        finish();
    }

    @Override
    public void ModifyStudentFail(int code, String message) {
        dismissLoading();
        showNetError(message);
    }
}

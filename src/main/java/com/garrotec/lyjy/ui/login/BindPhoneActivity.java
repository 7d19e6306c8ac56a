/*
 * Binds a phone number to the account. The bind click checks the phone, registration code,
 * verification code and agreement box, and shows a toast for the first one that is missing.
 * initView builds a 60-second countdown that relabels the send-code button each second and makes
 * it clickable again when it finishes; onDestroy cancels the countdown and clears it.
 */
package com.garrotec.lyjy.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Toast;

import com.garrotec.lyjy.R;
import com.garrotec.lyjy.databinding.ActivityVerificationBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.utils.TextUtil;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.widget.RxView;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity<ActivityVerificationBinding> {

    /**
     * Created in initView; cancelled and set to null in onDestroy.
     */
    CountDownTimer countDownTimerLogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        TextUtil.setAgreement(vb.tvAgreement);
        countDownTimerLogin = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining milliseconds, so 45,300 ms shows "45s".
                // Disabling clicks on every tick keeps the button inactive for the whole
                // countdown, until onFinish enables it again.
                int time = (int) (millisUntilFinished / 1000);
                vb.tvVerifica.setText(String.format("%d", time) + "s");
                vb.tvVerifica.setClickable(false);
            }

            @Override
            public void onFinish() {
                vb.tvVerifica.setText("重新发送");
                vb.tvVerifica.setClickable(true);
            }
        };
    }

    @Override
    public void initData() {

    }


    @Override
    public void initClick() {
        // The phone checks run in order: emptiness first, then TextUtil.isPhone, so an empty field
        // only ever shows the first toast.
        RxView.clicks(vb.tvVerifica, v -> {
            if (TextUtils.isEmpty(vb.etPhone.getText().toString())) {
                ToastUtil.showToast(mContext, "请输入手机号");
            } else if (!TextUtil.isPhone(vb.etPhone.getText().toString())) {
                ToastUtil.showToast(mContext, "请输入正确的手机号");
            } else {
                showLoading();
            }
        });


        // Each check returns early, so only the first problem is reported, in the order phone,
        // registration code, verification code, agreement.
        RxView.clicks(vb.btnBind,view -> {
            if (TextUtils.isEmpty(vb.etPhone.getText().toString())){
                Toast.makeText(mContext,"请输入手机号",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(vb.etSchool.getText().toString())){
                Toast.makeText(mContext,"请输入注册码",Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(vb.etVerifica.getText().toString())){
                Toast.makeText(mContext,"请输入验证码",Toast.LENGTH_SHORT).show();
                return;
            }
            if (!vb.checkbok.isChecked()){
                Toast.makeText(mContext,"请勾选用户协议",Toast.LENGTH_SHORT).show();
                return;
            }


        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initView ran. Cancelling stops
        // pending ticks that would otherwise update the views of a destroyed activity.
        if (countDownTimerLogin !=null){
            countDownTimerLogin.cancel();
            countDownTimerLogin = null;
        }
    }
}

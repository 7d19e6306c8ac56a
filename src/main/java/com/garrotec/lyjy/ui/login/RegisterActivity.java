/*
 * Registration screen that leads straight into login. A register click checks the phone, code,
 * password and agreement, then calls LoginPresenter.register. registerSuccess logs in with the
 * stored userName, password and captcha. loginSuccess saves the token through UserUtil and
 * requests the purchased subject, and getUserSubjectSuccess caches that subject, posts app events
 * and finishes. The send-code button uses SmsPresenter and a 60-second resend countdown.
 */
package com.garrotec.lyjy.ui.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.databinding.ActivityRegisterBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.common.model.UserBean;
import com.garrotec.lyjy.ui.login.model.TenantBean;
import com.garrotec.lyjy.ui.login.model.UserSubject;
import com.garrotec.lyjy.ui.login.mvpview.LoginMvpView;
import com.garrotec.lyjy.ui.login.mvpview.SmsMvpView;
import com.garrotec.lyjy.ui.login.prestener.LoginPresenter;
import com.garrotec.lyjy.ui.login.prestener.SmsPresenter;
import com.garrotec.lyjy.utils.SPSubjectUtils;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.utils.TextUtil;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.utils.UserUtil;
import com.garrotec.lyjy.widget.RxView;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity<ActivityRegisterBinding> implements LoginMvpView, SmsMvpView {
    @InjectPresenter
    LoginPresenter loginPresenter;
    @InjectPresenter
    SmsPresenter smsPresenter;
    CountDownTimer countDownTimerReg;
    /**
     * Kept as fields because registerSuccess runs later and must log in with the same values that
     * were entered at registration.
     */
    private String userName;
    private String password;
    private String captcha;


    @Override
    public void initView() {
        TextUtil.setAgreement(vb.tvAgreement);

        // Started only from sendSmsSuccess. Each tick truncates the remaining time, so 45,300 ms
        // shows "45s", and the button stays unclickable until onFinish.
        countDownTimerReg = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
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
        //按下获取验证码的按钮
        RxView.clicks(vb.tvVerifica, v -> {
            // Also writes userName, but the register click reads all three fields again before
            // registering, so the login uses the values from the latest register click.
            userName = vb.etPhone.getText().toString();
            if (TextUtils.isEmpty(userName)) {
                ToastUtil.showToast(mContext, "请输入手机号");
            } else if (!TextUtil.isPhone(userName)) {
                ToastUtil.showToast(mContext, "请输入正确的手机号");
            } else {
                showLoading();
                //发注册验证码
                smsPresenter.sendSmsCaptcha(userName);
            }
        });
        //注册
        RxView.clicks(vb.btnRegister, v -> {
            userName = vb.etPhone.getText().toString();
            captcha = vb.etVerifica.getText().toString();
            password = vb.etPwd.getText().toString();
            //注册请求
            if (TextUtils.isEmpty(userName)) {
                Toast.makeText(mContext, "请输入手机号",Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(captcha)) {
                Toast.makeText(mContext, "请输入验证码",Toast.LENGTH_SHORT).show();
            } else if (TextUtils.isEmpty(password)) {
                Toast.makeText(mContext, "请输入密码",Toast.LENGTH_SHORT).show();
            } else if (!vb.checkbok.isChecked()) {
                Toast.makeText(mContext, "请勾选用户协议",Toast.LENGTH_SHORT).show();
            } else {
                // The dialog opened here stays up through the register, login and subject
                // requests; loginSuccess does not close it.
                showLoading();
                String identification ="";
                loginPresenter.register(identification, userName, password, captcha);
            }
        });
    }

    @Override
    public void sendSmsSuccess(int code) {
        // The resend countdown starts only after the send succeeds, and focus moves to the code
        // field.
        dismissLoading();
        countDownTimerReg.start();
        vb.etVerifica.requestFocus();
    }

    /**
     * Ignores the returned UserBean and logs in with the fields captured at the register click.
     */
    @Override
    public void registerSuccess(UserBean userBean) {
        //注册成功后直接登录
        loginPresenter.login(userName, password, captcha);
    }

    //登录成功
    @Override
    public void loginSuccess(TenantBean tenantBean) {
        //保存token 和tenantId
        UserUtil.save(tenantBean);

        //获取购买的科目
        loginPresenter.getUserBySubject();

    }

    @Override
    public void getUserSubjectSuccess(UserSubject userSubject) {
        // Closing the dialog here ends the chain started by the register click. A null subject
        // skips the caching but still posts LOGIN_SUCCESS and finishes.
        dismissLoading();
        if (userSubject != null) {
            //购买过的科目
            SharedPreferenceUtils.putString("sp_user_last_buyed_subject", new Gson().toJson(userSubject));
            //判断用户上一次的科目,下次进来就显示这个科目
            SharedPreferenceUtils.putString("SP_SUBJECT_ID", userSubject.getSubCategory());
            //获取科目信息
            String subjectString = SPSubjectUtils.getString(userSubject.getSubCategory());
            // The name is saved only when cached subject JSON exists for this subcategory.
            if (!TextUtils.isEmpty(subjectString)) {
                Subject subject = new Gson().fromJson(subjectString, Subject.class);
                SharedPreferenceUtils.putString("SP_SUBJECT_NAME", subject.getName());
            }
            //登录后mainFragment页面刷新最新一次的科目
            App.post(MsgCode.REFRESH_ALL_DATA_BY_SELECTC_SUBJECT);
        }
        App.post(MsgCode.LOGIN_SUCCESS);
        finish();
    }

    @Override
    public void onFail(ApiException apiException) {
        super.onFail(apiException);
        // Closes the dialog for whichever step of the register-login chain failed, so the user can
        // retry.
        dismissLoading();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling prevents ticks from reaching views that are gone; setting the field to null
        // lets the timer be released.
        if (countDownTimerReg != null) {
            countDownTimerReg.cancel();
            countDownTimerReg = null;
        }
    }
}

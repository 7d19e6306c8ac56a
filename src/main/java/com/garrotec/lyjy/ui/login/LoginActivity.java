/*
 * Login screen with two modes, password and SMS code. A login click reads the account and the
 * shared second field, requires the agreement box, and calls LoginPresenter.login. On success the
 * token is saved through UserUtil and the purchased subject is fetched; that subject is cached in
 * shared preferences, app-wide events are posted, and the activity finishes. SmsPresenter sends
 * the codes, and its success callback starts a 60-second resend countdown. loginType decides both
 * the layout and which login argument the second field feeds.
 */
package com.garrotec.lyjy.ui.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.google.gson.Gson;
import com.garrotec.lyjy.App;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.databinding.ActivityLoginBinding;
import com.garrotec.lyjy.ui.base.BaseActivity;
import com.garrotec.lyjy.ui.base.InjectPresenter;
import com.garrotec.lyjy.ui.base.event.EventMsg;
import com.garrotec.lyjy.ui.base.event.MsgCode;
import com.garrotec.lyjy.ui.common.model.Subject;
import com.garrotec.lyjy.ui.common.model.UserBean;
import com.garrotec.lyjy.ui.login.model.TenantBean;
import com.garrotec.lyjy.ui.login.model.UserSubject;
import com.garrotec.lyjy.ui.login.mvpview.LoginMvpView;
import com.garrotec.lyjy.ui.login.mvpview.SmsMvpView;
import com.garrotec.lyjy.ui.login.prestener.LoginPresenter;
import com.garrotec.lyjy.ui.login.prestener.SmsPresenter;
import com.garrotec.lyjy.utils.DeviceUuidFactory;
import com.garrotec.lyjy.utils.LogUtil;
import com.garrotec.lyjy.utils.SPSubjectUtils;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.utils.StatusBarUtil;
import com.garrotec.lyjy.utils.TextUtil;
import com.garrotec.lyjy.utils.ToastUtil;
import com.garrotec.lyjy.utils.UserUtil;
import com.garrotec.lyjy.widget.RxView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity<ActivityLoginBinding> implements LoginMvpView, SmsMvpView {
    /**
     * Toggled by tvLoginBySms and read on each login click to decide whether etPwd's text is sent
     * as the password or as the captcha.
     */
    int loginType = 1; //1 密码登录,2 短信验证码登录
    @InjectPresenter
    LoginPresenter loginPresenter;
    @InjectPresenter
    SmsPresenter smsPresenter;
    List<UserBean> userBeans = new ArrayList<>();

    CountDownTimer countDownTimerLogin;

    /**
     * Dismisses the loading dialog for any message it receives, whatever its content.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoading();
        }
    };


    @Override
    public void initView() {
        StatusBarUtil.immersive(this);
        TextUtil.setAgreement(vb.tvAgreement);

        // The same 60-second countdown with one-second ticks. It is started only from
        // sendSmsSuccess, so the resend button locks only after a code was actually sent.
        countDownTimerLogin = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Truncating division: 45,300 ms left gives 45, shown as "45s".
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
        RxView.clicks(vb.llAgreement, v -> {
            vb.checkbok.setChecked(!vb.checkbok.isChecked());
        });
        RxView.clicks(vb.btnLogin, v -> {
            String userName = vb.etAccount.getText().toString();
            // Both start as empty strings and only the one chosen by loginType is filled, so the
            // presenter always receives three non-null strings. In SMS mode, for example, password
            // is "" and captcha holds the field text.
            String captcha = "";
            String password = "";
            LogUtil.e(String.valueOf(DeviceUuidFactory.getInstance().getDeviceUuid()));
            if (loginType == 1) { //1 密码登录,2 短信验证码登录
                password = vb.etPwd.getText().toString();
            } else {
                captcha = vb.etPwd.getText().toString();
            }
            // Only the account is checked for emptiness. The agreement check returns before
            // showLoading, so its toast never leaves a loading dialog open.
            if (!TextUtils.isEmpty(userName)) {
                if (!vb.checkbok.isChecked()) {
                    ToastUtil.showToast(mContext, "请同意用户协议与隐私政策.");
                    return;
                }
                showLoading();
                // The loading dialog is closed in loginSuccess or in onFail.
                loginPresenter.login(userName, password, captcha);
            } else {
                ToastUtil.showToast(mContext, "请输入账号和密码");
            }
        });
        RxView.clicks(vb.tvRegister, v -> {
            startActivity(new Intent(this, RegisterActivity.class));
        });
        //按下获取验证码的按钮
        RxView.clicks(vb.tvVerifica, v -> {
            // The code is requested only for a non-empty number that passes TextUtil.isPhone; the
            // loading dialog is closed in sendSmsSuccess or onFail.
            if (TextUtils.isEmpty(vb.etAccount.getText().toString())) {
                ToastUtil.showToast(mContext, "请输入手机号");
            } else if (!TextUtil.isPhone(vb.etAccount.getText().toString())) {
                ToastUtil.showToast(mContext, "请输入正确的手机号");
            } else {
                showLoading();
                //验证码登录
                smsPresenter.sendSmsCaptcha(vb.etAccount.getText().toString());
            }
        });
        //手机号登录/密码登录切换
        RxView.clicks(vb.tvLoginBySms, v -> {
            if (loginType == 1) {
                loginType = 2;
                showLoginByMobileUI();
            } else {
                showLoginBySmsUI();
                loginType = 1;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Prefills the last saved account only when the field is empty, so text typed before
        // leaving the screen is kept on return.
        if (!TextUtils.isEmpty(UserUtil.getUserAccount()) && TextUtils.isEmpty(vb.etAccount.getText().toString())) {
            vb.etAccount.setText(UserUtil.getUserAccount());
        }
    }

    /**
     * 短信验证码登录界面
     */
    void showLoginByMobileUI() {
        // Shows the code button and number label and makes etPwd's text visible, since the field
        // now holds a code. The account field is cleared so a previous account isn't reused as a
        // phone number.
        vb.tvLoginBySms.setText("账号密码登录");
        vb.tvNumber.setVisibility(View.VISIBLE);
        vb.tvVerifica.setVisibility(View.VISIBLE);
        vb.etAccount.setHint("请输入手机号");
        vb.etAccount.setText("");
        vb.etPwd.setHint("请输入验证码");
        vb.etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        vb.etAccount.setText("");
    }

    /**
     * 账号密码登录界面
     */
    void showLoginBySmsUI() {
        // Hides the code controls and masks etPwd again. Clearing the account field keeps a phone
        // number from carrying over into the account login.
        vb.tvLoginBySms.setText("手机号登录");
        vb.tvNumber.setVisibility(View.GONE);
        vb.tvVerifica.setVisibility(View.GONE);
        vb.etAccount.setHint("请输入手机号/邮箱");
        vb.etAccount.setText("");
        vb.etPwd.setHint("请输入登录密码");
        vb.etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        vb.etAccount.setText("");
    }

    /**
     * 短信验证码发送成功
     */
    @Override
    public void sendSmsSuccess(int code) {
        dismissLoading();
        // Starting the timer here locks the resend button for 60 seconds; focus moves to etPwd,
        // which holds the code in SMS mode.
        countDownTimerLogin.start();
        vb.etPwd.requestFocus();
    }

    @Override
    public void registerSuccess(UserBean userBean) {
    }

    //登录成功
    @Override
    public void loginSuccess(TenantBean tenantBean) {
        // The dialog closes before the subject request, so that second call runs with no loading
        // dialog shown.
        dismissLoading();
        //保存token 和tenantId
        UserUtil.save(tenantBean);
        //获取购买的科目,即学习的科目
        loginPresenter.getUserBySubject();

    }

    /**
     * 登录保存购买科目
     *
     * @param userSubject
     */
    @Override
    public void getUserSubjectSuccess(UserSubject userSubject) {

        // A null subject skips all caching and the refresh event, but LOGIN_SUCCESS is still
        // posted and the activity finishes in either case.
        if (userSubject != null) {
            //购买过的科目
            SharedPreferenceUtils.putString("sp_user_last_buyed_subject", new Gson().toJson(userSubject));
            //判断用户上一次的科目,下次进来就显示这个科目
            SharedPreferenceUtils.putString("SP_SUBJECT_ID", userSubject.getSubCategory());
            //获取科目信息
            String subjectString = SPSubjectUtils.getString(userSubject.getSubCategory());
            // The subject name is stored only when SPSubjectUtils already holds JSON for this
            // subcategory; otherwise SP_SUBJECT_NAME keeps its previous value.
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
        // Closes the loading dialog opened by whichever request failed, so the user can try again.
        dismissLoading();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from touching views after the activity is destroyed.
        if (countDownTimerLogin != null) {
            countDownTimerLogin.cancel();
        }
    }

    /**
     * eventBus消息处理
     *
     * @param msg
     */
    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // On LOGIN_SUCCESS, tags crash reports with the user id from UserUtil, then closes this
        // screen.
        if (msg.code == MsgCode.LOGIN_SUCCESS) {
            CrashReport.setUserId(UserUtil.getUserId());
            finish();
            return;
        }
    }


}

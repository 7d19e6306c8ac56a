/*
 * Exercises the account screens against the test server: login in password and SMS modes,
 * registration, agreement links and the web screen, forgot-password and bind-phone checks, and
 * third-party login through LoginByOtherPresenter. Tests press buttons with fields empty or wrong
 * first and assert the toast for each check in order. later runs between taps so the click
 * throttle lets the next tap through. SMS codes are never predicted; smsCode reads them from the
 * server's log. A successful sign-in shows up as the activity finishing and UserUtil reporting a
 * logged-in user.
 */
package com.garrotec.lyjy.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.garrotec.lyjy.App;
import com.garrotec.lyjy.R;
import com.garrotec.lyjy.ServerTest;
import com.garrotec.lyjy.api.ApiException;
import com.garrotec.lyjy.ui.common.AgreementClickable;
import com.garrotec.lyjy.ui.common.activity.CommenWebActivity;
import com.garrotec.lyjy.ui.common.model.UserBean;
import com.garrotec.lyjy.ui.login.model.OtherLoginBean;
import com.garrotec.lyjy.ui.login.model.TenantBean;
import com.garrotec.lyjy.ui.login.mvpview.LoginByOtherMvpView;
import com.garrotec.lyjy.ui.login.prestener.LoginByOtherPresenter;
import com.garrotec.lyjy.utils.SPSubjectUtils;
import com.garrotec.lyjy.utils.SharedPreferenceUtils;
import com.garrotec.lyjy.utils.UserUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Account: login (password and SMS), register, agreements, third-party login, sessions. */
public class AccountTest extends ServerTest {
    /**
     * An account the server already knows: password login with it succeeds, and registering it
     * again is refused.
     */
    private static final String PHONE = "13800000000";

    /** Lets the click throttle (500 ms) pass. */
    private static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static String smsCode(String phone) {
        String code = null;
        // Keeps the text after the last space of the last line "SMS <phone> <code>" for this
        // phone, so after a resend it returns the newest code; it returns null when no code was
        // sent.
        for (String line : server.db.log) {
            if (line.startsWith("SMS " + phone + " ")) code = line.substring(line.lastIndexOf(' ') + 1);
        }
        return code;
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        // Keys and values alternate and keys must be strings, e.g. row("id", "s-1", "parentId",
        // "s-top") gives a two-entry map.
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void loginScreenPrefillsAccountTogglesAgreementAndSwitchesToSmsMode() {
        // A saved account is filled into the account field on start.
        SharedPreferenceUtils.putString("sp_user_account", PHONE);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(PHONE, a.vb.etAccount.getText().toString());
        a.vb.llAgreement.performClick();
        assertTrue(a.vb.checkbok.isChecked());
        // SMS mode shows the code button, changes both hints and empties the account field.
        a.vb.tvLoginBySms.performClick();
        assertEquals(View.VISIBLE, a.vb.tvVerifica.getVisibility());
        assertEquals("请输入手机号", a.vb.etAccount.getHint().toString());
        assertEquals("请输入验证码", a.vb.etPwd.getHint().toString());
        assertEquals("", a.vb.etAccount.getText().toString());
        // Waits out the throttle so the second tap, back to password mode, is counted.
        later();
        a.vb.tvLoginBySms.performClick();
        assertEquals(View.GONE, a.vb.tvVerifica.getVisibility());
        assertEquals("请输入手机号/邮箱", a.vb.etAccount.getHint().toString());
    }

    @Test
    public void passwordLoginChecksFieldsRejectsWrongPasswordThenStoresSessionAndBoughtSubject() {
        String id0 = "00000000-0000-0000-0000-000000000000";
        server.db.add("subject", row("id", "s-top", "name", "会计类", "parentId", id0));
        server.db.add("subject", row("id", "s-1", "name", "初级会计", "parentId", "s-top"));
        server.db.add("course", row("id", "c-login", "name", "课", "cPrice", 1, "categoryId", "s-1"));
        // A paid order for a course in subject s-1 makes s-1 the bought subject chosen after
        // login; its parent s-top is then stored as the last bought subject.
        server.db.add("orders", row("userId", "user-1", "paymentStatus", 1, "creationTime", "2099-01-01T00:00:00", "adminBaseResourceId", "c-login"));
        // The local subject cache supplies the name stored after login.
        SPSubjectUtils.putString("s-1", "{\"id\":\"s-1\",\"name\":\"初级会计\"}");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The checks run in order: empty fields, then the agreement box, then the server's
        // password check.
        a.vb.btnLogin.performClick();
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        a.vb.etAccount.setText(PHONE);
        a.vb.etPwd.setText("wrong");
        later();
        a.vb.btnLogin.performClick();
        assertEquals("请同意用户协议与隐私政策.", ShadowToast.getTextOfLatestToast());
        a.vb.checkbok.setChecked(true);
        later();
        a.vb.btnLogin.performClick();
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves the screen open and stores no session.
        assertFalse(a.isFinishing() || UserUtil.isLogin());
        a.vb.etPwd.setText("123456");
        later();
        a.vb.btnLogin.performClick();
        waitFor(a::isFinishing);
        assertTrue(UserUtil.isLogin());
        assertEquals("user-1", UserUtil.getUserId());
        assertEquals("s-1", SharedPreferenceUtils.getString("SP_SUBJECT_ID"));
        assertEquals("初级会计", SharedPreferenceUtils.getString("SP_SUBJECT_NAME"));
        assertTrue(SharedPreferenceUtils.getString("sp_user_last_buyed_subject").contains("s-top"));
    }

    @Test
    public void smsLoginSendsCodeCountsDownAndSignsInWithTheCode() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.vb.tvLoginBySms.performClick();
        a.vb.checkbok.setChecked(true);
        a.vb.tvVerifica.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        a.vb.etAccount.setText("123");
        later();
        a.vb.tvVerifica.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        a.vb.etAccount.setText(PHONE);
        later();
        a.vb.tvVerifica.performClick();
        // Once a code is sent, the button shows a countdown ending in s and cannot be tapped.
        waitFor(() -> a.vb.tvVerifica.getText().toString().endsWith("s"));
        assertFalse(a.vb.tvVerifica.isClickable());
        // Picks a code that differs from the one really sent, whatever that code is.
        a.vb.etPwd.setText("000000".equals(smsCode(PHONE)) ? "111111" : "000000");
        a.vb.btnLogin.performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        a.vb.etPwd.setText(smsCode(PHONE));
        later();
        a.vb.btnLogin.performClick();
        waitFor(a::isFinishing);
        assertTrue(UserUtil.isLogin());
        // After 61 s of looper time the countdown is over and the button offers a resend.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("重新发送", a.vb.tvVerifica.getText().toString());
    }

    @Test
    public void registerChecksFieldsThenRegistersSignsInAndClosesTheLoginScreen() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.vb.tvRegister.performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The toasts are listed in the order the checks run; each loop pass fills only the first
        // empty field, so the next tap fails on the following check.
        String[] toasts = {"请输入手机号", "请输入验证码", "请输入密码", "请勾选用户协议"};
        String phone = "13900000001";
        for (String toast : toasts) {
            r.vb.btnRegister.performClick();
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
            // A dummy code fills the field for now; the real code is entered after it is sent
            // below.
            if (r.vb.etPhone.length() == 0) r.vb.etPhone.setText(phone);
            else if (r.vb.etVerifica.length() == 0) r.vb.etVerifica.setText("1");
            else r.vb.etPwd.setText("pw1");
            later();
        }
        r.vb.tvVerifica.performClick();
        waitFor(() -> smsCode(phone) != null);
        r.vb.etVerifica.setText(smsCode(phone));
        r.vb.checkbok.setChecked(true);
        later();
        r.vb.btnRegister.performClick();
        waitFor(r::isFinishing);
        // A successful registration also closes the login screen opened earlier.
        assertTrue(login.isFinishing());
        assertNotNull(server.db.one("user", "phone", phone));
        assertEquals(phone, UserUtil.getUserAccount());
    }

    @Test
    public void registerRefusesAPhoneThatIsTaken() {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        r.vb.etPhone.setText(PHONE);
        r.vb.tvVerifica.performClick();
        waitFor(() -> smsCode(PHONE) != null && r.vb.tvVerifica.getText().toString().endsWith("s"));
        r.vb.etVerifica.setText(smsCode(PHONE));
        r.vb.etPwd.setText("x");
        r.vb.checkbok.setChecked(true);
        r.vb.btnRegister.performClick();
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserUtil.isLogin());
    }

    @Test
    public void agreementLinksOpenTheirTextsInTheWebScreen() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The agreement text carries two clickable spans, and the second one opens the privacy
        // policy.
        Spanned text = (Spanned) a.vb.tvAgreement.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(a.vb.tvAgreement);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(CommenWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(a.getString(R.string.user_privacy_policy), started.getStringExtra("PARAM_CONTENT"));
        // AgreementClickable with index 1 opens the terms of service.
        new AgreementClickable(a, 1).onClick(null);
        assertEquals(a.getString(R.string.mobile_terms_of_service), shadowOf(a).getNextStartedActivity().getStringExtra("PARAM_CONTENT"));
        // With this tenant saved, index 2 opens the tenant's own agreement text.
        UserUtil.save(new Gson().fromJson("{\"tenantName\":\"wangkedao\"}", TenantBean.class));
        new AgreementClickable(a, 2).onClick(null);
        assertEquals(a.getString(R.string.user_agreement_wkd), shadowOf(a).getNextStartedActivity().getStringExtra("PARAM_CONTENT"));

        CommenWebActivity web = Robolectric.buildActivity(CommenWebActivity.class, started).setup().get();
        // PARAM_CONTENT that is not a URL is loaded as HTML data, while a URL is loaded as a page.
        assertEquals(started.getStringExtra("PARAM_CONTENT"), shadowOf(web.vb.webView).getLastLoadDataWithBaseURL().data);
        Intent url = new Intent(App.getContext(), CommenWebActivity.class).putExtra("PARAM_CONTENT", server.baseUrl());
        web = Robolectric.buildActivity(CommenWebActivity.class, url).setup().get();
        assertEquals(server.baseUrl(), shadowOf(web.vb.webView).getLastLoadedUrl());
    }

    @Test
    public void forgetPasswordOpensAndBindPhoneChecksItsFields() {
        assertFalse(Robolectric.buildActivity(ForgetPwdActivity.class).setup().get().isFinishing());
        BindPhoneActivity b = Robolectric.buildActivity(BindPhoneActivity.class).setup().get();
        String[] toasts = {"请输入手机号", "请输入注册码", "请输入验证码", "请勾选用户协议"};
        int[] fields = {R.id.etPhone, R.id.etSchool, R.id.etVerifica};
        for (int i = 0; i < toasts.length; i++) {
            b.findViewById(R.id.btnBind).performClick();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            if (i < fields.length) ((TextView) b.findViewById(fields[i])).setText(i == 0 ? PHONE : "1");
            later();
        }
        b.findViewById(R.id.tvVerifica).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Records what the presenter calls back: fail holds "code message" and user holds the
     * signed-in user, and every other callback is ignored.
     */
    static class OtherView implements LoginByOtherMvpView {
        String fail;
        UserBean user;

        @Override public void getWxAuthSuccess(OtherLoginBean bean) { }
        @Override public void loginFail(int code, String msg) { fail = code + " " + msg; }
        @Override public void loginByOtherSuccess(UserBean userBean) { user = userBean; }
        @Override public void showLoading() { }
        @Override public void dismissLoading() { }
        @Override public void onFail(ApiException e) { }
    }

    @Test
    public void thirdPartyLoginReportsSignInUnavailableAndChecksTheBinding() {
        LoginByOtherPresenter p = new LoginByOtherPresenter();
        OtherView v = new OtherView();
        p.attachView(v);
        p.loginByWx();
        waitFor(() -> v.fail != null);
        // loginByWx fails with code -1 and the server's message.
        assertEquals("-1 第三方登录不可用", v.fail);
        // An openid bound to user-1 signs in that user, while the same id sent through AuthQQLogin
        // is not bound and fails.
        p.AuthWxLogin("wx-openid-1");
        waitFor(() -> v.user != null);
        assertEquals("user-1", v.user.getId());
        // Cleared so the next wait sees only the result of the second call.
        v.fail = null;
        p.AuthQQLogin("wx-openid-1");
        waitFor(() -> v.fail != null);
        assertTrue(v.fail.endsWith("该账号未绑定"));
    }
}

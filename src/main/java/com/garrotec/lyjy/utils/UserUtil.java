/*
 * Keeps the session and user fields as strings in the main preferences: save writes them from a
 * login result, the getters read them back, an empty token means signed out, and clear blanks the
 * fields.
 */
package com.garrotec.lyjy.utils;

import android.text.TextUtils;

import com.garrotec.lyjy.ui.login.model.TenantBean;

/**
 * The signed-in user, kept in the preferences.
 */
public class UserUtil {

    private static final String TOKEN = "sp_user_token";
    private static final String USER_ID = "sp_user_id";
    private static final String TENANT_ID = "sp_tenant_id";
    private static final String TENANT_NAME = "sp_tenant_name";
    private static final String ACCOUNT = "sp_user_account";

    public static boolean isLogin() {
        // Signed in means only that a non-empty token is stored; whether the server still accepts
        // it is not checked here.
        return !TextUtils.isEmpty(getToken());
    }

    public static String getToken() {
        return SharedPreferenceUtils.getString(TOKEN);
    }

    public static String getUserId() {
        return SharedPreferenceUtils.getString(USER_ID);
    }

    public static String getTenantId() {
        return SharedPreferenceUtils.getString(TENANT_ID);
    }

    public static String getUserAccount() {
        return SharedPreferenceUtils.getString(ACCOUNT);
    }

    public static boolean isWangKeDao() {
        // Compares the stored tenant name exactly; an empty or absent name gives false.
        return "wangkedao".equals(SharedPreferenceUtils.getString(TENANT_NAME));
    }

    public static void save(TenantBean bean) {
        SharedPreferenceUtils.putString(TOKEN, bean.getAccessToken());
        SharedPreferenceUtils.putString(USER_ID, bean.getUserId());
        SharedPreferenceUtils.putString(TENANT_ID, bean.getTenantId());
        SharedPreferenceUtils.putString(TENANT_NAME, bean.getTenantName());
        SharedPreferenceUtils.putString(ACCOUNT, bean.getAccount());
    }

    /**
     * Signs out: drops the session, user, tenant and bought subjects; keeps the account for the
     * login form.
     */
    public static void clear() {
        for (String key : new String[]{TOKEN, USER_ID, TENANT_ID, TENANT_NAME, "sp_user_last_buyed_subject", "sp_user_buyed_subject"}) {
            // Writes empty strings instead of removing keys, which the getters read back as empty,
            // the same as never set.
            SharedPreferenceUtils.putString(key, "");
        }
    }
}

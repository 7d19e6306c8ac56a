/*
 * Carries a login reply as five strings: the access token, the user id and account, and the tenant
 * id and name; no member here changes them.
 */
package com.garrotec.lyjy.ui.login.model;

/**
 * 登录结果: session token and the user's tenant.
 */
public class TenantBean {
    private String accessToken;
    private String userId;
    private String tenantId;
    private String tenantName;
    private String account;

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getTenantId() {
        return tenantId;
    }

    public String getTenantName() {
        return tenantName;
    }

    public String getAccount() {
        return account;
    }
}

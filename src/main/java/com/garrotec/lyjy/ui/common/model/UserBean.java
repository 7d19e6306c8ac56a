/*
 * Read-only account data with no setters: id, phone, nickname and head image, plus a tenant id.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * 用户 (register and third-party login results).
 */
public class UserBean {
    private String id;
    private String phone;
    private String nickName;
    private String headImg;
    private String tenantId;

    public String getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getTenantId() {
        return tenantId;
    }
}

/*
 * Holds the token, openid and unionid of a third-party authorization; token can only be read,
 * while openid and unionid can also be set later.
 */
package com.garrotec.lyjy.ui.login.model;

/**
 * 第三方授权数据 (exported platform data and the QQ unionid reply).
 */
public class OtherLoginBean {
    private String token;
    private String openid;
    private String unionid;

    public String getToken() {
        return token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}

package com.garrotec.lyjy.im.model;

/**
 * The IM login token the server hands out for the signed-in user.
 */
public class ImTokenBean {
    private String token;
    private String userId;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}

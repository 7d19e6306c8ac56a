package com.garrotec.lyjy.ui.main.mine.model;

import java.io.Serializable;

/**
 * The signed-in student's profile (passed to PersonalDataActivity as the "bean" extra).
 */
public class PersonalBean implements Serializable {
    private String id;
    private String account;
    private String nickName;
    private String headImg;

    public String getId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImg() {
        return headImg;
    }
}

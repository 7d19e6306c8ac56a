package com.garrotec.lyjy.ui.common.model;

/**
 * 分享赚活动 of a resource (no reader in the app).
 */
public class ShareEarnBean {
    private String id;
    private String name;
    private String adminBaseResourceId;
    private double reward;
}

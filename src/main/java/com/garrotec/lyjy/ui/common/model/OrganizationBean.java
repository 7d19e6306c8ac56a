package com.garrotec.lyjy.ui.common.model;

/**
 * 机构信息
 */
public class OrganizationBean {
    private String copyright;

    public String getCopyright() {
        return copyright;
    }
}

/*
 * Read-only organisation settings from parsed data: the logo address, the site name, the watermark
 * text, and a flag read through getOnlyShowSelfMessage that is false when unset.
 */
package com.garrotec.lyjy.ui.main.home.model;

/**
 * 机构资源图片与设置
 */
public class GetOrgResPicBean {
    private String appLogo;
    private String siteName;
    private String waterMark;
    private boolean onlyShowSelfMessage;

    public String getAppLogo() {
        return appLogo;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getWaterMark() {
        return waterMark;
    }

    public boolean getOnlyShowSelfMessage() {
        return onlyShowSelfMessage;
    }
}

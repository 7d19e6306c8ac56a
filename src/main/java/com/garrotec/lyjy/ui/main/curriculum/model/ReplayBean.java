/*
 * Four private strings for a replay item, with no accessors in this class.
 */
package com.garrotec.lyjy.ui.main.curriculum.model;

/**
 * 直播回放（无读取方）
 */
public class ReplayBean {
    private String adminBaseResourceId;
    private String name;
    private String coverPic;
    private String liveBeginTime;
}

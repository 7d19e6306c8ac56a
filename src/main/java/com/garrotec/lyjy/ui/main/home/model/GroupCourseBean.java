/*
 * One class card with id, name, cover, price, type and teachers; only the resource id, name, cover
 * and price have getters, so id, virtualType and teachers are never read here.
 */
package com.garrotec.lyjy.ui.main.home.model;

/**
 * 系统班/专题班 课程（首页 getGroupCourse）
 */
public class GroupCourseBean {
    private String id;
    private String adminBaseResourceId;
    private String name;
    private String coverPic;
    private double cPrice;
    private int virtualType;
    private String teachers;

    public String getAdminBaseResourceId() {
        return adminBaseResourceId;
    }

    public String getName() {
        return name;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public double getcPrice() {
        return cPrice;
    }
}

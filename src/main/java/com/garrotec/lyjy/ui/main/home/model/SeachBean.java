/*
 * One search hit holding the fields a result card needs; resourceTypeEnum tells readers which kind
 * of resource it is, and every field is read-only.
 */
package com.garrotec.lyjy.ui.main.home.model;

/**
 * 搜索结果。resourceTypeEnum: 1 录播, 2 直播, 3 题库, 4 实操, 5 系统班
 */
public class SeachBean {
    private String adminBaseResourceId;
    private String name;
    private String coverPic;
    private double cPrice;
    private int resourceTypeEnum;
    /**
     * Teacher names arrive as a single string, not a list.
     */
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

    public int getResourceTypeEnum() {
        return resourceTypeEnum;
    }

    public String getTeachers() {
        return teachers;
    }
}

package com.garrotec.lyjy.ui.main.mine.model;

/**
 * A resource the student owns (bought or activated), as a row of the 系统班 list.
 */
public class StudentResourceBean {
    private String id;
    private String adminBaseResourceId;
    private String name;
    private String coverPic;
    private int resourceTypeEnum;
    private String endTime;

    public String getId() {
        return id;
    }

    public String getAdminBaseResourceId() {
        return adminBaseResourceId;
    }

    public String getName() {
        return name;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public int getResourceTypeEnum() {
        return resourceTypeEnum;
    }

    public String getEndTime() {
        return endTime;
    }
}

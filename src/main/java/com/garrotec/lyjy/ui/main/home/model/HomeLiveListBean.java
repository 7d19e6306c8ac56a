/*
 * One live-lesson row; unlike the other beans here it is built through its constructor, which
 * copies all ten values in declaration order, and it has no setters afterwards.
 */
package com.garrotec.lyjy.ui.main.home.model;

/**
 * 首页直播列表的一行。state: 1 直播中, 0 未开始
 */
public class HomeLiveListBean {
    private String liveId;
    private String adminBaseResourceId;
    private String title;
    private String courseName;
    private String coverPic;
    /**
     * Begin and end times stay strings as passed in; nothing here parses or compares them, and the
     * end time has no getter.
     */
    private String liveBeginTime;
    private String liveEndTime;
    private String teachers;
    /**
     * Read through isMake; the constructor is its only source, so the flag is fixed once the row
     * is built.
     */
    private boolean make;
    private int state;

    public HomeLiveListBean(String liveId, String adminBaseResourceId, String title, String courseName, String coverPic,
                            String liveBeginTime, String liveEndTime, String teachers, boolean make, int state) {
        this.liveId = liveId;
        this.adminBaseResourceId = adminBaseResourceId;
        this.title = title;
        this.courseName = courseName;
        this.coverPic = coverPic;
        this.liveBeginTime = liveBeginTime;
        this.liveEndTime = liveEndTime;
        this.teachers = teachers;
        this.make = make;
        this.state = state;
    }

    public String getLiveId() {
        return liveId;
    }

    public String getAdminBaseResourceId() {
        return adminBaseResourceId;
    }

    public String getTitle() {
        return title;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public String getLiveBeginTime() {
        return liveBeginTime;
    }

    public String getTeachers() {
        return teachers;
    }

    public boolean isMake() {
        return make;
    }

    public int getState() {
        return state;
    }
}

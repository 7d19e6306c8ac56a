/*
 * A LitePal row naming one course, tied to an owner (a user id), under which the download list
 * groups that user's videos.
 */
package com.garrotec.lyjy.ui.common.activity.download;

import org.litepal.crud.LitePalSupport;

/**
 * A course of which the user keeps downloaded videos (see DownLoadVideo).
 */
public class DownLoadCourse extends LitePalSupport {
    /**
     * Row id, filled in by LitePal when the row is saved.
     */
    long id;
    String owner;
    String courseId;
    String courseName;

    public long getId() {
        return id;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }
}

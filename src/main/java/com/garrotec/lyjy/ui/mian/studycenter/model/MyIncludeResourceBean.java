/*
 * Holds one course row of the study centre as a mutable bean with a getter and setter for every
 * field. No field is checked or converted here: times stay strings and type codes stay ints. The
 * same data can therefore be filled in from either an owned course or a combo's course list before
 * it is shown.
 */
package com.garrotec.lyjy.ui.mian.studycenter.model;

import com.garrotec.lyjy.ui.combo.model.TeacherBean;

import java.util.List;

/**
 * A course row of the study centre, taken from an owned course or from a combo's courses.
 */
public class MyIncludeResourceBean {
    private String id;
    private String name;
    private String coverPic;
    /**
     * An int code for the kind of resource, kept exactly as it was set.
     */
    private int resourceTypeEnum;
    /**
     * The teachers shown for the course; may be null when never set.
     */
    private List<TeacherBean> publicTeacherDtos;
    /**
     * Kept as a string and not parsed here.
     */
    private String lastModificationTime;
    /**
     * Progress is studyCount out of allCount. For example, 4 and 12 mean 4 of 12.
     */
    private int studyCount;
    private int allCount;
    /**
     * Kept as given; nothing here reads or checks it.
     */
    private String mgId;
    private String gId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
    }

    public int getResourceTypeEnum() {
        return resourceTypeEnum;
    }

    public void setResourceTypeEnum(int resourceTypeEnum) {
        this.resourceTypeEnum = resourceTypeEnum;
    }

    public List<TeacherBean> getPublicTeacherDtos() {
        return publicTeacherDtos;
    }

    public void setPublicTeacherDtos(List<TeacherBean> publicTeacherDtos) {
        this.publicTeacherDtos = publicTeacherDtos;
    }

    public String getLastModificationTime() {
        return lastModificationTime;
    }

    public void setLastModificationTime(String lastModificationTime) {
        this.lastModificationTime = lastModificationTime;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public int getAllCount() {
        return allCount;
    }

    public void setAllCount(int allCount) {
        this.allCount = allCount;
    }

    public String getMgId() {
        return mgId;
    }

    public void setMgId(String mgId) {
        this.mgId = mgId;
    }

    public String getgId() {
        return gId;
    }

    public void setgId(String gId) {
        this.gId = gId;
    }
}

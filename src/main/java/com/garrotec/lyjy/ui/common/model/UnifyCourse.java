/*
 * Carries one course entry: identifiers, a name, a price and flags held as text, live start, end
 * and nearest times as strings, a count, a validity string and a teacher list. Getters replace
 * null text with "" and a null teacher list with a new empty list, so rendering code needs no null
 * checks.
 */
package com.garrotec.lyjy.ui.common.model;

import java.util.ArrayList;
import java.util.List;

public class UnifyCourse {

    /**
     * liveBeginTime  直播开始时间
     * liveEndTime    直播结束时间
     * nearTime       最近直播时间
     * count   课程数
     * validity：课程有效期
     * teachers 教师
     */

    private String id;
    private String adminBaseResourceId;
    private String name;
    /**
     * Stored as a plain int; no mapping to named values happens in this class, and an unset value
     * reads as 0.
     */
    private int resourceTypeEnum;
    /**
     * The price is kept as text, so it comes back exactly as set, or as "" when unset.
     */
    private String cPrice;
    private String flags;
    /**
     * Times are held as strings and never parsed here, so their format is whatever the setter
     * received.
     */
    private String liveBeginTime;
    private String liveEndTime;
    private String nearTime;
    /**
     * Primitive, so an unset count reads as 0.
     */
    private int count;
    private String validity;
    private List<Teacher> teachers;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdminBaseResourceId() {
        return adminBaseResourceId == null ? "" : adminBaseResourceId;
    }

    public void setAdminBaseResourceId(String adminBaseResourceId) {
        this.adminBaseResourceId = adminBaseResourceId;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getcPrice() {
        return cPrice == null ? "" : cPrice;
    }

    public void setcPrice(String cPrice) {
        this.cPrice = cPrice;
    }

    public String getFlags() {
        return flags == null ? "" : flags;
    }

    public void setFlags(String flags) {
        this.flags = flags;
    }

    public String getLiveBeginTime() {
        return liveBeginTime == null ? "" : liveBeginTime;
    }

    public void setLiveBeginTime(String liveBeginTime) {
        this.liveBeginTime = liveBeginTime;
    }

    public String getLiveEndTime() {
        return liveEndTime == null ? "" : liveEndTime;
    }

    public void setLiveEndTime(String liveEndTime) {
        this.liveEndTime = liveEndTime;
    }

    public String getNearTime() {
        return nearTime == null ? "" : nearTime;
    }

    public void setNearTime(String nearTime) {
        this.nearTime = nearTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getValidity() {
        return validity == null ? "" : validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public int getResourceTypeEnum() {
        return resourceTypeEnum;
    }

    public void setResourceTypeEnum(int resourceTypeEnum) {
        this.resourceTypeEnum = resourceTypeEnum;
    }

    /**
     * When no list was set, each call builds a new empty ArrayList. Adding to that list changes
     * nothing stored here, so callers must use setTeachers to attach teachers.
     */
    public List<Teacher> getTeachers() {
        return teachers == null ? new ArrayList<>() : teachers;
    }

    public void setTeachers(List<Teacher> teachers) {
        this.teachers = teachers;
    }
}

/*
 * Mutable record of one playing video: its chapter, its identity, trial settings, path, progress
 * and owning course id, filled through setters and read back through getters. Every field is a
 * String or a primitive, so the whole object serialises with default Java serialisation.
 */
package com.garrotec.lyjy.ui.main.home.model;

import java.io.Serializable;

/**
 * The video being played and its progress; stored as the "savePlayRecord" preference and posted
 * with ADD_COURSE_STUDY_RECORD. Times are in seconds.
 */
public class VideoBean implements Serializable {
    private String chapterId;
    private String chapterName;
    private String videoId;
    private String videoTitle;
    private boolean free;
    /**
     * Trial length kept as an int, while the two progress fields below are longs.
     */
    private int freeTime;
    private String videoPath;
    /**
     * Progress and total have independent setters; nothing keeps progress at or below total, so a
     * value past the total is stored as given.
     */
    private long progressTime;
    private long totalTime;
    private String adminBaseResourceId;

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoTitle() {
        return videoTitle;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public int getFreeTime() {
        return freeTime;
    }

    public void setFreeTime(int freeTime) {
        this.freeTime = freeTime;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public long getProgressTime() {
        return progressTime;
    }

    public void setProgressTime(long progressTime) {
        this.progressTime = progressTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String getAdminBaseResourceId() {
        return adminBaseResourceId;
    }

    public void setAdminBaseResourceId(String adminBaseResourceId) {
        this.adminBaseResourceId = adminBaseResourceId;
    }
}

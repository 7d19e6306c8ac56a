/*
 * A LitePal row per user and video that records the source URL, whether the file is scrambled and
 * the last playback position; LocalVideoPlayerActivity loads it by id and writes position and
 * duration back.
 */
package com.garrotec.lyjy.ui.common.activity.download;

import org.litepal.crud.LitePalSupport;

/**
 * One downloaded (or downloading) course video of a user. The file lies at
 * DownloadUtil.getDownloadFilePath(courseId, getDownloadFileName(videoId, videoUrl)).
 */
public class DownLoadVideo extends LitePalSupport {
    long id;
    String owner;
    String courseId;
    String videoId;
    String videoName;
    /**
     * The extension of this URL's last path segment becomes the extension of the local file name.
     */
    String videoUrl;
    boolean isFinish;
    /**
     * When true, the player copies the file and unscrambles the copy before playing it.
     */
    boolean encrypt;
    /** Playback position and duration in ms. */
    long position;
    long duration;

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

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}

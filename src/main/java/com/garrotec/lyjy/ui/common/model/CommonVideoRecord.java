package com.garrotec.lyjy.ui.common.model;

/**
 * The user's study record of one video: progress and total (s), study time, completion.
 */
public class CommonVideoRecord {
    private String videoId;
    private int progressTime;
    private int totalTime;
    private long studyTime;
    private boolean isComplete;

    public String getVideoId() {
        return videoId;
    }

    public int getProgressTime() {
        return progressTime;
    }

    public void setProgressTime(int progressTime) {
        this.progressTime = progressTime;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public long getStudyTime() {
        return studyTime;
    }

    public boolean isIsComplete() {
        return isComplete;
    }
}

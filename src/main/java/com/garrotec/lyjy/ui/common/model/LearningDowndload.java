/*
 * Read-only download entry with no setters; every field is a string.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * One entry of the user's learning-download history.
 */
public class LearningDowndload {
    private String id;
    private String name;
    private String url;
    /**
     * Size and creation time are text, so any numeric sorting or date parsing is left to the
     * caller.
     */
    private String fileSize;
    private String resourceName;
    private String creationTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getCreationTime() {
        return creationTime;
    }
}

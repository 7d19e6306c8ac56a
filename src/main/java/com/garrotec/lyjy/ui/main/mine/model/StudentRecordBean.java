/*
 * Read-only holder for one study record: a kind code, the resource id and name, the last change
 * time, a nested ExtraParams of ids, and a list of VideoDetail entries that each carry one video
 * id. No setters or constructors exist, so values can only be filled in through reflection, as a
 * deserializer does.
 */
package com.garrotec.lyjy.ui.main.mine.model;

import java.util.List;

/**
 * One study record: resourceRecordEnum 0 is a video, 1 a live lesson.
 */
public class StudentRecordBean {
    private int resourceRecordEnum;
    private String adminBaseResourceId;
    private String name;
    private String lastModificationTime;
    private ExtraParams extraParams;
    /**
     * getVideoDetailRecord returns this list field itself, so changes made by a caller show up in
     * this bean.
     */
    private List<VideoDetail> videoDetailRecord;

    public int getResourceRecordEnum() {
        return resourceRecordEnum;
    }

    public String getAdminBaseResourceId() {
        return adminBaseResourceId;
    }

    public String getName() {
        return name;
    }

    public String getLastModificationTime() {
        return lastModificationTime;
    }

    public ExtraParams getExtraParams() {
        return extraParams;
    }

    public List<VideoDetail> getVideoDetailRecord() {
        return videoDetailRecord;
    }

    /**
     * Holds the ids kept with the record; its adminBaseRecourceId is a separate field from the
     * outer adminBaseResourceId and is read through its own getter.
     */
    public static class ExtraParams {
        private String courseId;
        private String adminBaseRecourceId;
        private String videoId;
        private String groupCourseId;

        public String getCourseId() {
            return courseId;
        }

        public String getAdminBaseRecourceId() {
            return adminBaseRecourceId;
        }

        public String getVideoId() {
            return videoId;
        }

        public String getGroupCourseId() {
            return groupCourseId;
        }
    }

    public static class VideoDetail {
        private String videoId;

        public String getVideoId() {
            return videoId;
        }
    }
}

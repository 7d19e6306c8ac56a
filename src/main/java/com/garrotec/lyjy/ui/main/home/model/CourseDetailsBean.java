/*
 * Parsed course-detail response arranged as a tree: the purchase flag, the resource summary with
 * its teachers, and chapters that hold videos, each of which holds coursewares. No class here has
 * a setter except the video, whose play record can be set, so readers walk the tree through
 * getters and only that record can change after parsing.
 */
package com.garrotec.lyjy.ui.main.home.model;

import com.garrotec.lyjy.ui.combo.model.TeacherBean;
import com.garrotec.lyjy.ui.common.model.CommonVideoRecord;

import java.util.List;

/**
 * 录播课程详情: the course's resource data, its chapters with videos and coursewares, and whether
 * the user bought it.
 */
public class CourseDetailsBean {
    /**
     * Read through isBuy; a boolean field defaults to false, so a value absent from the data also
     * reads as false.
     */
    private boolean buy;
    private BaseResource organizationBaseResourceOutPutDto;
    private CourseDetails adminCourseDetailOutPutDto;

    public boolean isBuy() {
        return buy;
    }

    public BaseResource getOrganizationBaseResourceOutPutDto() {
        return organizationBaseResourceOutPutDto;
    }

    public CourseDetails getAdminCourseDetailOutPutDto() {
        return adminCourseDetailOutPutDto;
    }

    public static class BaseResource {
        private String adminBaseResourceId;
        private String name;
        private String coverPic;
        /**
         * Price kept as a double and exposed through getcPrice; nothing here rounds or formats it.
         */
        private double cPrice;
        private String description;
        private List<TeacherBean> teachers;

        public String getAdminBaseResourceId() {
            return adminBaseResourceId;
        }

        public String getName() {
            return name;
        }

        public String getCoverPic() {
            return coverPic;
        }

        public double getcPrice() {
            return cPrice;
        }

        public String getDescription() {
            return description;
        }

        public List<TeacherBean> getTeachers() {
            return teachers;
        }
    }

    public static class CourseDetails {
        /**
         * None of the lists in this tree is initialised here, so a chapter, video or courseware
         * list that the data leaves out stays null and must be checked before iterating.
         */
        private List<CourseChapter> adminCourseChapter;

        public List<CourseChapter> getAdminCourseChapter() {
            return adminCourseChapter;
        }

        public static class CourseChapter {
            private String id;
            private String name;
            private List<CourseVideo> adminCourseVideo;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<CourseVideo> getAdminCourseVideo() {
                return adminCourseVideo;
            }

            public static class CourseVideo {
                private String id;
                private String title;
                /**
                 * Read through isFree and paired with freeTime below, which holds the trial length
                 * in seconds.
                 */
                private boolean free;
                /** 试看时长 (s), 0 = no limit */
                private int freeTime;
                private String videoPath;
                /**
                 * This is the only field in the tree with a setter, so a caller can attach or
                 * replace the play record after the details arrive without rebuilding the video.
                 */
                private CommonVideoRecord videoRecord;
                private List<Courseware> adminCourseware;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public boolean isFree() {
                    return free;
                }

                public int getFreeTime() {
                    return freeTime;
                }

                public String getVideoPath() {
                    return videoPath;
                }

                public CommonVideoRecord getVideoRecord() {
                    return videoRecord;
                }

                public void setVideoRecord(CommonVideoRecord videoRecord) {
                    this.videoRecord = videoRecord;
                }

                public List<Courseware> getAdminCourseware() {
                    return adminCourseware;
                }

                public static class Courseware {
                    private String name;
                    private String url;
                    /**
                     * The file and its preview have separate addresses; either can be read on its
                     * own.
                     */
                    private String previewUrl;
                    private long size;

                    public String getName() {
                        return name;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public String getPreviewUrl() {
                        return previewUrl;
                    }

                    public long getSize() {
                        return size;
                    }
                }
            }
        }
    }
}

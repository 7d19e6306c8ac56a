/*
 * Nests the live course response in three levels: the course resource (name, price, HTML
 * description, teachers), then chapters, each holding its lessons with begin and end times.
 * LiveDetailsPrestener.LiveDetail delivers it through liveDrtailsSuccess, and LiveDetailsFragment
 * reads the resource part's description and teachers from the bean kept by LivePlayActivity. Every
 * field is read-only; lists may be null, which readers must check.
 */
package com.garrotec.lyjy.ui.common.model;

import com.garrotec.lyjy.ui.combo.model.TeacherBean;

import java.util.List;

/**
 * 直播课程详情: the course's resource data, its chapters with lessons, and whether the user bought it.
 */
public class LiveDetailsBean {
    /**
     * Course-level purchase flag, separate from each lesson's free flag.
     */
    private boolean buy;
    private BaseResource organizationBaseResourceOutPutDto;
    /**
     * Chapter tree, reached through getAdminLiveDetailOutPutDto; it carries its own
     * adminBaseResourceId.
     */
    private LiveDetail adminLiveDetailOutPutDto;

    public boolean isBuy() {
        return buy;
    }

    public BaseResource getOrganizationBaseResourceOutPutDto() {
        return organizationBaseResourceOutPutDto;
    }

    public LiveDetail getAdminLiveDetailOutPutDto() {
        return adminLiveDetailOutPutDto;
    }

    public static class BaseResource {
        private String adminBaseResourceId;
        private String name;
        private String coverPic;
        private double cPrice;
        private String description;
        /**
         * May be null; LiveDetailsFragment checks it before adding teacher heads.
         */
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

    public static class LiveDetail {
        private String adminBaseResourceId;
        /**
         * Chapters in list order; may be null, so iterate only after a check.
         */
        private List<LiveChapters> liveChapters;

        public String getAdminBaseResourceId() {
            return adminBaseResourceId;
        }

        public List<LiveChapters> getLiveChapters() {
            return liveChapters;
        }

        public static class LiveChapters {
            private String id;
            private String name;
            private List<LiveVideos> liveVideos;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public List<LiveVideos> getLiveVideos() {
                return liveVideos;
            }

            public static class LiveVideos {
                private String id;
                private String title;
                private boolean free;
                /**
                 * Each lesson names its own resource id besides its lesson id.
                 */
                private String baseResourceId;
                /**
                 * Begin and end times are strings; comparing them with the clock needs parsing by
                 * the caller.
                 */
                private String liveBeginTime;
                private String liveEndTime;

                public String getId() {
                    return id;
                }

                public String getTitle() {
                    return title;
                }

                public boolean isFree() {
                    return free;
                }

                public String getBaseResourceId() {
                    return baseResourceId;
                }

                public String getLiveBeginTime() {
                    return liveBeginTime;
                }

                public String getLiveEndTime() {
                    return liveEndTime;
                }
            }
        }
    }
}

/*
 * Holds the upcoming live lessons as a list of Items, each read-only: ids, title, course name,
 * cover picture, start and end times, teachers and the isMake flag.
 */
package com.garrotec.lyjy.ui.main.curriculum.model;

import java.util.List;

/**
 * 即将开始的直播课次
 */
public class LiveNearBean {
    private List<Items> items;

    public List<Items> getItems() {
        return items;
    }

    public static class Items {
        private String id;
        private String title;
        private String adminBaseResourceId;
        private String name;
        private String coverPic;
        /**
         * Start and end times stay as the server's strings; nothing here parses them, so any
         * format handling falls to the reader.
         */
        private String liveBeginTime;
        private String liveEndTime;
        /**
         * teachers is one string here, not a list of teachers.
         */
        private String teachers;
        private boolean isMake;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAdminBaseResourceId() {
            return adminBaseResourceId;
        }

        public String getName() {
            return name;
        }

        public String getCoverPic() {
            return coverPic;
        }

        public String getLiveBeginTime() {
            return liveBeginTime;
        }

        public String getLiveEndTime() {
            return liveEndTime;
        }

        public String getTeachers() {
            return teachers;
        }

        public boolean isMake() {
            return isMake;
        }
    }
}

/*
 * One page of courses in a category; items hold the card fields, and totalCount holds a count that
 * has no getter.
 */
package com.garrotec.lyjy.ui.main.home.model;

import java.util.List;

/**
 * 分类下的录播课程（一页）
 */
public class CourseListBean {
    private List<Items> items;
    private int totalCount;

    public List<Items> getItems() {
        return items;
    }

    public static class Items {
        private String adminBaseResourceId;
        private String name;
        private String coverPic;
        private double cPrice;
        /**
         * Teachers arrive as one string here, unlike the TeacherBean list in the detail data.
         */
        private String teachers;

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

        public String getTeachers() {
            return teachers;
        }
    }
}

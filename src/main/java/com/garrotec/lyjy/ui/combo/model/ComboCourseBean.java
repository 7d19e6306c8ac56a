/*
 * Holds a 套餐 as sent by the server: the package has named groups, each group lists courses. A
 * course can carry its own chapters and courseware list, reusing the chapter and courseware types
 * from the course details model. Fields only have getters, so values come from deserialisation.
 * Any list left out of the data stays null.
 */
package com.garrotec.lyjy.ui.combo.model;

import com.garrotec.lyjy.ui.main.home.model.CourseDetailsBean.CourseDetails.CourseChapter;

import java.util.List;

/**
 * 套餐: groups of courses. A third-party course (CoursesDTO) carries its chapters and coursewares.
 */
public class ComboCourseBean {
    private String id;
    private String name;
    /**
     * Null when the data has no groups; readers must check before looping.
     */
    private List<GroupsDTO> groups;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<GroupsDTO> getGroups() {
        return groups;
    }

    public static class GroupsDTO {
        private String id;
        private String name;
        private List<CoursesDTO> courses;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<CoursesDTO> getCourses() {
            return courses;
        }

        public static class CoursesDTO {
            private String id;
            private String name;
            private String coverPic;
            /**
             * Same chapter type as the course details screen, so code written for those chapters
             * can take these.
             */
            private List<CourseChapter> chapters;
            /**
             * Courseware nested in the chapter's video type; may be null like chapters.
             */
            private List<CourseChapter.CourseVideo.Courseware> courseWareList;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCoverPic() {
                return coverPic;
            }

            public List<CourseChapter> getChapters() {
                return chapters;
            }

            public List<CourseChapter.CourseVideo.Courseware> getCourseWareList() {
                return courseWareList;
            }
        }
    }
}

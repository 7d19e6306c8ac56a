/*
 * Holds the student's resources as a recursive tree in which every node has an id, a name and
 * child nodes of the same type. Resources hang off leaf nodes, and each resource can carry its
 * teachers and a study record of the student's progress. The classes have getters only, so the
 * values are only read here.
 */
package com.garrotec.lyjy.ui.mian.studycenter.model;

import com.garrotec.lyjy.ui.combo.model.TeacherBean;

import java.util.List;

/**
 * The student's resources as a tree: category, subject, group, then the resources of a leaf.
 */
public class MyResourceBean {
    private String id;
    private String name;
    /**
     * Nodes of the same type, so the tree has no fixed depth in this code. May be null at a leaf.
     */
    private List<MyResourceBean> child;
    /**
     * Filled on leaf nodes; may be null elsewhere.
     */
    private List<ResourcesDTO> resources;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<MyResourceBean> getChild() {
        return child;
    }

    public List<ResourcesDTO> getResources() {
        return resources;
    }

    /**
     * An owned resource: resourceTypeEnum 1 recorded, 2 live, 5 combo.
     */
    public static class ResourcesDTO {
        private String id;
        /**
         * A second id kept beside id; both are returned unchanged.
         */
        private String adminBaseResourceId;
        private String name;
        private String coverPic;
        /**
         * Read as the type codes listed in this class's comment; no other value is handled here.
         */
        private int resourceTypeEnum;
        /**
         * The teachers of this resource; may be null.
         */
        private List<TeacherBean> publicTeacher;
        /**
         * May be null when the resource has no progress record.
         */
        private StudyRecord studyRecord;
        /**
         * Kept as given; no code here reads it.
         */
        private String thirdId;
        private String multiGroupId;

        public String getId() {
            return id;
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

        public int getResourceTypeEnum() {
            return resourceTypeEnum;
        }

        public List<TeacherBean> getPublicTeacher() {
            return publicTeacher;
        }

        public StudyRecord getStudyRecord() {
            return studyRecord;
        }

        public String getThirdId() {
            return thirdId;
        }

        public String getMultiGroupId() {
            return multiGroupId;
        }
    }

    /**
     * The student's progress in a course: videos completed of all, and when last studied.
     */
    public static class StudyRecord {
        private String lastModificationTime;
        /**
         * Progress is completeCount out of courseCount. For example, 3 and 10 mean 3 of 10 videos
         * done.
         */
        private int completeCount;
        private int courseCount;

        public String getLastModificationTime() {
            return lastModificationTime;
        }

        public int getCompleteCount() {
            return completeCount;
        }

        public int getCourseCount() {
            return courseCount;
        }
    }
}

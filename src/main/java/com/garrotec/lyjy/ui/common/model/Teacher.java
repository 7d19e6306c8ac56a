/*
 * Read-only teacher id, name and head-picture address; a separate class from the combo TeacherBean
 * that LiveDetailsFragment renders.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * A teacher of a course-selection row.
 */
public class Teacher {
    private String id;
    private String name;
    private String headPic;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadPic() {
        return headPic;
    }
}

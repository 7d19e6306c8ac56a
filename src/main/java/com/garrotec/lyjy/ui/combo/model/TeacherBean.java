/*
 * Holds one lecturer's id, name, head picture and introduction, read only through getters.
 */
package com.garrotec.lyjy.ui.combo.model;

/**
 * 讲师
 */
public class TeacherBean {
    private String id;
    private String name;
    private String headPic;
    private String introduce;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadPic() {
        return headPic;
    }

    public String getIntroduce() {
        return introduce;
    }
}

/*
 * A category tag that exposes only its id and name; parentId is held but has no getter.
 */
package com.garrotec.lyjy.ui.main.home.model;

/**
 * 首页分类（标签）
 */
public class PracticeBean {
    private String id;
    private String name;
    private String parentId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

/*
 * A category's id, name, parent id and resource type, without accessors.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * 资源分类
 */
public class ResourceCategoryBean {
    private String id;
    private String name;
    private String parentId;
    private int resourceType;
}

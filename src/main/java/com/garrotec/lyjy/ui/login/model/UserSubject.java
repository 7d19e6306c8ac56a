package com.garrotec.lyjy.ui.login.model;

/**
 * 用户最近购买的科目: category is the parent subject id, subCategory the subject id.
 */
public class UserSubject {
    private String category;
    private String subCategory;

    public String getCategory() {
        return category;
    }

    public String getSubCategory() {
        return subCategory;
    }
}

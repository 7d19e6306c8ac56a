/*
 * Read-only holder of three string ids, the result ExamPathPrestener.GetExamPath hands to
 * ExamPathView.ExamPathSuccess.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * 题库资源的路径：分类、试卷、试卷类型
 */
public class ExamPathBean {
    private String paperTypeId;
    private String categoryId;
    private String examId;

    public String getPaperTypeId() {
        return paperTypeId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getExamId() {
        return examId;
    }
}

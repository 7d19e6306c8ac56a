/*
 * Serves both as a node of the chapter tree and as a paper row. QBChapterTopAdapter reads name,
 * the two counts, children and select, and QBDayLxAdapter reads examId and adminBaseResourceId to
 * open a paper. Only select has a setter, so it is the one field the screens change.
 */
package com.garrotec.lyjy.ui.main.qb.model;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter (with its papers as children) or a paper row; count is the favourite or wrong
 * question count in those lists.
 */
public class QBBean implements Serializable {

    private String id;
    private String name;
    private String examId;
    /**
     * Sent as PARAM_ID3, with examId as PARAM_ID2, when a paper row is tapped.
     */
    private String adminBaseResourceId;
    private String paperTypeId;
    private double cPrice;
    private int questionCount;
    /**
     * Shown before questionCount as answered over total, for example 3/20.
     */
    private int answerCount;
    private int count;
    private List<QBBean> children;
    /**
     * Expand flag for a chapter header, flipped by a tap in QBChapterTopAdapter; it defaults to
     * false.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getExamId() {
        return examId;
    }

    public String getAdminBaseResourceId() {
        return adminBaseResourceId;
    }

    public String getPaperTypeId() {
        return paperTypeId;
    }

    public double getcPrice() {
        return cPrice;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getCount() {
        return count;
    }

    public List<QBBean> getChildren() {
        return children;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

/*
 * Read-only subject entry; PresenterSubject.loadParent passes a list of them to
 * ViewActivitySubject.loadParent.
 */
package com.garrotec.lyjy.ui.common.model;

/**
 * 科目: parentId 00000000-0000-0000-0000-000000000000 marks a top-level heading.
 */
public class Subject {
    private String id;
    private String name;
    private String parentId;
    /**
     * Four content flags, each read by an is-prefixed getter such as isHasExam(), and independent
     * of one another.
     */
    private boolean hasExam;
    private boolean hasQuestion;
    private boolean hasData;
    private boolean hasInfo;
    /**
     * Purchase flag read through isBuy(), kept apart from the content flags.
     */
    private boolean isBuy;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public boolean isHasExam() {
        return hasExam;
    }

    public boolean isHasQuestion() {
        return hasQuestion;
    }

    public boolean isHasData() {
        return hasData;
    }

    public boolean isHasInfo() {
        return hasInfo;
    }

    public boolean isBuy() {
        return isBuy;
    }
}

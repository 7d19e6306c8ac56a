package com.garrotec.lyjy.ui.main.qb.model;

import java.io.Serializable;
import java.util.List;

/**
 * One attempt at a paper: its id, the paper, the time allowed (minutes) and used (seconds), and the
 * questions with the caller's answers.
 */
public class ExamDetailBean implements Serializable {

    private String anwserLogId;
    private String paperId;
    private String examinationName;
    private int answerDuration;
    private int elapsedInSecond;
    private boolean isSubmit;
    private List<ExamBean> items;

    public String getAnwserLogId() {
        return anwserLogId;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getExaminationName() {
        return examinationName;
    }

    public int getAnswerDuration() {
        return answerDuration;
    }

    public int getElapsedInSecond() {
        return elapsedInSecond;
    }

    public boolean isIsSubmit() {
        return isSubmit;
    }

    public void setIsSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    public List<ExamBean> getItems() {
        return items;
    }
}

/*
 * Holds one latest attempt: its answer log id, paper id and name, answered and total counts,
 * whether it was submitted, and when it last changed.
 */
package com.garrotec.lyjy.ui.mian.question.model;

import java.io.Serializable;

/**
 * The caller's latest attempt at a paper.
 */
public class LastExamLogInfo implements Serializable {

    private String anwserLogId;
    private String examId;
    private String examName;
    private int answerCount;
    private int totalCount;
    private boolean isSubmit;
    private String lastModificationTime;
}

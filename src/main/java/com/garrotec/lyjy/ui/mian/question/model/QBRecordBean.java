/*
 * Holds one answer record: its log id, the paper's id and name, the score, and when the record was
 * created.
 */
package com.garrotec.lyjy.ui.mian.question.model;

import java.io.Serializable;

/**
 * One answer record.
 */
public class QBRecordBean implements Serializable {

    private String anwserLogId;
    private String examId;
    private String examName;
    private int score;
    private String creationTime;
}

package com.garrotec.lyjy.ui.mian.question.model;

import java.io.Serializable;

/**
 * One option of a choice or judge question: its letter ("A"…) and text.
 */
public class ExamOption implements Serializable {

    private String letter;
    private String text;

    public String getLetter() {
        return letter;
    }

    public String getText() {
        return text;
    }
}

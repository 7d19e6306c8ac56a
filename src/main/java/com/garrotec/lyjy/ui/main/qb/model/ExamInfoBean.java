/*
 * Models a paper for the mode-choosing screen: its ids and name, price, whether the caller owns
 * it, whether an attempt is under way, and a nested Paper holding totals and the Section rows that
 * ExamInfoAdapter shows. Every field has a getter and none has a setter.
 */
package com.garrotec.lyjy.ui.main.qb.model;

import java.io.Serializable;
import java.util.List;

/**
 * A paper as the chooser shows it: price, bought state, whether an attempt is under way, and the
 * paper's totals and sections.
 */
public class ExamInfoBean implements Serializable {

    private String id;
    private String parentId;
    private String name;
    private double cPrice;
    private boolean isBuy;
    private boolean isSetPaper;
    private Paper paper;

    public String getId() {
        return id;
    }

    public String getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public double getcPrice() {
        return cPrice;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public boolean isIsSetPaper() {
        return isSetPaper;
    }

    public Paper getPaper() {
        return paper;
    }

    /**
     * Totals for the whole paper, together with the sections listed on the chooser.
     */
    public static class Paper implements Serializable {
        private int totalScore;
        private int totalDuration;
        private int totalCountWithChild;
        private List<Section> sections;

        public int getTotalScore() {
            return totalScore;
        }

        public int getTotalDuration() {
            return totalDuration;
        }

        public int getTotalCountWithChild() {
            return totalCountWithChild;
        }

        public List<Section> getSections() {
            return sections;
        }
    }

    /**
     * One chooser row: ExamInfoAdapter shows its name, and shows its question count and score with
     * the suffixes 题 and 分, for example 10题 and 20分.
     */
    public static class Section implements Serializable {
        private String name;
        private int questionCount;
        private int score;

        public String getName() {
            return name;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public int getScore() {
            return score;
        }
    }
}

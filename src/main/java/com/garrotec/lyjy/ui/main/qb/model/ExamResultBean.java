/*
 * Carries the server's marking of a submitted attempt: the score out of totalScore, the time
 * allowed and the time used, the accuracy and ranking figures, and text verdicts. Its fields have
 * getters only, and the type is passed to the getExamResultSuccess and judgementSuccess callbacks
 * of ExamMvpView.
 */
package com.garrotec.lyjy.ui.main.qb.model;

import java.io.Serializable;

/**
 * The marked result of a submitted attempt.
 */
public class ExamResultBean implements Serializable {

    private int totalScore;
    private int score;
    /**
     * Named like the pair in ExamDetailBean, whose class comment gives minutes for answerDuration
     * and seconds for elapsedInSecond.
     */
    private int answerDuration;
    private int elapsedInSecond;
    private int accuracyRate;
    private int defeatPercent;
    private int globalRanking;
    private String level;
    private String rightPercentLevel;
    private String suggest;

    public int getTotalScore() {
        return totalScore;
    }

    public int getScore() {
        return score;
    }

    public int getAnswerDuration() {
        return answerDuration;
    }

    public int getElapsedInSecond() {
        return elapsedInSecond;
    }

    public int getAccuracyRate() {
        return accuracyRate;
    }

    public int getDefeatPercent() {
        return defeatPercent;
    }

    public int getGlobalRanking() {
        return globalRanking;
    }

    public String getLevel() {
        return level;
    }

    public String getRightPercentLevel() {
        return rightPercentLevel;
    }

    public String getSuggest() {
        return suggest;
    }
}

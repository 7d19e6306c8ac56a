/*
 * Holds one question as the exam calls return it, together with the caller's answer state, which
 * the answer card and the chapter screen read back. A material question nests its sub-questions in
 * children. QBUtils.toQuestionList flattens these and writes parentId and materialTitle on each
 * child, so those two fields have setters while the rest of the question text has getters only.
 * The answer fields userAnwser, isAnwsered, isWrong and isAddFavorites can all be written.
 */
package com.garrotec.lyjy.ui.main.qb.model;

import com.garrotec.lyjy.ui.mian.question.model.ExamOption;

import java.io.Serializable;
import java.util.List;

/**
 * One question of a paper: type 1 单选, 2 多选, 3 判断, 4 填空, 5 问答, 6 材料 (with children).
 */
public class ExamBean implements Serializable {

    private String questionId;
    /**
     * For a child of a material question, QBUtils.toQuestionList fills this with the parent's
     * questionId only when it arrives empty, and otherwise keeps the server's value.
     */
    private String parentId;
    private String title;
    /**
     * Copied from the parent's title onto each child, so a flattened child page still carries its
     * material text.
     */
    private String materialTitle;
    /**
     * One of the codes listed in the class comment; toQuestionList decides whether to flatten by
     * whether children is present, not by this code.
     */
    private int type;
    private List<ExamOption> options;
    private String refrenceAnswer;
    private String analysis;
    private int score;
    private int judgmentScore;
    private String userAnwser;
    /**
     * QBCardAdapter colours a cell only when this is true, and QBExamChapterActivity may open on
     * the first question where it is false.
     */
    private boolean isAnwsered;
    /**
     * Read by QBCardAdapter only once isAnwsered is true and type is not 2.
     */
    private boolean isWrong;
    private boolean isAddFavorites;
    /**
     * Null or empty means the question is its own page; otherwise each child becomes a page in its
     * place.
     */
    private List<ExamBean> children;

    public String getQuestionId() {
        return questionId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getTitle() {
        return title;
    }

    public String getMaterialTitle() {
        return materialTitle;
    }

    public void setMaterialTitle(String materialTitle) {
        this.materialTitle = materialTitle;
    }

    public int getType() {
        return type;
    }

    public List<ExamOption> getOptions() {
        return options;
    }

    public String getRefrenceAnswer() {
        return refrenceAnswer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public int getScore() {
        return score;
    }

    public int getJudgmentScore() {
        return judgmentScore;
    }

    public String getUserAnwser() {
        return userAnwser;
    }

    public void setUserAnwser(String userAnwser) {
        this.userAnwser = userAnwser;
    }

    public boolean isIsAnwsered() {
        return isAnwsered;
    }

    public void setIsAnwsered(boolean isAnwsered) {
        this.isAnwsered = isAnwsered;
    }

    public boolean isIsWrong() {
        return isWrong;
    }

    public void setIsWrong(boolean isWrong) {
        this.isWrong = isWrong;
    }

    public boolean isIsAddFavorites() {
        return isAddFavorites;
    }

    public void setIsAddFavorites(boolean isAddFavorites) {
        this.isAddFavorites = isAddFavorites;
    }

    public List<ExamBean> getChildren() {
        return children;
    }
}

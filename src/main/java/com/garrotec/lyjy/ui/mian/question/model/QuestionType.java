package com.garrotec.lyjy.ui.mian.question.model;

/**
 * How ExamQuestionView asks for an answer.
 */
public enum QuestionType {
    SINGLE, MULTI, JUDGE, FILL_BLANK, QUESTION_ANSWER
}

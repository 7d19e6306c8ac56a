package com.garrotec.lyjy.ui.main.qb.utils;

import android.text.TextUtils;

import com.garrotec.lyjy.ui.main.qb.model.ExamBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Question-list helpers shared by the practice, exam and answer-card screens.
 */
public class QBUtils {

    /**
     * Flattens a paper's level-1 questions into one page per question: a material question is
     * replaced by its children, which carry the material as materialTitle and its id as parentId.
     */
    public static List<ExamBean> toQuestionList(List<ExamBean> items) {
        List<ExamBean> list = new ArrayList<>();
        if (items == null) return list;
        for (ExamBean item : items) {
            if (item.getChildren() != null && item.getChildren().size() > 0) {
                for (ExamBean child : item.getChildren()) {
                    if (TextUtils.isEmpty(child.getParentId())) child.setParentId(item.getQuestionId());
                    child.setMaterialTitle(item.getTitle());
                    list.add(child);
                }
            } else {
                list.add(item);
            }
        }
        return list;
    }
}

package com.garrotec.lyjy.ui.mian.question.model;

import com.garrotec.lyjy.ui.main.qb.model.QBBean;

import java.io.Serializable;
import java.util.List;

/**
 * Favourite or wrong questions of one paper type (id = the type id, lower case): chapters for
 * chapter practice, papers for mock and past papers.
 */
public class QBCollectBean implements Serializable {

    private String id;
    private String name;
    private List<QBBean> setPaperCategoryNodes;
    private List<QBBean> exams;

    public String getId() {
        return id;
    }

    public List<QBBean> getSetPaperCategoryNodes() {
        return setPaperCategoryNodes;
    }

    public List<QBBean> getExams() {
        return exams;
    }
}

/*
 * Holds the extra JSON of a push message as Gson fills it: cType selects the screen to open, id
 * names the resource, and examExtInfo carries the category, exam and paper-type ids used when
 * cType is "3".
 */
package com.garrotec.lyjy.service;

public class ExtraBean {

    private String cType;
    private String id;

    private ExamExtInfo examExtInfo;

    public String getcType() {
        return cType;
    }

    public String getId() {
        return id;
    }

    public ExamExtInfo getExamExtInfo() {
        return examExtInfo;
    }

    public class ExamExtInfo {
        private String categoryId;
        private String examId;
        private String paperTypeId;

        public String getPaperTypeId() {
            return paperTypeId;
        }

        public String getExamId() {
            return examId;
        }

        public String getCategoryId() {
            return categoryId;
        }
    }
}

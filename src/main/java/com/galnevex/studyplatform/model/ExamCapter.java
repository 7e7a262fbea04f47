/*
 * Middle level of the exam tree: an id, a name and a list of ExamPart; ExamSeries holds a list of
 * these.
 */
package com.galnevex.studyplatform.model;

import java.util.List;

/**
 * 考试章，下分若干节。
 */
public class ExamCapter extends AbstractModel {

    private String entityId;

    private String name;

    /**
     * Stays null until set; check before iterating.
     */
    private List<ExamPart> examPart;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ExamPart> getExamPart() {
        return examPart;
    }

    public void setExamPart(List<ExamPart> examPart) {
        this.examPart = examPart;
    }
}

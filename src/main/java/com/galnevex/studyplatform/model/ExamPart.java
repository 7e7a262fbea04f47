/*
 * Leaf of the exam tree: only an id and a name.
 */
package com.galnevex.studyplatform.model;

/**
 * 考试节。
 */
public class ExamPart extends AbstractModel {

    private String entityId;

    private String name;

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
}

/*
 * Carries one row of a wrong-answer-by-type listing: a type name, an error count kept as display
 * text rather than a number, and an int icon value, with accessors only.
 */
package com.galnevex.studyplatform.activity.exam.model;

import java.io.Serializable;

public class ExamErrorTypeModel implements Serializable {
    private String typeName;
    private String errorSize;
    private int icon;


    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getErrorSize() {
        return errorSize;
    }

    public void setErrorSize(String errorSize) {
        this.errorSize = errorSize;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}

package com.galnevex.studyplatform.activity.exam.model;

import java.io.Serializable;

/**
 * A question type of the error-book filter.
 */
public class ErrorTypeBean implements Serializable {
    /**
     * The label is the only thing that tells one type from another.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

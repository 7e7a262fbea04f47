package com.galnevex.studyplatform.activity.exam.model;

import java.io.Serializable;

/**
 * A row of the error-frequency list: a label and its count.
 */
public class ErrorCuotiBean implements Serializable {
    private String name;
    /**
     * A plain int, so a row whose count was never set reads 0.
     */
    private int count;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

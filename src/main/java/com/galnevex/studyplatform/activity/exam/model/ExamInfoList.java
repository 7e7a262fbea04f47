package com.galnevex.studyplatform.activity.exam.model;

import java.io.Serializable;

/**
 * A paper of the error index with its number of wrong questions (examInfoList of app/exam/error_index).
 */
public class ExamInfoList implements Serializable {
    private String examId;
    private String examName;
    /**
     * A plain int: a paper whose count was never set shows 0 wrong questions.
     */
    private int count;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}

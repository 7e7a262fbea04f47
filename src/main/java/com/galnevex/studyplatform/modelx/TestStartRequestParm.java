/*
 * Gathers the parameters for starting a test as strings in a serializable bean that callers fill
 * through setters. Only answerState and dateState have defaults; the other fields stay null until
 * they are set.
 */
package com.galnevex.studyplatform.modelx;

import java.io.Serializable;

public class TestStartRequestParm implements Serializable {


    String courseId;
    String packId;
    String questionTypesId;
    String questionCount;
    /**
     * Defaults to "0", so an instance built without a call to setAnswerState still holds a value
     * rather than null.
     */
    String answerState = "0";

    /**
     * Defaults to an empty string rather than null, so reading it before any setter call returns
     * "".
     */
    String dateState="";


    String examId;
    String errorCount;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getQuestionTypesId() {
        return questionTypesId;
    }

    public void setQuestionTypesId(String questionTypesId) {
        this.questionTypesId = questionTypesId;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public String getAnswerState() {
        return answerState;
    }

    public void setAnswerState(String answerState) {
        this.answerState = answerState;
    }


    public String getDateState() {
        return dateState;
    }

    public void setDateState(String dateState) {
        this.dateState = dateState;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(String errorCount) {
        this.errorCount = errorCount;
    }
}

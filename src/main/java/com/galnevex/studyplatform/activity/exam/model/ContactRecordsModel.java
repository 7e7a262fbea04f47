/*
 * Holds one practice or check attempt as the server reports it, as a plain Serializable bean that
 * can travel whole in an Intent or Bundle. Every field is a String, so whoever reads the times,
 * score or counts must parse them first.
 */
package com.galnevex.studyplatform.activity.exam.model;

import java.io.Serializable;

/**
 * One practice or check record (app/exam/test_list); the answer times are epoch seconds, the end time
 * is empty while the attempt is unfinished.
 */
public class ContactRecordsModel implements Serializable {
    /**
     * Identifies this attempt; examId and examName describe the paper it was taken on.
     */
    private String recordId;
    private String examId;
    private String examName;
    private String courseId;
    private String packId;
    /**
     * The getter and setter names follow this spelling of the field.
     */
    private String starAnswerTime;
    private String endAnswerTime;
    /**
     * Kept as text like the two counts below, so an empty or non-numeric value reaches the reader
     * unchanged and any numeric parse must allow for it.
     */
    private String score;
    /**
     * totalCount and rightCount are the attempt's number of questions and of correct answers;
     * nothing here checks that rightCount stays within totalCount.
     */
    private String totalCount;
    private String rightCount;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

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

    public String getStarAnswerTime() {
        return starAnswerTime;
    }

    public void setStarAnswerTime(String starAnswerTime) {
        this.starAnswerTime = starAnswerTime;
    }

    public String getEndAnswerTime() {
        return endAnswerTime;
    }

    public void setEndAnswerTime(String endAnswerTime) {
        this.endAnswerTime = endAnswerTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getRightCount() {
        return rightCount;
    }

    public void setRightCount(String rightCount) {
        this.rightCount = rightCount;
    }
}

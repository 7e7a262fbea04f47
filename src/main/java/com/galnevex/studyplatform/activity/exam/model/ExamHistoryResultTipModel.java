/*
 * Holds seven string fields about a result record and its history values, with accessors and a
 * toString that prints every field.
 */
package com.galnevex.studyplatform.activity.exam.model;

import com.aldatra.xinling.base.abstracts.BaseObject;

public class ExamHistoryResultTipModel extends BaseObject {
    /**
     * These fields have no access modifier, so classes in the same package can read and write them
     * directly without going through the setters.
     */
    String historyScoreXf;
    String recordId;
    String score;
    String historyScore;
    String scoreXf;
    String historyState;
    /**
     * Typed String, not ScoreBean, so it keeps whatever text it is given; turning it into a
     * ScoreBean would take a separate parse.
     */
    String scoreBean;

    public String getHistoryScoreXf() {
        return historyScoreXf;
    }

    public void setHistoryScoreXf(String historyScoreXf) {
        this.historyScoreXf = historyScoreXf;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getHistoryScore() {
        return historyScore;
    }

    public void setHistoryScore(String historyScore) {
        this.historyScore = historyScore;
    }

    public String getScoreXf() {
        return scoreXf;
    }

    public void setScoreXf(String scoreXf) {
        this.scoreXf = scoreXf;
    }

    public String getHistoryState() {
        return historyState;
    }

    public void setHistoryState(String historyState) {
        this.historyState = historyState;
    }

    public String getScoreBean() {
        return scoreBean;
    }

    public void setScoreBean(String scoreBean) {
        this.scoreBean = scoreBean;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes and a null field prints as null without quotes,
        // so an empty string and a missing value can still be told apart in the output.
        return "ExamHistoryResultTipModel{" +
                "historyScoreXf='" + historyScoreXf + '\'' +
                ", recordId='" + recordId + '\'' +
                ", score='" + score + '\'' +
                ", historyScore='" + historyScore + '\'' +
                ", scoreXf='" + scoreXf + '\'' +
                ", historyState='" + historyState + '\'' +
                ", scoreBean='" + scoreBean + '\'' +
                '}';
    }
}

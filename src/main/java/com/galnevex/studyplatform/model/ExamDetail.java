/*
 * Bean for one exam paper. Unlike the other models here it extends BaseObject rather than
 * AbstractModel. Counts and texts such as totalCount, answerTime and score are kept as Strings,
 * while modes, states and attempt counts are ints. Any arithmetic on the String fields has to
 * parse them first and deal with null or non-numeric text.
 */
package com.galnevex.studyplatform.model;

import com.aldatra.xinling.base.abstracts.BaseObject;

/**
 * An exam paper with its rules (app/exam/details): type, time in minutes, score, attempts and cache state.
 */
public class ExamDetail extends BaseObject {
    private String examId;
    private String examName;
    private String examTypeId;
    private String examDescription;
    private String totalCount;
    /**
     * Minutes as text; for example "90" must go through Integer.parseInt before it can drive a
     * timer, and a null or empty value would throw.
     */
    private String answerTime;
    private String score;
    private String scoreStaus;
    /**
     * The int modes and states are 0 when the server leaves them out; nothing here gives their
     * values any meaning.
     */
    private int answerMode;
    private int cacheState;
    private int downState;
    private int historyState;
    /**
     * examTimes, maxExamCount and surplusNumberOfExam are stored as given and nothing here keeps
     * them in step. Read surplusNumberOfExam directly rather than computing maxExamCount minus
     * examTimes.
     */
    private int examTimes;
    private int maxExamCount;
    private int surplusNumberOfExam;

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

    public String getExamTypeId() {
        return examTypeId;
    }

    public void setExamTypeId(String examTypeId) {
        this.examTypeId = examTypeId;
    }

    public String getExamDescription() {
        return examDescription;
    }

    public void setExamDescription(String examDescription) {
        this.examDescription = examDescription;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScoreStaus() {
        return scoreStaus;
    }

    public void setScoreStaus(String scoreStaus) {
        this.scoreStaus = scoreStaus;
    }

    public int getAnswerMode() {
        return answerMode;
    }

    public void setAnswerMode(int answerMode) {
        this.answerMode = answerMode;
    }

    public int getCacheState() {
        return cacheState;
    }

    public void setCacheState(int cacheState) {
        this.cacheState = cacheState;
    }

    public int getDownState() {
        return downState;
    }

    public void setDownState(int downState) {
        this.downState = downState;
    }

    public int getHistoryState() {
        return historyState;
    }

    public void setHistoryState(int historyState) {
        this.historyState = historyState;
    }

    public int getExamTimes() {
        return examTimes;
    }

    public void setExamTimes(int examTimes) {
        this.examTimes = examTimes;
    }

    public int getMaxExamCount() {
        return maxExamCount;
    }

    public void setMaxExamCount(int maxExamCount) {
        this.maxExamCount = maxExamCount;
    }

    public int getSurplusNumberOfExam() {
        return surplusNumberOfExam;
    }

    public void setSurplusNumberOfExam(int surplusNumberOfExam) {
        this.surplusNumberOfExam = surplusNumberOfExam;
    }
}

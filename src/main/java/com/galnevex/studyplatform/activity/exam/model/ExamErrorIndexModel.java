/*
 * Holds the summary counts for the wrong-answer overview: totals for all time, the last week and
 * today, per-question-type counts, three further numbered counters and a list of ExamInfoList
 * entries. ExamErrorTotalPresent fills an instance by parsing the server's JSON with
 * JsonUtil.getObjFromJsonStr and hands it to its view, so field names must match the reply's keys.
 * Every count is a primitive int, so a count that is never set reads as 0 rather than null, and a
 * true zero cannot be told apart from an absent value.
 */
package com.galnevex.studyplatform.activity.exam.model;

import java.io.Serializable;
import java.util.List;

public class ExamErrorIndexModel implements Serializable {
    /**
     * 错题总数
     */
    private int totalCount;
    /**
     * 一周内
     */
    private int weekCount;
    /**
     * 今天
     */
    private int dayCount;
    /**
     * 判断题错题数量
     */
    private int judgeCount;
    /**
     * 单选题错题数量
     */
    private int singleCount;
    /**
     * 多选题错题数量
     */
    private int multipleCount;
    /**
     * 案例题错题数量
     */
    private int answerCount;
    private int error1Count;
    private int error2Count;
    private int error3Count;
    /**
     * Stays null until it is set or filled from the JSON, so readers should check for null before
     * iterating it.
     */
    private List<ExamInfoList> examInfoList;

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setWeekCount(int weekCount) {
        this.weekCount = weekCount;
    }

    public int getWeekCount() {
        return weekCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public int getDayCount() {
        return dayCount;
    }

    public void setJudgeCount(int judgeCount) {
        this.judgeCount = judgeCount;
    }

    public int getJudgeCount() {
        return judgeCount;
    }

    public void setSingleCount(int singleCount) {
        this.singleCount = singleCount;
    }

    public int getSingleCount() {
        return singleCount;
    }

    public void setMultipleCount(int multipleCount) {
        this.multipleCount = multipleCount;
    }

    public int getMultipleCount() {
        return multipleCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setError1Count(int error1Count) {
        this.error1Count = error1Count;
    }

    public int getError1Count() {
        return error1Count;
    }

    public void setError2Count(int error2Count) {
        this.error2Count = error2Count;
    }

    public int getError2Count() {
        return error2Count;
    }

    public void setError3Count(int error3Count) {
        this.error3Count = error3Count;
    }

    public int getError3Count() {
        return error3Count;
    }

    public void setExamInfoList(List<ExamInfoList> examInfoList) {
        this.examInfoList = examInfoList;
    }

    public List<ExamInfoList> getExamInfoList() {
        return examInfoList;
    }
}

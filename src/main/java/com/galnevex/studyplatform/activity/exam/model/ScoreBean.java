/*
 * Holds one student's state within a pack: identifiers, score totals, counts and several status
 * values, every one stored as a String with plain accessors. Because counts and scores are text,
 * callers must parse them before doing arithmetic or comparisons, and must handle null or
 * non-numeric values themselves.
 */
package com.galnevex.studyplatform.activity.exam.model;

import com.aldatra.xinling.base.abstracts.BaseObject;

public class ScoreBean extends BaseObject {

    String packId;
    String studentId;
    String buyState; //课程订单状态
    /**
     * totalScore, scoreJg and scoreYx are three separate score strings; nothing in this class
     * relates them to one another or checks that they hold numbers.
     */
    String totalScore;
    String scoreJg;
    String scoreYx;
    /**
     * Kept as raw text, so its format is whatever the source supplied; parse it before comparing
     * or sorting by time.
     */
    String lastUpdateTime;
    /**
     * score is separate from totalScore, totalExamScore and totalCourseScore; this class never
     * derives any of them from the others.
     */
    String score;
    String totalExamScore; //考试总分
    String totalCourseScore; //课程总分
    String certState; //证书状态
    /**
     * count, leafCount, completedCount and totalExamCount are named as counts but stored as text,
     * so a progress ratio such as completedCount over leafCount needs both parsed first, for
     * example "3" and "12" give 0.25.
     */
    String count;
    String leafCount;
    String completedCount;
    String totalExamCount;
    /**
     * The state fields (buyState, certState, classState, doneState, certReceiveState) hold codes
     * as text; the set of valid values is not defined anywhere in this class.
     */
    String classState;  //课程状态
    String doneState;  //完成状态
    String certReceiveState; //证书领取状态
    public String getCertReceiveState() {
        return certReceiveState;
    }

    public void setCertReceiveState(String certReceiveState) {
        this.certReceiveState = certReceiveState;
    }

    public String getDoneState() {
        return doneState;
    }

    public void setDoneState(String doneState) {
        this.doneState = doneState;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getBuyState() {
        return buyState;
    }

    public void setBuyState(String buyState) {
        this.buyState = buyState;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getScoreJg() {
        return scoreJg;
    }

    public void setScoreJg(String scoreJg) {
        this.scoreJg = scoreJg;
    }

    public String getScoreYx() {
        return scoreYx;
    }

    public void setScoreYx(String scoreYx) {
        this.scoreYx = scoreYx;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTotalExamScore() {
        return totalExamScore;
    }

    public void setTotalExamScore(String totalExamScore) {
        this.totalExamScore = totalExamScore;
    }

    public String getTotalCourseScore() {
        return totalCourseScore;
    }

    public void setTotalCourseScore(String totalCourseScore) {
        this.totalCourseScore = totalCourseScore;
    }

    public String getCertState() {
        return certState;
    }

    public void setCertState(String certState) {
        this.certState = certState;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLeafCount() {
        return leafCount;
    }

    public void setLeafCount(String leafCount) {
        this.leafCount = leafCount;
    }

    public String getCompletedCount() {
        return completedCount;
    }

    public void setCompletedCount(String completedCount) {
        this.completedCount = completedCount;
    }

    public String getTotalExamCount() {
        return totalExamCount;
    }

    public void setTotalExamCount(String totalExamCount) {
        this.totalExamCount = totalExamCount;
    }

    public String getClassState() {
        return classState;
    }

    public void setClassState(String classState) {
        this.classState = classState;
    }
}

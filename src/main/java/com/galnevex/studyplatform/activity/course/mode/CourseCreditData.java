/*
 * Mutable holder for a student's credit figures on one package: scores and totals, an update time,
 * purchase, certificate and completion states, and several counts. Every field is a String,
 * including those named as scores and counts, so any arithmetic or comparison needs the caller to
 * parse them first and handle null or non-numeric text. Fields are package-private, so
 * same-package code can bypass the accessors. There is no validation or derived value, and each
 * getter returns exactly what was last set.
 */
package com.galnevex.studyplatform.activity.course.mode;

public class CourseCreditData {

    /**
     * Compared as strings without parsing, score values order by text, so "9" sorts after "10".
     */
    String score;
    String totalScore;
    String lastUpdateTime;
    /**
     * buyState is a String here, while CourseStateMode and DownCourseItem hold buyState as an int,
     * so values moved between them need conversion.
     */
    String buyState;
    String certReceiveState;
    String packId;


    /**
     * A second group of score fields; scoreJg and scoreYx are kept as given, and nothing here
     * links them to score or totalScore.
     */
    String studentId;
    String scoreJg;
    String scoreYx;
    String totalExamScore;
    String totalCourseScore;
    String certState;

    /**
     * State fields stored as raw strings; no set of allowed values is checked, so any text the
     * setter receives is kept.
     */
    String doneState;
    String classState;
    String count;

    /**
     * Progress counts with no link enforced between them: a completedCount of "7" with a leafCount
     * of "5" is stored unchanged.
     */
    String leafCount;
    String completedCount;
    String totalExamCount;

    public String getCertReceiveState() {
        return certReceiveState;
    }

    public void setCertReceiveState(String certReceiveState) {
        this.certReceiveState = certReceiveState;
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

    public String getDoneState() {
        return doneState;
    }

    public void setDoneState(String doneState) {
        this.doneState = doneState;
    }

    public String getClassState() {
        return classState;
    }

    public void setClassState(String classState) {
        this.classState = classState;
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

    public String getBuyState() {
        return buyState;
    }

    public void setBuyState(String buyState) {
        this.buyState = buyState;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Lists every field except certReceiveState, otherwise in declaration order, and null fields
     * appear as null inside the quotes.
     */
    @Override
    public String toString() {
        return "CourseCreditData{" +
                "score='" + score + '\'' +
                ", totalScore='" + totalScore + '\'' +
                ", lastUpdateTime='" + lastUpdateTime + '\'' +
                ", buyState='" + buyState + '\'' +
                ", packId='" + packId + '\'' +
                ", studentId='" + studentId + '\'' +
                ", scoreJg='" + scoreJg + '\'' +
                ", scoreYx='" + scoreYx + '\'' +
                ", totalExamScore='" + totalExamScore + '\'' +
                ", totalCourseScore='" + totalCourseScore + '\'' +
                ", certState='" + certState + '\'' +
                ", doneState='" + doneState + '\'' +
                ", classState='" + classState + '\'' +
                ", count='" + count + '\'' +
                ", leafCount='" + leafCount + '\'' +
                ", completedCount='" + completedCount + '\'' +
                ", totalExamCount='" + totalExamCount + '\'' +
                '}';
    }
}

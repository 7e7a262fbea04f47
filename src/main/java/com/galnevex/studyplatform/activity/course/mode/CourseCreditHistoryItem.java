/*
 * Mutable holder for one credit history entry, tied to a student and package by string ids. It
 * records a score, an increase, a tip state in raw and text form, and three time stamps, all as
 * Strings, so callers parse any number or date themselves. Fields are package-private and carry no
 * checks, so each getter returns the last value set, or null if none was set.
 */
package com.galnevex.studyplatform.activity.course.mode;

public class CourseCreditHistoryItem {

    /**
     * Kept separately from tipState; nothing here derives one from the other, so both must be set
     * for them to agree.
     */
    String tipStateStr;
    String id;
    String studentId;
    String packId;
    String tipState;
    /**
     * score and increaseScore are independent strings, so an entry with score "80" and increase
     * "5" is not checked against any earlier entry.
     */
    String score;
    String increaseScore;
    String updateDate;
    String createTime;
    String updateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getTipState() {
        return tipState;
    }

    public void setTipState(String tipState) {
        this.tipState = tipState;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getIncreaseScore() {
        return increaseScore;
    }

    public void setIncreaseScore(String increaseScore) {
        this.increaseScore = increaseScore;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getTipStateStr() {
        return tipStateStr;
    }

    public void setTipStateStr(String tipStateStr) {
        this.tipStateStr = tipStateStr;
    }

    /**
     * Prints tipStateStr last although it is declared first; every field is included, with nulls
     * shown as 'null'.
     */
    @Override
    public String toString() {
        return "CourseCreditHistoryItem{" +
                "id='" + id + '\'' +
                ", studentId='" + studentId + '\'' +
                ", packId='" + packId + '\'' +
                ", tipState='" + tipState + '\'' +
                ", score='" + score + '\'' +
                ", increaseScore='" + increaseScore + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", tipStateStr='" + tipStateStr + '\'' +
                '}';
    }
}

package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.ExamQuestion;
import com.aldatra.xinling.base.abstracts.BaseObject;

import java.util.List;

public class ExamHistoryModel extends BaseObject {

    String parent;
    String recordId;
    long startAnswerTime;
    long endAnswerTime;
    String score;
    String totalScore;
    String rightCount;
    String errorCount;
    String noneCount;
    String totalCount;
    String examName;
    String packageName;
    String examTip;
    String totalTime;
    String examQrCode;
    String scoreState;
    public String getScoreState() {
        return scoreState;
    }

    public void setScoreState(String scoreState) {
        this.scoreState = scoreState;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    String filePath;

    public String getRightCount() {
        return rightCount;
    }

    public void setRightCount(String rightCount) {
        this.rightCount = rightCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getParentMap() {
        return parentMap;
    }

    public void setParentMap(String parentMap) {
        this.parentMap = parentMap;
    }

    String parentMap;


    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(String errorCount) {
        this.errorCount = errorCount;
    }

    public String getParent() {
        return parent;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getExamTip() {
        return examTip;
    }

    public void setExamTip(String examTip) {
        this.examTip = examTip;
    }

    public String getExamQrCode() {
        return examQrCode;
    }

    public void setExamQrCode(String examQrCode) {
        this.examQrCode = examQrCode;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getNoneCount() {
        return noneCount;
    }

    public void setNoneCount(String noneCount) {
        this.noneCount = noneCount;
    }

    public long getEndAnswerTime() {
        return endAnswerTime;
    }

    public void setEndAnswerTime(long endAnswerTime) {
        this.endAnswerTime = endAnswerTime;
    }

    public long getStartAnswerTime() {
        return startAnswerTime;
    }

    public void setStartAnswerTime(long startAnswerTime) {
        this.startAnswerTime = startAnswerTime;
    }

    public String getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public List<ExamQuestion> getData() {
        return data;
    }

    public void setData(List<ExamQuestion> data) {
        this.data = data;
    }

    List<ExamQuestion> data;

    public int getScoreInt() {
        if (score == null) {
            return 0;
        }
        try {
            return (int) Float.parseFloat(score);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }
}

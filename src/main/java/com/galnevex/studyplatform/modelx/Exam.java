/*
 * Describes one exam paper as the exam list delivers it, with no logic beyond accessors. It is
 * Serializable, so an instance can travel through Java serialization whole; every field is a
 * String, int or double, and all of these serialize. The fields are independent: no setter
 * validates, derives or updates another field.
 */
package com.galnevex.studyplatform.modelx;

import java.io.Serializable;

/**
 * An exam paper of a list (app/exam/exam_list): how often it was taken and the last score.
 */
public class Exam implements Serializable {
    private String examId;
    private String name;
    /**
     * Kept as text while totalNumber is an int; nothing in this class converts or compares the
     * two.
     */
    private String numberOfExam;
    private int totalNumber;
    /**
     * Reads 0.0 until set, so a 0.0 here does not by itself tell an unset score from a real zero
     * score.
     */
    private double lastScore;
    private String cacheState;
    private String dynamicOrStatic;
    private String catalogType;
    private String filePath;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumberOfExam() {
        return numberOfExam;
    }

    public void setNumberOfExam(String numberOfExam) {
        this.numberOfExam = numberOfExam;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public double getLastScore() {
        return lastScore;
    }

    public void setLastScore(double lastScore) {
        this.lastScore = lastScore;
    }

    public String getCacheState() {
        return cacheState;
    }

    public void setCacheState(String cacheState) {
        this.cacheState = cacheState;
    }

    public String getDynamicOrStatic() {
        return dynamicOrStatic;
    }

    public void setDynamicOrStatic(String dynamicOrStatic) {
        this.dynamicOrStatic = dynamicOrStatic;
    }

    public String getCatalogType() {
        return catalogType;
    }

    public void setCatalogType(String catalogType) {
        this.catalogType = catalogType;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}

/*
 * Holds one test record as plain string fields in a serializable bean that other code fills
 * through setters and reads through getters. Every field is a String, including the record time
 * and the two counts, so any parsing or formatting of those values happens outside this class. No
 * getter or setter checks or converts its value, so a field that was never set reads back as null.
 */
package com.galnevex.studyplatform.modelx;

import java.io.Serializable;

public class TestRecordModel implements Serializable {

    /**
     * These fields have no access modifier, so classes in this package can read or write them
     * directly without going through the setters.
     */
    String id;
    String testName;
    String testDesc;
    String testDetailed;
    String testCategory;
    String testCategoryExt;
    String shareDesc;
    String shareId;
    /**
     * Kept as text in whatever format the caller stored it.
     */
    String recordTime;
    String resultId;
    String imgUrl;
    String shareImgUrl;
    String testBgImgUrl;
    /**
     * The counts are stored as text, so any arithmetic on them needs a parse by the caller, which
     * fails on a null or non-numeric value.
     */
    String testCount;
    String questionCount;

    /**
     * Returns the same id field as getId, so both getters always give the same value and setId
     * changes both.
     */
    public String getTestId(){
        return id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestDesc() {
        return testDesc;
    }

    public void setTestDesc(String testDesc) {
        this.testDesc = testDesc;
    }

    public String getTestDetailed() {
        return testDetailed;
    }

    public void setTestDetailed(String testDetailed) {
        this.testDetailed = testDetailed;
    }

    public String getTestCategory() {
        return testCategory;
    }

    public void setTestCategory(String testCategory) {
        this.testCategory = testCategory;
    }

    public String getTestCategoryExt() {
        return testCategoryExt;
    }

    public void setTestCategoryExt(String testCategoryExt) {
        this.testCategoryExt = testCategoryExt;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShareImgUrl() {
        return shareImgUrl;
    }

    public void setShareImgUrl(String shareImgUrl) {
        this.shareImgUrl = shareImgUrl;
    }

    public String getTestBgImgUrl() {
        return testBgImgUrl;
    }

    public void setTestBgImgUrl(String testBgImgUrl) {
        this.testBgImgUrl = testBgImgUrl;
    }

    public String getTestCount() {
        return testCount;
    }

    public void setTestCount(String testCount) {
        this.testCount = testCount;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }
}

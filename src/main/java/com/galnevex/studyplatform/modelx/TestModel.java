/*
 * Holds one test's data as a serializable bean: id, name, descriptions, category, share details, a
 * set of image links, counts and a fee state. Every field is a String, and every accessor passes
 * its value through unchanged with no parsing or checks. The fields have no access modifier, so
 * other classes in this package can read and write them directly without the setters.
 */
package com.galnevex.studyplatform.modelx;

import java.io.Serializable;

public class TestModel implements Serializable{
    /**
     * Package-private, not private: code in the same package may touch these fields without going
     * through the accessors, so any logic later added to a setter would not cover those writes.
     */
    String id;
    String testName;
    String testDesc;
    String testDetailed;
    String testCategory;
    /**
     * testCategory, testCategoryExt and the later testCategoryName are three separate strings;
     * setting one leaves the others unchanged.
     */
    String testCategoryExt;
    /**
     * The share fields shareDesc, shareId and shareUrl are likewise independent values with no
     * link between them.
     */
    String shareDesc;
    String shareId;
    String shareUrl;
    /**
     * The eight image link fields from here to testBgImgUrl are independent. Setting one never
     * fills another, so each stays null until it is set on its own.
     */
    String horizontalImgUrl;
    String detailImgUrl;
    String helpInviteImgUrl;
    String homeImgUrl;
    String answerImgUrl;
    String imgUrl;
    String shareImgUrl;
    String testBgImgUrl;
    /**
     * testCount and questionCount are text, so they must be parsed before any arithmetic; nothing
     * here checks that they hold digits.
     */
    String testCount;
    String questionCount;
    /**
     * feeState is also text, and this class gives its values no meaning, so compare it as a
     * string.
     */
    String feeState;
    String testCategoryName;

    public String getTestCategoryName() {
        return testCategoryName;
    }

    public void setTestCategoryName(String testCategoryName) {
        this.testCategoryName = testCategoryName;
    }

    public String getFeeState() {
        return feeState;
    }

    public void setFeeState(String feeState) {
        this.feeState = feeState;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(String questionCount) {
        this.questionCount = questionCount;
    }

    public String getTestCount() {
        return testCount;
    }

    public void setTestCount(String testCount) {
        this.testCount = testCount;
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

    public String getHorizontalImgUrl() {
        return horizontalImgUrl;
    }

    public void setHorizontalImgUrl(String horizontalImgUrl) {
        this.horizontalImgUrl = horizontalImgUrl;
    }

    public String getDetailImgUrl() {
        return detailImgUrl;
    }

    public void setDetailImgUrl(String detailImgUrl) {
        this.detailImgUrl = detailImgUrl;
    }

    public String getHelpInviteImgUrl() {
        return helpInviteImgUrl;
    }

    public void setHelpInviteImgUrl(String helpInviteImgUrl) {
        this.helpInviteImgUrl = helpInviteImgUrl;
    }

    public String getHomeImgUrl() {
        return homeImgUrl;
    }

    public void setHomeImgUrl(String homeImgUrl) {
        this.homeImgUrl = homeImgUrl;
    }

    public String getAnswerImgUrl() {
        return answerImgUrl;
    }

    public void setAnswerImgUrl(String answerImgUrl) {
        this.answerImgUrl = answerImgUrl;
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
}

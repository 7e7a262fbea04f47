package com.galnevex.studyplatform.modelx;

import java.util.ArrayList;

public class FeedbackModel {

    private String id;
    private String feedbackDesc;
    private String feedbackImg;
    private String feedbackImg2;
    private String feedbackImg3;
    private String createTime;
    private String feedbackTypeStr;
    private String handleState;
    private String feedbackType;      // 反馈类别
    private String studentId;        // 学生id
    private String platform;             // 平台类型
    private String replyCount;
    private String parentId;
    private String resourceId;
    private String packId;
    private String parentPackId;

    public String getParentPackId() {
        return parentPackId;
    }

    public void setParentPackId(String parentPackId) {
        this.parentPackId = parentPackId;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public CourseVO getCourseVO() {
        return courseVO;
    }

    public void setCourseVO(CourseVO courseVO) {
        this.courseVO = courseVO;
    }

    private CourseVO courseVO;

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(String replyCount) {
        this.replyCount = replyCount;
    }

    private ArrayList<FeedbackModel> childes;

    public ArrayList<FeedbackModel> getChildes() {
        return childes;
    }

    public void setChildes(ArrayList<FeedbackModel> childes) {
        this.childes = childes;
    }

    public String getFeedbackImg() {
        return feedbackImg;
    }

    public void setFeedbackImg(String feedbackImg) {
        this.feedbackImg = feedbackImg;
    }

    public String getFeedbackImg2() {
        return feedbackImg2;
    }

    public void setFeedbackImg2(String feedbackImg2) {
        this.feedbackImg2 = feedbackImg2;
    }

    public String getFeedbackImg3() {
        return feedbackImg3;
    }

    public void setFeedbackImg3(String feedbackImg3) {
        this.feedbackImg3 = feedbackImg3;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFeedbackDesc() {
        return feedbackDesc;
    }

    public void setFeedbackDesc(String feedbackDesc) {
        this.feedbackDesc = feedbackDesc;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getFeedbackTypeStr() {
        return feedbackTypeStr;
    }

    public void setFeedbackTypeStr(String feedbackTypeStr) {
        this.feedbackTypeStr = feedbackTypeStr;
    }

    public String getHandleState() {
        return handleState;
    }

    public void setHandleState(String handleState) {
        this.handleState = handleState;
    }
}

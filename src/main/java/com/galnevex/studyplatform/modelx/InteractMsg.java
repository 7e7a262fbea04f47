/*
 * Holds one interaction message as received, with plain accessors and no logic. It records who
 * acted (studentId, nickname, avatarUrl), the resource acted on (resourceType, resourceId and a
 * nested ResourceData), and text such as tip, comment, questionName and taskName. No setter
 * validates or derives another field, so keeping resourceId and resourceData consistent is up to
 * whoever fills them.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 互动消息（点赞、评论、回答、关注等）。
 */
public class InteractMsg extends AbstractModel {

    /**
     * An int code whose values are not defined here; it reads 0 until set.
     */
    private int resourceType;

    private String resourceId;

    /**
     * A reference that stays null until set, so callers should check it before reading from it.
     */
    private ResourceData resourceData;

    private String studentId;

    private String nickname;

    private String avatarUrl;

    private String tip;

    private String comment;

    private String questionName;

    /**
     * Held as text, unlike the long second counts in EarnLogModel and MessageModel, so it is shown
     * or parsed exactly as given.
     */
    private String questionTime;

    private String taskName;

    /**
     * These three int flags read 0 until set; this class does not define their codes.
     */
    private int adoptState;

    private int anonymState;

    private int deleteState;

    /**
     * A String here, while QAnswerModel keeps a followState as an int, so the two values cannot be
     * compared or copied directly.
     */
    private String followState;

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public ResourceData getResourceData() {
        return resourceData;
    }

    public void setResourceData(ResourceData resourceData) {
        this.resourceData = resourceData;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public String getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(String questionTime) {
        this.questionTime = questionTime;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public int getAdoptState() {
        return adoptState;
    }

    public void setAdoptState(int adoptState) {
        this.adoptState = adoptState;
    }

    public int getAnonymState() {
        return anonymState;
    }

    public void setAnonymState(int anonymState) {
        this.anonymState = anonymState;
    }

    public int getDeleteState() {
        return deleteState;
    }

    public void setDeleteState(int deleteState) {
        this.deleteState = deleteState;
    }

    public String getFollowState() {
        return followState;
    }

    public void setFollowState(String followState) {
        this.followState = followState;
    }
}

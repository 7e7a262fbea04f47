/*
 * Payload bean for a question or feedback post: seven String fields and one list of image names.
 * The pack, parent and resource ids tie the post to the course content it is about.
 */
package com.galnevex.studyplatform.model;

import java.util.List;

/**
 * 答疑/反馈提交的内容：描述、类型、图片名与所属课程包、章节、资源。
 */
public class FeedBackBean extends AbstractModel {

    private String feedbackDesc;

    private String feedbackType;

    /**
     * Holds image names, not image data; it stays null unless set, so code that sends the post
     * must allow for null.
     */
    private List<String> imageName;

    /**
     * Kept as text; nothing here checks its value.
     */
    private String openState;

    /**
     * packId and parentPackId are separate fields and both are stored as given; nothing here ties
     * them together.
     */
    private String packId;

    private String parentId;

    private String parentPackId;

    /**
     * Names the resource the post is about, alongside the pack and parent ids.
     */
    private String resourceId;

    public String getFeedbackDesc() {
        return feedbackDesc;
    }

    public void setFeedbackDesc(String feedbackDesc) {
        this.feedbackDesc = feedbackDesc;
    }

    public String getFeedbackType() {
        return feedbackType;
    }

    public void setFeedbackType(String feedbackType) {
        this.feedbackType = feedbackType;
    }

    public List<String> getImageName() {
        return imageName;
    }

    public void setImageName(List<String> imageName) {
        this.imageName = imageName;
    }

    public String getOpenState() {
        return openState;
    }

    public void setOpenState(String openState) {
        this.openState = openState;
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

    public String getParentPackId() {
        return parentPackId;
    }

    public void setParentPackId(String parentPackId) {
        this.parentPackId = parentPackId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }
}

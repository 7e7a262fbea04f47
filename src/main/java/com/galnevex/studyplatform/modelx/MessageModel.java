/*
 * Holds one system message exactly as delivered, with plain accessors and no logic. Besides its
 * display text it carries several optional references: packId, liveId, resourceId and a nested
 * ResourceData, each null until set. This class does not decide which of them apply to a given
 * messageType.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 系统消息：类型、标题、内容、图片、链接与关联资源，createTime 为秒。
 */
public class MessageModel extends AbstractModel {

    private String title;

    private String content;

    private String imgUrl;

    private String linkUrl;

    /**
     * An int code that reads 0 until set; its values are not defined here.
     */
    private int messageType;

    /**
     * Counted in seconds, so millisecond APIs need it multiplied by 1000, e.g. 90 becomes 90000.
     * The long type keeps that product from overflowing.
     */
    private long createTime;

    private int deleteState;

    private String packId;

    private String liveId;

    private String resourceId;

    /**
     * Set independently of resourceId; nothing here checks that both describe the same resource.
     */
    private ResourceData resourceData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getDeleteState() {
        return deleteState;
    }

    public void setDeleteState(int deleteState) {
        this.deleteState = deleteState;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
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
}

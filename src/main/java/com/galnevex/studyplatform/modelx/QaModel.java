/*
 * Holds one course Q&A entry as plain mutable fields with getters and setters and no logic of its
 * own. The childes list holds further QaModel objects, so an entry and the entries under it form a
 * tree as deep as the data makes it. Nothing here links parentId to the entries in childes or
 * keeps the two in step.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;
import java.util.List;

/**
 * 课程答疑的提问与追问/回复：childes 为追问，type 为列表条目类型。
 */
public class QaModel extends AbstractModel {

    private String id;

    /**
     * A String id that refers to another entry; no check ties it to any entry's id.
     */
    private String parentId;

    private String studentId;

    private String userName;

    private String feedbackDesc;

    /**
     * Images sit in three fixed slots rather than a list, so one entry carries at most three
     * images, and any slot may be null.
     */
    private String feedbackImg;

    private String feedbackImg2;

    private String feedbackImg3;

    /**
     * Kept as text; this class fixes no format or unit for it.
     */
    private String createTime;

    /**
     * The int fields read 0 until set, so a value of 0 cannot be told apart from one that was
     * never set.
     */
    private int openState;

    private int platform;

    private int type;

    /**
     * The boolean flags read false until set.
     */
    private boolean parent;

    private boolean self;

    private boolean zhuiwen;

    /**
     * Null until setChildes is called. The setter stores the given list itself rather than a copy,
     * so later changes to that list show up in this entry.
     */
    private List<QaModel> childes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFeedbackDesc() {
        return feedbackDesc;
    }

    public void setFeedbackDesc(String feedbackDesc) {
        this.feedbackDesc = feedbackDesc;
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getOpenState() {
        return openState;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isParent() {
        return parent;
    }

    public void setParent(boolean parent) {
        this.parent = parent;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public boolean isZhuiwen() {
        return zhuiwen;
    }

    public void setZhuiwen(boolean zhuiwen) {
        this.zhuiwen = zhuiwen;
    }

    public List<QaModel> getChildes() {
        return childes;
    }

    public void setChildes(List<QaModel> childes) {
        this.childes = childes;
    }
}

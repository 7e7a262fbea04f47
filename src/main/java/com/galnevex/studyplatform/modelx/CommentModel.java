/*
 * Serializable comment whose replies sit in childes as objects of the same class. The like count
 * is a String while the like state is an int, and the two are separate fields.
 */
package com.galnevex.studyplatform.modelx;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a course or a lesson, with its replies (childes). createTime is in seconds;
 * praiseState 1 means the user liked it.
 */
public class CommentModel implements Serializable {
    private String id;
    private String nickname;
    private String avatarUrl;
    private String comment;
    /**
     * In seconds, so multiply by 1000 before passing it to millisecond APIs such as Date; for
     * example 60 becomes 60000.
     */
    private long createTime;
    private String praiseCount;
    /**
     * Changing praiseState does not change praiseCount; code that toggles a like must update both
     * fields itself.
     */
    private int praiseState;
    /**
     * Stays null until set; a comment with no replies may have null here rather than an empty
     * list.
     */
    private List<CommentModel> childes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getPraiseState() {
        return praiseState;
    }

    public void setPraiseState(int praiseState) {
        this.praiseState = praiseState;
    }

    public List<CommentModel> getChildes() {
        return childes;
    }

    public void setChildes(List<CommentModel> childes) {
        this.childes = childes;
    }

}

/*
 * Represents one answer or question entry with its author, state flags, counts, tags and inline
 * replies, as plain accessors on AbstractModel. The three counts arrive as strings and are read as
 * numbers through getPraiseCountInt, getCommentCountInt and getFollowCountInt. All three delegate
 * to one private toInt, so they share the same fallback. The lists tags and commentList are stored
 * and returned by reference. Only its setter changes commentExpand.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;
import java.util.List;

/**
 * 问答的回答（或问题）及其评论：计数以字符串返回，*Int 为其数值（非数字时为 0）。
 */
public class QAnswerModel extends AbstractModel {

    private String id;

    private String questionId;

    private String questionName;

    private String comment;

    private String commentTime;

    private String studentId;

    private String nickname;

    private String avatarUrl;

    private String shareUrl;

    /**
     * userStar through praiseState are int codes that read 0 until set; this class does not define
     * their values.
     */
    private int userStar;

    private int stuState;

    private int starState;

    private int followState;

    private int adoptState;

    private int praiseState;

    /**
     * An int kept separate from the three string counts below; no method here derives one from
     * another.
     */
    private int count;

    /**
     * Raw text as set; a value such as "1.2k" stays readable for display here while its *Int
     * getter returns 0.
     */
    private String praiseCount;

    private String commentCount;

    private String followCount;

    private List<TagShowModel> tags;

    /**
     * Null until set, and no empty list is supplied, so callers iterating it must check first.
     */
    private List<QCommentModel> commentList;

    /**
     * False by default; only setCommentExpand changes it, and it has no effect on the contents of
     * commentList.
     */
    private boolean commentExpand;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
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

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getUserStar() {
        return userStar;
    }

    public void setUserStar(int userStar) {
        this.userStar = userStar;
    }

    public int getStuState() {
        return stuState;
    }

    public void setStuState(int stuState) {
        this.stuState = stuState;
    }

    public int getStarState() {
        return starState;
    }

    public void setStarState(int starState) {
        this.starState = starState;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public int getAdoptState() {
        return adoptState;
    }

    public void setAdoptState(int adoptState) {
        this.adoptState = adoptState;
    }

    public int getPraiseState() {
        return praiseState;
    }

    public void setPraiseState(int praiseState) {
        this.praiseState = praiseState;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public List<TagShowModel> getTags() {
        return tags;
    }

    public void setTags(List<TagShowModel> tags) {
        this.tags = tags;
    }

    public List<QCommentModel> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<QCommentModel> commentList) {
        this.commentList = commentList;
    }

    public boolean isCommentExpand() {
        return commentExpand;
    }

    public void setCommentExpand(boolean commentExpand) {
        this.commentExpand = commentExpand;
    }

    /**
     * Delegates to toInt, e.g. "25" gives 25 and null gives 0.
     */
    public int getPraiseCountInt() {
        return toInt(praiseCount);
    }

    public int getCommentCountInt() {
        return toInt(commentCount);
    }

    public int getFollowCountInt() {
        return toInt(followCount);
    }

    /**
     * Integer.parseInt throws NumberFormatException for null, empty, padded, decimal and
     * out-of-range input alike, so each of these yields 0. For example, "7" gives 7, "+7" gives 7,
     * "7 " gives 0 and "2147483648" gives 0.
     */
    private static int toInt(String count) {
        try {
            return Integer.parseInt(count);
        } catch (NumberFormatException e) {
            // A malformed count therefore reads the same as a real 0.
            return 0;
        }
    }
}

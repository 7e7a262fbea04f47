/*
 * Holds one question as a serializable bean: author, text, tags, counters, state flags, reward
 * data and a share link. Counters are kept as strings exactly as set, and a few getters reshape
 * them for display. getPraiseCount fills in "0" for an empty value. getCommentCount and the
 * getters ending in Str hide a zero as an empty string. The int state fields default to 0 until
 * set, and no method ties one field to another.
 */
package com.galnevex.studyplatform.modelx;

import com.aldatra.xinling.base.util.StringUtil;

import java.io.Serializable;
import java.util.List;

public class QuestionModel implements Serializable {
    private int deleteState;

    /**
     * Counts are strings, so the zero checks below match only the exact text "0"; "00" or " 0"
     * pass through as they are.
     */
    private String sameCount;
    private int sameState;

    private int adoptState; //1 已采纳
    private int rewardState; //1已悬赏
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getRewardUser.
     */
    private List<String> rewardUser;
    private int account;
    private long expiryTime; //绝对时间

    private String shareUrl;

    private int praiseState; //1已点赞
    private String praiseCount;
    private String id;
    private String studentId;
    /**
     * This and the other state ints have no checked range; any int that is set is returned as is.
     */
    private int anonymState;
    private String questionName;
    private String questionDesc;
    private String followCount;
    private String commentCount;
    private String careCount;
    private String viewCount;
    /**
     * Holds the list exactly as passed in; no copy or null check is made.
     */
    private List<TagShowModel> tags;
    private int followState;
    private int careState;
    private String nickname;
    private String avatarUrl;
    private String questionTime;


    public int getDeleteState() {
        return deleteState;
    }

    public void setDeleteState(int deleteState) {
        this.deleteState = deleteState;
    }

    public String getSameCount() {
        return sameCount;
    }

    public void setSameCount(String sameCount) {
        this.sameCount = sameCount;
    }

    public int getSameState() {
        return sameState;
    }

    public void setSameState(int sameState) {
        this.sameState = sameState;
    }

    public int getAdoptState() {
        return adoptState;
    }

    public void setAdoptState(int adoptState) {
        this.adoptState = adoptState;
    }

    public int getRewardState() {
        return rewardState;
    }

    public void setRewardState(int rewardState) {
        this.rewardState = rewardState;
    }

    public List<String> getRewardUser() {
        return rewardUser;
    }

    public void setRewardUser(List<String> rewardUser) {
        this.rewardUser = rewardUser;
    }

    public int getAccount() {
        return account;
    }

    public void setAccount(int account) {
        this.account = account;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getPraiseState() {
        return praiseState;
    }

    public void setPraiseState(int praiseState) {
        this.praiseState = praiseState;
    }

    /**
     * Falls back to "0" when StringUtil.isEmpty reports the stored text as empty; any other value
     * is returned unchanged.
     */
    public String getPraiseCount() {
        if (StringUtil.isEmpty(praiseCount))
            return "0";
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public int getAnonymState() {
        return anonymState;
    }

    public void setAnonymState(int anonymState) {
        this.anonymState = anonymState;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public String getQuestionDesc() {
        return questionDesc;
    }

    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    /**
     * Turns exactly "0" into an empty string but passes null through, unlike getCommentCountStr,
     * which maps both to an empty string.
     */
    public String getCommentCount() {
        if ("0".equals(commentCount))
            return "";
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getCareCount() {
        return careCount;
    }

    public void setCareCount(String careCount) {
        this.careCount = careCount;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public List<TagShowModel> getTags() {
        return tags;
    }

    public void setTags(List<TagShowModel> tags) {
        this.tags = tags;
    }

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public int getCareState() {
        return careState;
    }

    public void setCareState(int careState) {
        this.careState = careState;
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

    public String getQuestionTime() {
        return questionTime;
    }

    public void setQuestionTime(String questionTime) {
        this.questionTime = questionTime;
    }

    /**
     * Checks for null before calling equals, so a missing count gives an empty string instead of a
     * NullPointerException. "0" also gives an empty string, and anything else, such as "12", comes
     * back unchanged.
     */
    public String getCareCountStr() {
        if (careCount == null || careCount.equals("0"))
            return "";
        return careCount;
    }

    /**
     * Same rule as getCareCountStr, applied to sameCount.
     */
    public String getSameCountStr() {
        if (sameCount == null || sameCount.equals("0"))
            return "";
        return sameCount;
    }

    /**
     * Same rule for commentCount; prefer this over getCommentCount when the field may be null.
     */
    public String getCommentCountStr() {
        if (commentCount == null || commentCount.equals("0"))
            return "";
        return commentCount;
    }
}

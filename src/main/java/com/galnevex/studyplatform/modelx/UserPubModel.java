/*
 * Holds what a user's public page shows: the name, avatar and bio text, three int states, and
 * three counts. The counts are kept as strings and the states as ints, and nothing here converts
 * between the two kinds.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 用户主页信息。
 */
public class UserPubModel extends AbstractModel {

    private String nickname;

    private String avatarUrl;

    private String personalDesc;

    /**
     * The int fields read 0 until set, so a 0 cannot be told apart from a missing value.
     */
    private int userStar;

    private int stuState;

    private int followState;

    /**
     * The counts are strings, so any arithmetic on them needs parsing first. Here null means unset
     * rather than zero, and text that is not a number would fail at parse time, not here.
     */
    private String viewCount;

    private String followCount;

    private String praiseCount;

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

    public String getPersonalDesc() {
        return personalDesc;
    }

    public void setPersonalDesc(String personalDesc) {
        this.personalDesc = personalDesc;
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

    public int getFollowState() {
        return followState;
    }

    public void setFollowState(int followState) {
        this.followState = followState;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }
}

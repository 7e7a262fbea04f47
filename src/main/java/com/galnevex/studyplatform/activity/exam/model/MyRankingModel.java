/*
 * One user's row in the question-bank ranking, holding the nickname, the avatar address and the
 * count shown for that user. The count is a String, so it must be parsed before any ordering or
 * arithmetic.
 */
package com.galnevex.studyplatform.activity.exam.model;

import java.io.Serializable;

/**
 * One row of the question-bank ranking (app/question/ranking).
 */
public class MyRankingModel implements Serializable {
    private String nickname;
    private String avatarUrl;
    private String totalCount;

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

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}

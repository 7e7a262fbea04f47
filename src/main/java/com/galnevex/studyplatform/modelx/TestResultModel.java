/*
 * Carries a test result's name and short description, together with what a shared copy shows: a
 * share text, the sharer's nickname and avatar, and a QR code image link. All fields are
 * independent nullable strings.
 */
package com.galnevex.studyplatform.modelx;

import com.galnevex.studyplatform.model.AbstractModel;

/**
 * 测评结果与分享信息。
 */
public class TestResultModel extends AbstractModel {

    private String rname;

    private String simpleDesc;

    /**
     * shareDesc is separate from simpleDesc, so the text used for sharing can differ from the text
     * shown on the page.
     */
    private String shareDesc;

    private String nickname;

    private String avatarUrl;

    /**
     * Stored as given; nothing checks that it is a well-formed URL.
     */
    private String qrCodeUrl;

    public String getRname() {
        return rname;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public String getSimpleDesc() {
        return simpleDesc;
    }

    public void setSimpleDesc(String simpleDesc) {
        this.simpleDesc = simpleDesc;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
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

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }
}

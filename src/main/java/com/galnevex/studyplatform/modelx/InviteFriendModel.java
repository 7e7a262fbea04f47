package com.galnevex.studyplatform.modelx;

public class InviteFriendModel {

    private String shareImgPath;

    public String getShareImgPath() {
        return shareImgPath;
    }

    public void setShareImgPath(String shareImgPath) {
        this.shareImgPath = shareImgPath;
    }
}

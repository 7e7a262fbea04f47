// Stand-in for the CC live SDK's BanChatBroadcast (com.bokecc.sdk.mobile.live.pojo.BanChatBroadcast): holds what its callers read.
package com.bokecc.sdk.mobile.live.pojo;

public class BanChatBroadcast {
    private String userId;
    private String userName;
    private String userRole;
    private String userAvatar;
    private String groupId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}

// Stand-in for the CC live SDK's chat-ban notice (com.bokecc.sdk.mobile.live.pojo.BanChatBroadcast).
// Its callers fill it in and hand it on; nothing in this build reads a value back, so the setters
// keep nothing.
package com.bokecc.sdk.mobile.live.pojo;

public class BanChatBroadcast {
    public void setUserId(String userId) {
    }

    public void setUserName(String userName) {
    }

    public void setUserRole(String userRole) {
    }

    public void setUserAvatar(String userAvatar) {
    }

    public void setGroupId(String groupId) {
    }
}

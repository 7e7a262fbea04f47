// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMConversation): a C2C conversation kept in memory.
package com.tencent.imsdk.v2;

/**
 * Only C2C conversations exist here; the SDK's class also represents group conversations.
 */
public class V2TIMConversation {

    final String userID;
    String showName;
    int unreadCount;
    V2TIMMessage lastMessage;
    long orderKey;

    V2TIMConversation(String userID) {
        this.userID = userID;
    }

    public String getConversationID() {
        return "c2c_" + userID;
    }

    public String getUserID() {
        return userID;
    }

    public String getShowName() {
        return showName == null || showName.isEmpty() ? userID : showName;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}

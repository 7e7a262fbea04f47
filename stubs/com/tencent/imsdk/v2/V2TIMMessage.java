// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2.V2TIMMessage): one text or custom message kept in
// memory by the stand-in's conversations.
package com.tencent.imsdk.v2;

public class V2TIMMessage {

    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;

    String msgID;
    String sender;
    /** The other party of the C2C conversation this message belongs to. */
    String userID;
    boolean self;
    int elemType;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;
    boolean excludedFromUnreadCount;
    boolean excludedFromLastMessage;

    public V2TIMMessage() {
    }

    public String getMsgID() {
        return msgID;
    }

    /** The sender's user id. */
    public String getSender() {
        return sender;
    }

    /** The other user of the C2C conversation. */
    public String getUserID() {
        return userID;
    }

    public boolean isSelf() {
        return self;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public void setExcludedFromUnreadCount(boolean excluded) {
        this.excludedFromUnreadCount = excluded;
    }

    public void setExcludedFromLastMessage(boolean excluded) {
        this.excludedFromLastMessage = excluded;
    }
}

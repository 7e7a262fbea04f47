package com.galnevex.studyplatform.modelx;

import java.io.Serializable;

/**
 * A private system message in the unread summary; messageType -1 asks the app to upload its log.
 */
public class PrivateMsgList implements Serializable {
    private String messageId;
    private int messageType;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

}

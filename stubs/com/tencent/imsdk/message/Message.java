// Stand-in for the Tencent IM SDK's internal message (com.tencent.imsdk.message.Message), used by the call
// kit's signalling: the receiver and the text elements it carries.
package com.tencent.imsdk.message;

import java.util.ArrayList;
import java.util.List;

public class Message {

    private final List<TextElement> elements = new ArrayList<>();
    private String receiverUserID;

    public Message() {
    }

    public void addElement(TextElement element) {
        elements.add(element);
    }

    public void setReceiverUserID(String receiverUserID) {
        this.receiverUserID = receiverUserID;
    }

    public String getReceiverUserID() {
        return receiverUserID;
    }

    @Override
    public String toString() {
        return "Message{receiver=" + receiverUserID + ", elements=" + elements + "}";
    }
}

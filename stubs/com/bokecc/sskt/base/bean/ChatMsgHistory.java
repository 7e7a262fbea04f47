// Stand-in for the small-class SDK bean ChatMsgHistory: the room's earlier chat messages, oldest first.
package com.bokecc.sskt.base.bean;

import java.util.ArrayList;

public class ChatMsgHistory {

    private final ArrayList<ChatPublic> messages;

    public ChatMsgHistory(ArrayList<ChatPublic> messages) {
        this.messages = messages;
    }

    public ArrayList<ChatPublic> getMessages() {
        return messages;
    }
}

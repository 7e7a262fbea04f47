// Stand-in for the small-class SDK bean ChatPublic: one chat message with its sender and receiver.
package com.bokecc.sskt.base.bean;

public class ChatPublic {

    private final CCUser from;
    private final CCUser toUser;
    private final ChatMsg msg;

    public ChatPublic(CCUser from, CCUser toUser, ChatMsg msg) {
        this.from = from;
        this.toUser = toUser;
        this.msg = msg;
    }

    public CCUser getFrom() {
        return from;
    }

    public CCUser getmToUser() {
        return toUser;
    }

    public ChatMsg getMsg() {
        return msg;
    }
}

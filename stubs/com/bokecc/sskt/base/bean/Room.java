// Stand-in for the small-class SDK bean Room: the joined room, read for its id.
package com.bokecc.sskt.base.bean;

public class Room {

    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}

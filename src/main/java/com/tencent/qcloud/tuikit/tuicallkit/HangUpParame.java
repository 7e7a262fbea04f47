package com.tencent.qcloud.tuikit.tuicallkit;

/**
 * A call's room and, once it ends, its length in seconds; posted on the call begin and end bus
 * keys.
 */
public class HangUpParame {

    private String roomId;
    /**
     * Seconds. As a primitive long it reads 0 until set.
     */
    private long time;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
